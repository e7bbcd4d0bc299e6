/*
 * Runs one of four click behaviours chosen by kind, with target holding the object that behaviour
 * acts on. Kinds 0 and 1 open a publisher search in a store app from the about or main screen, and
 * retry with the web store page when no app handles the first link. Kind 2 collapses the toolbar's
 * expanded action view. Any other kind, including the 3 set by the delegate constructor, does
 * nothing further.
 */
package app.records;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.velnonia.safe.AboutActivity;
import com.velnonia.safe.MainActivity;

import app.menu.ActionViewHost;
import app.widget.ActionBarDelegate;
import app.widget.ToolbarMenuPresenter;

public final class ActionClickListener implements View.OnClickListener {
   /**
    * Selects the onClick branch; target must have the type that branch casts to, or the click
    * throws ClassCastException.
    */
   public final int kind;
   public final Object target;

   /**
    * Pass opcode 0 with an AboutActivity and 1 with a MainActivity, both given as the callback
    * type.
    */
   public ActionClickListener(KeyEvent.Callback context, int opcode) {
      kind = opcode;
      target = context;
   }

   public ActionClickListener(ActionBarDelegate tab) {
      kind = 3;
      target = tab;
      tab.view.getContext();
   }


   @Override
   public final void onClick(View v) {
      switch (kind) {
         case 0: {
            AboutActivity activity = (AboutActivity) target;
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://search?q=pub:Example Studio"));
            // Stays false when startActivity throws, which triggers the retry below.
            boolean launched = false;
            try {
               activity.startActivity(marketIntent);
               launched = true;
            } catch (ActivityNotFoundException ignored) {
            }
            // Fall back to the web store when no market app is installed.
            if (!launched) {
               marketIntent.setData(Uri.parse("https://play.google.com/store/search?q=Example+Studio"));
               try {
                  // A second failure is swallowed as well, so the click then does nothing.
                  activity.startActivity(marketIntent);
               } catch (ActivityNotFoundException ignored) {
               }
            }
            return;
         }
         case 1: {
            MainActivity mainActivity = (MainActivity) target;
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://search?q=pub:Example Studio"));
            boolean launched = false;
            try {
               mainActivity.startActivity(marketIntent);
               launched = true;
            } catch (ActivityNotFoundException ignored) {
            }
            if (!launched) {
               marketIntent.setData(Uri.parse("https://play.google.com/store/search?q=Example+Studio"));
               try {
                  mainActivity.startActivity(marketIntent);
               } catch (ActivityNotFoundException ignored) {
               }
            }
            return;
         }
         case 2: {
            ToolbarMenuPresenter presenter = ((Toolbar) target).mExpandedMenuPresenter;
            // A missing presenter or a missing expanded item both leave nothing to collapse.
            ActionViewHost item = presenter == null ? null : presenter.expandedItem;
            if (item != null) item.collapseActionView();
            return;
         }
         default: {
            ActionBarDelegate wrapper = (ActionBarDelegate) target;
            if (wrapper.callback != null) {
               // no further action is taken here
            }
            return;
         }
      }
   }
}
