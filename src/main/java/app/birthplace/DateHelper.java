package app.birthplace;

import java.util.Calendar;
import java.util.Date;

public final class DateHelper {

    // Sets two calendar fields and returns the resulting time
    public static Date setFields(Calendar calendar, int firstField, int firstValue, int secondField, int secondValue) {
        // The passed calendar is changed in place. If both fields are the same, the second value
        // wins.
        calendar.set(firstField, firstValue);
        calendar.set(secondField, secondValue);
        return calendar.getTime();
    }
}
