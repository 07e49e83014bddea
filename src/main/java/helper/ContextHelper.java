/*
 * Static access to user settings kept in the SettingsManager singleton, each under a fixed string
 * key with a default for when nothing is stored. The defaults are: 24-hour mode and EU date format
 * true, both sort-order flags false, currency the dollar sign, time format hours-and-minutes, and
 * current list id -1. Formatting and sorting helpers read these on each call, so a change takes
 * effect at once. Two flags are derived from the number of entries instead of being stored.
 */
package helper;

import android.content.Context;

import data.EntryManager;
import data.SettingsManager;

import java.util.Calendar;
import java.util.Date;

public class ContextHelper
{
    public static SettingsManager sManager = SettingsManager.getInstance();

    public static Date getCurrentTime()
    {
        return Calendar.getInstance().getTime();
    }

    public static boolean is24HourMode()
    {
        return sManager.getBool("24HOURMODE", true);
    }

    public static void set24HourMode(boolean is24HourMode)
    {
        sManager.putBool("24HOURMODE", is24HourMode);
    }

    public static boolean isDateEUFormat()
    {
        return sManager.getBool("DATEFORMAT", true);
    }

    public static void setDateEUFormat(boolean isEUFormat)
    {
        sManager.putBool("DATEFORMAT", isEUFormat);
    }

    public static void setlistListOrderByName(boolean orderByName)
    {
        sManager.putBool("LISTLISTORDERBYNAME", orderByName);
    }

    public static boolean isListListOrderByName()
    {
        return sManager.getBool("LISTLISTORDERBYNAME", false);
    }

    public static void setEntryListOrderByDate(boolean orderByDate)
    {
        sManager.putBool("ENTRYLISTORDERBYDATE", orderByDate);
    }

    public static boolean isEntryListOrderByDate()
    {
        return sManager.getBool("ENTRYLISTORDERBYDATE", false);
    }

    public static String getCurrency()
    {
        return sManager.getString("CURRENCY", CurrencyHelper.CURRENCY_DOLLAR.getSign());
    }

    public static void setCurrency(String currency)
    {
        sManager.putString("CURRENCY", currency);
    }

    public static long getCurrentListId()
    {
        return sManager.getInt("CURRENTINUSELIST", -1);
    }

    public static void setCurrentListId(long currentListId)
    {
        // The long id is narrowed to int for storage, so only ids within int range read back
        // unchanged.
        sManager.putInt("CURRENTINUSELIST", (int) currentListId);
    }

    public static String getTimeFormat()
    {
        return sManager.getString("TIMEFORMAT", FormatHelper.TIMEFORMAT_HOURMINUTES);
    }

    public static void setTimeFormat(String timeformat)
    {
        sManager.putString("TIMEFORMAT", timeformat);
    }

    public static boolean isPowerUser(Context c)
    {
        EntryManager entryManager = new EntryManager(c);
        // A new EntryManager counts entries on every call. More than six entries, so seven or
        // more, makes a power user.
        return entryManager.getNumberOfEntries() > 6;
    }

    public static boolean isNoAd(Context c)
    {
        // True when ads were switched off in settings or the user has six or fewer entries; for
        // example, with four entries this is true even when NOAD is false.
        return sManager.getBool("NOAD", false) || !isPowerUser(c);
    }

    public static void setNoAd(boolean noAd)
    {
        sManager.putBool("NOAD", noAd);
    }

}
