/*
 * Keeps one loading dialog at a time, tied to one activity through a static instance. show and
 * showNotCancelable reuse the instance when it already belongs to the given activity. Otherwise
 * they tear down the old one through dismiss and attach a fresh one. dismissDialog closes the
 * dialog only when it is showing and the activity is still alive. It then drops the dialog, the
 * activity reference and the static instance, so the next show always starts over.
 */
package com.telbevik.malltoc;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import java.lang.ref.WeakReference;

public class LoadingUtils {

    private static LoadingUtils instance;
    /**
     * A weak reference, so the static instance does not keep a finished activity from being
     * collected.
     */
    private WeakReference<Activity> activityRef;
    private LoadingDialog loadingDialog;
    private static String TAG = "LoadingUtils";

    private LoadingUtils() {
    }

    public void attach(Activity activity,boolean cancelable) {
        activityRef = new WeakReference<>(activity);
        // The dialog is created only on the first attach for this instance; later attaches only
        // update whether it can be cancelled.
        if(loadingDialog==null){
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setCancelable(cancelable);
    }

    public void dismissDialog() {
        if (loadingDialog != null){
            // Skips dismissing when the activity is finishing or destroyed, so no calls go to a
            // window that may already be gone; the references below are cleared either way.
            if(loadingDialog.isShowing() && !isActivityGone()){
                loadingDialog.dismiss();
                loadingDialog.hide();
            }
            loadingDialog = null;
        }
        activityRef = null;
        instance = null;
    }

    private boolean isActivityGone() {
        // isDestroyed exists only from API 17, so older versions check isFinishing alone.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            return activityRef == null || activityRef.get().isFinishing() || activityRef.get().isDestroyed();
        }else{
            return activityRef == null || activityRef.get().isFinishing();
        }
    }

    public static void show(Activity mActivity){
        if(mActivity == null || mActivity.isFinishing()){
            return;
        }
        // Compares by identity: a different activity, even one of the same class, gets a new
        // instance and dialog.
        if(instance == null || instance.activityRef.get() != mActivity){
            dismiss();
            instance = new LoadingUtils();
            instance.attach(mActivity,true);
        }
        Log.d(TAG, "--loadingUtil show----");
        try {
            // Exceptions from show are swallowed here, unlike in showNotCancelable.
            instance.loadingDialog.show();
        }catch (Exception e){}
    }
    public static void showNotCancelable(Activity mActivity){
        if(mActivity == null || mActivity.isFinishing()){
            return;
        }
        if(instance == null || instance.activityRef.get() != mActivity){
            dismiss();
            instance = new LoadingUtils();
            instance.attach(mActivity,false);
        }
        // Forces the dialog to be non-cancelable even when the reused instance was attached as
        // cancelable by show.
        instance.loadingDialog.setCancelable(false);
        Log.d(TAG, "--loadingUtil show----");
        instance.loadingDialog.show();
    }
    public static void dismiss(){
        Log.d(TAG, "--loadingUtil dismiss----");
        if(instance != null){
            instance.dismissDialog();
        }
    }

}
