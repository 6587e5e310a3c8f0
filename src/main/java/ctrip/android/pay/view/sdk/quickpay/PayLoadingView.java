/*
 * Draws a circular progress ring that spins while loading, then closes the ring and either strokes
 * a check mark or draws an exclamation mark in a second color. Two integers, foot and head, on a
 * 0..100 scale (one full turn) are advanced every 5 ms by loopRunnable on a main-thread Handler,
 * and onDraw turns them into the arc's start and sweep angles. loadingComplete switches the loop
 * from spinning to closing and picks the result branch; the loop stops and calls the listener once
 * the arc spans 110 or 111 units. The check mark is grown separately by lineRunnable, which
 * appends segments to linePath. Its geometry comes from onMeasure, so completion has to follow
 * measurement.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import ctrip.android.basebusiness.utils.ResoucesUtils;

/**
 * 加载动画控件，结束时画对号或感叹号
 */
public class PayLoadingView extends View{

    private int size;
    private Paint paint;
    private RectF arcRect;
    /**
     * Start of the arc on the 0..100 scale; after each wrap of head it drops by 100 and can go
     * negative, which drawArc accepts as a start angle.
     */
    private int foot = 0;
    /**
     * End of the arc on the same scale; head - foot is the arc length drawn.
     */
    private int head = 0;
    private float inset;
    private boolean loading;
    private boolean reversing;
    private int maxProgress = 100;
    private static final String viewTag = PayLoadingView.class.getName();
    private Handler loopHandler;
    private Runnable loopRunnable;
    /**
     * Delay between frames for both the ring loop and the check-mark loop.
     */
    private static int frameDelay = 5; // unit milliseconds
    private QuickPayKeyBackHandler loadingListener;
    private int centerX, centerY;
    private final int typeOne = 1;
    private final int typeTwo = 2;
    /**
     * Set by loadingComplete to typeOne (success) or typeTwo (failure); it selects which listener
     * method the loop calls when the ring closes.
     */
    private int completeType;
    private Path linePath;
    private boolean showMark;
    /**
     * Current tip of the check mark; each lineRunnable step moves it and extends linePath to it.
     */
    private float lineX, lineY;
    private Handler lineHandler;
    private Runnable lineRunnable;
    private Path markPath;



    public PayLoadingView( Context context) {
        super(context);
        initView(context);
    }

