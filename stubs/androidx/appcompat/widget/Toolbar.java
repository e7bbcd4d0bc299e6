// Stand-in for AppCompat's Toolbar (stubs/): the served AppCompat has no member under this name,
// so only the field that ActionClickListener reads is here.
package androidx.appcompat.widget;

import app.widget.ToolbarMenuPresenter;

public class Toolbar {
    public ToolbarMenuPresenter mExpandedMenuPresenter;
}
