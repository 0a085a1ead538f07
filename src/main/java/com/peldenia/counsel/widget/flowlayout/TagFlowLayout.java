/*
 * Shows one tag view per adapter item and keeps at most one of them selected. setAdapter registers
 * the layout with the adapter and builds the tags, and each later notifyDataChanged rebuilds them
 * all. A click toggles the tapped tag and reports a copy of the selection to the listener.
 */
package com.peldenia.counsel.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 可选的标签流：点一个标签选中它（单选，标签 view 处于 selected 状态），再点一次取消；
 * 数据变化后清空选择。
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter tagAdapter;
    /**
     * Positions double as child indexes. This holds because onChanged adds exactly one child per
     * item, in order.
     */
    private final Set<Integer> selectedList = new LinkedHashSet<Integer>();
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        onChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        // 数据变了，原先选中的位置不再指同一项
        selectedList.clear();
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            // This is a final copy of i for the click listener, so each tag reports its own
            // position.
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickTag(position);
                }
            });
            addView(tag);
        }
    }

    private void clickTag(int position) {
        // The state is read before clearing. Example: with tag 2 selected, tapping tag 2 leaves
        // nothing selected, and tapping tag 4 deselects 2 and selects 4.
        boolean wasSelected = selectedList.contains(position);
        for (Integer selected : selectedList) {
            getChildAt(selected).setSelected(false);
        }
        selectedList.clear();
        if (!wasSelected) {
            selectedList.add(position);
            getChildAt(position).setSelected(true);
        }
        if (onSelectListener != null) {
            // The listener gets a copy, which is an empty set after a deselecting tap.
            onSelectListener.onSelected(getSelectedList());
        }
    }

    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<Integer>(selectedList);
    }
}
