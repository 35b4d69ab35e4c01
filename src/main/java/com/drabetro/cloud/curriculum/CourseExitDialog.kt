/*
 * Confirmation dialog for leaving a course. It draws a rounded white panel on a transparent window
 * as wide as the screen. One button only dismisses the dialog; the other also finishes the hosting
 * activity.
 */
package com.drabetro.cloud.curriculum

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.wondertek.cj_yun.R
import kotlinx.android.synthetic.main.course_exit_dialog_view.*

class CourseExitDialog(context: Context) : Dialog(context) {
    // Kept for the exit button. The constructor context must be an Activity, or the cast in that
    // listener throws.
    private val mContext = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.course_exit_dialog_view)
        // Touches outside do not close it, so it closes only through its buttons or the back key.
        setCanceledOnTouchOutside(false)
        dialog_layout.background = ShapeUtils.createRectangleGradientDrawable(
                context.resources.getDimensionPixelSize(R.dimen.DIMEN_8DP),
                ContextCompat.getColor(context, R.color.color_ffffff))
        val dialogWindow = this.window
        val lp = dialogWindow?.attributes
        // Width is set to the screen width in pixels, not MATCH_PARENT.
        lp?.width = ScreenUtils.getScreenWidth(context)
        dialogWindow?.attributes = lp
        cancel_view.setOnClickListener {
            cancel()
        }
        exit_view.setOnClickListener {
            // Dismisses the dialog first, then finishes the activity that owns it.
            cancel()
            (mContext as Activity).finish()
        }
    }
}
