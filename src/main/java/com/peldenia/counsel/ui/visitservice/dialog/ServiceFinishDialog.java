/*
 * Dialog in the DialogTheme style with two buttons. finish_close only dismisses it. finish_to_ask
 * dismisses it and starts MainActivity from the dialog's context with the
 * "ServiceFinishDialogToAsk" key.
 */
package com.peldenia.counsel.ui.visitservice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.peldenia.counsel.R;
import com.peldenia.counsel.ui.MainActivity;

/**
 * 提交成功：服务人员将尽快回复。“查看咨询”打开首页的消息页，“知道了”关闭。
 */
public class ServiceFinishDialog extends Dialog {

    public ServiceFinishDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_finish_dialog);
        findViewById(R.id.finish_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.finish_to_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the new screen starts, so it does not stay open
                // behind it.
                dismiss();
                getContext().startActivity(MainActivity.getIntent(getContext(), "ServiceFinishDialogToAsk"));
            }
        });
    }
}
