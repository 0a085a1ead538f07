/*
 * Shows a screen whose content area holds a HealthyChildFragment built from a HealthyGroupEntity
 * that carries only the "code" string passed in by StartMoreInfoActivity. The action bar title is
 * the News string.
 */
package com.peldenia.counsel.ui.moreinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entities.healthy.HealthyGroupEntity;
import com.peldenia.counsel.ui.healthy.HealthyChildFragment;

public class MoreInfoActivity extends BaseTextActionBarActivity {
    private String  code;
    @Override
    protected View setMyContentView() {
        return  getLayoutInflater().inflate(R.layout.layout_my_doctor, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HealthyGroupEntity entity = new HealthyGroupEntity();
        // The entity carries only the code, which is set nowhere but initParam, so it is null
        // unless initParam has run before this line.
        entity.setCode(code);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, HealthyChildFragment.newInstance(entity)).commit();
        setMyActionBarTitle(getString(R.string.News));
    }

    @Override
    protected void initParam() {
        super.initParam();
        code=getIntent().getStringExtra("code");
    }

    /**
     * Callers open the screen through here, so the extra key matches the one initParam reads. A
     * null code is passed through as is.
     */
    public static void StartMoreInfoActivity(Context mContext,String code){
        Intent mIntent = new Intent(mContext, MoreInfoActivity.class);
        mIntent.putExtra("code",code);
        mContext.startActivity(mIntent);
    }
}
