/*
 * Handles dialog button presses for three purposes chosen by kind, and each casts target to the
 * object it needs. The reset branch removes the stored preference keys, deletes safe.fps and
 * relaunches the app. The password branch marks the idle timeout as expired, so other timed
 * screens close when they resume. The filter branch maps the chosen row to a category id through
 * the helper's ids array, then updates the main screen's record filter and list.
 */
package app.records;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.velnonia.safe.ChangePasswordActivity;
import com.velnonia.safe.MainActivity;
import com.velnonia.safe.StartupActivity;

/**
 * kind 0 resets all stored data and restarts, 1 ends a password change. Any other kind applies a
 * category filter chosen from a TintHelper.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final Object target;

   public ConfirmClickListener(int opcode, Object context) {
      kind = opcode;
      target = context;
   }


   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (kind) {
         case 0: {
            dialog.dismiss();
            StartupActivity activity = (StartupActivity) target;
            AppSettings state = new AppSettings(activity);
            SharedPreferences prefs = state.prefs;
            SharedPreferences.Editor editor = prefs.edit();
            // ThemeId is not among the removed keys, so the chosen theme survives a reset.
            if (prefs.contains("FirstTime")) editor.remove("FirstTime");
            if (prefs.contains("Hash")) editor.remove("Hash");
            if (prefs.contains("Categories")) editor.remove("Categories");
            if (prefs.contains("SortOrder")) editor.remove("SortOrder");
            if (prefs.contains("ShowPass")) editor.remove("ShowPass");
            if (prefs.contains("AdditionalHash")) editor.remove("AdditionalHash");
            if (prefs.contains("TmpCategoryFilter")) editor.remove("TmpCategoryFilter");
            if (prefs.contains("TmpCurrentItemUUID")) editor.remove("TmpCurrentItemUUID");
            editor.commit();
            // Reloading after the commit fills the fields with defaults and a new in-memory
            // additional hash.
            state.load();
            activity.deleteFile("safe.fps");
            // Restart the app from its launcher activity with a fresh task.
            Intent intent = activity.getApplicationContext().getPackageManager()
                    .getLaunchIntentForPackage(activity.getApplicationContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            break;
         }
         case 1: {
            dialog.dismiss();
            ChangePasswordActivity activity = (ChangePasswordActivity) target;
            // This static flag is shared by every IdleTimeoutActivity, and each one still open
            // finishes in its onResume.
            IdleTimeoutActivity.expired = true;
            activity.finish();
            break;
         }
         default: {
            TintHelper selection = (TintHelper) target;
            // which is the dialog row, so ids must line up with the rows shown.
            int id = selection.ids[which];
            MainActivity activity = (MainActivity) selection.trackIds;
            if (activity != null) {
               // -1 means no filter: every record becomes visible again, with a toast that depends
               // on whether any records exist.
               if (id == -1) {
                  activity.selectedCategory = id;
                  if (activity.entryStore.records.isEmpty()) {
                     activity.showToast(2131755278);
                  } else {
                     activity.showToast(2131755279);
                  }
                  RecordStore entryStore = activity.entryStore;
                  entryStore.filterGroup = -1;
                  entryStore.applyFilter();
                  activity.refreshList();
               } else if (activity.entryStore.hasGroup(id)) {
                  activity.selectedCategory = id;
                  RecordStore entryStore = activity.entryStore;
                  entryStore.filterGroup = id;
                  entryStore.applyFilter();
                  // selectedCategory indexes categories.names here, so it must be a valid index as
                  // well as a group id.
                  Toast.makeText(activity, String.format(activity.getString(2131755280), activity.categories.names[activity.selectedCategory]), Toast.LENGTH_SHORT).show();
                  activity.refreshList();
               } else {
                  // When the store has no such group, only a toast appears and the filter and
                  // selection stay unchanged.
                  activity.showToast(2131755274);
               }
            }
            break;
         }
      }
   }
}
