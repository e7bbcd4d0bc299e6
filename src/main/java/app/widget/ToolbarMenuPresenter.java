package app.widget;

import app.menu.ActionViewHost;

/**
 * Presents a toolbar's menu; expandedItem is the item whose action view is open, or null.
 */
public final class ToolbarMenuPresenter {
   public ActionViewHost expandedItem;
}
