package com.peldenia.counsel.widgets.iRecyclerView.listener;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 列表行点击：onSimpleItemClick(适配器, 行视图, 数据位置)，不含头部。
 */
public abstract class IOnItemClickListener extends OnItemClickListener {
}
