/*
 * Orders User objects by id in ascending natural order, and compareValues places users with a null
 * id first.
 */
package app.ui;

import ba.bilo.app.android.model.profile.User;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class UserIdComparator<T> implements Comparator {

            @Override
            public final int compare(Object a, Object b) {

                return ComparisonsKt.compareValues(((User) a).getId(), ((User) b).getId());
            }
}
