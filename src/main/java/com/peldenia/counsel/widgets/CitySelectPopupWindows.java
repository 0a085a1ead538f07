/*
 * A full-screen popup with a two-column picker: the left list shows the top-level CityPhoneEntity
 * items by province name, and the right list shows the cities of the chosen one. setDepartmentList
 * loads the data and an id. getSelectedPosition turns that id into a left-hand index, the right
 * list is filled for that index, and 300 ms later the left row is checked and scrolled into view.
 * Tapping a left row refills the right list. Tapping a right row dismisses the popup and hands
 * that city to the listener. The content panel slides in from above and back out over 250 ms.
 */
package com.peldenia.counsel.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.base.widget.basepopup.BasePopupWindow;
import com.leley.base.widget.basepopup.util.SimpleAnimUtil;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.AdapterBase;
import com.peldenia.counsel.entities.CityPhoneEntity;

import java.util.ArrayList;
import java.util.List;

public class CitySelectPopupWindows extends BasePopupWindow{
    private List<CityPhoneEntity> mList;
    private DepartmentSelectListener mListener;
    private ListView list_view1;
    private ListView list_view2;
    private MyLeftAdapter mLeftAdapter;
    private String deptid;
    private MyRightAdapter mRightAdapter;

    public CitySelectPopupWindows(Activity context, DepartmentSelectListener listener) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setDismissWhenTouchOuside(true);
        // The deptid field is still null here, so the popup starts with an empty list and no
        // preselection. Real data arrives later through setDepartmentList.
        init(new ArrayList<CityPhoneEntity>(), deptid, listener);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_department_select);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.ll_content);
    }

    @Override
    protected Animation initShowAnimation() {
        // The panel starts offset upward by its own layout-param height and slides down to rest at
        // 0 over 250 ms. The exit animation runs the same slide in reverse.
        return SimpleAnimUtil.getTranslateAnimation(-findViewById(R.id.ll_content).getLayoutParams().height, 0, 250);
    }

    @Override
    protected Animation initExitAnimation() {
        return SimpleAnimUtil.getTranslateAnimation(0, -findViewById(R.id.ll_content).getLayoutParams().height, 250);
    }

    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.v_dismiss);
    }

    /**
     * Call this after construction to fill the picker. The id chooses which left row is
     * preselected, and an empty id falls back to row 0.
     */
    public void setDepartmentList(List<CityPhoneEntity> departmentList, String deptid) {
        mList = departmentList;
        this.deptid = deptid;
        updata();
    }

    /**
     * Repeats the selection steps of setContent but reuses the existing left adapter instead of
     * creating one. With a null or empty list, the right column keeps whatever adapter it had
     * before.
     */
    private void updata() {
        mLeftAdapter.setDataList(mList);
        if (mList != null && mList.size() > 0) {
            final int selectPosition = getSelectedPosition(deptid);
            setRightContent(selectPosition);
            // The 300 ms delay gives the list time to lay out the new rows before checking and
            // scrolling. The guard skips this work if the view or its context is gone by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (list_view1 != null && getContext() != null) {
                        list_view1.requestFocus();
                        list_view1.setItemChecked(selectPosition, true);
                        list_view1.setSelection(selectPosition);
                        list_view1.smoothScrollToPosition(selectPosition);
                    }
                }
            }, 300);
        }
    }

    private void init(List<CityPhoneEntity> entityList, String deptid, DepartmentSelectListener listener) {
        mListener = listener;
        mList = entityList;
        this.deptid = deptid;
        list_view1 = (ListView) findViewById(R.id.list_view1);
        list_view2 = (ListView) findViewById(R.id.list_view2);
        // setContent uses both list views, so they must be looked up first.
        setContent();
    }

    private void setContent() {
        mLeftAdapter = new MyLeftAdapter(mList, getContext());
        list_view1.setAdapter(mLeftAdapter);
        if (mList != null && mList.size() > 0) {
            final int selectPosition = getSelectedPosition(deptid);
            setRightContent(selectPosition);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (list_view1 != null && getContext() != null) {
                        list_view1.requestFocus();
                        list_view1.setItemChecked(selectPosition, true);
                        list_view1.setSelection(selectPosition);
                        list_view1.smoothScrollToPosition(selectPosition);
                    }
                }
            }, 300);
        }
        // The click listener is attached once here. Later data changes go through updata, which
        // keeps this listener and the left adapter.
        list_view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                setRightContent(i);
            }
        });
    }

    private void setRightContent(int i) {
        // A new right adapter is built on every call. For example, tapping left row 2 shows
        // mList.get(2).getCity(). An index outside mList throws.
        mRightAdapter = new MyRightAdapter(mList.get(i).getCity(), getContext());
        list_view2.setAdapter(mRightAdapter);
    }

    /**
     * Index of the province whose id, or one of whose cities' ids, equals deptid; 0 if none.
     */
    private int getSelectedPosition(String deptid) {
        // Any exception, such as a null city list or a null id on an entry, is caught and yields
        // 0.
        try {
            if (!TextUtils.isEmpty(deptid)) {
                int i = 0;
                for (CityPhoneEntity entity : mList) {
                    List<CityPhoneEntity> childrens = entity.getCity();
                    // The province's own id is checked before its cities, and the first match
                    // wins. For example, if deptid equals a city in the third entry, the result is
                    // 2.
                    if (entity.getCityId().equals(deptid)) {
                        return i;
                    } else {
                        for (CityPhoneEntity entityChildren : childrens) {
                            if (entityChildren.getCityId().equals(deptid)) {
                                return i;
                            }
                        }
                    }
                    i++;
                }
            }
        } catch (Exception ep) {
            ep.printStackTrace();
        }
        // This is also the result for an empty deptid or no match, so the first row is selected by
        // default.
        return 0;
    }

    /**
     * Receives the city entity the user tapped in the right list.
     */
    public interface DepartmentSelectListener {
        void onSelectedListener(CityPhoneEntity entity);
    }

    private class MyLeftAdapter extends AdapterBase<CityPhoneEntity> {

        protected MyLeftAdapter(List<CityPhoneEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.location_select_left_item, parent, false);
            }
            TextView text_name = obtainViewFromViewHolder(convertView, R.id.text_name);
            CityPhoneEntity item = getItemData(position);
            text_name.setText(item.getProvinceName());
            return convertView;
        }
    }

    private class MyRightAdapter extends AdapterBase<CityPhoneEntity> {

        protected MyRightAdapter(List<CityPhoneEntity> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.location_select_right_item, parent, false);
            }
            TextView text_name = obtainViewFromViewHolder(convertView, R.id.text_name);
            CityPhoneEntity item = getItemData(position);
            text_name.setText(item.getCityName());
            // The click listener is set again on every getView call, so a recycled row reports its
            // current position. The popup is dismissed before the callback runs.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelectedListener(getItemData(position));
                    }
                }
            });
            return convertView;
        }
    }
}
