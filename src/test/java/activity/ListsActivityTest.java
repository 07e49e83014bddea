/*
 * Walks the lists screen through one whole session on a single database. Covers adding, the
 * current-list highlight and sums, switching, renaming and deleting, with trips back to the
 * launcher to see each change there. Most counts and titles are read back through a ListManager,
 * so the stored state is checked as well as the rows.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import data.EntryManager;
import data.ListManager;
import de.garbelio.meinezeit.R;
import helper.ContextHelper;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ListsActivityTest extends ScreenTest {

    private ListsActivity openLists() {
        shadowOf(launcher.get()).clickMenuItem(R.id.menu_lists);
        // Consumes the intent that the menu tap started.
        return next(launcher.get(), ListsActivity.class);
    }

    @Test
    public void addSelectRenameAndDeleteLists() {
        startLauncher();
        addEntry("08:00", "16:00", "", "10", "", "first");
        ListsActivity lists = openLists();
        ListManager listManager = new ListManager(lists);
        // The default list made at first start, which holds the one entry added above.
        long first = ContextHelper.getCurrentListId();

        lists.findViewById(R.id.add_list).performClick();
        assertEquals(lists.getString(R.string.list_name),
                ((EditText) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0)).getText().toString());
        // The dialog opens prefilled with the list_name string; clearing the field and confirming
        // adds nothing.
        answer("", DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, listManager.getLists().size());
        lists.findViewById(R.id.add_list).performClick();
        answer("Project", DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, listManager.getLists().size());
        // A newly added list becomes the current one.
        assertEquals("Project", listManager.getCurrentList().getTitle());

        // newest first; the current list is highlighted and the sums are shown
        assertEquals("Project", text(row(lists, R.id.list_recycler, 0), R.id.list_title));
        assertTrue(row(lists, R.id.list_recycler, 0).getBackground() != null);
        // The first list's one entry, 08:00 to 16:00 at 10, gives 8 h × 10 = 80.00.
        assertEquals("80.00 $", text(row(lists, R.id.list_recycler, 1), R.id.list_money));
        // a recycled row view takes the highlight and the divider of its new position
        RecyclerView.ViewHolder holder = bind(null, lists, R.id.list_recycler, 0, 1);
        // Bound to 0 and then 1, the holder ends on the list that is not current, so it carries no
        // background.
        assertNull(holder.itemView.getBackground());
        bind(holder, lists, R.id.list_recycler, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.divider).getVisibility());

        // the launcher shows the new, empty list
        assertEquals("Project", ((Toolbar) backToLauncher().findViewById(R.id.toolbar)).getTitle());
        // Only the blank row, because the new list has no entries.
        assertEquals(1, recycler(launcher.get(), R.id.entry_recycler).getAdapter().getItemCount());

        // a tap makes the first list current again
        row(lists, R.id.list_recycler, 1).performClick();
        assertEquals(first, ContextHelper.getCurrentListId());
        // Back on the first list: its entry plus the blank row.
        assertEquals(2, recycler(backToLauncher(), R.id.entry_recycler).getAdapter().getItemCount());

        // long press: an empty title keeps the old one, a new one renames
        row(lists, R.id.list_recycler, 1).performLongClick();
        answer("", DialogInterface.BUTTON_POSITIVE);
        assertEquals(lists.getString(R.string.default_list_name), listManager.getList(first).getTitle());
        row(lists, R.id.list_recycler, 1).performLongClick();
        answer("Renamed", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Renamed", listManager.getList(first).getTitle());

        // delete after confirming; its entries go with it
        row(lists, R.id.list_recycler, 1).performLongClick();
        // The neutral button chooses delete, and confirm answers the dialog that follows.
        answer("", DialogInterface.BUTTON_NEUTRAL);
        confirm();
        List<data.List> left = listManager.getLists();
        assertEquals(1, left.size());
        assertEquals("Project", left.get(0).getTitle());
        // Zero entries overall shows that the deleted list's entry went with it.
        assertEquals(0, new EntryManager(lists).getNumberOfEntries());

        tapBackArrow(lists);
        // The back arrow finishes the screen.
        assertTrue(lists.isFinishing());
    }
}
