/*
 * Performs the Wi-Fi checks behind SecurityService's FutureTask and returns them as a JSON string.
 * It reads the current connection and DHCP data into a new ApInfo and scores the encryption tags.
 * It then tests the BSSID against OuiDB and LogDB, and compares gateway, DNS and hops with the
 * NormaDB record for that BSSID. It also asks DnsSpoofing and ArpSpoofing for findings, adding
 * points to a running score at each step, and the total picks the risk level. It reads and writes
 * SecurityService fields directly, and any exception turns the whole result into null.
 */
package com.talvifen.www.cctv_care.secureWIFI;

import android.net.DhcpInfo;
import android.util.Log;

import com.talvifen.www.cctv_care.db.LogDB;
import com.talvifen.www.cctv_care.db.OuiDB;
import com.talvifen.www.cctv_care.secureWIFI.data.ApInfo;
import com.talvifen.www.cctv_care.secureWIFI.service.ArpSpoofing;
import com.talvifen.www.cctv_care.secureWIFI.service.DnsSpoofing;
import com.talvifen.www.cctv_care.secureWIFI.service.Routing;
import com.talvifen.www.cctv_care.utils.Utils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

final class WifiCheckCallable implements Callable {
    private SecurityService service;

    WifiCheckCallable(SecurityService service) {
        this.service = service;
    }

    @Override
    public final Object call() {
        return buildCheckResult();
    }

