package app.menu;

/**
 * A menu item whose action view can be collapsed.
 */
public interface ActionViewHost {
   boolean collapseActionView();
}
