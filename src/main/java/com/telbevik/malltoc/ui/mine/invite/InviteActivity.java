/*
 * Shows an invitation campaign: a paged list of invite records from InviteApi, plus ways to send
 * an invite link to WeChat as a web page or a poster image, or to show it as a QR code.
 * loadInviteList fetches page pageNo. Page 1 replaces the adapter content and stores the avatar,
 * base share URL and activity id that sharing needs later; later pages are appended. Every share
 * fetches a fresh invite code first, then buildShareUrl splices that code and the current address
 * location into baseShareUrl before the chosen share runs. Pull-to-refresh and login events
 * restart at page 1, while the retry button reloads the current page.
 */
package com.telbevik.malltoc.ui.mine.invite;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbevik.malltoc.AddressSource;
import androidx.appcompat.app.AlertDialog;
import com.telbevik.malltoc.Analytics;
import com.telbevik.malltoc.AnalysisEventPage;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.ApiResponse;
import com.telbevik.malltoc.BitmapUtils;
import com.telbevik.malltoc.RequestCallback;
import androidx.databinding.DataBindingUtil;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telbevik.malltoc.InviteAdapter;
import com.telbevik.malltoc.InviteApi;
import com.telbevik.malltoc.InviteBindingBase;
import com.telbevik.malltoc.InviteCodeResult;
import com.telbevik.malltoc.InviteListRequest;
import com.telbevik.malltoc.InviteListResult;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.LoadingUtils;
import com.telbevik.malltoc.LoginEvent;
import com.telbevik.malltoc.AppLogger;
import com.telbevik.malltoc.NetManagerApi;
import com.telbevik.malltoc.ObservableUtil;
import androidx.lifecycle.Observer;
import com.telbevik.malltoc.PresenterContract;
import com.telbevik.malltoc.QrCodeException;
import com.telbevik.malltoc.QrCodeGenerator;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ResponseTransformer;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telbevik.malltoc.ToastUtils;
import com.telbevik.malltoc.ViewEventTracker;
import com.telbevik.malltoc.ViewHelper;
import com.telbevik.malltoc.WeChatShare;
import com.sobot.chat.utils.ToastUtil;

import java.net.URLEncoder;

@AnalysisPageInfo(pageId = 669, pageUrl = "http://shop.example/invitation")
public class InviteActivity extends DoubleBackExitActivity {
    private String inviteId = "200000005";
    private InviteBindingBase binding;
    /**
     * Copied from the last successful response's isHasNext; the scroll listener reads it to decide
     * between loading the next page and a toast.
     */
    private boolean hasMore;
    /**
     * Sent with pageNo in every list request; pageNo counts from 1.
     */
    private int pageSize = 10;
    /**
     * Holds the last non-empty objectImg from page 1; it is both the adapter's header image and
     * the poster background.
     */
    private String avatarUrl = "";
    private PresenterContract.Presenter paginationStrategy;
    private ResponseTransformer<InviteListResult> pagingRequest;
    private InviteAdapter adapter;
    private int pageNo = 1;
    private QrCodeGenerator qrCodeGenerator;
    private String inviteCode = "";
    private WeChatShare posterShare;
    private String shareTitle = "38元红包，一起来开心的吃吃吃吧！";
    private String shareDescription = "多吃点好的吧，别担心花钱，这里的蔬菜水果新鲜又便宜的呀";
    private InviteApi inviteApi;
    private UserSession loginManager;
    /**
     * Built by buildShareUrl from baseShareUrl and stays empty until a base URL containing '#' has
     * been loaded.
     */
    private String shareUrl = "";
    private String baseShareUrl = "";
    /**
     * Shared by the QR dialog and the poster flow; each share overwrites it.
     */
    private Bitmap qrBitmap = null;

