/*
 * Ignores messages; IdleTimeoutActivity uses it to post and cancel its idle task.
 */
package app.records;

import android.os.Handler;
import android.os.Message;

public final class TimeoutHandler extends Handler {
   @Override
   public final void handleMessage(Message msg) {
   }
}
