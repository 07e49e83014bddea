/*
 * Form for creating a work-time entry, or for editing one passed in the intent as the serializable
 * extra "entry". onCreate wires the views, pre-fills today's date and the last saved hourly wage,
 * then overwrites the fields with a passed entry's values. Saving rebuilds an Entry from the
 * fields, and its state decides between an error toast and storing it through EntryManager.
 * Deleting asks for confirmation first. Both successful paths may show an interstitial ad and then
 * close the activity.
 */
package activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import data.Entry;
import data.EntryManager;
import data.SettingsManager;

import de.garbelio.meinezeit.R;

import fragment.FragmentTimeinput;

import helper.AdMobHelper;
import helper.CalcHelper;
import helper.ContextHelper;
import helper.FormatHelper;

import java.util.Calendar;

import listener.InfoButtonListener;

public class EntryActivity extends AppCompatActivity
{

    private View entryToolbar;
    private TextView buttonSave;
    private ImageButton buttonDelete;
    private FragmentTimeinput beginFragment;
    private FragmentTimeinput endFragment;
    private EditText inputDate;
    private EditText inputPause;
    private EditText inputHourlyWage;
    private EditText inputFixAmount;
    private EditText inputNote;
    private ImageButton infoButtonMoney;
    private ImageButton infoButtonNote;
    private ImageButton infoButtonPause;
    private ImageButton infoButtonTime;
    private EntryManager entryManager;
    private SettingsManager sManager;
    private InterstitialAd admobInterstitial;

    /**
     * The entry being edited, or null for a new one. Every save attempt replaces it with the
     * rebuilt entry, which carries the same id and creation time forward.
     */
    private Entry settedEntry;
    /**
     * Id passed to showDialog and matched in onCreateDialog.
     */
    private final int DATE_DIALOG_ID = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        // initActivity looks up views and fragments in the layout, so it must follow
        // setContentView; the code below relies on the fields it sets.
        initActivity();

        // Not focusable, so a tap opens the date picker instead of the keyboard.
        inputDate.setFocusable(false);
        inputDate.setText(FormatHelper.getFormattedDate(ContextHelper.getCurrentTime()));

        // Last wage stored by onAfterSaveEntry; an empty string means none was saved yet, and the
        // field stays blank.
        String hourlyWage = sManager.getString("HOURLYWAGE", "");
        if(!hourlyWage.equals(""))
        {
            inputHourlyWage.setText(hourlyWage);
        }


        Bundle extras = getIntent().getExtras();

        settedEntry = null;
        if (extras != null &&
                extras.containsKey("entry"))
        {
            settedEntry = (Entry) extras.getSerializable("entry");
        }

