/*
 * Runs the launch screen: it makes sure three runtime permissions are granted, then opens the
 * image guide on first launch or goes home, first showing a remote advert with a skip countdown
 * when one is available. onStart calls checkPermissions, which requests the first missing
 * permission and returns; onRequestPermissionsResult resets state and runs the check again until
 * every permission is granted, then calls navigateNext. The state field stops overlapping checks.
 * One Handler runs the delayed jumps and the countdown, and jumpToHome removes the countdown
 * before leaving. Debug configs also show an environment-switch panel.
 */
package com.telbevik.malltoc.ui.startup;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.ApiResponse;
import com.telbevik.malltoc.NetManagerApi;
import com.telbevik.malltoc.ConfigHolder;
import com.telbevik.malltoc.SdkConfigHolder;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.StartPageApi;
import com.telbevik.malltoc.AdvertData;
import com.telbevik.malltoc.EmptyPlaceholder;
import com.telbevik.malltoc.AppLogger;
import com.telbevik.malltoc.StatusBarHelper;
import com.telbevik.malltoc.RequestCallback;
import com.telbevik.malltoc.ObservableUtil;
import com.telbevik.malltoc.PrefsFactory;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import com.telbevik.malltoc.prefs.UserSp;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class StartupActivity extends DoubleBackExitActivity {
    private static final String TAG = "StartupActivity";
    /**
     * The state constants are compared with ==, not as bit masks, so state holds exactly one of
     * them at a time.
     */
    private static final int STATE_START_INIT = 1 << 0;
    private static final int STATE_CHECK_PERMISSION_ING = 1 << 4;
    private static final int STATE_CHECK_PERMISSION_SUCCESS = 1 << 8;
    /**
     * Created lazily on the first loadAdvert call.
     */
    private StartPageApi apiService;
    private ViewStub adViewStub;
    private ImageView adImage;
    private TextView jumpOverText;
    private int state = STATE_START_INIT;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * posted runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            navigateNext();
        }
    };
    /**
     * Each requestCode equals the item's index in this array. onRequestPermissionsResult uses the
     * code to index back into it, so the order and numbering must stay 0..n-1. Permissions are
     * checked in this order.
     */
    private final PermissionItem[] permissionItems = new PermissionItem[]{
            new PermissionItem(0, Manifest.permission.READ_PHONE_STATE, "电话权限说明", "示例商城使用此权限只用来获取手机的唯一标识，使得账号单一设备登录，保证账号安全性。"),
            new PermissionItem(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储空间权限说明", "示例商城使用此权限只用来缓存图片等数据"),
            new PermissionItem(2, Manifest.permission.ACCESS_FINE_LOCATION, "位置权限说明", "示例商城使用此权限只用来获得您的定位给您更好的服务。")
    };
    /**
     * Values start at 3, so the countdown shows "跳过 3", "跳过 2" and "跳过 1" one second apart; on the
     * fourth run the value is 0 and it jumps home, about three seconds after the advert appears.
     */
    private int countdown = 3;
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // jumpOverText stays null until showAdvert inflates the stub; a run before that does
            // nothing and does not reschedule itself.
            if (jumpOverText != null) {
                if (countdown >= 1) {
                    jumpOverText.setText("跳过 " + countdown--);
                    handler.postDelayed(this, 1000);
                } else {
                    jumpAfterDelay(0);
                }
            }
        }
    };
    /**
     * Time of the last back press, used by handleBackPress for the two-second exit window.
     */
    private long lastBackTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, R.color.color_00000000, R.color.color_A7A7A7, true);
        setContentView(R.layout.mall2c_startup_activity);
        bindViews();
        initEnvSwitcher();
    }

    private void bindViews() {
        adViewStub = findViewById(R.id.viewStub);
    }

    private void initEnvSwitcher() {
        SdkConfigHolder configHolder = ServiceLocator.get(SdkConfigHolder.class);
        // Without a registered config holder, the debug panel is never shown.
        if (configHolder == null) return;

        SdkConfigHolder.Config config = configHolder.getConfig();
        if (config.getIsDebug()) {
            ConstraintLayout switchContainer = findViewById(R.id.changeEnvContainer);
            switchContainer.setVisibility(View.VISIBLE);
            TextView currentEnv = findViewById(R.id.currentEnv);
            // Env values 1, 2 and 3 map to test, stage and product; any other value leaves the
            // label's layout text unchanged.
            switch (config.getEnv()) {
                case 1:
                    currentEnv.setText("当前->test<-环境");
                    break;
                case 2:
                    currentEnv.setText("当前->stage<-环境");
                    break;
                case 3:
                    currentEnv.setText("当前->product<-环境");
                    break;
            }
            findViewById(R.id.changeEnv).setOnClickListener(v -> {
                handler.removeCallbacks(null);
                configHolder.init(v.getContext(), new SdkConfigHolder.ConfigListener() {
                });
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, including the return from system settings.
        // The state guard in checkPermissions prevents a second request while one is pending or
        // after success.
        checkPermissions();
    }

    private void checkPermissions() {
        if (state == STATE_CHECK_PERMISSION_ING) {
            AppLogger.logVerbose(TAG, "STATE_CHECK_PERMISSION_ING!!");
            return;
        } else if (state == STATE_CHECK_PERMISSION_SUCCESS) {
            AppLogger.logVerbose(TAG, "STATE_CHECK_PERMISSION_SUCCESS!!");
            return;
        }

        // Marking the check in progress means an onStart during the system permission prompt
        // returns early instead of stacking another request.
        state = STATE_CHECK_PERMISSION_ING;
        //check permission
        for (final PermissionItem item : permissionItems) {
            final String permission = item.permission;
            if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                AppLogger.logVerbose(TAG, permission + " is not ok");
                // The rationale dialog appears only after this item has been denied at least once
                // in this activity and the system says a rationale should be shown; otherwise the
                // permission is requested directly.
                if (item.retryCount > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    AppLogger.logVerbose(TAG, permission + " shouldShowRequestPermissi`onRationale true");
                    Activity that = this;
                    AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.PermissionDialogTheme)
                            .setTitle(item.title)
                            .setMessage(item.message)
                            .setPositiveButton("重新授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The item's requestCode is its array index, so the result
                                    // handler can find the matching item again.
                                    ActivityCompat.requestPermissions(that, new String[]{permission}, item.requestCode);
                                }
                            })
                            .setNegativeButton("残忍退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else {
                    AppLogger.logVerbose(TAG, permission + " shouldShowRequestPermissionRationale false");
                    ActivityCompat.requestPermissions(this, new String[]{permission}, item.requestCode);
                }
                // Only one permission is requested per pass, and state stays "in progress";
                // onRequestPermissionsResult continues the chain.
                return;
            }
            // A granted permission clears its denial count.
            item.retryCount = 0;
            AppLogger.logVerbose(TAG, permission + " is ok");
        }

        // Reached only when every item in permissionItems is granted.
        state = STATE_CHECK_PERMISSION_SUCCESS;
        onPermissionsGranted();
    }

    private void onPermissionsGranted() {
        navigateNext();
    }

    private void navigateNext() {
        AppLogger.logError("===dev===" + PrefsFactory.get(this, UserSp.class).unitId().get().toString());
        // The flag defaults to true, so a fresh install goes to the guide route and closes this
        // screen; GuideActivity sets the flag to false when its start button is tapped.
        if (PrefsFactory.get(this, UserSp.class).isFirstOpen().get(true)) {
            Router.open(this, "mall2c:///imageGuide");
            finish();
            return;
        }
        loadAdvert();
    }

    private void loadAdvert() {
        if (apiService == null) {
            apiService = ServiceLocator.get(NetManagerApi.class).getService(StartPageApi.class);
        }

        ObservableUtil.subscribe(apiService.getStartPage(new EmptyPlaceholder()), new RequestCallback<ApiResponse<AdvertData>>() {
            @Override
            public void onSuccess(ApiResponse<AdvertData> response) {
                // An advert is shown only when ret == 1 and the data has a non-empty imageUrl. Any
                // other response, and any error, goes home after 1000 ms.
                if (response != null) {
                    if (response.getRet() == 1) {
                        if (response.getData() == null || TextUtils.isEmpty(response.getData().getImageUrl())) {
                            jumpAfterDelay(1000);
                        } else {
                            showAdvert(response.getData());
                        }
                    } else {
                        jumpAfterDelay(1000);
                    }
                } else
                    jumpAfterDelay(1000);
            }

            @Override
            public void onError(Throwable e) {
                jumpAfterDelay(1000);
            }
        });
    }

    private void jumpAfterDelay(long delayMillis) {
        // Every jump is posted on the shared handler, so handleBackPress's
        // removeCallbacksAndMessages(null) can cancel a pending jump.
        handler.postDelayed(() -> jumpToHome(), delayMillis);
    }

    private void jumpToHome() {
        // Removing the countdown stops it from scheduling another jump after this one.
        handler.removeCallbacks(countdownTask);
        Router.open(this, "mall2c:///HOME");
        finish();
    }

    private void showAdvert(final AdvertData data) {
        // A ViewStub can be inflated only once, because inflating removes the stub from its
        // parent.
        View view = adViewStub.inflate();
        adImage = view.findViewById(R.id.ivAdvert);
        jumpOverText = view.findViewById(R.id.tvJumpOver);

        // Tapping the advert cancels the countdown and opens home with the advert's action and
        // payload as route parameters.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(countdownTask);
                Router.build(StartupActivity.this, "mall2c:///HOME")
                        .withParam("action", data.getAction())
                        .withParam("payload", data.getPayload())
                        .start();
                finish();
            }
        });
        jumpOverText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping goes through jumpToHome, which removes the countdown before navigating.
                jumpAfterDelay(0);
            }
        });
        Glide.with(this).load(data.getImageUrl()).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                // If the image fails to load, the screen falls back to home after 1000 ms.
                // Returning false lets Glide handle the failure on the target as usual.
                jumpAfterDelay(1000);
                return false;
            }

            @Override
            public boolean onResourceReady(Object drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // The raw RequestListener passes an Object, which is cast to Drawable because the
                // image is loaded as a drawable.
                return handleReady((Drawable) drawable, model, target, dataSource, isFirstResource);
            }

            public boolean handleReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The countdown starts only once the image is ready, so all three seconds run over
                // a visible advert.
                handler.post(countdownTask);
                return false;
            }
        }).transition(DrawableTransitionOptions.withCrossFade(200)).into(adImage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes outside the permissionItems indices are ignored.
        if (requestCode >= 0 && requestCode < permissionItems.length) {
            // Empty arrays mean the request was interrupted. state stays "in progress" in that
            // case, so the onStart guard will not re-request.
            if (permissions.length == 0 || grantResults.length == 0) {
                return;
            }

            final PermissionItem item = permissionItems[requestCode];
            if (item.permission.equals(permissions[0])) {
                // Resetting state lets the checkPermissions call below get past its in-progress
                // guard.
                state = STATE_START_INIT;
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    item.retryCount++;
                }
                // After the seventh denial (retryCount 7 > 6), the user is sent to system settings
                // instead of being prompted again.
                if (item.retryCount > 6) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.PermissionDialogTheme)
                            .setTitle(item.title)
                            .setMessage(item.message)
                            .setPositiveButton("手动设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // When the user comes back from settings, onStart runs
                                    // checkPermissions again, because state was reset to
                                    // START_INIT.
                                    openAppSettings();
                                }
                            }).setNegativeButton("残忍退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else {
                    // Restarts from the first item: granted permissions pass straight through, and
                    // a denied one is asked again, with the rationale dialog if the system allows
                    // it.
                    checkPermissions();
                }
            } else {
                AppLogger.logVerbose(TAG, "error requestCode = " + requestCode);
            }
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        // Opens this app's details page in system settings, identified by a package: URI.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        long backTime = System.currentTimeMillis();
        // Only a second press within 2000 ms exits. For example, presses at 0 and 1500 ms exit,
        // but presses at 0 and 2500 ms each show the toast.
        if (backTime - lastBackTime > 2000) {
            showToast(getString(R.string.toast_main_exit_app));
            lastBackTime = System.currentTimeMillis();
        } else {
            // Pending jumps and the countdown are cancelled so they cannot open home after the
            // user exits.
            handler.removeCallbacksAndMessages(null);
            ConfigHolder.clearConfig();
            finish();
        }
    }

    /**
     * Holds one permission request entry. retryCount counts denials during this activity instance
     * and resets to 0 once the permission is found granted.
     */
    public static class PermissionItem {
        public final int requestCode;
        public final String permission;
        public final String title;
        public final String message;
        public int retryCount;

        public PermissionItem(int requestCode, String permission, String title, String message) {
            this.requestCode = requestCode;
            this.permission = permission;
            this.title = title;
            this.message = message;
        }
    }

}
