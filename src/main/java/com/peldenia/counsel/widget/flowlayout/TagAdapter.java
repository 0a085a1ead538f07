/*
 * Holds the tag data list and builds one tag view per item through getView. Its one listener slot
 * is package-private and filled by TagFlowLayout.setAdapter, and it is how notifyDataChanged
 * reaches the layout.
 */
package com.peldenia.counsel.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据：每项由 getView 生成一个标签。数据变了调用 notifyDataChanged 重建标签。
 */
public abstract class TagAdapter<T> {
    private List<T> datas;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public int getCount() {
        // A null list counts as zero items, so the layout's loop never asks getItem for anything.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void notifyDataChanged() {
        // Before the adapter is attached to a layout, this call does nothing.
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
