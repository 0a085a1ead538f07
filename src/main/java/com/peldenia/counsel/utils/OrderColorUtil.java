/*
 * Restyles an order action TextView in place. Each method sets the text color and the background
 * drawable from a matching pair of resources, and the activity is used only to look up the color.
 */
package com.peldenia.counsel.utils;

import android.app.Activity;
import android.widget.TextView;

import com.peldenia.counsel.R;

/**
 * 订单操作按钮的两种样式：橙色（付款、进入咨询、评价）和绿色（再次购买）。
 */
public class OrderColorUtil {

    public static void setActionTextFeStyle(Activity activity, TextView view) {
        view.setTextColor(activity.getResources().getColor(R.color.order_action_fe));
        view.setBackgroundResource(R.drawable.bg_order_action_fe);
    }

    public static void setActionTextGreenStyle(Activity activity, TextView view) {
        view.setTextColor(activity.getResources().getColor(R.color.order_action_green));
        view.setBackgroundResource(R.drawable.bg_order_action_green);
    }
}
