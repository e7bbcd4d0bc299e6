/*
 * Handles the main screen's dialog choices, chosen by kind: changing the sort order, opening a
 * category for editing, or deleting the long-pressed record. The sort and delete branches refresh
 * the list afterwards.
 */
package app.records;

import android.content.DialogInterface;
import android.content.Intent;

import com.velnonia.safe.CategoriesActivity;
import com.velnonia.safe.MainActivity;

public final class MainDialogListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final MainActivity activity;

   public MainDialogListener(MainActivity activity, int opcode) {
      kind = opcode;
      this.activity = activity;
   }


   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (kind) {
         case 0: {
            // Row 0 picks sort mode 1 and row 1 picks mode 0; other rows do nothing. Selecting
            // position 0 jumps to the top of the re-sorted list.
            if (which == 0) {
               activity.entryStore.setSortMode(1);
               activity.refreshList();
               activity.listView.setSelection(0);
            } else if (which == 1) {
               activity.entryStore.setSortMode(0);
               activity.refreshList();
               activity.listView.setSelection(0);
            }
            break;
         }
         case 1: {
            Intent intent = new Intent(activity, CategoriesActivity.class);
            intent.putExtra("id", which);
            intent.putExtra("category", activity.categories.names[which]);
            intent.putExtra("icon_id", activity.categories.icons[which]);
            // Disabling is offered only when the store has no group for this category; the result
            // returns under request code 666.
            intent.putExtra("allowdisable", !activity.entryStore.hasGroup(which));
            activity.startActivityForResult(intent, 666);
            break;
         }
         default: {
            RecordStore entryStore = activity.entryStore;
            Record rec = activity.longPressedEntry;
            entryStore.records.remove(rec);
            if (entryStore.visibleRecords.contains(rec)) {
               entryStore.visibleRecords.remove(rec);
            }
            // The deletion is saved to the activity's file straight away, using the master
            // password.
            entryStore.save(activity.filePath, MainActivity.masterPassword);
            activity.refreshList();
            break;
         }
      }
   }
}
