/*
 * Hands out one shared channel object, lazily created as a ChannelBusiness under a class lock.
 */
package com.ralroren.channel;

/**
 * 渠道单例：所有渠道调用都经过这里
 */
public class ChannelHelper {

    private static ChannelInterface sChannel;

    public static synchronized ChannelInterface getInstance() {
        if (sChannel == null) {
            sChannel = new ChannelBusiness();
        }
        return sChannel;
    }
}
