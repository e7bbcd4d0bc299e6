package app.widget;

import android.view.View;
import android.view.Window;

/**
 * An action bar's view and the window callback it reports to.
 */
public final class ActionBarDelegate {
   public View view;
   public Window.Callback callback;
}
