/*
 * Search action bar built from an inflated layout: a back button, an edit box, a clear button
 * (flCancel) and a cancel label. It reports to a LoadListener: onEmpty when the text becomes
 * empty, onRequest(keyword, 1) on the keyboard's search action, onStart2 on cancel and onFinish on
 * back. The bar switches between an editing mode, with the cancel label shown and the back label
 * hidden, and a result mode with those two reversed and the keyboard closed. The listener must be
 * set through setOnSearchActionListener before any button reacts.
 */
package com.telbevik.malltoc.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telbevik.malltoc.Analytics;
import com.telbevik.malltoc.LoadListener;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ToastUtils;

public class SearchLayout extends FrameLayout implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    private FrameLayout backLayout;
    private TextView backText;
    private EditText searchEdit;
    private FrameLayout cancelLayout;
    private TextView cancelText;
    private LoadListener searchListener;
    private String defaultKeyword;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        // Inflating without a parent drops the root's layout_ attributes, so addView gives it the
        // frame's default layout params.
        View searchView = LayoutInflater.from(context).inflate(R.layout.layout_search_actionbar, null);
        addView(searchView);
        backLayout = searchView.findViewById(R.id.flBack);
        backText = searchView.findViewById(R.id.tvBack);
        searchEdit = searchView.findViewById(R.id.etSearch);
        cancelLayout = searchView.findViewById(R.id.flCancel);
        cancelText = searchView.findViewById(R.id.tvCancel);


        backLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);

        // The back label and clear button start hidden; afterTextChanged shows the clear button
        // once there is text.
        backText.setVisibility(GONE);
        cancelLayout.setVisibility(GONE);

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cursor shows only while the box has focus, though several methods below also
                // set it directly.
                searchEdit.setCursorVisible(hasFocus);
            }
        });

    }

    public void setOnSearchActionListener(LoadListener listener) {
        this.searchListener = listener;
    }

    /**
     * The default keyword is shown as the hint and becomes the search term when the user submits
     * an empty box.
     */
    public void setDefaultSearchStr(String content) {
        this.defaultKeyword = content;
        if (searchEdit != null) {
            searchEdit.setHint(defaultKeyword);
        }
    }

    // 点击返回键或者点击取消按钮 点击后根据情况分别删除输入框中的内容
    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing at all, including clearing the text.
        if (searchListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.flCancel:
                cancelLayout.setVisibility(GONE);
                // Clearing the text also runs afterTextChanged, which hides the clear button and
                // calls onEmpty, so the listener gets onEmpty there and again below.
                searchEdit.setText(null);
                cancelText.setVisibility(VISIBLE);
                backText.setVisibility(GONE);
                searchEdit.setCursorVisible(true);
                setupSoftInput(true);
                Analytics.view(v).setTag("在搜索点击删除搜索词").send();
                searchListener.onEmpty();
                break;
            case R.id.tvCancel:
                setupSoftInput(false);
                Analytics.view(v).setTag("在搜索点击点击取消").send();
                searchListener.onStart2();

                break;
            case R.id.flBack:
                Analytics.view(v).setTag("在搜索点击返回上一级").send();
                searchListener.onFinish();
                break;
        }

    }
    private void moveCursorToEnd() {
        Editable text = searchEdit.getText();
        if (text != null) {
            // Editable extends Spannable, so the cast holds for any text the box returns.
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    public void setSearchText(String keyword) {
        // setText first runs afterTextChanged, which shows the cancel label, so the visibility
        // calls must come after it to leave the bar in result mode. An empty keyword also makes
        // afterTextChanged call onEmpty.
        searchEdit.setText(keyword);
        backText.setVisibility(VISIBLE);
        cancelText.setVisibility(GONE);
        setupSoftInput(false);
        searchEdit.setCursorVisible(false);
    }

    public String getSearchKeyword() {
        return searchEdit != null ? searchEdit.getText().toString() : null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    // 编辑框输入内容改变时调用  回调监听
    @Override
    public void afterTextChanged(Editable s) {
        // The check does not trim, so spaces alone count as text here and show the clear button,
        // though a search on them falls back to the default keyword.
        if (TextUtils.isEmpty(s.toString())) {
            cancelLayout.setVisibility(GONE);
            if (searchListener != null) {
                searchListener.onEmpty();
            }
        } else {
            cancelLayout.setVisibility(VISIBLE);
            cancelText.setVisibility(VISIBLE);
            backText.setVisibility(GONE);
        }
    }

    // 开始搜素 当点击搜索时候 回调接口
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is handled. A box holding "  " with default "shoes"
        // submits "shoes" and writes it into the box; " bag " submits "bag"; if both are empty, a
        // toast is shown and nothing is sent.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (searchListener != null) {
                // 根据编辑框中是否有内容和是否有默认搜索词汇来确定是否 回调，并且作参数传递
                String keyword = null;
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(defaultKeyword)) {
                        keyword = defaultKeyword;
                        searchEdit.setText(defaultKeyword);
                        moveCursorToEnd();
                    }
                } else {
                    keyword = searchEdit.getText().toString().trim();
                }
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.show(getContext(), "请输入关键词");
                    return false;
                }
                Analytics.view(v).setTag("在搜索点击用户手动输入关键词搜索").send();

                // After a request the bar switches to result mode. Every path returns false, so
                // the action is reported as not consumed.
                searchListener.onRequest(keyword, 1);

                backText.setVisibility(VISIBLE);
                cancelText.setVisibility(GONE);
                setupSoftInput(false);

            }
        }
        return false;
    }
    private void setupSoftInput(boolean show) {
        // SHOW_FORCED asks for the keyboard even without an explicit user request; hiding uses the
        // edit box's window token with no flags.
        InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // 弹出键盘
            imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
        } else {
            // 关闭键盘
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }
}
