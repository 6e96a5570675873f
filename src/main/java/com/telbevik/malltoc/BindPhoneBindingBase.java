/*
 * Abstract data-binding base for the bind-phone screen, holding views only. It has no variables
 * and no view model. The constructor passes the binding component, root and local field count to
 * ViewDataBinding and then stores each view under the name LoginBindWeChatActivity reads.
 * layoutContent is not a parameter of its own but a second name for rootLayout. Code that adjusts
 * either field therefore changes the same layout.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telbevik.malltoc.ui.login.view.MCVerificationCodeView;

/**
 * Base binding for the bind-phone layout (activity_login_bind_we_chat_activity). It holds views
 * only; the field names are the ones LoginBindWeChatActivity uses. layoutContent is the root
 * layout, which takes the keyboard padding.
 */
public abstract class BindPhoneBindingBase extends ViewDataBinding {
    public final CardView cardBind;
    public final ConstraintLayout layoutForm;
    public final EditText etPhone;
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout layoutContent;
    public final View line;
    public final View line2;
    public final MCVerificationCodeView codeInput;
    public final ScrollView scrollView;
    public final TextView btnBack;
    public final TextView tvBindPhone;
    public final TextView tvCodeTxt;
    public final TextView btnBind;
    public final TextView tvSendCode;
    public final TextView tvNotReceived;
    public final TextView tvPhoneTxt;
    public final TextView tvVoiceCode;

    /**
     * Argument order must match the casts in BindPhoneBinding.
     */
    protected BindPhoneBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        CardView cardBind, ConstraintLayout layoutForm, EditText etPhone, ConstraintLayout rootLayout,
        View line, View line2, MCVerificationCodeView codeInput, ScrollView scrollView,
        TextView btnBack, TextView tvBindPhone, TextView tvCodeTxt, TextView btnBind,
        TextView tvSendCode, TextView tvNotReceived, TextView tvPhoneTxt, TextView tvVoiceCode) {
        // localFieldCount tells ViewDataBinding how many observable fields this layout's binding
        // tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.cardBind = cardBind;
        this.layoutForm = layoutForm;
        this.etPhone = etPhone;
        this.rootLayout = rootLayout;
        // layoutContent gets no argument of its own and refers to the same object as rootLayout.
        // Padding set through either name lands on that one root layout.
        this.layoutContent = rootLayout;
        this.line = line;
        this.line2 = line2;
        this.codeInput = codeInput;
        this.scrollView = scrollView;
        this.btnBack = btnBack;
        this.tvBindPhone = tvBindPhone;
        this.tvCodeTxt = tvCodeTxt;
        this.btnBind = btnBind;
        this.tvSendCode = tvSendCode;
        this.tvNotReceived = tvNotReceived;
        this.tvPhoneTxt = tvPhoneTxt;
        this.tvVoiceCode = tvVoiceCode;
    }
}
