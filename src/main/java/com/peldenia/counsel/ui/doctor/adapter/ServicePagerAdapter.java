/*
 * Shows services in pages of up to three cells side by side, one RecyclerView item per page. The
 * checked index points into the flat service list, not into a page. Clicking a cell goes through
 * setChecked, which rebinds all pages and tells the listener. New data resets the selection
 * without telling the listener.
 */
package com.peldenia.counsel.ui.doctor.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.counsel.entity.user.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊所页的服务列表：每页最多三项，点选一项即为当前服务，并通知监听者。
 */
public class ServicePagerAdapter extends RecyclerView.Adapter<ServicePagerAdapter.PageHolder> {
    private static final int PAGE_SIZE = 3;
    private final List<Service> services = new ArrayList<Service>();
    /**
     * Flat index of the selected service, or -1 when none is selected.
     */
    private int checked = -1;
    private OnServiceCheckedListener listener;

    public interface OnServiceCheckedListener {
        void onChecked(Service service);
    }

    public void setServiceCheckedListener(OnServiceCheckedListener listener) {
        this.listener = listener;
    }

    public void setNewData(List<Service> list) {
        services.clear();
        if (list != null) {
            services.addAll(list);
        }
        // Reset without calling the listener; a service is chosen only through setChecked.
        checked = -1;
        notifyDataSetChanged();
    }

    /** 选中第 position 项；超出范围时选第一项，没有服务时通知 null。 */
    public void setChecked(int position) {
        // With 4 services, position 2 stays 2 while 7 or -1 becomes 0; an empty list gives -1, and
        // the listener then receives null.
        checked = services.isEmpty() ? -1 : (position >= 0 && position < services.size() ? position : 0);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onChecked(checked < 0 ? null : services.get(checked));
        }
    }

    @Override
    public int getItemCount() {
        // Ceiling division: 7 services make (7 + 2) / 3 = 3 pages, 3 make 1, and none make 0.
        return (services.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout page = new LinearLayout(parent.getContext());
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int page) {
        LinearLayout layout = (LinearLayout) holder.itemView;
        // Cells are rebuilt on every bind because a recycled page may have held another page's
        // services.
        layout.removeAllViews();
        // Page 2 covers indices 6 to 8, cut off at the end of the list; with 7 services it holds
        // only index 6.
        for (int i = page * PAGE_SIZE; i < Math.min(services.size(), (page + 1) * PAGE_SIZE); i++) {
            final int position = i;
            Service service = services.get(i);
            TextView cell = new TextView(layout.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(8, 24, 8, 24);
            // Free clinic services show "免费" instead of their price text.
            cell.setText(service.getName() + "\n" + (service.isFreeClinics() ? "免费" : service.getPricedesc()));
            cell.setTextColor(position == checked ? Color.WHITE : Color.parseColor("#666666"));
            cell.setBackgroundColor(position == checked ? Color.parseColor("#00A560") : Color.WHITE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChecked(position);
                }
            });
            // Zero width with weight 1 splits the row evenly, so a last page with fewer cells
            // gives each cell a wider share.
            layout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
