/*
 * Callback that runs deferred work once a RecyclerView's item animations have all finished.
 */
package app.kid;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.VariantBinding;

public final class DelayedScrollCallback implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener
{
	@Override
	public final void onAnimationsFinished()
	{
		VariantBinding owner = this.owner;

		((Handler) owner.rootView).postDelayed((Runnable) owner.data, 10L);
	}

	public DelayedScrollCallback(VariantBinding owner)
	{
		this.owner = owner;
	}

	public final VariantBinding owner;
}
