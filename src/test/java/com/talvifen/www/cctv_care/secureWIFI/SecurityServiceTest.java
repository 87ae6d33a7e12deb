/*
 * Runs SecurityService.ConnectedWIFICheck against Wi-Fi states that WifiHost reports and reads the
 * JSON it returns. It checks each factor and its effect on the risk score and level. setUp copies
 * the databases before every test, and each check reconnects with fresh values. A test can
 * therefore chain checks on one BSSID and follow what the service stores between them. The scores
 * seen here are 4 and 5 for Safe, 6 to 8 for Middle, and 9 and 12 for High.
 */
package com.talvifen.www.cctv_care.secureWIFI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talvifen.www.cctv_care.WifiHost;
import com.talvifen.www.cctv_care.secureWIFI.service.ArpSpoofing;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The check's rules through ConnectedWIFICheck. 74:83:C2 is a listed OUI; 74:83:C2:00:0B:AD is a
 * logged MAC. Addresses are loopback ones only.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityServiceTest {

    /**
     * The listed OUI followed by a fourth octet; each test appends its own last octet, so its
     * first check on that BSSID is a first sight.
     */
    private static final String LISTED = "74:83:c2:10:20:";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SecurityService.initDB(context);
    }

    /**
     * Every check reconnects with a fixed SSID, 2437 MHz, -60 signal and DNS2; only the values the
     * tests vary are parameters.
     */
    private JSONObject check(String bssid, String security, String gateway, String dns1) throws Exception {
        WifiHost.connect("Net", bssid, 2437, -60, gateway, dns1, "127.0.0.54", security);
        return new JSONObject(new SecurityService(context).ConnectedWIFICheck());
    }

    private static void assertScore(JSONObject result, int score, String level) throws Exception {
        assertEquals(score, result.getInt(SecurityService.RISK_SCORE));
        assertEquals(level, result.getString(SecurityService.RISK_LEVEL));
    }

    @Test
    public void encryptionScoreComesFromSavedConfiguration() throws Exception {
        // The three networks differ only in encryption and score 4, 6 and 8. WEP thus costs 2 more
        // than WPA2-PSK and OPEN 4 more, and 6 already reaches Middle.
        JSONObject wpa2 = check(LISTED + "01", "WPA2-PSK", "127.0.0.1", "127.0.0.53");
        assertEquals("WPA2-PSK", wpa2.getString(SecurityService.AP_ENC));
        assertScore(wpa2, 4, SecurityService.SAFE);
        JSONObject wep = check(LISTED + "02", "WEP", "127.0.0.1", "127.0.0.53");
        assertEquals("WEP", wep.getString(SecurityService.AP_ENC));
        assertScore(wep, 6, SecurityService.MIDDLE);
        JSONObject open = check(LISTED + "03", "OPEN", "127.0.0.1", "127.0.0.53");
        assertEquals("OPEN", open.getString(SecurityService.AP_ENC));
        assertScore(open, 8, SecurityService.MIDDLE);
        // The loopback gateway has no ARP entry, so ARP spoofing stays false.
        assertFalse(open.getBoolean(SecurityService.ARP_SPOOFING));
    }

    @Test
    public void rogueUnlessOuiListedAndMacNotLogged() throws Exception {
        // A listed OUI with an unlogged MAC is the one case that is not rogue; the logged MAC and
        // the unlisted OUI below are both rogue.
        assertFalse(check(LISTED + "04", "WPA2-PSK", "127.0.0.1", "127.0.0.53").getBoolean(SecurityService.ROGRE_AP));
        JSONObject logged = check("74:83:C2:00:0B:AD", "WPA2-PSK", "127.0.0.1", "127.0.0.53");
        assertTrue(logged.getBoolean(SecurityService.ROGRE_AP));
        // Rogue raises the WPA2-PSK score of 4 to 12, which is High.
        assertScore(logged, 12, SecurityService.HIGH);
        assertTrue(check("02:00:00:10:20:30", "WPA2-PSK", "127.0.0.1", "127.0.0.53").getBoolean(SecurityService.ROGRE_AP));
    }

    @Test
    public void firstSightIsOnlyStoredThenEachChangeIsFlaggedOnce() throws Exception {
        String bssid = LISTED + "05";
        // The first check of a BSSID only stores its values, so the result has no history flag and
        // no stored gateway.
        JSONObject first = check(bssid, "WPA2-PSK", "127.0.0.1", "127.0.0.53");
        assertFalse(first.getBoolean(SecurityService.HISTORY));
        assertFalse(first.has(SecurityService.GATEWAY));

        JSONObject dnsChanged = check(bssid, "WPA2-PSK", "127.0.0.1", "127.0.0.60");
        assertTrue(dnsChanged.getBoolean(SecurityService.HISTORY));
        assertFalse(dnsChanged.getBoolean(SecurityService.ROUTE));
        assertEquals("127.0.0.60", dnsChanged.getString(SecurityService.DNS1));
        // Only DNS1 differs from the stored value. History is set but route is not, and the score
        // rises from 4 to 5.
        assertScore(dnsChanged, 5, SecurityService.SAFE);

        JSONObject gatewayChanged = check(bssid, "WPA2-PSK", "127.0.0.2", "127.0.0.60");
        assertTrue(gatewayChanged.getBoolean(SecurityService.HISTORY));
        assertTrue(gatewayChanged.getBoolean(SecurityService.ROUTE));
        assertEquals("127.0.0.2", gatewayChanged.getString(SecurityService.HOP1));
        // Now the gateway differs as well. Route is also set, the new gateway appears as HOP1, and
        // the score is 6, one more than history alone.
        assertScore(gatewayChanged, 6, SecurityService.MIDDLE);

        // The same values again clear both flags, so the previous check stored the changed values
        // and each change is flagged only once.
        JSONObject same = check(bssid, "WPA2-PSK", "127.0.0.2", "127.0.0.60");
        assertFalse(same.getBoolean(SecurityService.HISTORY));
        assertFalse(same.getBoolean(SecurityService.ROUTE));

        check(LISTED + "06", "OPEN", "127.0.0.1", "127.0.0.53");
        // OPEN (8) plus a DNS change (1) gives 9, which crosses into High.
        assertScore(check(LISTED + "06", "OPEN", "127.0.0.1", "127.0.0.60"), 9, SecurityService.HIGH);
    }

    @Test
    public void dnsSpoofingWhenVendorHostResolvesElsewhere() throws Exception {
        // jdk.net.hosts.file makes the JDK resolver read names from this file, so writing it
        // decides what the vendor host resolves to; finally deletes the file afterwards.
        File hosts = new File(System.getProperty("jdk.net.hosts.file"));
        String bssid = LISTED + "07";
        try {
            check(bssid, "WPA2-PSK", "127.0.0.1", "127.0.0.53");
            // The first check above has stored this BSSID. A non-loopback answer for the vendor
            // host is not flagged.
            Files.writeString(hosts.toPath(), "203.0.113.10 www.vendor.example\n");
            assertFalse(check(bssid, "WPA2-PSK", "127.0.0.1", "127.0.0.53").getBoolean(SecurityService.DNS_SPOOFING));

            // A loopback answer is flagged. The configured DNS1 is reported as the spoofing
            // server, and the score is 7, 3 above the WPA2-PSK base of 4.
            Files.writeString(hosts.toPath(), "127.0.0.2 www.vendor.example\n");
            JSONObject spoofed = check(bssid, "WPA2-PSK", "127.0.0.1", "127.0.0.53");
            assertTrue(spoofed.getBoolean(SecurityService.DNS_SPOOFING));
            assertEquals("127.0.0.53", spoofed.getString(SecurityService.DNS_SPOOFING_IP));
            assertScore(spoofed, 7, SecurityService.MIDDLE);
        } finally {
            hosts.delete();
        }
    }

    @Test
    public void noArpSpoofingWhenGatewayHasNoArpEntry() {
        // Sets only the DHCP values, without a connection; the loopback gateway has no ARP table
        // entry, so the check returns ARP_NULL.
        WifiHost.setDhcp("127.0.0.1", "127.0.0.53", "127.0.0.54");
        assertEquals(ArpSpoofing.ARP_NULL, new ArpSpoofing(context).Checking());
    }
}
