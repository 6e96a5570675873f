/*
 * Drives a phone-and-code login screen with a WeChat alternative, acting as the view for
 * LoginPresenter and the listener for CountDownTimer. initViews wires up the phone field, code
 * input, send buttons and agreement text. Clicks hand work to the presenter, which answers through
 * LoginView callbacks such as onCodeSent, onLoginSuccess and onOpenIdError. The countdown drives
 * the send-code label through onTick and onFinish, and is cancelled and nulled on exit or destroy.
 * The keyboard observer is built during onCreate, registered in onStart and unregistered in
 * onStop, and shifts the scroll view's padding so the form stays visible above the keyboard.
 */
package com.telbevik.malltoc.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.telbevik.malltoc.AgreementTextBuilder;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.ApiResponse;
import com.telbevik.malltoc.AppUtils;
import com.telbevik.malltoc.Analytics;
import com.telbevik.malltoc.BaseResponse;
import com.telbevik.malltoc.CountDownListener;
import com.telbevik.malltoc.CountDownTimer;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import com.telbevik.malltoc.DimenUtil;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.KeyboardVisibilityObserver;
import com.telbevik.malltoc.LinkSpan;
import com.telbevik.malltoc.LoadingUtils;
import com.telbevik.malltoc.LoginPhoneBindingBase;
import com.telbevik.malltoc.LoginPresenter;
import com.telbevik.malltoc.LoginResult;
import com.telbevik.malltoc.LoginView;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ToastUtils;
import com.telbevik.malltoc.VerificationCodeListener;
import com.telbevik.malltoc.WeChatShare;
import com.telbevik.malltoc.WechatOpenIdResult;
import com.telbevik.malltoc.R;

@AnalysisPageInfo(pageId = 672,pageUrl = "http://mall.example/login")
public class LoginActivity extends DoubleBackExitActivity implements LoginView, CountDownListener {

