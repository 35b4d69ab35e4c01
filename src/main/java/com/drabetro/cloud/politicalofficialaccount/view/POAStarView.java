/*
 * Builds a row of five tappable star text views for rating. A tap colours every star up to and
 * including the tapped one, then reports that count to the listener. Calling setStars from code
 * changes the shown count without notifying the listener.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/** Five stars to rate with: a tap on a star lights it and the ones before it, and reports the count. */
public class POAStarView extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private OnStarClickListener onStarClickListener;

    public interface OnStarClickListener {
        void onStarClick(int stars);
    }

    public POAStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText(R.string.poa_star);
            star.setTextSize(30);
            // Each star's count is copied into its own final value, so each click handler reports
            // its own number, from 1 to 5.
            final int stars = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stars are updated before the listener runs, so the listener sees the new
                    // state.
                    setStars(stars);
                    if (onStarClickListener != null) {
                        onStarClickListener.onStarClick(stars);
                    }
                }
            });
            addView(star);
        }
        // The view starts with no star lit.
        setStars(0);
    }

    /**
     * Lights each star whose index is below stars. For 3, indexes 0 to 2 are lit and 3 and 4 are
     * not. Any value above 5 lights all the stars, and 0 or less lights none.
     */
    public void setStars(int stars) {
        for (int i = 0; i < STAR_COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i < stars ? R.color.color_ffbf00 : R.color.color_dddddd));
        }
    }

    public void setOnStarClickListener(OnStarClickListener onStarClickListener) {
        this.onStarClickListener = onStarClickListener;
    }
}
