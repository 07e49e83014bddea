/*
 * Read-only view of one entry passed as the serializable extra "entry", with info buttons, a close
 * button and an edit button that hands the same entry to EntryActivity. onCreate must read the
 * entry before initActivity, since initActivity ends by filling the views from it.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import data.Entry;

import de.garbelio.meinezeit.R;

import helper.EntryHelper;
import helper.FormatHelper;

import listener.InfoButtonListener;

public class EntryOverviewActivity extends AppCompatActivity
{

    private View overviewToolbar;
    private ImageButton closeButton;
    private FloatingActionButton editEntry;
    private ImageButton infoButtonMoney;
    private ImageButton infoButtonNote;
    private ImageButton infoButtonPause;
    private ImageButton infoButtonTime;
    private Entry currentEntry;
    private TextView date;
    private TextView time;
    private TextView pause;
    private TextView note;
    private TextView hour;
    private TextView hourlyWage;
    private TextView fixAmount;
    private TextView totalAmount;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_overview);

        // getExtras() is used without a null check, so the activity must be started with extras
        // containing "entry".
        currentEntry = (Entry)getIntent().getExtras().getSerializable("entry");
        initActivity();
    }

    private void initActivity()
    {
        overviewToolbar = findViewById(R.id.entry_toolbar);
        closeButton = overviewToolbar.findViewById(R.id.button_close);

        // Closing only finishes the activity; nothing is saved from this screen.
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        date = findViewById(R.id.entry_overview_date);
        time = findViewById(R.id.entry_overview_time);
        pause = findViewById(R.id.entry_overview_pause);
        note = findViewById(R.id.entry_overview_note);
        hour = findViewById(R.id.entry_overview_hour);
        hourlyWage = findViewById(R.id.entry_overview_hourly_wage);
        fixAmount = findViewById(R.id.entry_overview_fix_amount);
        totalAmount = findViewById(R.id.entry_overview_total);

        infoButtonMoney = findViewById(R.id.button_money_info);
        infoButtonNote = findViewById(R.id.button_note_info);
        infoButtonPause = findViewById(R.id.button_pause_info);
        infoButtonTime = findViewById(R.id.button_time_info);

        infoButtonMoney.setOnClickListener(new InfoButtonListener(R.string.info_money));
        infoButtonNote.setOnClickListener(new InfoButtonListener(R.string.info_note));
        infoButtonPause.setOnClickListener(new InfoButtonListener(R.string.info_pause));
        infoButtonTime.setOnClickListener(new InfoButtonListener(R.string.info_time));

        editEntry = findViewById(R.id.button_edit);

        editEntry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onEditEntry();
            }
        });
        setEntry();

    }
    /**
     * Calling finish() after starting the editor closes this screen, so leaving the editor does
     * not return to a view still showing the values from before the edit.
     */
    private void onEditEntry()
    {
        Intent entryActivity = new Intent(this, EntryActivity.class);
        entryActivity.putExtra("entry", currentEntry);
        startActivity(entryActivity);
        finish();
    }
    /**
     * Lays the figures out as a calculation: the worked hours followed by " * ", the hourly wage,
     * the fixed amount with a leading "+", and the total from EntryHelper.
     */
    private void setEntry()
    {
        date.setText(FormatHelper.getFormattedDate(currentEntry.getDate()));
        String timeText = FormatHelper.getFormattedTime(currentEntry.getBegin()) + " - ";
        // Without an end time the range stays open: the begin time followed by " - " and nothing
        // after it.
        if(currentEntry.getEnd() != null)
        {
            timeText +=  FormatHelper.getFormattedTime(currentEntry.getEnd());
        }
        time.setText(timeText);

        pause.setText(FormatHelper.getViewPause(currentEntry.getPause(), this));
        note.setText(currentEntry.getNote());
        hour.setText(FormatHelper.getViewHoursShort(currentEntry.getWorkedHours(), this) + " * ");
        hourlyWage.setText(FormatHelper.getViewAmount(currentEntry.getHourlyWage()));
        fixAmount.setText("+"+FormatHelper.getViewAmount(currentEntry.getFixAmount()));
        totalAmount.setText(FormatHelper.getViewAmount(EntryHelper.getTotalAmount(currentEntry)));
    }


}
