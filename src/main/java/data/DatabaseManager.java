/*
 * Defines the SQLite schema for two tables, list and entry, and an SQLiteOpenHelper subclass that
 * reads and writes them. The column names in ListRecord and EntryRecord are used both to build the
 * CREATE TABLE statements and to map cursor rows onto List and Entry objects. Dates are stored as
 * INTEGER milliseconds from Date.getTime() and rebuilt with new Date(long); pause, hourly wage and
 * fixed amount are REAL. Each access method opens the database, runs one query or write, and
 * closes the cursor and database before returning. Entries refer to their list only through
 * listid, which is why deleteList removes matching entries itself.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import helper.ContextHelper;

import java.util.ArrayList;
import java.util.Date;

public final class DatabaseManager {

    /**
     * Every type constant starts with a space so that concatenating it after a column name gives
     * valid SQL.
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INT_TYPE = " INTEGER";
    private static final String DECIMAL_TYPE = " REAL";
    /**
     * Dates share the INTEGER type because they are stored as millisecond values, not as text.
     */
    private static final String DATE_TYPE = INT_TYPE;
    /**
     * With AUTOINCREMENT, SQLite does not reuse the id of a deleted row for a later insert.
     */
    private static final String AUTO_INCREMENT = " AUTOINCREMENT";
    private static final String COMMA_SEP = ",";

    /**
     * Builds "CREATE TABLE list (_id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,created
     * INTEGER)".
     */
    private static final String SQL_CREATE_LIST_TABLE =
            "CREATE TABLE " + ListRecord.TABLE_NAME + " (" +
                    ListRecord._ID + INT_TYPE + " PRIMARY KEY" + AUTO_INCREMENT + COMMA_SEP +
                    ListRecord.COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP +
                    ListRecord.COLUMN_NAME_CREATED + DATE_TYPE + ")";

    /**
     * listid is a plain INTEGER with no foreign key, and no column is NOT NULL, so end can stay
     * NULL for an entry.
     */
    private static final String SQL_CREATE_ENTRY_TABLE =
            "CREATE TABLE " + EntryRecord.TABLE_NAME + " (" +
                    EntryRecord._ID + INT_TYPE + " PRIMARY KEY" + AUTO_INCREMENT + COMMA_SEP +
                    EntryRecord.COLUMN_NAME_LISTID + INT_TYPE + COMMA_SEP +
                    EntryRecord.COLUMN_NAME_DATE + DATE_TYPE + COMMA_SEP +
                    EntryRecord.COLUMN_NAME_CREATED + DATE_TYPE + COMMA_SEP +
                    EntryRecord.COLUMN_NAME_BEGIN + DATE_TYPE + COMMA_SEP +
                    EntryRecord.COLUMN_NAME_END + DATE_TYPE + COMMA_SEP +
                    EntryRecord.COLUMN_NAME_PAUSE + DECIMAL_TYPE + COMMA_SEP +
                    EntryRecord.COLUMN_NAME_HOURLYWAGE + DECIMAL_TYPE + COMMA_SEP +
                    EntryRecord.COLUMN_NAME_FIXAMOUNT + DECIMAL_TYPE + COMMA_SEP +
                    EntryRecord.COLUMN_NAME_NOTE + TEXT_TYPE + ")";


    private static final String SQL_DELETE_LIST_TABLE =
            "DROP TABLE IF EXISTS " + ListRecord.TABLE_NAME;

    private static final String SQL_DELETE_ENTRY_TABLE =
            "DROP TABLE IF EXISTS " + EntryRecord.TABLE_NAME;


    /**
     * BaseColumns supplies the _ID column name "_id" used as the primary key of both tables.
     */
    public abstract static class ListRecord implements BaseColumns {

        public static final String TABLE_NAME = "list";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_CREATED = "created";
    }

    public abstract static class EntryRecord implements BaseColumns {

        public static final String TABLE_NAME = "entry";

        public static final String COLUMN_NAME_LISTID = "listid";
        public static final String COLUMN_NAME_DATE = "date";
        public static final String COLUMN_NAME_CREATED = "created";
        public static final String COLUMN_NAME_BEGIN = "begin";
        public static final String COLUMN_NAME_END = "end";
        public static final String COLUMN_NAME_PAUSE = "pause";
        public static final String COLUMN_NAME_HOURLYWAGE = "hourlywage";
        public static final String COLUMN_NAME_FIXAMOUNT = "fixamount";
        public static final String COLUMN_NAME_NOTE = "note";
    }

    /**
     * Owns the database file and the schema; every read and write in this code goes through its
     * methods.
     */
    public static class DatabaseProvier extends SQLiteOpenHelper {

        /**
         * Raising this number makes the helper call onUpgrade, which does nothing, so the existing
         * tables would stay unchanged.
         */
        public static final int DATABASE_VERSION = 1;
        public static final String DATABASE_NAME = "EasyTimesheet.db";

        public DatabaseProvier(Context context) {

            // A null cursor factory gives the platform's default cursors.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file does not exist yet; the list table is created first,
         * then the entry table.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL(SQL_CREATE_LIST_TABLE);
            db.execSQL(SQL_CREATE_ENTRY_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Returns every list row in whatever order SQLite gives, since no ORDER BY is passed; an
         * empty table gives an empty ArrayList.
         */
        public ArrayList<List> getLists() {

            SQLiteDatabase db = this.getReadableDatabase();
            ArrayList<List> lists = new ArrayList<>();

            String[] projection = {
                    ListRecord._ID,
                    ListRecord.COLUMN_NAME_TITLE,
                    ListRecord.COLUMN_NAME_CREATED
            };

            Cursor c = db.query(ListRecord.TABLE_NAME, projection, null, null, null, null, null);

            // moveToFirst() is false for an empty cursor, so the do-while body never runs on a row
            // that does not exist.
            if (c.moveToFirst()) {
                do {
                    List list = new List();
                    list.setId(c.getLong(c.getColumnIndex(ListRecord._ID)));
                    list.setTitle(c.getString(c.getColumnIndex(ListRecord.COLUMN_NAME_TITLE)));
                    list.setCreated(new Date(c.getLong(c.getColumnIndex(ListRecord.COLUMN_NAME_CREATED))));
                    lists.add(list);
                } while (c.moveToNext());
            }

            c.close();
            db.close();

            return lists;
        }

        /**
         * Looks a list up by id and returns null when no row matches.
         */
        public List getList(long id) {

            SQLiteDatabase db = this.getReadableDatabase();
            List list = null;

            String[] projection = {
                    ListRecord._ID,
                    ListRecord.COLUMN_NAME_TITLE,
                    ListRecord.COLUMN_NAME_CREATED
            };

            String selection = ListRecord._ID + "=?";
            String[] selectionArgs = { String.valueOf(id) };

            Cursor c = db.query(ListRecord.TABLE_NAME, projection, selection,
                    selectionArgs, null, null, null);

            if (c.moveToFirst()) {
                list = new List();
                list.setId(c.getLong(c.getColumnIndex(ListRecord._ID)));
                list.setTitle(c.getString(c.getColumnIndex(ListRecord.COLUMN_NAME_TITLE)));
                list.setCreated(new Date(c.getLong(c.getColumnIndex(ListRecord.COLUMN_NAME_CREATED))));
            }

            c.close();
            db.close();
            return list;
        }

        /**
         * A positive id means the list is updated; zero or negative means it is inserted. An id of
         * 0 therefore inserts a list, while saveEntry sends an entry with id 0 to an update.
         */
        public List saveList(List list) {

            return list.getId() > 0
                    ? this.updateList(list)
                    : this.finaleSaveList(list);
        }

        /**
         * Insert path: created is always overwritten with the current time, and the new row id
         * from insert, which is -1 on failure, is written back into the same object.
         */
        public List finaleSaveList(List list) {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            list.setCreated(ContextHelper.getCurrentTime());
            values.put(ListRecord.COLUMN_NAME_TITLE, list.getTitle());
            values.put(ListRecord.COLUMN_NAME_CREATED, list.getCreated().getTime());

            list.setId(db.insert(ListRecord.TABLE_NAME, null, values));

            db.close();

            return list;
        }

        /**
         * Only the title is written, so a list keeps its stored creation time; an id with no
         * matching row updates nothing.
         */
        public List updateList(List list) {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put(ListRecord.COLUMN_NAME_TITLE, list.getTitle());

            String selection = ListRecord._ID + "=?";
            String[] selectionArgs = { String.valueOf(list.getId()) };

            db.update(
                    ListRecord.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs
            );

            db.close();

            return list;
        }

        public void deleteList(List list) {

            SQLiteDatabase db = this.getWritableDatabase();

            String selection = ListRecord._ID + "=?";
            // The same id argument is used again below to match entries by their listid.
            String[] selectionArgs = { String.valueOf(list.getId()) };

            db.delete(
                    ListRecord.TABLE_NAME,
                    selection,
                    selectionArgs
            );

            // Also remove all entries that belonged to the deleted list
            selection = EntryRecord.COLUMN_NAME_LISTID + "=?";

            db.delete(
                    EntryRecord.TABLE_NAME,
                    selection,
                    selectionArgs
            );

            db.close();
        }

        /**
         * Returns the entries of all lists. As in getEntries(long), a NULL end is left unset.
         */
        public ArrayList<Entry> getEntries() {

            SQLiteDatabase db = this.getReadableDatabase();
            ArrayList<Entry> entries = new ArrayList<>();

            // A null projection reads every column. The rows come back unsorted; EntryManager
            // sorts them with SortHelper.
            Cursor c = db.query(EntryRecord.TABLE_NAME, null, null, null, null, null, null);

            if (c.moveToFirst()) {

                do {
                    Entry entry = new Entry();

                    entry.setId(c.getLong(c.getColumnIndex(EntryRecord._ID)));
                    entry.setListid(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_LISTID)));
                    entry.setDate(new Date(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_DATE))));
                    entry.setCreated(new Date(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_CREATED))));
                    entry.setBegin(new Date(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_BEGIN))));
                    if (!c.isNull(c.getColumnIndex(EntryRecord.COLUMN_NAME_END))) {
                        entry.setEnd(new Date(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_END))));
                    }
                    entry.setPause(c.getFloat(c.getColumnIndex(EntryRecord.COLUMN_NAME_PAUSE)));
                    entry.setHourlyWage(c.getFloat(c.getColumnIndex(EntryRecord.COLUMN_NAME_HOURLYWAGE)));
                    entry.setFixAmount(c.getFloat(c.getColumnIndex(EntryRecord.COLUMN_NAME_FIXAMOUNT)));
                    entry.setNote(c.getString(c.getColumnIndex(EntryRecord.COLUMN_NAME_NOTE)));

                    entries.add(entry);

                } while (c.moveToNext());
            }

            c.close();
            db.close();

            return entries;
        }

        /**
         * Same mapping as getEntries(), limited to rows whose listid equals listId.
         */
        public ArrayList<Entry> getEntries(long listId) {

            SQLiteDatabase db = this.getReadableDatabase();
            ArrayList<Entry> entries = new ArrayList<>();

            String selection = EntryRecord.COLUMN_NAME_LISTID + "=?";
            String[] selectionArgs = { String.valueOf(listId) };

            Cursor c = db.query(EntryRecord.TABLE_NAME, null, selection, selectionArgs, null, null, null);

            if (c.moveToFirst()) {

                do {
                    Entry entry = new Entry();

                    entry.setId(c.getLong(c.getColumnIndex(EntryRecord._ID)));
                    entry.setListid(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_LISTID)));
                    entry.setDate(new Date(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_DATE))));
                    entry.setCreated(new Date(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_CREATED))));
                    entry.setBegin(new Date(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_BEGIN))));

                    if (!c.isNull(c.getColumnIndex(EntryRecord.COLUMN_NAME_END))) {
                        entry.setEnd(new Date(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_END))));
                    }

                    entry.setPause(c.getFloat(c.getColumnIndex(EntryRecord.COLUMN_NAME_PAUSE)));
                    entry.setHourlyWage(c.getFloat(c.getColumnIndex(EntryRecord.COLUMN_NAME_HOURLYWAGE)));
                    entry.setFixAmount(c.getFloat(c.getColumnIndex(EntryRecord.COLUMN_NAME_FIXAMOUNT)));
                    entry.setNote(c.getString(c.getColumnIndex(EntryRecord.COLUMN_NAME_NOTE)));

                    entries.add(entry);

                } while (c.moveToNext());
            }

            c.close();
            db.close();

            return entries;
        }

        /**
         * Reads one entry by id, or returns null when no row matches.
         */
        public Entry getEntry(long id) {

            SQLiteDatabase db = this.getReadableDatabase();
            Entry entry = null;

            String selection = EntryRecord._ID + "=?";
            String[] selectionArgs = { String.valueOf(id) };

            Cursor c = db.query(EntryRecord.TABLE_NAME, null, selection, selectionArgs, null, null, null);

            if (c.moveToFirst()) {

                entry = new Entry();

                entry.setId(c.getLong(c.getColumnIndex(EntryRecord._ID)));
                entry.setListid(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_LISTID)));
                entry.setDate(new Date(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_DATE))));
                entry.setCreated(new Date(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_CREATED))));
                entry.setBegin(new Date(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_BEGIN))));
                if (!c.isNull(c.getColumnIndex(EntryRecord.COLUMN_NAME_END))) {
                    entry.setEnd(new Date(c.getLong(c.getColumnIndex(EntryRecord.COLUMN_NAME_END))));
                }
                entry.setPause(c.getFloat(c.getColumnIndex(EntryRecord.COLUMN_NAME_PAUSE)));
                entry.setHourlyWage(c.getFloat(c.getColumnIndex(EntryRecord.COLUMN_NAME_HOURLYWAGE)));
                entry.setFixAmount(c.getFloat(c.getColumnIndex(EntryRecord.COLUMN_NAME_FIXAMOUNT)));
                entry.setNote(c.getString(c.getColumnIndex(EntryRecord.COLUMN_NAME_NOTE)));
            }

            c.close();
            db.close();

            return entry;
        }

        /**
         * A negative id means the entry has never been stored, so it is inserted; any other id, 0
         * included, is treated as an existing row and updated.
         */
        public Entry saveEntry(Entry entry) {

            return entry.getId() < 0
                    ? this.finalSaveEntry(entry)
                    : this.updateEntry(entry);
        }

        public Entry finalSaveEntry(Entry entry) {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            // The creation time is set here at insert, and whatever the entry held before is
            // overwritten.
            entry.setCreated(ContextHelper.getCurrentTime());

            values.put(EntryRecord.COLUMN_NAME_LISTID, entry.getListid());
            // getDate() and getBegin() must be non-null here, because getTime() is called on them
            // directly.
            values.put(EntryRecord.COLUMN_NAME_DATE, entry.getDate().getTime());
            values.put(EntryRecord.COLUMN_NAME_CREATED, entry.getCreated().getTime());
            values.put(EntryRecord.COLUMN_NAME_BEGIN, entry.getBegin().getTime());

            // When end is null the column is left out of the insert and stays NULL, which the read
            // methods check with isNull.
            if(entry.getEnd() != null) {
                values.put(EntryRecord.COLUMN_NAME_END, entry.getEnd().getTime());
            }

            values.put(EntryRecord.COLUMN_NAME_PAUSE, entry.getPause());
            values.put(EntryRecord.COLUMN_NAME_HOURLYWAGE, entry.getHourlyWage());
            values.put(EntryRecord.COLUMN_NAME_FIXAMOUNT, entry.getFixAmount());
            values.put(EntryRecord.COLUMN_NAME_NOTE, entry.getNote());

            // The row id returned by insert, or -1 if the insert failed, becomes the entry's id.
            entry.setId(db.insert(EntryRecord.TABLE_NAME, null, values));

            db.close();

            return entry;
        }

        public Entry updateEntry(Entry entry) {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put(EntryRecord.COLUMN_NAME_LISTID, entry.getListid());
            values.put(EntryRecord.COLUMN_NAME_DATE, entry.getDate().getTime());
            // The update writes created back from the entry, so getCreated() must be non-null
            // here, unlike on insert where it is set first.
            values.put(EntryRecord.COLUMN_NAME_CREATED, entry.getCreated().getTime());
            values.put(EntryRecord.COLUMN_NAME_BEGIN, entry.getBegin().getTime());

            // When getEnd() is null the end column is left out of this update, so an end value
            // already stored in that row stays as it was.
            if(entry.getEnd() != null) {
                values.put(EntryRecord.COLUMN_NAME_END, entry.getEnd().getTime());
            }

            values.put(EntryRecord.COLUMN_NAME_PAUSE, entry.getPause());
            values.put(EntryRecord.COLUMN_NAME_HOURLYWAGE, entry.getHourlyWage());
            values.put(EntryRecord.COLUMN_NAME_FIXAMOUNT, entry.getFixAmount());
            values.put(EntryRecord.COLUMN_NAME_NOTE, entry.getNote());

            String selection = EntryRecord._ID + "=?";
            String[] selectionArgs = { String.valueOf(entry.getId()) };

            // Rows are matched by id only; if no row has that id, nothing changes and no error is
            // raised.
            db.update(
                    EntryRecord.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs
            );

            db.close();

            return entry;
        }

        public void deleteEntry(Entry entry) {

            SQLiteDatabase db = this.getWritableDatabase();

            String selection = EntryRecord._ID + "=?";
            String[] selectionArgs = { String.valueOf(entry.getId()) };

            db.delete(EntryRecord.TABLE_NAME, selection, selectionArgs);

            db.close();
        }

        /**
         * Counts entries across all lists, not just the current one.
         */
        public long getNumberOfEntries() {
            return this.getCountRows(EntryRecord.TABLE_NAME);
        }

        private long getCountRows(String tableName) {
            SQLiteDatabase db = this.getReadableDatabase();
            long result;

            // queryNumEntries runs a row count on the table, and the database is closed before the
            // count is returned.
            result = DatabaseUtils.queryNumEntries(db, tableName);
            db.close();
            return result;
        }
    }
}
