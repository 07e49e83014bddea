/*
 * Runs the CSV and PDF exports from the launcher's menu and reads the written files back. Each
 * file is found through the toast that MainActivity shows, resolved under the external storage
 * directory. In the failure case the same toast carries the error text instead of a name.
 */
package Export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.MainActivity;
import activity.ScreenTest;
import android.os.Environment;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import de.garbelio.meinezeit.R;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExportTest extends ScreenTest {

    private File exportFromMenu(int item) {
        MainActivity main = launcher.get();
        shadowOf(main).clickMenuItem(item);
        return new File(Environment.getExternalStorageDirectory(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void csvHoldsTheHeaderAndEachFinishedEntry() throws Exception {
        startLauncher();
        addEntry("08:00", "16:30", "30", "12.50", "5", "Night, \"late\"\nshift");
        addEntry("09:00", "", "", "10", "", "open");

        File csv = exportFromMenu(R.id.menu_export_csv);
        assertEquals("TimesheetExport0.csv", csv.getName());
        List<String> lines = Files.readAllLines(csv.toPath());
        // The header plus one row: the entry without an end is left out.
        assertEquals(2, lines.size());
        assertEquals("\"created\",\"date\",\"begin\",\"end\",\"pause\",\"worked\",\"hourly wage\",\"amount\","
                + "\"fix amount\",\"total earned\",\"note\",", lines.get(0));
        // A limit of 11 keeps the commas inside the quoted note within the last field.
        String[] values = lines.get(1).split(",", 11);
        assertEquals(11, values.length);
        assertEquals("08:00", values[2]);
        assertEquals("16:30", values[3]);
        assertEquals("30", values[4]);
        // 08:00 to 16:30 is 8.5 h; less the 30 minute pause that gives 8.0. Then 8 × 12.50 =
        // 100.0, and adding the fix amount of 5 gives 105.0.
        assertEquals("8.0", values[5]);
        assertEquals("100.0", values[7]);
        assertEquals("105.0", values[9]);
        // Inner quotes are doubled and the field is quoted because of its comma. The line break is
        // gone, so the record stays on one line.
        assertEquals("\"Night, \"\"late\"\"shift\"", values[10]);
    }

    @Test
    public void pdfHoldsEveryEntryAndTheTotals() throws Exception {
        startLauncher();
        addEntry("08:00", "16:30", "30", "12.50", "5", "");
        addEntry("09:00", "", "", "10", "", "");
        // This first export takes number 0, so the PDF gets 1; one counter spans both formats.
        exportFromMenu(R.id.menu_export_csv);

        File pdf = exportFromMenu(R.id.menu_export_pdf);
        assertEquals("TimesheetExport1.pdf", pdf.getName());
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1).trim();
        assertTrue(text, text.startsWith(launcher.get().getString(R.string.default_list_name)));
        assertTrue(text, text.contains("Pause (min) Worked (h) Hourly wage Amount ($)"));
        assertTrue(text, text.contains("08:00 16:30 30 8.00 12.50 100.00 5.00 105.00"));
        // The open entry appears in the PDF, unlike in the CSV, with a 0 pause and zero amounts.
        assertTrue(text, text.contains("09:00 0 0.00 10.00 0.00 0.00 0.00"));
        assertTrue(text, text.endsWith("8.00 100.00 5.00 105.00"));
    }

    @Test
    public void anExportThatCannotBeWrittenIsReported() {
        startLauncher();
        // A directory already sits at each target name, so both writes fail.
        new File(Environment.getExternalStorageDirectory(), "TimesheetExport0.csv").mkdirs();
        new File(Environment.getExternalStorageDirectory(), "TimesheetExport1.pdf").mkdirs();

        // On failure the toast text is the error string, so the File built from it carries that
        // string as its name.
        assertEquals(launcher.get().getString(R.string.err_export_failed), exportFromMenu(R.id.menu_export_csv).getName());
        assertEquals(launcher.get().getString(R.string.err_export_failed), exportFromMenu(R.id.menu_export_pdf).getName());
    }
}
