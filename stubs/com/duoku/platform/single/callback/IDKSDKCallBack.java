/*
 * Stand-in for the channel's game SDK callback (com.duoku.platform.single.callback.IDKSDKCallBack):
 * receives each answer as a JSON string.
 */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String jsonData);
}
