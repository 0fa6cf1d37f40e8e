package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for HtmlTextView, which no registry serves: renders HTML with Html.fromHtml.
 */
public class HtmlTextView extends TextView {
    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes no tag handler, whereas the real view adds its own for tags Html.fromHtml lacks.
     */
    public void setHtml(String html, Html.ImageGetter imageGetter) {
        setText(Html.fromHtml(html, imageGetter, null));
    }

    // Html.fromHtml indents lists itself, so the indent is not used here.
    public void setListIndentPx(float px) {
    }
}
