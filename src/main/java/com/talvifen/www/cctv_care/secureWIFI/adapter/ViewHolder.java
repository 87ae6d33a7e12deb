/*
 * Caches a list row's TextView so recycled rows skip the view lookup.
 */
package com.talvifen.www.cctv_care.secureWIFI.adapter;

import android.widget.TextView;

final class ViewHolder {
    TextView text;
}
