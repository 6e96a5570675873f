/*
 * Drives the screen that binds a phone number to a WeChat account. It receives openId and unionId
 * as intent extras and submits them with the phone and code through LoginPresenter. As on the
 * login screen, the phone watcher and code input gate the send and bind buttons, and
 * CountDownTimer drives the resend label through onTick and onFinish. The keyboard observer is
 * registered in onStart and unregistered in onStop. Success cancels the countdown and finishes the
 * page, and errors are shown as toasts.
 */
package com.telbevik.malltoc.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.ApiResponse;
import com.telbevik.malltoc.AppUtils;
import com.telbevik.malltoc.BaseResponse;
import com.telbevik.malltoc.BindPhoneBindingBase;
import com.telbevik.malltoc.CountDownListener;
import com.telbevik.malltoc.CountDownTimer;
import androidx.databinding.DataBindingUtil;
import com.telbevik.malltoc.DimenUtil;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.KeyboardVisibilityObserver;
import com.telbevik.malltoc.LoadingUtils;
import com.telbevik.malltoc.LoginPresenter;
import com.telbevik.malltoc.LoginView;
import com.telbevik.malltoc.AppLogger;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ToastUtils;
import com.telbevik.malltoc.VerificationCodeListener;
import com.telbevik.malltoc.WechatOpenIdResult;
import com.telbevik.malltoc.R;

