/*
 * Checks the launcher against a fresh database. Covers the default list made at first start, the
 * row drawn for a saved entry, and that a recycled row view resets every part it shows when bound
 * to another position. Row counts include one blank row after the entries.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import data.ListManager;
import de.garbelio.meinezeit.R;
import helper.ContextHelper;
import org.junit.Test;

public class LauncherTest extends ScreenTest {

    @Test
    public void firstStartCreatesTheDefaultListAndMakesItCurrent() {
        MainActivity main = startLauncher();

        java.util.List<data.List> lists = new ListManager(main).getLists();
        assertEquals(1, lists.size());
        assertEquals(main.getString(R.string.default_list_name), lists.get(0).getTitle());
        // The new list's id is also stored as the current list.
        assertEquals(lists.get(0).getId(), ContextHelper.getCurrentListId());
        assertEquals(lists.get(0).getTitle(), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        // only the blank placeholder row
        assertEquals(1, recycler(main, R.id.entry_recycler).getAdapter().getItemCount());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_statistic_navigation).isAdded());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The export item is found through the toolbar's menu because MainActivity installs the
        // toolbar as the action bar.
        assertTrue(toolbar.getMenu().findItem(R.id.menu_export_pdf).isVisible());
        shadowOf(main).clickMenuItem(R.id.menu_lists);
        next(main, ListsActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        next(main, SettingsActivity.class);
    }

    @Test
    public void addedEntryShowsOnReturn() {
        startLauncher();
        addEntry("08:00", "16:30", "30", "12.50", "5", "Night shift");

        View row = row(launcher.get(), R.id.entry_recycler, 0);
        // 08:00 to 16:30 less the 30 minute pause shows as 8 h; 8 × 12.50 gives 100.00, and the
        // fix amount of 5 shows with a plus sign.
        assertEquals("8 h", text(row, R.id.entry_time));
        assertEquals("100.00 $", text(row, R.id.entry_money));
        assertEquals("+5.00 $", text(row, R.id.entry_fixamount));
        assertEquals("Night shift", text(row, R.id.entry_note));
        // Invisible, not gone, since this entry has an end.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.entry_unready).getVisibility());
        // One entry plus the blank row.
        assertEquals(2, recycler(launcher.get(), R.id.entry_recycler).getAdapter().getItemCount());
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnEntry() {
        MainActivity main = startLauncher();
        addEntry("08:00", "16:30", "30", "12.50", "5", "Night shift");
        addEntry("08:00", "09:00", "", "10", "", "");

        // the blank row takes no tap for the entry that its view showed before
        RecyclerView.ViewHolder holder = bind(null, main, R.id.entry_recycler, 1, 2);
        holder.itemView.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // the blank row's view shows the next entry whole, without the former note
        View row = bind(holder, main, R.id.entry_recycler, 0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.entry_time).getVisibility());
        // Position 0 is the one hour entry, which has no note.
        assertEquals("1 h", text(row, R.id.entry_time));
        assertEquals("", text(row, R.id.entry_note));

        // the greys of an empty note and a zero fix amount go with that entry
        bind(holder, main, R.id.entry_recycler, 1);
        // Position 1 has a note and a fix amount of 5, so its views must show colorNote and
        // colorFixAmount.
        assertEquals(main.getResources().getColor(R.color.colorNote), ((TextView) row.findViewById(R.id.entry_note)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.colorFixAmount), ((TextView) row.findViewById(R.id.entry_fixamount)).getCurrentTextColor());
    }
}
