/*
 * Checks that DatabaseProvier inserts an entry or list on its first save and updates that same row
 * on later saves. The provider uses the Robolectric application context. Each test starts from an
 * empty store, which the counts of 1 rely on.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseProvierTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own provider.
     */
    private final DatabaseManager.DatabaseProvier provider =
            new DatabaseManager.DatabaseProvier(RuntimeEnvironment.getApplication());

    @Test
    public void saveEntryInsertsNewEntriesAndUpdatesStoredOnes() {
        Entry entry = new Entry();
        entry.setListid(3);
        entry.setDate(new Date());
        entry.setBegin(new Date(0));
        provider.saveEntry(entry);
        // saveEntry writes the new id back into the same object; the second save depends on that
        // id to update instead of insert.
        assertTrue(entry.getId() > 0);
        // A null end has to survive the round trip through all three read paths: by list, by id
        // and all entries.
        assertNull(provider.getEntries(3).get(0).getEnd());
        assertNull(provider.getEntry(entry.getId()).getEnd());
        assertNull(provider.getEntries().get(0).getEnd());

        entry.setNote("changed");
        entry.setEnd(new Date(3600000));
        provider.saveEntry(entry);
        // One entry after two saves shows that the second save updated the stored row by its id.
        assertEquals(1, provider.getNumberOfEntries());
        assertEquals("changed", provider.getEntries(3).get(0).getNote());
        // 3600000 ms is one hour after the epoch, the end set above.
        assertEquals(3600000, provider.getEntries(3).get(0).getEnd().getTime());
    }

    @Test
    public void saveListInsertsNewListsAndUpdatesStoredOnes() {
        // List here is data.List from this package, not java.util.List.
        List list = new List();
        list.setTitle("A");
        provider.saveList(list);
        list.setTitle("B");
        provider.saveList(list);
        assertEquals(1, provider.getLists().size());
        assertEquals("B", provider.getList(list.getId()).getTitle());
    }
}
