/*
 * Data holder for one time entry. Setters and getters carry the stored columns. State, worked
 * hours and amounts are not stored: EntryHelper computes them anew on each call from the current
 * field values, so they follow any setter change.
 */
package data;

import helper.CalcHelper;
import helper.EntryHelper;

import java.io.Serializable;
import java.util.Date;

/**
 * One working time of a list. A new entry has a negative id, so DatabaseProvier.saveEntry inserts
 * it; the pause is kept in milliseconds.
 */
public class Entry implements Serializable {

    /**
     * Stays -1 until setId gives the stored id.
     */
    private long id = -1;
    private long listid;
    private Date date;
    private Date created;
    private Date begin;
    private Date end;
    /**
     * Milliseconds held as a float; getPauseInMinutes converts and rounds the value for display.
     */
    private float pause;
    private float hourlyWage;
    private float fixAmount;
    /**
     * Starts empty rather than null, so an entry without a note reads as "".
     */
    private String note = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getListid() {
        return listid;
    }

    public void setListid(long listid) {
        this.listid = listid;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getBegin() {
        return begin;
    }

    public void setBegin(Date begin) {
        this.begin = begin;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public float getPause() {
        return pause;
    }

    public void setPause(float pause) {
        this.pause = pause;
    }

    public float getHourlyWage() {
        return hourlyWage;
    }

    public void setHourlyWage(float hourlyWage) {
        this.hourlyWage = hourlyWage;
    }

    public float getFixAmount() {
        return fixAmount;
    }

    public void setFixAmount(float fixAmount) {
        this.fixAmount = fixAmount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getState() {
        return EntryHelper.getEntryState(this);
    }

    public float getWorkedHours() {
        return EntryHelper.getWorkedHours(this);
    }

    public float getAmount() {
        return EntryHelper.getAmount(this);
    }

    /**
     * In the tests, 08:00 to 16:30 with a 30 minute pause, a wage of 12.50 and a fix amount of 5
     * gives 8 worked hours, an amount of 100 and a total of 105.
     */
    public float getTotalAmount() {
        return EntryHelper.getTotalAmount(this);
    }

    public int getPauseInMinutes() {
        // Rounds to whole minutes: 1,800,000 ms gives 30.
        return CalcHelper.millisecondsToMinutes(pause);
    }
}
