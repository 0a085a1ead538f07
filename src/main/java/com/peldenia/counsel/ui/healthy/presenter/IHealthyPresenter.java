/*
 * Loads either top-level groups or one label's second-level entries.
 */
package com.peldenia.counsel.ui.healthy.presenter;

public interface IHealthyPresenter {
    void loadHealthyData(boolean bSecondFragment, String laybelId);
    void destroy();
}
