/*
 * Shows a dialog with a transparent window background and two image buttons. The close button only
 * dismisses it. The accept button asks the hosting activity to claim the new-user reward and then
 * dismisses. The accept handler casts getActivity() to MainActivity, so this fragment must be
 * shown from that activity.
 */
package com.peldenia.counsel.ui.main;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;
import com.peldenia.counsel.ui.MainActivity;

public class ActivitiesDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clearing the window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.activity_dialog, container, false);
        ImageView mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        ImageView mBtnAccept = (ImageView) view.findViewById(R.id.btn_accept);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        mBtnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The host is asked for the reward before dismiss(), while the fragment is still
                // attached and getActivity() returns it.
                VdsAgent.onClick(this, v);
                ((MainActivity) getActivity()).acceptNewUserReward();
                dismiss();
            }
        });
        return view;
    }
}
