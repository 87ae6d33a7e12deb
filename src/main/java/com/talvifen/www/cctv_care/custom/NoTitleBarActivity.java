package com.talvifen.www.cctv_care.custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base screen without a title bar. The feature must be requested before any content is set, so
 * subclasses call super.onCreate before setContentView.
 */
public class NoTitleBarActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
