/*
 * A centered dialog that lets the user pick one response time from a grid of tags and hands the
 * picked label to a listener. The first constructor refills the shared static map with five labels
 * for 2, 4, 8, 12 and 24 hours. onCreate styles the window and calls findViews, which wires the
 * buttons and then calls initData; initData copies the map keys, in insertion order, into the list
 * the TimeAdapter shows. show() sets the width after the dialog is displayed. On OK, the first
 * selected tag position is turned back into its label through that same list.
 */
package com.peldenia.counsel.ui.phone;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.leley.app.utils.DensityUtil;
import com.peldenia.counsel.R;
import com.peldenia.counsel.widget.flowlayout.FlowLayout;
import com.peldenia.counsel.widget.flowlayout.TagAdapter;
import com.peldenia.counsel.widget.flowlayout.TagFlowLayout;

import dt.peldenia.com.basemodule.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseTimeWindow extends Dialog {

    private Window window;
    private Context context;
    /**
     * Static, so every instance shares it. Each call of the first constructor clears and refills
     * it. LinkedHashMap keeps insertion order, so positions in strings run 2h, 4h, 8h, 12h, 24h.
     */
    public static LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
    private TagFlowLayout flow_root;
    private ArrayList<String> strings;
    private onChooseTimeListener choseTimeListener;
    /**
     * Text put into the timeDialogTips format string shown in tv_tip.
     */
    private String drespond;
    private TextView tv_tip;

    public ChooseTimeWindow(@NonNull Context context, String drespond) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.drespond = drespond;
        // Clearing first means only the labels resolved by this call stay. Without it, keys from
        // an earlier instance whose strings resolved differently would remain and show up as extra
        // tags.
        map.clear();

        map.put(context.getString(R.string.hours2), 2);
        map.put(context.getString(R.string.hours4), 4);
        map.put(context.getString(R.string.hours8), 8);
        map.put(context.getString(R.string.hours12), 12);
        map.put(context.getString(R.string.hours24), 24);
    }

    /**
     * This constructor does not set drespond and leaves map as the last instance filled it.
     */
    public ChooseTimeWindow(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        // A transparent background removes the default dialog backing, so only the inflated layout
        // is visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.choose_time_window_layout);
        // Dismissing by an outside tap never calls the listener.
        setCanceledOnTouchOutside(true);
        findViews();
    }
    /**
     * Sets the window width to 80% of the screen width, truncated to int. For example, a 1080 px
     * screen gives 864 px.
     */
    private void setWindowWidth() {
        WindowManager.LayoutParams params = window.getAttributes();
        double width = AppUtils.getScreenWidth(context) * 0.8;
        params.width = (int) width;
        window.setAttributes(params);

    }
    @Override
    public void show() {
        // super.show() runs first so the window exists and is showing; setAttributes then resizes
        // the live window.
        super.show();
        setWindowWidth();
    }
    private void findViews() {
        flow_root = (TagFlowLayout) findViewById(R.id.flow_root);
        tv_tip = (TextView) findViewById(R.id.tv_tip);

        String timeDialogTips = getContext().getString(R.string.timeDialogTips);
        String format = String.format(timeDialogTips,drespond);
        tv_tip.setText(format);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回应答时间
                Set<Integer> selectedList = flow_root.getSelectedList();
                Iterator<Integer> iterator = selectedList.iterator();
                while (iterator.hasNext()) {
                    Integer next = iterator.next();
                    if (choseTimeListener != null) {
                        choseTimeListener.chooseResult(strings.get(next));
                    }
                    break;
                }
                dismiss();
            }
        });
        initData();
    }
    /**
     * Must run after flow_root is found, because it installs the adapter on it.
     */
    private void initData() {
        strings = new ArrayList<>();
        Set<Map.Entry<String, Integer>> entries = map.entrySet();
        Iterator<Map.Entry<String, Integer>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next().getKey();
            strings.add(key);
        }
        TimeAdapter timeAdapter = new TimeAdapter(strings,flow_root);
        // A non-zero column count makes getView give every tag a fixed width of one third of the
        // usable row width.
        timeAdapter.setColumn(3);
        flow_root.setAdapter(timeAdapter);
    }
    /**
     * Builds one tag view per label. When column is non-zero, it also forces a fixed width so the
     * tags line up in columns.
     */
    private class TimeAdapter extends TagAdapter<String> {
        List<String> datas;
        TagFlowLayout flow_view;
        int column = 0;

        public TimeAdapter(List datas) {
            super(datas);
            this.datas = datas;
        }

        public TimeAdapter(List<String> datas, TagFlowLayout flow_view) {
            super(datas);
            this.flow_view = flow_view;
            this.datas = datas;
        }


        @Override
        public View getView(FlowLayout parent, int position, String s) {
            // The tag is inflated against flow_view without attaching it, so the parent generates
            // its layout params. The cast below expects those params to be MarginLayoutParams.
            View inflate = LayoutInflater.from(flow_view.getContext()).inflate(R.layout.choose_time_flowlayout_item, flow_view, false);
            TextView text_laybel = (TextView) inflate.findViewById(R.id.text_laybel);
            if (column != 0) {
                ViewGroup.LayoutParams params = text_laybel.getLayoutParams();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) text_laybel.getLayoutParams();
                int itemWidth = autoSetWidth(text_laybel.getContext(), layoutParams);
                params.width = itemWidth;
                text_laybel.setLayoutParams(params);
            }
            text_laybel.setText(s);
            return inflate;
        }
        public void setColumn(int num) {
            this.column = num;
        }

        /**
         * 自动布局并返回自动适应item的宽度
         */
        public int autoSetWidth(Context mContext, ViewGroup.MarginLayoutParams layoutParams) {
            int screenWidth = AppUtils.getScreenWidth(mContext);
            int itemWidth = (int) (screenWidth * 0.8);
            int leftRight = layoutParams.leftMargin + layoutParams.rightMargin;
            itemWidth = itemWidth - (leftRight * column);
            int dip2px = DensityUtil.dip2px(mContext,10.0F);
            itemWidth = (itemWidth - dip2px) / column;
            return itemWidth;
        }
    }

    /**
     * Receives the tag's display label, not the hour number.
     */
    public interface onChooseTimeListener {
        void chooseResult(String time);
    }
    public void setChooseTimeListener(onChooseTimeListener listener) {
        this.choseTimeListener = listener;
    }

}
