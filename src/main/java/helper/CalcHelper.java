/*
 * Static conversions between minutes, milliseconds and hours, plus calendar day arithmetic.
 */
package helper;

import java.util.Calendar;
import java.util.Date;

public class CalcHelper
{
    public static float minutesToMilliseconds(float minutes)
    {
        return minutes * 60000;
    }

    public static int millisecondsToMinutes(float milliseconds)
    {
        // Rounds to the nearest minute: 90,000 ms is 1.5, which rounds to 2.
        return Math.round(milliseconds / 60000);
    }

    public static float millisecondsToHour(long milliseconds)
    {
        return milliseconds / 3600000f;
    }

    public static Date addDays(Date date, int days)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar rolls month and year over, and negative days count back.
        cal.add(Calendar.DAY_OF_MONTH, days);

        return cal.getTime();
    }
}
