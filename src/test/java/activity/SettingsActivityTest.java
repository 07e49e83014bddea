/*
 * Drives the settings screen from the launcher and checks that each choice is both stored, as read
 * back through ContextHelper, and shown on the launcher's entry list afterwards. The launcher,
 * entry and navigation helpers come from ScreenTest. The two entries must exist before settings
 * change, so the list shows both the new order and the new money format. Every choice goes through
 * choose, which clicks a settings row and then clicks one item of the dialog that row opened.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import de.garbelio.meinezeit.R;
import helper.ContextHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsActivityTest extends ScreenTest {

    /**
     * Returns the dialog it clicked in, so a caller can also check that the row opened the right
     * dialog.
     */
    private static AlertDialog choose(SettingsActivity settings, int row, int item) {
        settings.findViewById(row).performClick();
        // getLatestDialog gives the most recent dialog only, so this must run straight after the
        // click that opens it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // performItemClick needs an item view, so the adapter builds one here; the position and
        // the id are both the item index.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        return dialog;
    }

    @Test
    public void choicesAreStoredAndChangeTheLauncher() {
        startLauncher();
        addEntry("08:00", "16:45", "", "10", "", "today");
        EntryActivity earlier = fillEntry("08:00", "09:00", "", "10", "", "earlier");
        type(earlier, R.id.entry_input_date, "01. January 2026");
        save(earlier);
        // Before any settings change, row 0 holds the entry dated 01. January 2026; after the
        // order choice below, row 0 holds "today".
        assertEquals("earlier", text(row(launcher.get(), R.id.entry_recycler, 0), R.id.entry_note));
        shadowOf(launcher.get()).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = next(launcher.get(), SettingsActivity.class);

        AlertDialog currency = choose(settings, R.id.set_currency, 1);
        // The title check proves that the currency row opened the currency dialog and not some
        // other list.
        assertEquals(settings.getString(R.string.currency), text(currency.getWindow().getDecorView(), R.id.alertTitle));
        assertEquals("€", text(settings.getWindow().getDecorView(), R.id.input_currency));
        choose(settings, R.id.set_time_format, 1);
        assertEquals("9.25 h", text(settings.getWindow().getDecorView(), R.id.input_time_format));
        choose(settings, R.id.set_date_format, 0);
        // Item 0 of the date format dialog turns the EU format off.
        assertFalse(ContextHelper.isDateEUFormat());
        choose(settings, R.id.set_list_list_order, 0);
        assertEquals(true, ContextHelper.isListListOrderByName());
        choose(settings, R.id.set_entry_list_order, 0);
        assertEquals(true, ContextHelper.isEntryListOrderByDate());
        ((Switch) settings.findViewById(R.id.switch_mode_24h)).setChecked(false);
        // Unchecking the switch stores the choice at once, with no dialog to confirm it.
        assertFalse(ContextHelper.is24HourMode());
        assertEquals(settings.getString(R.string.settings), ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle());
        tapBackArrow(settings);
        // The back arrow finishes the settings activity rather than only hiding it.
        assertTrue(settings.isFinishing());

        View row = row(backToLauncher(), R.id.entry_recycler, 0);
        assertEquals("today", text(row, R.id.entry_note));
        // 08:00 to 16:45 with no pause is 8.75 h; times the 10 given with the entry that gives
        // 87.50, now with the € chosen above.
        assertEquals("8.75 h", text(row, R.id.entry_time));
        assertEquals("87.50 €", text(row, R.id.entry_money));
    }
}
