/*
 * Stand-in for the channel's game SDK settings (com.duoku.platform.single.DKPlatformSettings):
 * the mode init is started in.
 */
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode {
        SDK_PAY
    }
}
