/*
 * Declares the navigation and host hooks the home list's holders call, so they can open live,
 * article and video pages or the more lists, and reach the host activity and fragment manager,
 * without knowing the hosting screen.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

public interface IHomeCallBack {
    void setToLive(String id);
    void setToArticle(String id);
    void setToVideo(String id);
    void setToMoreDoctor();
    void setToMoreLecture();
    void showguideView(View view);
    Activity getCurrentActivity();
    void setVIPPageInfo(String title);
    void setOnNetHospitalClickCountListener();
    FragmentManager getHomeSupportFragmentManager();
}
