/*
 * ViewPager2 adapter over a fixed list of fragments. The page count is the list size, and page n
 * returns the fragment at index n. The kind code only changes the cast. Kind 0 accepts any
 * Fragment, while other kinds require OnBoardingFragment and throw ClassCastException otherwise.
 */
package app.intro;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import ba.bilo.app.android.activities.kid.onboarding.OnBoardingFragment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingPagerAdapter extends FragmentStateAdapter {

    public final int kind;
    public final List fragments;

    public OnboardingPagerAdapter(FragmentActivity fragmentActivity, List fragments, int kind) {
        super(fragmentActivity);
        this.kind = kind;
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
        Intrinsics.checkNotNullParameter(fragments, "fragments");
        // Both arguments are null-checked before use. The list is stored as given, not copied.
        this.fragments = fragments;
    }

    @Override
    public int getItemCount() {
        switch (this.kind) {
            case 0: {
                return this.fragments.size();
            }
            default:
                return this.fragments.size();
        }
    }

    @Override
    public Fragment createFragment(int position) {
        switch (this.kind) {
            case 0: {
                // Returns the stored instance rather than a new one. A position outside the list
                // throws from List.get.
                return (Fragment) this.fragments.get(position);
            }
            default:
                return (OnBoardingFragment) this.fragments.get(position);
        }
    }
}
