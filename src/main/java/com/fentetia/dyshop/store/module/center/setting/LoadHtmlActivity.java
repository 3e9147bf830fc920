/*
 * Shows one web page in a WebView. The key extra selects a push link, whose URL and title come
 * from extras, or otherwise the service agreement, loaded through RequestUtils.toServer. Links
 * open inside the view, back steps through the page history, and the WebView is destroyed together
 * with the screen.
 */
package com.fentetia.dyshop.store.module.center.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.biz.RequestUtils;

/**
 * 网页显示：服务协议（注册页打开），或推送带来的链接（JpushReceiver 打开）。
 * Which page comes from the int extra "com.fentetia.dyshop.store.key".
 */
public class LoadHtmlActivity extends BaseActivity {
    /**
     * 服务协议
     */
    public static final int SERVICE_AGREEMENT = 11;
    /**
     * 推送的链接，网址在 "data_key_jupsh"，标题在 "data_title"
     */
    public static final int JPUSH_LINK = 12;
    /**
     * A fixed address; toServer swaps its host when the "dyshop.server" property is set.
     */
    private static final String AGREEMENT_URL = "http://api.shop.example/Agreement.html";
    private TextView tvTitle;
    private WebView wvHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_html);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_html_title);
        wvHtml = (WebView) findViewById(R.id.wv_html);
        initToolbar();
        // Links open inside this screen instead of an outside browser.
        wvHtml.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps the navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
        loadHtml();
    }

    private void loadHtml() {
        Intent intent = getIntent();
        // A missing extra, or any value other than JPUSH_LINK, shows the agreement.
        int key = intent.getIntExtra("com.fentetia.dyshop.store.key", SERVICE_AGREEMENT);
        if (key == JPUSH_LINK) {
            tvTitle.setText(intent.getStringExtra("data_title"));
            // The push URL is loaded as sent, without toServer.
            wvHtml.loadUrl(intent.getStringExtra("data_key_jupsh"));
        } else {
            tvTitle.setText("服务协议");
            wvHtml.loadUrl(RequestUtils.toServer(AGREEMENT_URL));
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, then leaves the screen.
        if (wvHtml.canGoBack()) {
            wvHtml.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity itself is torn down.
        wvHtml.destroy();
        super.onDestroy();
    }

    /**
     * 网页不经过登录，登录返回后不需要重新加载。
     */
    @Override
    public void loginRefresh() {
    }
}
