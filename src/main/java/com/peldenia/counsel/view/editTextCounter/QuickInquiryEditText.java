/*
 * Builds its three children in code: a five-line transparent EditText, a 1 px line, then a
 * right-aligned counter. Every text change runs showCount and then the optional listener, so the
 * counter follows the current trimmed text. The setters return this for chaining. setLength and
 * setType only show on the next showCount, which show() or a text change triggers.
 */
package com.peldenia.counsel.view.editTextCounter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带字数统计的多行输入框：setEtHint/setLength/setLineColor/setType/setDefaultText 设置后 show()。
 * 超出上限的文字仍可输入，计数变红，由调用者检查 getInputCount()。
 * type "Percentage" 显示“已输入/上限”，其他显示剩余字数。
 */
public class QuickInquiryEditText extends LinearLayout {
    private final EditText etContent;
    private final View line;
    private final TextView tvCount;
    /**
     * These defaults apply until setLength and setType change them.
     */
    private int length = 100;
    private String type = "Percentage";
    private OnTextChangeListener onTextChangeListener;

    public interface OnTextChangeListener {
        void onTextChanged(EditText editText);
    }

    public QuickInquiryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        etContent = new EditText(context);
        etContent.setGravity(Gravity.TOP | Gravity.START);
        etContent.setMinLines(5);
        etContent.setBackgroundColor(Color.TRANSPARENT);
        addView(etContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        line = new View(context);
        // The line is 1 px tall and draws nothing until setLineColor gives it a background.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        tvCount = new TextView(context);
        tvCount.setGravity(Gravity.END);
        addView(tvCount, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is updated before the listener runs, so a listener that reads
                // getInputCount sees the same number the counter shows.
                showCount();
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChanged(etContent);
                }
            }
        });
    }

    public QuickInquiryEditText setEtHint(String hint) {
        etContent.setHint(hint);
        return this;
    }

    public QuickInquiryEditText setLength(int length) {
        this.length = length;
        return this;
    }

    public QuickInquiryEditText setLineColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // text it cannot parse.
        line.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public QuickInquiryEditText setType(String type) {
        this.type = type;
        return this;
    }

    public QuickInquiryEditText setDefaultText(String text) {
        // The watcher added in the constructor fires here too, so the counter and any listener
        // already set update at once.
        etContent.setText(text);
        return this;
    }

    public void show() {
        showCount();
    }

    private void showCount() {
        int count = getInputCount();
        // With length 100 and 30 counted characters, "Percentage" shows "30/100" and any other
        // type shows "70". At 105 characters the other form shows "-5", and both forms turn red.
        tvCount.setText("Percentage".equals(type) ? count + "/" + length : String.valueOf(length - count));
        tvCount.setTextColor(count > length ? Color.RED : Color.GRAY);
    }

    public void setText(String text) {
        etContent.setText(text);
        // Unlike setDefaultText, this also moves the cursor to the end of the new text.
        etContent.setSelection(etContent.length());
    }

    public String getText() {
        // Leading and trailing whitespace is dropped, so "  ab " counts as 2 characters.
        return etContent.getText().toString().trim();
    }

    public int getInputCount() {
        return getText().length();
    }

    public EditText getEtContent() {
        return etContent;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        onTextChangeListener = listener;
    }
}
