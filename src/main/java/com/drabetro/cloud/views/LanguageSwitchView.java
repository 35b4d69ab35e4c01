/*
 * Draws a two-label pill switch: an outer rounded rectangle, an inner background whose colour
 * blends between the unchecked and checked colours, a sliding rounded knob, and left and right
 * texts. The constructor reads the attributes once. onLayout derives the radii and knob travel
 * from the laid-out size, then resets the knob position and colours from switchState. onDraw
 * paints everything from those fields. setToggle stores the new state and runs a 300 ms
 * ObjectAnimator on the spotStartX property; its update callback blends the background colour, and
 * once the animation fraction reaches 1.0 it fixes the text colours for the new state.
 */
package com.drabetro.cloud.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.core.content.ContextCompat;

import com.wondertek.cj_yun.R;

public class LanguageSwitchView extends View {

    /**
     * The constructor overrides this from the styleable attribute, which defaults to true.
     */
    private boolean switchState = false;
    //外圆颜色
    private int outerColor;
    //开关处于打开状态的颜色
    private int checkedColor;
    //开关处于关闭状态的颜色
    private int uncheckedColor;
    //当前开关颜色
    private int currentColor;
    //开关内边距
    private int padding = 0;
    //当前左侧文字颜色
    private int currentLeftTextColor;
    //当前右侧文字颜色
    private int currentRightTextColor;
    //左边文字
    private String leftText;
    //右边文字
    private String rightText;

    /**
     * Base text colours. The current text colours take these two as they are when unchecked and
     * swapped when checked.
     */
    private int leftTextColor;
    private int rightTextColor;
    //文字大小
    private int textSize;
    private int textMargin;
    //外圆半径
    private float outerRadius;
    //内圆半径
    private float innerRadius;
    //画笔
    private Paint paint;
    //用于绘制图形
    private RectF drawRect = new RectF();
    //滑块起始x位置
    private float spotStartX;
    //滑块结束x位置
    private float spotEndX;
    //滑块y位置
    private float spotY;

