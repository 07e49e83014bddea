/*
 * Base for the screen tests. It keeps the launcher's controller and follows each intent a screen
 * starts into a new Robolectric activity. Its helpers type into fields, answer dialogs and lay out
 * recycler views so their rows exist. Helpers that leave a screen and come back call
 * backToLauncher, so MainActivity's onResume rebuilds its list before the next check. The dialog
 * helpers idle the main looper afterwards, so posted work finishes before any assertion.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import de.garbelio.meinezeit.R;
import fragment.FragmentTimeinput;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app from its launcher as a user would: screens are opened through the intents that
 * the app itself starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * Set by startLauncher; the other instance helpers assume it has already run.
     */
    protected ActivityController<MainActivity> launcher;

    protected MainActivity startLauncher() {
        // setup runs create, start and resume, so the first syncView has already filled the list.
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        return launcher.get();
    }

    /** Comes back to the launcher from another screen. */
    protected MainActivity backToLauncher() {
        // Pause followed by resume fires onResume, which re-reads the current list and rebuilds
        // the adapter.
        return launcher.pause().resume().get();
    }

    /** Opens the screen that the given one has just started. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the queue of started intents, so a second call returns the next one
        // or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built with that exact intent, so its extras arrive as the app sent them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Writes straight into the time fragment's label, with no picker involved. An empty string
     * leaves the time unset, as the open-entry tests rely on.
     */
    protected static void typeTime(EntryActivity activity, int fragmentId, String time) {
        ((FragmentTimeinput) activity.getSupportFragmentManager().findFragmentById(fragmentId)).timeLabel.setText(time);
    }

    /** Opens the editor through the launcher's add button and fills it in. */
    protected EntryActivity fillEntry(String begin, String end, String pause, String wage, String fix, String note) {
        launcher.get().findViewById(R.id.add_entry).performClick();
        EntryActivity editor = next(launcher.get(), EntryActivity.class);
        typeTime(editor, R.id.fragment_timeinput_begin, begin);
        typeTime(editor, R.id.fragment_timeinput_end, end);
        type(editor, R.id.entry_input_pause, pause);
        type(editor, R.id.entry_input_wage, wage);
        type(editor, R.id.entry_input_addamount, fix);
        type(editor, R.id.entry_input_note, note);
        return editor;
    }

    /** Saves the editor and comes back to the launcher. */
    protected EntryActivity save(EntryActivity editor) {
        // Runs the editor's own save handler. backToLauncher then makes the launcher show the
        // result, whether or not the save succeeded.
        editor.findViewById(R.id.button_save_entry).performClick();
        backToLauncher();
        return editor;
    }

    protected EntryActivity addEntry(String begin, String end, String pause, String wage, String fix, String note) {
        return save(fillEntry(begin, end, pause, wage, fix, note));
    }

    /** Types into the latest platform dialog's field and presses one of its buttons. */
    protected static void answer(String text, int button) {
        // Takes the latest platform AlertDialog; the first child of its custom view must be the
        // text field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(text);
        dialog.getButton(button).performClick();
        // Runs whatever the click posted to the main thread before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    /** Confirms the latest support dialog. */
    protected static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the toolbar's back arrow. */
    protected static void tapBackArrow(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton child is clicked, which includes the navigation arrow.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    protected static RecyclerView recycler(Activity activity, int id) {
        RecyclerView recycler = activity.findViewById(id);
        // A fixed 1080 × 1920 measure and layout make the RecyclerView create and bind its visible
        // rows; without it no view holder exists for any position.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        return recycler;
    }

    protected static View row(Activity activity, int recyclerId, int position) {
        // Only positions laid out within that 1080 × 1920 area have a holder.
        return recycler(activity, recyclerId).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds one row view to the given positions in turn, as scrolling recycles it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static RecyclerView.ViewHolder bind(RecyclerView.ViewHolder holder, Activity activity, int recyclerId, int... positions) {
        RecyclerView recycler = recycler(activity, recyclerId);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // A null holder makes a fresh one of view type 0. Passing an earlier holder rebinds the
        // same views, as scrolling would.
        RecyclerView.ViewHolder row = holder != null ? holder : adapter.createViewHolder(recycler, 0);
        for (int position : positions) {
            adapter.bindViewHolder(row, position);
        }
        return row;
    }
}
