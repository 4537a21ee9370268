package app.kid;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import ui.ScrollController;

/**
 * After item animations finish, runs the owner's runnable on its handler 10 ms later.
 */
public final class DelayedScrollCallback implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener
{
	@Override
	public final void onAnimationsFinished()
	{
		ScrollController owner = this.owner;

		((Handler) owner.handler).postDelayed((Runnable) owner.runnable, 10L);
	}

	public DelayedScrollCallback(ScrollController owner)
	{
		this.owner = owner;
	}

	public final ScrollController owner;
}
