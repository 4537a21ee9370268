package work.constraints;

import android.content.Context;

import b2.o_2;

import s1.g_2;

import work.constraints.c_2;

import y1.e_2;
import y1.f_2;
import y1.h_2;

/**
 * Combines the fixed set of controllers built below and answers, per work spec id, whether any of
 * them holds it back. Every read and write of controller state in this class happens under mLock.
 */
public class WorkConstraintsTracker implements y1.c_2.a_2 {
    public static final String TAG = g_2.e("WorkConstraintsTracker");
    public final c_2 mCallback;
    public final y1.c_2[] mConstraintControllers;
    public final Object mLock;

    public WorkConstraintsTracker(Context context, e2.a_2 taskExecutor, c_2 callback) {
        // The controllers get the application context, so none of them holds on to the context
        // that was passed in.
        Context applicationContext = context.getApplicationContext();
        mCallback = callback;

        // Create all controllers.
        mConstraintControllers = new y1.c_2[]{
                new y1.a_2(applicationContext, taskExecutor),
                new y1.b_2(applicationContext, taskExecutor),
                new h_2(applicationContext, taskExecutor),
                new y1.d_2(applicationContext, taskExecutor),
                new y1.g_2(applicationContext, taskExecutor),
                new f_2(applicationContext, taskExecutor),
                new e_2(applicationContext, taskExecutor)};
        mLock = new Object();
    }

    /**
     * Returns false at the first controller whose b is non-null, whose c(b) is true and whose a
     * contains the id. With no such controller, including an id that no controller tracks, the
     * result is true.
     */
    public boolean areAllConstraintsMet(String workSpecId) {
        synchronized (mLock) {
            for (y1.c_2 mConstraintController : mConstraintControllers) {
                Object t = mConstraintController.b;
                if (t != null && mConstraintController.c(t) && mConstraintController.a.contains(workSpecId)) {
                    g_2.c().a(TAG, String.format("Work %s constrained by %s", workSpecId,
                            mConstraintController.getClass().getSimpleName()));

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Three passes, in this order: every attached controller is detached (d cleared, e called with
     * null), all controllers receive the new specs, then each is attached again with this tracker.
     * The specs are therefore swapped while no controller has this tracker set.
     */
    public void replaceWorkSpecs(Iterable<o_2> specs) {
        synchronized (mLock) {
            // Detach this tracker from every controller.
            for (y1.c_2 mConstraintController : mConstraintControllers) {
                if (mConstraintController.d != null) {
                    mConstraintController.d = null;
                    mConstraintController.e(null, mConstraintController.b);
                }
            }

            for (y1.c_2 mConstraintController : mConstraintControllers) {
                mConstraintController.d(specs);
            }

            for (y1.c_2 mConstraintController : mConstraintControllers) {
                if (mConstraintController.d != this) {
                    mConstraintController.d = this;
                    mConstraintController.e(this, mConstraintController.b);
                }
            }
        }
    }

    /**
     * Only controllers whose a is non-empty are cleared and passed to c.b, so an already empty
     * controller gets no call.
     */
    public void reset() {
        synchronized (mLock) {
            for (y1.c_2 constraintController : mConstraintControllers) {
                if (!constraintController.a.isEmpty()) {
                    constraintController.a.clear();
                    constraintController.c.b(constraintController);
                }
            }
        }
    }
}
