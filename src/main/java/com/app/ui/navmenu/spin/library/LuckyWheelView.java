package com.app.ui.navmenu.spin.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.app.ui.navmenu.spin.library.model.LuckyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of LuckyItems, one coloured segment each with its text and icon, and a fixed pointer
 * at the top. Item 1 starts under the pointer and the items follow clockwise. A spin turns the
 * wheel clockwise for the set number of rounds and stops with the target item under the pointer.
 */
public class LuckyWheelView extends View {

    /**
     * Time one round of a spin takes on average, in milliseconds.
     */
    private static final long ROUND_DURATION = 400;

    private List<LuckyItem> mItems = new ArrayList<>();
    private List<Drawable> mIcons = new ArrayList<>();
    /**
     * The default of 10 rounds gives a spin of 10 * 400 = 4000 ms.
     */
    private int mRound = 10;
    /**
     * This is the clockwise turn of the wheel in degrees. It is below 360 between spins and grows
     * past 360 during one.
     */
    private float mAngle;
    /**
     * This is true from the start of a spin until onAnimationEnd; callers read it through
     * isRunning.
     */
    private boolean mRunning;
    private LuckyRoundItemSelectedListener mListener;

    private Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private Path mPointerPath = new Path();

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setShadowLayer(3f, 1f, 1f, Color.BLACK);
        mPointerPaint.setColor(Color.DKGRAY);
        mPointerPaint.setShadowLayer(3f, 0f, 2f, Color.BLACK);
    }

    /**
     * The list itself is kept, not a copy. One icon is loaded per item, null where icon is 0, so
     * mIcons index i matches item i.
     */
    public void setData(List<LuckyItem> items) {
        mItems = items;
        mIcons.clear();
        for (LuckyItem item : items) {
            mIcons.add(item.icon != 0 ? ContextCompat.getDrawable(getContext(), item.icon) : null);
        }
        invalidate();
    }

    /**
     * Number of full rounds the next spin turns before it stops.
     */
    public void setRound(int round) {
        mRound = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        mListener = listener;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Spins the wheel and stops with the item of the given 1-based index under the pointer. The
     * listener gets the progress while it turns and the same index when it stops.
     */
    public void startLuckyWheelWithTargetIndex(final int index) {
        // index must lie between 1 and the item count. For example, 8 items give a sweep of 45;
        // with mAngle 0 and index 3, target is 270, delta is 270, and 10 rounds give 3870 degrees
        // in all.
        float sweep = 360f / mItems.size();
        // The wheel turned by angle a shows the item whose centre sits at -a under the pointer.
        float current = mAngle % 360f;
        // The % 360 maps index 1 to 0 instead of 360.
        float target = (360f - (index - 1) * sweep) % 360f;
        float delta = target - current;
        // This keeps the turn clockwise, with delta in [0, 360). For example, current 300 and
        // target 90 give -210 + 360 = 150.
        if (delta < 0) {
            delta += 360f;
        }
        final float startAngle = mAngle;
        final float totalAngle = mRound * 360f + delta;

        mRunning = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, totalAngle);
        animator.setDuration(mRound * ROUND_DURATION);
        // The wheel starts fast and slows into its stop.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // This holds the animated value at the previous update. It is 0 before the first
            // update, so the first speed equals the first angle.
            float lastAngle;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (Float) animation.getAnimatedValue();
                // The angle is set from the spin's start instead of being added to, so skipped
                // frames do not pile up error.
                mAngle = startAngle + angle;
                invalidate();
                if (mListener != null) {
                    mListener.rotateAngleProgress(angle, angle - lastAngle);
                }
                lastAngle = angle;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This lands exactly on target, since startAngle % 360 + delta is target or target
                // + 360. Wrapping it keeps the next spin's arithmetic small.
                mAngle = (startAngle + totalAngle) % 360f;
                mRunning = false;
                invalidate();
                if (mListener != null) {
                    mListener.LuckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is the side of the largest square that fits inside the padding.
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // There is nothing to draw before layout or without items. The check also keeps sweep
        // below from dividing by zero.
        if (size <= 0 || mItems.isEmpty()) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float pointerSize = size / 16f;
        // Half a pointer is left above the rim for the pointer. For example, a size of 320 gives a
        // pointer of 20 and a radius of 150.
        float radius = size / 2f - pointerSize / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sweep = 360f / mItems.size();
        // Text and icons scale with the radius: a radius of 150 gives text near 21.4 and icons of
        // 50.
        mTextPaint.setTextSize(radius / 7f);
        int iconSize = (int) (radius / 3f);

        canvas.save();
        // The whole wheel is turned by mAngle, so segments are drawn at their unturned places.
        canvas.rotate(mAngle, cx, cy);
        for (int i = 0; i < mItems.size(); i++) {
            LuckyItem item = mItems.get(i);
            // Item i is centred at i * sweep clockwise from the top.
            mArcPaint.setColor(item.color);
            // Arc angles start at three o'clock, hence the -90 to reach the top; the half sweep
            // centres the segment. For example, with 8 items, item 0 spans -112.5 to -67.5.
            canvas.drawArc(mRect, -90f - sweep / 2f + i * sweep, sweep, true, mArcPaint);

            canvas.save();
            // Turning to the segment's centre lets text and icon sit straight above the centre
            // point.
            canvas.rotate(i * sweep, cx, cy);
            if (item.text != null && !item.text.isEmpty()) {
                canvas.drawText(item.text, cx, cy - radius * 0.75f, mTextPaint);
            }
            Drawable icon = mIcons.get(i);
            if (icon != null) {
                int left = (int) (cx - iconSize / 2f);
                int top = (int) (cy - radius * 0.6f);
                icon.setBounds(left, top, left + iconSize, top + iconSize);
                icon.draw(canvas);
            }
            canvas.restore();
        }
        // This is restored before the pointer is drawn, so the pointer stays fixed while the wheel
        // turns.
        canvas.restore();

        // The pointer at the top, pointing down into the wheel.
        float top = cy - radius - pointerSize / 2f;
        // The path object is reused on every frame, so it is cleared first.
        mPointerPath.reset();
        mPointerPath.moveTo(cx - pointerSize / 2f, top);
        mPointerPath.lineTo(cx + pointerSize / 2f, top);
        // The tip ends one pointer size inside the rim: top + 1.5 pointers equals cy - radius +
        // pointerSize.
        mPointerPath.lineTo(cx, top + pointerSize * 1.5f);
        mPointerPath.close();
        canvas.drawPath(mPointerPath, mPointerPaint);
    }

    /**
     * Both callbacks come from the animator, on the thread that started the spin.
     */
    public interface LuckyRoundItemSelectedListener {

        /**
         * @param index 1-based index of the item under the pointer
         */
        void LuckyRoundItemSelected(int index);

        /**
         * @param angle      degrees turned since the spin started
         * @param angleSpeed degrees turned since the last call
         */
        void rotateAngleProgress(float angle, float angleSpeed);
    }
}
