package Export;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import data.Entry;
import data.List;
import data.ListManager;
import data.SettingsManager;

import de.garbelio.meinezeit.R;

import helper.EntryHelper;
import helper.FormatHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes one list as a CSV file in the external storage root. Each call takes a new export number,
 * so repeated exports get distinct names while the stored counter keeps growing.
 */
public class CSVExport
{

    public static final String EXPORT_PREFIX = "TimesheetExport";
    public static final String FILE_TYPE = ".csv";

    /**
     * Returns the file name, or null when the file could not be written.
     */
    public static String export(long listId, Context context)
    {
        //get list and entries
        ListManager listManager = new ListManager(context);
        List list = listManager.getList(listId);
        ArrayList<Entry> entries = list.getEntries(context);
        //generate filename (Prefix Number .csv)
        String fileName = getExportName();

        //create exported file on external storage
        Log.e("mje", "before try");
        try
        {
            File outFile = new File(Environment.getExternalStorageDirectory(), fileName);
            FileWriter fileWriter = new FileWriter(outFile);
            BufferedWriter out = new BufferedWriter(fileWriter);
            Log.e("mje", "file is going here:" + outFile.getAbsolutePath());
            //set first line with headers
            String csvHeader = getHeader(context);
            out.write(csvHeader);
            //set one line for each entry with state 0
            for (Entry entry : entries)
            {
                // Only entries in state 0 are written; entries in any other state are left out of
                // the file.
                if(entry.getState() == 0)
                {
                    String csvValues = getValuesLine(entry);
                    out.write(csvValues);
                }
            }

            // Closing flushes the BufferedWriter; without it buffered lines may never reach the
            // file.
            out.close();
            Log.e("mje", "closed and saved");
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
            Log.e("mje", e1.getMessage());
            return null;
        }
        return  fileName;
    }

    //create and return export filename with increment
    // Prefix + Number + filetype (.csv)
    public static String getExportName()
    {
        SettingsManager sManager = SettingsManager.getInstance();
        int no = sManager.getInt("timesheetexportnumber", 0);
        sManager.putInt("timesheetexportnumber", no+1);
        return EXPORT_PREFIX + no + FILE_TYPE;
    }

    /**
     * Eleven quoted columns in the same order getValuesLine writes its values; change both
     * together. Every column here, including the last, ends with a comma.
     */
    public static String getHeader(Context context)
    {
        String csvHeader = "";

        //get string resources by id
        csvHeader += "\"" + context.getResources().getString(R.string.created) + "\",";
        csvHeader += "\"" + context.getResources().getString(R.string.date) + "\",";
        csvHeader += "\"" + context.getResources().getString(R.string.begin) + "\",";
        csvHeader += "\"" + context.getResources().getString(R.string.end) + "\",";
        csvHeader += "\"" + context.getResources().getString(R.string.pause) + "\",";
        csvHeader += "\"" + context.getResources().getString(R.string.worked) + "\",";
        csvHeader += "\"" + context.getResources().getString(R.string.hourly_wage) + "\",";
        csvHeader += "\"" + context.getResources().getString(R.string.amount) + "\",";
        csvHeader += "\"" + context.getResources().getString(R.string.fixamount) + "\",";
        csvHeader += "\"" + context.getResources().getString(R.string.total_earned) + "\",";
        csvHeader += "\"" + context.getResources().getString(R.string.note) + "\",";

        return csvHeader += "\n";
    }

    public static String getValuesLine(Entry entry)
    {
        String csvValues = FormatHelper.getFormattedCSVDate(entry.getCreated()) + ",";
        csvValues += FormatHelper.getFormattedCSVDate(entry.getDate()) + ",";
        csvValues += FormatHelper.getFormattedTime(entry.getBegin()) + ",";
        csvValues += FormatHelper.getFormattedTime(entry.getEnd()) + ",";
        csvValues += entry.getPauseInMinutes() + ",";
        csvValues += entry.getWorkedHours() + ",";
        csvValues += entry.getHourlyWage() + ",";
        csvValues += EntryHelper.getAmount(entry) + ",";
        csvValues += entry.getFixAmount() + ",";
        csvValues += EntryHelper.getTotalAmount(entry) + ",";
        // Line breaks are stripped from the note so each entry stays on a single CSV row; the note
        // is quoted, with its quotes doubled, so a comma in it starts no new column.
        csvValues += "\"" + entry.getNote().replace("\n", "").replace("\r", "").replace("\"", "\"\"") + "\"";

        return csvValues += "\n";
    }
}
