// Stand-in for the maker's base library BasePopupWindow: a PopupWindow built from the subclass's
// view, shown below an anchor with the subclass's show animation on its animated view, and closed
// after the exit animation; a tap on getClickToDismissView() closes it.
package com.leley.base.widget.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.leley.base.widget.basepopup.callback.OnDismissListener;

public abstract class BasePopupWindow {
    private final Activity context;
    private final View popupView;
    private final PopupWindow popupWindow;
    private final View animaView;
    private final Animation showAnimation;
    private final Animation exitAnimation;
    private OnDismissListener onDismissListener;
    private boolean exiting;

    public BasePopupWindow(Activity context, int width, int height) {
        this.context = context;
        popupView = onCreatePopupView();
        popupWindow = new PopupWindow(popupView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                exiting = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        animaView = initAnimaView();
        showAnimation = initShowAnimation();
        exitAnimation = initExitAnimation();
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    public abstract View getClickToDismissView();

    protected Animation initShowAnimation() {
        return null;
    }

    protected Animation initExitAnimation() {
        return null;
    }

    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return popupView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public void setDismissWhenTouchOuside(boolean dismiss) {
        popupWindow.setOutsideTouchable(dismiss);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    /** Shows the popup below the anchor, yOffset pixels lower. */
    public void show(View anchor, int yOffset) {
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAsDropDown(anchor, 0, yOffset);
        if (animaView != null && showAnimation != null) {
            animaView.startAnimation(showAnimation);
        }
    }

    public void dismiss() {
        if (!popupWindow.isShowing() || exiting) {
            return;
        }
        if (animaView == null || exitAnimation == null) {
            popupWindow.dismiss();
            return;
        }
        exiting = true;
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animaView.startAnimation(exitAnimation);
    }
}