    private String buildCheckResult() {
        String rtnStr = null;
        JSONObject jsonObject = new JSONObject();
        boolean history = false;
        boolean route = false;
        boolean rogre = false;
        boolean dnsspoofing = false;
        boolean arpspoofing = false;
        int riskScore = 0;
        // Connection info is refreshed on the service here, at the time of the check.
        service.connectionInfo = service.wifiManager.getConnectionInfo();
        try {
            String connectedBssid = service.connectionInfo.getBSSID();
            /**
             * 1. GW
             */
            DhcpInfo dhcpInfo = service.wifiManager.getDhcpInfo();
            ApInfo newApInfo = new ApInfo();
            // The gateway and DNS addresses arrive from DHCP as ints and are turned into strings
            // by Utils.intToIp.
            String gateway = Utils.intToIp(dhcpInfo.gateway);
            String dns1 = Utils.intToIp(dhcpInfo.dns1);
            String dns2 = Utils.intToIp(dhcpInfo.dns2);
            newApInfo.gateway = gateway;
            newApInfo.dns1 = dns1;
            newApInfo.dns2 = dns2;
            newApInfo.bssid = connectedBssid;

            //CHECK 1 - ENCRYPTION CHECK
            String apinfo = service.getConnectApinfo();
            StringBuffer encBuffer = new StringBuffer();
            // WPA2 is tested before WPA because any tag string containing WPA2 also contains WPA.
            // Points are WPA2 1, WPA 3, WEP 6 and anything else OPEN 8, plus 3 more when PSK
            // appears. "[WPA_PSK][WPA2] [CCMP]" gives WPA2-PSK and 4 points, while an empty tag
            // string gives OPEN and 8. A null tag string adds nothing and leaves the encryption
            // text empty.
            if (apinfo != null) {
                if (apinfo.toUpperCase().contains("WPA2")) {
                    encBuffer.append("WPA2");
                    riskScore +=1;

                } else if (apinfo.toUpperCase().contains("WPA")) {
                    encBuffer.append("WPA");
                    riskScore +=3;

                } else if (apinfo.toUpperCase().contains("WEP")) {
                    encBuffer.append("WEP");
                    riskScore +=6;

                } else {
                    encBuffer.append("OPEN");
                    riskScore +=8;
                }
                if (apinfo.toUpperCase().contains("PSK")) {
                    encBuffer.append("-PSK");
                    riskScore +=3;
                }
            }

            //ROUTING ATTACK CHECK
            Routing routing = new Routing();
            // hop1 is set to the gateway, and hop2 comes from a new Routing instance.
            newApInfo.hop1 = newApInfo.gateway;
            newApInfo.hop2 = routing.hop2;

            //CHECK 2 - OUI CHECK OR LOCAL DB CHECK
            service.scannedApInfo = new ApInfo();
            service.scannedApInfo.bssid = connectedBssid;
            service.scannedApInfo.oui = false;
            service.scannedApInfo.fake = false;

            if (OuiDB.get(service.context, service.scannedApInfo.bssid)){
                service.scannedApInfo.oui = true;
            }

            if (LogDB.get(service.context, service.scannedApInfo.bssid)){
                service.scannedApInfo.fake = true;
            }

            // The AP counts as rogue unless its BSSID is found in OuiDB and not in LogDB. A rogue
            // result adds 8, which alone reaches middle; any further point makes it high.
            if (!(service.scannedApInfo.oui == true && service.scannedApInfo.fake == false)) {
                rogre = true;
                riskScore +=8;
            }

            // A BSSID not yet in NormaDB is inserted and skips the history, route and DNS checks
            // on this run, so a first-time network cannot score those points.
            ApInfo storedApInfo = service.database.CONNECTED_TABLE_SELECT(connectedBssid);
            if (storedApInfo == null) {
                service.database.CONNECTED_TABLE_INSERT(newApInfo);

            } else {
                if (!newApInfo.gateway.equals("0.0.0.0")) {
                    service.newApInfo = newApInfo;
                    service.storedApInfo = storedApInfo;
                    service.currentApInfo = newApInfo;
                    service.previousApInfo = storedApInfo;

                    //CHECK 4 HISTORY
                    if (!(service.newApInfo.gateway.equals(service.storedApInfo.gateway) && service.newApInfo.dns1.equals(service.storedApInfo.dns1) && service.newApInfo.dns2.equals(service.storedApInfo.dns2))) {
                        // Any difference in gateway, dns1 or dns2 updates the stored record,
                        // reports the new values and adds 1.
                        service.database.CONNECTED_TABLE_UPDATE_CONNECTED(service.newApInfo);
                        jsonObject.put(SecurityService.GATEWAY, service.newApInfo.gateway);
                        jsonObject.put(SecurityService.DNS1, service.newApInfo.dns1);
                        jsonObject.put(SecurityService.DNS2, service.newApInfo.dns2);
                        history = true;
                        riskScore += 1;
                    }

                    // A change in either hop updates the stored routing, reports both hops and
                    // adds 1.
                    if (!(service.currentApInfo.hop1.equals(service.previousApInfo.hop1) && service.currentApInfo.hop2.equals(service.previousApInfo.hop2))) {
                        service.database.CONNECTED_TABLE_UPDATE_ROUTEING(service.currentApInfo);
                        jsonObject.put(SecurityService.HOP1, newApInfo.hop1);
                        jsonObject.put(SecurityService.HOP2, newApInfo.hop2);
                        route = true;
                        riskScore += 1;
                    }

                    //CHECK 5 DNS SPOOFING
                    DnsSpoofing dnsSpoofingCheck = new DnsSpoofing(service.context);
                    service.dnsSpoofingIp = dnsSpoofingCheck.CheckDnsSpoof();
                    // A non-null address from CheckDnsSpoof marks DNS spoofing, records the
                    // address and adds 3.
                    if (service.dnsSpoofingIp != null) {
                        jsonObject.put(SecurityService.DNS_SPOOFING_IP, service.dnsSpoofingIp);
                        dnsspoofing = true;
                        riskScore +=3;
                    }
                }
            }

            /*arp spoofing*/
            ArpSpoofing arpSpoofing = new ArpSpoofing(service.context);
            int arpSpoofingType = arpSpoofing.Checking();
            // Each of the three recognised attack types adds 8 and sets the ARP flag. The
            // DNS_SPOOFING type also goes here and leaves the dnsspoofing flag untouched. Any
            // other value that is not ARP_NULL adds nothing.
            if (arpSpoofingType != ArpSpoofing.ARP_NULL){
                if (arpSpoofingType == ArpSpoofing.DNS_SPOOFING){
                    jsonObject.put(SecurityService.ARP_SPOOFING_IP, null);
                    jsonObject.put(SecurityService.ARP_SPOOFING_MAC, null);
                    jsonObject.put(SecurityService.ARP_SPOOFING_TYPE, "DNS Spoofing");
                    arpspoofing = true;
                    riskScore += 8;
                }
                else if (arpSpoofingType == ArpSpoofing.MITM){
                    jsonObject.put(SecurityService.ARP_SPOOFING_IP, null);
                    jsonObject.put(SecurityService.ARP_SPOOFING_MAC, null);
                    jsonObject.put(SecurityService.ARP_SPOOFING_TYPE, "MTIM");
                    arpspoofing = true;
                    riskScore += 8;
                }else if (arpSpoofingType == ArpSpoofing.SSL_STRIP){
                    jsonObject.put(SecurityService.ARP_SPOOFING_IP, null);
                    jsonObject.put(SecurityService.ARP_SPOOFING_MAC, null);
                    jsonObject.put(SecurityService.ARP_SPOOFING_TYPE, "SSL Strip");
                    arpspoofing = true;
                    riskScore += 8;
                }
            }


            String risk = null;
            // Above 8 is high, 6 to 8 is middle, and 5 or less is safe. WPA2-PSK (4) alone is
            // safe. Adding a history change (1) and DNS spoofing (3) reaches 8, which is middle. A
            // rogue AP (8) plus WPA2 (1) gives 9, which is high.
            if (riskScore > 8) risk = SecurityService.HIGH;
            else if(riskScore > 5 && riskScore <= 8) risk = SecurityService.MIDDLE;
            else risk = SecurityService.SAFE;

            // These eight keys are written on every successful run, and SecurityCheckTask reads
            // them unconditionally.
            jsonObject.put(SecurityService.HISTORY, history);
            jsonObject.put(SecurityService.ROUTE, route);
            jsonObject.put(SecurityService.ROGRE_AP, rogre);
            jsonObject.put(SecurityService.ARP_SPOOFING, arpspoofing);
            jsonObject.put(SecurityService.DNS_SPOOFING, dnsspoofing);
            jsonObject.put(SecurityService.RISK_SCORE, riskScore);
            jsonObject.put(SecurityService.RISK_LEVEL, risk);
            jsonObject.put(SecurityService.AP_ENC, encBuffer.toString());

            rtnStr = jsonObject.toString();
        } catch (Exception e) {
            // Any failure in the steps above ends here, with rtnStr still null.
            Log.e("NORMA_SECURITY_WIFI", "Please make sure WIFI is connected properly.");
        }
        return rtnStr;

    }
}
