package com.ralroren.channel;

/**
 * 渠道业务代码
 */
public class ChannelBusiness extends BaseChannel {

}
