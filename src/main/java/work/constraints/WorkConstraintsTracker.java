package work.constraints;

import android.content.Context;

import androidx.work.impl.model.WorkSpec;

import androidx.work.Logger;

import androidx.work.impl.constraints.WorkConstraintsCallback;

import androidx.work.impl.constraints.controllers.BatteryChargingController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.controllers.NetworkConnectedController;
import androidx.work.impl.constraints.controllers.NetworkMeteredController;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController;
import androidx.work.impl.constraints.controllers.StorageNotLowController;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Combines the fixed set of controllers built below and answers, per work spec id, whether any of
 * them holds it back. Every read and write of controller state in this class happens under mLock.
 */
public class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {
    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");
    public final WorkConstraintsCallback mCallback;
    public final ConstraintController<?>[] mConstraintControllers;
    public final Object mLock;

    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor, WorkConstraintsCallback callback) {
        // The controllers get the application context, so none of them holds on to the context
        // that was passed in.
        Context applicationContext = context.getApplicationContext();
        mCallback = callback;

        // Create all controllers.
        mConstraintControllers = new ConstraintController<?>[]{
                new BatteryChargingController(applicationContext, taskExecutor),
                new BatteryNotLowController(applicationContext, taskExecutor),
                new StorageNotLowController(applicationContext, taskExecutor),
                new NetworkConnectedController(applicationContext, taskExecutor),
                new NetworkUnmeteredController(applicationContext, taskExecutor),
                new NetworkNotRoamingController(applicationContext, taskExecutor),
                new NetworkMeteredController(applicationContext, taskExecutor)};
        mLock = new Object();
    }

    /**
     * Returns false at the first controller whose current value is non-null and constrains work,
     * and whose matching ids contain the id. With no such controller, including an id that no controller tracks, the
     * result is true.
     */
    public boolean areAllConstraintsMet(String workSpecId) {
        synchronized (mLock) {
            for (ConstraintController<?> constraintController : mConstraintControllers) {
                if (constraintController.isWorkSpecConstrained(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", workSpecId,
                            constraintController.getClass().getSimpleName()));

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Three passes, in this order: every attached controller is detached (its callback set to
     * null), all controllers receive the new specs, then each is attached again with this tracker.
     * The specs are therefore swapped while no controller has this tracker set.
     */
    public void replaceWorkSpecs(Iterable<WorkSpec> specs) {
        synchronized (mLock) {
            // Detach this tracker from every controller.
            for (ConstraintController<?> constraintController : mConstraintControllers) {
                constraintController.setCallback(null);
            }

            for (ConstraintController<?> constraintController : mConstraintControllers) {
                constraintController.replace(specs);
            }

            for (ConstraintController<?> constraintController : mConstraintControllers) {
                constraintController.setCallback(this);
            }
        }
    }

    /**
     * Resets every controller; those with matching ids clear them and stop listening to their
     * trackers.
     */
    public void reset() {
        synchronized (mLock) {
            for (ConstraintController<?> constraintController : mConstraintControllers) {
                constraintController.reset();
            }
        }
    }

    /** A controller's constraint is now met: passes on the ids that no other controller holds back. */
    @Override
    public void onConstraintMet(List<String> workSpecIds) {
        synchronized (mLock) {
            List<String> metIds = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                if (areAllConstraintsMet(workSpecId)) {
                    metIds.add(workSpecId);
                }
            }
            mCallback.onAllConstraintsMet(metIds);
        }
    }

    /** A controller's constraint is no longer met: its ids are passed on as held back. */
    @Override
    public void onConstraintNotMet(List<String> workSpecIds) {
        synchronized (mLock) {
            mCallback.onAllConstraintsNotMet(workSpecIds);
        }
    }
}
