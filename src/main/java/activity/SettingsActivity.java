/*
 * Lets the user view and change display preferences kept in ContextHelper: 24-hour mode, date
 * format, time format, currency sign, and the sort order of lists and of entries. onCreate fills
 * each row's label from the stored value and wires a click on the row to a method that opens a
 * single-choice dialog preselected with the current setting. Each dialog callback writes the
 * chosen value to ContextHelper, refreshes that row's label and dismisses the dialog, while the
 * 24-hour switch writes its value directly on every change. Dialog item order and the
 * index-to-value mapping are coupled, so reordering an array means changing its callback and its
 * preselection too.
 */
package activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import de.garbelio.meinezeit.R;

import helper.ContextHelper;
import helper.CurrencyHelper;
import helper.FormatHelper;

public class SettingsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Each clickable row here is paired with the TextView in the same position in the next
     * declaration, which shows that row's current value.
     */
    private LinearLayout dateFormat, timeFormat, currency, listListOrder, entryListOrder;
    private TextView dateFormatDate, timeFormatTime, currencyInput, listListOrderInput, entryListOrderInput;
    private Switch twentyFourHourMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        this.toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        this.toolbar.setTitle(R.string.settings);


        this.twentyFourHourMode = findViewById(R.id.switch_mode_24h);
        // Set before the listener is attached, so restoring the stored state does not fire
        // setTwentyFourMode.
        this.twentyFourHourMode.setChecked(ContextHelper.is24HourMode());
        this.twentyFourHourMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTwentyFourMode(isChecked);
            }
        });

        this.dateFormat = findViewById(R.id.set_date_format);
            this.dateFormatDate = findViewById(R.id.input_date_format);
            // Preview of the current time formatted by the single-argument getFormattedDate;
            // setDateFormat refreshes it with the same call after a change.
            this.dateFormatDate.setText(FormatHelper.getFormattedDate(ContextHelper.getCurrentTime()));
        this.dateFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateFormat();
            }
        });

        this.timeFormat = findViewById(R.id.set_time_format);
            this.timeFormatTime = findViewById(R.id.input_time_format);
            // 9.25f is the same sample value setTimeFormat uses for its choices and for refreshing
            // this label.
            this.timeFormatTime.setText(FormatHelper.getViewTime(9.25f, this));
        this.timeFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTimeFormat();
            }
        });

        this.currency = findViewById(R.id.set_currency);
            this.currencyInput = findViewById(R.id.input_currency);
            this.currencyInput.setText(ContextHelper.getCurrency());
        this.currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrency();
            }
        });

        this.listListOrder = findViewById(R.id.set_list_list_order);
            this.listListOrderInput = findViewById(R.id.input_list_list_order);
            // Only two states exist: by name, or otherwise by creation date.
            this.listListOrderInput.setText(getResources().getString(
                    ContextHelper.isListListOrderByName() ? R.string.by_name : R.string.by_creation_date
            ));
        this.listListOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setListListOrder();
            }
        });

        this.entryListOrder = findViewById(R.id.set_entry_list_order);
            this.entryListOrderInput = findViewById(R.id.input_entry_list_order);
            // Only two states exist: by date, or otherwise by creation date.
            this.entryListOrderInput.setText(getResources().getString(
                    ContextHelper.isEntryListOrderByDate() ? R.string.by_date : R.string.by_creation_date
            ));
        this.entryListOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEntryListOrder();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Unlike the lists screen, home falls through to the superclass after finish, and
                // the superclass result is what is returned.
                finish();
                break;
            default:

        }

        return super.onOptionsItemSelected(item);
    }

    private void setDateFormat() {
        // Item 0 is the standard format and item 1 the EU format; both preview the current time.
        final String dates[] = {
                FormatHelper.getFormattedDate(ContextHelper.getCurrentTime(), FormatHelper.dateFormat),
                FormatHelper.getFormattedDate(ContextHelper.getCurrentTime(), FormatHelper.dateEUFormat),
        };

        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 1 turns EU format on and index 0 turns it off, e.g. picking the second
                // entry stores true.
                ContextHelper.setDateEUFormat((which != 0));

                dateFormatDate.setText(FormatHelper.getFormattedDate(ContextHelper.getCurrentTime()));
                dialog.dismiss();
            }
        };

        // Preselects 1 when EU format is stored, else 0, the same mapping the callback uses.
        new AlertDialog.Builder(this)
                .setTitle(R.string.date_format)
                .setSingleChoiceItems(dates, (!ContextHelper.isDateEUFormat() ? 0 : 1), dialogListener)
                .show();
    }

    private void setTimeFormat() {
        final String times[] = new String[] {
                FormatHelper.getViewHourMinutes(9.25f, this),
                FormatHelper.getViewHours(9.25f, this),
                FormatHelper.getViewMinutes(9.25f, this) };
        // Parallel to times: dialog index i stores timeFormatKeys[i], so both arrays must keep the
        // same order.
        final String timeFormatKeys[] = {FormatHelper.TIMEFORMAT_HOURMINUTES, FormatHelper.TIMEFORMAT_HOURS, FormatHelper.TIMEFORMAT_MINUTES};

        // Captured because inside the listener this refers to the anonymous class, not the
        // activity.
        final Context activity = this;

        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ContextHelper.setTimeFormat(timeFormatKeys[which]);

                timeFormatTime.setText(FormatHelper.getViewTime(9.25f, activity));
                dialog.dismiss();
            }
        };

        // Any stored value that is neither hours-minutes nor hours preselects index 2, the minutes
        // entry.
        int format = 0;

        if (FormatHelper.TIMEFORMAT_HOURMINUTES.equals(ContextHelper.getTimeFormat())) {
            format = 0;
        } else if (FormatHelper.TIMEFORMAT_HOURS.equals(ContextHelper.getTimeFormat())) {
            format = 1;
        } else {
            format = 2;
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.time_format)
                .setSingleChoiceItems(times, format, dialogListener)
                .show();
    }

    private void setCurrency() {
        final String currencies[] = new String[] {
                CurrencyHelper.CURRENCY_DOLLAR.getSign(),
                CurrencyHelper.CURRENCY_EURO.getSign(),
                CurrencyHelper.CURRENCY_POUND.getSign(),
                CurrencyHelper.CURRENCY_UNIVERSAL.getSign()
        };

        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the sign string itself rather than an index, so the label shows exactly
                // the chosen sign.
                ContextHelper.setCurrency(currencies[which]);

                currencyInput.setText(ContextHelper.getCurrency());
                dialog.dismiss();
            }
        };

        // Stays 0, the dollar sign, when the stored sign matches none of the four; if several
        // matched, the last would win because the loop does not stop early.
        int currentCurrency = 0;

        String currSign = ContextHelper.getCurrency();

        for (int i = 0; i < currencies.length; i++) {
            if (currencies[i].equals(currSign)) {
                currentCurrency = i;
            }
        }
        
        new AlertDialog.Builder(this)
                .setTitle(R.string.currency)
                .setSingleChoiceItems(currencies, currentCurrency, dialogListener)
                .show();
    }

    private void setListListOrder() {
        final String order[] = new String[] {
                getResources().getString(R.string.by_name),
                getResources().getString(R.string.by_creation_date)
        };

        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is by name, so which == 0 stores true and index 1 stores false.
                ContextHelper.setlistListOrderByName(which == 0);

                listListOrderInput.setText(order[which]);
                dialog.dismiss();
            }
        };

        new AlertDialog.Builder(this)
                .setTitle(R.string.list_list_order)
                .setSingleChoiceItems(order, (!ContextHelper.isListListOrderByName() ? 1 : 0), dialogListener)
                .show();
    }

    private void setEntryListOrder() {
        final String order[] = new String[] {
                getResources().getString(R.string.by_date),
                getResources().getString(R.string.by_creation_date)
        };

        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is by date, so which == 0 stores true and index 1 stores false.
                ContextHelper.setEntryListOrderByDate(which == 0);

                entryListOrderInput.setText(order[which]);
                dialog.dismiss();
            }
        };

        // Preselects 0 for by-date and 1 otherwise, matching the callback's mapping.
        new AlertDialog.Builder(this)
                .setTitle(R.string.entry_list_order)
                .setSingleChoiceItems(order, (!ContextHelper.isEntryListOrderByDate() ? 1 : 0), dialogListener)
                .show();
    }

    private void setTwentyFourMode(boolean isChecked) {
            // Runs on every switch change, so the stored mode follows the switch; no label needs
            // refreshing since the switch shows the state itself.
            ContextHelper.set24HourMode(isChecked);
    }
}
