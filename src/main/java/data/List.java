/*
 * Holds a list's id, title and creation date. Its totals fetch the entries through a new
 * EntryManager and add up one Entry getter over them. Equality and hashing use the id alone.
 */
package data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.function.Function;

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
        // Builds a new EntryManager on each call; nothing is cached on the list.
        return new EntryManager(context).getEntries(id);
    }

    public float getEarnedSum(Context context) {
        return sum(context, Entry::getAmount);
    }

    public float getFixAmountSum(Context context) {
        return sum(context, Entry::getFixAmount);
    }

    public float getTotalWorked(Context context) {
        return sum(context, Entry::getWorkedHours);
    }

    public float getTotalEarnedSum(Context context) {
        return sum(context, Entry::getTotalAmount);
    }

    /**
     * Adds the chosen value of every entry, unboxing each Float. An empty list sums to 0.
     */
    private float sum(Context context, Function<Entry, Float> column) {
        float sum = 0;
        for (Entry entry : getEntries(context)) {
            sum += column.apply(entry);
        }
        return sum;
    }

    /**
     * Two lists are equal when they carry the same id.
     */
    @Override
    public boolean equals(Object other) {
        // Title and creation date are ignored, so a renamed copy still equals the stored list.
        return other instanceof List && ((List) other).id == id;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, which keeps the two consistent.
        return Long.hashCode(id);
    }
}
