/*
 * An indeterminate, non-cancelable progress dialog that swaps the stock look for a custom layout
 * whose image runs a frame animation. onCreate builds the view and captures the animation, show
 * starts it and dismiss stops it, so it runs only while the dialog is up.
 */
package com.talvifen.www.cctv_care.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.talvifen.www.cctv_care.R;

public class MainProgressBar extends ProgressDialog {
    private AnimationDrawable animation;

    public MainProgressBar(Context context) {
        super(context);

        this.setIndeterminate(true);
        this.setCancelable(false);
    }

    /**
     * Sets the same two flags the one-argument constructor already sets, and returns the dialog
     * typed as ProgressDialog.
     */
    public static ProgressDialog ctor(Context context) {
        MainProgressBar dialog = new MainProgressBar(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        return dialog;
    }

    public MainProgressBar(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        animation.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprogressdialog);

        ImageView iv1 = findViewById(R.id.imageView1);
        iv1.setBackgroundResource(R.drawable.bg_loading);
        animation = (AnimationDrawable) iv1.getBackground();

        // A transparent window shows only the layout's image, without the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, which assigns animation, so it must come
        // before start().
        super.show();
        animation.start();
    }
}
