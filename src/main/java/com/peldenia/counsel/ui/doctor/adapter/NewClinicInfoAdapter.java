/*
 * Binds reviews to rows, each showing reviewer, time, text and a five-character star bar. It holds
 * the caller's list, so changes to that list appear after notifyDataSetChanged.
 */
package com.peldenia.counsel.ui.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.counsel.R;
import com.peldenia.counsel.entity.user.ClinicEvaluate;

import java.util.List;

/**
 * 评价列表：评价人、时间、星级、内容。
 */
public class NewClinicInfoAdapter extends BaseAdapter {
    private final List<ClinicEvaluate> list;
    private final Context context;

    public NewClinicInfoAdapter(List<ClinicEvaluate> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ClinicEvaluate getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; every field is overwritten below, so no stale text
        // remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.clinic_evaluate_item, parent, false);
        }
        ClinicEvaluate item = getItem(position);
        ((TextView) convertView.findViewById(R.id.evaluate_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.evaluate_time)).setText(item.getTime());
        ((TextView) convertView.findViewById(R.id.evaluate_content)).setText(item.getContent());
        // An empty star value counts as 0. The bar is a five-wide window over five filled then
        // five empty stars: 3 gives substring(2, 7), three filled and two empty; 0 gives five
        // empty and 5 gives five filled. It holds for values 0 through 5.
        int star = TextUtils.isEmpty(item.getStar()) ? 0 : Integer.parseInt(item.getStar());
        ((TextView) convertView.findViewById(R.id.evaluate_star)).setText("★★★★★☆☆☆☆☆".substring(5 - star, 10 - star));
        return convertView;
    }
}
