/*
 * Base activity with two ways to show a string resource: a modal alert with a single OK button, or
 * a short toast.
 */
package app.records;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void showAlert(int msgID) {
        String message = getResources().getString(msgID);
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle(getResources().getString(android.R.string.dialog_alert_title));
        dlgAlert.setMessage(message);
        // Because the alert can't be cancelled, it closes only through OK, and that button's
        // kind-0 listener dismisses it.
        dlgAlert.setCancelable(false);
        dlgAlert.setIcon(android.R.drawable.ic_dialog_alert);
        dlgAlert.setPositiveButton(getResources().getString(android.R.string.ok), new DismissClickListener(0));
        dlgAlert.create().show();
    }

    public final void showToast(int msgID) {
        String msg = getResources().getString(msgID);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
