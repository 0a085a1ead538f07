/*
 * A dialog fragment that shows fixed how-to-ask text, with one button that only closes it.
 */
package com.peldenia.counsel.widget.guidance.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * 图文快问的使用引导。
 */
public class QuickInquiryGuidanceDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("如何提问")
                .setMessage("选择服务类型，用文字（200字内）和图片（最多4张）描述您的问题，选择咨询人后提交，律师会尽快为您解答。")
                .setPositiveButton("我知道了", null)
                .create();
    }

    /**
     * getDialog() is null before the dialog is created and after it is torn down, so this is false
     * then.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /** 未显示过时什么也不做。 */
    @Override
    public void dismiss() {
        // super.dismiss() goes through the fragment manager, which is null while the fragment is
        // not added.
        if (getFragmentManager() != null) {
            super.dismiss();
        }
    }
}
