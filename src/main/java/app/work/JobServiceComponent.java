/*
 * Builds the ComponentName that points at WorkManager's SystemJobService, resolving it through the
 * application context of whatever context is passed in.
 */
package app.work;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import androidx.work.Logger;

/**
 * JobServiceComponent holds the ComponentName of SystemJobService.
 */
public class JobServiceComponent {
	public static final String TAG = Logger.tagWithPrefix("SystemJobInfoConverter");
	public final ComponentName component;

	public JobServiceComponent(Context context) {
		Context applicationContext = context.getApplicationContext();
		component = new ComponentName(applicationContext, SystemJobService.class);
	}
}
