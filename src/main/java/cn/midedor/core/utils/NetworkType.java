package cn.midedor.core.utils;

public enum NetworkType {
    /* NETWORK_NONE  no network */
    NETWORK_NONE,
    /* NETWORK_MOBILE network is mobile */
    NETWORK_MOBILE,
    /* NETWORK_WIFI  network is wifi */
    NETWORK_WIFI
}
