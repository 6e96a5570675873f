/*
 * Downloads an APK from a URL passed in the start intent into a given directory, shows progress in
 * an ongoing notification, and then hands the file to the system installer. onStartCommand reads
 * the extras, builds the notification and starts a worker thread running DownloadTask, which
 * prepares the target file and calls downloadFile. Progress goes straight to the notification and
 * to LiveDataBus from the worker thread. The final outcome reaches the Handler as a message: what
 * 1 launches installation, -1 marks failure, and each outcome stops the service. The apkFile and
 * notification fields are shared between onStartCommand, the worker and the handler.
 */
package com.telbevik.malltoc.ui.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.telbevik.malltoc.DownloadAppTask;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.AppLogger;
import androidx.core.app.NotificationCompat;
import com.telbevik.malltoc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//下载更新apk，可在通知栏查看下载进度
public class AppUpdateService extends Service {

    private String apkUrl="";//下载地址
    private String apkName="";//apk名字
    private String updateDir="";//下载目录
    /**
     * Set by DownloadTask on the worker thread and read by the handler when launching the
     * installer; it stays null until the worker reaches that point.
     */
    private File apkFile=null;//下载的apk路径
    private NotificationManager notificationManager=null;
    private Notification notification=null;
    private Intent intent=null;
    private PendingIntent pendingIntent=null;
    /**
     * Used both to create the Android O+ channel and in the builders, so the notification is
     * posted to that channel.
     */
    private final String channelId = "notification_channel_id";

