/*
 * Dismisses its dialog for kinds 0, 1 and 2 and ignores clicks for any other kind. The
 * StartupActivity constructor keeps no reference and always uses kind 2.
 */
package app.records;

import android.content.DialogInterface;

import com.velnonia.safe.StartupActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {
   public final int kind;

   public DismissClickListener(StartupActivity context) {
      kind = 2;
   }

   public DismissClickListener(int opcode) {
      kind = opcode;
   }

   @Override
   public final void onClick(DialogInterface v, int which) {
      switch (kind) {
         case 0:
            v.dismiss();
            break;
         case 1:
            v.dismiss();
            break;
         case 2:
            v.dismiss();
            break;
      }
   }
}
