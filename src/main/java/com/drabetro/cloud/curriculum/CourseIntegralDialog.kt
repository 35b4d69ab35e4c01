/*
 * Dialog announcing the points earned, shown as a rounded white panel centered across the full
 * window width. The count must be set through withIntegral before the dialog is first shown,
 * because onCreate formats it into the text only once.
 */
package com.drabetro.cloud.curriculum

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.wondertek.cj_yun.R
import kotlinx.android.synthetic.main.course_integral_dialog_view.*

class CourseIntegralDialog(context: Context) : Dialog(context) {

    // Read only in onCreate, so a change made after the dialog has been created is not displayed.
    var integral = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.course_integral_dialog_view)
        dialog_layout.background = ShapeUtils.createRectangleGradientDrawable(
                context.resources.getDimensionPixelSize(R.dimen.DIMEN_4DP),
                ContextCompat.getColor(context, R.color.color_ffffff))
        val dialogWindow = this.window
        val lp = dialogWindow?.attributes
        // MATCH_PARENT with center gravity fills the width and centers the panel vertically.
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.gravity = Gravity.CENTER
        dialogWindow?.attributes = lp
        // The string resource takes one integer placeholder; withIntegral(5) puts 5 into it.
        integral_text_view.text = String.format(context.resources.getString(R.string.course_study_integral_text), integral)
    }

    // Returns this so calls can chain, e.g. CourseIntegralDialog(ctx).withIntegral(5).show().
    fun withIntegral(integral: Int): CourseIntegralDialog {
        this.integral = integral
        return this
    }
}
