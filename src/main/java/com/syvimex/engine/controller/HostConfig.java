package com.syvimex.engine.controller;

/**
 * The domain that the request hosts are built on (see ServerApi.buildUrl).
 */
public final class HostConfig {

    /** "syvimex.com", or the config's extra attribute domain when it is given. */
    public static String domain = "syvimex.com";
}
