/*
 * Default channel implementation that channel classes can extend: each lifecycle and business hook
 * only logs, and results reach the game through the ChannelCallback stored at activity init.
 * doApplicationInit and doActivityInit must run first, since result reporting and checkLogin use
 * the stored callback and activity. checkLogin posts login parameters to a server and either turns
 * the reply into a login success or failure code, or hands the raw reply to a CheckLoginCallback.
 */
package com.ralroren.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseChannel implements ChannelInterface {

    protected Context mContext;
    /**
     * Both set by doActivityInit and null until then, so reporting results and checking login
     * depend on that call having happened.
     */
    protected Activity mActivity;
    protected ChannelCallback mCallback;

    @Override
    public void doApplicationInit(final Context context) {
        Logger.d("doApplicationInit");
        mContext = context;
    }

    @Override
    public void doActivityInit(final Activity activity, final ChannelCallback callback) {
        Logger.d("doActivityInit");
        mActivity = activity;
        mCallback = callback;
    }

    @Override
    public void doLogin() {
        Logger.d("doLogin");
    }

    @Override
    public void doVerifiedInfo() {
        Logger.d("doVerifiedInfo");
    }

    @Override
    public void doUploadRoleInfo(RoleInfo roleInfo) {
        Logger.d("doUploadRoleInfo:" + roleInfo);
    }

    @Override
    public void doPay(PayParam payParam) {
        Logger.d("doPay:" + payParam);
    }

    @Override
    public void doExit() {
        Logger.d("doExit");
        // With no channel exit dialog, exit is reported as cancelled so the game side runs its own
        // exit handling.
        doNotificationGame(ChannelCallback.CODE_QUIT_CANCEL);
    }

    @Override
    public void doActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("doActivityResult");
    }

    @Override
    public void doRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("doRequestPermissionsResult");
    }

    @Override
    public void doRestart() {
        Logger.d("doRestart");
    }

    @Override
    public void doResume() {
        Logger.d("doResume");
    }

    @Override
    public void doPause() {
        Logger.d("doPause");
    }

    @Override
    public void doStop() {
        Logger.d("doStop");
    }

    @Override
    public void doNewIntent(Intent intent) {
        Logger.d("doNewIntent");
    }

    @Override
    public void doDestroy() {
        Logger.d("doDestroy");
    }

    protected void doNotificationGame(final int code) {
        doNotificationGame(code, "");
    }

    /**
     * Every result goes through here; this throws NullPointerException if doActivityInit has not
     * run, since mCallback is only set there.
     */
    protected void doNotificationGame(final int code, String msg) {
        Logger.d("doNotificationGame_code=" + code + ",msg=" + msg);
        mCallback.onResult(code, msg);
    }

    protected void checkLogin(Map<String,String> map){
        // Uses the default check endpoint with no callback, so the reply is parsed here and turned
        // into a login result code.
        checkLogin("http://m.gamechannel.example/channel/channelchecknuby", map,null);
    }

    protected void checkLogin(String url, Map<String,String> map,final CheckLoginCallback callback){
        OkHttpHelper.getInstance().post(mActivity, url , map, new OkHttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                //callback !=null 时不在此检验登录，结果通过回调交给调用方处理
                if(callback==null){
                    try {
                        // Expected reply shape: {"result":{"code":200,"uid":"42"}} gives
                        // CODE_LOGIN_SUCCESS with message "42"; any other code gives a toast and
                        // CODE_LOGIN_FAILED.
                        JSONObject object = new JSONObject(result).getJSONObject("result");
                        if(object.getInt("code")==200){
                            //登录成功 //回传登录信息
                            doNotificationGame(ChannelCallback.CODE_LOGIN_SUCCESS,object.getString("uid"));
                        }else{
                            ToastUtils.show(mActivity,"登录失败");
                            doNotificationGame(ChannelCallback.CODE_LOGIN_FAILED);
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON or lacks these fields is treated the same as a
                        // rejected login.
                        ToastUtils.show(mActivity,"登录失败");
                        doNotificationGame(ChannelCallback.CODE_LOGIN_FAILED);
                        e.printStackTrace();
                    }
                }else {
                    // The caller gets the raw response body and must report the login result
                    // itself.
                    callback.onCheckSuccess(result);
                }
            }
        });
    }

    interface CheckLoginCallback{
        void onCheckSuccess(String result);
    }
}
