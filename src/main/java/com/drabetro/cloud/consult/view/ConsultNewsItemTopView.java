/*
 * A TextView whose only addition is bindData, which sets the text to the item's title; the XML
 * attrs go straight to TextView.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;

/** The title of a consult row. */
public class ConsultNewsItemTopView extends TextView {

    public ConsultNewsItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(ConsultNewsItem item) {
        setText(item.getTitle());
    }
}
