/*
 * Exposes native operations to web pages shown in an MCWebView: each method tagged with
 * BridgeMethod handles the named JS call and receives a Request carrying its args. Navigation
 * calls go through CmsRouter or the WebView back stack, notifying HeaderCallback when there is no
 * history to pop; addCart hands a product id to AddCartHelper. getAppInfo and getUserInfo gather
 * session, address, device and location data and reply through Request.resolve wrapped in a
 * ret/data envelope. Session and address sources are fetched once from ServiceLocator at
 * construction, while the location provider is looked up on each getAppInfo call.
 */
package com.telbevik.malltoc.ui.webview;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telbevik.android.sdk.jsbridge.MCWebView;
import com.telbevik.malltoc.AddCartEvent;
import com.telbevik.malltoc.AddCartHelper;
import com.telbevik.malltoc.AddressSource;
import com.telbevik.malltoc.AppUtils;
import com.telbevik.malltoc.BridgeMethod;
import com.telbevik.malltoc.CmsRouter;
import com.telbevik.malltoc.HeaderCallback;
import com.telbevik.malltoc.LocationProvider;
import com.telbevik.malltoc.AppLogger;
import com.telbevik.malltoc.Request;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ui.webview.bridge.bean.HeaderData;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class MCJSInterface {
    private static final String LOG_TAG = "MCJSInterface";
    private MCWebView mcWebView;
    private UserSession userService;
    private AddressSource addressService;
    /**
     * Optional; every use is null-checked, so bridge calls work before setJsListener is called.
     */
    private HeaderCallback jsListener;

    public void setJsListener(HeaderCallback jsListener) {
        this.jsListener = jsListener;
    }

    /**
     * UserSession and AddressSource must already be registered in ServiceLocator, since
     * getAppInfos and getUserInfo call into them directly.
     */
    public MCJSInterface(MCWebView mcWebView) {
        this.mcWebView = mcWebView;
        userService = ServiceLocator.get(UserSession.class);
        addressService = ServiceLocator.get(AddressSource.class);
    }

    @BridgeMethod(name = "navigateTo")
    public void navigateTo(Request<NavigateParams> data) {
        AppLogger.logDebugAll(LOG_TAG, "navigateTo" + data.toString());
        NavigateParams params = data.args;
        // Does nothing when args are missing, the WebView is absent or url is empty; the optional
        // param map goes to CmsRouter as-is.
        if (params != null && mcWebView != null) {
            if (!TextUtils.isEmpty(params.url)) {
                Context context = mcWebView.getContext();
                CmsRouter.navigate(context, params.url, params.params);
            }
        }
    }

    @BridgeMethod(name = "closeWebPage")
    public void closeWebPage() {
        // Pops one history entry if there is one; otherwise nothing is closed here and only
        // onHeaderRefresh is called.
        if (mcWebView != null && mcWebView.canGoBack()) {
            mcWebView.goBack();
        } else {
            if (jsListener != null)
                jsListener.onHeaderRefresh();
        }

    }

    @BridgeMethod(name = "navigateBack")
    public void navigateBack() {
        AppLogger.logDebugAll(LOG_TAG, "navigateBack");
        // Same back-or-refresh rule as closeWebPage.
        if (mcWebView != null && mcWebView.canGoBack()) {
            mcWebView.goBack();
        } else {
            if (jsListener != null) jsListener.onHeaderRefresh();
        }
    }

    @BridgeMethod(name = "navigateClose")
    public void navigateClose(Request<Object> data) {
        AppLogger.logDebugAll(LOG_TAG, "navigateClose");
        JSONObject dataObj = null;
        if (data.args instanceof JSONObject) dataObj = (JSONObject) data.args;
        int refreshPre = 0;
        if (dataObj != null) refreshPre = dataObj.optInt("refreshPre");
        // Calls onHeaderRefresh whenever a listener is set, whatever the args.
        if (jsListener != null) jsListener.onHeaderRefresh();
    }

    @BridgeMethod(name = "addCart")
    public void addCart(Request<Object> request) {
        AppLogger.logDebugAll(LOG_TAG, "addCart");
        JSONObject object = null;
        // args may arrive already parsed or as a JSON string; a malformed string is logged and the
        // call then does nothing.
        if (request.args instanceof JSONObject) {
            object = (JSONObject) request.args;
        } else if (request.args instanceof String) {
            try {
                object = new JSONObject((String) request.args);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (object != null) {
            String productId = object.optString("id");
            // Only the id field is read; the source tag passed on is the simple name of
            // AddCartEvent.
            if (!TextUtils.isEmpty(productId)) {
                AddCartHelper.Companion.getInstance().addToCart(mcWebView.getContext(), productId, AddCartEvent.class.getSimpleName());
            }
        }
    }

    @BridgeMethod(name = "getBaseInfo")
    public void getBaseInfo(Request<String> data) {
        AppLogger.logDebugAll(LOG_TAG, "getBaseInfo");
    }


    /**
     * Builds {"ret":1,"data":...} with Gson, then reparses the text into org.json because resolve
     * takes a JSONObject; a parse failure falls back to an error envelope.
     */
    private JSONObject successData(JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("ret", 1);
        result.add("data", data);
        try {
            return new JSONObject(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return errorData(-1, e.getMessage());
        }
    }

    /**
     * E.g. errorData(-1, "x") gives {"ret":0,"error":{"code":-1,"msg":"x"}}.
     */
    private JSONObject errorData(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("ret", 0);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("msg", message);
        result.add("error", error);
        try {
            return new JSONObject(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return errorData(-1, e.getMessage());
        }
    }

    @BridgeMethod(name = "getAppInfo")
    public void getAppInfo(Request<String> data) {
        AppLogger.logDebugAll(LOG_TAG, "getAppInfo");
        data.resolve(successData(getAppInfos()));
    }

    /**
     * location is left out when no address is stored; values built with a "" prefix become text,
     * so a null device id turns into the string "null".
     */
    private JsonObject getAppInfos() {
        Context applicationContext = mcWebView.getContext().getApplicationContext();
        JsonObject object = new JsonObject();
        object.addProperty("tickets", userService.getUserId());
        AddressSource.Address location = addressService.getAddress();
        if (location != null) {
            object.addProperty("location", location.getLocation());
        }
        object.addProperty("source", "Android");
        object.addProperty("device_id", "" + AppUtils.getDeviceId(applicationContext));
        object.addProperty("version", "" + AppUtils.getAppVersion(applicationContext));
        object.addProperty("open_id", userService.getAvatarUrl());
        object.addProperty("sn", AppUtils.getSerialNumber(applicationContext));
        object.addProperty("app_version", "1.5.0");
        object.addProperty("net", AppUtils.getNetworkType(applicationContext));
        object.addProperty("mno", AppUtils.getNetworkOperator(applicationContext));
        object.addProperty("os_version", AppUtils.getOsVersion());
        LocationProvider location1 = ServiceLocator.get(LocationProvider.class);
        // Coordinates fall back to "0.0" when there is no provider or no last fix; otherwise the
        // double becomes text, e.g. 31.2 gives "31.2".
        String latitude = location1 != null ? String.valueOf(location1.getLastLocation() != null ? location1.getLastLocation().getLatitude() : "0.0") : "0.0";
        String longitude = location1 != null ? String.valueOf(location1.getLastLocation() != null ? location1.getLastLocation().getLongitude() : "0.0") : "0.0";
        object.addProperty("lat", latitude);
        object.addProperty("lng", longitude);
        return object;
    }

    @BridgeMethod(name = "getUserInfo")
    public void getUserInfo(Request<String> data) {
        AppLogger.logDebugAll(LOG_TAG, "getUserInfo");
        Context applicationContext = mcWebView.getContext().getApplicationContext();
        // Repeats the first fields of getAppInfos without coordinates or network data, then adds
        // three session values under the keys shown.
        JsonObject object = new JsonObject();
        object.addProperty("tickets", userService.getUserId());
        AddressSource.Address location = addressService.getAddress();
        if (location != null) {
            object.addProperty("location", location.getLocation());
        }
        object.addProperty("source", "Android");
        object.addProperty("device_id", "" + AppUtils.getDeviceId(applicationContext));
        object.addProperty("version", "" + AppUtils.getAppVersion(applicationContext));

        object.addProperty("phone", userService.getToken());
        object.addProperty("unitId", userService.getPhone());
        object.addProperty("passportId", userService.getNickname());
        data.resolve(successData(object));
    }

    private void initHeader(HeaderData data) {
        // Header data is dropped silently when no listener is registered.
        if (data != null && jsListener != null) {
            jsListener.onHeaderData(data);
        }
    }

    @BridgeMethod(name = "setHeader")
    public void setHeader(Request<HeaderData> data) {
        AppLogger.logDebugAll(LOG_TAG, "setHeader");
        HeaderData headerData = data.args;
        if (headerData != null) {
            initHeader(headerData);
        }
    }

    @BridgeMethod(name = "setExtButtons")
    public void setExtButtons(Request<String> data) {
        AppLogger.logDebugAll(LOG_TAG, "setExtButtons");
        String jsonObject = data.args;
        try {
            JSONObject dataObj = new JSONObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @BridgeMethod(name = "getLocation")
    public void getLocation(Request<Object> data) {
        AppLogger.logDebugAll(LOG_TAG, "getLocation");
        JSONObject dataObj = null;
        if (data.args instanceof JSONObject) dataObj = (JSONObject) data.args;
        boolean sync = false;
        String type = "";
        if (dataObj != null) {
            try {
                // getBoolean and getString throw on a missing key: a missing sync leaves sync
                // false, while a missing type keeps the sync already read; either error is only
                // logged.
                sync = dataObj.getBoolean("sync");
                type = dataObj.getString("type");
            } catch (JSONException e) {
                AppLogger.logException(e);
            }
        }
        // With sync true the call resolves with null; otherwise it is finished without a result.
        if (sync) {
            data.resolve(null);
        } else {
            data.finish();
        }
    }

    /**
     * Gson target for navigateTo args: the JSON keys url and param fill url and the params map.
     */
    static class NavigateParams {
        @SerializedName("url")
        String url;
        @SerializedName("param")
        Map<String, String> params;
    }
}
