/*
 * Wraps the WeChat OpenSDK behind a lazily created singleton that registers the app once, using
 * the application context from Mall2CApp. Each share method builds a WXMediaMessage, attaches a
 * 150×150 JPEG thumbnail through bitmapToBytes and sends it with api.sendReq. login sends an OAuth
 * request, and the code comes back later through onAuthCode, which hands it to the listener stored
 * by login. Every share method and login first checks that WeChat is installed and recent enough.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class WeChatShare {

    private static WeChatShare instance;
    Context context;
    private IWXAPI api;
    private AuthListener authListener;

    private WeChatShare() {
        init();
    }

    /**
     * Double-checked creation under the class lock; the first call builds the instance and
     * registers with WeChat.
     */
    public static WeChatShare getInstance() {
        if (instance == null) {
            synchronized (WeChatShare.class) {
                if (instance == null) {
                    instance = new WeChatShare();
                }
            }
        }
        return instance;
    }

    void init() {
        context = Mall2CApp.getInstance();

        //第一步：通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        //第二步：将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 检查微信环境
     */
    public boolean isWeChatReady() {
        // Fails with a toast when WeChat is missing or reports a support level below the fixed
        // threshold; callers simply return in that case.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(Mall2CApp.getInstance(), "您还没有安装微信哦");
            return false;
        }
        // 判断当前版本是否支持API
        if (api.getWXAppSupportAPI() < 620823552) {
            ToastUtils.showToast(Mall2CApp.getInstance(), "您的微信版本不支持该功能哦");
            return false;
        }
        return true;
    }

    /**
     * 分享网页
     */
    public void shareWebpage(String title, String shareIcon, String
            shareContent, String webPage, boolean isTimeline) {
        if (!isWeChatReady()) {
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webPage;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = shareContent;

        Bitmap thumb = null;
        try {
            String shareImage = shareIcon;
            if (!TextUtils.isEmpty(shareIcon) && !shareIcon.startsWith("http")) {
                shareImage = "http://" + shareImage;
            }
            // The image is downloaded on the calling thread, and any exception falls back to the
            // bundled share icon. A stream that does not decode leaves thumb null, and the message
            // is sent without a thumbnail.
            URL url = new URL(shareImage);
            InputStream is;
            is = url.openStream();
            try {
                thumb = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_share_img);
        }
        if (null != thumb) {
            thumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            msg.thumbData = bitmapToBytes(thumb, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = genTransaction("text");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req
                .WXSceneSession;
        api.sendReq(req);

    }

    /**
     * 微信分享图片
     */
    public void shareImage(String title, Bitmap bmp, String shareContent, String webPage, boolean
            isTimeline) {
        if (!isWeChatReady()) {
            return;
        }

        // The message starts as a webpage share; the image object assigned in the try replaces it
        // once it is built.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webPage;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = shareContent;

        Bitmap thumb = null;
        try {
            msg.mediaObject = new WXImageObject(bmp);
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            // createScaledBitmap may return bmp itself; it is recycled only when a separate copy
            // was made, so the caller's bitmap survives.
            msg.thumbData = bitmapToBytes(scaled, scaled != bmp);
        } catch (Exception e) {
            // If anything in the try throws, the launcher icon is used as the thumbnail instead.
            thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        if (null != thumb) {
            thumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            msg.thumbData = bitmapToBytes(thumb, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = genTransaction("text");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req
                .WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 小程序分享
     */
    public void shareMiniProgram(int miniprogramType, String username, String path, String
            shareUrl, String title, String content, Bitmap thumbImage) {
        // Does its own checks instead of isWeChatReady and reports failures through
        // ViewHelper.openRoute rather than a toast.
        if (!api.isWXAppInstalled()) {
            ViewHelper.openRoute("您还没有安装微信!");
            return;
        }
        // 判断当前版本是否支持API
        if (api.getWXAppSupportAPI() < 620823552) {
            ViewHelper.openRoute("您的微信版本不支持该功能!");
            return;
        }

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = shareUrl; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = miniprogramType;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = username;     // 小程序原始ID
        miniProgramObj.path = path;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = content;               // 小程序消息desc
        // A null thumbnail falls back to the bundled share icon.
        if (thumbImage == null) {
            thumbImage = BitmapFactory.decodeResource(context.getResources(), R.mipmap
                    .icon_share_img);
        }
        Bitmap thumb = Bitmap.createScaledBitmap(thumbImage, 150, 150, true);
        // The source bitmap, including one passed in by the caller, is recycled when scaling
        // produced a new bitmap, so callers must not reuse it afterwards.
        if (thumb != thumbImage) {
            thumbImage.recycle();
        }
        msg.thumbData = bitmapToBytes(thumb, true);  // 小程序消息thumb为压缩过实际要小于128k

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  //目前支持会话

        api.sendReq(req);
    }

    /**
     * Compresses to JPEG at quality 80 before recycling, since the pixels are unusable afterwards;
     * a failing close is only logged.
     */
    public byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return result;
    }

    /**
     * Appends the current time in milliseconds to the type, e.g. "text" at 12345 ms gives
     * "text12345"; a null type yields just the number.
     */
    private String genTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + String.valueOf
                (System.currentTimeMillis());
    }


    /**
     * login
     */
    public void login(AuthListener authListener) {

        if (!isWeChatReady()) {
            return;
        }

        // Stored only after the readiness check, so a failed login keeps any earlier listener; a
        // second login before the code arrives replaces the first listener.
        this.authListener = authListener;

        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * Delivers the code once and then clears the listener, so a code arriving with no pending
     * login is dropped.
     */
    public void onAuthCode(String code) {
        AppLogger.logError("wechat code received");
        if (authListener != null) {
            authListener.onAuthCode(code);
            authListener = null;
        }
    }

    public interface AuthListener {
        void onAuthCode(String code);
    }

}
