/*
 * Renders order rows for a list, choosing one of three row layouts from the order's catalog code
 * and then filling the fields every layout shares. getView inflates a layout only when no recycled
 * view is given, binds the layout-specific fields, then sets the type badge, order number, a fixed
 * price text and a row click listener. Subclasses supply the status text and the action button
 * through setOderStatus, and handle taps through OnContentClick. buildArgs packs one order into a
 * Bundle of string and boolean arguments for whatever screen a subclass opens.
 */
package com.peldenia.counsel.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.view.widget.AsyncImageView;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.AdapterBase;
import com.peldenia.counsel.entity.order.OrderItem;
import com.peldenia.counsel.widgets.CustomImageView;

import dt.peldenia.com.basemodule.view.MessageTypeTextView;

import java.util.List;

/**
 * description :订单适配器抽象基类
 * <p>
 */

public abstract class AbstractOrderListAdapter extends AdapterBase<OrderItem> {
    /**
     * Values returned by getItemViewType; each one picks a row layout in getView and the matching
     * bind method.
     */
    protected static final int TYPE_NORMAL = 1;
    protected static final int TYPE_LIVE_VIDEO = 2;
    protected static final int TYPE_HOSPITAL = 3;

    protected  AbstractOrderListAdapter(List<OrderItem> mDataList, Context context) {
        super(mDataList, context);
    }

