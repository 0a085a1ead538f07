package com.peldenia.counsel.pages;

import android.support.v4.app.Fragment;

/**
 * 直播页。MainPagerAdapter 只把它当作字段类型，从不创建。
 */
public class LiveFragment extends Fragment {
}
