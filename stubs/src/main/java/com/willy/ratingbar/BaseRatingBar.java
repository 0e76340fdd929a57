// Stand-in for the rating bar library's BaseRatingBar (not served by any registry here): a platform RatingBar.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * The library's extends LinearLayout, not RatingBar.
 */
public class BaseRatingBar extends RatingBar {
    public BaseRatingBar(Context context) {
        super(context);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
