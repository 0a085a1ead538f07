package com.peldenia.counsel.ui.healthy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.peldenia.counsel.R;
import com.peldenia.counsel.ui.home.i.IMainAction;

/**
 * Hosts health pages in tests as MainActivity does: it gives the unread notice count and hands every
 * result it gets to its fragments.
 */
public class HealthHostActivity extends AppCompatActivity implements IMainAction {
    static int unread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int obtainUnreadSystemMessageCount() {
        return unread;
    }

    @Override
    public void gotoHealtyFragment() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
