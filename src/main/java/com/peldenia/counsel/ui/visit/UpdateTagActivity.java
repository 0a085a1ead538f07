/*
 * Edits one text note passed in through the ARG_TAG extra and hands the trimmed edit back to the
 * caller as a RESULT_OK extra under the same key. initParam reads the starting text, turning null
 * into empty, and keeps it in doctorTag. initView puts it in the field with the cursor at the end.
 * The right button submits only text that is non-blank and changed, while the left button hides
 * the keyboard and finishes without setting a result.
 */
package com.peldenia.counsel.ui.visit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;

public class UpdateTagActivity extends BaseTextActionBarActivity {

    private EditText editText;

    public static String ARG_TAG = "arg_tag";
    public static String ARG_FOLLOWUP_ID = "arg_followup_id";
    private String tag;
    private static String doctorTag;

    @Override
    protected void initParam() {
        super.initParam();
        Intent intent = getIntent();
        tag = intent.getStringExtra(ARG_TAG);

        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }

        // Keeps the original text so clickMyRightView can tell whether the note was changed.
        doctorTag = tag;
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.followup_tag_update_activity, null);
    }

    @Override
    public void clickMyLeftView() {
        super.clickMyLeftView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(getMyContentView().getWindowToken(), 0);
        }
        finish();
    }

    @Override
    public void clickMyRightView() {
        super.clickMyRightView();

        editText.setSelection(editText.getText().toString().length());

        // Whitespace-only input, for example "   ", is trimmed to "" in the field and rejected
        // with a toast, so no result is set.
        if (editText != null && TextUtils.isEmpty(editText.getText().toString().trim())) {
            if (editText != null){
                editText.setText(editText.getText().toString().trim());
            }
            showToast("备注不能为空！", Toast.LENGTH_SHORT);
        } else {
            editText.setText(editText.getText().toString().trim());
            // The field was already trimmed on the line above, so with an original of "a" an input
            // of "a " counts as unchanged and shows the not-modified toast.
            if (!editText.getText().toString().trim().equals(doctorTag)) {
                submitDocRemark();
            } else {
                showToast("备注未修改！", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("备注信息");
        setMyTextViewRight("完成");

        editText = (EditText) findViewById(R.id.update_group_editText);
        editText.setText(tag);
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * 提交备注名称
     */
    private void submitDocRemark() {

        // The field holds the trimmed text here, so the returned tag never has leading or trailing
        // spaces.
        doctorTag = editText.getText().toString();

        setResult(RESULT_OK, new Intent().putExtra(ARG_TAG, doctorTag));

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(getMyContentView().getWindowToken(), 0);
        }
        finish();
    }
}