    public LanguageSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by raw index into the IOSSwitchView styleable array, so each index
        // depends on that styleable's declaration order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IOSSwitchView);
        outerColor = ta.getColor(0, Color.GREEN);
        checkedColor = ta.getColor(7, Color.WHITE);
        uncheckedColor = ta.getColor(5, Color.WHITE);
        // padding and textSize are read with getInt, so they hold plain integers used as pixels.
        // Their defaults are dimension resources converted to pixels.
        padding = ta.getInt(1, getResources().getDimensionPixelSize(R.dimen.DIMEN_3DP));
        leftText = ta.getString(3);
        rightText = ta.getString(9);
        leftTextColor = ta.getColor(8, ContextCompat.getColor(getContext(), R.color.color_333333));
        rightTextColor = ta.getColor(6, ContextCompat.getColor(getContext(), com.zt.player.R.color.color_999999));
        textSize = ta.getInt(4, getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP));
        textMargin = ta.getInt(10, getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP));
        switchState = ta.getBoolean(2, true);
        ta.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Keeps a colour channel within 0..255. The animated fraction comes through an
     * OvershootInterpolator and can pass 1.0, which pushes the blend beyond its end colour.
     */
    private int clamp(int value, int low, int high) {
        return Math.min(Math.max(value, low), high);
    }

    public float getSpotStartX() {
        return spotStartX;
    }

    public boolean getSwitchState() {
        return switchState;
    }

    /**
     * Blends each channel linearly and drops alpha, since Color.rgb is opaque. For example, at
     * fraction 0.5 a red channel going from 0 to 200 becomes 100.
     */
    public void blendColor(float fraction, int startValue, int endValue) {
        int startB = Color.blue(startValue);
        int startR = Color.red(startValue);
        int startG = Color.green(startValue);

        int endB = Color.blue(endValue);
        int endR = Color.red(endValue);
        int endG = Color.green(endValue);

        int currentB = clamp((int) (startB + fraction * (endB - startB)), 0, 255);
        int currentR = clamp((int) (startR + fraction * (endR - startR)), 0, 255);
        int currentG = clamp((int) (startG + fraction * (endG - startG)), 0, 255);

        currentColor = Color.rgb(currentR, currentG, currentB);
    }


    public void animateToLeft() {
        // ObjectAnimator finds setSpotStartX by the property name "spotStartX", so the name has to
        // match the setter. This call moves the knob from spotEndX back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "spotStartX", spotEndX, 0);
        animator.setDuration(300);
        animator.start();
        animator.setInterpolator(new OvershootInterpolator(0.5f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentFactor = animation.getAnimatedFraction();
                blendColor(currentFactor, checkedColor, uncheckedColor);
                // The text colours change only once the fraction reaches exactly 1.0, so during
                // the slide the texts keep the previous state's colours.
                if (currentFactor == 1.0f) {
                    //更新状态
                    currentColor = uncheckedColor;
                    currentLeftTextColor = leftTextColor;
                    currentRightTextColor = rightTextColor;
                }
                invalidate();
            }
        });
    }

    public void animateToRight() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "spotStartX", 0, spotEndX);
        animator.setDuration(300);
        animator.start();
        animator.setInterpolator(new OvershootInterpolator(0.5f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentFactor = animation.getAnimatedFraction();
                blendColor(currentFactor, uncheckedColor, checkedColor);
                if (currentFactor == 1.0f) {
                    //更新状态
                    currentColor = checkedColor;
                    // The checked state swaps the colours: the left text takes the right text's
                    // base colour and the right text takes the left's.
                    currentLeftTextColor = rightTextColor;
                    currentRightTextColor = leftTextColor;
                }
                invalidate();
            }
        });
    }
    /**
     * The knob's inner rectangle is left in drawRect, and the text steps read its width to place
     * both labels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //绘制外圆
        drawRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        paint.setColor(outerColor);
        canvas.drawRoundRect(drawRect, outerRadius, outerRadius, paint);
        //绘内部背景
        drawRect.set(padding, padding, getMeasuredWidth() - padding, getMeasuredHeight() - padding);
        paint.setColor(currentColor);
        canvas.drawRoundRect(drawRect, innerRadius, innerRadius, paint);
        //绘制滑块外圆
        drawRect.set(spotStartX, spotY, spotStartX + outerRadius * 2, spotY + outerRadius * 2);
        paint.setColor(outerColor);
        canvas.drawRoundRect(drawRect, outerRadius, outerRadius, paint);
        //绘制滑块内圆
        drawRect.set(padding + spotStartX, padding + spotY, spotStartX + innerRadius * 3 + padding, padding + spotY + innerRadius * 2);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(drawRect, innerRadius, innerRadius, paint);
        //绘制文本
        if (leftText != null && leftText.length() > 0) {
            paint.setColor(currentLeftTextColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.bottom - fm.top;
            // Centres the font box vertically. For example, a 30 px view with a 20 px text box and
            // fm.bottom of 4 gives a baseline of 30 - 5 - 4 = 21.
            float textBaseY = getMeasuredHeight() - (getMeasuredHeight() - textHeight) / 2 - fm.bottom;
            // This is the inner knob width, 3*innerRadius. The left text is centred at half that
            // width plus padding, and the right text is placed the same way from the right edge.
            float textStartX = drawRect.right - drawRect.left;
            float textX = (textStartX / 2 + padding);
            canvas.drawText(leftText, textX, textBaseY, paint);
        }
        if (rightText != null && rightText.length() > 0) {
            paint.setColor(currentRightTextColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.bottom - fm.top;
            float textBaseY = getMeasuredHeight() - (getMeasuredHeight() - textHeight) / 2 - fm.bottom;
            float textStartX = drawRect.right - drawRect.left;
            float textX = getMeasuredWidth() - (textStartX / 2) - padding;
            canvas.drawText(rightText, textX, textBaseY, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example at 150x60 px with padding 6: outerRadius 30, innerRadius 24, spotEndX = 150 - 90
        // + 6 = 66. The inner knob then ends at 66 + 72 + 6 = 144, which is the width minus
        // padding.
        outerRadius = Math.min(getWidth(), getHeight()) * 0.5f;
        innerRadius = outerRadius - padding;
        spotEndX = getMeasuredWidth() - outerRadius * 3 + padding;
        spotY = 0f;
        // Every layout pass snaps the knob and colours to the end state for switchState without
        // animation.
        if (switchState) {
            spotStartX = spotEndX;
            currentColor = checkedColor;
            currentLeftTextColor = rightTextColor;
            currentRightTextColor = leftTextColor;
        } else {
            spotStartX = 0;
            currentColor = uncheckedColor;
            currentLeftTextColor = leftTextColor;
            currentRightTextColor = rightTextColor;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        Resources res = Resources.getSystem();
        // For wrap_content (AT_MOST) the size is 50x30 dp, using system display metrics. EXACTLY
        // and UNSPECIFIED use the spec size as given.
        int Width = (widthSpecMode == MeasureSpec.AT_MOST) ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, res.getDisplayMetrics())
                : widthSpecSize;
        int Height = (heightSpecMode == MeasureSpec.AT_MOST) ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, res.getDisplayMetrics())
                : heightSpecSize;
        setMeasuredDimension(Width, Height);
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.toggleListener = listener;
    }

    /**
     * This is the setter that ObjectAnimator drives. It does not invalidate; the redraw comes from
     * the animator's update listener.
     */
    public void setSpotStartX(float spotStartX) {
        this.spotStartX = spotStartX;
    }

    /**
     * The state is stored at once, before the animation runs, and no listener is notified here.
     */
    public void setToggle(boolean state) {
        this.switchState = state;
        if (switchState) {
            animateToRight();
        } else {
            animateToLeft();
        }
    }

    private OnToggleListener toggleListener;

    public interface OnToggleListener {
    }
}
