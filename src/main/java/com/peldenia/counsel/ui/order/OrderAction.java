/*
 * Decides the text and visibility of the single action button on an order row or order detail,
 * given the action the caller wants, the order's catalog code and the screen it is shown on.
 * setAction looks up the text for the action and hides the button when there is none. Otherwise it
 * hands off to the rule routine for that screen, which hides the button for catalog and action
 * pairs that screen does not allow. Nothing here makes the button visible again, so callers set
 * visibility themselves before calling.
 */
package com.peldenia.counsel.ui.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldenia.counsel.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 该类定义了所有与订单状态(仅指远程订单)相关的充种情况的底部操作按钮处理
 * 包括订单列表界面[待付款 进行中 已完成], 已取消订单界面，历史订单详情界面
 * <p>
 */

public class OrderAction {

    /**
     * 应该显示的操作按钮
     */
    public static final int ACTION_NO = 0;
    /**
     * Each action maps to one string in getActionText; ACTION_NO has no text, so it always ends
     * with the button hidden.
     */
    public static final int ACTION_PAY = 1;
    public static final int ACTION_REPAY = 2;
    public static final int ACTION_CHAT = 3;
    public static final int ACTION_VALUATE = 4;
    public static final int ACTION_SEE_VALUATE = 5;
    /**
     * The annotation has source retention and lists no values, so it only marks which int
     * parameters take action constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    /**
     * 适配器的类型
     */
    public static final int FILTER_LIST = 0;
    public static final int FILTER_LIST_CANCLE = 1;
    public static final int FILTER_DETAIL = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Filter {
    }

    /**
     * 获取订单操作建议
     *
     * @param action            当前订单应该显示的操作按钮
     * @param service_catalog   当前订单对应的服务目录
     * @param filter            当前在哪个界面进行的显示调用
     * @param context           当前上下文，用于获取ActionId对应的ActionText
     * @param view              当前按钮组件(TextView|Button)
     */
    public static void setAction(Context context, TextView view, String service_catalog, @Action int action, @Filter int filter) {
        if (view == null) {
            return;
        }
        // A null catalog becomes an empty string because a switch on a null String throws
        // NullPointerException. An empty code matches no case.
        if (service_catalog == null) {
            service_catalog = "";
        }
        // The text is written before the empty check, so an action with no text also clears any
        // old text on the button.
        String actionText = getActionText(context, action);
        view.setText(actionText);
        if (TextUtils.isEmpty(actionText)) {
            hide(view);
            return ;
        }
        // An unknown filter value keeps the new text and leaves the visibility as the caller set
        // it.
        switch (filter) {
            case FILTER_LIST:
                orderListFilter(view, service_catalog, action);
                break;
            case FILTER_LIST_CANCLE:
                cancleOrderListFilter(view, service_catalog, action);
                break;
            case FILTER_DETAIL:
                orderDetailFilter(view, service_catalog, action);
                break;
            default:
                break;
        }
    }

    /**
     * A catalog code not listed below keeps the button as it is. Example: "rlphone" with
     * ACTION_PAY is hidden, while "rlphone" with ACTION_REPAY stays.
     */
    private static void orderListFilter(View view, String service_catalog, @Action int action) {
        switch (service_catalog) {
            case "live":
            case "llyvideo":
                if (action != ACTION_PAY) {
                    hide(view);
                }
                break;
            // For these two codes every action except chat is allowed.
            case "oncall":
            case "reservationCall":
                if (action == ACTION_CHAT) {
                    hide(view);
                }
                break;
            case "rlphone":
                if (action != ACTION_REPAY && action != ACTION_VALUATE && action != ACTION_SEE_VALUATE) {
                    hide(view);
                }
                break;
            case "register":
                if (action != ACTION_PAY) {
                    hide(view);
                }
                break;
            case "consultationentrust":
            case "prepaidpayment":
            case "recipe":
                if (action != ACTION_PAY) {
                    hide(view);
                }
                break;
            case "consultation":
            case "consultationgroup":
                if (action != ACTION_PAY && action != ACTION_VALUATE && action != ACTION_SEE_VALUATE) {
                    hide(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any action other than repurchase is hidden on the cancelled list. Repurchase is then hidden
     * for the catalog codes below, and stays for any other code, such as "register".
     */
    private static void cancleOrderListFilter(View view, String service_catalog, @Action int action) {
        if (action != ACTION_REPAY) {
            hide(view);
            return ;
        }
        switch (service_catalog) {
            case "live":
            case "llyvideo":
            case "consultationgroup":
            case "consultation":
                hide(view);
                break;
            case "prepaidpayment":
            case "recipe":
                hide(view);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the same catalog rules as orderListFilter, case for case; a change to one does not
     * carry over to the other.
     */
    private static void orderDetailFilter(View view, String service_catalog, @Action int action) {
        switch (service_catalog) {
            case "live":
            case "llyvideo":
                if (action != ACTION_PAY) {
                    hide(view);
                }
                break;
            case "oncall":
            case "reservationCall":
                if (action == ACTION_CHAT) {
                    hide(view);
                }
                break;
            case "rlphone":
                if (action != ACTION_REPAY && action != ACTION_VALUATE && action != ACTION_SEE_VALUATE) {
                    hide(view);
                }
                break;
            case "register":
                if (action != ACTION_PAY) {
                    hide(view);
                }
                break;
            case "consultationentrust":
            case "prepaidpayment":
            case "recipe":
                if (action != ACTION_PAY) {
                    hide(view);
                }
                break;
            case "consultation":
            case "consultationgroup":
                if (action != ACTION_PAY && action != ACTION_VALUATE && action != ACTION_SEE_VALUATE) {
                    hide(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * An unlisted action value returns null like ACTION_NO, and then the context is not used.
     */
    private static String getActionText(Context context, @Action int action) {
        String actionText;
        switch (action) {
            case ACTION_CHAT:
                actionText = context.getString(R.string.EnterConsultation);
                break;
            case ACTION_PAY:
                actionText = context.getString(R.string.Pay);
                break;
            case ACTION_REPAY:
                actionText = context.getString(R.string.Repurchase);
                break;
            case ACTION_VALUATE:
                actionText = context.getString(R.string.EvaluationLawyer);
                break;
            case ACTION_SEE_VALUATE:
                actionText = context.getString(R.string.ViewEvaluation);
                break;
            case ACTION_NO:
            default:
                actionText = null;
                break;
        }
        return actionText;
    }

    /**
     * Clearing the listener means a caller that later shows the button again has to attach its
     * listener once more.
     */
    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
            view.setOnClickListener(null);
        }
    }
}
