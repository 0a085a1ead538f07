// Stand-in for the maker's base library popup callback: told when a BasePopupWindow closes.
package com.leley.base.widget.basepopup.callback;

public interface OnDismissListener {
    void onDismiss();
}
