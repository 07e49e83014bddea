/*
 * Drives the entry editor and the overview screens from the launcher. Covers saving into the
 * current list, rejecting bad input, finishing an open entry, editing through the overview, and
 * deleting. Each check reads the stored entries back through a new EntryManager for the current
 * list id, so it tests what was written rather than what a screen shows.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import data.Entry;
import data.EntryManager;
import de.garbelio.meinezeit.R;
import fragment.FragmentTimeinput;
import helper.ContextHelper;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EntryActivityTest extends ScreenTest {

    private ArrayList<Entry> stored() {
        // Reads the current list anew on each call, so results never go stale between steps.
        return new EntryManager(launcher.get()).getEntries(ContextHelper.getCurrentListId());
    }

    @Test
    public void saveStoresTheEntryInTheCurrentList() {
        startLauncher();
        EntryActivity editor = addEntry("08:00", "16:30", "30", "12.50", "", "");

        assertEquals(editor.getString(R.string.entry_saved), ShadowToast.getTextOfLatestToast());
        // A successful save finishes the editor.
        assertTrue(editor.isFinishing());
        Entry entry = stored().get(0);
        assertEquals(ContextHelper.getCurrentListId(), entry.getListid());
        // The 8.5 h span less the 30 minute pause is 8 h; 8 × 12.50 = 100.
        assertEquals(8f, entry.getWorkedHours(), 0.001f);
        assertEquals(100f, entry.getAmount(), 0.001f);
        assertEquals(30, entry.getPauseInMinutes());
    }

    @Test
    public void invalidInputIsNotSaved() {
        startLauncher();
        EntryActivity editor = addEntry("", "16:30", "", "10", "", "");
        assertEquals(editor.getString(R.string.err_invalid_null_time), ShadowToast.getTextOfLatestToast());
        // A missing begin keeps the editor open and toasts an error.
        assertFalse(editor.isFinishing());

        editor = addEntry("08:00", "09:00", "61", "10", "", "");
        // A 61 minute pause is longer than the one hour from 08:00 to 09:00, so it is refused too.
        assertEquals(editor.getString(R.string.err_invalid_pause), ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void entryWithoutEndIsStoredUnfinishedAndCanBeFinished() {
        startLauncher();
        addEntry("08:00", "", "", "10", "", "");
        // An empty end is stored as null, and the row's unready marker shows.
        assertNull(stored().get(0).getEnd());
        View row = row(launcher.get(), R.id.entry_recycler, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.entry_unready).getVisibility());

        // long press opens the editor on that entry, with the end's "now" button
        row.performLongClick();
        EntryActivity editor = next(launcher.get(), EntryActivity.class);
        FragmentTimeinput end = (FragmentTimeinput) editor.getSupportFragmentManager().findFragmentById(R.id.fragment_timeinput_end);
        assertEquals("08:00", ((TextView) editor.findViewById(R.id.fragment_timeinput_begin).findViewById(R.id.textViewTime)).getText().toString());
        assertEquals(View.VISIBLE, end.setTimeButton.getVisibility());
        // The now button is pressed, then the label is overwritten with 17:00 so the result does
        // not depend on the clock.
        end.setTimeButton.performClick();
        end.timeLabel.setText("17:00");
        editor.findViewById(R.id.button_save_entry).performClick();

        // Still one entry: saving from a long-press edit updates the entry in place. 08:00 to
        // 17:00 with no pause gives 9 h.
        assertEquals(1, stored().size());
        assertEquals(9f, stored().get(0).getWorkedHours(), 0.001f);
    }

    @Test
    public void overviewShowsTheEntryAndEditsIt() {
        startLauncher();
        addEntry("08:00", "16:30", "30", "12.50", "5", "Night shift");
        row(launcher.get(), R.id.entry_recycler, 0).performClick();
        EntryOverviewActivity overview = next(launcher.get(), EntryOverviewActivity.class);

        assertEquals("08:00 - 16:30", text(overview.getWindow().getDecorView(), R.id.entry_overview_time));
        assertEquals("30 min", text(overview.getWindow().getDecorView(), R.id.entry_overview_pause));
        assertEquals("Night shift", text(overview.getWindow().getDecorView(), R.id.entry_overview_note));
        // 8.00 h is the 8.5 h span less the pause; the total of 105.00 is the amount of 100 plus
        // the fix amount of 5.
        assertEquals("8.00 h * ", text(overview.getWindow().getDecorView(), R.id.entry_overview_hour));
        assertEquals("105.00 $", text(overview.getWindow().getDecorView(), R.id.entry_overview_total));
        overview.findViewById(R.id.button_pause_info).performClick();
        assertEquals(overview.getString(R.string.info_pause),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        overview.findViewById(R.id.button_edit).performClick();
        EntryActivity editor = next(overview, EntryActivity.class);
        assertEquals("12.50", ((TextView) editor.findViewById(R.id.entry_input_wage)).getText().toString());
        type(editor, R.id.entry_input_note, "Day shift");
        editor.findViewById(R.id.button_save_entry).performClick();

        // Editing from the overview changes the note without adding a second entry.
        assertEquals(1, stored().size());
        assertEquals("Day shift", stored().get(0).getNote());
        overview.findViewById(R.id.button_close).performClick();
        assertTrue(overview.isFinishing());
    }

    @Test
    public void deleteRemovesTheEntryAfterConfirming() {
        startLauncher();
        addEntry("08:00", "16:30", "", "10", "", "");
        row(launcher.get(), R.id.entry_recycler, 0).performLongClick();
        EntryActivity editor = next(launcher.get(), EntryActivity.class);

        editor.findViewById(R.id.button_delete_entry).performClick();
        confirm();

        assertTrue(stored().isEmpty());
        assertEquals(editor.getString(R.string.entry_deleted), ShadowToast.getTextOfLatestToast());
        // After the delete, only the blank placeholder row is left.
        assertEquals(1, recycler(backToLauncher(), R.id.entry_recycler).getAdapter().getItemCount());
    }
}
