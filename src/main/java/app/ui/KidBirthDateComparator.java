/*
 * Orders Kid objects by birth date, newest first, because b's date is compared against a's; in
 * this reversed order compareValues puts kids with a null birth date last.
 */
package app.ui;

import ba.bilo.app.android.model.profile.Kid;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class KidBirthDateComparator<T> implements Comparator {


            @Override
            public final int compare(Object a, Object b) {

                return ComparisonsKt.compareValues(((Kid) b).getBirthDate(), ((Kid) a).getBirthDate());
            }

}
