// Stand-in for Meta Audience Network's AdSettings: keeps test mode and the test devices.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    private static boolean testMode;
    private static final List<String> testDevices = new ArrayList<>();

    public static void setTestMode(boolean on) { testMode = on; }

    public static void addTestDevice(String id) { if (!testDevices.contains(id)) testDevices.add(id); }

    public static boolean isTestMode() { return testMode; }

    public static List<String> getTestDevices() { return testDevices; }
}
