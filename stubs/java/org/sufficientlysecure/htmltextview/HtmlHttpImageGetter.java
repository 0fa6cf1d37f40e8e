package org.sufficientlysecure.htmltextview;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

/**
 * Stand-in for HtmlTextView's image getter (see HtmlTextView): images are not downloaded here,
 * each one is shown as a plain grey box.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {

    /**
     * Ignores all three arguments, which the real getter uses to fetch, size and redraw images.
     */
    public HtmlHttpImageGetter(TextView textView, String baseUrl, boolean matchParentWidth) {
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable placeholder = new ColorDrawable(0xFFBDBDBD);
        placeholder.setBounds(0, 0, 96, 72);
        return placeholder;
    }
}
