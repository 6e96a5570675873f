/*
 * Shows a four-slot verification code entry built over one EditText with a hidden cursor. Each
 * typed or pasted character is moved out of the EditText into codeBuffer and drawn in the next
 * TextView slot, and the field is emptied again. While the field has focus, a blinking caret
 * container marks the next slot; its index is the number of filled slots. Every insertion or
 * deletion reports the current code to the listener set by setVerifyConfig, with a completion flag
 * that is true only at four characters. Deletion comes from the DEL key or a direct deleteLast
 * call, and clear resets every slot.
 */
package com.telbevik.malltoc.ui.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevik.malltoc.KeyboardVisibilityObserver;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.VerificationCodeListener;

public class MCVerificationCodeView extends LinearLayout {
    /**
     * Slot views indexed 0..3 by position in the code. tvVcs shows each slot's character, and the
     * matching vvVcs view is set to GONE while that slot is filled and to VISIBLE when it is
     * emptied.
     */
    private TextView[] tvVcs;
    private View[] vvVcs;
    private RelativeLayout rl01;
    private RelativeLayout rl02;
    private RelativeLayout rl03;
    private RelativeLayout rl04;
    /**
     * Caret containers indexed 0..4 by showLine. Index 4 is the position after the last slot, used
     * once all four slots are filled.
     */
    private LinearLayout ll01;
    private LinearLayout ll02;
    private LinearLayout ll03;
    private LinearLayout ll04;
    private LinearLayout ll05;
    /**
     * All five lines share one blinking animation started in initViews.
     */
    private View vline01;
    private View vline02;
    private View vline03;
    private View vline04;
    private View vline05;
    private EditText editText;
    /**
     * Snapshot of codeBuffer taken after each change and returned by getEditContent. It stays null
     * until the first input or clear.
     */
    private String code; // stringbuffer - >string
    /**
     * 游标初始点一直在尾部
     */
    private int cursor = 4;
    /**
     * 已输入的验证码
     */
    private StringBuffer codeBuffer = new StringBuffer();
    /**
     * Passed back unchanged as the last onResult argument; it is -1 until setVerifyConfig is
     * called.
     */
    private int type = -1;
    /**
     * May be null, and every callback site checks for that before calling it.
     */
    private VerificationCodeListener listener;

    public MCVerificationCodeView(Context context) {
        super(context);
        initView(context);
    }

    public MCVerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MCVerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Can be called at any time; the new values apply from the next insertion or deletion.
     */
    public void setVerifyConfig(int type, VerificationCodeListener listener) {
        this.type = type;
        this.listener = listener;
    }

    /**
     * Every constructor runs this method. All views must be looked up before hideLines, the
     * animations and setListeners, because those use the fields directly.
     */
    private void initView(Context context) {
        tvVcs = new TextView[4];
        vvVcs = new View[4];
        View view = inflate(context, R.layout.mc_verfication_code_layout, this);

        rl01 = view.findViewById(R.id.rl_vc_one);
        rl02 = view.findViewById(R.id.rl_vc_two);
        rl03 = view.findViewById(R.id.rl_vc_three);
        rl04 = view.findViewById(R.id.rl_vc_four);


        ll01 = view.findViewById(R.id.ll_line01);
        ll02 = view.findViewById(R.id.ll_line02);
        ll03 = view.findViewById(R.id.ll_line03);
        ll04 = view.findViewById(R.id.ll_line04);
        ll05 = view.findViewById(R.id.ll_line05);

        vline01 = view.findViewById(R.id.v_line_01);
        vline02 = view.findViewById(R.id.v_line_02);
        vline03 = view.findViewById(R.id.v_line_03);
        vline04 = view.findViewById(R.id.v_line_04);
        vline05 = view.findViewById(R.id.v_line_05);

        tvVcs[0] = view.findViewById(R.id.tv_vc_one);
        tvVcs[1] = view.findViewById(R.id.tv_vc_two);
        tvVcs[2] = view.findViewById(R.id.tv_vc_three);
        tvVcs[3] = view.findViewById(R.id.tv_vc_four);

        vvVcs[0] = view.findViewById(R.id.v_vc_one);
        vvVcs[1] = view.findViewById(R.id.v_vc_two);
        vvVcs[2] = view.findViewById(R.id.v_vc_three);
        vvVcs[3] = view.findViewById(R.id.v_vc_four);

        editText = view.findViewById(R.id.et_vc);
        // The field is emptied after every input, so its own cursor is hidden and the animated
        // lines serve as the caret.
        editText.setCursorVisible(false);
        hideLines();
        // Fades alpha from 1 to 0 over 500 ms and back, repeating forever. Sharing one instance
        // keeps all lines blinking in step, and only the one visible container shows it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);

        vline01.startAnimation(alphaAnimation);
        vline02.startAnimation(alphaAnimation);
        vline03.startAnimation(alphaAnimation);
        vline04.startAnimation(alphaAnimation);
        vline05.startAnimation(alphaAnimation);

        setListeners();
    }