    public PayLoadingView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayLoadingView(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setTag(viewTag);
        // The 3dp inset is more than half of the 4dp stroke, so the ring's outer edge stays inside
        // the view.
        inset = ResoucesUtils.getPixelFromDip(getContext(), 3);
        loopHandler = new Handler();
        loopRunnable = new Runnable() {
            public void run() {
                if (loading) {//正在加载过程中
                    // The gap head - foot moves between 24 and 76: normal frames widen it by 1,
                    // reversing frames shrink it by 1, and these two thresholds flip the
                    // direction.
                    if (head > foot + 75)
                        reversing = true;

                    if (head < foot + 25)
                        reversing = false;

                    if (reversing) {
                        foot = foot + 2;
                        head = head + 1;
                    } else {
                        foot = foot + 1;
                        head = head + 2;
                    }

                    // Wraps one turn; e.g. head 100 and foot 60 become head 0 and foot -40,
                    // keeping the gap at 40 while the angles stay near range.
                    if (head >= maxProgress) {
                        head = 0;
                        foot = foot - maxProgress;
                    }

                    setProgressFoot(foot);
                    setProgressHead(head);

                    loopHandler.postDelayed(loopRunnable, frameDelay);
                } else {//加载结束
                    // Closing phase: only head moves, so the gap grows by 2 per frame until the
                    // arc overlaps itself.
                    head = head + 2;
                    setProgressHead(head);

                    // Posted before the end check so the loop continues by default; the
                    // removeCallbacks below cancels this frame once the end is reached.
                    loopHandler.postDelayed(loopRunnable, frameDelay);

                    // The window is two units wide because the gap steps by 2 from either parity,
                    // so it lands on 110 or 111, a sweep of 396 or 399 degrees, fully closing the
                    // ring.
                    if (head - foot > 109 && head - foot <= 111) {
                        if (loadingListener != null) {
                            if (completeType == typeOne) {
                                // Success is reported 150 ms later through a fresh Handler;
                                // failure is reported at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingListener.onLoadingSuccess();
                                    }
                                }, 150);
                            } else if (completeType == typeTwo) {
                                loadingListener.onLoadingFailure();
                            }
                        }
                        loopHandler.removeCallbacks(loopRunnable);

                    }
                }
            }
        };
        lineHandler = new Handler();
        lineRunnable = new Runnable() {
            @Override
            public void run () {
                // First leg of the check: down and right by 5.5 x 5 px per frame until x reaches
                // 6dp left of the centre.
                if (lineX < centerX - ResoucesUtils.getPixelFromDip(getContext(), 6)) {//先画短线
                    lineX = lineX + 5.5f;
                    lineY = lineY + 5.0f;
                    extendLine(lineX, lineY);

                    lineHandler.postDelayed(lineRunnable, frameDelay);
                } else if (lineX < size - centerX / 4 - inset - ResoucesUtils.getPixelFromDip(getContext(), 6)) {//再画长线
                    lineX = lineX + 5.0f;
                    lineY = lineY - 5.5f;
                    extendLine(lineX, lineY);

                    lineHandler.postDelayed(lineRunnable, frameDelay);
                }
            }
        };

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#72AEF3"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ResoucesUtils.getPixelFromDip(context, 4));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);


        arcRect = new RectF();

        linePath = new Path();

        // Loading starts at construction, before the view is attached; onAttachedToWindow reposts
        // the loop.
        startLoading();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The ring uses the smaller side, anchored at the top-left corner, so in a non-square view
        // it is not centred along the longer side.
        size = width<height?width:height;
        setMeasuredDimension(width, height);

        centerX = size / 2;
        centerY = size / 2;

        arcRect.set(inset, inset, size - inset, size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画进度环
        canvas.drawArc(arcRect, getStartAngle(), getSweepAngle(), false, paint);

        // 画对号
        canvas.drawPath(linePath, paint);

        //画感叹号
        if (showMark) {
            if (markPath == null) {
                markPath = new Path();
            } else {
                markPath.reset();
            }
            // A wedge that is 3dp wide at size/4 and narrows to a point 9dp above the dot; the
            // circle at size/4 rounds its top and the 1dp circle at size*3/4 is the dot.
            markPath.moveTo(centerX - ResoucesUtils.getPixelFromDip(getContext(), 1.5f), size/4);
            markPath.lineTo(centerX, size*3/4 - ResoucesUtils.getPixelFromDip(getContext(), 9));
            markPath.lineTo(centerX + ResoucesUtils.getPixelFromDip(getContext(), 1.5f), size/4);
            markPath.close();

            canvas.drawCircle(centerX, size/4, ResoucesUtils.getPixelFromDip(getContext(), 1.5f), paint);
            canvas.drawPath(markPath, paint);
            canvas.drawCircle(centerX, size*3/4, ResoucesUtils.getPixelFromDip(getContext(), 1f), paint);
        }
    }

    private int getSweepAngle() {
        // Integer math; e.g. head 70 and foot 20 give 50 * 360 / 100 = 180 degrees.
        return (head - foot) * 360 / maxProgress;
    }

    private int getStartAngle() {
        return foot * 360 / maxProgress;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any pending frame first so two loops never run at once; restarts only if still
        // spinning or if the closing arc has not reached its end.
        loopHandler.removeCallbacks(loopRunnable);
        if (loading || head - foot <= 109) {
            loopHandler.postDelayed(loopRunnable, frameDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        loopHandler.removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }


    private void setProgressHead(int head) {
        this.head = head;
        postInvalidate();
    }

    private void setProgressFoot(int foot) {
        this.foot = foot;
        postInvalidate();
    }

    private void extendLine (float x, float y) {
        linePath.lineTo(x, y);
        postInvalidate();
    }

    private void startLoading() {
        loading = true;
        reversing = false;
        // Drops every pending callback on this handler before reposting, so only one loop runs.
        loopHandler.removeCallbacksAndMessages(null);
        loopHandler.postDelayed(loopRunnable, frameDelay);
    }

    /**
     * 加载结束动画
     * @param listener 动画结束回调
     * @param type 1 成功，2 失败
     */
    public void loadingComplete(QuickPayKeyBackHandler listener, int type) {
        loading = false;
        loadingListener = listener;

        // Any other type leaves completeType unchanged; on a fresh view it stays 0, so the ring
        // still closes and the loop stops without calling the listener.
        if (type == typeOne) {
            completeType = typeOne;
            startLineAnimation();
        } else if (type == typeTwo) {
            completeType = typeTwo;
            showFailure();
        }
    }

    /**
     * 加载失败
     */
    private void showFailure(){
        // The shared paint is recolored, so both the ring and the mark draw in the failure color.
        paint.setColor(Color.parseColor("#ED304F"));
        showMark = true;
    }

    /**
     * 加载成功
     */
    private void startLineAnimation(){
        showMark = false;

        // Start point of the check, taken from the measured centre; e.g. size 100 gives x = 3dp +
        // 20 and y = 50 + 2dp. Before onMeasure, centerX and centerY are 0.
        lineX = inset + centerX / 5 * 2;
        lineY = centerY + ResoucesUtils.getPixelFromDip(getContext(), 2);
        linePath.moveTo(lineX, lineY);

        // Cancels a running check-mark loop so repeat calls do not double the speed; linePath is
        // not reset, so a second call starts a new subpath on the same path.
        lineHandler.removeCallbacksAndMessages(null);
        lineHandler.postDelayed(lineRunnable, frameDelay);
    }

}
