/*
 * Routes callbacks for KidActivity, choosing the behaviour by the type number fixed at
 * construction. As an RxJava Consumer, type 4 applies freshly loaded KidData, and every other type
 * treats the input as a Throwable and shows an error. As an ActivityResultCallback, types 0, 1 and
 * 2 and the remaining case each handle the result of a different launched screen. Each instance
 * must therefore be registered only in the role and for the screen its type expects, or the casts
 * fail.
 */
package app.kid2

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.measures.Measures
import app.vaccination.Timeline
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.kid.KidActivity
import io.reactivex.functions.Consumer
import logging.AppLog

class KidActivityCallback(@JvmField val activity: KidActivity, @JvmField val type: Int) :
    ActivityResultCallback<ActivityResult>,
    Consumer<Any> {
    /**
     * A non-4 type given a non-Throwable input throws ClassCastException at the cast below.
     */
    override fun accept(input: Any) {
        when (type) {
            4 -> {
                val kidData = input as KidActivity.KidData
                with(activity) {
                    updateTimeline(kidData.timeline)
                    updateMeasures(kidData.measures)

                    // This timestamp is later passed to VaccinationsActivity as "last_refresh" by
                    // OpenVaccinationsAction.
                    lastRefresh = System.currentTimeMillis()

                    updateViews()
                    loadKids(true)
                }
            }
            else -> {
                val e = input as Throwable
                AppLog.e("updateKidData: ${e.message}")

                // A missing cause turns into the string "null", which falls through to the
                // kid-not-found message.
                val cause = e.cause.toString()

                // This is the parser's wording when the server sent back a plain string where an
                // object was expected.
                if (cause.contains("Expected BEGIN_OBJECT but was STRING")) {
                    KidActivity.showError(activity, R.string.error_001_non_json_response)
                } else {
                    KidActivity.showError(activity, R.string.error_002_kid_not_found)
                }
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            0 -> {
                result.run {
                    // Any result except a cancel reloads the kids, and KidsLoadCallback then reads
                    // this same result's code.
                    if (resultCode != Activity.RESULT_CANCELED) {
                        activity.kidRepository.loadKids(KidsLoadCallback(activity, this))
                    }
                }
            }
            1 -> {
                // dataChanged becomes true exactly when the launched screen was cancelled.
                activity.dataChanged = result.run { resultCode == Activity.RESULT_CANCELED }
            }
            2 -> {
                with(result) {
                    val resultData = data
                    // Only a RESULT_FIRST_USER result that has data carries a timeline, and all
                    // other results are ignored.
                    if (resultData != null && resultCode == Activity.RESULT_FIRST_USER) {
                        val timeline = resultData.getParcelableExtra<Timeline>("timeline") ?: kotlin.run {
                            activity.dataChanged = true
                            // Without the extra, dataChanged is set and the whole method returns,
                            // skipping the timeline update.
                            return
                        }

                        activity.updateTimeline(timeline)
                        activity.loadKids(true)
                    }
                }
            }
            else -> {
                with(activity) {
                    val resultData = result.data
                    if (resultData != null && result.resultCode == Activity.RESULT_FIRST_USER) {
                        val measures = resultData.getParcelableExtra<Measures>("measures")!!

                        // The add button is visible, onboarding is unfinished and no measures are
                        // recorded, so the menu is hidden with an empty completion.
                        if ((addMenu.views.btnMenuAdd as ImageButton).visibility == View.VISIBLE && !kid.isOnboardingDone && !measures.hasData()) {
                            addMenu.hideAnimated(true) {}
                        } else {
                            // The button is hidden but measures now exist, so the menu items are
                            // shown again.
                            if ((addMenu.views.btnMenuAdd as ImageButton).visibility != View.VISIBLE && measures.hasData()) {
                                addMenu.showItems(
                                    kid.isOnboardingDone,
                                    measures.hasData(),
                                    true
                                )
                            }
                        }

                        // Measures are applied after the menu decision, whichever branch was
                        // taken.
                        updateMeasures(measures)
                        updateViews()
                    }
                }
            }
        }
    }
}
