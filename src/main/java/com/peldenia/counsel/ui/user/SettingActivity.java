/*
 * Builds a single logout button in code. Tapping it calls LoginHelper.clearUserInfo(true), logs
 * out of IMChatManager and sets RESULT_OK. It then starts MainActivity in a fresh task and
 * finishes.
 */
package com.peldenia.counsel.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.llylibrary.im.IMChatManager;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.login.LoginHelper;

/**
 * 设置：退出登录。清除本地用户资料和 token、退出 IM，再重建主界面，使各页显示未登录。
 */
public class SettingActivity extends BaseTextActionBarActivity {

    @Override
    protected View setMyContentView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button logout = new Button(this);
        logout.setText(R.string.me_logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.clearUserInfo(true);
                IMChatManager.getInstance().logout();
                setResult(RESULT_OK);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so no screen built
                // while logged in stays on the back stack.
                startActivity(new Intent(SettingActivity.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
        layout.addView(logout);
        return layout;
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle(getString(R.string.me_setting));
    }
}
