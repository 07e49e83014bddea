/*
 * A fragment for entering a clock time. The main button opens a time picker seeded with the
 * current time and the 24-hour setting, and the other button fills in the current time. Both write
 * a formatted string into the time field. Callers read it back through getTime, which parses that
 * same string, and can hide the now button with setTimeSetter. The public view fields are assigned
 * only in onCreateView, so setTime, getTime and setTimeSetter must run after the view exists.
 */
package fragment;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import de.garbelio.meinezeit.R;

import helper.ContextHelper;
import helper.FormatHelper;

import java.util.Date;

public class FragmentTimeinput extends Fragment
{
    public ImageView mainButton;
    public ImageButton setTimeButton;
    public TextView mainLabel;
    public EditText timeLabel;
    public EditText clockLabel;

    public FragmentTimeinput()
    {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fragmentView = inflater.inflate(R.layout.fragment_timeinput, container, false);
        mainButton = fragmentView.findViewById(R.id.button_main);
        setTimeButton = fragmentView.findViewById(R.id.button_set_time);
        mainLabel = fragmentView.findViewById(R.id.textViewLabel);
        timeLabel = fragmentView.findViewById(R.id.textViewTime);
        clockLabel = fragmentView.findViewById(R.id.textViewOClock);
        clockLabel.setText(getText(R.string.oclock));

        mainButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                showTimePickerDialog();
            }
        });

        setTimeButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                setTimeToNow();
            }
        });

        return fragmentView;
    }

    private void showTimePickerDialog()
    {
        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener()
        {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute)
            {
                // Hour and minute are read from the picker view. FormatHelper renders them in the
                // current 12- or 24-hour format, so the text matches what getTime later parses.
                setTime(FormatHelper.getFormattedTime(view.getCurrentHour(), view.getCurrentMinute()));
            }
        };

        Date time = ContextHelper.getCurrentTime();
        // Date.getHours gives 0 to 23, the range TimePickerDialog takes whichever display mode is
        // passed.
        TimePickerDialog td = new TimePickerDialog(getActivity(), timeSetListener, time.getHours(), time.getMinutes(), ContextHelper.is24HourMode());
        td.show();
    }

    private void setTimeToNow()
    {
        setTime(FormatHelper.getFormattedTime(ContextHelper.getCurrentTime()));
    }

    public void setTime(String time)
    {
        timeLabel.setText(time);
    }

    public Date getTime()
    {
        // An empty field yields null. Any other text that fails to parse becomes the current time
        // inside FormatHelper.getTime.
        return timeLabel.getText().toString().equals("") ? null : FormatHelper.getTime(timeLabel.getText().toString());
    }

    public void setTimeSetter(boolean value)
    {
        // INVISIBLE keeps the button's layout space, so the neighbouring views do not shift.
        setTimeButton.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
    }

}
