/*
 * Builds its whole view in code, with no layout resource: a centred vertical column of a hint text
 * and a button. The button opens the on-call lawyer list through
 * DoctorPhoneListActivity.startRlPhoneListActivity.
 */
package com.peldenia.counsel.ui.quick_diagnosis;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.counsel.ui.phone.DoctorPhoneListActivity;

/**
 * 极速电话页：说明后进入可随时通话的律师列表。
 */
public class PhoneListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView tip = new TextView(getActivity());
        tip.setText("选择在线律师，电话直接沟通您的问题");
        root.addView(tip);
        Button button = new Button(getActivity());
        button.setText("找律师通话");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's context is used for the launch, so it does not rely on
                // getActivity() at click time.
                DoctorPhoneListActivity.startRlPhoneListActivity(v.getContext(), "");
            }
        });
        root.addView(button);
        return root;
    }
}
