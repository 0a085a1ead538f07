/*
 * Keeps the list passed to setData and shows one horizontal_image item per entry, refreshing every
 * item each time setData is called.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.home.NewSpecialAreaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The special areas of the area row, side by side.
 */
public class SpecialAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so the count is 0 until setData is called; setData keeps the caller's list
     * itself, not a copy.
     */
    private List<NewSpecialAreaEntity> areas = new ArrayList<>();

    public void setData(List<NewSpecialAreaEntity> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }
}
