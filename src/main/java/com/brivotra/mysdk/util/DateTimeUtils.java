/*
 * Returns the current moment as a Date, taken from a default Calendar.
 */
package com.brivotra.mysdk.util;

import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {
    public static Date getCurrentDate() {
        return Calendar.getInstance().getTime();
    }
}
