/*
 * Shows an in-app web page whose address comes from the launching intent, and links that page to
 * native state through a JavaScript bridge. onCreate sets up the WebView, its settings and bridge
 * objects first, then loads the intent's URL or a venue URL built from stored preferences, then
 * subscribes to event-bus keys. Through these subscriptions, cart results become toasts and a
 * badge count, while location, login and logout changes are passed on to the page. The page drives
 * a native header through HeaderData callbacks, and failed loads show a lazily inflated error view
 * whose retry button repeats the intent load.
 */
package com.telbevik.malltoc.ui.webview;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.BMapManager;
import com.telbevik.android.sdk.jsbridge.MCWebView;
import com.telbevik.malltoc.AddCartEvent;
import com.telbevik.malltoc.AddCartHelper;
import com.telbevik.malltoc.AddressChangeEvent;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.HeaderCallback;
import com.telbevik.malltoc.HeaderView;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.AppLogger;
import com.telbevik.malltoc.LoginEvent;
import com.telbevik.malltoc.LogoutEvent;
import com.telbevik.malltoc.Mall2CApp;
import androidx.lifecycle.Observer;
import com.telbevik.malltoc.PrefsFactory;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.AppUtils;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ToastUtils;
import com.telbevik.malltoc.UrlParser;
import com.telbevik.malltoc.component.excep.ExceptionView;
import com.telbevik.malltoc.prefs.CommonSp;
import com.telbevik.malltoc.ui.webview.bridge.bean.HeaderData;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Serves both as the bridge's header listener and as the header view's action handler, so page
 * calls and header button taps both arrive in this activity's methods.
 */
@AnalysisPageInfo(pageId = 677, pageUrl = "http://mall.example/cms")
public class WebViewActivity extends DoubleBackExitActivity implements HeaderCallback, HeaderView.HeaderActions {

    public static final String TAG = "WebViewActivity";

    private MCWebView webView;
    private MCJSInterface jsInterface;

