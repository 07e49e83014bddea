/*
 * Builds entries from whole hours counted from the epoch and checks the state codes, worked hours
 * and amounts that EntryHelper derives from them. Every entry has an hourly wage of 10 and a fixed
 * amount of 5.
 */
package helper;

import static org.junit.Assert.assertEquals;

import data.Entry;
import java.util.Date;
import org.junit.Test;

public class EntryHelperTest {

    /**
     * Milliseconds in one hour.
     */
    private static final long HOUR = 3600000;

    /**
     * A null hour leaves begin or end unset; the pause is given in minutes and stored in
     * milliseconds.
     */
    private static Entry entry(Long beginHour, Long endHour, float pauseMinutes) {
        Entry entry = new Entry();
        entry.setBegin(beginHour == null ? null : new Date(beginHour * HOUR));
        entry.setEnd(endHour == null ? null : new Date(endHour * HOUR));
        entry.setPause(CalcHelper.minutesToMilliseconds(pauseMinutes));
        entry.setHourlyWage(10);
        entry.setFixAmount(5);
        return entry;
    }

    @Test
    public void statesFollowBeginEndAndPause() {
        assertEquals(1, EntryHelper.getEntryState(entry(null, 9L, 0)));
        assertEquals(4, EntryHelper.getEntryState(entry(8L, null, 0)));
        // A 61 minute pause in a one hour span gives state 3, while the 60 minute pause below
        // still gives 0, so a pause equal to the span is allowed.
        assertEquals(3, EntryHelper.getEntryState(entry(8L, 9L, 61)));
        assertEquals(0, EntryHelper.getEntryState(entry(8L, 9L, 60)));
    }

    @Test
    public void onlyValidEntriesEarn() {
        Entry valid = entry(8L, 17L, 30);
        // 8 to 17 is 9 h, minus a 30 minute pause, gives 8.5 h; times the wage of 10 that is 85;
        // adding the fixed 5 gives 90.
        assertEquals(8.5f, EntryHelper.getWorkedHours(valid), 0.001f);
        assertEquals(85f, EntryHelper.getAmount(valid), 0.001f);
        assertEquals(90f, EntryHelper.getTotalAmount(valid), 0.001f);

        Entry open = entry(8L, null, 0);
        // An entry with no end earns nothing, not even the fixed amount.
        assertEquals(0f, EntryHelper.getWorkedHours(open), 0f);
        assertEquals(0f, EntryHelper.getTotalAmount(open), 0f);
    }

    @Test
    public void endBeforeBeginEndsTheNextDay() {
        Entry night = entry(22L, 6L, 0);
        assertEquals(0, EntryHelper.getEntryState(night));
        // After the state check the end reads 30 h, which is 6 h on the next day, so 22 to 30
        // gives 8 worked hours.
        assertEquals(30 * HOUR, night.getEnd().getTime());
        assertEquals(8f, EntryHelper.getWorkedHours(night), 0.001f);
    }
}
