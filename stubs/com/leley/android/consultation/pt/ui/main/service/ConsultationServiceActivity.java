// Stand-in for the maker's consultation library service screen: a titled page whose service list
// would come from the backend, which this stand-in does not call; it shows the no-data state.
package com.leley.android.consultation.pt.ui.main.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.leley.base.ui.BaseActivity;
import com.leley.base.view.EmptyLayout;

public class ConsultationServiceActivity extends BaseActivity {

    public static void startActivityByParams(Context context) {
        context.startActivity(new Intent(context, ConsultationServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = setContentWithBar("咨询服务");
        EmptyLayout emptyLayout = new EmptyLayout(this);
        emptyLayout.setType(3);
        content.addView(emptyLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
