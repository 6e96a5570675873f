package com.telbevik.android.sdk.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.telbevik.malltoc.BridgeMessage;
import com.telbevik.malltoc.BridgeMethod;
import com.telbevik.malltoc.Callback;
import com.telbevik.malltoc.Request;
import com.telbevik.malltoc.ReflectiveInvoker;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's JS-bridge web view (its SDK is not served): an X5 web view through
 * which a page calls the app's bridge methods and the app calls the page's handlers.
 * <p>
 * The page calls {@code window._mcbridge.call(name, argsJson, callbackId)}; name is
 * "namespace.method" or "method" (the objects added with a null namespace). The call runs on the
 * main thread on the method annotated {@code @BridgeMethod(name = method)} of the object added
 * under that namespace, with one {@code Request} parsed from argsJson when it takes one. What the
 * method resolves goes back through {@code window._mcbridgeReply(callbackId, response)}, a finish
 * through {@code window._mcbridgeReply(callbackId)}. {@link #callHandler} sends the page
 * {@code window._mcbridgeReceive(message)}, message being a {@code BridgeMessage}.
 */
public class MCWebView extends WebView {
    public static final String BRIDGE_NAME = "_mcbridge";

    private final Map<String, Object> objects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int nextCallbackId;

    public MCWebView(Context context) {
        super(context);
        init();
    }

    public MCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addJavascriptInterface(new Entry(), BRIDGE_NAME);
    }

    /** Offers the bridge methods of object to the page under namespace (null: no namespace). */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /** Calls the page's handler method with args. */
    public void callHandler(String method, Object[] args) {
        BridgeMessage message = new BridgeMessage(method, ++nextCallbackId, args);
        evaluate("window._mcbridgeReceive(" + message + ")");
    }

    private void evaluate(final String script) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void dispatch(String name, String args, final int callbackId) {
        int dot = name.lastIndexOf('.');
        Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
        String methodName = name.substring(dot + 1);
        Method method = target == null ? null : findMethod(target.getClass(), methodName);
        if (method == null) {
            evaluate("window._mcbridgeReply(" + callbackId + ", " + JSONObject.quote("no bridge method " + name) + ")");
            return;
        }
        Type[] params = method.getGenericParameterTypes();
        Type argType = Object.class;
        if (params.length == 1 && params[0] instanceof ParameterizedType) {
            argType = ((ParameterizedType) params[0]).getActualTypeArguments()[0];
        }
        try {
            new ReflectiveInvoker(target, method, params.length == 1, argType).invoke(args, new Callback() {
                @Override
                public void onComplete() {
                    evaluate("window._mcbridgeReply(" + callbackId + ")");
                }

                @Override
                public void onResponse(Object response) {
                    String json = response == null ? "null"
                            : response instanceof String ? JSONObject.quote((String) response) : String.valueOf(response);
                    evaluate("window._mcbridgeReply(" + callbackId + ", " + json + ")");
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException("bridge method " + name + " failed", e);
        }
    }

    private static Method findMethod(Class<?> type, String name) {
        for (Method method : type.getDeclaredMethods()) {
            BridgeMethod bridge = method.getAnnotation(BridgeMethod.class);
            if (bridge != null && bridge.name().equals(name)
                    && (method.getParameterTypes().length == 0 || method.getParameterTypes()[0] == Request.class)) {
                return method;
            }
        }
        return null;
    }

    /** The object the page sees as window._mcbridge. */
    public final class Entry {
        @JavascriptInterface
        public void call(final String name, final String args, final int callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(name, args, callbackId);
                }
            });
        }
    }
}
