/*
 * Lists consultation history entries (AdviceHistory) in an AdapterBase-backed list view, with one
 * row per position. getView reuses convertView when it is given, looks up the row's views and
 * fills them from the item: avatar, doctor name, department, time, catalog type, service state and
 * an unread badge. The avatar depends on two checks together: whether a photo URL is present, and
 * whether the catalog code is "consultationgroup". That code selects the team portrait instead of
 * the default avatar as both placeholder and fallback. The list starts empty, and getView reads
 * items through getItemData.
 */
package com.peldenia.counsel.ui.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leley.android.library.fresco.BucketType;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.AdapterBase;
import com.peldenia.counsel.entity.message.AdviceHistory;
import com.peldenia.counsel.widgets.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dt.peldenia.com.basemodule.view.MessageTypeTextView;

import java.util.ArrayList;

public class ConsultHistoryAdapter extends AdapterBase<AdviceHistory> {
    /**
     * Both option sets use RGB_565 (two bytes per pixel instead of four) with memory and disk
     * caching. Each shows its single drawable while loading, for an empty URI and on failure.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_default_avatar)
            .showImageForEmptyUri(R.drawable.ic_default_avatar)
            .showImageOnFail(R.drawable.ic_default_avatar).cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    DisplayImageOptions optionsTeam = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.team_potrait)
            .showImageForEmptyUri(R.drawable.team_potrait)
            .showImageOnFail(R.drawable.team_potrait).cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Starts with a new empty list, so no rows show until the base class holds items.
     */
    public ConsultHistoryAdapter(Context context) {
        super(new ArrayList<AdviceHistory>(), context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when there is no view to reuse; parent is passed with attach set
        // to false so the row gets the parent's layout params without being added to it.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.message_history_list_item, parent, false);
        }
        // Views are looked up on every call instead of being cached in a holder, so each bind
        // searches the row's view tree again.
        CustomImageView image = (CustomImageView) convertView.findViewById(R.id.message_image);
        TextView doctor = (TextView) convertView.findViewById(R.id.message_doctor);
        TextView depart = (TextView) convertView.findViewById(R.id.message_department);
        TextView date = (TextView) convertView.findViewById(R.id.message_date);
        MessageTypeTextView type = (MessageTypeTextView) convertView.findViewById(R.id.message_type);
        TextView state = (TextView) convertView.findViewById(R.id.message_state);
        TextView count = (TextView) convertView.findViewById(R.id.message_count);
        final AdviceHistory item = getItemData(position);
        // A null item returns the row unchanged, with whatever values it showed before.
        if (item != null) {
            if (TextUtils.isEmpty(item.getDoctorphoto())) {
                if (item.getCatalogcode().equals("consultationgroup")) {
                    image.loadImageFromURL(BucketType.NONE, String.format("res:///%s", R.drawable.team_potrait), R.drawable.team_potrait);
                } else {
                    image.loadImageFromURL(BucketType.NONE, String.format("res:///%s", R.drawable.ic_default_avatar), R.drawable.ic_default_avatar);
                }
            } else {
                if (item.getCatalogcode().equals("consultationgroup")) {
                    image.loadImageFromURL(item.getDoctorphoto(), R.drawable.team_potrait);
                } else {
                    image.loadImageFromURL(item.getDoctorphoto(), R.drawable.ic_default_avatar);
                }

            }
            doctor.setText(item.getDoctorname());
            depart.setText(item.getDept());
            date.setText(item.getTime());
            type.setType(item.getCatalogcode());
            // servicestatus is compared as a string from "0" to "4", each mapped to a string
            // resource. equals is called on the literal, so a null or unknown status matches no
            // branch and the state text is left as it was.
            if ("0".equals(item.getServicestatus())) {
                state.setText(getContext().getString(R.string.NotStarted));
            } else if ("1".equals(item.getServicestatus())) {
                state.setText(getContext().getString(R.string.ongoing));
            } else if ("2".equals(item.getServicestatus())) {
                state.setText(getContext().getString(R.string.Completed));
            } else if ("3".equals(item.getServicestatus())) {
                state.setText(getContext().getString(R.string.Cancelled));
            } else if ("4".equals(item.getServicestatus())) {
                state.setText(getContext().getString(R.string.ReturnedOrder));
            }
            item.setUnreadcount(item.getUnreadcount());
            // Counts above 99 show "99+"; zero or a negative count hides the badge.
            if (item.getUnreadcount() > 0) {
                count.setVisibility(View.VISIBLE);
                if (item.getUnreadcount() > 99) {
                    count.setText("99+");
                } else {
                    count.setText(item.getUnreadcount() + "");
                }
            } else {
                count.setVisibility(View.GONE);
            }

        }
        return convertView;
    }


}
