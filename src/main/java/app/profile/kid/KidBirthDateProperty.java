/*
 * Kotlin property reference to a kid's birth date, shared through INSTANCE; get casts its argument
 * to Kid and returns getBirthDate.
 */
package app.profile.kid;

import ba.bilo.app.android.model.profile.Kid;

import kotlin.jvm.internal.PropertyReference1Impl;

public final class KidBirthDateProperty extends PropertyReference1Impl {

    public static final KidBirthDateProperty INSTANCE = new KidBirthDateProperty();


    @Override
    public Object get(Object object) {
        return ((Kid) object).getBirthDate();
    }

    public KidBirthDateProperty() {
        // The JVM signature records a long (J) return type.
        super(Kid.class, "birthDate", "getBirthDate()J", 0);
    }

}