    public void showKeyboard() {
        // Taking focus fires the focus listener, which places the caret at the current filled
        // count.
        editText.requestFocus();
        KeyboardVisibilityObserver.showKeyboard(editText.getContext());
    }

    /**
     * Hides all caret containers first so at most one is visible. Any pos outside 0..4 leaves them
     * all hidden.
     */
    private void showLine(int pos) {
        hideLines();
        switch (pos) {
            case 0:
                ll01.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll02.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll03.setVisibility(View.VISIBLE);
                break;
            case 3:
                ll04.setVisibility(View.VISIBLE);
                break;
            case 4:
                ll05.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    private void hideLines() {
        ll01.setVisibility(View.INVISIBLE);
        ll02.setVisibility(View.INVISIBLE);
        ll03.setVisibility(View.INVISIBLE);
        ll04.setVisibility(View.INVISIBLE);
        ll05.setVisibility(View.INVISIBLE);
    }

    private void setListeners() {
        //监听获取焦点
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {
                if (hasFocus) {
                    // The caret follows the number of filled slots; for example, with two
                    // characters entered, ll03 is shown.
                    showLine(codeBuffer.length());
                } else {
                    hideLines();
                }
            }
        });
        //监听输入框输入内容
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The setText("") calls below run this callback again with empty text, and this
                // check makes that second pass do nothing.
                if (!"".equals(s.toString())) {
                    // With all four slots filled, further input is thrown away and only the field
                    // is emptied.
                    if (codeBuffer.length() > 3) {
                        editText.setText("");
                    } else {
                        //插入
                        codeBuffer.append(s, 0, Math.min(s.length(), 4 - codeBuffer.length()));
                        editText.setText("");
                        // After every insertion, cursor equals the buffer length, and deleteLast
                        // relies on this.
                        cursor = codeBuffer.length();
                        code = codeBuffer.toString();
                        // Redraws every filled slot from index 0, so a multi-character paste fills
                        // several slots in one pass.
                        for (int i = 0; i < codeBuffer.length(); i++) {
                            tvVcs[i].setText(String.valueOf(code.charAt(i)));
                            vvVcs[i].setVisibility(View.GONE);
                        }
                        if (listener != null) {
                            // The third argument is 1 on insertion and 2 on deletion. Only a full
                            // four-character code reports true.
                            if (codeBuffer.length() == 4) {
                                listener.onResult(true, code, 1, type);
                            } else {
                                listener.onResult(false, code, 1, type);
                            }
                        }
                        showLine(codeBuffer.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so each press deletes one character. DEL is always
                // consumed (true) so the EditText does not handle it itself, while other keys
                // return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_DEL //删除事件
                        && event.getAction() == KeyEvent.ACTION_DOWN) {//按下事件，防止重复触发
                    //删除指定位置文字，光标前移
                    if (deleteLast()) {
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });


    }


    /**
     * 删除最后一个
     *
     * @return 光标已在起点时返回 true，否则返回 false
     */
    public boolean deleteLast() {
        // The caret is placed on the last filled slot before deleting, which is the slot about to
        // be emptied. For "123" it goes to index 2, and with nothing entered it goes to 0.
        int lineIndex = codeBuffer.length() - 1;
        if (lineIndex == -1) {
            showLine(0);
        } else {
            showLine(lineIndex);
        }
        //如果光标前移异常
        if (cursor == 0) {
            cursor = 4;
            return true;
        }
        //游标前移
        if (codeBuffer.length() > 0) {
            // Because cursor equals the buffer length, this removes the last character. The slot
            // at the new length is then the one that needs clearing.
            codeBuffer.delete(cursor - 1, cursor);
            cursor--;
            code = codeBuffer.toString();
            tvVcs[codeBuffer.length()].setText("");
            vvVcs[codeBuffer.length()].setVisibility(View.VISIBLE);
            if (listener != null) {
                // A deletion always reports the code as incomplete, passing 2 as the action value.
                listener.onResult(false, code, 2, type);
            }
        }
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取输入的验证码
     */
    public String getEditContent() {
        return code;
    }

    /**
     * Empties every slot, as after a new code was sent; the caret goes back to the first slot.
     */
    public void clear() {
        // Sends no onResult. Afterwards code is an empty string rather than null, and cursor is 4
        // again as at construction.
        codeBuffer.setLength(0);
        cursor = 4;
        code = "";
        for (int i = 0; i < tvVcs.length; i++) {
            tvVcs[i].setText("");
            vvVcs[i].setVisibility(View.VISIBLE);
        }
        showLine(0);
    }
}
