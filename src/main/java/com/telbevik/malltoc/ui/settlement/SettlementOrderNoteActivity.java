/*
 * Edits the order note for checkout. The text starts from the "remarks" extra, and each string in
 * the "tags" extra becomes a button that appends its text. The confirm button returns the current
 * text as the "note" extra. The TextWatcher keeps noteText and the "/50" counter in step with
 * every change, including changes made by setText.
 */
package com.telbevik.malltoc.ui.settlement;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.AppUtils;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.R;

import java.util.ArrayList;

@AnalysisPageInfo(pageId = 685, pageUrl = "http://shop.example/settlement_note")
public class SettlementOrderNoteActivity extends DoubleBackExitActivity implements TextWatcher, View.OnClickListener {
    private TextView leftIcon;
    private TextView centerTitle;
    private TextView rightWord;
    private TextView wordsCountText;
    private EditText noteEdit;
    private FlexboxLayout recommendTips;
    /**
     * Mirrors the editor text. afterTextChanged rewrites it on each change, and
     * onRecommendTagClicked builds on it.
     */
    private String noteText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_order_note);
        // initViews must run first: the watcher it registers fires on the setText in initData, so
        // noteText and the counter match the prefilled text.
        initViews();
        initData();
    }

    private void initViews() {
        leftIcon = findViewById(R.id.left_icon);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setText(R.string.icon_font_arrow_left_l);
        centerTitle = findViewById(R.id.center_title);
        centerTitle.setText(R.string.settlement_order_note);
        rightWord = findViewById(R.id.right_word);
        rightWord.setVisibility(View.VISIBLE);
        rightWord.setText(R.string.settlement_order_note_ok);
        wordsCountText = findViewById(R.id.note_words_num);
        noteEdit = findViewById(R.id.et_note);
        recommendTips = findViewById(R.id.recommend_tips);
        noteEdit.addTextChangedListener(this);
    }

    private void initData() {
        noteText = getIntent().getStringExtra("remarks");
        noteEdit.setText(noteText);
        // Moves the cursor to the end of the prefilled text.
        noteEdit.setSelection(noteEdit.getText().length());
        wordsCountText.setText(noteEdit.getText().length() + "/50");
        ArrayList<String> tips = getIntent().getStringArrayListExtra("tags");
        // One styled button per tag, in list order, wrapped across rows by the FlexboxLayout.
        for (String tip : tips) {
            TextView tipsBtn = new TextView(this);
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = AppUtils.dp2px(this, 10);
            lp.rightMargin = AppUtils.dp2px(this, 10);
            tipsBtn.setLayoutParams(lp);
            tipsBtn.setPadding(AppUtils.dp2px(this, 11), AppUtils.dp2px(this, 6), AppUtils.dp2px(this, 11), AppUtils.dp2px(this, 6));
            tipsBtn.setTextColor(0xFF333333);
            tipsBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tipsBtn.setBackgroundResource(R.drawable.shape_recommend_tips_bg);
            tipsBtn.setText(tip);
            tipsBtn.setOnClickListener(v -> onRecommendTagClicked(tipsBtn, v));
            recommendTips.addView(tipsBtn);
        }
    }

    private void onRecommendTagClicked(TextView tipsBtn, View v) {
        // Appends the trimmed tag and a space, so clicking tags "A" then "B" on an empty note
        // gives "A B ". The setText then fires afterTextChanged, which stores the same text back
        // into noteText.
        noteText = noteText + tipsBtn.getText().toString().trim() + " ";
        noteEdit.setText(noteText);
        noteEdit.setSelection(noteEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes without a result, so the caller gets a null Intent and keeps its remarks.
            case R.id.left_icon:
                finish();
                break;
            case R.id.right_word:
                Intent data = new Intent();
                data.putExtra("note", noteEdit.getText().toString());
                // The result code is 123; the checkout screen does not check the result code and
                // matches this reply by its request code only.
                setResult(123, data);
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows the current length out of 50; for example, 12 characters show "12/50".
        noteText = s.toString();
        wordsCountText.setText(s.length() + "/50");
    }
}
