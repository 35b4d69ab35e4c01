/*
 * Checks in a Robolectric app context how TagStyleUtils.bindTagView turns a content type into a
 * text tag, an icon or nothing. The same layout, tag and icon views are reused across four calls,
 * so each call must also undo what the call before it showed. updateTag is then checked on those
 * same views after a bind.
 */
package com.drabetro.cloud.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.drabetro.cloud.base.ActivityUtils;
import com.wondertek.cj_yun.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagStyleUtilsTest {

  @Test
  public void theContentTypeNamesTheTagTheIconOrNone() {
    Context context = RuntimeEnvironment.getApplication();
    LinearLayout tagLayout = new LinearLayout(context);
    TextView tag = new TextView(context);
    tag.setBackground(new GradientDrawable());
    TextView icon = new TextView(context);

    TagStyleUtils.bindTagView(context, tagLayout, tag, icon, 2, -1, false);
    assertEquals("图集", tag.getText().toString());
    assertEquals(View.VISIBLE, tag.getVisibility());
    assertEquals(View.GONE, icon.getVisibility());
    // With -1 as the color argument, the tag's text takes the theme color from ActivityUtils.
    assertEquals(ActivityUtils.getThemeColor(context), tag.getCurrentTextColor());

    // Type 5 switches to the icon: its text is the audio-not-playing icon string, and the tag,
    // shown by the call before, is hidden again.
    TagStyleUtils.bindTagView(context, tagLayout, tag, icon, 5, R.color.color_59a5ff, false);
    assertEquals(context.getString(R.string.text_icon_audio_not_play), icon.getText().toString());
    assertEquals(View.VISIBLE, icon.getVisibility());
    assertEquals(View.GONE, tag.getVisibility());

    // Type 4 with the last argument true shows the 问政 tag; updateTag on type 4, which takes no
    // such flag, hides the whole layout instead.
    TagStyleUtils.bindTagView(context, tagLayout, tag, icon, 4, -1, true);
    assertEquals("问政", tag.getText().toString());
    TagStyleUtils.updateTag(context, tagLayout, tag, icon, 4, -1);
    assertEquals("a consult tag shows only where asked for", View.GONE, tagLayout.getVisibility());

    // Type 1 gives neither tag nor icon, so both the layout and the tag end up GONE.
    TagStyleUtils.bindTagView(context, tagLayout, tag, icon, 1, -1, false);
    assertEquals(View.GONE, tagLayout.getVisibility());
    assertEquals(View.GONE, tag.getVisibility());
  }
}
