/*
 * Base for screens that expire after five minutes without user input. Each resume or interaction
 * cancels idleTask and posts it again on a handler shared by all instances. expired is shared too,
 * and a screen that resumes while it is set finishes at once.
 */
package app.records;

import android.os.Bundle;

import app.tasks.DeferredAction;

public abstract class IdleTimeoutActivity extends BaseActivity {
    // Idle timeout in milliseconds (five minutes).
    private static final int TIMEOUT = 1000 * 60 * 5;
    public static final TimeoutHandler idleHandler = new TimeoutHandler();
    public static boolean expired;
    public final DeferredAction idleTask = new DeferredAction(7, this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        expired = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels only this instance's task; pending tasks of other screens stay queued.
        idleHandler.removeCallbacks(idleTask);
        expired = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (expired) {
            finish();
        } else {
            idleHandler.removeCallbacks(idleTask);
            idleHandler.postDelayed(idleTask, TIMEOUT);
            expired = false;
        }
    }

    @Override
    public final void onUserInteraction() {
        idleHandler.removeCallbacks(idleTask);
        idleHandler.postDelayed(idleTask, TIMEOUT);
        expired = false;
    }
}
