/*
 * Shows five label and value rows, built in code from UserManager's current User. The rows are
 * built in onResume rather than initView. Each row opens UserInfoUpdateActivity, passing a
 * UserSpaceInfoEntity through the "entity" extra, with the row's label as state and its value as
 * date.
 */
package com.peldenia.counsel.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entities.UserSpaceInfoEntity;
import com.peldenia.counsel.entity.login.User;
import com.peldenia.counsel.ui.login.UserManager;

/**
 * 基本资料：姓名、性别、所在地区、身份证、公司；点一项打开 UserInfoUpdateActivity 修改它。
 */
public class UserInfoActivity extends BaseTextActionBarActivity {
    /**
     * Created in setMyContentView and refilled on every onResume.
     */
    private LinearLayout rows;

    @Override
    protected View setMyContentView() {
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        return rows;
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle(getString(R.string.me_user_info));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on each return, so a value saved in UserInfoUpdateActivity shows at once.
        User user = UserManager.getInstance().getUser();
        // states and values are parallel arrays: index i pairs a label with the User field shown
        // beside it, e.g. index 2 pairs Location with getPlace.
        String[] states = {getString(R.string.Name), getString(R.string.Gender), getString(R.string.Location), "身份证",
                getString(R.string.Company)};
        String[] values = {user.getName(), user.getSex(), user.getPlace(), user.getIdcard(), user.getCompanyName()};
        // Cleared first, so each resume replaces the rows instead of appending five more.
        rows.removeAllViews();
        for (int i = 0; i < states.length; i++) {
            View row = getLayoutInflater().inflate(R.layout.item_me_row, rows, false);
            ((TextView) row.findViewById(R.id.me_row_label)).setText(states[i]);
            ((TextView) row.findViewById(R.id.me_row_value)).setText(values[i]);
            // A new final entity on each pass, so each row's listener captures its own label and
            // value.
            final UserSpaceInfoEntity entity = new UserSpaceInfoEntity();
            entity.setState(states[i]);
            entity.setDate(values[i]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserInfoActivity.this, UserInfoUpdateActivity.class);
                    // Sent as an intent extra, so UserSpaceInfoEntity has to be Serializable or
                    // Parcelable.
                    intent.putExtra("entity", entity);
                    startActivity(intent);
                }
            });
            rows.addView(row);
        }
    }
}
