/*
 * A full-screen translucent splash that spins three images, each with its own rotation animation
 * loaded from resources. The animations start in the constructor rather than when the dialog is
 * shown. Back presses and outside taps cannot cancel it, so whoever shows it must dismiss it.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talrilix.R;

public final class SplashDialog extends Dialog {

    private ImageView leftImage = null;
    private ImageView centerImage = null;
    private ImageView rightImage = null;
    private Animation rightAnimation = null;
    private Animation centerAnimation = null;
    private Animation leftAnimation = null;


    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.setContentView(R.layout.splash_layout);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        this.setCancelable(false);

        this.rightAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate_reverse);
        this.centerAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate_opposite);
        this.leftAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate_forward);


        this.leftImage = (ImageView) this.findViewById(R.id.left_image);
        this.centerImage = (ImageView) this.findViewById(R.id.center_image);
        this.rightImage = (ImageView) this.findViewById(R.id.right_image);

        this.leftImage.startAnimation(this.leftAnimation);
        this.centerImage.startAnimation(this.centerAnimation);
        this.rightImage.startAnimation(this.rightAnimation);


    }


}
