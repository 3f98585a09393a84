/*
 * Hosts the game page in a GameWebView and links it to the channel SDK through ChannelHelper.
 * Startup loads the URL from the CHANNEL_URL manifest meta-data, then initializes the channel with
 * a callback; login success loads the game URL with the user ID, and the page's pay and role calls
 * arrive as JSON, are parsed with Gson and forwarded to the channel. Every lifecycle event is
 * passed on to the channel, and back presses go through the channel's exit flow before a double
 * press closes the app.
 */
package com.ralroren.game;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralroren.channel.ChannelCallback;
import com.ralroren.channel.ChannelHelper;
import com.ralroren.channel.GameHelper;
import com.ralroren.channel.GameWebView;
import com.ralroren.channel.Logger;
import com.ralroren.channel.PayParam;
import com.ralroren.channel.RoleInfo;

public class MainActivity extends AppCompatActivity {

    private GameWebView mWebView;
    /**
     * True for 2000 ms after the first back press once exit is allowed; a second press in that
     * window quits.
     */
    private boolean mIsFirstBackEvent;
    /**
     * Set when the channel reports quit cancelled; until then back presses are sent to the
     * channel's exit flow.
     */
    private boolean mIsFinish;
    private ChannelCallback mCallback = new ChannelCallback() {
        @Override
        public void onResult(int code, String msg) {
            switch (code) {
                case ChannelCallback.CODE_LOGIN_SUCCESS:
                    // E.g. a game URL ending in uid= with message "42" loads that URL with uid=42.
                    mWebView.loadUrl(GameHelper.getInstance().mGameUrl + msg);
                    break;
                case ChannelCallback.CODE_QUIT_CANCEL:
                    // 将mIsFinish设为true后调用onBackPressed()，由本地处理退出
                    mIsFinish = true;
                    onBackPressed();
                    break;
                case ChannelCallback.CODE_QUIT_SUCCESS:
                    // Ends the activity and then the whole process.
                    finish();
                    System.exit(0);
                    break;
                default:
                    break;
            }
        }
    };
    private GameWebView.OnJsInterface mOnJsInterface = new GameWebView.OnJsInterface() {

        @Override
        public void doPay(String param) {
            // The page's JSON string is mapped onto PayParam fields by name with Gson.
            PayParam payParam = new Gson().fromJson(param, PayParam.class); //转换成需要的传参
            ChannelHelper.getInstance().doPay(payParam);//调用渠道包的pay函数
        }

        @Override
        public void doCreateRole(String param) {
            RoleInfo roleInfo = new Gson().fromJson(param, RoleInfo.class);
            ChannelHelper.getInstance().doUploadRoleInfo(roleInfo);
        }

        @Override
        public void doUpdateRole(String param) {
            // Role updates take the same upload path as role creation.
            doCreateRole(param);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        mWebView = findViewById(R.id.web_view);
        mWebView.setOnJsInterface(mOnJsInterface);

        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The first page comes from the CHANNEL_URL meta-data entry in the manifest's
            // application element.
            String url = appInfo.metaData.getString("CHANNEL_URL");
            mWebView.loadUrl(url);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d("渠道配置错误");
            e.printStackTrace();
        }
        // 初始化渠道
        ChannelHelper.getInstance().doActivityInit(this, mCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelHelper.getInstance().doResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.reload();
        ChannelHelper.getInstance().doPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelHelper.getInstance().doActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelHelper.getInstance().doRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelHelper.getInstance().doRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelHelper.getInstance().doStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelHelper.getInstance().doNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelHelper.getInstance().doDestroy();
    }

    @Override
    public void onBackPressed() {
        // First press (mIsFinish false) asks the channel to exit; once the channel answers with
        // quit cancelled, presses show a hint and a second press within 2000 ms finishes and ends
        // the process.
        if (mIsFinish) {
            if (!mIsFirstBackEvent) {
                mIsFirstBackEvent = true;
                Toast.makeText(this, "再按一次退出游戏！", Toast.LENGTH_SHORT).show();
                // 2000毫秒后重置首次返回标记
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsFirstBackEvent = false;
                    }
                }, 2000);
            }else {
                // 点击两次，则退出
                finish();
                super.onBackPressed();
                // Kills the process so no state survives after finish.
                System.exit(0);
            }
        } else {
            ChannelHelper.getInstance().doExit();
        }
    }
}
