/*
 * Receives the vaccine list loaded for onboarding and keeps the vaccines whose date range fits the
 * kid's birth date. It then walks the disease entries in order and creates one OnBoardingFragment
 * for each entry that has a code found in a kept vaccine. Each page's arguments hold the kid, the
 * disease description, its codes, the codes already used by earlier pages, and its own index.
 * Finally it disables swiping on the activity's ViewPager2, installs an adapter over the
 * activity's fragment list, jumps to the stored pagerIndex and registers OnBoardingPageListener.
 * It reads and appends to the activity's kid, fragments, binding and pagerIndex fields, and throws
 * if kid or binding is still unset.
 */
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
 * Turns the vaccine vaccines into onboarding pages: keeps vaccines that fit the kid's birth date, adds
 * one OnBoardingFragment per matching disease, then installs them in the pager.
 */
public final class DiseaseFragmentsCallback implements ResultCallback<List<Vaccine>> {
    /**
     * Disease entries in page order; this order decides which codes each later page receives as
     * excluded.
     */
    public final List<OnBoardingDiseases> diseases;
    /**
     * Activity whose kid, fragments, binding and pagerIndex fields this callback reads and
     * changes.
     */
    public final OnBoardingActivity activity;

    public DiseaseFragmentsCallback(List<OnBoardingDiseases> diseases, OnBoardingActivity activity) {
        this.diseases = diseases;
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Vaccine> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        OnBoardingActivity onBoardingActivity = this.activity;
        // Keeps the vaccines whose validity period covers the kid's birth date.
        ArrayList validVaccines = new ArrayList();
        for (Object item : data) {
            Vaccine vaccine = (Vaccine) item;
            long startDate = vaccine.getStartDate();
            Kid kid = onBoardingActivity.kid;
            // An unset kid throws UninitializedPropertyAccessException instead of skipping the
            // vaccine, so every vaccine check needs the kid.
            if (kid == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kid");
                throw null;
            }
            boolean valid;
            // Example with birth date 1000: start 500 and end 800 is rejected, start 500 and end 0
            // is kept, and start 1500 is rejected whatever its end.
            if (startDate <= kid.getBirthDate()) {
                long endDate = vaccine.getEndDate();
                Kid currentKid = onBoardingActivity.kid;
                if (currentKid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("kid");
                    throw null;
                }
                // An end date of 0 is treated as having no end, so such a vaccine passes once its
                // start is not after the birth date.
                valid = endDate >= currentKid.getBirthDate() || vaccine.getEndDate() == 0L;
            } else {
                valid = false;
            }
            if (valid) {
                validVaccines.add(item);
            }
        }
        // One page per disease that has a matching vaccine; codes of earlier pages are excluded on later ones.
        ArrayList excludedCodes = new ArrayList();
        for (OnBoardingDiseases disease : this.diseases) {
            ArrayList<String> codes = disease.getCodes();
            boolean matches = false;
            // The labelled break leaves both loops at the first code that a kept vaccine's disease
            // value contains, because one hit is enough to create the page.
            search:
            for (String code : codes) {
                for (Object candidate : validVaccines) {
                    if (((Vaccine) candidate).getDisease().contains(code)) {
                        matches = true;
                        break search;
                    }
                }
            }
            if (matches) {
                OnBoardingActivity pagerActivity = this.activity;
                ArrayList fragments = pagerActivity.fragments;
                OnBoardingFragment.Companion companion = OnBoardingFragment.Companion;
                Kid kid = pagerActivity.kid;
                if (kid != null) {
                    String description = disease.getDescription();
                    ArrayList<String> diseaseCodes = disease.getCodes();
                    // A copy is stored so that codes added to excludedCodes later do not reach
                    // this page's arguments; with A(x,y) then B(y,z), A excludes [] and B excludes
                    // [x,y].
                    ArrayList excludeCodes = new ArrayList(excludedCodes);
                    Objects.requireNonNull(companion);
                    Intrinsics.checkNotNullParameter(kid, "kid");
                    Intrinsics.checkNotNullParameter(description, "diseasesName");
                    Intrinsics.checkNotNullParameter(diseaseCodes, "diseasesCodes");
                    Intrinsics.checkNotNullParameter(excludeCodes, "diseasesCodesExclude");
                    OnBoardingFragment onBoardingFragment = new OnBoardingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("kid", kid);
                    bundle.putString("diseases_name", description);
                    bundle.putStringArrayList("diseases_codes", diseaseCodes);
                    bundle.putStringArrayList("diseases_codes_exclude", excludeCodes);
                    // The index is read before the add, so it equals this fragment's position in
                    // the list: 0 for the first page, 1 for the next.
                    bundle.putInt("index", fragments.size());
                    onBoardingFragment.setArguments(bundle);
                    fragments.add(onBoardingFragment);
                    // Only codes not yet collected are added, so excludedCodes holds no duplicates.
                    ArrayList newCodes = new ArrayList();
                    for (Object diseaseCode : disease.getCodes()) {
                        if (!excludedCodes.contains((String) diseaseCode)) {
                            newCodes.add(diseaseCode);
                        }
                    }
                    // The new codes are collected first and then added together, so the loop above
                    // only reads excludedCodes.
                    excludedCodes.addAll(newCodes);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("kid");
                    throw null;
                }
            }
        }
        ActivityOnboardingBinding inputBinding = this.activity.binding;
        if (inputBinding != null) {
            // With swiping turned off, pages change only through code that sets the current item.
            inputBinding.viewPager.setUserInputEnabled(false);
            ActivityOnboardingBinding adapterBinding = this.activity.binding;
            if (adapterBinding != null) {
                // The adapter is given the activity's own fragments list, the same list filled
                // above; the trailing 1 is passed as is.
                adapterBinding.viewPager.setAdapter(new OnboardingPagerAdapter(this.activity, this.activity.fragments, 1));
                ActivityOnboardingBinding itemBinding = this.activity.binding;
                if (itemBinding != null) {
                    // Moves to the saved pagerIndex without animation; a fresh activity starts at
                    // whatever value that field holds.
                    itemBinding.viewPager.setCurrentItem(this.activity.pagerIndex, false);
                    ActivityOnboardingBinding callbackBinding = this.activity.binding;
                    if (callbackBinding != null) {
                        ViewPager2 viewPager = callbackBinding.viewPager;
                        OnBoardingPageListener listener = new OnBoardingPageListener(this.activity);
                        // The listener is registered after setCurrentItem, so only later page
                        // changes write back into pagerIndex.
                        viewPager.registerOnPageChangeCallback(listener);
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
        // A failed vaccine load shows the generic error string and builds no pages.
        OnBoardingActivity.showMessage(this.activity, R.string.error);
    }
}
