/*
 * Passes entry calls to DatabaseProvier, sorts fetched entries with SortHelper, and sets each
 * saved entry's list id from ContextHelper before saving.
 */
package data;

import android.content.Context;

import helper.ContextHelper;
import helper.SortHelper;

import java.util.ArrayList;

public class EntryManager extends EntityManager {

    public EntryManager(Context context) {
        super(context);
    }

    public long getNumberOfEntries() {
        return dbProvider.getNumberOfEntries();
    }

    public ArrayList<Entry> getEntries() {
        return SortHelper.sortArrayEntryList(dbProvider.getEntries());
    }

    public ArrayList<Entry> getEntries(long listId) {
        return SortHelper.sortArrayEntryList(dbProvider.getEntries(listId));
    }

    public Entry saveEntry(Entry entry) {

        // Any list id already on the entry is overwritten, so saving always files it under the
        // current list.
        entry.setListid(ContextHelper.getCurrentListId());
        return dbProvider.saveEntry(entry);
    }

    public void deleteEntry(Entry entry) {
        dbProvider.deleteEntry(entry);
    }
}