        // Runs after the defaults above so the passed entry's values override them.
        if (settedEntry != null)
        {
            setEntry(settedEntry);
        }
    }

    private void initActivity()
    {
        entryToolbar = findViewById(R.id.entry_toolbar);
        buttonSave = entryToolbar.findViewById(R.id.button_save_entry);
        buttonDelete = entryToolbar.findViewById(R.id.button_delete_entry);
        inputDate = findViewById(R.id.entry_input_date);
        inputPause = findViewById(R.id.entry_input_pause);
        inputHourlyWage = findViewById(R.id.entry_input_wage);
        inputFixAmount = findViewById(R.id.entry_input_addamount);
        inputNote = findViewById(R.id.entry_input_note);

        infoButtonMoney = findViewById(R.id.button_money_info);
        infoButtonNote = findViewById(R.id.button_note_info);
        infoButtonPause = findViewById(R.id.button_pause_info);
        infoButtonTime = findViewById(R.id.button_time_info);

        infoButtonMoney.setOnClickListener(new InfoButtonListener(R.string.info_money));
        infoButtonNote.setOnClickListener(new InfoButtonListener(R.string.info_note));
        infoButtonPause.setOnClickListener(new InfoButtonListener(R.string.info_pause));
        infoButtonTime.setOnClickListener(new InfoButtonListener(R.string.info_time));

        beginFragment = (FragmentTimeinput) getSupportFragmentManager().findFragmentById(R.id.fragment_timeinput_begin);
        endFragment = (FragmentTimeinput) getSupportFragmentManager().findFragmentById(R.id.fragment_timeinput_end);

        beginFragment.mainLabel.setText(R.string.begin);
        endFragment.mainLabel.setText(R.string.end);

        buttonSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onSaveEntry();
            }
        });
        buttonDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onDeleteEntry();
            }
        });

        inputDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDialog(DATE_DIALOG_ID);
            }
        });

        // sManager is set here, before onCreate reads the saved wage.
        sManager = SettingsManager.getInstance();
        entryManager = new EntryManager(this);


        // The ad is requested up front; it is only shown after a save or a delete.
        admobInterstitial = new InterstitialAd(this);
        admobInterstitial.setAdUnitId(getString(R.string.after_save_interstitial));
        AdMobHelper.requestNewInterstitial(admobInterstitial);
    }

    /**
     * Pause, wage, fixed amount and note are copied only when positive or non-empty. A wage of 0
     * therefore keeps the pre-filled wage instead of showing 0.
     */
    public void setEntry(Entry entry)
    {
        inputDate.setText(FormatHelper.getFormattedDate(entry.getDate()));
        beginFragment.setTime(FormatHelper.getFormattedTime(entry.getBegin()));
        if (entry.getEnd() != null)
            endFragment.setTime(FormatHelper.getFormattedTime(entry.getEnd()));

        if(entry.getPause() > 0)
        {
            inputPause.setText(String.valueOf(entry.getPauseInMinutes()));
        }

        if(entry.getHourlyWage() > 0)
        {
            inputHourlyWage.setText(FormatHelper.getViewDecimal(entry.getHourlyWage()));
        }
        if(entry.getFixAmount() > 0)
        {
            inputFixAmount.setText(FormatHelper.getViewDecimal(entry.getFixAmount()));
        }
        if(!entry.getNote().equals(""))
        {
            inputNote.setText(entry.getNote());
        }

        beginFragment.setTimeSetter(false);
        //end time setter only for entries in state 4
        endFragment.setTimeSetter(entry.getState() == 4);

    }


    /**
     * showDialog calls this only the first time an id is used; the Activity keeps the dialog for
     * later calls, so the picker is built once.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch (id)
        {
            case DATE_DIALOG_ID:
                dialog = getDatePickerDialog();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * The picker opens on the current date, not on the date in the field. monthOfYear arrives
     * zero-based, as DatePicker reports it, and goes to FormatHelper unchanged.
     */
    private Dialog getDatePickerDialog()
    {
        Calendar currentCalendar = Calendar.getInstance();

        return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth)
            {
                inputDate.setText(FormatHelper.getFormattedDate(year, monthOfYear, dayOfMonth));
            }
        }, currentCalendar.get(Calendar.YEAR),
                currentCalendar.get(Calendar.MONTH),
                currentCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The rebuilt entry's state decides the outcome. States 1, 2 and 3 each show one error toast
     * and leave the form open with its inputs intact. Any other state, 4 included, is saved.
     */
    private void onSaveEntry()
    {
        settedEntry = createEntry();

        switch (settedEntry.getState())
        {
            case 1:
                invalidNullTime();
                break;
            case 2:
                invalidTimeDiffer();
                break;
            case 3:
                invalidPause();
                break;
            default:
                saveEntry();
                break;
        }
    }

    /**
     * Keeps the id and creation time of the edited entry so that saving updates it. Empty number
     * fields become 0; other text is parsed as a float, so a pause of "30" is 30 minutes,
     * converted to milliseconds.
     */
    private Entry createEntry()
    {
        Entry entry = new Entry();
        if (settedEntry != null)
        {
            entry.setId(settedEntry.getId());
            entry.setCreated(settedEntry.getCreated());
        }
        entry.setDate(FormatHelper.getDate(inputDate.getText().toString()));
        entry.setBegin(beginFragment.getTime());
        entry.setEnd(endFragment.getTime());
        entry.setPause(inputPause.getText().toString().equals("")? 0f : CalcHelper.minutesToMilliseconds(Float.parseFloat(inputPause.getText().toString())));
        entry.setHourlyWage(inputHourlyWage.getText().toString().equals("")? 0f : Float.parseFloat(inputHourlyWage.getText().toString()));
        entry.setFixAmount(inputFixAmount.getText().toString().equals("")? 0f : Float.parseFloat(inputFixAmount.getText().toString()));
        entry.setNote(inputNote.getText().toString());
        return entry;
    }

    /**
     * Saves settedEntry as onSaveEntry left it, so this must only run after createEntry.
     */
    public void saveEntry()
    {
        entryManager.saveEntry(settedEntry);
        onAfterSaveEntry();
    }

    public void onAfterSaveEntry()
    {
        // Stores the wage as the next form's default, even when it is 0.
        sManager.putString("HOURLYWAGE", FormatHelper.getViewDecimal(settedEntry.getHourlyWage()));
        Toast.makeText(this, R.string.entry_saved, Toast.LENGTH_SHORT).show();
        showInterstitialAd();
        finish();
    }

    /**
     * The positive button runs deleteEntry; the negative one only closes the dialog.
     */
    private void onDeleteEntry()
    {
        new AlertDialog.Builder(this)
                .setMessage(R.string.delete_entry)
                .setPositiveButton(R.string.work_continue, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        deleteEntry();
                    }

                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .show();
    }

    private void deleteEntry()
    {
        // A new entry has nothing stored yet, so deleting it only closes the form, with the same
        // toast.
        if (settedEntry != null)
        {
            entryManager.deleteEntry(settedEntry);
        }
        onAfterDeleteEntry();

    }

    private void onAfterDeleteEntry()
    {
        Toast.makeText(this, R.string.entry_deleted, Toast.LENGTH_SHORT).show();
        showInterstitialAd();
        finish();
    }

    private void invalidNullTime()
    {
        Toast.makeText(this, R.string.err_invalid_null_time, Toast.LENGTH_LONG).show();
    }

    private void invalidTimeDiffer()
    {
        Toast.makeText(this, R.string.err_invalid_timediffer, Toast.LENGTH_LONG).show();
    }

    private void invalidPause()
    {
        Toast.makeText(this, R.string.err_invalid_pause, Toast.LENGTH_LONG).show();
    }

    /**
     * Skipped when ContextHelper.isNoAd is true; in both callers, finish() follows this call.
     */
    private void showInterstitialAd()
    {
        if(!ContextHelper.isNoAd(this))
        {
            admobInterstitial.show();
        }
    }



}
