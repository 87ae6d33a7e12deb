/*
 * Checks the joined Wi-Fi network for signs of a man-in-the-middle and reports one of the public
 * result codes from Checking. Checking reads the gateway address from DHCP and its MAC from the
 * kernel ARP table. detectArpSpoofing then probes the gateway's /24 to fill that table and counts
 * other hosts that share the gateway's MAC. A positive count is refined by an internet
 * reachability test and an HTTPS-redirect test run on a separate thread. The gateway fields live
 * only for one Checking call, while the last matching host stays in foundIp and foundMac until
 * reset.
 */
package com.talvifen.www.cctv_care.secureWIFI.service;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ArpSpoofing {

    private String gatewayIp = null;
    private String gatewayMac = null;

    private String foundMac = null;
    private String foundIp = null;

    private ArrayList hosts;
    private DhcpInfo dhcpInfo;

    private WifiManager wifiManager;

    /**
     * A FutureTask runs at most once. This single instance therefore runs the redirect test on the
     * first Checking call that reaches it, and later calls get that same stored result back.
     */
    protected FutureTask CheckSslStrip = new FutureTask(new HttpsRedirectCallable(this));

    /**
     * Result codes returned by Checking; ARP_NULL means no suspicious host was found or the check
     * could not run.
     */
    public static int MITM = 1121;
    public static int SSL_STRIP= 1300;
    public static int DNS_SPOOFING = 1400;
    public static int ARP_NULL = 0;

    public ArpSpoofing(Context context) {
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.getConnectionInfo();
    }

    /**
     * Returns MITM when 1 to 253 hosts other than the gateway show the gateway's MAC. It returns
     * ARP_NULL for 0, and also for 254 or more, a count taken as the whole subnet answering with
     * one MAC. Needs gatewayIp and gatewayMac set first, and clears both before returning.
     */
    private int detectArpSpoofing() {
        int cnt = 0;
        String ipStr = this.gatewayIp;
        try {
            String ip = ipStr.substring(0, ipStr.lastIndexOf("."));
            this.hosts = new ArrayList();
            // ping every host of the subnet so the ARP table gets filled
            for (int i = 0; i < 255; i++) {
                String s = ip + "." + String.valueOf(i + 1);
                try {
                    // The reachability answer is ignored and each probe waits at most 7 ms, so 255
                    // serial probes can add about 1.8 s.
                    InetAddress.getByName(s).isReachable(7);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        ArrayList arpHosts = readArpHosts();
        if (arpHosts != null) {
            try {
                if (arpHosts.size() > 0) {
                    Iterator it = arpHosts.iterator();
                    while (it.hasNext()) {
                        String hostIp = (String) it.next();
                        String hostMac = lookupMac(hostIp);
                        // Each match overwrites foundIp and foundMac, so they end up holding the
                        // last matching host in ARP-table order.
                        if (hostMac != null && hostMac.equals(gatewayMac)) {
                            foundMac = hostMac;
                            foundIp = hostIp;
                            cnt++;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Cleared so the next Checking call reads fresh gateway data.
        gatewayIp = null;
        gatewayMac = null;
        if (cnt >= 254) {
            return ARP_NULL;
        } else if (cnt > 0) {
            return MITM;
        } else {
            return ARP_NULL;
        }
    }

    /**
     * Scans /proc/net/arp, whose rows split on runs of spaces into IP, HW type, flags and HW
     * address. Returns that IP's MAC when it is six two-character groups joined by colons and not
     * all zeros, otherwise null. The first row for the IP ends the scan either way.
     */
    private static String lookupMac(String ip) {
        if (ip != null) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
                String readLine;
                while ((readLine = bufferedReader.readLine()) != null) {
                    String[] split = readLine.split(" +");
                    if (split != null && split.length >= 4 && ip.equals(split[0])) {
                        String mac = split[3];
                        if (mac.matches("..:..:..:..:..:..") && !mac.matches("00:00:00:00:00:00")) {
                            bufferedReader.close();
                            return mac;
                        }
                        break;
                    }
                }
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Adds to hosts the first column of each ARP row whose fourth token is not an all-zero MAC.
     * The header row passes that test because its fourth token is a word, so remove(0) drops its
     * leading "IP". The gateway's own IP is removed so it is never compared with itself. hosts
     * must already be created by detectArpSpoofing.
     */
    private ArrayList readArpHosts() {
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                String[] split = readLine.split(" +");
                if (split != null && split.length >= 4 && !split[3].equals("00:00:00:00:00:00")) {
                    String s = split[0];
                    hosts.add(s);
                }
            }
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        hosts.remove(0);
        hosts.remove(gatewayIp);
        return hosts;
    }

    /**
     * Returns true once a connection to a fixed HTTP URL opens, and false on any IOException.
     */
    private static boolean isInternetReachable() {
        boolean isreachable = false;

        try {
            //make a URL to a known source
            URL url = new URL("http://www.google.com");

            //open a connection to that source
            URLConnection urlConnect = url.openConnection();

            //trying to retrieve data from the source. If there
            //is no connection, this will fail
            urlConnect.setReadTimeout(1000);
            urlConnect.connect();

            isreachable = true;

        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            isreachable = false;
        }
        return isreachable;
    }

    /**
     * Requests a fixed plain-HTTP URL and inspects the response headers. Returns true when there
     * is no Location header or a Location value lacks HTTPS. Returns false when Location points to
     * HTTPS or the request fails. Checking maps true to SSL_STRIP.
     */
    static boolean checkHttpsRedirect(){
        boolean result=true;
        boolean locationStatus=false;

        try {
            URLConnection con = new URL("http://www.samsungcard.com").openConnection();
            for (Map.Entry<String,List<String>> entry : con.getHeaderFields().entrySet())  {
                // The status line sits in the header map under a null key, so null keys are
                // skipped.
                if(entry.getKey() != null)  {
                    if(entry.getKey().toUpperCase().equals("LOCATION")) {
                        locationStatus = true;
                        if(!entry.getValue().toString().toUpperCase().contains("HTTPS")) {
                            return true;
                        }
                    }
                }
            }

            if(!locationStatus) return true;

            result=false;

        } catch (Exception e) {
            result=false;
        }

        return result;
    }

    /**
     * Runs the whole check and returns ARP_NULL, MITM, SSL_STRIP or DNS_SPOOFING; any exception
     * ends in ARP_NULL. Only a suspected ARP match leads on to the network tests. If the internet
     * is reachable, a missing HTTPS redirect gives SSL_STRIP and anything else gives MITM; if it
     * is not reachable, the result is DNS_SPOOFING.
     */
    public int Checking() {
        try {
            this.dhcpInfo = this.wifiManager.getDhcpInfo();
            // formatIpAddress turns DHCP's packed int into dotted text such as 192.168.0.1.
            this.gatewayIp = Formatter.formatIpAddress(this.dhcpInfo.gateway);
            this.gatewayMac = lookupMac(gatewayIp);

            // lookupMac gives null when the gateway has no complete ARP entry, and without a
            // gateway MAC there is nothing to compare against.
            if (this.gatewayMac == null || (this.gatewayMac.equals("")) && this.gatewayMac.toUpperCase().equals("NULL")) {
                return ARP_NULL;
            }

            if (detectArpSpoofing() == ARP_NULL) {
                return ARP_NULL;
            }

            if (isInternetReachable()) {
                ExecutorService ex = Executors.newSingleThreadExecutor();
                ex.execute(CheckSslStrip);
                // shutdown lets the executor's thread end once the task finishes.
                ex.shutdown();

                boolean result = false;
                // Waits at most 1 s. A timeout, interruption or failure leaves result false and so
                // reports MITM.
                try { result = (boolean) CheckSslStrip.get(1000, TimeUnit.MILLISECONDS); }
                catch (InterruptedException e) { } catch (ExecutionException e) { } catch (TimeoutException e) { }

                if (result) { return SSL_STRIP; } else { return MITM; }

            } else { return DNS_SPOOFING; }
        } catch (Exception e) { return ARP_NULL; }
    }

    /**
     * Returns the last host found sharing the gateway MAC, or null if none was found since the
     * last reset.
     */
    public String getIp(){
        if(foundIp != null) return foundIp;
        return null;
    }
    public String getMac(){
        if(foundMac != null) return foundMac;
        return null;
    }
    public void reset(){
        foundIp = null;
        foundMac = null;
    }
}