    @Override
    public int getViewTypeCount() {
        // Reserves three more types on top of what the base adapter reports, one for each row
        // layout below.
        return super.getViewTypeCount() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item, or any catalog code not listed below, falls back to the normal layout. For
        // example, "recipe" gives TYPE_HOSPITAL and "consultation" gives TYPE_NORMAL.
        int viewType = TYPE_NORMAL;
        OrderItem orderItem = getItemData(position);
        if (orderItem != null) {
            if ("live".equals(orderItem.getCatalogcode())
                    || "llyvideo".equals(orderItem.getCatalogcode())) {
                viewType = TYPE_LIVE_VIDEO;
            } else if ("prepaidpayment".equals(orderItem.getCatalogcode()) || "recipe".equals(orderItem.getCatalogcode())) {
                viewType = TYPE_HOSPITAL;
            }
        }


        return viewType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderItem orderItem = getItemData(position);

        int type = getItemViewType(position);
        // ListView only hands back a recycled view of the same view type, so a non-null
        // convertView already has the layout that matches type.
        if (convertView == null) {
            switch (type) {
                case TYPE_NORMAL:
                    convertView = getLayoutInflater().inflate(R.layout.order_list_item, parent, false);
                    break;
                case TYPE_LIVE_VIDEO:
                    convertView = getLayoutInflater().inflate(R.layout.order_list_item_live, parent, false);
                    break;
                case TYPE_HOSPITAL:
                    convertView = getLayoutInflater().inflate(R.layout.order_list_item_hospital, parent, false);
                    break;
            }

        }
        // Binding runs on every call, because a recycled view still shows the previous row's data.
        switch (type) {
            case TYPE_NORMAL:
                setNormalUI(convertView, orderItem);
                break;
            case TYPE_LIVE_VIDEO:
                setLiveVideoUI(convertView, orderItem);
                break;
            case TYPE_HOSPITAL:
                setHospitalUI(convertView, orderItem);
                break;
        }
        // These ids are looked up whatever the row type, so each of the three layouts has to
        // contain all of them.
        MessageTypeTextView tv_order_type = (MessageTypeTextView) obtainViewFromViewHolder(convertView, R.id.tv_order_type);
        TextView tv_order_status = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_order_status);
        TextView tv_order_no = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_order_no);
        TextView tv_order_price = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_order_price);
        TextView tv_order_action = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_order_action);

        tv_order_type.setType(orderItem.getCatalogcode());
        // The subclass decides the status text and the action button's text, visibility and click
        // handling.
        setOderStatus(tv_order_status, tv_order_action, orderItem, position);
        tv_order_no.setText(String.format("订单号: %s", orderItem.getOrderno()));

        // Every row shows the same free-consultation text here, whatever the order's catalog code
        // or amount.
        tv_order_price.setText(R.string.FreeConsultation);

        // The listener is replaced on each bind and captures this row's item and position, so a
        // recycled view never reports the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                OnContentClick(orderItem, position);
            }
        });
        return convertView;
    }

    /**
     * Doctor rows: the photo falls back to the default avatar, and hospital and department are
     * joined by one space. A null part shows as the text "null" through string concatenation.
     */
    private void setNormalUI(View convertView, OrderItem orderItem) {
        CustomImageView headImage = (CustomImageView) obtainViewFromViewHolder(convertView, R.id.order_image);
        TextView tv_order_doctor = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_order_doctor);
        TextView tv_order_doctor_level = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_order_doctor_level);
        TextView tv_order_doctor_hospital = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_order_doctor_hospital);
        headImage.loadImageFromURL(orderItem.getPhoto(),R.drawable.ic_default_avatar);
        tv_order_doctor.setText(orderItem.getDoctorname());
        tv_order_doctor_level.setText(orderItem.getTitle());
        tv_order_doctor_hospital.setText(orderItem.getHospital() + " " + orderItem.getDept());
    }

    /**
     * Only the two hospital catalog codes reach this method, so orderName is always one of the two
     * labels. The icon is a fixed drawable, not loaded from the order.
     */
    private void setHospitalUI(View convertView, OrderItem orderItem) {
        ImageView headImage = (ImageView) obtainViewFromViewHolder(convertView, R.id.order_image);
        TextView tv_order_doctor = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_order_doctor);
        headImage.setImageResource(R.drawable.ic_order_zhuyuan);
        String  orderName="";
        if ("prepaidpayment".equals(orderItem.getCatalogcode())) {
            orderName="住院缴费";
        }else if("recipe".equals(orderItem.getCatalogcode())){
            orderName="医嘱缴费";
        }
        tv_order_doctor.setText(orderName);
    }

    /**
     * Live and video rows show the order's cover image, with the lecture background as the
     * fallback, and the order name as the title.
     */
    private void setLiveVideoUI(View convertView, OrderItem orderItem) {
        AsyncImageView headImage = (AsyncImageView) obtainViewFromViewHolder(convertView, R.id.order_image);
        TextView tv_order_title = (TextView) obtainViewFromViewHolder(convertView, R.id.tv_order_title);
        headImage.loadImageFromURL(orderItem.getCover(),R.drawable.bg_lecture_item);
        tv_order_title.setText(orderItem.getOrdername());
    }

    /**
     * Only this hook and setOderStatus are called by this class; the four hooks below are for
     * subclasses to wire to their own buttons.
     */
    abstract void OnContentClick(OrderItem item, int position);

    abstract void setOderStatus(TextView tv_order_status, TextView tv_order_action, OrderItem orderItem, int position);

    abstract void OnGoToPayClick(OrderItem orderItem, int position);

    abstract void OnGoToRebuyClick(OrderItem orderItem, int position);

    abstract void OnGoToEvaluationClick(OrderItem orderItem, int position);

    abstract void OnGoToChatClick(OrderItem orderItem, int position);

    protected Bundle buildArgs(OrderItem entity) {
        // The session id joins the doctor's user id and the service detail id with "&". For
        // example, "u12" and "s34" give "u12&s34".
        String sessionId = entity.getDoctoruserid() + "&" + entity.getServicedetailid();
        Bundle args = new Bundle();
        args.putString("arg_order_id", entity.getRid());
        args.putString("arg_session_id", sessionId);
        args.putString("arg_to_id", entity.getDoctoruserid());
        args.putString("arg_service_id", entity.getServicedetailid());
        args.putString("arg_head_photo", entity.getPhoto());
        args.putString("arg_service_status", entity.getOrderstatus());
        args.putString("arg_service_type", entity.getCatalogcode());
        args.putString("arg_doctor_name", entity.getDoctorname());
        args.putString("arg_type", "");
        // True only when isrevaluation is exactly the string "1"; null or any other value gives
        // false.
        args.putBoolean("arg_is_appraised", "1".equals(entity.getIsrevaluation()));
        args.putString("arg_patient_name", entity.getPatientname());
        return args;
    }
}
