/*
 * Stand-in for the analytics SDK's InitConfig (not the real SDK): holds the app id and channel.
 * Only the constructor that the project calls.
 */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }
}
