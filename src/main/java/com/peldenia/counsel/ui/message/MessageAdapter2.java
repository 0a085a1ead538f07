/*
 * Feeds a RecyclerView with one header row followed by one row per Message in mArrayList, so
 * adapter position 0 is the header and position p maps to list index p - 1. getItemViewType picks
 * the row kind: the header, a waiting row for messages whose doctorid is "-1", or a normal message
 * row. onCreateViewHolder and onBindViewHolder switch on that same value to inflate the matching
 * layout and bind either the header data or the message. The listeners given to the constructor
 * are passed to every holder it creates. This class calls no notify method after getList or
 * setMessageHead changes.
 */
package com.peldenia.counsel.ui.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.peldenia.counsel.R;
import com.peldenia.counsel.entity.message.Message;
import com.peldenia.counsel.entity.message.MessageHead;

import java.util.ArrayList;

public class MessageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Final and returned by getList, so callers change this same instance in place.
     */
    private final ArrayList<Message> mArrayList = new ArrayList<>();
    private MessageHead messageHead = null;
    private OnMessageClickListener onMessageClickListener;
    private OnHeadMessageClickListener onHeadMessageClickListener;
    /**
     * These values route creation and binding; any other value reaching onCreateViewHolder or
     * onBindViewHolder throws IllegalArgumentException.
     */
    private static final int HEADER_VIEW_TYPE = 1;
    private static final int CONTENT_VIEW_TYPE_WAIT = 2;
    private static final int CONTENT_VIEW_TYPE = 3;

    interface OnMessageClickListener {
        void onClick(Message message);
    }

    interface OnHeadMessageClickListener {
        void onHistoryClick();

        void onSystemClick();
    }

    public MessageAdapter2(OnMessageClickListener onMessageClickListener, OnHeadMessageClickListener onHeadMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
        this.onHeadMessageClickListener = onHeadMessageClickListener;
    }

    public ArrayList<Message> getList() {
        return mArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                holder = onCreateHeaderViewHolder(layoutInflater, parent);
                break;
            case CONTENT_VIEW_TYPE_WAIT:
                holder = onCreateWaitContentViewHolder(layoutInflater, parent);
                break;
            case CONTENT_VIEW_TYPE:
                holder = onCreateContentViewHolder(layoutInflater, parent);
                break;
            default:
                throw new IllegalArgumentException("Error view type");
        }
        return holder;
    }

    private RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new MessageHeadViewHolder(layoutInflater.inflate(R.layout.message_head_list_item, parent, false), onHeadMessageClickListener);
    }

    private RecyclerView.ViewHolder onCreateContentViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new MessageViewHolder(layoutInflater.inflate(R.layout.message_list_item, parent, false), onMessageClickListener);
    }

    private RecyclerView.ViewHolder onCreateWaitContentViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new MessageWaitViewHolder(layoutInflater.inflate(R.layout.message_list_item_wait, parent, false), onMessageClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the position rather than read from the holder, so it
        // must match the type the holder was created for.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                MessageHeadViewHolder messageHeadViewHolder = (MessageHeadViewHolder) holder;
                messageHeadViewHolder.onBindHeaderViewHolder(position, getMessageHead());
                break;
            case CONTENT_VIEW_TYPE_WAIT:
                MessageWaitViewHolder messageWaitViewHolder = (MessageWaitViewHolder) holder;
                // position - 1 skips the header row: position 1 binds list item 0.
                messageWaitViewHolder.onBindContentViewHolder(getList().get(position - 1), position);
                break;
            case CONTENT_VIEW_TYPE:
                MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                messageViewHolder.onBindContentViewHolder(getList().get(position - 1), position);
                break;
            default:
                throw new IllegalArgumentException("Error view type");
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, counted even when the list is empty, so an empty list still
        // shows one row.
        return mArrayList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = null;
        // The guard keeps position 0 and an empty list from indexing the list; in both cases
        // message stays null.
        if (position > 0 && getList().size() > 0) {
            message = getList().get(position - 1);
        }
        // Example: with list [A (doctorid "-1"), B (doctorid "7")], position 0 gives
        // HEADER_VIEW_TYPE, 1 gives CONTENT_VIEW_TYPE_WAIT and 2 gives CONTENT_VIEW_TYPE. A null
        // doctorid also gives CONTENT_VIEW_TYPE.
        return (position == 0) ? HEADER_VIEW_TYPE : (message != null && message.getDoctorid() != null && message.getDoctorid().equals("-1")) ? CONTENT_VIEW_TYPE_WAIT : CONTENT_VIEW_TYPE;
    }

    MessageHead getMessageHead() {
        return messageHead;
    }

    /**
     * Only stores the head; the header row shows it the next time position 0 is bound.
     */
    void setMessageHead(MessageHead messageHead) {
        this.messageHead = messageHead;
    }
}