    private ConstraintLayout containerLayout;
    private ViewStub errorViewStub;
    private String webCachePath;
    /**
     * True only between onResume and onPause; handleCartAdd uses it to hold back toasts while the
     * activity is not in the foreground.
     */
    private boolean resumed;
    private UserSession userService;
    /**
     * Created by showHeader and null until a header is built, and until then updateCartBadge drops
     * every count.
     */
    private HeaderView cartBadgeView;
    /**
     * Cleared by the first cart result that reaches the toast check, so that result sets the badge
     * but shows no toast.
     */
    private boolean isFirstResult = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // The WebView must be configured before loadIntentUrl, because loadUrl only loads into a
        // non-null webView.
        initWebView();
        loadIntentUrl();
        registerEventObservers();
    }

    private void registerEventObservers() {
        WebViewActivity act = this;
        LiveDataBus.getInstance().observe2(this, AddCartEvent.class.getSimpleName(), (Observer<AddCartEvent>) addCartEvent -> act.handleCartAdd(addCartEvent));

        // This observer and the two after it cast the posted value and call a page handler only
        // when the event is non-null and its flag or Boolean value is true; null or false events
        // are ignored.
        LiveDataBus.getInstance().observe2(this, "0Oo0oOBo000oOBo0", new Observer() {
            @Override
            public void onChanged(Object o) {
                handleLocationChange((AddressChangeEvent) o);
            }

            public void handleLocationChange(AddressChangeEvent o) {
                if (o != null && o.isFlag()) {
                    webView.callHandler("mcdj.onLocationChange", new Object[0]);
                }
            }
        });

        LiveDataBus.getInstance().observe2(this, "0oOBo00Oo00oOBo0", new Observer() {
            @Override
            public void onChanged(Object o) {
                handleLogin((LoginEvent) o);
            }

            public void handleLogin(LoginEvent o) {
                if (o != null && o.getValue().booleanValue()) {
                    webView.callHandler("onLogin", new Object[0]);
                }
            }
        });

        LiveDataBus.getInstance().observe2(this, "o00oOBo00oOBo00O", new Observer() {
            @Override
            public void onChanged(Object o) {
                handleLogout((LogoutEvent) o);
            }

            public void handleLogout(LogoutEvent o) {
                if (o != null && o.getValue().booleanValue()) {
                    webView.callHandler("onLogout", new Object[0]);
                }
            }
        });
    }

    /**
     * A missing event or result shows a failure toast; otherwise the badge is first set from the
     * count. A later result with success 1 then shows a success toast, and any other result shows
     * its error message if it has one. Toasts appear only while the activity is resumed and not
     * finishing, and never for the first result.
     */
    private void handleCartAdd(AddCartEvent event) {
        if (event == null || event.getResult() == null) {
            ToastUtils.showFailure(BMapManager.getContext(), "加购失败");
            return;
        }
        updateCartBadge(event.getResult().getCount().intValue());

        // isFirstResult is cleared whichever of the three conditions caused the skip.
        if (isFinishing() || isFirstResult || !resumed) {
            isFirstResult = false;
            return;
        }
        if (event.getResult().getSuccess().intValue() == 1) {
            ToastUtils.showSuccess(BMapManager.getContext(), "加购成功");
            if (event.getResult() != null) {
                updateCartBadge(event.getResult().getCount().intValue());
            }
        } else if (!TextUtils.isEmpty(event.getResult().getErrorMsg())) {
            ToastUtils.showFailure(BMapManager.getContext(), event.getResult().getErrorMsg());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    private void initWebView() {
        userService = ServiceLocator.get(UserSession.class);
        containerLayout = findViewById(R.id.clContainer);
        webView = findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        configureWebSettings(webSettings);
        webView.setWebChromeClient(new MCWebChromeClient());
        webView.setWebViewClient(new MCWebViewClient());

        webView.addJavascriptInterface(new Object(), "MCBridge");

        // Setting this activity as listener routes the page's header and title calls back to the
        // HeaderCallback methods here.
        jsInterface = new MCJSInterface(webView);
        jsInterface.setJsListener(this);
        // The same interface object is registered both with a null namespace and under "mcdj".
        webView.addJavascriptObject(jsInterface, null);
        webView.addJavascriptObject(jsInterface, "mcdj");
    }

    /**
     * The stub is inflated only on first use, with retry wired to loadIntentUrl and the back area
     * to finish; later calls just show it again. Once inflated, setVisibility on the stub applies
     * to the inflated layout, which is how loadUrl hides it.
     */
    private void showErrorView() {
        if (errorViewStub == null) {
            errorViewStub = findViewById(R.id.viewStub);
            View inflate = errorViewStub.inflate();
            ExceptionView exceptionView = inflate.findViewById(R.id.exceptionView);
            exceptionView.setImageResId(R.mipmap.img_default_error);
            exceptionView.setMainText("网络异常");
            exceptionView.setButtonText("重新加载");
            exceptionView.setBtnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadIntentUrl();
                }
            });
            FrameLayout flBack = inflate.findViewById(R.id.flBack);
            flBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        errorViewStub.setVisibility(View.VISIBLE);
    }

    /**
     * An intent without a data URI loads nothing. For the path "/VENUE" in any letter case, only
     * query parameters with non-empty values are kept, e.g. ?city=12&shop= gives {city=12}. Those
     * parameters are added to the stored venue URL; any other URI is loaded as given.
     */
    private void loadIntentUrl() {

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String path = uri.getPath();
            if ("/VENUE".equalsIgnoreCase(path)) {
                Map<String, String> params = new HashMap<>();

                Set<String> queryParameterNames = uri.getQueryParameterNames();
                if (queryParameterNames != null) {
                    for (String name : queryParameterNames) {
                        String value = uri.getQueryParameter(name);
                        if (!TextUtils.isEmpty(value)) {
                            params.put(name, value);
                        }
                    }
                }
                loadUrl(buildVenueUrl(params));
            } else {
                loadUrl(uri.toString());
            }
        }
    }

    /**
     * An empty or null URL, as buildVenueUrl can return, or no network shows the error view
     * instead of loading.
     */
    private void loadUrl(String url) {

        if (TextUtils.isEmpty(url) || !AppUtils.isNetworkAvailable(this)) {
            showErrorView();
            return;
        }
        if (webView != null) {
            webView.loadUrl(url);
            if (errorViewStub != null) {
                errorViewStub.setVisibility(View.GONE);
            }
        }
    }

    private String buildVenueUrl(Map<String, String> params) {
        CommonSp commonSp = PrefsFactory.create(Mall2CApp.getInstance(), CommonSp.class);
        if (commonSp != null) {
            return UrlParser.buildUrl((String) commonSp.venueUrl().get(), params);
        }
        return null;
    }

    /**
     * The database and app cache paths share a webView folder under the external cache directory.
     * The suffix added to the existing user agent lets page scripts and servers recognise this
     * app's requests.
     */
    protected void configureWebSettings(WebSettings webSettings) {
        webCachePath = getExternalCacheDir() + File.separator + "webView";
        // 支持Js交互
        webSettings.setJavaScriptEnabled(true);
        // 支持H5页面使用本地存储数据
        webSettings.setDomStorageEnabled(true);
        // 设置缓存路径
        webSettings.setDatabasePath(webCachePath);
        // 开启应用Cache
        webSettings.setAppCacheEnabled(true);
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置应用缓存目录
        webSettings.setAppCachePath(webCachePath);
        // UA
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "_daojiaMallAndroid");

    }

    /**
     * Negative counts are ignored.
     */
    private void updateCartBadge(int cartNum) {
        if (cartNum < 0 || cartBadgeView == null) {
            return;
        }
        cartBadgeView.setCartBadgeCount(cartNum);
    }

    @Override
    public void onTitleCallback(String title) {

    }

    @Override
    public void onMore(String callback) {

    }

    @Override
    public void onScan(String callback) {

    }

    @Override
    public void onShare(String callback) {

    }

    @Override
    public void onCart(String callback) {

    }

    @Override
    public void onHeaderRefresh() {
        finish();
    }

    /**
     * Posting to the container runs showHeader on the UI thread, where views may be changed.
     */
    @Override
    public void onHeaderData(final HeaderData data) {
        containerLayout.post(new Runnable() {
            @Override
            public void run() {
                showHeader(data);
            }
        });
    }

    /**
     * Type 0 changes nothing, and type 1 only pushes the page down by 44dp, with no header view.
     * Type 2 adds that offset plus a header, type 3 sets the offset to 0 so the header overlaps
     * the page, and any other type adds a header without touching the padding. Each new header
     * replaces the previous one and is bound to the WebView, the data and this activity.
     */
    private void showHeader(HeaderData data) {
        if (data.getType() == 0) {
            return;
        } else if (data.getType() == 1) {
            setContentPadding(getResources().getDimensionPixelSize(R.dimen.mc44dp));
            return;
        } else if (data.getType() == 2) {
            setContentPadding(getResources().getDimensionPixelSize(R.dimen.mc44dp));
        } else if (data.getType() == 3) {
            setContentPadding(0);
        }

        if (cartBadgeView != null) {
            containerLayout.removeView(cartBadgeView);
        }
        cartBadgeView = new HeaderView(BMapManager.getContext());
        cartBadgeView.bindHeader(webView, data, this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.mc44dp));
        params.gravity = Gravity.TOP;
        containerLayout.addView(cartBadgeView, params);
    }

    /**
     * With clipping off, page content can still draw into the padded strip under the header.
     */
    private void setContentPadding(int top) {
        webView.setPadding(0, top, 0, 0);
        webView.setClipChildren(false);
        webView.setClipToPadding(false);
    }

    @Override
    public void onBack() {
        goBackOrFinish();
    }

    @Override
    public void onCartShown() {
        if (userService != null && userService.isLoggedIn()){
            AddCartHelper.Companion.getInstance().addCartFromList(this);
        }
    }

    public class MCWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            AppLogger.logError("dev shouldOverrideUrlLoading " + s);
            // Only the page's own host stays here, where the app's bridge is; any other address
            // opens outside the app.
            if (!TextUtils.equals(Uri.parse(s).getHost(), Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                return true;
            }
            // Returning true after loading here stops the engine from loading the same URL a
            // second time.
            webView.loadUrl(s);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling abandons any load whose certificate check fails.
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    public class MCWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }
    }

    /**
     * Does not call super, so back presses skip the parent activity's handling.
     */
    @Override
    public void onBackPressed() {

        goBackOrFinish();
    }

    /**
     * Steps back through the page history first and closes only when none is left; the header's
     * back button takes the same path.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

}
