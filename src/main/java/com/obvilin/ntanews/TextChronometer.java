/*
 * setTime writes once the span between a millisecond time and the current clock, in whole minutes
 * at the finest; the text then stays as it is until setTime runs again.
 */
package com.obvilin.ntanews;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a time relative to now, such as "5 minutes ago".
 */
public class TextChronometer extends TextView {

    public TextChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long time) {
        setText(DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
    }
}