    /**
     * Receives the outcome sent by DownloadTask or downloadFile: what -1 reports failure, what 1
     * reports completion, and any other value just stops the service.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                // Failure swaps FLAG_NO_CLEAR for FLAG_AUTO_CANCEL so the user can dismiss the
                // notice, and re-posts it under the same id 0 so it replaces the progress view.
                case -1:
                    LiveDataBus.getInstance().post(new DownloadAppTask(-1));
                    notification.contentView.setTextViewText(R.id.textview_notice, "下载失败。");
                    notification.flags=Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(0, notification);
                    stopSelf();
                    break;
                case 1:
                    // Completion is announced with -2, apart from the positive 5-step percentages
                    // that downloadFile posts.
                    LiveDataBus.getInstance().post(new DownloadAppTask(-2));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        PackageManager packageManager = getPackageManager();
                        // Without the install-unknown-apps permission the user is sent to that
                        // settings page for this package, the progress notification is removed and
                        // the service stops without installing, so the download must be started
                        // again after granting.
                        if (!packageManager.canRequestPackageInstalls()) {
                            //跳转到安装权限设置
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            notificationManager.cancel(0);
                            stopSelf();
                            return;
                        }
                    }
                    //安装apk
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri fileUri;
                        String providerStr = getPackageName() + ".provider";
                        fileUri = FileProvider.getUriForFile(getApplicationContext(),
                                providerStr,
                                apkFile);
                        AppLogger.logDebugAll("DownloadAppService", apkFile.getPath());
                        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                    } else {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    // NEW_TASK is required because the activity is started from a non-activity
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                    notificationManager.cancel(0);
                    stopSelf();
                    break;
                default:
                    stopSelf();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Expects extras apkUrl, apkname and updateDir. Each start rebuilds the notification and
     * launches a new download thread; START_NOT_STICKY keeps the system from restarting the
     * service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        //获得下载路径和文件名称
        apkUrl=intent.getStringExtra("apkUrl");
        apkName=intent.getStringExtra("apkname");
        updateDir=intent.getStringExtra("updateDir");

        notificationManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //设置点击通知栏跳转
        this.intent = new Intent();
        // Wraps an empty intent with no component as the notification's content intent.
        pendingIntent = PendingIntent.getActivity(this, 0, this.intent, 0);

        //处理通知与高版本兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, apkName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), channelId);
            builder.setChannelId(channelId);
            notification =builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            builder.setChannelId(channelId);
            builder.setAutoCancel(true);
            notification = builder.build();
        }
        notification.icon=R.mipmap.img_logo;//设置顶部显示的icon
        notification.tickerText=apkName+"开始下载";//设置通知首次显示时在顶部通知栏中的提示信息
        // Custom layout holding the text and a 0–100 progress bar that downloadFile updates in
        // place.
        notification.contentView=new RemoteViews(getPackageName(), R.layout.layout_appdownload_notification);
        notification.contentView.setTextViewText(R.id.textview_notice,"开始下载"+getResources().getString(R.string.app_name)+":"+0+"%,");
        notification.contentView.setProgressBar(R.id.progressbar_notice, 100, 0, false);
        notification.contentIntent=pendingIntent;//添加点击后跳转页面
        // 设置通知不可被清除
        notification.flags=Notification.FLAG_NO_CLEAR;
        notificationManager.notify(0, notification);

        // Network work runs off the main thread; results come back through handler.
        new Thread(new DownloadTask()).start();

        return START_NOT_STICKY;

    }


    // Runnable方式监听线程
    // 下载更新线程
    class DownloadTask implements Runnable {
        /**
         * Obtained when the task is constructed and sent at most once: with what -1 for an empty
         * URL or an exception, or with what 1 after a positive byte count.
         */
        Message message=handler.obtainMessage();
        public void run(){
            message.what=1;//下载完成
            try {
                //如果下载的地址为空,发送错误消息
                if(TextUtils.isEmpty(apkUrl)) {
                    message.what=-1;//下载失败
                    handler.sendMessage(message);
                    return;
                }
                //检测下载缓存目录是否存在
                File f=new File(updateDir);
                if(!f.exists()) {
                    f.mkdir();
                }
                // The path is plain string concatenation, so updateDir must end with a separator,
                // e.g. "/data/dl/" and "shop" give /data/dl/shop.apk.
                apkFile= new File(updateDir+apkName+".apk");
                //如果APP已存在，删除原来的文件
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                apkFile.createNewFile();
                //请求网络,下载文件
                long result=downloadFile(apkUrl, apkFile);
                // downloadFile returns 0 after sending its own failure message, so nothing more is
                // sent here in that case.
                if(result>0){
                    handler.sendMessage(message);
                }
            }catch (Exception ex){
                AppLogger.logException(ex);
                message.what=-1;//下载失败
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 下载文件
     *
     */
    public long downloadFile(String url, File targetFile) throws IOException {
        HttpURLConnection httpUrlConnection = null;
        long fileSize=0;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            long downFileSize = 0;//下载的文件大小
            URL downFileUrl = new URL(url);
            //打开连接
            httpUrlConnection = (HttpURLConnection) downFileUrl.openConnection();
            // Asking for identity encoding keeps Content-Length equal to the bytes actually read,
            // which the percentage relies on.
            httpUrlConnection.setRequestProperty("Accept-Encoding","identity");//设置压缩方式
            httpUrlConnection.setConnectTimeout(10000);//设置连接超时时间
            httpUrlConnection.setReadTimeout(20000);//设置请求超时时间
            httpUrlConnection.connect();
            int lastCurrentPercent=0;
            int _fileSize=httpUrlConnection.getContentLength();
            // Codes of 400 and above other than 404 make getInputStream throw, which lands in the
            // same catch.
            if (httpUrlConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            in = httpUrlConnection.getInputStream();
            out = new FileOutputStream(targetFile, false);
            byte[] buffer = new byte[1024];
            int readSize = 0;
            while ((readSize = in.read(buffer)) != -1) {
                out.write(buffer, 0, readSize);
                downFileSize = downFileSize + readSize;
                int percent=(int)((downFileSize*100)/_fileSize);
                // Updates are throttled to 5% steps: the first chunk always posts 5, then each
                // time percent reaches lastCurrentPercent+5 the counter grows by exactly 5. E.g.
                // for a 1000-byte file, after 120 bytes percent is 12 and the bus gets 10 while
                // the notification shows 12.
                if(_fileSize>0 && (lastCurrentPercent==0 || percent-5>=lastCurrentPercent)) {
                    lastCurrentPercent+=5;
                    LiveDataBus.getInstance().post(new DownloadAppTask(lastCurrentPercent));
                    AppLogger.logError("===百分比===" + lastCurrentPercent );
                    notification.contentView.setTextViewText(R.id.textview_notice, "正在下载:" + (int) ((downFileSize * 100) / _fileSize) + "%");
                    notification.contentView.setProgressBar(R.id.progressbar_notice, 100, (int) (downFileSize * 100 / _fileSize), false);
                    notificationManager.notify(0, notification);
                }
            }
            // An empty body counts as failure, so an empty file is never handed to the installer.
            if (downFileSize == 0) {
                throw new Exception("fail!");
            }
            fileSize=downFileSize;
        } catch (Exception e) {
            AppLogger.logError("下载失败"+e);
            Message message = handler.obtainMessage();
            message.what = -1;
            handler.sendMessage(message);
        } finally {
            // Runs on every path; a close failure here propagates to DownloadTask, which then
            // reports failure.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
        return fileSize;
    }
}
