// Stand-in for XPopup's builder: the image viewer shows one picture full screen; a tap closes it.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class XPopup {
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * XPopup's image viewer lets the user zoom the picture and save it through getImageFile;
         * this stub shows it at a fixed fit and never calls getImageFile.
         */
        public BasePopupView asImageViewer(ImageView srcView, Object url, XPopupImageLoader imageLoader) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageDrawable(srcView.getDrawable());
            imageLoader.loadImage(0, url, image);
            final BasePopupView popup = new BasePopupView(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
            return popup;
        }
    }
}
