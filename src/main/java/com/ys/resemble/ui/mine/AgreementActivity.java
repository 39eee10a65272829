/*
 * Shows one of two bundled HTML pages in a WebView, picked by the int extra "flag". initData reads
 * the flag and sets the title first, then initWebView builds the URL from that same value and
 * loads it. A WebChromeClient moves the binding's progress bar as the page loads. onDestroy
 * detaches both clients and destroys the WebView.
 */
package com.ys.resemble.ui.mine;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityAgreementBinding;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StatusBarUtil;

public class AgreementActivity extends BaseActivity<ActivityAgreementBinding, AreementViewModle> {
    private WebView webView;
    /**
     * Any other value leaves the title unset and the URL empty. This includes the default 0 that
     * initData gets when "flag" is absent.
     */
    private int agreementType;//1表示用户协议,2表示隐私政策。

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_agreement ;
    }

    @Override
    public int getBindingVariable() {
        return 12;
    }

    public BaseViewModel createViewModel() {
        return initViewModel();
    }

    @Override
    public void initData() {
        super.initData();
        // Read before initWebView runs, because the URL choice there depends on it.
        agreementType = getIntent().getIntExtra("flag", 0);
        if(agreementType == 1){
            viewModel.title.set("用户协议");
        }else if(agreementType == 2){
            viewModel.title.set("隐私政策");
        }

        initWebView();
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();

        // The loading dialog is dismissed only while this activity is still the app manager's
        // current one.
        if(me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity()==this){
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }

    public AreementViewModle initViewModel() {
        return new AreementViewModle(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    /**
     * 初始化WebView
     */
    public void initWebView(){
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // 与js交互
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("GBK");
        webView.setVerticalScrollbarOverlay(true);  //指定的垂直滚动条有叠加样式
        settings.setUseWideViewPort(true);  //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        // 设置支持缩放
        settings.setBuiltInZoomControls(true);
        //支持页面缩放，但不显示控制按钮：
        // 设置支持缩放
        settings.setSupportZoom(true);
        //去除缩放控件，留下支持缩放手势
        settings.setDisplayZoomControls(false);
        //适应内容大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //启用DOM存储
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // android 5.0以后默认不允许加载http与https混合内容，需要设置webview允许其加载混合网络协议内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The setter exists only from API 21, hence the guard.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // If the type is neither 1 nor 2, this empty string is what reaches loadUrl.
        String url = "";
        if(agreementType ==  1){
            url = "file:///android_asset/lanmao_user_agreement.html";
        }else if(agreementType == 2){
            url = "file:///android_asset/lanmao_user_policy.html";
        }

        KLog.d("zhangsan", "链接为：" + url);
        webView.loadUrl(url);
        // The bar goes away at 100 and is never made visible again here. A value of 40, for
        // example, only sets the progress to 40.
        webView.setWebChromeClient(new WebChromeClient(){
            // 获取加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    binding.progressBar.setVisibility(View.GONE);
                } else {
                    binding.progressBar.setProgress(newProgress);
                }
                // The super call runs after the bar update for every progress value.
                super.onProgressChanged(view, newProgress);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both status bar calls run after super.onCreate, so they apply to the window the base
        // class has set up.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparentAboveContent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its clients before destroy(). Nulling the field makes a
        // second pass skip this block.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
    }
}
