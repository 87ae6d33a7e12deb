/*
 * Resolves a fixed host name and, if any returned address differs from the expected one, reports
 * the DHCP-assigned primary DNS server as suspect. CheckDnsSpoof runs checkLookup on a background
 * thread through a FutureTask and waits up to one second for the answer.
 */
package com.talvifen.www.cctv_care.secureWIFI.service;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.talvifen.www.cctv_care.utils.Utils;

import java.net.InetAddress;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DnsSpoofing {

    private Context context;
    private WifiManager wifiManager;
    private DhcpInfo dhcpInfo;
    private String dnsServer;

    /**
     * Runs at most once, so later CheckDnsSpoof calls on the same object return the first outcome
     * without resolving again.
     */
    protected FutureTask CheckDnsTask = new FutureTask(new DnsLookupCallable(this));

    private String logTag = "WIFI_DNS";


    public DnsSpoofing(Context context) {
        this.context = context;
    }

    /**
     * Returns the DNS server's IP when the lookup looks suspicious. Returns null when all
     * addresses match, the lookup fails, or one second passes.
     */
    public String CheckDnsSpoof(){
        String result=null;

        ExecutorService ex = Executors.newSingleThreadExecutor();
        ex.execute(CheckDnsTask);
        ex.shutdown();

        try { result = (String) CheckDnsTask.get(1000, TimeUnit.MILLISECONDS); }
        catch (InterruptedException e) { Log.e(logTag, String.valueOf(e)); }
        catch (ExecutionException e) { Log.e(logTag, String.valueOf(e)); }
        catch (TimeoutException e) { Log.e(logTag, String.valueOf(e)); }

        return result;
    }


    /**
     * Runs on the executor thread; setDhcp must come first so dnsServer holds the current primary
     * DNS.
     */
    protected String checkLookup() {
        setDhcp();

        try {
            for (InetAddress inetAddress : InetAddress.getAllByName("www.vendor.example")) {
                // Only the expected address itself passes; any other address is reported.
                if (!inetAddress.getHostAddress().equals("203.0.113.10"))
                {
                    return dnsServer;
                }
            }
        } catch (Exception e) {
            Log.e(logTag, String.valueOf(e));
        }
        return null;
    }


    protected void setDhcp() {
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.dhcpInfo = this.wifiManager.getDhcpInfo();

        // dns1 is the primary DNS server handed out by DHCP, converted to text by Utils.intToIp.
        this.dnsServer = Utils.intToIp(dhcpInfo.dns1);
    }

}
