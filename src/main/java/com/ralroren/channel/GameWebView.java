/*
 * A WebView set up for a web game, with JavaScript, DOM storage, database and app cache turned on
 * and file access off. The page calls native code through the object exposed as window.android,
 * whose methods log and forward pay, create-role and update-role JSON strings to an OnJsInterface
 * set by the host activity. Navigation is intercepted so that weixin: links open an external app,
 * tenpay pages load with a Referer taken from the last payment page, and other URLs are loaded by
 * the view itself.
 */
package com.ralroren.channel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

public class GameWebView extends WebView {
    private Context mContext;
    /**
     * Self-reference so the anonymous WebViewClient can call loadUrl on this view.
     */
    private GameWebView mWebView;
    private Activity mActivity;
    private OnJsInterface mOnJsInterface;
    /**
     * Last URL seen under the pay host; sent as Referer when a tenpay page is loaded.
     */
    private String mWechatUrl;

    public GameWebView(Context context) {
        this(context, null);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mWebView = this;
        WebSettings settings = this.getSettings();

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Together with overview mode, the page is laid out at its own viewport width and zoomed
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        // 禁用密码存储
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Raises the minimum font size by 8 above the default.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        settings.setAllowFileAccess(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Lets game audio and video start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // 提高渲染优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 启用本地存储
        settings.setDomStorageEnabled(true);
        // 应用web数据库
        settings.setDatabaseEnabled(true);
        // 设置 cache api 数据库地址 AppCache 目录下
        String cacheDir = mContext.getDir("web_view", Context.MODE_PRIVATE).getAbsolutePath();
        // Databases and app cache share one private directory obtained from getDir.
        settings.setDatabasePath(cacheDir);
        settings.setAppCachePath(cacheDir);
        settings.setAppCacheEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");

        this.setVerticalScrollbarOverlay(true);
        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("WebViewClient url:" + url);
                if (url.startsWith("http://pay.gamepay.example")) {
                    mWechatUrl = url;
                }
                if(url.startsWith("weixin:")){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    try
                    {
                        mContext.startActivity(intent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Logger.d("调起本地微信错误!");
                    }
                }
                else if (url.startsWith("https://wx.tenpay.com")) {
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    Logger.d("mWechatUrl=" + mWechatUrl);
                    extraHeaders.put("Referer", mWechatUrl);
                    try
                    {
                        mWebView.loadUrl(url, extraHeaders);
                    }
                    catch (Exception e)
                    {
                        Logger.d("调起本地微信错误!");
                    }
                } else if (!(url.startsWith("http") || url.startsWith("https"))) {
                }

                return true;
            }
        });

        // 向JS暴露本地接口，JS可通过window.android调用WebInteractive中的方法
        this.addJavascriptInterface(new WebInteractive(), "android");

        this.setVerticalScrollbarOverlay(true);
        // Routes every navigation; returning true means the WebView never loads a URL by itself,
        // so each case here must load or launch it.
        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("url:" + url);
                if (url.startsWith("http://pay.gamepay.example")) {
                    mWechatUrl = url;
                }
                // The URI goes to whatever app handles it; if none is installed the error is only
                // logged and the page stays where it is.
                if(url.startsWith("weixin:")){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    try
                    {
                        mContext.startActivity(intent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Logger.d("调起本地微信错误!");
                    }
                }
                else if (url.startsWith("https://wx.tenpay.com")) {
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    Logger.d("wexinUrl=" + mWechatUrl);
                    // The tenpay page is loaded with extra headers so the Referer is the recorded
                    // pay URL rather than the current page.
                    extraHeaders.put("Referer", mWechatUrl);
                    try
                    {
                        mWebView.loadUrl(url, extraHeaders);
                    }
                    catch (Exception e)
                    {
                        Logger.d("调起本地微信错误!");
                    }
                } else {
                    // Every other URL, including ordinary http and https pages, is loaded in this
                    // same view rather than a browser.
                    view.loadUrl(url);
                }

                return true;
            }
        });

    }

    /**
     * Must be set before the page calls any window.android method, since those dereference
     * mOnJsInterface directly.
     */
    public void setOnJsInterface(OnJsInterface onJsInterface) {
        mOnJsInterface = onJsInterface;
    }

    /**
     * 定义JS需要调用的方法
     */
    public class WebInteractive {
        /**
         * JS调用Android的dopay(String param)方法
         * @param param 支付参数
         */
        @JavascriptInterface
        public void dopay(String param) {
            // Runs on a WebView background thread, not the UI thread, so the listener must switch
            // threads before touching views.
            Logger.d("dopay: " + param);
            mOnJsInterface.doPay(param);
        }

        /**
         * JS调用Android的docreaterole(String param)方法
         * @param param 角色参数
         */
        @JavascriptInterface
        public void docreaterole(String param) {
            Logger.d("docreaterole: " + param);
            mOnJsInterface.doCreateRole(param);
        }

        /**
         * JS调用Android的doupdaterole(String param)方法
         * @param param 角色参数
         */
        @JavascriptInterface
        public void doupdaterole(String param) {
            Logger.d("doupdaterole: " + param);
            mOnJsInterface.doUpdateRole(param);
        }
    }

    public interface OnJsInterface {
        /**
         * JS调用Android的dopay(String param)方法时的回调
         * @param param 支付参数
         */
        void doPay(String param);

        /**
         * JS调用Android的docreaterole(String param)方法时的回调
         * @param param 角色参数
         */
        void doCreateRole(String param);

        /**
         * JS调用Android的doupdaterole(String param)方法时的回调
         * @param param 角色参数
         */
        void doUpdateRole(String param);
    }

}
