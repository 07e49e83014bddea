/*
 * Renders one list's entries as a landscape A4 PDF in the root of external storage and returns the
 * new file name, or null when writing fails. export first reserves a numbered name. createPdf then
 * loads the list and writes a title block and a nine-column table. Its header, entry rows and
 * totals footer are filled by the helper methods in that order. Each helper appends cells left to
 * right, so every row must get exactly nine cells to keep the columns aligned. The export counter
 * in SettingsManager is the only state kept between calls.
 */
package Export;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import data.Entry;
import data.List;
import data.ListManager;
import data.SettingsManager;

import de.garbelio.meinezeit.R;

import helper.ContextHelper;
import helper.FormatHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class PDFExport
{


    /**
     * Same prefix and settings key as the CSV export, so both formats share one counter and differ
     * only in extension.
     */
    public static final String EXPORT_PREFIX = "TimesheetExport";
    public static final String FILE_TYPE = ".pdf";
    public static String export(long listId, Context context)
    {
        // The counter advances before anything is written, so an export that fails still uses up
        // its number.
        String fileName = getExportName();
        File outFile = new File(Environment.getExternalStorageDirectory(), fileName);
        Log.e("mje", "file is going here:" + outFile.getAbsolutePath());
        try
        {
            // Exceptions from createPdf end here; null tells the caller that nothing was written.
            createPdf(listId, outFile.getAbsolutePath(), context);
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        } catch (DocumentException e)
        {
            e.printStackTrace();
            return null;
        }

        return fileName;
    }
    /**
     * Throws rather than catches, so export can turn any I/O or iText failure into its null
     * result. The FileOutputStream creates or truncates the file at dest before any content
     * exists.
     */
    public static void createPdf(long listId, String dest, Context context) throws IOException, DocumentException
    {
        //get list and entries
        ListManager listManager = new ListManager(context);
        List list = listManager.getList(listId);
        ArrayList<Entry> entries = list.getEntries(context);

        Document document = new Document(PageSize.A4.rotate());
        PdfWriter.getInstance(document, new FileOutputStream(dest));
        document.open();

        setDocumentHeader(document, list);

        //Table
        PdfPTable table = new PdfPTable(9);
        // Relative widths summing to 18: the date column gets 4/18 of the page, begin and end 1/18
        // each, and the six numeric columns 2/18 each.
        table.setWidths(new int[]{4, 1, 1, 2, 2, 2, 2, 2, 2});
        table.setWidthPercentage(100);
        table.setPaddingTop(500);

        // Cells fill the table row by row, so this call order fixes the row order: one header row,
        // one row per entry, then the totals row.
        setTableHeader(table, context);
        setEntryLines(table, entries);
        setTableFooter(table, context, list);

        document.add(table);
        document.close();
    }

    /**
     * Reads the counter, stores it plus one and builds the name from the old value. With 3 stored,
     * this returns TimesheetExport3.pdf and leaves 4 behind; a missing key counts as 0.
     */
    public static String getExportName()
    {
        SettingsManager sManager = SettingsManager.getInstance();
        int no = sManager.getInt("timesheetexportnumber", 0);
        sManager.putInt("timesheetexportnumber", no+1);
        return EXPORT_PREFIX + no + FILE_TYPE;
    }

    /**
     * Borderless two-column block: the list title on the left, today's date on the right, then a
     * row of two blank cells as spacing above the data table.
     */
    public static void setDocumentHeader(Document document, List list) throws DocumentException
    {
        //tableHeader
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        //listname
        Paragraph title = new Paragraph(list.getTitle());
        title.setAlignment(Element.ALIGN_LEFT);
        //date
        Date today = new Date();
        Paragraph currentDate = new Paragraph(FormatHelper.getFormattedDate(today));
        currentDate.setAlignment(Element.ALIGN_RIGHT);

        table.addCell(title);
        table.addCell(currentDate);
        table.addCell(" ");
        table.addCell(" ");

        document.add(table);
    }


    public static void setTableHeader(PdfPTable table, Context context)
    {
        setHeaderCell(table, context, R.string.date);
        setHeaderCell(table, context, R.string.begin);
        setHeaderCell(table, context, R.string.end);
        setHeaderCell(table, context, R.string.pause);
        setHeaderCell(table, context, R.string.worked);
        setHeaderCell(table, context, R.string.hourly_wage);
        setHeaderCell(table, context, R.string.amount);
        setHeaderCell(table, context, R.string.fixamount);
        setHeaderCell(table, context, R.string.total_earned);
    }

    /**
     * Resolves the label, appends a unit in parentheses for the money, pause and worked columns,
     * and adds the result in bold; ids outside the switch keep the bare label.
     */
    public static void setHeaderCell(PdfPTable table, Context context, int resource)
    {
        String title = context.getResources().getString(resource);
        switch (resource)
        {
            case R.string.amount:
            case R.string.fixamount:
            case R.string.hourly_wage:
            case R.string.total_earned:
                title += " (" + ContextHelper.getCurrency() + ")";
                break;
            case R.string.pause:
                title += " (" + context.getResources().getString(R.string.min) + ")";
                break;
            case R.string.worked:
                title += " (" + context.getResources().getString(R.string.hour_short) + ")";
                break;
        }
        Font boldFont = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
        // Upper-cases only the first character of the final title, so the label must not be empty.
        table.addCell(new Paragraph(Character.toUpperCase(title.charAt(0)) + title.substring(1), boldFont));
    }

    /**
     * Adds nine cells per entry in header order, writing every entry whatever its state. An entry
     * without an end time gets an empty end cell instead of a formatted time.
     */
    public static void setEntryLines(PdfPTable table, ArrayList<Entry> entries)
    {
        for (Entry entry : entries)
        {
            setEntryCell(table, FormatHelper.getFormattedDate(entry.getDate()));
            setEntryCell(table, FormatHelper.getFormattedTime(entry.getBegin()));
            setEntryCell(table, entry.getEnd() != null ? FormatHelper.getFormattedTime(entry.getEnd()) : "");
            setEntryCell(table, String.valueOf(entry.getPauseInMinutes()));
            setEntryCell(table, FormatHelper.getViewDecimal(entry.getWorkedHours()));
            setEntryCell(table, FormatHelper.getViewDecimal(entry.getHourlyWage()));
            setEntryCell(table, FormatHelper.getViewDecimal(entry.getAmount()));
            setEntryCell(table, FormatHelper.getViewDecimal(entry.getFixAmount()));
            setEntryCell(table, FormatHelper.getViewDecimal(entry.getTotalAmount()));
        }
    }

    public static void setEntryCell(PdfPTable table, String value)
    {
        Font font = new Font(Font.FontFamily.HELVETICA, 12);
        table.addCell(new Paragraph(value, font));
    }

    /**
     * Nine bold cells under the header: blanks under date, begin, end and pause, then total worked
     * hours, a blank under hourly wage, and the earned, fixed and total sums. The sums come from
     * List itself, not from the rows added above.
     */
    public static void setTableFooter(PdfPTable table, Context context, List list)
    {
        setTableFooterCell(table, " ");
        setTableFooterCell(table, " ");
        setTableFooterCell(table, " ");
        setTableFooterCell(table, " ");
        setTableFooterCell(table, FormatHelper.getViewDecimal(list.getTotalWorked(context)));
        setTableFooterCell(table, " ");
        setTableFooterCell(table, FormatHelper.getViewDecimal(list.getEarnedSum(context)));
        setTableFooterCell(table, FormatHelper.getViewDecimal(list.getFixAmountSum(context)));
        setTableFooterCell(table, FormatHelper.getViewDecimal(list.getTotalEarnedSum(context)));
    }

    public static void setTableFooterCell(PdfPTable table, String value)
    {
        Font boldFont = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
        table.addCell(new Paragraph(value, boldFont));
    }
}
