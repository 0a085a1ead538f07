/*
 * Base for ListView adapters. It keeps the item list, never null, and answers count, item and id
 * from it, leaving getView to subclasses. obtainViewFromViewHolder caches child views per row in a
 * SparseArray stored as the row view's tag, so findViewById runs once per id per row.
 */
package com.peldenia.counsel.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类：保存数据列表，并在 convertView 的 tag 中缓存按 id 查找过的子视图。
 */
public abstract class AdapterBase<T> extends BaseAdapter {
    private List<T> dataList;
    private final Context context;
    private final LayoutInflater layoutInflater;

    public AdapterBase(List<T> dataList, Context context) {
        // A null list is replaced by an empty one, so getCount and getItemData need no null check.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V obtainViewFromViewHolder(View convertView, int id) {
        // The tag must be unset or this cache; a subclass that stores another object in the row's
        // tag makes this cast throw ClassCastException.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View view = holder.get(id);
        if (view == null) {
            // An id that is not found is stored as null, and the next lookup for it calls
            // findViewById again.
            view = convertView.findViewById(id);
            holder.put(id, view);
        }
        return (V) view;
    }

    public T getItemData(int position) {
        return dataList.get(position);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        // Replacing the list notifies the ListView at once; changes made through getDataList need
        // the caller to call notifyDataSetChanged.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an item when the data changes.
        return position;
    }
}
