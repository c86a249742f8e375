/*
 * A dialog using the Translucent theme that shows the dialog_loading layout and has Glide play the
 * loading_gif animation in its img_loading view.
 */
package com.seldavio.lockscreenios16.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seldavio.lockscreenios16.R;

public class LoadDialog extends Dialog {
    public LoadDialog(Context context) {
        super(context, R.style.Translucent);
        setContentView(R.layout.dialog_loading);
        ImageView imageView = findViewById(R.id.img_loading);
        Glide.with(context).load(R.drawable.loading_gif).into(imageView);
    }
}
