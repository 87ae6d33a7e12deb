/*
 * Runs the Wi-Fi security check off the UI thread and shows its outcome on SecureWIFIActivity.
 * onPreExecute creates the SecurityService and shows a progress bar that cannot be cancelled, and
 * doInBackground blocks on ConnectedWIFICheck. onPostExecute dismisses the bar and parses the
 * returned JSON into the activity's fields, list and risk views. It then starts a WifiInfoUploader
 * thread carrying a summary of the network and the five threat flags.
 */
package com.talvifen.www.cctv_care.secureWIFI;

import android.os.AsyncTask;

import com.talvifen.www.cctv_care.R;
import com.talvifen.www.cctv_care.custom.MainProgressBar;
import com.talvifen.www.cctv_care.secureWIFI.adapter.WifiResultAdapter;
import com.talvifen.www.cctv_care.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class SecurityCheckTask extends AsyncTask {

    private MainProgressBar progressBar;
    private SecurityService securityService;
    private SecureWIFIActivity activity;

    SecurityCheckTask(SecureWIFIActivity activity) {
        this.activity = activity;
    }

    /**
     * Relies on onPreExecute having created securityService. AsyncTask runs onPreExecute before
     * this method.
     */
    @Override
    protected final Object doInBackground(Object[] objects) {
        return securityService.ConnectedWIFICheck();
    }

    @Override
    protected final void onPostExecute(Object o) {
        String result = (String) o;
        super.onPostExecute(result);
        if (progressBar.isShowing()) progressBar.dismiss();
        // ConnectedWIFICheck returns null when the check failed. In that case only the progress
        // bar is dismissed; no view changes and nothing is uploaded.
        if (result != null) {
            try {
                // A fresh list is assigned before parsing. If a key is missing, the JSONException
                // skips every view update below as well as the upload.
                activity.resultItems = new ArrayList();
                JSONObject parsedJsonResult = new JSONObject(result);
                String riskLevel = parsedJsonResult.getString(SecurityService.RISK_LEVEL);
                int riskScore = parsedJsonResult.getInt(SecurityService.RISK_SCORE);
                activity.encryption = parsedJsonResult.getString(SecurityService.AP_ENC);
                // Flags are added in a fixed order: history, route, rogue AP, ARP spoofing, DNS
                // spoofing.
                if(parsedJsonResult.getBoolean(SecurityService.HISTORY)) activity.resultItems.add(activity.context.getResources().getString(R.string.key_history));
                if(parsedJsonResult.getBoolean(SecurityService.ROUTE)) activity.resultItems.add(activity.context.getResources().getString(R.string.key_route));
                if(parsedJsonResult.getBoolean(SecurityService.ROGRE_AP)) activity.resultItems.add(activity.context.getResources().getString(R.string.key_rogre_ap));
                if(parsedJsonResult.getBoolean(SecurityService.ARP_SPOOFING)) activity.resultItems.add(activity.context.getResources().getString(R.string.key_arp_spoofing));
                if(parsedJsonResult.getBoolean(SecurityService.DNS_SPOOFING)) activity.resultItems.add(activity.context.getResources().getString(R.string.key_dns_spoofing));
                // When no flag is set, the list gets a single no-threat entry instead of staying
                // empty.
                if(activity.resultItems.size() == 0) activity.resultItems.add(activity.context.getResources().getString(R.string.text_no_threat));
                // Any level other than high or middle, including safe, falls through to the safe
                // branch.
                if (riskLevel.equals(SecurityService.HIGH)) {
                    activity.riskIcon.setBackgroundResource(R.drawable.icon_cctv_high);
                    activity.riskLevelText.setTextColor(0xFFFF5C5C);
                    activity.riskLevelText.setText(activity.context.getResources().getString(R.string.text_high));
                }
                else if (riskLevel.equals(SecurityService.MIDDLE)) {
                    activity.riskIcon.setBackgroundResource(R.drawable.icon_cctv_middle);
                    activity.riskLevelText.setTextColor(0xFFEECA5E);
                    activity.riskLevelText.setText(activity.context.getResources().getString(R.string.text_middle));
                }
                else {
                    activity.riskIcon.setBackgroundResource(R.drawable.icon_cctv_safe);
                    activity.riskLevelText.setTextColor(0xFF92B95F);
                    activity.riskLevelText.setText(activity.context.getResources().getString(R.string.text_safe));
                }
                activity.encryptionText.setText(activity.encryption);
                activity.resultAdapter = new WifiResultAdapter(activity.context,activity.resultItems);
                activity.resultList.setAdapter(activity.resultAdapter);

                // The upload payload uses its own key names, which differ from the SecurityService
                // keys read above.
                JSONObject json = new JSONObject();
                try {
                    json.put("user_mac", Utils.getMacAddr());
                    // WifiInfo.getSSID can wrap the name in double quotes, so they are stripped
                    // here. The stripped value is also stored back on the activity.
                    activity.ssid = activity.ssid.replaceAll("\"", "");
                    json.put("essid", activity.ssid);
                    json.put("bssid",activity.bssid);
                    json.put("encryption",activity.encryption);
                    json.put("channel",activity.channel);
                    json.put("signal",activity.signal);
                    json.put("history",parsedJsonResult.getBoolean(SecurityService.HISTORY));
                    json.put("route",parsedJsonResult.getBoolean(SecurityService.ROUTE));
                    json.put("rogue",parsedJsonResult.getBoolean(SecurityService.ROGRE_AP));
                    json.put("arp_spoofing",parsedJsonResult.getBoolean(SecurityService.ARP_SPOOFING));
                    json.put("dns_forgery",parsedJsonResult.getBoolean(SecurityService.DNS_SPOOFING));
                    // The upload runs on its own thread because onPostExecute runs on the UI
                    // thread and HttpConnect blocks until the response arrives.
                    Thread postThread =  new Thread(new WifiInfoUploader(activity, json.toString()));
                    postThread.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the UI thread before doInBackground, so the service and the progress bar exist by
     * the time either later callback uses them.
     */
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.securityService = new SecurityService(activity.context);
        this.progressBar = new MainProgressBar(activity.context);
        this.progressBar.setCancelable(false);
        this.progressBar.show();

    }
}
