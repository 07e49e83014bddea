/*
 * Counts interstitial shows by the InterstitialAd log lines that contain "would show". Checks that
 * saving entries and deleting a list trigger a show, and that the no-ad setting stops them.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.google.android.gms.ads.InterstitialAd;

import de.garbelio.meinezeit.R;
import helper.ContextHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdTest extends ScreenTest {

    private static long shown() {
        return ShadowLog.getLogsForTag(InterstitialAd.TAG).stream().filter(l -> l.msg.contains("would show")).count();
    }

    @Test
    public void interstitialShowsOnlyPastSixEntriesAndWithoutNoAd() {
        startLauncher();
        for (int i = 0; i < 6; i++) {
            addEntry("08:00", "09:00", "", "10", "", "");
        }
        assertEquals(0, shown());
        // The tag has logged at least six lines, and none of them is a show.
        assertTrue(ShadowLog.getLogsForTag(InterstitialAd.TAG).size() >= 6);
        addEntry("08:00", "09:00", "", "10", "", "");
        // The seventh save is the first one that shows an ad.
        assertEquals(1, shown());

        // deleting a list shows one too
        shadowOf(launcher.get()).clickMenuItem(R.id.menu_lists);
        ListsActivity lists = next(launcher.get(), ListsActivity.class);
        lists.findViewById(R.id.add_list).performClick();
        answer("Empty", DialogInterface.BUTTON_POSITIVE);
        row(lists, R.id.list_recycler, 0).performLongClick();
        answer("", DialogInterface.BUTTON_NEUTRAL);
        confirm();
        assertEquals(2, shown());

        ContextHelper.setNoAd(true);
        addEntry("08:00", "09:00", "", "10", "", "");
        // With no-ad set, a further save leaves the count at 2.
        assertEquals(2, shown());
    }
}
