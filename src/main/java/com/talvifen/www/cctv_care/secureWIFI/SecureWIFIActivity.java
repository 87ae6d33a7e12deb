/*
 * Screen that shows the connected Wi-Fi network's name, BSSID, channel and signal, followed by the
 * security check results. onCreate initialises the local databases and binds the views. When
 * Utils.IsNetworkConnected reports a connection, it fills these fields from WifiInfo and starts a
 * SecurityCheckTask. That task later writes the encryption, risk level and result list back
 * through this activity's package-private fields. Without a connection, every field shows the
 * not-available text, the list holds a single no-Wi-Fi message, and no task is started.
 */
package com.talvifen.www.cctv_care.secureWIFI;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvifen.www.cctv_care.R;
import com.talvifen.www.cctv_care.custom.NoTitleBarActivity;
import com.talvifen.www.cctv_care.secureWIFI.adapter.WifiResultAdapter;
import com.talvifen.www.cctv_care.utils.Utils;

import java.util.ArrayList;

public class SecureWIFIActivity extends NoTitleBarActivity {

    /**
     * Channel number derived from the frequency, or -1 when it is unknown. It is uploaded as it
     * stands.
     */
    int channel;
    int signal;
    TextView encryptionText;
    ImageView riskIcon;
    TextView riskLevelText;
    String ssid;
    String bssid;
    String encryption;
    ListView resultList;
    /**
     * Result strings shown in resultList. SecurityCheckTask replaces this list with a new one
     * before filling it.
     */
    ArrayList resultItems;
    WifiResultAdapter resultAdapter;
    Context context;
    private TextView bssidText;
    private TextView channelText;
    private TextView signalText;
    private TextView ssidText;

    /**
     * Maps a Wi-Fi frequency in MHz to a channel number, returning -1 outside both ranges. In the
     * 2.4 GHz range, 2437 gives (2437-2412)/5+1 = 6, while 2484 is special-cased to 72/5 = 14
     * instead of 15. In the 5 GHz range, 5180 gives 10/5+34 = 36.
     */
    public static int convertFrequencyToChannel(int freq) {
        if (freq >= 2412 && freq <= 2484) {
            if(freq == 2484) return (freq - 2412) / 5;
            return (freq - 2412) / 5 + 1;
        } else if (freq >= 5170 && freq <= 5825) {
            return (freq - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_secure_wifi);
        context = this;
        // Both local databases are initialised here, before the SecurityCheckTask started below
        // can query them.
        SecurityService.initDB(context);
        riskIcon = findViewById(R.id.icon_risk);
        riskLevelText = findViewById(R.id.text_risk_level);
        ssidText = findViewById(R.id.text_ssid);
        bssidText = findViewById(R.id.text_bssid);
        encryptionText = findViewById(R.id.text_encryption);
        channelText = findViewById(R.id.text_channel);
        signalText = findViewById(R.id.text_signal);
        resultList = findViewById(R.id.listView_result);
        if(Utils.IsNetworkConnected(context)) {
            WifiInfo connectionInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            ssid = connectionInfo.getSSID();
            bssid = connectionInfo.getBSSID();
            try{
                // WifiInfo.getFrequency exists only from API 21, so older devices report channel
                // -1. Any exception during the conversion also falls back to -1.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    channel = convertFrequencyToChannel(connectionInfo.getFrequency());
                } else {
                    channel = -1;
                }
            } catch (Exception e) {
                channel = -1;
            }
            signal = connectionInfo.getRssi();
            ssidText.setText(ssid);
            bssidText.setText(bssid);
            channelText.setText(String.valueOf(channel));
            signalText.setText(String.valueOf(signal));
            // The task is started after every view is bound, because its onPostExecute writes
            // straight into them.
            new SecurityCheckTask(this).execute();
        } else {
            ssid = context.getResources().getString(R.string.text_na);
            bssid = context.getResources().getString(R.string.text_na);
            channel = -1;
            signal = -1;
            encryption = context.getResources().getString(R.string.text_na);

            ssidText.setText(ssid);
            bssidText.setText(bssid);
            channelText.setText(context.getResources().getString(R.string.text_na));
            signalText.setText(context.getResources().getString(R.string.text_na));
            encryptionText.setText(encryption);

            resultItems = new ArrayList();
            resultItems.add(context.getResources().getString(R.string.text_error_no_wifi));
            resultAdapter = new WifiResultAdapter(context,resultItems);
            resultList.setAdapter(resultAdapter);
        }
        // The close button is wired in both branches, so the screen can be dismissed whether or
        // not a check ran.
        findViewById(R.id.main_close_btn).setOnClickListener(new CloseClickListener(this));
    }

}
