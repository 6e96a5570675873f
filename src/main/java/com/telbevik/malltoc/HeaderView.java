/*
 * Builds a native header row from a web page's HeaderData. bindHeader clears the row, applies the
 * background colour, then adds the left buttons, a stretching title and the right buttons in that
 * order. Each tap first notifies HeaderActions according to the button type, then calls the
 * JavaScript handler that the callback names through the bound MCWebView. cartBadge is shared
 * state: addButtons creates it for a cart button, bindHeader reports it through onCartShown, and
 * setCartBadgeCount updates it later.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevik.android.sdk.jsbridge.MCWebView;
import com.telbevik.malltoc.ui.webview.bridge.bean.HeaderData;
import com.telbevik.malltoc.ui.webview.bridge.bean.NavButton;
import com.telbevik.malltoc.ui.webview.bridge.bean.Option;
import com.telbevik.malltoc.ui.webview.bridge.bean.Title;

import java.util.List;

/**
 * The native header a web page asks for: its left buttons, title and right buttons in a row. A
 * tap on a button tells the page's holder (HeaderActions) and calls the page handler the button
 * names; a cart button carries the cart count.
 */
public class HeaderView extends LinearLayout {

    /** What the header's buttons ask of the page's holder. */
    public interface HeaderActions {
        void onTitleCallback(String title);

        void onMore(String callback);

        void onScan(String callback);

        void onShare(String callback);

        void onCart(String callback);

        void onBack();

        void onCartShown();
    }

    /**
     * webView and actions come from the last bindHeader call, and the click listeners read them at
     * tap time.
     */
    private MCWebView webView;
    private HeaderActions actions;
    private TextView cartBadge;

    public HeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void bindHeader(MCWebView webView, HeaderData data, HeaderActions actions) {
        this.webView = webView;
        this.actions = actions;
        // Each rebind starts from an empty row and drops the old badge, so after a header with no
        // cart button setCartBadgeCount does nothing.
        removeAllViews();
        cartBadge = null;
        Option option = data.getOption();
        // With no option the row stays empty and onCartShown is not called, but the web view and
        // actions are already stored.
        if (option == null) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so bgColor
        // must be a valid colour such as #RRGGBB.
        if (option.getBase() != null && !TextUtils.isEmpty(option.getBase().getBgColor())) {
            setBackgroundColor(Color.parseColor(option.getBase().getBgColor()));
        }
        addButtons(option.getLeft());
        addTitle(option.getTitle());
        addButtons(option.getRight());
        // If several cart buttons are sent, only the last one's badge is kept, and onCartShown
        // fires at most once per bind.
        if (cartBadge != null) {
            actions.onCartShown();
        }
    }

    public void setCartBadgeCount(int count) {
        if (cartBadge == null) {
            return;
        }
        // For example, 0 or a negative count hides the badge, 42 shows 42, and 150 shows 99+.
        cartBadge.setVisibility(count > 0 ? VISIBLE : GONE);
        cartBadge.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    private void addTitle(final Title title) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(17);
        view.setTextColor(Color.parseColor("#333333"));
        if (title != null) {
            view.setText(title.getText());
            if (!TextUtils.isEmpty(title.getColor())) {
                view.setTextColor(Color.parseColor(title.getColor()));
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    actions.onTitleCallback(title.getCallback());
                    callPage(title.getCallback());
                }
            });
        }
        // Width 0 with weight 1 lets the title fill whatever space the wrap-content buttons leave.
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private void addButtons(List<NavButton> buttons) {
        if (buttons == null) {
            return;
        }
        for (final NavButton button : buttons) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(24, 0, 24, 0);
            view.setTextColor(Color.parseColor("#333333"));
            // An empty label falls back to wordOf, a fixed word chosen by the button type.
            view.setText(TextUtils.isEmpty(button.getText()) ? wordOf(button.getType()) : button.getText());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButton(button);
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // The badge is a separate view placed right after the cart button, hidden until
            // setCartBadgeCount gets a positive count.
            if ("cart".equals(button.getType())) {
                cartBadge = new TextView(getContext());
                cartBadge.setTextColor(Color.WHITE);
                cartBadge.setBackgroundColor(Color.parseColor("#FF5555"));
                cartBadge.setVisibility(GONE);
                addView(cartBadge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private void onButton(NavButton button) {
        // A null type becomes the empty string because a switch on a null String throws
        // NullPointerException. That case and any unknown type only call the page.
        String type = button.getType() == null ? "" : button.getType();
        switch (type) {
            case "back":
                actions.onBack();
                break;
            case "more":
                actions.onMore(button.getCallback());
                break;
            case "scan":
                actions.onScan(button.getCallback());
                break;
            case "share":
                actions.onShare(button.getCallback());
                break;
            case "cart":
                actions.onCart(button.getCallback());
                break;
            default:
                break;
        }
        // The page handler runs after the holder action for every type, including back and unknown
        // ones.
        callPage(button.getCallback());
    }

    private void callPage(String callback) {
        // Nothing is called before bindHeader has set a web view, or when the callback is empty.
        if (webView != null && !TextUtils.isEmpty(callback)) {
            webView.callHandler(callback, new Object[0]);
        }
    }

    private static String wordOf(String type) {
        if ("back".equals(type)) {
            return "返回";
        } else if ("more".equals(type)) {
            return "更多";
        } else if ("scan".equals(type)) {
            return "扫一扫";
        } else if ("share".equals(type)) {
            return "分享";
        } else if ("cart".equals(type)) {
            return "购物车";
        }
        // Null and any unlisted type get this generic label.
        return "按钮";
    }
}
