/*
 * Kotlin property reference to a kid's first name, shared through INSTANCE; get casts its argument
 * to Kid and returns getFirstName.
 */
package app.profile.kid;

import ba.bilo.app.android.model.profile.Kid;

import kotlin.jvm.internal.PropertyReference1Impl;

public final class KidFirstNameProperty extends PropertyReference1Impl {

    public static final KidFirstNameProperty INSTANCE = new KidFirstNameProperty();


    @Override
    public Object get(Object object) {
        return ((Kid) object).getFirstName();
    }

    public KidFirstNameProperty() {
        // The JVM signature records a String return type.
        super(Kid.class, "firstName", "getFirstName()Ljava/lang/String;", 0);
    }

}
