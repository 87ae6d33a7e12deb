/*
 * Holds the JSON key and level strings that WifiCheckCallable writes and SecurityCheckTask reads,
 * plus the per-check state the callable works on. Each instance wraps one FutureTask around a
 * WifiCheckCallable. ConnectedWIFICheck runs it on a new single-thread executor and blocks until
 * it finishes, which is why SecurityCheckTask calls it from doInBackground. A FutureTask runs only
 * once, so calling ConnectedWIFICheck again on the same instance returns the first result without
 * checking again; SecurityCheckTask creates a new instance for each run. getConnectApinfo supplies
 * the encryption tags that the callable scores.
 */
package com.talvifen.www.cctv_care.secureWIFI;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.talvifen.www.cctv_care.db.LogDB;
import com.talvifen.www.cctv_care.db.NormaDB;
import com.talvifen.www.cctv_care.db.OuiDB;
import com.talvifen.www.cctv_care.secureWIFI.data.ApInfo;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class SecurityService {
    public static String ARP_SPOOFING;
    public static String ARP_SPOOFING_IP;
    public static String ARP_SPOOFING_MAC;
    public static String ARP_SPOOFING_TYPE;
    public static String AP_ENC;
    public static String DNS1;
    public static String DNS2;
    public static String DNS_SPOOFING;
    public static String DNS_SPOOFING_IP;
    public static String GATEWAY;
    public static String HIGH;
    public static String HISTORY;
    public static String HOP1;
    public static String HOP2;
    public static String MIDDLE;
    public static String RISK_LEVEL;
    public static String RISK_SCORE;
    public static String ROGRE_AP;
    public static String ROUTE;
    public static String SAFE;
    WifiInfo connectionInfo;
    Context context;
    /**
     * These ApInfo slots start null and are filled by WifiCheckCallable. currentApInfo and
     * newApInfo receive the same object, as do previousApInfo and storedApInfo. All of them stay
     * null when the BSSID is new or the gateway reads 0.0.0.0.
     */
    ApInfo currentApInfo;
    NormaDB database;
    String dnsSpoofingIp;
    ApInfo newApInfo;
    ApInfo previousApInfo;
    ApInfo scannedApInfo;
    ApInfo storedApInfo;
    WifiManager wifiManager;
    private String arpSpoofingIp;
    private String arpSpoofingMac;
    protected FutureTask WifiCheckTask;

    static {
        // HIGH, MIDDLE and SAFE are the RISK_LEVEL values. HISTORY through AP_ENC are result keys
        // present on every successful check. HOP1 onward are detail keys that are added only when
        // the matching check fires.
        MIDDLE = "middle";
        HIGH = "high";
        SAFE = "safe";
        HISTORY = "History";
        ROUTE = "Route";
        ROGRE_AP = "Rogre Ap";
        ARP_SPOOFING = "Arp Spoofing";
        DNS_SPOOFING = "Dns Modulation";
        RISK_SCORE = "Risk Score";
        RISK_LEVEL = "Risk Level";
        AP_ENC = "Ap Enc";
        HOP1 = "hop1";
        HOP2 = "hop2";
        GATEWAY = "gateway";
        DNS1 = "dns1";
        DNS2 = "dns2";
        DNS_SPOOFING_IP = "dns_spoofing_ip";
        ARP_SPOOFING_IP = "arp_spoofing_ip";
        ARP_SPOOFING_MAC = "arp_spoofing_mac";
        ARP_SPOOFING_TYPE = "arp_spoofing_type";
    }

    public SecurityService(Context context) {
        this.currentApInfo = null;
        this.previousApInfo = null;
        this.newApInfo = null;
        this.storedApInfo = null;
        this.scannedApInfo = null;
        this.arpSpoofingIp = null;
        this.arpSpoofingMac = null;
        this.dnsSpoofingIp = null;
        // The FutureTask is created per instance, so each SecurityService can run the check only
        // once.
        this.WifiCheckTask = new FutureTask(new WifiCheckCallable(this));
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.database = new NormaDB(context);
    }

    /**
     * Both inits run before their results are combined. The method returns 1 if either returned 1,
     * otherwise 0; for example, results of 0 and 1 give 1.
     */
    public static int initDB(Context context) {
        int logInit = LogDB.init(context);
        int ouiInit = OuiDB.init(context);
        if (logInit == 1 || ouiInit == 1) {
            return 1;
        }
        return 0;
    }

    public String ConnectedWIFICheck() {
        String result;
        // The executor is shut down right after the task is queued. This still lets the queued
        // task finish, and the thread is freed afterwards.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(this.WifiCheckTask);
        executor.shutdown();
        try {
            // Blocks until the callable finishes. An interruption, or an exception thrown from the
            // task, yields null, as does a failure the callable catches itself.
            result = (String) this.WifiCheckTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            result = null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Builds a tag string from the saved configuration whose networkId matches the current
     * connection. Returns null when none matches. Protocol RSN is shown as WPA2.
     */
    public String getConnectApinfo() {
        String apInfo = null;
        Log.e("click", "click");
        // Only the first saved configuration whose networkId equals that of the current connection
        // is used.
        WifiInfo currentConnection = this.wifiManager.getConnectionInfo();
        List<WifiConfiguration> configuredNetworks = this.wifiManager.getConfiguredNetworks();
        for (WifiConfiguration wifiConfiguration : configuredNetworks) {
            if (wifiConfiguration.networkId == currentConnection.getNetworkId()) {
                String authInfo = "";
                if (wifiConfiguration.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN)) {
                    authInfo = authInfo + "[OPEN]";
                }
                if (wifiConfiguration.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.LEAP)) {
                    authInfo = authInfo + "[LEAP]";
                }
                if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                    authInfo = authInfo + "[NONE]";
                }
                if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
                    authInfo = authInfo + "[WPA_EAP]";
                }
                if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                    authInfo = authInfo + "[WPA_PSK]";
                }
                if (wifiConfiguration.allowedProtocols.get(WifiConfiguration.Protocol.RSN)) {
                    authInfo = authInfo + "[WPA2]";
                }
                // Cipher tags follow the auth tags, and only CCMP gets a leading space. A
                // configuration with only WPA_PSK, RSN and CCMP set gives "[WPA_PSK][WPA2]
                // [CCMP]". A match with no bits set gives an empty string, not null.
                String cipherInfo = "";
                if (wifiConfiguration.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.CCMP)) {
                    cipherInfo = cipherInfo + " [CCMP]";
                }
                if (wifiConfiguration.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.NONE)) {
                    cipherInfo = cipherInfo + "[NONE]";
                }
                if (wifiConfiguration.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.TKIP)) {
                    cipherInfo = cipherInfo + "[TKIP]";
                }
                if (wifiConfiguration.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104)) {
                    cipherInfo = cipherInfo + "[WEP104]";
                }
                if (wifiConfiguration.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40)) {
                    cipherInfo = cipherInfo + "[WEP40]";
                }
                apInfo = authInfo + cipherInfo;
                return apInfo;
            }
        }
        return apInfo;
    }
}
