/*
 * Builds a database in the old format with its tables listen and eintraege, together with the old
 * settels preferences, then starts the launcher and checks what the start copies into the current
 * lists and entries. Each copy test starts the launcher twice, so any second copy would show up as
 * doubled counts. The third test gives only the old preferences, with no old database file.
 */
package update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import activity.ScreenTest;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import data.Entry;
import data.EntryManager;
import data.List;
import data.ListManager;
import de.garbelio.meinezeit.R;
import java.io.File;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HelperTest extends ScreenTest {

    /**
     * Writes one list with id 7 and two entries that differ only in status 0 or 1. Their times are
     * minutes of the day, 480 to 990, which is 08:00 to 16:30.
     */
    private static void writeOldData(Context context, String date) {
        context.getSharedPreferences("settels", Context.MODE_PRIVATE).edit().putInt("pausee", 30).commit();
        File file = context.getDatabasePath("eintraege4.db");
        // The databases folder may not exist before any database is opened, so it is created
        // first.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE listen (_id INTEGER PRIMARY KEY, \"desc\" TEXT)");
        old.execSQL("CREATE TABLE eintraege (_id INTEGER PRIMARY KEY, datum TEXT, beginn INTEGER, ende INTEGER,"
                + " stunden INTEGER, status INTEGER, lohn REAL, stdlohn REAL, pause INTEGER, notiz TEXT, listid INTEGER)");
        ContentValues list = new ContentValues();
        list.put("_id", 7);
        list.put("desc", "Old job");
        old.insert("listen", null, list);
        for (int status = 0; status < 2; status++) {
            ContentValues entry = new ContentValues();
            entry.put("datum", date);
            entry.put("beginn", 8 * 60);
            entry.put("ende", 16 * 60 + 30);
            entry.put("status", status);
            entry.put("stdlohn", 12.5f);
            entry.put("pause", 30);
            entry.put("notiz", "old " + status);
            entry.put("listid", 7);
            old.insert("eintraege", null, entry);
        }
        old.setVersion(1);
        // The old file is closed before the launcher starts, so the start reads the rows that were
        // written.
        old.close();
    }

    @Test
    public void oldListsAndEntriesAreCopiedOnceAtStart() {
        Context context = RuntimeEnvironment.getApplication();
        writeOldData(context, "03.02.2015");
        startLauncher();
        startLauncher();

        // data.List holds the lists; the full java.util name keeps the two apart.
        java.util.List<List> lists = new ListManager(context).getLists();
        assertEquals(1, lists.size());
        assertEquals("Old job", lists.get(0).getTitle());
        ArrayList<Entry> entries = new EntryManager(context).getEntries(lists.get(0).getId());
        assertEquals(2, entries.size());
        // The order of the entries is not fixed, so the finished one is picked by its note.
        Entry finished = entries.get(0).getNote().equals("old 1") ? entries.get(0) : entries.get(1);
        Entry open = entries.get(0) == finished ? entries.get(1) : entries.get(0);
        // 8.5 h minus the 30 minute pause gives 8 h; times 12.5 that gives 100.
        assertEquals(8f, finished.getWorkedHours(), 0.001f);
        assertEquals(100f, finished.getAmount(), 0.001f);
        // The entry stored with status 0 comes back with no end.
        assertNull(open.getEnd());
    }

    @Test
    public void anUnreadableOldDateIsNotCopiedAgainAtTheNextStart() {
        Context context = RuntimeEnvironment.getApplication();
        writeOldData(context, "3rd of February");
        startLauncher();
        startLauncher();
        // Even though the date cannot be read, the second start must not add a second list.
        assertEquals(1, new ListManager(context).getLists().size());
    }

    @Test
    public void oldSettingsWithoutTheOldDatabaseStartPlainly() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("settels", Context.MODE_PRIVATE).edit().putInt("pausee", 30).commit();
        startLauncher();
        // Without the old database, the start makes only the default list.
        assertEquals(context.getString(R.string.default_list_name), new ListManager(context).getCurrentList().getTitle());
    }
}
