/*
 * Turns a list of strings into tag views for a TagFlowLayout. Each string gets one inflated label
 * item with the string as its text.
 */
package com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldenia.counsel.R;
import com.peldenia.counsel.widget.flowlayout.FlowLayout;
import com.peldenia.counsel.widget.flowlayout.TagAdapter;
import com.peldenia.counsel.widget.flowlayout.TagFlowLayout;

import java.util.List;

public class LaybelAdapter extends TagAdapter<String> {


    TagFlowLayout flow_view;
    List<String> datas;

    public LaybelAdapter(List<String> datas) {
        super(datas);
        this.datas = datas;
    }

    /**
     * getView inflates against flow_view and its context, and only this constructor sets
     * flow_view, so it must be the one used before tags are drawn.
     */
    public LaybelAdapter(List<String> datas, TagFlowLayout flow_view) {
        super(datas);
        this.flow_view = flow_view;
        this.datas = datas;
    }


    public void setData(List<String> list) {
        this.datas = list;
        notifyDataChanged();
    }


    @Override
    public View getView(FlowLayout parent, int position, String o) {
        View view = LayoutInflater.from(flow_view.getContext()).inflate(R.layout.quickquiry_flowlayout_item, flow_view, false);
        TextView text_laybel = (TextView)view.findViewById(R.id.text_laybel);
        text_laybel.setText(o);
        return view;
    }

}
