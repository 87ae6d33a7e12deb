/*
 * Drives the launcher screen end to end through WifiHost. Each test reports a Wi-Fi state, starts
 * the launcher, waits for its check, and then reads the text views and the result rows. The cases
 * are a clean network, a logged access point and no Wi-Fi at all. A last test covers the static
 * frequency-to-channel conversion.
 */
package com.talvifen.www.cctv_care.secureWIFI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvifen.www.cctv_care.R;
import com.talvifen.www.cctv_care.WifiHost;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureWIFIActivityTest {

    @Test
    public void connectedScreenShowsFieldsAndCheckResultAndCloses() throws Exception {
        // The OUI is listed and the MAC is not logged, on 2437 MHz with WPA2-PSK; the test expects
        // Safe and a single "No threats found" row.
        WifiHost.connect("HomeNet", "74:83:c2:10:20:30", 2437, -55, "127.0.0.1", "127.0.0.53", "127.0.0.54", "WPA2-PSK");
        Activity activity = WifiHost.startLauncher();

        // The screen shows the SSID wrapped in double quotes, while the BSSID is shown as given.
        assertEquals("\"HomeNet\"", WifiHost.text(activity, R.id.text_ssid));
        assertEquals("74:83:c2:10:20:30", WifiHost.text(activity, R.id.text_bssid));
        assertEquals("6", WifiHost.text(activity, R.id.text_channel));
        assertEquals("-55", WifiHost.text(activity, R.id.text_signal));
        assertEquals("WPA2-PSK", WifiHost.text(activity, R.id.text_encryption));
        assertEquals("Safe", WifiHost.text(activity, R.id.text_risk_level));
        assertEquals(Collections.singletonList("No threats found"), WifiHost.rows(activity));

        // Clicking the close button is expected to finish the activity.
        activity.findViewById(R.id.main_close_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedAccessPointIsShownAsRogueAndHighRisk() throws Exception {
        // The logged MAC is given here in upper case, while the database test uses lower case, and
        // it is still found; 5180 MHz maps to channel 36.
        WifiHost.connect("Cafe", "74:83:C2:00:0B:AD", 5180, -70, "127.0.0.1", "127.0.0.53", "127.0.0.54", "WPA2-PSK");
        Activity activity = WifiHost.startLauncher();

        assertEquals("36", WifiHost.text(activity, R.id.text_channel));
        assertEquals("High risk", WifiHost.text(activity, R.id.text_risk_level));
        assertEquals(Collections.singletonList("Rogue access point"), WifiHost.rows(activity));
    }

    @Test
    public void withoutWifiEveryFieldIsNotAvailable() throws Exception {
        // No WifiHost.connect call is made, so no Wi-Fi connection is reported, and each field
        // shows "N/A".
        Activity activity = WifiHost.startLauncher();

        for (int id : new int[]{R.id.text_ssid, R.id.text_bssid, R.id.text_channel, R.id.text_signal, R.id.text_encryption}) {
            assertEquals("N/A", WifiHost.text(activity, id));
        }
        assertEquals(Collections.singletonList("Not connected to Wi-Fi"), WifiHost.rows(activity));
    }

    @Test
    public void frequencyToChannelCoversBothBandsAndChannel14() {
        // 2412 and 2472 MHz are channels 1 and 13, as (2412−2407)/5 = 1. 2484 MHz is channel 14.
        // 5180 and 5825 MHz are channels 36 and 165, as (5180−5000)/5 = 36. 2400 and 5900 MHz fall
        // outside both bands and give -1.
        assertEquals(Arrays.asList(1, 13, 14, 36, 165, -1, -1),
                Arrays.asList(SecureWIFIActivity.convertFrequencyToChannel(2412), SecureWIFIActivity.convertFrequencyToChannel(2472),
                        SecureWIFIActivity.convertFrequencyToChannel(2484), SecureWIFIActivity.convertFrequencyToChannel(5180),
                        SecureWIFIActivity.convertFrequencyToChannel(5825), SecureWIFIActivity.convertFrequencyToChannel(2400),
                        SecureWIFIActivity.convertFrequencyToChannel(5900)));
    }
}
