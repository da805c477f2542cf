// Stand-in for the ads SDK's native ad: a plain placeholder with a headline, a body, an action
// and a grey image.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Placeholder ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public static class Image {

        public Drawable getDrawable() {
            return new ColorDrawable(Color.LTGRAY);
        }
    }
}
