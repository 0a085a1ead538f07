/*
 * Three-valued load status for screens: in progress, failed, or succeeded.
 */
package com.peldenia.counsel.ui;

public enum LoadState {
    /**
     * loading
     */
    STATE_LOADING,
    /**
     * error
     */
    STATE_ERROR,
    /**
     * success
     */
    STATE_SUCCESS
}
