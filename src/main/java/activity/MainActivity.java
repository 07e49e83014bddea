/*
 * Main screen that, on every resume, reloads the current list from ListManager and shows its title
 * in the toolbar and its entries through a fresh EntryListAdapter. The add button and the toolbar
 * menu either start other screens or run an export for the current list's id, then toast the
 * export's file name or an error. Both managers are built in onCreate after the update routine.
 * The toolbar becomes the action bar there, so the menu is inflated into it.
 */
package activity;

import adapter.EntryListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import Export.CSVExport;
import Export.PDFExport;

import data.EntryManager;
import data.List;
import data.ListManager;

import de.garbelio.meinezeit.R;

import update.Helper;

/**
 * Launcher screen: shows the entries of the current list, opens a new entry with the add button
 * and reaches lists, settings and the exports through the toolbar menu.
 */
public class MainActivity extends AppCompatActivity {

    private ListManager listManager;
    private EntryManager entryManager;

    private Toolbar toolbar;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Copies the old data once, before any list is read
        Helper.checkAndStartUpdateRoutine(this);

        this.listManager = new ListManager(this);
        this.entryManager = new EntryManager(this);

        this.toolbar = findViewById(R.id.toolbar);
        // Makes the toolbar host the options menu that onCreateOptionsMenu inflates; the tests
        // reach the export items through the toolbar's menu.
        setSupportActionBar(this.toolbar);

        FloatingActionButton addEntry = findViewById(R.id.add_entry);
        addEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, EntryActivity.class));
            }
        });

        this.recyclerView = findViewById(R.id.entry_recycler);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return from another screen. A changed current list, or entries that were
        // added or deleted, therefore show without a restart.
        this.syncView();
    }

    private void syncView() {
        List currentList = this.listManager.getCurrentList();

        this.toolbar.setTitle(currentList.getTitle());
        // A new adapter is built each time over a fresh read of the list's entries, instead of the
        // old adapter being updated.
        this.recyclerView.setAdapter(new EntryListAdapter(this, this.entryManager.getEntries(currentList.getId())));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_lists:
                startActivity(new Intent(this, ListsActivity.class));
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.menu_export_csv:
                // Both exports take the current list's id at the moment of the tap, so switching
                // lists changes what is exported.
                onExported(CSVExport.export(this.listManager.getCurrentList().getId(), this));
                return true;
            case R.id.menu_export_pdf:
                onExported(PDFExport.export(this.listManager.getCurrentList().getId(), this));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void onExported(String fileName) {
        // A null file name marks a failed export; otherwise the toast shows the returned name.
        Toast.makeText(this, fileName != null ? fileName : getString(R.string.err_export_failed), Toast.LENGTH_LONG).show();
    }
}
