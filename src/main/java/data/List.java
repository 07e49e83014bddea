package data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;

/**
 * A named list of entries. Each sum reads the list's entries anew and adds up the matching column
 * of the exports.
 */
public class List {

    private long id;
    private String title;
    private Date created;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public ArrayList<Entry> getEntries(Context context) {
        return new EntryManager(context).getEntries(id);
    }

    public float getEarnedSum(Context context) {
        float sum = 0;
        for (Entry entry : getEntries(context)) {
            sum += entry.getAmount();
        }
        return sum;
    }

    public float getFixAmountSum(Context context) {
        float sum = 0;
        for (Entry entry : getEntries(context)) {
            sum += entry.getFixAmount();
        }
        return sum;
    }

    public float getTotalWorked(Context context) {
        float sum = 0;
        for (Entry entry : getEntries(context)) {
            sum += entry.getWorkedHours();
        }
        return sum;
    }

    public float getTotalEarnedSum(Context context) {
        float sum = 0;
        for (Entry entry : getEntries(context)) {
            sum += entry.getTotalAmount();
        }
        return sum;
    }

    /**
     * Two lists are equal when they carry the same id.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof List && ((List) other).id == id;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }
}
