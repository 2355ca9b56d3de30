/*
 * Builds a dialog whose vertical layout holds an image view above a close button, then asks Glide
 * to load the URL as a bitmap and places it in the view once it is ready. The constructor does all
 * the work, and it sets the view tree as content before the load starts. The load's listener is
 * the only path by which the image reaches the view. A failed load is only logged, which leaves
 * the view empty while the close button still works.
 */
package com.melrerel.push.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows the image or GIF of a rich push with a close button.
 */
public class ImageDialog extends Dialog {
    private final Logger log = LoggerFactory.getLogger();

    public ImageDialog(Context context, String url) {
        super(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final ImageView imageView = new ImageView(context);
        // Lets the view resize to keep the bitmap's aspect ratio inside its full-width,
        // wrap-content bounds.
        imageView.setAdjustViewBounds(true);
        layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(layout);

        // Views may only be touched on the main thread. Posting through a main-looper handler
        // keeps the image update there, whatever thread the listener runs on.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // submit() starts the load without a view target, so the listener below is what delivers
        // the bitmap to the image view.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                boolean isFirstResource) {
                        log.e("Can't load rich push image", model);
                        // Returning false leaves Glide's own failure handling in place. Nothing
                        // here reads the future that submit() returns.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                        // False lets Glide also complete the request's own target, which is the
                        // unread future from submit().
                        return false;
                    }
                })
                .submit();
    }
}
