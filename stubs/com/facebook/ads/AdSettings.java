package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * Plain stand-in for the Facebook Audience Network SDK's settings, written from its callers: it
 * keeps the test device ids; no ad is ever requested from the network.
 */
public final class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
