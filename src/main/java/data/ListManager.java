/*
 * Wraps the database provider inherited from EntityManager for list records. Reads come back
 * sorted by the user's list-order setting. The current list is looked up from the id stored in
 * settings. When that lookup gives null, the first list in sorted order becomes current, or a new
 * default-named list is saved, and its id is written back so later lookups find it.
 */
package data;

import android.content.Context;

import de.garbelio.meinezeit.R;

import helper.ContextHelper;
import helper.SortHelper;

public class ListManager extends EntityManager
{
    public ListManager(Context c)
    {
        super(c);
    }

    public java.util.List<List> getLists()
    {
        // The provider's result is sorted in place, and the order setting is read on every
        // comparison.
        return SortHelper.sortArrayListList(dbProvider.getLists());
    }

    public List saveList(List list)
    {
        return dbProvider.saveList(list);
    }

    public void deleteList(List list)
    {
        dbProvider.deleteList(list);
    }

    public List getList(long id)
    {
        return dbProvider.getList(id);
    }

    public List getCurrentList()
    {
        long currentListId = ContextHelper.getCurrentListId();
        List currentList = dbProvider.getList(currentListId);

        // Null covers the stored default of -1, which is used when no current list id was ever
        // saved.
        if(currentList == null)
        {
            currentList = getFirstAvailableList();
        }

        return currentList;
    }

    /**
     * Picks the first list in sorted order, or with no lists at all saves a new one under the
     * default name, and stores it as current.
     */
    private List getFirstAvailableList()
    {
        List currentList;

        java.util.List<List> listLists = getLists();
        if(listLists.size() > 0)
        {
            currentList = listLists.get(0);
        }
        else
        {
            currentList = new List();
            currentList.setTitle(currentContext.getResources().getString(R.string.default_list_name));
            // The returned copy is kept because the id written to settings on the next step is
            // read from it.
            currentList = saveList(currentList);
        }
        ContextHelper.setCurrentListId(currentList.getId());

        return currentList;
    }
}