@AnalysisPageInfo(pageId = 709,pageUrl = "http://mall.example/login_gate")
public class LoginBindWeChatActivity extends DoubleBackExitActivity implements LoginView, CountDownListener {
    /**
     * Generated binding for activity_login_bind_we_chat_activity, set in onCreate before initViews
     * reads any view.
     */
    private BindPhoneBindingBase binding;
    private CountDownTimer countDownTimer;
    private LoginPresenter presenter;
    private UserSession userStore;
    /**
     * Read from the intent in initViews and sent unchanged with every bind attempt; they stay null
     * if the extras are absent.
     */
    private String openId;
    private String unionId;
    private KeyboardVisibilityObserver keyboardHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (BindPhoneBindingBase) DataBindingUtil.setContentView(this, R.layout.activity_login_bind_we_chat_activity);
        initViews();
    }

    private void initViews() {
        userStore = (UserSession) ServiceLocator.get(UserSession.class);
        binding.btnBack.setOnClickListener(this::onCloseClick);
        presenter = new LoginPresenter(this);
        countDownTimer = new CountDownTimer(1000L, 59000L);
        // A view keeps only one click listener, so this replaces the onCloseClick listener set
        // above; the back button therefore reports a cancelled login before finishing.
        binding.btnBack.setOnClickListener(this::onBackClick);
        assert userStore != null;
        // A stored session token is put into the phone field with the cursor at its end and both
        // send buttons are enabled; the countdown resumes only if canSendTo allows that value.
        if (!TextUtils.isEmpty(userStore.getToken())) {
            if (countDownTimer.canSendTo(userStore.getToken())) {
                countDownTimer.startCountDown(userStore.getToken(),0,0,LoginBindWeChatActivity.this);
            }
            binding.tvSendCode.setEnabled(true);
            binding.tvSendCode.setTextColor(getResources().getColor(R.color.color_FF6464));
            binding.tvVoiceCode.setEnabled(true);
            binding.tvVoiceCode.setTextColor(getResources().getColor(R.color.color_FF6464));
            binding.etPhone.setText(userStore.getToken());
            binding.etPhone.setSelection(userStore.getToken().length());
        }
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only exactly 11 characters enable and colour the send buttons; any other length,
                // including empty, greys and disables both.
                if (!TextUtils.isEmpty(s) && s.length() == 11) {
                    binding.tvSendCode.setEnabled(true);
                    binding.tvSendCode.setTextColor(getResources().getColor(R.color.color_FF6464));
                    binding.tvVoiceCode.setEnabled(true);
                    binding.tvVoiceCode.setTextColor(getResources().getColor(R.color.color_FF6464));
                    if (countDownTimer.canSendTo(s.toString().trim())) {
                        countDownTimer.startCountDown(s.toString(),0,0,LoginBindWeChatActivity.this);
                    }
                } else {
                    binding.tvSendCode.setEnabled(false);
                    binding.tvSendCode.setTextColor(getResources().getColor(R.color.color_999999));
                    binding.tvVoiceCode.setEnabled(false);
                    binding.tvVoiceCode.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Missing extras leave openId and unionId null, and they are still passed to the bind
        // call.
        if (getIntent() != null) {
            openId = getIntent().getStringExtra("openId");
            unionId = getIntent().getStringExtra("unionId");
        }
        binding.btnBind.setOnClickListener(this::onBindClick);
        binding.codeInput.setVerifyConfig(0, new VerificationCodeListener() {
            @Override
            public void onResult(boolean success, String code, int phoneIndex, int type) {
                // Only type 0 results change whether bind is enabled (more than three characters,
                // e.g. 4 enables it), but every result refreshes the card elevation from the
                // button's current state.
                if(type == 0){
                    binding.btnBind.setEnabled(binding.codeInput.getEditContent().length() > 3);
                }
                if (binding.btnBind.isEnabled()) {
                    binding.cardBind.setCardElevation(DimenUtil.dpToPx(2.0F));
                } else {
                    binding.cardBind.setCardElevation(0);
                }
            }
        });
        binding.tvSendCode.setOnClickListener(this::onSmsLoginClick);
        binding.tvVoiceCode.setOnClickListener(this::onVoiceLoginClick);
        initKeyboardListener();
    }

    // 关闭登陆页
    private void onCloseClick(View view){
        finish();
    }

    // 点击返回
    private void onBackClick(View view) {
        // Reports a cancelled login before finishing, as onBackPressed does.
        presenter.postLoginEvent(false);
        finish();
    }

    // 绑定并登录
    private void onBindClick(View view) {
        //绑定
        presenter.loginWithPhone(binding.etPhone.getText().toString(), binding.codeInput.getEditContent(),
                11, openId, unionId, "", 3);
    }

    // 点击发送短信验证码
    private void onSmsLoginClick(View view) {
        String phone = binding.etPhone.getText().toString().trim();
        LoadingUtils.show(this);
        // Type 0 requests an SMS code; onCodeSent then clears the input and starts the countdown.
        presenter.sendAuthCode(phone, 3, 0);
    }

    // 点击语音验证登录
    private void onVoiceLoginClick(View view) {
        String phone = binding.etPhone.getText().toString().trim();
        LoadingUtils.show(this);
        // Type 1 requests a voice code, which only produces a toast in onCodeSent.
        presenter.sendAuthCode(phone, 3, 1);
    }

    private void exitPage() {
        // Cancels the countdown before finishing; the later onDestroy call finds the field null
        // and does nothing.
        cancelCountDown();
        finish();
    }

    // 点击返回键
    @Override
    public void onBackPressed() {
        presenter.postLoginEvent(false);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onCodeSent(ApiResponse response,int type) {
        LoadingUtils.dismiss();
        // Type 0 clears the old code and restarts the countdown for the trimmed phone; type 1 only
        // confirms the voice request.
        if (type == 0){
            binding.codeInput.clear();
            String phone = binding.etPhone.getText().toString().trim();
            countDownTimer.startCountDown(phone,0,0,LoginBindWeChatActivity.this);
        }else if (type == 1){
            ToastUtils.show(this,"语音验证码已发送");
        }
    }

    @Override
    public void onLoginError(BaseResponse error) {
        LoadingUtils.dismiss();
        ToastUtils.showToast(this, error.getMsg());
    }

    @Override
    public void onLoginSuccess(ApiResponse response) {
        LoadingUtils.dismiss();
        // Hides the keyboard, after which exitPage cancels the countdown and finishes.
        KeyboardVisibilityObserver.hideKeyboard(binding.getRoot());
        exitPage();
    }


    @Override
    public void onOpenIdError(BaseResponse error) {
        LoadingUtils.dismiss();
        // Unlike the login screen, every open-ID error here is only shown as a toast, with no
        // redirect.
        ToastUtils.showToast(this, error.getMsg());
    }

    @Override
    public void onOpenIdLoaded(ApiResponse<WechatOpenIdResult> response) {
        // Stores the IDs in the session store when data is present, and starts no login call.
        if (response != null && response.getData() != null) {
            userStore.setSessionId(response.getData().getOpenId());
            userStore.setUserId(response.getData().getUnionId());
        }
    }

    @Override
    public void onPhoneInvalid() {
        LoadingUtils.dismiss();
    }

    @Override
    public void onAgreementError(BaseResponse error) {
        ToastUtils.showToast(this, error.getMsg());
    }

    private void initKeyboardListener() {
        // Each visibility change is logged, then applied by adjustForKeyboard.
        keyboardHelper = new KeyboardVisibilityObserver(binding.rootLayout, new KeyboardVisibilityObserver.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isKeyboardShow, int toParentTop) {
                AppLogger.logInfo("isKeyboardShow=" + isKeyboardShow + "," + "toParentTop=" + toParentTop);
                adjustForKeyboard(isKeyboardShow,toParentTop);
            }
        });
    }
    private void adjustForKeyboard(boolean isKeyboardShow, int toParentTop) {
        final int PADDING_TOP = AppUtils.dpToPx(this, 68);
        if (isKeyboardShow) {// 键盘展示后需要做的事情
            // Here the padding goes on layoutContent rather than the scroll view. The bottom
            // padding is the root height minus toParentTop, e.g. 2000 and 1200 give 800 px, and
            // the scroll to the form is posted to run after that layout.
            final int bottom = binding.rootLayout.getHeight() - toParentTop;
            binding.layoutContent.setPadding(0, 0, 0, bottom);
            binding.layoutContent.post(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.smoothScrollTo(0, binding.layoutForm.getTop());
                }
            });
        } else {// 键盘收起后需要做的事情
            // Hiding clears the padding in one posted step and scrolls to the top in a later one,
            // so the scroll sees the reset layout.
            binding.scrollView.post(new Runnable() {
                @Override
                public void run() {
                    binding.layoutContent.setPadding(0, 0, 0, 0);
                    binding.layoutContent.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.scrollView.smoothScrollTo(0, 0);
                        }
                    });
                }
            });

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // keyboardHelper is built in initViews during onCreate, so it is present by the time this
        // runs.
        keyboardHelper.register();
    }
    @Override
    public void onStop() {
        super.onStop();
        keyboardHelper.unregister();
    }


    @Override
    public void onTick(String phone, int type, long duration, long interval, long millisUntil) {
        // second is millisUntil plus one; the red span covers its digits plus one more character,
        // e.g. second 5 colours characters 0 to 1.
        long second = millisUntil + 1;
        binding.tvSendCode.setTextColor(getResources().getColor(R.color.color_999999));
        binding.tvSendCode.setText(String.format(getString(R.string.txt_resend),second));
        SpannableStringBuilder span = new SpannableStringBuilder(binding.tvSendCode.getText());
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF5555)),0,String.valueOf(second).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvSendCode.setText(span);
        binding.tvSendCode.setEnabled(false);
    }

    @Override
    public void onFinish(String phone) {
        // After the countdown, resend is enabled only when the field holds exactly 11 characters;
        // otherwise it stays grey and disabled.
        String editPhone = binding.etPhone.getText().toString();
        binding.tvSendCode.setText("重新发送");
        if(!TextUtils.isEmpty(editPhone) && editPhone.length() == 11){
            binding.tvSendCode.setTextColor(getResources().getColor(R.color.color_FF5555));
            binding.tvSendCode.setEnabled(true);
        }else {
            binding.tvSendCode.setTextColor(getResources().getColor(R.color.color_999999));
            binding.tvSendCode.setEnabled(false);
        }
    }
}
