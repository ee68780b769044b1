/*
 * A TextView subclass whose only constructor is the one layout inflation calls.
 */
package com.galrolio.shufflemylife.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ClickableTextView extends TextView {

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
