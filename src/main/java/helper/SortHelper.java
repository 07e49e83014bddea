/*
 * Sorts list and entry collections in place and returns the same instance. Lists go by title,
 * ascending and ignoring case, when the name setting is on, and otherwise newest created first.
 * Entries go newest date first or newest created first. The setting is read inside every
 * comparison.
 */
package helper;

import data.Entry;
import data.List;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortHelper
{
    public static ArrayList<List> sortArrayListList(ArrayList<List> list)
    {
        Collections.sort(list, new Comparator<List>()
        {
            @Override
            public int compare(List lhs, List rhs)
            {
                // Putting rhs before lhs makes the creation-date order descending, with the newest
                // first.
                return ContextHelper.isListListOrderByName()
                        ? lhs.getTitle().toLowerCase().compareTo(rhs.getTitle().toLowerCase())
                        : rhs.getCreated().compareTo(lhs.getCreated());

            }
        });

        return list;
    }

    public static ArrayList<Entry> sortArrayEntryList(ArrayList<Entry> entries)
    {
        Collections.sort(entries, new Comparator<Entry>()
        {
            @Override
            public int compare(Entry lhs, Entry rhs)
            {
                return ContextHelper.isEntryListOrderByDate() ? rhs.getDate().compareTo(lhs.getDate()) : rhs.getCreated().compareTo(lhs.getCreated());
            }
        });

        return entries;
    }

}