    {
        // Runs before onCreate; the same presenter wraps every list request through pagingRequest
        // and is later bound to the exception view.
        paginationStrategy = new PresenterContract.DefaultPresenter();
        pagingRequest = new ResponseTransformer<>(paginationStrategy);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invite);
        initViews();
        loadInviteList();
    }

    private void initViews() {
        qrCodeGenerator = new QrCodeGenerator();
        posterShare = WeChatShare.getInstance();
        // The services are looked up before any listener that calls them is attached.
        inviteApi = ServiceLocator.get(NetManagerApi.class).getService(InviteApi.class);
        adapter = new InviteAdapter();
        loginManager = ServiceLocator.get(UserSession.class);
        adapter.setRefreshListener(new InviteAdapter.RefreshListener() {
        });
        adapter.setInviteActionListener(new InviteAdapter.InviteActionListener() {
            @Override
            public void onAction(int action) {
                // A tap while logged out opens the login screen instead of sharing.
                if (!loginManager.isLoggedIn()) {
                    Router.open(InviteActivity.this, "mall2c:///login");
                    return;
                }
                // Actions 2 and 3 open the share sheet and are passed on unchanged to shareInvite,
                // where 2 means poster and 3 means web page; other actions do nothing.
                switch (action) {
                    case 2:
                    case 3:
                        final BottomSheetDialog shareDialog = new BottomSheetDialog(InviteActivity.this);
                        //弹出分享页面并绑定点击事件
                        View root = LayoutInflater.from(InviteActivity.this).inflate(R.layout.mall2c_invite_share_dialog, binding.swipeRefreshLayout, false);
                        // When no page event can be built, the sheet is not bound for tracking,
                        // but trackView still runs on dismiss.
                        AnalysisEventPage pageInfo = Analytics.getInstance().getSessionTracker().buildPageEvent(InviteActivity.this);
                        final ViewEventTracker tracker = Analytics.getInstance().getViewTracker();
                        if (pageInfo != null) {
                            tracker.bindEvent(root, pageInfo);
                        }
                        // Runs however the sheet closes, whether by a share button, cancel or a
                        // tap outside.
                        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                tracker.trackView(root);
                            }
                        });
                        root.findViewById(R.id.share2session).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Analytics.view(view).setTag("在邀请有利点击分享到微信").send();
                                //分享到微信
                                shareDialog.dismiss();
                                // false sends to a WeChat chat; the timeline button below passes
                                // true.
                                shareInvite(action, false);
                            }
                        });
                        root.findViewById(R.id.share2Timeline).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Analytics.view(view).setTag("在邀请有利点击分享到朋友圈").send();
                                //分享到朋友圈
                                shareDialog.dismiss();
                                shareInvite(action, true);
                            }
                        });
                        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Analytics.view(view).setTag("在邀请有利点击取消分享").send();
                                //取消分享
                                shareDialog.dismiss();
                            }
                        });
                        shareDialog.setContentView(root);
                        shareDialog.show();
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.setFaceToFaceListener(new InviteAdapter.FaceToFaceListener() {
            @Override
            public void onClick() {
                if (!loginManager.isLoggedIn()) {
                    Router.open(InviteActivity.this, "mall2c:///login");
                    return;
                }
                // Face-to-face uses share type 1, which shows the QR code dialog.
                shareInvite(1, false);
            }
        });
        binding.rlInvite.setLayoutManager(new LinearLayoutManager(this));
        binding.rlInvite.setAdapter(adapter);
        ViewHelper.setRefreshColors(binding.swipeRefreshLayout);
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshList();
        });
        binding.rlInvite.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // lastVisibleItem comes from onScrolled; e.g. with 10 rows and lastVisibleItem 9,
                // 9 + 1 == 10 triggers the next page when the scroll stops.
                if (newState == recyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (hasMore) {
                        // pageNo advances before the request, so after a failed load the retry
                        // button asks for that same next page.
                        pageNo++;
                        loadInviteList();
                    } else {
                        ToastUtils.show(InviteActivity.this, "没有更多数据了~");
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) binding.rlInvite.getLayoutManager();
                assert layoutManager != null;
                // Recorded on every scroll so the idle check above compares against the latest
                // position.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        // A login event reloads the list from page 1, because the adapter builds rows differently
        // depending on isLoggedIn.
        LiveDataBus.getInstance().observe2(this, "0oOBo00Oo00oOBo0", (Observer<LoginEvent>) loginEvent -> {
            // Only a non-null event whose value is true reloads; a false value is ignored.
            if (loginEvent != null && loginEvent.getValue()) {
                refreshList();
            }
        });
        // Retry requests the current pageNo instead of resetting to page 1.
        binding.exceptionView.getNetErrorStatus().buttonListener = view -> {
            onRetryClick(view);
        };
        paginationStrategy.bindView(binding.exceptionView);
        binding.tvBack.setOnClickListener(view -> onBackClick(view));
    }

    private void refreshList() {
        // Resetting first makes onSuccess replace the list rather than append to it.
        pageNo = 1;
        loadInviteList();
    }

    private void onRetryClick(View view) {
        loadInviteList();
    }
    private void onBackClick(View view) {
       this.finish();
    }

    private void loadInviteList() {
        // Each call shows the loading indicator; both onSuccess and onError dismiss it.
        LoadingUtils.show(InviteActivity.this);
        InviteListRequest request = new InviteListRequest();
        // Page and size are sent as decimal strings, e.g. "1" and "10".
        request.setPage("" + pageNo);
        request.setSize("" + pageSize);
        ObservableUtil.subscribe(inviteApi.getInviteList(request).compose(pagingRequest), new RequestCallback<InviteListResult>() {
            @Override
            public void onSuccess(InviteListResult inviteResult) {
                binding.swipeRefreshLayout.setRefreshing(false);
                hasMore = inviteResult.isHasNext();
                // Only page 1 carries the header data that sharing depends on: invite URL,
                // activity id, image and rules URL.
                if (pageNo == 1) {
                    adapter.setInviteList(inviteResult, loginManager.isLoggedIn());
                    // An empty objectImg keeps the previous avatarUrl instead of clearing it.
                    if (!TextUtils.isEmpty(inviteResult.getObjectImg())) {
                        avatarUrl = inviteResult.getObjectImg();
                    }
                    baseShareUrl = inviteResult.getInviteUrl();
                    inviteId = inviteResult.getActivityId();
                    adapter.setImageInfo(avatarUrl, inviteResult.getImgWidth(), inviteResult.getImgHeight());
                    // Set again on every page-1 load, so the rules link always follows the latest
                    // response.
                    adapter.setRuleListener(new InviteAdapter.RuleListener() {
                        @Override
                        public void onClick() {
                            Router.open(InviteActivity.this, inviteResult.getActivityRulesUrl());
                        }
                    });
                } else {
                    adapter.appendInviteList(inviteResult, loginManager.isLoggedIn());
                }
                LoadingUtils.dismiss();
            }
            @Override
            public void onError(Throwable e) {
                // A failure only stops the spinners; hasMore and the list keep their previous
                // state.
                binding.swipeRefreshLayout.setRefreshing(false);
                LoadingUtils.dismiss();
            }
        });
    }

    private void shareInvite(int shareType, boolean isTimeline) {
        ObservableUtil.subscribe(inviteApi.getInviteCode(), new RequestCallback<ApiResponse<InviteCodeResult>>() {
            @Override
            public void onSuccess(ApiResponse<InviteCodeResult> result) {
                if (result == null) {
                    return;
                }
                // ret 1 uses the data to share, ret 0 shows the server's error message, and any
                // other value does nothing.
                switch (result.getRet()) {
                    case 1: {
                        InviteCodeResult data = result.getData();
                        inviteCode = data.getInviteCode();
                        buildShareUrl();
                        // Without a '#'-containing base URL from page 1, no share is attempted and
                        // the user is told to pull to refresh.
                        if (TextUtils.isEmpty(shareUrl)) {
                            ToastUtil.showToast(InviteActivity.this, "获取数据失败，请下拉刷新");
                            return;
                        }
                        // 1 shows the QR dialog, 2 shares a poster image, and 3 shares a web page
                        // with the fixed title and description.
                        switch (shareType) {
                            case 1:
                                showQrCodeDialog();
                                break;
                            case 2:
                                sharePoster(isTimeline);
                                break;
                            case 3:
                                posterShare.shareWebpage(shareTitle, "", shareDescription, shareUrl, isTimeline);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 0: {
                        ToastUtils.show(InviteActivity.this, result.getError().getMsg());
                        break;
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                ToastUtils.show(InviteActivity.this, "网络异常");
            }
        });
    }

    private void showQrCodeDialog() {
        try {
            // The dialog's code is generated at 200, the poster's at 120; on QrCodeException the
            // error is logged and no dialog appears.
            qrBitmap = qrCodeGenerator.generate(shareUrl, 200);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_qrcode, null);
            ImageView qrCode = (ImageView) view.findViewById(R.id.img_qrCode);
            qrCode.setImageBitmap(qrBitmap);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
            builder.setView(view);
            final AlertDialog dialog = builder.show();
            // A transparent window background leaves only the inflated layout visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            imageView.setOnClickListener((v) -> dialog.dismiss());
        } catch (QrCodeException e) {
            AppLogger.logException(e);
        }
    }

    private void buildShareUrl() {
        // Inserts the query before the fragment, e.g. base "A#B" with code C and location L gives
        // "A?invite_code=C&location=L#B"; the location is form-encoded.
        if (baseShareUrl != null && baseShareUrl.contains("#")) {
            shareUrl = baseShareUrl.substring(0, baseShareUrl.indexOf("#"));
            shareUrl += ("?invite_code=" + inviteCode);
            shareUrl += ("&location=" + URLEncoder.encode(getSelectedPhone()));
            shareUrl += (baseShareUrl.substring(baseShareUrl.indexOf("#")));
        }
        AppLogger.logError("shareUrl===" + shareUrl);
    }

    private void sharePoster(boolean isTimeline) {
        LoadingUtils.show(InviteActivity.this);
        try {
            // If generation fails, qrBitmap keeps its earlier value, or null when no QR code has
            // been made yet.
            qrBitmap = qrCodeGenerator.generate(shareUrl, 120);
        } catch (QrCodeException e) {
            e.printStackTrace();
        }
        // The avatar is loaded as a bitmap; failure only dismisses the loading indicator, so
        // nothing is shared.
        Glide.with(InviteActivity.this)
                .asBitmap()
                .load(avatarUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        LoadingUtils.dismiss();
                    }
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        LoadingUtils.dismiss();
                        // The poster is the avatar combined with the QR bitmap; with no QR bitmap,
                        // nothing is shared.
                        if (qrBitmap != null) {
                            Bitmap bitmap = BitmapUtils.combine(resource, qrBitmap);
                            posterShare.shareImage(shareTitle, bitmap, shareDescription, shareUrl, isTimeline);
                        }
                    }
                });
    }

    /**
     * Returns the location of the address held by AddressSource, or "" when the service, the
     * address or its location is missing.
     */
    private String getSelectedPhone() {
        AddressSource addrSource = ServiceLocator.get(AddressSource.class);
        if (addrSource != null) {
            AddressSource.Address address = addrSource.getAddress();
            if (address != null) {
                String phone = address.getLocation();
                return TextUtils.isEmpty(phone) ? "" : phone;
            }
        }
        return "";
    }
}
