/*
 * Shows a dialog with the string resource given at construction each time the bound view is
 * clicked; its OK button only closes the dialog.
 */
package listener;

import android.support.v7.app.AlertDialog;
import android.view.View;

public class InfoButtonListener implements View.OnClickListener {

    private int textResource;

    public InfoButtonListener(int textResource) {
        super();
        this.textResource = textResource;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(v.getContext())
                .setMessage(textResource)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
