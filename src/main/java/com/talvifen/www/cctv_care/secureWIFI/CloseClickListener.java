/*
 * Click handler that closes the given SecureWIFIActivity by calling finish on it when its view is
 * clicked.
 */
package com.talvifen.www.cctv_care.secureWIFI;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private SecureWIFIActivity activity;

    CloseClickListener(SecureWIFIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
