/*
 * Derives the status and money figures for a single entry. getEntryState classifies it from its
 * begin, end and pause. The hour and amount methods compute only when the entry's own getState
 * returns 0, and give 0 otherwise.
 */
package helper;

import data.Entry;

import java.util.Date;

public class EntryHelper
{
    public static int getEntryState(Entry entry)
    {
        // state codes: 1 = no begin, 4 = no end, 3 = pause longer than duration, 0 = valid
        int state = 1;

        if(entry.getBegin() != null)
        {
            if(entry.getEnd() == null)
            {
                state = 4;
            }
            else
            {
                // An end earlier than the begin is treated as running past midnight, and the end
                // is moved one day later on the entry itself. For example, 22:00 to 06:00 becomes
                // an 8-hour span.
                if(entry.getBegin().after(entry.getEnd()))
                {
                    entry.setEnd(CalcHelper.addDays(entry.getEnd(), 1));
                }

                long difference = getMillisecondsDifference(entry.getEnd(), entry.getBegin());

                // Pause and span are both in milliseconds. A pause equal to the span is still
                // state 0 and yields zero worked hours.
                if (entry.getPause() > difference)
                {
                    state = 3;
                }
                else
                {
                    state = 0;
                }
            }
        }

        return state;
    }

    public static long getMillisecondsDifference(Date a, Date b)
    {
        return Math.abs(a.getTime() - b.getTime());
    }

    public static float getWorkedHours(Entry entry)
    {
        float hours = 0;

        if(entry.getState() == 0)
        {
            long difference = getMillisecondsDifference(entry.getEnd(), entry.getBegin());
            hours = CalcHelper.millisecondsToHour((long) (difference - entry.getPause()));
        }

        return hours;
    }

    public static float getTotalAmount(Entry entry)
    {
        float total = 0;
        if(entry.getState() == 0)
        {
            total = entry.getFixAmount();
            // The total is the fixed amount plus hourly pay, and getAmount below leaves out the
            // fixed part. For example, a fix of 10 with a wage of 12 over 2.5 hours gives 40.
            total += entry.getHourlyWage() * entry.getWorkedHours();
        }

        return total;
    }

    public static float getAmount(Entry entry)
    {
        float amount = 0;
        if(entry.getState() == 0)
        {
            amount = entry.getHourlyWage() * entry.getWorkedHours();
        }

        return amount;
    }
}
