package com.ralroren.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ChannelInterface {

    /**
     * 初始化SDK（SDK的Application）
     */
    void doApplicationInit(final Context context);

    /**
     * 初始化SDK（SDK的主Activity）
     */
    void doActivityInit(Activity activity, final ChannelCallback channelCallback);

    /**
     * 登录操作，可以在登录成功后回传用户ID、用户名、登录令牌等信息
     */
    void doLogin();

    /**
     * 实名认证
     */
    void doVerifiedInfo();

    /**
     * 上传角色信息
     *
     * @param roleInfo 角色信息
     */
    void doUploadRoleInfo(RoleInfo roleInfo);

    /**
     * 支付
     *
     * @param payParam 支付参数
     */
    void doPay(PayParam payParam);

    /**
     * 游戏退出
     */
    void doExit();

    /**
     * 返回结果
     */
    void doActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 回传权限请求结果
     *
     * @param requestCode  请求代码
     * @param permissions  权限标识
     * @param grantResults 结果
     */
    void doRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * These hooks mirror the Activity lifecycle callbacks of the same name. MainActivity forwards
     * each one after calling super, so the channel sees the event after the framework has handled
     * it.
     */
    void doRestart();

    void doResume();

    void doPause();

    void doStop();

    void doNewIntent(Intent intent);

    void doDestroy();
}
