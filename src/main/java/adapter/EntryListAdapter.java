/*
 * Shows a list of Entry objects as RecyclerView rows and adds one blank Entry to the end of that
 * list. Each row is inflated from entry_list_row and bound by the view holder. The holder blanks
 * the row when the entry's id is negative. Otherwise it fills in worked time, short date, note,
 * earned amount, fixed amount and weekday, and picks each colour from the sign of the value. Bound
 * rows get click listeners: a tap opens EntryOverviewActivity and a long press opens
 * EntryActivity, and both pass the entry as the "entry" extra.
 */
package adapter;

import activity.EntryActivity;
import activity.EntryOverviewActivity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import data.Entry;

import de.garbelio.meinezeit.R;

import helper.EntryHelper;
import helper.FormatHelper;

import java.util.Collections;
import java.util.List;

public class EntryListAdapter extends RecyclerView.Adapter<EntryListAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Only a default, because the constructor always replaces it with the caller's list.
     */
    private List<Entry> data = Collections.emptyList();

    public EntryListAdapter(Context context, List<Entry> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The caller's list is kept as it is, not copied, so the placeholder added below also
        // lands in the caller's list. That list must accept add(); an unmodifiable list such as
        // Collections.emptyList() throws.
        this.data = list;

        // A fake entry to be able to show the last 'entry'
        data.add(list.size(), new Entry());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row's layout parameters are applied.
        View view = inflater.inflate(R.layout.entry_list_row,parent,false);
        // The context goes into every holder for colour resources and for starting activities from
        // the click listeners.
        return new MyViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position goes along so initView can hide the separator line on the first row.
        holder.initView(data.get(position), position);
    }

    @Override
    public int getItemCount() {

        // The count includes the placeholder, so three stored entries give four rows.
        return data.size();
    }

    /**
     * Rows are recycled, so every view that initView changes for one entry must be set again for
     * the next entry or for the placeholder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private Context context;

        public MyViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
        }

        public void initView(Entry entry, int position) {

            // A negative id is what marks a row to be drawn blank instead of showing entry data.
            if (entry.getId() < 0) {
                invisibleView();
            } else {
                // A recycled row may have been the placeholder, so its views are shown again.
                for (int id : new int[]{R.id.entry_fixamount, R.id.entry_short_date, R.id.entry_note,
                        R.id.entry_money, R.id.entry_time, R.id.entry_weekday}) {
                    itemView.findViewById(id).setVisibility(View.VISIBLE);
                }
                // The separator line shows on every row except position 0. With rows 0, 1 and 2,
                // only rows 1 and 2 show it.
                itemView.findViewById(R.id.lineView).setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);

                String time = FormatHelper.getViewTime(entry.getWorkedHours(), context);
                String shortDate = FormatHelper.getFormattedShortDate(entry.getDate());
                ((TextView) itemView.findViewById(R.id.entry_time)).setText(time);
                ((TextView) itemView.findViewById(R.id.entry_short_date)).setText(shortDate);

                TextView noteView = itemView.findViewById(R.id.entry_note);
                // getNote() must not return null. An empty note clears the text and greys the view.
                noteView.setText(entry.getNote());
                if (!entry.getNote().equals("")) {
                    noteView.setTextColor(context.getResources().getColor(R.color.colorNote));
                } else {
                    noteView.setTextColor(context.getResources().getColor(R.color.colorPaleGrey));
                }

                // The displayed amount comes from EntryHelper.getAmount, not from a stored field;
                // the same call below picks its colour.
                String amount = FormatHelper.getViewAmount(EntryHelper.getAmount(entry));
                // The plus sign is always added, even for zero. A fixed amount of 0 is still shown
                // with "+" but in pale grey.
                String fixAmount = "+" + FormatHelper.getViewAmount(entry.getFixAmount());
                TextView amountView = itemView.findViewById(R.id.entry_money);

                // Only a positive amount gets the earned colour; zero and negative amounts are
                // greyed.
                if (EntryHelper.getAmount(entry) > 0) {
                    amountView.setTextColor(context.getResources().getColor(R.color.colorEarned));
                }else {
                    amountView.setTextColor(context.getResources().getColor(R.color.colorPaleGrey));
                }
                amountView.setText(amount);

                TextView fixAmountView = itemView.findViewById(R.id.entry_fixamount);
                fixAmountView.setText(fixAmount);

                // This test is the mirror of the amount check: zero or less is grey and only
                // positive values get the fixed-amount colour.
                if(entry.getFixAmount() <= 0) {
                    fixAmountView.setTextColor(context.getResources().getColor(R.color.colorPaleGrey));
                } else {
                    fixAmountView.setTextColor(context.getResources().getColor(R.color.colorFixAmount));
                }

                TextView weekDayView = itemView.findViewById(R.id.entry_weekday);
                weekDayView.setText(FormatHelper.getViewWeekDay(entry.getDate(), context));

                // The unready marker shows only when getState() returns exactly 4; any other state
                // hides it, which also resets a recycled row.
                itemView.findViewById(R.id.entry_unready).setVisibility(entry.getState() == 4 ? View.VISIBLE : View.INVISIBLE);

                // New listeners are set on every bind, replacing those of whatever entry this
                // recycled row showed before.
                itemView.setOnClickListener(new ItemClickListener(entry, context));
                itemView.setOnLongClickListener(new ItemLongClickListener(entry, context));
            }
        }

        /**
         * INVISIBLE rather than GONE keeps the placeholder row at full height while showing
         * nothing; a recycled row also loses the listeners of the entry it showed.
         */
        private void invisibleView() {
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
            itemView.findViewById(R.id.entry_unready).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.entry_fixamount).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.entry_short_date).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.entry_note).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.entry_money).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.entry_time).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.lineView).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.entry_weekday).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds the entry and context captured at bind time, so a tap always opens the entry the row
     * showed when it was last bound.
     */
    private class ItemClickListener implements View.OnClickListener {

        private Entry entry;
        private Context context;

        public ItemClickListener(Entry entry, Context context){
            this.context = context;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            Intent entryOverviewActivity = new Intent(this.context, EntryOverviewActivity.class);
            // Putting the entry into the Intent compiles only because Entry fits one of putExtra's
            // Serializable or Parcelable overloads.
            entryOverviewActivity.putExtra("entry", this.entry);
            context.startActivity(entryOverviewActivity);
        }
    }

    private class ItemLongClickListener implements View.OnLongClickListener {

        private Entry entry;
        private Context context;

        public ItemLongClickListener(Entry entry, Context context) {
            this.entry = entry;
            this.context = context;
        }

        @Override
        public boolean onLongClick(View view) {
            Intent entryActivity = new Intent(this.context, EntryActivity.class);
            entryActivity.putExtra("entry", this.entry);
            context.startActivity(entryActivity);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
}
