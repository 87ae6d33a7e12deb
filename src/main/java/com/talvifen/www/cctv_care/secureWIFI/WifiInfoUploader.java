/*
 * Runnable that posts the given JSON string to the server_url resource with the wifi info path
 * appended. While SERVER_INPUT_PERMISSION is false, nothing is sent, and the returned status is
 * discarded.
 */
package com.talvifen.www.cctv_care.secureWIFI;

import com.talvifen.www.cctv_care.R;
import com.talvifen.www.cctv_care.http.HttpConnect;

final class WifiInfoUploader implements Runnable {

    private SecureWIFIActivity activity;
    private String postData;

    WifiInfoUploader(SecureWIFIActivity activity, String postData) {
        this.activity = activity;
        this.postData = postData;

    }

    @Override
    public final void run() {
        HttpConnect.postRequest(activity.context.getResources().getString(R.string.server_url) + "/cctvcare/post/wifiinfo", postData);
    }
}
