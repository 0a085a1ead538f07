/*
 * Maps a category's type number to the page fragment shown for it: types 1 and 3 give a message
 * page, 0 a live page and -1 a home page.
 */
package com.peldenia.counsel.ui.healthy.adapter;

import android.support.v4.app.Fragment;

import com.peldenia.counsel.entities.healthy.HealthyCategoryEntity;
import com.peldenia.counsel.ui.healthy.HealthyHomeFragment;
import com.peldenia.counsel.ui.healthy.HealthyLiveFragment;
import com.peldenia.counsel.ui.healthy.HealthyMsgFragment;

public class HealthyFragmentFactory {

    public static Fragment createFragment(HealthyCategoryEntity categoryEntity){
        Fragment fragment = null;
        switch (categoryEntity.getType()){
            case 1:
            case 3:
                fragment = HealthyMsgFragment.newInstance(categoryEntity);
                break;
            case 0:
                fragment = HealthyLiveFragment.newInstance(categoryEntity);
                break;
            case -1:
                fragment = HealthyHomeFragment.newInstance(categoryEntity);
                break;
            // Any other type leaves fragment as null, and null is returned.
            default:
                break;
        }
        return fragment;
    }
}
