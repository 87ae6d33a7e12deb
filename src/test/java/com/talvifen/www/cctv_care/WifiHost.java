package com.talvifen.www.cctv_care;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as Android would play it: the Wi-Fi state that the device reports, the start
 * of the launcher activity, and the wait for its check. Used by Start and the tests.
 */
public final class WifiHost {

    private WifiHost() {
    }

    /** Reports a connected Wi-Fi network whose saved configuration has the given security. */
    public static void connect(String ssid, String bssid, int frequency, int rssi, String gateway,
                               String dns1, String dns2, String security) {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowWifiInfo = shadowOf(wifiInfo);
        shadowWifiInfo.setSSID(ssid);
        shadowWifiInfo.setBSSID(bssid);
        shadowWifiInfo.setFrequency(frequency);
        shadowWifiInfo.setRssi(rssi);
        shadowWifiInfo.setNetworkId(wifiManager.addNetwork(configuration(security)));
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        setDhcp(gateway, dns1, dns2);
    }

    /** The DHCP values that the device reports; each address must be a loopback one. */
    public static void setDhcp(String gateway, String dns1, String dns2) {
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = ip(gateway);
        dhcpInfo.dns1 = ip(dns1);
        dhcpInfo.dns2 = ip(dns2);
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
    }

    /** WPA2-PSK, WPA2, WPA-PSK, WPA, WEP or OPEN, as the saved configuration's bits. */
    static WifiConfiguration configuration(String security) {
        String s = security.toUpperCase();
        WifiConfiguration configuration = new WifiConfiguration();
        if (s.contains("WPA2")) configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        if (s.contains("PSK")) configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        else if (s.contains("WPA")) configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        else configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        if (s.contains("WEP")) configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        return configuration;
    }

    /**
     * A dotted address as DhcpInfo keeps it, first octet lowest. The check probes the gateway's
     * /24, so only 127.x.x.x is taken on this machine.
     */
    static int ip(String dotted) {
        String[] parts = dotted.split("\\.");
        if (parts.length != 4 || !parts[0].equals("127")) {
            throw new IllegalArgumentException("only loopback addresses (127.x.x.x) may be given: " + dotted);
        }
        int ip = 0;
        for (int i = 3; i >= 0; i--) ip = (ip << 8) | Integer.parseInt(parts[i]);
        return ip;
    }

    /** Starts the activity that the manifest names as launcher and waits for its check. */
    public static Activity startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        waitForCheck();
        return activity;
    }

    /** Runs the main looper until the loading dialog is gone, for 30 s at the most. */
    public static void waitForCheck() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("the check did not finish in 30 s");
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of every row of the result list, as the adapter renders it. */
    public static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listView_result);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.textview)).getText().toString());
        }
        return rows;
    }
}
