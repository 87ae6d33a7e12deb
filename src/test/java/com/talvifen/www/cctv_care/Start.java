package com.talvifen.www.cctv_care;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the app. Given -Dwifi.ssid and the other wifi.* values it reports
 * that Wi-Fi connection; without them the device is not connected. It starts the launcher
 * activity, lets the check finish and prints what the screen shows. Surefire runs it only when
 * named with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        if (System.getProperty("wifi.ssid") != null) {
            WifiHost.connect(System.getProperty("wifi.ssid"), value("wifi.bssid"),
                    Integer.parseInt(value("wifi.frequency")), Integer.parseInt(value("wifi.rssi")),
                    value("wifi.gateway"), value("wifi.dns1"), value("wifi.dns2"), value("wifi.security"));
        }
        Activity activity = WifiHost.startLauncher();
        StringBuilder screen = new StringBuilder("\n");
        screen.append("Risk level: ").append(WifiHost.text(activity, R.id.text_risk_level)).append('\n');
        screen.append("SSID:       ").append(WifiHost.text(activity, R.id.text_ssid)).append('\n');
        screen.append("BSSID:      ").append(WifiHost.text(activity, R.id.text_bssid)).append('\n');
        screen.append("Encryption: ").append(WifiHost.text(activity, R.id.text_encryption)).append('\n');
        screen.append("Channel:    ").append(WifiHost.text(activity, R.id.text_channel)).append('\n');
        screen.append("Signal:     ").append(WifiHost.text(activity, R.id.text_signal)).append('\n');
        for (String row : WifiHost.rows(activity)) screen.append("  - ").append(row).append('\n');
        System.out.println(screen);
    }

    private static String value(String name) {
        String value = System.getProperty(name);
        if (value == null) throw new IllegalArgumentException("-D" + name + " is needed with -Dwifi.ssid");
        return value;
    }
}
