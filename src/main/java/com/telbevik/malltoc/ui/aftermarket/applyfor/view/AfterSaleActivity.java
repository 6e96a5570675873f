/*
 * Runs the after-sale return application screen for one order item. On creation it reads the order
 * and item ids from the launching intent and asks the presenter for details. The details come back
 * through showDetail, which fills in the goods info, quantity limit, unit price, reason list and
 * default business type. The user confirms a reason in a bottom sheet, sets the quantity with
 * minus and plus, writes a remark of up to 100 characters and adds photos from the camera or
 * gallery. Each photo is uploaded through the presenter, and onUploadSuccess adds a thumbnail
 * while the photos list keeps the responses in thumbnail order. Submitting checks the input,
 * builds an ApplyForRequest from this shared state and sends it; the presenter's callbacks dismiss
 * the loading indicator and either show an error or open the return detail and close the screen.
 */
package com.telbevik.malltoc.ui.aftermarket.applyfor.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telbevik.malltoc.AfterSaleContract;
import com.telbevik.malltoc.ActivityAfterSaleBinding;
import com.telbevik.malltoc.AfterSaleSuccessEvent;
import com.telbevik.malltoc.AfterSalePresenter;
import com.telbevik.malltoc.ApplyForRequest;
import com.telbevik.malltoc.AfterSaleDetail;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.LoadingUtils;
import com.telbevik.malltoc.MainThreadPoster;
import com.telbevik.malltoc.AppLogger;
import androidx.core.app.ActivityCompat;
import com.telbevik.malltoc.ReasonAdapter;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ToastUtils;
import com.telbevik.malltoc.UploadFileResponse;
import com.telbevik.malltoc.UriPathUtils;
import com.telbevik.malltoc.DimenUtil;
import com.telbevik.malltoc.R;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import com.sobot.chat.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AfterSaleActivity extends DoubleBackExitActivity implements View.OnClickListener, AfterSaleContract.View2 {

    private Dialog reasonDialog;
    private ReasonAdapter reasonAdapter;
    private Dialog photoDialog;
    /**
     * Set by openCamera and read back in onActivityResult for request code 1, because the camera
     * app writes its image to the file passed as EXTRA_OUTPUT rather than handing back a path.
     */
    private Uri photoUri;
    private String photoPath;

    private boolean loaded = false;
    private String orderId;
    private String orderItemId;
    /**
     * Index into reasons of the confirmed reason; -1 means none is confirmed yet, which
     * checkSubmitValid rejects.
     */
    private int selectedReasonIndex = -1;
    /**
     * Return quantity, starting at 1; the onClick guards keep it between 1 and maxCount.
     */
    private int count = 1;
    private float unitPrice;
    /**
     * Filled from allowReturnNum in showDetail; it stays 0 when that value is absent, and then the
     * plus control never raises count.
     */
    private int maxCount;
    /**
     * Holds the business type, not the return reason; showDetail sets it to the first type, and
     * submitApply sends its id.
     */
    private AfterSaleDetail.BusinessType selectedReason;
    private List<AfterSaleDetail.Reason> reasons;

    private AfterSaleContract.Presenter presenter;
    private ActivityAfterSaleBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter must exist before initView, because initView ends by calling loadOrder,
        // which uses it.
        presenter = new AfterSalePresenter(this);
        binding = (ActivityAfterSaleBinding) DataBindingUtil.setContentView(this, R.layout.activity_after_sale);
        initView();
    }

    private void initView() {
        binding.tvBack.setOnClickListener(this);
        binding.tvAfterSaleReason.setOnClickListener(this);
        binding.ivSelectReason.setOnClickListener(this);
        binding.tvCountSub.setOnClickListener(this);
        binding.tvCountAdd.setOnClickListener(this);
        binding.etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts input past 100 characters. The delete fires afterTextChanged again with
                // length 100, so the counter ends on the trimmed length, e.g. pasting 120
                // characters shows "100/100".
                if (s.length() > 100) s.delete(100, s.length());
                binding.tvRemarkCount.setText(s.length() + "/100");
            }
        });
        binding.rlUploadPic.setOnClickListener(this);
        binding.ivCloseBigPic.setOnClickListener(this);
        binding.btnUpload.setOnClickListener(this);

        // Without extras the method returns before loading anything, so showDetail never runs,
        // reasons stays null and the reason sheet won't open.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Intent intent = getIntent();
            orderId = intent.getStringExtra("orderId");
            orderItemId = intent.getStringExtra("orderItemId");
        } else {
            return;
        }

        loadOrder(orderId, orderItemId);
    }

    private void loadOrder(String orderId, String orderItemId) {
        presenter.beforeCreate(orderId, orderItemId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_after_sale_reason:
            case R.id.iv_select_reason:
                showReasonDialog();
                break;
            case R.id.rl_upload_pic:
                showPhotoDialog();
                break;
            case R.id.iv_close_big_pic:
                binding.bigPicLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_count_sub:
                // These guards keep count within 1..maxCount; changeCount itself does not check
                // bounds.
                if (count > 1) {
                    changeCount(false);
                }
                break;
            case R.id.tv_count_add:
                if (count < maxCount) {
                    changeCount(true);
                }
                break;
            case R.id.btn_upload:
                submitApply();
                break;
            default:
                break;
        }
    }

    private void showPhotoDialog() {
        // The sheet is built once and reused on later taps.
        if (photoDialog == null) {
            photoDialog = new Dialog(this, R.style.AlertDialogStyle);
            View dialogView = View.inflate(this, R.layout.layout_choose_photo_dialog, null);
            photoDialog.setContentView(dialogView);
            Window window = photoDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.after_market_select_reason_anim);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialogView.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the permission is missing, checkCameraPermission only starts a request or
                    // rationale dialog and returns false, so the camera opens only when the
                    // permission is already held; the sheet closes either way.
                    if (checkCameraPermission()) {
                        openCamera();
                    }
                    photoDialog.dismiss();
                }
            });

            dialogView.findViewById(R.id.tv_choose_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent open = new Intent();
                    open.setAction(Intent.ACTION_PICK);
                    open.setType("image/*");
                    // Request code 2 marks a gallery pick in onActivityResult.
                    startActivityForResult(open, 2);
                    photoDialog.dismiss();
                }
            });

            dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoDialog.dismiss();
                }
            });
        }

        photoDialog.show();
    }

    /**
     * Request code 1 is used for the runtime permission request; deniedCount decides whether the
     * rationale dialog may be shown first.
     */
    private PermissionInfo cameraPermission = new PermissionInfo(1, Manifest.permission.CAMERA,
            "相机权限说明", "示例商城想要访问您的相机用于拍照或扫描二维码");

    private boolean checkCameraPermission() {
        String permission = cameraPermission.permission;
        int result = ContextCompat.checkSelfPermission(this, permission);

        // When not granted, it shows the rationale dialog only if deniedCount is above zero and
        // the system says a rationale is due; otherwise it asks the system directly. Both paths
        // return false.
        if (result != PackageManager.PERMISSION_GRANTED) {
            AppLogger.logVerbose("AfterSaleActivity", permission + " is not ok");
            if (cameraPermission.deniedCount > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {//用户之前拒绝过，且拒绝的时候提示他了
                AppLogger.logVerbose("AfterSaleActivity", permission + " shouldShowRequestPermissi`onRationale true");
                AlertDialog dialog = new AlertDialog.Builder(this, R.style.PermissionDialogTheme)
                        .setTitle(cameraPermission.rationaleTitle)
                        .setMessage(cameraPermission.rationaleMessage)
                        .setPositiveButton("重新授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dlg, int which) {
                                // The positive button asks again with the same request code; the
                                // negative button only closes the dialog.
                                ActivityCompat.requestPermissions((Activity) AfterSaleActivity.this, new String[]{permission},
                                        cameraPermission.requestCode);
                            }
                        })
                        .setNegativeButton("残忍退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dlg, int which) {
                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                AppLogger.logVerbose("AfterSaleActivity", permission + " shouldShowRequestPermissionRationale false");
                ActivityCompat.requestPermissions(this, new String[]{permission},
                        cameraPermission.requestCode);
            }
            return false;
        } else {
            // A granted permission clears the denial count.
            cameraPermission.deniedCount = 0;
            AppLogger.logVerbose("AfterSaleActivity", permission + " is ok");
            return true;
        }
    }

    private void openCamera() {
        String path = this.getExternalCacheDir().getPath();
        // A timestamp name gives each capture its own file in the external cache directory.
        File cacheFile = new File(path, System.currentTimeMillis() + ".jpg");
        photoPath = cacheFile.getPath();
        if (!cacheFile.getParentFile().exists()) {
            cacheFile.getParentFile().mkdirs();
        }

        Intent open = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.telbevik.malltoc.provider", cacheFile);
        } else {
            photoUri = Uri.fromFile(cacheFile);
        }
        open.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 1 marks a camera capture in onActivityResult.
        startActivityForResult(open, 1);
    }

    /**
     * 展示选择退款原因的Dialog
     */
    private void showReasonDialog() {
        // reasons is null until showDetail runs, so taps before the details load do nothing.
        if (reasons == null) return;
        // Built once; the adapter is bound to the reasons list as it is at that moment.
        if (reasonDialog == null) {
            reasonDialog = new Dialog(this, R.style.AlertDialogStyle);
            View dialogView = View.inflate(this, R.layout.layout_after_market_select_reason, null);
            reasonDialog.setContentView(dialogView);
            Window window = reasonDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.after_market_select_reason_anim);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialogView.findViewById(R.id.tv_close_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reasonDialog.dismiss();
                }
            });

            dialogView.findViewById(R.id.btn_select_reason_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK needs a highlighted row; with none, it shows a toast and keeps the sheet
                    // open.
                    if (reasonAdapter.getSelectedPosition() < 0) {
                        ToastUtils.showToast(AfterSaleActivity.this, getResources().getString(R.string.after_market_dialog_toast));
                        return;
                    }
                    selectedReasonIndex = reasonAdapter.getSelectedPosition();
                    binding.tvAfterSaleReason.setText(reasons.get(selectedReasonIndex).name);
                    binding.tvAfterSaleReason.setTextColor(getResources().getColor(R.color.color_333333));
                    reasonDialog.dismiss();
                }
            });

            ListView reasonListView = (ListView) dialogView.findViewById(R.id.lv_reasons);
            reasonAdapter = new ReasonAdapter(this, reasons);
            reasonListView.setAdapter(reasonAdapter);
            // Row taps only move the adapter's highlight; nothing is confirmed until OK is
            // pressed.
            reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    reasonAdapter.setSelectedPosition(position);
                    reasonAdapter.notifyDataSetChanged();
                }
            });
        }

        // Restores the last confirmed choice each time the sheet opens, so taps not confirmed with
        // OK are dropped; -1 leaves no row highlighted.
        reasonAdapter.setSelectedPosition(selectedReasonIndex);
        reasonDialog.show();
    }

    /**
     * Changes count by one and updates the enabled state of minus and plus: minus is disabled at
     * 1, plus is disabled once count reaches maxCount.
     */
    private void changeCount(boolean isAdd) {
        if (isAdd) {
            count++;
            binding.tvCount.setText(count + "");
            binding.tvCountAdd.setEnabled(count < maxCount);
            binding.tvCountSub.setEnabled(true);
        } else {
            count--;
            if (count == 1) {
                binding.tvCountSub.setEnabled(false);
            } else {
                binding.tvCountSub.setEnabled(true);
            }

            binding.tvCount.setText(count + "");
            binding.tvCountAdd.setEnabled(true);
        }

        // The refund shown is count times unit price to two decimals, e.g. count 3 at 12.5 gives
        // "¥37.50".
        binding.tvReturnAmount.setText("¥" + String.format("%.2f", count * unitPrice));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view so the presenter no longer calls back into this finished activity.
        presenter.detachView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored, so a cancelled capture or pick uploads
        // nothing.
        if (resultCode == RESULT_OK) {
            String photoPath = null;
            // The inner if/else is complete, so the following else if belongs to the requestCode
            // == 1 check.
            if (requestCode == 1)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On N and later photoUri is a content URI, so the path comes from the file
                    // recorded in openCamera; on older versions the file URI's path is the file
                    // itself.
                    photoPath = this.photoPath + "";
                } else {
                    photoPath = photoUri.getEncodedPath();
                }
            else if (requestCode == 2) {
                // A gallery result carries a URI in data, which UriPathUtils resolves to a file
                // path.
                photoPath = UriPathUtils.getPathFromUri(this, data.getData());
            }
            handlePhoto(photoPath);
        }
    }

    private void handlePhoto(String photoPath) {
        // A null or blank path, e.g. one that could not be resolved, is skipped without starting
        // an upload.
        if (photoPath != null && !"".equals(photoPath.trim())) {
            AppLogger.logDebugAll(new Object[]{"AfterSaleActivity", "phototPath = " + photoPath});

            // A second, new cache file path is passed as the destination along with the source
            // path.
            String toPath = this.getExternalCacheDir().getPath() +
                    File.separator + System.currentTimeMillis() + ".jpg";
            presenter.uploadImage(photoPath, toPath);
            // The blocking loading indicator is dismissed by onUploadSuccess, onUploadFailed or
            // showError.
            MainThreadPoster.INSTANCE.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    LoadingUtils.showNotCancelable(AfterSaleActivity.this);
                }
            });
        }
    }

    /**
     * photoCount counts the thumbnails shown; photos holds their upload responses in the same
     * order as the thumbnails in picContainer.
     */
    private int photoCount = 0;
    private List<UploadFileResponse> photos = new ArrayList<>();

    @Override
    public void onUploadSuccess(final UploadFileResponse response) {
        LoadingUtils.dismiss();
        photoCount++;
        // At three pictures the upload tile is hidden; a delete shows it again.
        if (photoCount == 3) {
            binding.rlUploadPic.setVisibility(View.GONE);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_after_market_pic, binding.picContainer, false);
        View photoView = view.findViewById(R.id.iv_after_market_pic);
        // Loads the uploaded file's URL into the thumbnail with center crop and corners rounded by
        // the mc3dp dimension.
        Glide.with(this).load(response.fileUrl).apply(
                new RequestOptions().placeholder(R.mipmap.img_default_picture)
                        .error(R.mipmap.img_default_picture)
                        .transform(new CenterCrop(),
                                new RoundedCorners(DimenUtil.dpToPx(AfterSaleActivity.this
                                        .getResources().getDimension(R.dimen.mc3dp))))
        ).into((ImageView) photoView);

        // Tapping a thumbnail loads the same URL into the full-size view, which ivCloseBigPic
        // hides again.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(AfterSaleActivity.this).load(response.fileUrl).apply(
                        new RequestOptions().placeholder(R.mipmap.img_default_picture)
                                .error(R.mipmap.img_default_picture)
                                .transform(new CenterCrop(),
                                        new RoundedCorners(DimenUtil.dpToPx(AfterSaleActivity.this
                                                .getResources().getDimension(R.dimen.mc3dp))))
                ).into(binding.ivBigPic);

                binding.bigPicLayout.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(R.id.tv_delete_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoCount--;
                // The index is read before removeView, since a removed view is no longer a child.
                // It also matches photos: each view goes just before the last child and its
                // response is appended, so with [v1, v2, tile] and photos [p1, p2], deleting v1
                // removes index 0 from both.
                photos.remove(binding.picContainer.indexOfChild(view));
                binding.picContainer.removeView(view);
                binding.rlUploadPic.setVisibility(View.VISIBLE);
            }
        });
        // keep the upload button as the last child
        binding.picContainer.addView(view, binding.picContainer.getChildCount() - 1);
        // Appended in step with the insert above, keeping photos index-aligned with the
        // thumbnails.
        photos.add(response);
    }

    @Override
    public void onUploadFailed() {
        LoadingUtils.dismiss();
        ToastUtils.showToast(AfterSaleActivity.this, "系统繁忙，请稍后再试~");
    }

    @Override
    public void showDetail(AfterSaleDetail detail) {
        // Only the first goods item is shown and used for limits and price.
        List<AfterSaleDetail.GoodsItem> list = detail.items;
        if (list != null && list.size() > 0) {
            AfterSaleDetail.GoodsItem item = list.get(0);
            Glide.with(this).load(item.ssuImg).apply(
                    new RequestOptions().placeholder(R.mipmap.img_default_picture)
                            .error(R.mipmap.img_default_picture))
                    .into(binding.ivGoodsImg);
            binding.tvGoodsName.setText(item.ssuName);
            binding.tvGoodsFormat.setText(item.format);
            binding.tvGoodsPrice.setText("¥" + item.ssuPrice);
            binding.tvGoodsNum.setText("x " + item.ssuNum);

            // The initial amount is the raw unit price string, matching the starting count of 1;
            // changeCount reformats it later.
            binding.tvReturnAmount.setText("¥" + item.unitPrice);
            if (item.allowReturnNum != null) {
                // Parsed as a float and truncated, so "2.0" gives 2 and "2.9" also gives 2.
                maxCount = (int) Float.parseFloat(item.allowReturnNum);
            }
            // With a limit of 1 the plus control starts disabled.
            if (maxCount == 1) {
                binding.tvCountAdd.setEnabled(false);
            }

            if (item.unitPrice != null) {
                unitPrice = Float.parseFloat(item.unitPrice);
            }
        }

        reasons = detail.reasons;

        List<AfterSaleDetail.BusinessType> types = detail.businessTypes;
        // The first business type is chosen automatically; nothing on this screen changes it.
        if (types != null && types.size() > 0) {
            selectedReason = types.get(0);
            binding.tvBusinessType.setText(selectedReason.name);
        }
    }

    @Override
    public void showError(String error) {
        ToastUtil.showToast(this, error);
        LoadingUtils.dismiss();
    }

    @Override
    public void onApplySuccess(String returnId) {
        LoadingUtils.dismiss();
        // Posts the success event on the bus, opens the return detail for the new returnId, then
        // closes this screen.
        LiveDataBus.getInstance().post(new AfterSaleSuccessEvent());
        Router.open(this, "mall2c:///afterMarketDetail").withString("returnId", returnId).navigate();
        finish();
    }

    private void submitApply() {
        // Stops with a toast when the reason or photos are missing.
        if (! checkSubmitValid()) {
            return;
        }

        ApplyForRequest request = new ApplyForRequest();
        request.orderId = orderId;
        request.businessType = selectedReason.id;

        ApplyForRequest.ApplyItem item = new ApplyForRequest.ApplyItem();
        item.orderItemId = orderItemId;
        item.returnNum = count + "";
        item.applyReason = reasons.get(selectedReasonIndex).id;
        item.companyRemark = binding.etRemark.getText().toString();
        // Uses the same formula as the on-screen amount, so the sent amount matches what the user
        // saw.
        item.returnAmount = String.format("%.2f", count * unitPrice);

        List<String> photoUrl = new ArrayList<>();
        // Picture URLs are sent in thumbnail order.
        for (UploadFileResponse res : photos) {
            photoUrl.add(res.fileUrl);
        }
        item.pics = photoUrl;
        List<ApplyForRequest.ApplyItem> items = new ArrayList<>();
        items.add(item);
        request.items = items;

        AppLogger.logDebugAll(new Object[]{"AfterSaleActivity", request.toString()});
        presenter.submitApply(request);
        // The loading indicator stays up until onApplySuccess or showError dismisses it.
        LoadingUtils.showNotCancelable(this);
    }

    private boolean checkSubmitValid() {
        // Rejects an unconfirmed reason and, when reasons is loaded, an index past its end.
        if (selectedReasonIndex < 0 || (reasons != null && selectedReasonIndex >= reasons.size())) {
            ToastUtil.showToast(this, "请选择退款原因~");
            return false;
        }

        if (photos == null || photos.size() <= 0) {
            ToastUtil.showToast(this, "请至少上传1张图片");
            return false;
        }

        return true;
    }

    /**
     * Holds the request code, permission name and rationale dialog text for one runtime
     * permission, plus a mutable denial count.
     */
    public static class PermissionInfo {
        public final int requestCode;
        public final String permission;
        public final String rationaleTitle;
        public final String rationaleMessage;
        /**
         * Read by checkCameraPermission to decide whether to show the rationale dialog, and reset
         * to 0 when the permission is granted.
         */
        public int deniedCount;

        public PermissionInfo(int requestCode, String permission, String rationaleTitle, String rationaleMessage) {
            this.requestCode = requestCode;
            this.permission = permission;
            this.rationaleTitle = rationaleTitle;
            this.rationaleMessage = rationaleMessage;
        }
    }
}
