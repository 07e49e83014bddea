/*
 * Copies lists and entries from the old database into the new storage once.
 * checkAndStartUpdateRoutine first checks the private preferences file "settels" for signs of old
 * data and the "UPDATED" flag. Then startUpdate goes through each old list: it saves the list
 * through ListManager, turns its entry rows into Entry objects with parseOldEntries, and saves
 * each entry through DatabaseProvier. The static context must be set before startUpdate runs.
 */
package update;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import data.DatabaseManager;
import data.Entry;
import data.List;
import data.ListManager;
import data.SettingsManager;

import helper.CalcHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Helper {
	
	/**
	 * Set only by checkAndStartUpdateRoutine. If startUpdate is called before that, it builds its
	 * managers with whatever context is held here, which may be null.
	 */
	public static Context context;
	
	// checks if the settings data contain any previous used data
	public static void checkAndStartUpdateRoutine(Context context) {
		Helper.context = context;
		SharedPreferences settings = context.getSharedPreferences("settels",
                Context.MODE_PRIVATE);  
    	SettingsManager sManager = SettingsManager.getInstance();
    	// A missing key reads as 0. So only a nonzero stored pause value marks earlier use of the
    	// old data.
    	boolean isOldEtSheet = settings.getInt("pausee", 0) != 0;
    	boolean hasUpdate = sManager.getBool("UPDATED", false);
    	if (!isOldEtSheet || hasUpdate) return;
		try {
			Helper.startUpdate();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Set after a parse error too: the lists saved so far stay, and a later start would fail
		// on the same date again and only copy them once more.
		sManager.putBool("UPDATED", true);
	}

	public static void startUpdate() throws ParseException {
		ListManager listManager = new ListManager(context);
		DatabaseManager.DatabaseProvier newDb = new DatabaseManager.DatabaseProvier(context);
		DatabaseHandler updateDb = new DatabaseHandler(context);
		Cursor oldList = updateDb.getListsCursor();
		if (oldList.moveToFirst()) {
			do {
				long oldId = oldList.getLong(oldList.getColumnIndex(DatabaseHandler.LIST_ID));
				List list = new List();
				list.setTitle(oldList.getString(oldList.getColumnIndex(DatabaseHandler.LIST_DESC)));
				// The returned list is kept because its id is the one the migrated entries point
				// to.
				list = listManager.saveList(list);
				Cursor oldEntry = updateDb.getEntriesCursor(oldId);
				// All entries of a list are parsed before any is saved. So a date that fails to
				// parse leaves that list saved with none of its entries, and it stops the lists
				// after it.
				ArrayList<Entry> entries = parseOldEntries(oldEntry, list.getId());
				oldEntry.close();
				for (Entry entry : entries) {
					newDb.saveEntry(entry);
				}
			} while (oldList.moveToNext());
		}
		oldList.close();
		updateDb.close();
	}

	private static ArrayList<Entry> parseOldEntries(Cursor oldEntry, long newListId) throws ParseException {
		ArrayList<Entry> entries = new ArrayList<Entry>();
		if (oldEntry.moveToFirst()) {
			do {
				SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
				Entry entry = new Entry();
				// The creation time and the entry date both come from the one old date column.
				entry.setCreated(sdf.parse(oldEntry.getString(oldEntry.getColumnIndex(DatabaseHandler.EINTRAG_DATUM))));
				entry.setDate(sdf.parse(oldEntry.getString(oldEntry.getColumnIndex(DatabaseHandler.EINTRAG_DATUM))));
				long begin = oldEntry.getLong(oldEntry.getColumnIndex(DatabaseHandler.EINTRAG_BEGINN));
				long end = oldEntry.getLong(oldEntry.getColumnIndex(DatabaseHandler.EINTRAG_ENDE));
				entry.setBegin(getOldDate(begin));
				// The end time is set only when status is 1 or higher. An entry with status 0
				// keeps no end time.
				if (oldEntry.getInt(oldEntry.getColumnIndex(DatabaseHandler.EINTRAG_STATUS)) >= 1) {
					entry.setEnd(getOldDate(end));
				}
				entry.setHourlyWage(oldEntry.getFloat(oldEntry.getColumnIndex(DatabaseHandler.EINTRAG_STDLOHN)));
				int pause = oldEntry.getInt(oldEntry.getColumnIndex(DatabaseHandler.EINTRAG_PAUSE));
				// The old pause was stored in minutes, while the new entry takes milliseconds.
				entry.setPause(CalcHelper.minutesToMilliseconds(pause));
				entry.setNote(oldEntry.getString(oldEntry.getColumnIndex(DatabaseHandler.EINTRAG_NOTIZ)));
				entry.setListid(newListId);
				entries.add(entry);
			} while (oldEntry.moveToNext());
		}
		return entries;
	}

	// converts a time stored as minutes of the day into a Date (HH:mm)
	private static Date getOldDate(long time) throws ParseException {
		// Time is minutes past midnight, so 545 gives h=9 and m=5, written as "09:05". Parsing a
		// pattern with only HH:mm puts that time on the epoch day in the default time zone.
		long h = time / 60;
		long m = time % 60;
		String hour = h == 0 ? "00" : h < 10 ? ("0" + h) : String.valueOf(h);
		String minute = m == 0 ? ("00") : m < 10 ? "0" + m : String.valueOf(m);
		return new SimpleDateFormat("HH:mm").parse(hour + ":" + minute);
	}

}
