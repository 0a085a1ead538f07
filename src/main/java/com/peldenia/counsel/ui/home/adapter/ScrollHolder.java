/*
 * Shows the lecture strip as a horizontal list inside one row of the home list. bindData copies
 * the lectures it is given into its own list, hides the row when that list is empty and refreshes
 * the inner adapter. The cards get no callback; their taps send the entity on RxBus, where the
 * home page picks it up and opens it.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leley.base.app.RxBus;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.healthy.HealthyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The lecture strip: lecture cards side by side, the row hidden when there are none. This holder
 * has no callback, so a tapped lecture is sent on the RxBus for the home page to open.
 */
public class ScrollHolder extends RecyclerView.ViewHolder {
    /**
     * The holder's own copy, cleared on every bind, so later changes to the caller's list do not
     * show until the next bindData.
     */
    private final List<HealthyEntity> lectures = new ArrayList<>();
    private final RecyclerView.Adapter<LectureSmallHolder> adapter = new RecyclerView.Adapter<LectureSmallHolder>() {
        @Override
        public LectureSmallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The card gets a null callback, so its own click listener would do nothing.
            return new LectureSmallHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_lecture_small_layout, parent, false), null);
        }

        @Override
        public void onBindViewHolder(LectureSmallHolder holder, int position) {
            final HealthyEntity entity = lectures.get(position);
            holder.bindData(entity);
            // Set after bindData, because bindData clears and resets the listener; set before it,
            // this listener would be wiped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the entity itself; the home page's subscriber checks its type and
                    // whether the page is resumed.
                    RxBus.getDefault().send(entity);
                }
            });
        }

        @Override
        public int getItemCount() {
            return lectures.size();
        }
    };

    public ScrollHolder(View itemView) {
        super(itemView);
        RecyclerView list = (RecyclerView) itemView.findViewById(R.id.rv_lecture);
        list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Keeps the strip from passing nested scroll events to the outer list.
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }

    public void bindData(List<HealthyEntity> healthyEntityList) {
        lectures.clear();
        if (healthyEntityList != null) {
            lectures.addAll(healthyEntityList);
        }
        // A null or empty list hides the whole row.
        itemView.setVisibility(lectures.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
