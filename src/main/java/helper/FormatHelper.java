/*
 * Converts dates, times and numbers to and from the text used in the UI and CSV output. It picks
 * among shared SimpleDateFormat instances by the 24-hour and EU-date settings, which are read on
 * each call. Parsing never throws: text that does not match the active pattern gives the current
 * date and time. Durations arrive as fractional hours and are shown in the unit chosen in
 * settings, while amounts get the stored currency sign appended. The format instances are built
 * once with the default locale and are shared by every caller.
 */
package helper;

import android.content.Context;

import de.garbelio.meinezeit.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FormatHelper
{
    /**
     * Values stored in settings for the duration display unit; getViewTime switches on them.
     */
    public static final String TIMEFORMAT_HOURMINUTES = "TF_HOURMINUTES";
    public static final String TIMEFORMAT_HOURS = "TF_HOURS";
    public static final String TIMEFORMAT_MINUTES = "TF_MINUTES";

    public static SimpleDateFormat time24Format = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    public static SimpleDateFormat dateEUFormat = new SimpleDateFormat("dd. MMMM yyyy");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
    public static SimpleDateFormat csvDateEUFormat = new SimpleDateFormat("dd.MMM.yyyy");
    public static SimpleDateFormat csvDateFormat = new SimpleDateFormat("MM.dd.yyyy");
    public static SimpleDateFormat shortDateEUFormat = new SimpleDateFormat("dd. MMM");
    public static SimpleDateFormat shortDateFormat = new SimpleDateFormat("MMM dd");

    public static String getFormattedTime(Date time)
    {
        return ContextHelper.is24HourMode() ? time24Format.format(time) : timeFormat.format(time);
    }

    public static String getFormattedTime(int hour, int minute)
    {
        Calendar cal = Calendar.getInstance();
        // HOUR is the 12-hour field, so AM is set first. A lenient Calendar then turns hour 14
        // into 2 PM, which keeps 24-hour picker values correct.
        cal.set(Calendar.AM_PM, Calendar.AM);
        cal.set(Calendar.HOUR, hour);
        cal.set(Calendar.MINUTE, minute);

        return getFormattedTime(cal.getTime());
    }

    public static String getFormattedDate(Date date)
    {
        return ContextHelper.isDateEUFormat() ? dateEUFormat.format(date) : dateFormat.format(date);
    }

    public static String getFormattedCSVDate(Date date)
    {
        return ContextHelper.isDateEUFormat() ? csvDateEUFormat.format(date) : csvDateFormat.format(date);
    }

    public static String getFormattedDate(Date date, SimpleDateFormat sdf)
    {
        return sdf.format(date);
    }

    public static String getFormattedShortDate(Date date)
    {
        return ContextHelper.isDateEUFormat() ? shortDateEUFormat.format(date) : shortDateFormat.format(date);
    }

    public static String getFormattedDate(int year, int month, int day)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.AM_PM, Calendar.AM);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        // Month is zero-based as in Calendar, so 0 means January. Only the date part reaches the
        // formatter.
        cal.set(Calendar.DAY_OF_MONTH, day);

        return getFormattedDate(cal.getTime());
    }

    public static Date getDate(String date)
    {
        Date result;
        try
        {
            result = ContextHelper.isDateEUFormat() ? dateEUFormat.parse(date) : dateFormat.parse(date);
        }
        catch (ParseException e)
        {
            // A string in the other date pattern, for example after the EU setting changed, lands
            // here and becomes now.
            result = new Date();
        }

        return result;
    }

    public static Date getTime(String time)
    {
        Date date;
        try
        {
            // The parsed value carries only hours and minutes, on 1 January 1970 in the default
            // time zone.
            date = ContextHelper.is24HourMode() ? time24Format.parse(time) : timeFormat.parse(time);
        }
        catch(ParseException e)
        {
            date = new Date();
        }

        return date;
    }

    public static String getViewDecimal(float value)
    {
        // Rounds to two decimals and turns a locale's comma into a dot, so 3.456 shows as 3.46 in
        // every locale.
        return String.format("%.2f", value).replace(',','.');
    }

    public static String getViewTime(float hours, Context context)
    {
        String viewHours;
        switch(ContextHelper.getTimeFormat())
        {
            case TIMEFORMAT_HOURS:
                viewHours = getViewHours(hours, context);
                break;
            case TIMEFORMAT_MINUTES:
                viewHours = getViewMinutes(hours, context);
                break;
            case TIMEFORMAT_HOURMINUTES:
                viewHours = getViewHourMinutes(hours, context);
                break;
            // Any unrecognised stored value falls back to decimal hours.
            default:
                viewHours = getViewHours(hours, context);
                break;
        }

        return viewHours;
    }

    public static String getViewHours(float hours, Context context)
    {
        return getViewDecimal(hours) + " " + context.getString(R.string.hour);
    }

    public static String getViewMinutes(float hours, Context context)
    {
        // Truncates rather than rounds: 1.26 hours is 75.6 minutes, shown as 75.
        return (int)(hours * 60) + " " + context.getString(R.string.minutes) ;
    }

    public static String getViewHourMinutes(float time, Context context)
    {
        float totalMinutes = time * 60;

        int hours = (int)(totalMinutes / 60);
        // For example, 2.5 hours is 150 minutes, which gives 2 hours and 30 minutes. A whole value
        // such as 2.0 leaves out the minutes part.
        int minutes = (int)(totalMinutes % 60);

        String timeText = hours + " " + context.getString(R.string.hour);
        if(minutes > 0)
            timeText += (" " + minutes + " " + context.getString(R.string.minutes));

        return timeText;
    }

    public static String getViewPause(float millis, Context context)
    {
        return CalcHelper.millisecondsToMinutes(millis) + " " + context.getResources().getString(R.string.min);
    }

    public static String getViewHoursShort(float hours, Context context)
    {
        return getViewDecimal(hours) + " " + context.getString(R.string.hour_short);
    }

    public static String getViewAmount(float amount)
    {
        return getViewDecimal(amount) + " " + ContextHelper.getCurrency();
    }

    public static String getViewWeekDay(Date date, Context context)
    {
        String dayOfTheWeek = "";
        Calendar calender = Calendar.getInstance();
        calender.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one maps Sunday to
        // 0.
        switch(calender.get(Calendar.DAY_OF_WEEK) - 1)
        {
            case 0:
                dayOfTheWeek = context.getString(R.string.weekday_su);
                break;
            case 1:
                dayOfTheWeek = context.getString(R.string.weekday_mo);
                break;
            case 2:
                dayOfTheWeek = context.getString(R.string.weekday_tu);
                break;
            case 3:
                dayOfTheWeek = context.getString(R.string.weekday_we);
                break;
            case 4:
                dayOfTheWeek = context.getString(R.string.weekday_th);
                break;
            case 5:
                dayOfTheWeek = context.getString(R.string.weekday_fr);
                break;
            case 6:
                dayOfTheWeek = context.getString(R.string.weekday_sa);
                break;
        }

        return dayOfTheWeek;
    }
}
