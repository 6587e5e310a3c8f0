/*
 * A web view with rounded corners. Each draw renders the web content into an offscreen bitmap,
 * erases a small region outside a quarter circle at each corner with a DST_OUT paint, and then
 * draws that bitmap onto the real canvas. draw first stores the scroll offsets and size in fields,
 * and the four corner helpers read them, so the helpers only work after those fields are set.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import ctrip.android.pay.R;
import ctrip.android.view.h5.view.CtripWebView;

public class CornerRectWebView extends CtripWebView {
    /**
     * viewWidth through scrollY are refreshed at the start of each draw and read by the corner
     * helpers.
     */
    private int viewWidth;
    private int viewHeight;
    private float radius;
    private int scrollX;
    private int scrollY;
    private Paint cornerPaint;
    private Paint clearPaint;

    /** constructor */
    public CornerRectWebView(Context context) {
        super(context);
        initPaints();
    }

    /** constructor */
    public CornerRectWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        // The corners take the 8dp that the module's rounded half screens and overlays use.
        radius = getResources().getDimension(R.dimen.DP_8);
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT 模式，挖去圆角以外的部分
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clearPaint = new Paint();
        // 清除之前的绘制模式
        clearPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        scrollX = getScrollX();
        scrollY = getScrollY();
        viewWidth = getWidth();
        viewHeight = getHeight();
        // 创建一个与视图大小相同的位图
        Bitmap bitmap = Bitmap.createBitmap(scrollX + viewWidth, scrollY + viewHeight, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(bitmap);
        // The corners are cut after the content is drawn, so DST_OUT has pixels to clear.
        super.draw(tempCanvas);
        drawTopLeftCorner(tempCanvas);
        drawTopRightCorner(tempCanvas);
        drawBottomLeftCorner(tempCanvas);
        drawBottomRightCorner(tempCanvas);
        // 使用原有的画笔
        canvas.drawBitmap(bitmap, 0, 0, clearPaint);
        // A new bitmap is allocated and recycled on every frame.
        bitmap.recycle();
    }

    // 绘制左上角圆角
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        // Each path encloses the region between the corner point and the arc, and DST_OUT makes
        // that region transparent.
        path.moveTo(scrollX, radius); // 左上角直角起点
        path.lineTo(scrollX, scrollY); // 左上角顶点
        path.lineTo(radius, scrollY); // 从左上角直角到顶点
        // The arc starts at the top (-90 degrees) and sweeps back to the left inside a square of
        // side 2r. Example: 8dp at density 2 gives r = 16px, so the square is 32px.
        path.arcTo(new RectF(scrollX, scrollY, scrollX + radius * 2, scrollY + radius * 2), -90, -90); // 绘制圆角的弧
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    // 绘制左下角圆角
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX, scrollY + viewHeight - radius); // 左下角直角起点
        path.lineTo(scrollX, scrollY + viewHeight); // 左下角顶点
        path.lineTo(scrollX + radius, scrollY + viewHeight); // 从左下角直角到顶点
        // The arc runs from the bottom (90 degrees) to the left (180 degrees).
        path.arcTo(new RectF(scrollX, scrollY + viewHeight - radius * 2, scrollX + radius * 2, scrollY + viewHeight), 90, 90); // 绘制圆角的弧
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    // 绘制右下角圆角
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX + viewWidth - radius, scrollY + viewHeight); // 右下角直角起点
        path.lineTo(scrollX + viewWidth, scrollY + viewHeight); // 右下角顶点
        path.lineTo(scrollX + viewWidth, scrollY + viewHeight - radius); // 从右下角直角到顶点
        // The arc runs from the right (0 degrees) to the bottom (90 degrees).
        path.arcTo(new RectF(scrollX + viewWidth - radius * 2, scrollY + viewHeight - radius * 2, scrollX + viewWidth, scrollY + viewHeight), 0, 90); // 绘制圆角的弧
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    // 绘制右上角圆角
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX + viewWidth, scrollY + radius); // 右上角直角起点
        path.lineTo(scrollX + viewWidth, scrollY); // 右上角顶点
        path.lineTo(scrollX + viewWidth - radius, scrollY); // 从右上角直角到顶点
        // The arc runs from the top (-90 degrees) to the right (0 degrees).
        path.arcTo(new RectF(scrollX + viewWidth - radius * 2, scrollY, scrollX + viewWidth, scrollY + radius * 2), -90, 90); // 绘制圆角的弧
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
