/*
 * Shows one bundled HTML agreement page in a WebView. A non-empty title extra selects the privacy
 * page and becomes the toolbar title, while a missing or empty one selects the user agreement
 * page. JavaScript is enabled, and a JsInterface object exposed as DuanZiObject gives the page the
 * app name and the COMPANY_NAME metadata value. A progress indicator runs from loadUrl until the
 * page finishes, and the back key steps through the WebView history before leaving.
 */
package com.elnorex.phonelocation.ui.activity.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.PublicUtil;

public class WebActivity extends BaseActivity {

    private WebView webview;
    private String webUrl;
    private String title;

    @Override
    protected int layoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        webview = findViewById(R.id.webview);
        updataToolbarBac();
        String mStrInfo = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(mStrInfo)) {
            setToolbarTitleRight(mStrInfo);
            initWebview("file:///android_asset/privacy.html");
        } else {
            setToolbarTitleRight("用户协议");
            initWebview("file:///android_asset/protocol.html");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages opened inside the WebView; the activity handles it only
        // when there is no history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint(value = {"SetJavaScriptEnabled", "JavascriptInterface"})
    void initWebview(String url) {
        webview.setHorizontalScrollBarEnabled(false);//水平
        webview.setVerticalScrollBarEnabled(false); //竖向滚动条
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach these values under the DuanZiObject name, and the strings are read
        // once here.
        webview.addJavascriptInterface(new JsInterface(this, PublicUtil.getAppName(), PublicUtil.metadata("COMPANY_NAME")), "DuanZiObject");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // Cached content is used even when stale, and the network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
        //支持文件访问
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //使用 WebView 加载显示url
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                //返回 true:WebView 自己处理当前 Url，返回 false:加载下一个Url。
                return true;
            }
        });
        webview.loadUrl(url);
        // Shown after loading starts and hidden by the onPageFinished client set next.
        showProgress();
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }
        });
    }

    public static class JsInterface {

        private Context mContext;
        private String appName;
        private String companyName;

        public JsInterface(Context context, String appName, String companyName) {
            this.mContext = context;
            this.appName = appName;
            this.companyName = companyName;
        }

        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        @JavascriptInterface
        public String getCompanyName() {
            return companyName;
        }

    }

}