    /**
     * Generated binding for activity_login, set once in onCreate and read by most handlers, so
     * views can only be touched after setContentView has run.
     */
    private LoginPhoneBindingBase binding;
    /**
     * Session store from ServiceLocator; its token prefills the phone field, and onOpenIdLoaded
     * writes the WeChat IDs into it.
     */
    private UserSession userStore;
    /**
     * Resend countdown; cancelCountDown sets it to null, so a second cancel (exitPage followed by
     * onDestroy) does nothing.
     */
    private CountDownTimer countDownTimer;
    private LoginPresenter presenter;
    /**
     * Filled by onOpenIdLoaded, then passed to the WeChat login call and, as extras, to the bind
     * page.
     */
    private String openId;
    private String unionId;
    private KeyboardVisibilityObserver keyboardHelper;
    /**
     * Last non-empty auth code received from the WeChat login callback.
     */
    private String weChatCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, which reads the binding's views
        // throughout.
        binding = (LoginPhoneBindingBase) DataBindingUtil.setContentView(this, R.layout.activity_login);
        initViews();
    }

    private void initViews() {
        userStore = (UserSession) ServiceLocator.get(UserSession.class);
        presenter = new LoginPresenter(this);
        countDownTimer = new CountDownTimer(1000L, 59000L);
        binding.btnClose.setOnClickListener(this::onCloseClick);
        assert userStore != null;
        // When the session already holds a token, it is put into the phone field with the cursor
        // at its end and both send buttons are enabled; the countdown resumes only if canSendTo
        // allows that value.
        if (!TextUtils.isEmpty(userStore.getToken())) {
            binding.tvSendCode.setEnabled(true);
            binding.tvSendCode.setTextColor(getResources().getColor(R.color.color_FF6464));
            binding.tvVoiceCode.setEnabled(true);
            binding.tvVoiceCode.setTextColor(getResources().getColor(R.color.color_FF6464));
            binding.etPhone.setText(userStore.getToken());
            binding.etPhone.setSelection(userStore.getToken().length());
            if (countDownTimer.canSendTo(userStore.getToken())) {
                countDownTimer.startCountDown(userStore.getToken(),0,0, LoginActivity.this);
            }
        }
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only exactly 11 characters enable and colour both send buttons, e.g. 10 or 12
                // characters grey and disable them; the length check uses the raw text while
                // canSendTo gets the trimmed text.
                if (!TextUtils.isEmpty(s) && s.length() == 11) {
                    if (countDownTimer.canSendTo(s.toString().trim())) {
                        countDownTimer.startCountDown(s.toString(),0,0, LoginActivity.this);
                    }
                    binding.tvSendCode.setEnabled(true);
                    binding.tvSendCode.setTextColor(getResources().getColor(R.color.color_FF6464));
                    binding.tvVoiceCode.setEnabled(true);
                    binding.tvVoiceCode.setTextColor(getResources().getColor(R.color.color_FF6464));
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
        binding.btnLogin.setOnClickListener(this::onCodeLoginClick);
        // Type 0 results gate the login button: more than three characters enable it and lift the
        // card by 2 dp, e.g. a 4-character code enables it, while 3 leaves it disabled with no
        // elevation.
        binding.codeInput.setVerifyConfig(0, new VerificationCodeListener() {
            @Override
            public void onResult(boolean success, String code, int phoneIndex, int type) {
                if(type == 0) {
                    binding.btnLogin.setEnabled(binding.codeInput.getEditContent().length() > 3);
                    if (binding.btnLogin.isEnabled()) {
                        binding.cardLogin.setCardElevation(DimenUtil.dpToPx(2.0F));
                    } else {
                        binding.cardLogin.setCardElevation(0);
                    }
                }
            }
        });
        binding.tvSendCode.setOnClickListener(this::onSmsLoginClick);
        binding.tvVoiceCode.setOnClickListener(this::onVoiceLoginClick);
        binding.btnWeChatLogin.setOnClickListener(this::onWeChatLoginClick);
        int foregroundColor = ContextCompat.getColor(this, R.color.color_FF9999);
        // Builds the consent line from plain and linked parts; each link gets a LinkSpan whose
        // target is read from the presenter at this point, plus a colour span.
        binding.tvAgreement.setText(new AgreementTextBuilder()
                .append("我已阅读并同意")
                .appendLink("《示例用户协议》", new LinkSpan(presenter.getLoginAgreement()), new ForegroundColorSpan(foregroundColor))
                .append("及")
                .appendLink("《示例隐私政策》", new LinkSpan(presenter.getUserPolicy()), new ForegroundColorSpan(foregroundColor)).text);
        // 点击aspan后需要设置这句话时点击生效
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        initKeyboardListener();
        // Agreement fetching starts after the text is built; failures arrive through
        // onAgreementError as a toast.
        presenter.fetchAgreements();
    }

    // 点击关闭
    private void onCloseClick(View view) {
        // Reports a cancelled login and hides the keyboard before closing, the same steps
        // onBackPressed takes before delegating.
        presenter.postLoginEvent(false);
        KeyboardVisibilityObserver.hideKeyboard(binding.scrollView);
        finish();
    }

    // 点击验证码登录
    private void onCodeLoginClick(View view) {
        Analytics.view(view).setTag("在注册/登录点击验证码登录").send();
        LoadingUtils.show(this);
        // Logs in with the typed phone and code, using fixed values for the other arguments on
        // this path; the loading dialog shown here is dismissed in onLoginSuccess, onLoginError or
        // onPhoneInvalid.
        presenter.loginWithPhone(binding.etPhone.getText().toString(), binding.codeInput.getEditContent(), 0, "", "", "", 1);
    }


    // 点击发送短信验证码
    private void onSmsLoginClick(View view) {
        String phone = binding.etPhone.getText().toString().trim();
        LoadingUtils.show(this);
        // Last argument 0 asks for an SMS code; onCodeSent with type 0 then clears the code input
        // and starts the countdown.
        presenter.sendAuthCode(phone, 3, 0);
    }

    // 点击语音验证登录
    private void onVoiceLoginClick(View view) {
        Analytics.view(view).setTag("在注册/登录点击语音验证").send();
        String phone = binding.etPhone.getText().toString().trim();
        LoadingUtils.show(this);
        // Same request as the SMS one but with 1, whose onCodeSent branch only shows a toast and
        // starts no countdown.
        presenter.sendAuthCode(phone, 3, 1);
    }

    // 点击微信登录
    private void onWeChatLoginClick(View view) {
        Analytics.view(view).setTag("在注册/登录点击微信登录").send();
        WeChatShare.getInstance().login(new WeChatShare.AuthListener() {
            @Override
            public void onAuthCode(String code) {
                // An empty auth code counts as a failed authorisation; otherwise the code is kept
                // and handed to the presenter.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(LoginActivity.this, "微信授权登录失败！");
                } else {
                    weChatCode = code;
                    presenter.loginWithWechat(weChatCode);
                }
            }
        });
    }

    private void exitPage() {
        // Stops the countdown before finishing; onDestroy calls cancelCountDown again, which is
        // then a no-op because the field is null.
        cancelCountDown();
        finish();
    }

    // 点击返回键
    @Override
    public void onBackPressed() {
        presenter.postLoginEvent(false);
        KeyboardVisibilityObserver.hideKeyboard(binding.scrollView);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }

    private void cancelCountDown() {
        // The null check and reset make repeat calls do nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onCodeSent(ApiResponse response,int type) {
        LoadingUtils.dismiss();
        // Type 0 is the SMS path: the old code is cleared and the countdown restarted for the
        // trimmed phone. Type 1 is the voice path and only confirms with a toast.
        if (type == 0){
            binding.codeInput.clear();
            String phone = binding.etPhone.getText().toString().trim();
            countDownTimer.startCountDown(phone,0,0,LoginActivity.this);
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
    public void onLoginSuccess(ApiResponse<LoginResult> response) {
        LoadingUtils.dismiss();
        // Hides the keyboard from the root view; exitPage then cancels the countdown and finishes.
        KeyboardVisibilityObserver.hideKeyboard(binding.getRoot());
        exitPage();
    }

    private void navigateToBindWeChat() {
        // Passes the saved WeChat IDs to the bind page, then finishes this activity so it is
        // removed from the back stack.
        Router.route(this, "mall2c:///bindWeChat")
                .withString("openId", openId)
                .withString("unionId", unionId)
                .navigate();
        finish();
    }

    @Override
    public void onOpenIdError(BaseResponse error) {
        LoadingUtils.dismiss();
        // One specific error code sends the user to the bind page with the stored IDs; any other
        // error is shown as a toast.
        if(error.getCode() == 2100002){
            // 跳转到绑定手机页面
            navigateToBindWeChat();
        }else {
            ToastUtils.showToast(this, error.getMsg());
        }
    }

    @Override
    public void onOpenIdLoaded(ApiResponse<WechatOpenIdResult> response) {
        // The IDs are stored in the fields and the session store only when data is present. The
        // login call below runs in either case, with whatever openId and unionId already hold.
        if (response != null && response.getData() != null) {
            openId = response.getData().getOpenId();
            unionId = response.getData().getUnionId();
            userStore.setSessionId(response.getData().getOpenId());
            userStore.setUserId(response.getData().getUnionId());
        }
        //登陆
        presenter.loginWithPhone("", "", 11, openId, unionId, "", 2);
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
        // The observer watches rootLayout and forwards each visibility change to
        // adjustForKeyboard.
        keyboardHelper = new KeyboardVisibilityObserver(binding.rootLayout, new KeyboardVisibilityObserver.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isKeyboardShow, int toParentTop) {
                adjustForKeyboard(isKeyboardShow,toParentTop);
            }
        });
    }
    private void adjustForKeyboard(boolean isKeyboardShow, int toParentTop) {
        // The top padding is 68 dp whether the keyboard is shown or hidden.
        final int PADDING_TOP = AppUtils.dpToPx(this, 68);
        if (isKeyboardShow) {// 键盘展示后需要做的事情
            // The bottom padding fills the space the keyboard takes, e.g. a root 2000 px tall with
            // toParentTop 1200 gets 800 px. The scroll to the form is posted so it runs after the
            // padding is laid out.
            final int bottom = binding.rootLayout.getHeight() - toParentTop;
            binding.scrollView.setPadding(0, PADDING_TOP, 0, bottom);
            binding.scrollView.post(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.smoothScrollTo(0, binding.layoutForm.getTop());
                }
            });
        } else {// 键盘收起后需要做的事情
            // On hiding, the padding reset and the scroll back to the top are posted one after the
            // other, so the scroll runs after the layout pass for the cleared padding.
            binding.scrollView.post(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.setPadding(0, PADDING_TOP, 0, 0);
                    binding.scrollView.post(new Runnable() {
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
        // keyboardHelper is created during onCreate, so it exists here; register and unregister
        // pair with the activity's visible lifetime.
        keyboardHelper.register();
    }
    @Override
    public void onStop() {
        super.onStop();
        keyboardHelper.unregister();
    }


    @Override
    public void onTick(String phone, int type, long duration, long interval, long millisUntil) {
        // second is millisUntil plus one, and the red span covers its digits plus one more
        // character, e.g. second 59 colours characters 0 to 2 of the formatted label.
        long second = millisUntil + 1;
        binding.tvSendCode.setTextColor(getResources().getColor(R.color.color_999999));
        binding.tvSendCode.setText(String.format(getString(R.string.txt_resend), second));
        SpannableStringBuilder span = new SpannableStringBuilder(binding.tvSendCode.getText());
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF5555)), 0, String.valueOf(second).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvSendCode.setText(span);
        // The button stays grey and disabled while ticking; the span is applied to a copy of the
        // formatted text and set back.
        binding.tvSendCode.setEnabled(false);
    }

    @Override
    public void onFinish(String phone) {
        // When the countdown ends, the label switches to resend, but the button is re-enabled only
        // if the field holds exactly 11 characters, matching the watcher's rule.
        String editPhone = binding.etPhone.getText().toString();
        binding.tvSendCode.setText("重新发送");
        if (!TextUtils.isEmpty(editPhone) && editPhone.length() == 11) {
            binding.tvSendCode.setTextColor(getResources().getColor(R.color.color_FF5555));
            binding.tvSendCode.setEnabled(true);
        } else {
            binding.tvSendCode.setTextColor(getResources().getColor(R.color.color_999999));
            binding.tvSendCode.setEnabled(false);
        }
    }

}
