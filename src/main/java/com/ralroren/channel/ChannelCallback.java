/*
 * Result codes a channel sends back to the game, with the single method through which it sends
 * them; the message carries extra data such as the user ID on login success.
 */
package com.ralroren.channel;

public interface ChannelCallback {

    /**
     * 初始化成功
     */
    int CODE_INIT_SUCCESS = 0;
    /**
     * 登录成功(回传用户ID)
     */
    int CODE_LOGIN_SUCCESS = 1;
    /**
     * 登录失败
     */
    int CODE_LOGIN_FAILED = 2;
    /**
     * 退出登录
     */
    int CODE_LOGIN_LOGOUT = 3;
    /**
     * 支付成功
     */
    int CODE_PAY_SUCCESS = 4;
    /**
     * 支付失败
     */
    int CODE_PAY_FAILED = 5;
    /**
     * 支付取消
     */
    int CODE_PAY_CANCEL = 6;
    /**
     * 退出成功
     */
    int CODE_QUIT_SUCCESS = 7;
    /**
     * 退出取消
     */
    int CODE_QUIT_CANCEL = 8;

    /**
     * 实名认证
     */
    int CODE_VERIFY_INFO = 9;
    int VERIFY_SUCCESS_NO_ADULT = 90;
    int VERIFY_SUCCESS_YES_ADULT = 91;
    int VERIFY_FAILED_PLAY = 92;
    int VERIFY_FAILED_EXIT = 93;

    /**
     * Called with one of the codes above and a message that may be empty.
     */
    void onResult(int code, String msg);
}
