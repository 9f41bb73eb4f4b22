package com.syvimex.engine.controller;

/**
 * Values of the device that every request sends.
 */
public final class DeviceInfo {

    /** The device's ANDROID_ID. */
    public String udid;
}
