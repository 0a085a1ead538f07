// Stand-in for the maker's app library ToastUtils: the same toasts as the base module's ToastUtils, whose
// makeText and makeTextOnceShow it hands on.
package com.leley.app.utils;

public class ToastUtils extends dt.peldenia.com.basemodule.util.ToastUtils {
}
