/*
 * Shows the about page: a version label and three rows whose titles and links come from the
 * material agreement request. On success, the first three item titles label the rows by list
 * position. Each item's URL is stored in CommonSp under the key whose fixed title text exactly
 * matches the item's title. Tapping a row logs an analytics event, then opens the stored URL
 * through Router, or reissues the request when none is stored.
 */
package com.telbevik.malltoc.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telbevik.malltoc.Analytics;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.AppUtils;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.LinkItem;
import com.telbevik.malltoc.Mall2CApp;
import com.telbevik.malltoc.MaterialApi;
import com.telbevik.malltoc.MaterialRequest;
import com.telbevik.malltoc.PrefsFactory;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ApiResponse;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.RequestCallback;
import com.telbevik.malltoc.ObservableUtil;
import com.telbevik.malltoc.DebouncedClickListener;
import com.telbevik.malltoc.NetManagerApi;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.prefs.CommonSp;

import java.util.List;

@AnalysisPageInfo(pageId = 694, pageUrl = "http://mall.example/about_us")
public class AboutUsActivity extends DoubleBackExitActivity {

    private TextView licenceText;
    private TextView userProtocolText;
    private TextView userPolicyText;
    /**
     * Created on the first load and reused for later loads.
     */
    private MaterialApi aboutUsApi;
    private CommonSp prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initViews();
    }

    private void initViews() {
        // Must be assigned before the click listeners run; each listener skips its work entirely
        // while prefs is null.
        prefs = PrefsFactory.create(Mall2CApp.getInstance(), CommonSp.class);
        licenceText = findViewById(R.id.tv_licence);
        userProtocolText = findViewById(R.id.tv_user_protocol);
        userPolicyText = findViewById(R.id.tvUserPolicy);
        findViewById(R.id.tv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.layout_business_license).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Analytics.view(v)
                        .setTag("在关于我们点击资质证书/用户协议/隐私政策")
                        .send();
                if (prefs != null) {
                    String businessLicense = prefs.businessLicense().get();
                    if (!TextUtils.isEmpty(businessLicense)) {
                        Router.open(AboutUsActivity.this, businessLicense);
                    } else {
                        // With no stored URL, this tap only refetches and opens nothing. A later
                        // tap opens the link if the request succeeded and saved it.
                        loadAboutContent();
                    }
                }
            }
        });
        findViewById(R.id.layout_customer_agreement).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Analytics.view(v)
                        .setTag("在关于我们点击资质证书/用户协议/隐私政策")
                        .send();
                if (prefs != null) {
                    String userAgreement = prefs.userAgreement().get();
                    if (!TextUtils.isEmpty(userAgreement)) {
                        Router.open(AboutUsActivity.this, userAgreement);
                    } else {
                        loadAboutContent();
                    }
                }
            }
        });
        findViewById(R.id.layoutUserPolicy).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Analytics.view(v)
                        .setTag("在关于我们点击资质证书/用户协议/隐私政策")
                        .send();
                if (prefs != null) {
                    String userPolicy = prefs.userPolicy().get();
                    if (!TextUtils.isEmpty(userPolicy)) {
                        Router.open(AboutUsActivity.this, userPolicy);
                    } else {
                        loadAboutContent();
                    }
                }
            }
        });

        TextView versionNameText = findViewById(R.id.tv_versioncode);
        // The version label is the version_name string followed directly by the app's version
        // name, with no separator.
        versionNameText.setText(String.format("%s%s", getString(R.string.version_name), AppUtils.getVersionName(this)));

        loadAboutContent();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void loadAboutContent() {
        if (aboutUsApi == null) {
            aboutUsApi = ServiceLocator.get(NetManagerApi.class).getService(MaterialApi.class);
        }
        ObservableUtil.subscribe(aboutUsApi.getMaterialAgreement(new MaterialRequest()), new RequestCallback<ApiResponse<List<LinkItem>>>() {

            @Override
            public void onSuccess(ApiResponse<List<LinkItem>> content) {
                // A null response or null data leaves both the labels and the stored URLs
                // unchanged.
                if (content == null) return;
                List<LinkItem> links = content.getData();
                if (links == null) return;
                for (int i = 0; i < links.size(); i++) {
                    LinkItem item = links.get(i);
                    String title = item.getTitle();
                    // An item with an empty title sets neither a label nor a URL. Later items
                    // still label rows by their own index, so item 1 always goes to
                    // userProtocolText.
                    if (TextUtils.isEmpty(title)) {
                        continue;
                    }
                    // Labels are assigned by position. Items past index 2 set no label but can
                    // still store a URL.
                    switch (i) {
                        case 0:
                            licenceText.setText(title);
                            break;
                        case 1:
                            userProtocolText.setText(title);
                            break;
                        case 2:
                            userPolicyText.setText(title);
                    }
                    String url = item.getUrl();
                    // URLs are stored by title, not position. So if item 0 is titled 用户协议, it
                    // labels the licence row, but its URL is saved as the user agreement and
                    // opened from that row.
                    switch (title) {
                        case "资质证书":
                            if (prefs != null) {
                                prefs.businessLicense().put(url);
                            }
                            break;
                        case "用户协议":
                            if (prefs != null) {
                                prefs.userAgreement().put(url);
                            }
                            break;
                        case "隐私政策":
                            if (prefs != null) {
                                prefs.userPolicy().put(url);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            // A failed request changes nothing: the rows keep their layout text, and taps keep
            // refetching while no URL is stored.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

}
