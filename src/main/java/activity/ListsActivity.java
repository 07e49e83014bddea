/*
 * Shows the stored lists in a vertical RecyclerView and lets the user add or delete them, with the
 * ListManager as the source of all data. Adding goes through a name dialog, then saveList, then
 * onAfterSaveList, which marks the saved list as current and rebuilds the recycler. Deleting goes
 * through a yes/no confirmation, then deleteList, then onAfterDeleteList, which rebuilds the
 * recycler and may show an interstitial ad. The interstitial is requested once in onCreate and
 * requested again each time one is shown.
 */
package activity;

import adapter.ListListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import data.List;
import data.ListManager;

import de.garbelio.meinezeit.R;

import helper.AdMobHelper;
import helper.ContextHelper;

public class ListsActivity extends AppCompatActivity {

    /**
     * Created in onCreate before the recycler is filled, since getData reads from it; every load,
     * save and delete in this screen goes through this instance.
     */
    private ListManager listManager;

    private Toolbar toolbar;
    private FloatingActionButton addList;

    private RecyclerView recyclerView;

    private InterstitialAd admobInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lists);

        // init list manager
        this.listManager = new ListManager(this);

        // init toolbar
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setTitle(R.string.lists);
        this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        setSupportActionBar(toolbar);
        // Enables the home button so the navigation arrow reaches onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);

        // init add button
        this.addList = findViewById(R.id.add_list);
        this.addList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddList();
            }
        });

        // init list recycler (after list manager, because of data)
        this.recyclerView = findViewById(R.id.list_recycler);

        // The first adapter is filled here; later changes replace it entirely through syncView.
        ListListAdapter adapter = new ListListAdapter(this, getData());
        this.recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);

        // admob after save interstitial
        this.admobInterstitial = new InterstitialAd(this);
        this.admobInterstitial.setAdUnitId(this.getString(R.string.after_save_interstitial));

        // Requested up front so an ad has time to load before the first delete reaches
        // showInterstitialAd.
        AdMobHelper.requestNewInterstitial(this.admobInterstitial);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The back arrow closes the screen; returning true marks the event handled so the
                // superclass is not asked.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the add dialog by hand: a vertical LinearLayout holding one EditText with 50-pixel
     * side and top margins, prefilled with the default list name.
     */
    private void onAddList() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        final LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(50, 50, 50, 0);

        final EditText listName = new EditText(this);
            listName.setText(getResources().getString(R.string.list_name));

            layout.addView(listName, params);
        dialog.setView(layout);
        dialog.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = listName.getText().toString();

                // Only the exact empty string is rejected; a name made of spaces still passes and
                // is saved.
                if (!name.equals("")) {
                    List list = new List();
                        list.setTitle(name);

                    saveList(list);
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // nothing to do
            }
        });

        AlertDialog d = dialog.create();
            // Set before show so the keyboard opens together with the dialog.
            d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        d.show();
        // Called after show so the prefilled default name is selected and the first keystroke
        // replaces it.
        listName.selectAll();
    }

    /**
     * The list returned by the manager, not the argument, is passed on, so onAfterSaveList uses
     * whatever id the manager's result carries.
     */
    public void saveList(List list) {
        List saved = this.listManager.saveList(list);

        onAfterSaveList(saved);
    }

    private void onAfterSaveList(List list) {
        // set saved list to current
        ContextHelper.setCurrentListId(list.getId());

        // Rebuilds the recycler from the manager so the new list appears.
        this.syncView();
        Toast.makeText(this, R.string.list_saved, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for confirmation first; only the positive button reaches deleteList, through
     * DeleteListListener, while the negative button has no listener and just closes the dialog.
     */
    public void onDeleteList(List list) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(R.string.delete_list)
                .setPositiveButton(android.R.string.yes, new DeleteListListener(list))
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public void deleteList(List list) {
        this.listManager.deleteList(list);

        this.onAfterDeleteList();
    }

    private void onAfterDeleteList() {
        this.syncView();
        Toast.makeText(this, R.string.list_deleted, Toast.LENGTH_SHORT).show();

        // The ad comes last, after the list view and the toast are updated.
        this.showInterstitialAd();
    }

    /**
     * Reads fresh data from the manager on every call, so each adapter built from it reflects the
     * latest saves and deletes.
     */
    private java.util.List<List> getData() {
        this.listManager.getCurrentList();

        return this.listManager.getLists();
    }

    /**
     * Replaces the adapter with one built from fresh data instead of changing the old adapter's
     * items.
     */
    public void syncView() {
        this.recyclerView.setAdapter(new ListListAdapter(this, getData()));
        this.recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void showInterstitialAd() {
        // Skipped entirely when ContextHelper reports the no-ad state, so no new request is made
        // then either.
        if (!ContextHelper.isNoAd(this)) {
            this.admobInterstitial.show();

            AdMobHelper.requestNewInterstitial(this.admobInterstitial);
        }
    }

    /**
     * Keeps the list chosen when the confirmation was opened, so the callback deletes exactly that
     * list.
     */
    private class DeleteListListener implements DialogInterface.OnClickListener {

        private List list;

        public DeleteListListener(List list) {
            this.list = list;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            deleteList(list);
        }
    }
}
