/*
 * Holds the phone login screen's views as public final fields, filled once by the constructor from
 * the views a subclass found in the layout. Callers read the fields directly to set listeners,
 * read input and set text. Nothing is observed or rebound here, so the class keeps no dirty state
 * and no variables.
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
 * Base binding for the phone login layout (activity_login). It holds views only and no variables;
 * the field names are the ones LoginActivity uses.
 */
public abstract class LoginPhoneBindingBase extends ViewDataBinding {
    public final CardView cardLogin;
    public final ConstraintLayout layoutForm;
    /**
     * etPhone is the only EditText field; the code is entered through codeInput.
     */
    public final EditText etPhone;
    /**
     * rootLayout and layoutForm share the ConstraintLayout type, and line and line2 share View, so
     * swapping either pair still compiles.
     */
    public final ConstraintLayout rootLayout;
    public final View line;
    public final View line2;
    /**
     * Typed as MCVerificationCodeView from the login view package rather than a platform widget,
     * so code entry goes through that class's methods.
     */
    public final MCVerificationCodeView codeInput;
    public final ScrollView scrollView;
    public final TextView tvAgreement;
    public final TextView btnClose;
    public final TextView tvCodeTxt;
    public final TextView btnLogin;
    public final TextView tvEnterPhone;
    public final TextView tvSendCode;
    public final TextView tvNotReceived;
    public final TextView tvPhoneTxt;
    public final TextView tvVoiceCode;
    public final TextView tvWXLogin;
    public final TextView btnWeChatLogin;

    /**
     * Argument order must match the casts in LoginPhoneBinding.
     */
    protected LoginPhoneBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        CardView cardLogin, ConstraintLayout layoutForm, EditText etPhone, ConstraintLayout rootLayout,
        View line, View line2, MCVerificationCodeView codeInput, ScrollView scrollView,
        TextView tvAgreement, TextView btnClose, TextView tvCodeTxt, TextView btnLogin,
        TextView tvEnterPhone, TextView tvSendCode, TextView tvNotReceived, TextView tvPhoneTxt,
        TextView tvVoiceCode, TextView tvWXLogin, TextView btnWeChatLogin) {
        // _localFieldCount passes straight to ViewDataBinding. Each argument after it is stored as
        // given, with no null check. Eleven of them are TextViews, so a swap among them compiles
        // and silently points fields at the wrong views.
        super(_bindingComponent, _root, _localFieldCount);
        this.cardLogin = cardLogin;
        this.layoutForm = layoutForm;
        this.etPhone = etPhone;
        this.rootLayout = rootLayout;
        this.line = line;
        this.line2 = line2;
        this.codeInput = codeInput;
        this.scrollView = scrollView;
        this.tvAgreement = tvAgreement;
        this.btnClose = btnClose;
        this.tvCodeTxt = tvCodeTxt;
        this.btnLogin = btnLogin;
        this.tvEnterPhone = tvEnterPhone;
        this.tvSendCode = tvSendCode;
        this.tvNotReceived = tvNotReceived;
        this.tvPhoneTxt = tvPhoneTxt;
        this.tvVoiceCode = tvVoiceCode;
        this.tvWXLogin = tvWXLogin;
        this.btnWeChatLogin = btnWeChatLogin;
    }
}
