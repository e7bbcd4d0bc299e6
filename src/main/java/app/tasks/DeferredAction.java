package app.tasks;

import com.velnonia.safe.MainActivity;

import app.records.IdleTimeoutActivity;

/**
 * kind 7 is the idle timeout: it marks every IdleTimeoutActivity expired and finishes the target.
 * kind 8 selects the MainActivity list row at scrollTarget.
 */
public final class DeferredAction implements Runnable {
   public final int kind;
   public final Object target;

   public DeferredAction(int opcode, Object context) {
      kind = opcode;
      target = context;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 7: {
            IdleTimeoutActivity activity = (IdleTimeoutActivity) target;
            IdleTimeoutActivity.expired = true;
            activity.finish();
            break;
         }
         case 8: {
            MainActivity activity = (MainActivity) target;
            activity.listView.setSelection(activity.scrollTarget);
            break;
         }
      }
   }
}
