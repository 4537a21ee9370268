// Stand-in for com.google.firebase.database.PropertyName (Firebase Realtime Database): the database
// key of a getter, setter or field in the bean mapping (CustomClassMapper).
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface PropertyName {
    String value();
}
