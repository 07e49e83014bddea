/*
 * Shows saved lists as RecyclerView rows with title, creation date, earned sum and fixed-amount
 * sum, and highlights the list that ListManager reports as current. A tap stores that list's id
 * through ContextHelper.setCurrentListId and then asks the hosting ListsActivity to sync its view.
 * A long press opens a dialog built in code where the title can be edited. Saving goes to
 * ListsActivity.saveList and deleting goes to ListsActivity.onDeleteList. The click paths cast
 * either the adapter's context or the row's context to ListsActivity, so the adapter must be
 * created with that activity and shown inside it.
 */
package adapter;

import activity.ListsActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import data.ListManager;

import de.garbelio.meinezeit.R;

import helper.ContextHelper;
import helper.FormatHelper;

import java.util.Collections;
import java.util.List;

public class ListListAdapter extends RecyclerView.Adapter<ListListAdapter.ListViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Only a default, because the constructor always replaces it with the lists it is given.
     */
    private List<data.List> data = Collections.emptyList();
    /**
     * Created once per adapter and asked for the current list on every bind through isInUse.
     */
    private ListManager listManager;

    public ListListAdapter(Context context, List<data.List> lists) {
        this.data = lists;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listManager = new ListManager(context);
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.list_list_row, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {

        holder.initView(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private boolean isInUse(data.List list) {
        // Relies on data.List.equals to match the bound list against the current one; a null
        // current list simply never matches.
        return list.equals(listManager.getCurrentList());
    }

    protected class ListViewHolder extends RecyclerView.ViewHolder {

        public ListViewHolder(View view) {
            super(view);
        }

        public void initView(data.List list, int position) {
            TextView title = itemView.findViewById(R.id.list_title);
            TextView created = itemView.findViewById(R.id.list_created);
            TextView amountView = itemView.findViewById(R.id.list_money);
            TextView fixAmountView = itemView.findViewById(R.id.list_fixamount);

            // Hides the divider under the last row only. With three lists, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == (getItemCount()-1)) {
                itemView.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
            } else {
                itemView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }

            title.setText(list.getTitle());
            created.setText(FormatHelper.getFormattedDate(list.getCreated()));

            // The non-current branch clears the background so a recycled row that was highlighted
            // before does not stay grey.
            if(isInUse(list)) {
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.colorTransGrey));
            } else {
                itemView.setBackground(null);
            }

            // Both sums are computed fresh on every bind from the list, using the row's context.
            float amount = list.getEarnedSum(itemView.getContext());
            float fixAmount = list.getFixAmountSum(itemView.getContext());
            String amountText = FormatHelper.getViewAmount(amount);
            // The plus sign is always added, so a fixed sum of 0 still shows with "+" and in pale
            // grey.
            String fixAmountText = "+" + FormatHelper.getViewAmount(fixAmount);
            amountView.setText(amountText);
            fixAmountView.setText(fixAmountText);

            // Positive sums take their colours and zero or negative sums are greyed, the same rule
            // EntryListAdapter uses for single entries.
            amountView.setTextColor((amount > 0)
                    ? itemView.getResources().getColor(R.color.colorEarned)
                    : itemView.getResources().getColor(R.color.colorPaleGrey));

            fixAmountView.setTextColor((fixAmount > 0)
                    ? itemView.getResources().getColor(R.color.colorFixAmount)
                    : itemView.getResources().getColor(R.color.colorPaleGrey));

            // Listeners are replaced on every bind so a recycled row acts on the list it now
            // shows.
            itemView.setOnLongClickListener(new ListLongClickListener(list));
            itemView.setOnClickListener(new ListClickListener(list));
        }
    }

    private class ListClickListener implements View.OnClickListener {

        private data.List list;

        public ListClickListener(data.List list) {
            this.list = list;
        }

        @Override
        public void onClick(View view) {
            // The id is stored before syncView so the refresh already sees the new current list
            // and moves the highlight.
            ContextHelper.setCurrentListId(this.list.getId());

            // Casting the row's context to ListsActivity throws ClassCastException if the adapter
            // is shown in any other activity.
            ListsActivity listsActivity = (ListsActivity) view.getContext();
            listsActivity.syncView();
        }
    }

    private class ListLongClickListener implements View.OnLongClickListener{

        private data.List list;

        public ListLongClickListener(data.List list) {
            this.list = list;
        }

        @Override
        public boolean onLongClick(View view) {

            // The dialog content is built in code: a vertical LinearLayout holding one EditText
            // that fills the width.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            LinearLayout mainLayout = new LinearLayout(view.getContext());
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layOutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // setMargins takes pixels: 50 on the left, top and right and none at the bottom, so
            // the visible gap changes with screen density.
            layOutparams.setMargins(50,50,50,0);

            EditText listName = new EditText(view.getContext());

            mainLayout.addView(listName, layOutparams);
            builder.setView(mainLayout);

            listName.setInputType(InputType.TYPE_CLASS_TEXT);
            // The field is prefilled with the current title, and selectAll after show() lets
            // typing replace it in one step.
            listName.setText(this.list.getTitle());

            // Save and delete receive the adapter's context, not the row's, and later cast it to
            // ListsActivity.
            builder.setPositiveButton(R.string.save,
                    new SaveButtonListener(context, this.list, listName));

            // A null listener leaves Cancel to just close the dialog.
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setNeutralButton(R.string.delete,
                    new DeleteButtonListener(context, this.list));

            builder.show();
            listName.selectAll();

            return true;
        }
    }

    /**
     * Holds the list and the edit field so the title can be read only when Save is pressed, not
     * when the dialog opens.
     */
    private class SaveButtonListener implements DialogInterface.OnClickListener {

        private Context context;
        private data.List list;
        private TextView listName;

        public SaveButtonListener(Context context, data.List list, TextView listName) {
            this.context = context;
            this.list = list;
            this.listName = listName;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // An empty name saves nothing. Otherwise the new title is written into the same list
            // object the adapter holds, and that object is passed to saveList.
            if (!this.listName.getText().toString().equals("")) {
                this.list.setTitle(this.listName.getText().toString());
                ((ListsActivity) this.context).saveList(this.list);
                dialogInterface.dismiss();
            }
        }
    }

    private class DeleteButtonListener implements DialogInterface.OnClickListener {

        private Context context;
        private data.List list;

        public DeleteButtonListener(Context context, data.List list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Deletion is left entirely to ListsActivity.onDeleteList with the list that was
         * long-pressed.
         */
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            ((ListsActivity)context).onDeleteList(this.list);
        }
    }
}
