/*
 * Starts the inherited doctor list screen scoped to one special area.
 */
package com.peldenia.counsel.ui.child;

import android.content.Context;
import android.content.Intent;

import com.peldenia.counsel.ui.phone.DoctorPhoneListActivity;

/**
 * 专区的服务人员列表：以专区 id 和标题打开的 DoctorPhoneListActivity。
 */
public class ChildDoctorListActivity extends DoctorPhoneListActivity {

    /**
     * The call type is always "all"; only the area id and title change between calls.
     */
    public static void startAreaActivity(Context context, String areaId, String title) {
        Intent intent = new Intent(context, ChildDoctorListActivity.class);
        intent.putExtra("calltype", "all");
        intent.putExtra("specialAreaId", areaId);
        intent.putExtra("specialTitle", title);
        context.startActivity(intent);
    }
}
