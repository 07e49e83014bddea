/*
 * Opens the SQLite file named by DATABASE_NAME at version 1 and holds the schema of two tables:
 * timed work entries, and the lists they belong to through their listid column. onCreate builds
 * both tables, and onUpgrade drops and rebuilds them. The two cursor getters give Helper the
 * lists, then the entries of one list. The cursors come from the helper's readable database, so
 * callers close each cursor and then the helper.
 */
package update;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Table names
    private static final String EINTRAG_TABLE = "eintraege";
    private static final String LIST_TABLE = "listen";
    // entry specific columns
    public static final String EINTRAG_ID = "_id";
    public static final String EINTRAG_DATUM = "datum";
    public static final String EINTRAG_BEGINN = "beginn";
    public static final String EINTRAG_ENDE = "ende";
    public static final String EINTRAG_STUNDEN = "stunden";
    public static final String EINTRAG_STATUS = "status";
    public static final String EINTRAG_LOHN = "lohn";
    public static final String EINTRAG_STDLOHN = "stdlohn";
    public static final String EINTRAG_PAUSE = "pause";
    public static final String EINTRAG_NOTIZ = "notiz";
    public static final String EINTRAG_LISTID = "listid";
    // list specific columns
    public static final String LIST_ID = "_id";
    /**
     * The column name is quoted in onCreate because DESC is an SQL keyword. The queries here ask
     * for all columns, so they never need to quote it.
     */
    public static final String LIST_DESC = "desc";

    private static final int DATABASE_VERSION = 1;

    // Name der Datenbankdatei
    private static final String DATABASE_NAME = "eintraege4.db";
    
    // Verzeichnis "ImportExport" auf dem externen Speicher
    protected static final File DATABASE_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "ImportExport");

    /**
     * Erzeugt den Helper fuer die alte Datenbank.
     * 
     * @param context
     *          Kontext, ueber den auf die Datenbank zugegriffen wird.
     */    
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createdb =
            "CREATE TABLE " + EINTRAG_TABLE + " ("
                    + "_id INTEGER PRIMARY KEY"
                    + ", datum TEXT"
                    + ", beginn INTEGER"
                    + ", ende INTEGER"
                    + ", stunden INTEGER"
                    + ", status INTEGER"
                    + ",lohn REAL"
                    + ", stdlohn REAL"
                    + ", pause INTEGER"
                    + ", notiz TEXT"
                    + ", listid INTEGER"
                    + ")";
        db.execSQL(createdb);
        // Without the quotes around desc, this CREATE statement would fail.
        db.execSQL("CREATE TABLE " + LIST_TABLE + " (_id INTEGER PRIMARY KEY, \"desc\" TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping both tables deletes every stored row before onCreate runs again. This only
        // happens if DATABASE_VERSION is raised above the version stored in the file.
        db.execSQL("DROP TABLE IF EXISTS " + EINTRAG_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + LIST_TABLE);
        this.onCreate(db);
    }

    /**
     * Returns every column of every list row in no set order. If there are no lists, the cursor
     * has no rows.
     */
    public Cursor getListsCursor() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query(LIST_TABLE, null, null, null, null, null, null);
    }

    public Cursor getEntriesCursor(long listId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The list id is bound as a string argument. An id with no matching entries gives an empty
        // cursor, not null.
        return db.query(EINTRAG_TABLE, null, EINTRAG_LISTID + "=?", new String[]{String.valueOf(listId)}, null, null, null);
    }
}
