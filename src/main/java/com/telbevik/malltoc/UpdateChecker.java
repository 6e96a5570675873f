/*
 * checkUpdate sends the installed version code and name. A reply with ret 1 and a non-empty url
 * goes to offer. offer shows the dialog unless the activity is finishing or DownloadSp's closed
 * flag is set. Closing the dialog sets that flag, so later checks skip the dialog while the flag
 * stays set. The update button passes the url to AppUpdateService and then notifies the listener,
 * while a failed request is only logged.
 */
package com.telbevik.malltoc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.telbevik.malltoc.prefs.DownloadSp;
import com.telbevik.malltoc.ui.update.AppUpdateService;

/**
 * Asks the server (/upgrade/verify) whether a newer version exists and offers it in the update
 * dialog, unless the user closed that dialog before. "Update now" starts the download service and
 * tells the listener that the download runs.
 */
public class UpdateChecker {
    private final Activity activity;
    private UpdateDialogCallback listener;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void setUpdateListener(UpdateDialogCallback listener) {
        this.listener = listener;
    }

    public void checkUpdate() {
        UpgradeApi api = ServiceLocator.get(NetManagerApi.class).getService(UpgradeApi.class);
        ObservableUtil.subscribe(api.checkUpgrade(new UpdateRequest(versionCode(), AppUtils.getVersionName(activity))),
                new RequestCallback<ApiResponse<AppUpdateInfo>>() {
                    @Override
                    public void onSuccess(ApiResponse<AppUpdateInfo> response) {
                        AppUpdateInfo info = response == null ? null : response.getData();
                        // A reply with no url is handled as if no update exists.
                        if (response != null && response.getRet() == 1 && info != null && !TextUtils.isEmpty(info.getUrl())) {
                            offer(info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.logError("update check failed: " + e);
                    }
                });
    }

    private void offer(final AppUpdateInfo info) {
        final DownloadSp downloadSp = PrefsFactory.get(activity, DownloadSp.class);
        // A finishing activity gets no dialog.
        if (activity.isFinishing() || downloadSp.closedUpdate().get()) {
            return;
        }
        new AppUpdateDialog(activity).build()
                .setTitle(info.getTitle() == null ? "" : info.getTitle())
                .setContent(info.getDescription() == null ? "" : info.getDescription())
                .setUpdateButton("立即更新", v -> startDownload(info), true)
                .setCloseListener(v -> downloadSp.closedUpdate().put(true))
                .show();
    }

    private void startDownload(AppUpdateInfo info) {
        // The extras give the apk url, the package name and a target directory named update under
        // the app's external files dir.
        Intent intent = new Intent(activity, AppUpdateService.class)
                .putExtra("apkUrl", info.getUrl())
                .putExtra("apkname", activity.getPackageName())
                .putExtra("updateDir", activity.getExternalFilesDir(null) + "/update/");
        activity.startService(intent);
        // The listener is optional; it is told true only after the service has been started.
        if (listener != null) {
            listener.onCheckedChanged(true);
        }
    }

    private int versionCode() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, 0 is sent as the version code.
            return 0;
        }
    }
}
