// Bridge, not a stand-in: Material (served) keeps CalendarItemStyle.create package-private; the
// calendar style copy in app/ui/binding/CalendarStyleBinding calls it, so this class opens it from
// Material's own package.
package com.google.android.material.datepicker;

import android.content.Context;

public final class CalendarItemStyles {
    private CalendarItemStyles() {
    }

    /**
     * Returns Object because Material's CalendarItemStyle type is package-private.
     */
    public static Object create(Context context, int materialCalendarItemStyle) {
        return CalendarItemStyle.create(context, materialCalendarItemStyle);
    }
}
