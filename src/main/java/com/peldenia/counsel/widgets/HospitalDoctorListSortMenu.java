/*
 * A full-screen popup built from the sort-menu layout that turns row taps into listener calls.
 * Each of the two sort rows reports its sort id ("0" or "1") and its display text, and the "all
 * departments" row reports onAllDepartments(). Every handler dismisses the popup first and then
 * calls the listener. A tap on the dismiss view closes the popup with no callback.
 */
package com.peldenia.counsel.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.leley.base.widget.basepopup.BasePopupWindow;
import com.peldenia.counsel.R;

/**
 * 服务人员列表的排序菜单：智能排序、响应时间，以及“全部科室”（取消机构筛选）。
 */
public class HospitalDoctorListSortMenu extends BasePopupWindow {
    /**
     * Called without a null check on every row tap, so it must not be null.
     */
    private final OnSortSelectListener listener;

    public interface OnSortSelectListener {
        void onSortSelected(String sortId, String text);

        void onAllDepartments();
    }

    public HospitalDoctorListSortMenu(Activity context, OnSortSelectListener listener) {
        super(context, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.listener = listener;
        bind(R.id.sort_intelligence, "0", context.getString(R.string.Intelligence));
        bind(R.id.sort_response_time, "1", context.getString(R.string.responseTime));
        findViewById(R.id.lay_action_select_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                HospitalDoctorListSortMenu.this.listener.onAllDepartments();
            }
        });
    }

    /**
     * The sortId and text are captured per row, so each click reports the values it was bound
     * with.
     */
    private void bind(int id, final String sortId, final String text) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSortSelected(sortId, text);
            }
        });
    }

    public View getPopupWindowView() {
        return findViewById(R.id.sort_menu_root);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.hospital_doctor_sort_menu);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.v_dismiss);
    }
}
