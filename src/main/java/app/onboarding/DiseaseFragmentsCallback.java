package app.onboarding;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.onboarding.OnBoardingActivity;
import ba.bilo.app.android.activities.kid.onboarding.OnBoardingFragment;

import app.intro.OnboardingPagerAdapter;
import app.vaccination.Vaccine;
import app.data.firebase.ResultCallback;
import ba.bilo.app.android.databinding.ActivityOnboardingBinding;
import kotlin.jvm.internal.Intrinsics;
import ba.bilo.app.android.model.profile.Kid;
import onboarding.OnBoardingDiseases;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Turns the vaccine list into onboarding pages: keeps vaccines that fit the kid's birth date, adds
 * one OnBoardingFragment per matching disease, then installs them in the pager.
 */
public final class DiseaseFragmentsCallback implements ResultCallback<List<Vaccine>> {
    public final List<OnBoardingDiseases> diseases;
    public final OnBoardingActivity activity;

    public DiseaseFragmentsCallback(List<OnBoardingDiseases> list, OnBoardingActivity onBoardingActivity) {
        this.diseases = list;
        this.activity = onBoardingActivity;
    }

    @Override
    public void onSuccess(List<Vaccine> data) {
        // The result is cast without a check, so a value that is not a List fails here with
        // ClassCastException.
        Iterable list = (List) data;
        Intrinsics.checkNotNullParameter(list, "data");
        OnBoardingActivity onBoardingActivity = this.activity;
        // Keeps the vaccines whose validity period covers the kid's birth date.
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            Vaccine vaccine = (Vaccine) obj;
            long startDate = vaccine.getStartDate();
            Kid kid = onBoardingActivity.kid;
            // The kid is checked for every vaccine, and a missing kid ends the whole callback
            // before any page is added.
            if (kid == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kid");
                throw null;
            }
            boolean z;
            if (startDate <= kid.getBirthDate()) {
                long endDate = vaccine.getEndDate();
                Kid kid2 = onBoardingActivity.kid;
                if (kid2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("kid");
                    throw null;
                }
                // Both bounds are inclusive, and an end date of 0 means open-ended. Example: birth
                // 500, start 100, end 0 → kept; start 100, end 400 → dropped.
                z = endDate >= kid2.getBirthDate() || vaccine.getEndDate() == 0L;
            } else {
                z = false;
            }
            if (z) {
                arrayList.add(obj);
            }
        }
        // One page per disease that has a matching vaccine; codes of earlier pages are excluded on later ones.
        ArrayList arrayList3 = new ArrayList();
        int i6 = 0;
        for (OnBoardingDiseases diseases2 : this.diseases) {
            // i6 counts every disease, including skipped ones; the "index" argument is the page
            // position instead, so it has no gaps.
            int i7 = i6 + 1;
            ArrayList<String> codes = diseases2.getCodes();
            boolean matches = false;
            search:
            for (String str : codes) {
                for (Object next : arrayList) {
                    // An exact match of the code against the vaccine's list of disease codes.
                    if (((Vaccine) next).getDisease().contains(str)) {
                        matches = true;
                        break search;
                    }
                }
            }
            if (matches) {
                OnBoardingActivity onBoardingActivity2 = this.activity;
                ArrayList fragments = onBoardingActivity2.fragments;
                OnBoardingFragment.Companion companion = OnBoardingFragment.Companion;
                Kid kid = onBoardingActivity2.kid;
                if (kid != null) {
                    String description = diseases2.getDescription();
                    ArrayList<String> codes2 = diseases2.getCodes();
                    // This copy is taken before this disease's codes are merged in, so a page
                    // never excludes its own codes. Later merges also don't change this page's
                    // exclude list.
                    ArrayList arrayList5 = new ArrayList(arrayList3);
                    Objects.requireNonNull(companion);
                    Intrinsics.checkNotNullParameter(kid, "kid");
                    Intrinsics.checkNotNullParameter(description, "diseasesName");
                    Intrinsics.checkNotNullParameter(codes2, "diseasesCodes");
                    Intrinsics.checkNotNullParameter(arrayList5, "diseasesCodesExclude");
                    OnBoardingFragment onBoardingFragment = new OnBoardingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("kid", kid);
                    bundle.putString("diseases_name", description);
                    bundle.putStringArrayList("diseases_codes", codes2);
                    bundle.putStringArrayList("diseases_codes_exclude", arrayList5);
                    bundle.putInt("index", fragments.size());
                    onBoardingFragment.setArguments(bundle);
                    // fragments is only appended to here, so each call adds its pages after any
                    // already present.
                    fragments.add(onBoardingFragment);
                    // Only codes not yet collected are added, so arrayList3 holds no duplicates.
                    ArrayList arrayList4 = new ArrayList();
                    for (Object next3 : diseases2.getCodes()) {
                        if (!arrayList3.contains((String) next3)) {
                            arrayList4.add(next3);
                        }
                    }
                    arrayList3.addAll(arrayList4);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("kid");
                    throw null;
                }
            }
            i6 = i7;
        }
        // Swiping is turned off, so pages change only from code. The pager then reopens at
        // pagerIndex without animation, and the listener keeps pagerIndex updated after that.
        ActivityOnboardingBinding activityOnboardingBinding = this.activity.binding;
        if (activityOnboardingBinding != null) {
            ((ViewPager2) activityOnboardingBinding.viewPager).setUserInputEnabled(false);
            ActivityOnboardingBinding activityOnboardingBinding2 = this.activity.binding;
            if (activityOnboardingBinding2 != null) {
                ((ViewPager2) activityOnboardingBinding2.viewPager).setAdapter(new OnboardingPagerAdapter(this.activity, this.activity.fragments, 1));
                ActivityOnboardingBinding activityOnboardingBinding3 = this.activity.binding;
                if (activityOnboardingBinding3 != null) {
                    ((ViewPager2) activityOnboardingBinding3.viewPager).setCurrentItem(this.activity.pagerIndex, false);
                    ActivityOnboardingBinding activityOnboardingBinding4 = this.activity.binding;
                    if (activityOnboardingBinding4 != null) {
                        ViewPager2 viewPager2 = (ViewPager2) activityOnboardingBinding4.viewPager;
                        OnBoardingPageListener listener = new OnBoardingPageListener(this.activity);
                        viewPager2.registerOnPageChangeCallback(listener);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public void onError() {
        // On failure only a message is shown, and no pages are built.
        OnBoardingActivity.showMessage(this.activity, R.string.error);
    }
}
