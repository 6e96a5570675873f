/*
 * Settings screen with back, about-us and logout actions, plus an environment panel shown only
 * when the SDK config is in debug mode. Logout asks for confirmation, then calls the logout
 * service. On success it clears the session, writes the returned location into the stored address
 * and closes the screen. On failure it shows a toast and leaves the session as it was.
 */
package com.telbevik.malltoc.ui.mine;

import android.os.Bundle;
import android.view.View;

import com.telbevik.malltoc.ActivitySettingBinding;
import com.telbevik.malltoc.Analytics;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.ApiResponse;
import com.telbevik.malltoc.AddressSource;
import androidx.databinding.DataBindingUtil;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.LogoutApi;
import com.telbevik.malltoc.AppLogger;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.LocationInfo;
import com.telbevik.malltoc.RequestCallback;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ObservableUtil;
import com.telbevik.malltoc.SdkConfigHolder;
import com.telbevik.malltoc.NetManagerApi;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ToastUtils;
import com.telbevik.malltoc.ViewHelper;

@AnalysisPageInfo(pageId = 690, pageUrl = "http://mall.example/settings")
public class SettingActivity extends DoubleBackExitActivity {
    private ActivitySettingBinding binding;
    private UserSession settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews and setupEnvironment, which both use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        initViews();
        setupEnvironment();
    }

    private void initViews() {
        settings = ServiceLocator.get(UserSession.class);
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.aboutUsItem.setOnClickListener(this::openAboutUs);
        // Visibility is decided once from the login state at creation and is not updated while the
        // screen stays open.
        binding.logoutButton.setVisibility(settings.isLoggedIn() ? View.VISIBLE : View.GONE);
        binding.logoutButton.setOnClickListener(this::onLogoutClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void openAboutUs(View view) {
        Router.open(this, "mall2c:///aboutUs");
    }

    private void onLogoutClick(View view) {
        // Analytics and the logout request run only when the user confirms; cancelling does
        // nothing.
        ViewHelper.showConfirmDialog(SettingActivity.this, "确定", "取消", "确定退出登录？", new ViewHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Analytics.view(view)
                        .setTag("在设置页点击退出登录-确定")
                        .send();
                requestLogout();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void setupEnvironment() {
        SdkConfigHolder sdkConfigHolder = ServiceLocator.get(SdkConfigHolder.class);
        SdkConfigHolder.Config config = sdkConfigHolder.getConfig();
        if (config.getIsDebug()) {
            binding.envLayout.setVisibility(View.VISIBLE);
            String environment = "";
            // Env codes 1, 2 and 3 each get a label. Any other value leaves the label empty.
            switch (config.getEnv()) {
                case 1:
                    environment = "当前为-->test<--环境";
                    break;
                case 2:
                    environment = "当前为-->stage<--环境";
                    break;
                case 3:
                    environment = "当前为-->product<--环境";
                    break;
                default:
                    break;
            }
            binding.envText.setText(environment);
            binding.envSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls init with this view's context and a null second argument. Nothing here
                    // refreshes the environment label afterwards.
                    sdkConfigHolder.init(v.getContext(), null);
                }
            });
        } else {
            binding.envLayout.setVisibility(View.GONE);
        }
    }

    private void requestLogout() {
        ObservableUtil.subscribe(ServiceLocator.get(NetManagerApi.class).getService(LogoutApi.class).logout(), new RequestCallback<ApiResponse<LocationInfo>>() {

            @Override
            public void onSuccess(ApiResponse<LocationInfo> content) {
                // The session is cleared before the body is checked, so even a null response
                // clears it and closes the screen.
                settings.clearSession();
                if (content != null) {
                    saveLogoutLocation(content.getData());
                }
                finish();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(SettingActivity.this, "退出登录失败，请重新尝试");
            }
        });
    }

    private void saveLogoutLocation(LocationInfo content) {
        // Null data leaves the stored address untouched.
        if (content != null) {
            String location = content.getLocation();
            AppLogger.logDebug("loginOut location = " + location);
            AddressSource couponModel = ServiceLocator.get(AddressSource.class);
            AddressSource.Address addrBean = couponModel.getAddress();
            if (addrBean != null) {
                // Only the location changes and the receive id is emptied; the other address
                // fields are kept. When no address is stored, nothing is saved.
                addrBean.setLocation(location);
                addrBean.setReceiveId("");
                couponModel.setAddress(addrBean);
            }
        }
    }
}
