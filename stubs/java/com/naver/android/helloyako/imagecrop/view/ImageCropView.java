// Small working replacement for the image-crop view library (not served): shows a picture file
// with a crop frame of the set aspect ratio, which a drag moves over the picture; the frame is the
// largest one that fits, centred until moved.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Keeps the decoded picture and a frame shift in picture pixels. frame() takes the largest
 * rectangle of the set ratio, centres it, adds the drag shift and clamps it inside the picture;
 * drawing and cropping both use it. A drag is scaled by picture width over view width, and
 * isChangingScale is fixed at false.
 */
public class ImageCropView extends ImageView {
    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private int ratioX = 1, ratioY = 1;
    // Shift of the frame from the centre, in picture pixels; saved is where a reset goes back to.
    private float shiftX, shiftY, savedX, savedY, lastX, lastY;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    public void setImageFilePath(String path) {
        bitmap = BitmapFactory.decodeFile(path);
        setImageBitmap(bitmap);
        savedX = savedY = 0;
        resetDisplay();
    }

    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        invalidate();
    }

    public boolean isChangingScale() {
        return false;
    }

    public Bitmap getViewBitmap() {
        return bitmap;
    }

    public void saveState() {
        savedX = shiftX;
        savedY = shiftY;
    }

    public void resetDisplay() {
        shiftX = savedX;
        shiftY = savedY;
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        Rect frame = frame();
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    private Rect frame() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cw = w, ch = (int) ((long) w * ratioY / ratioX);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * ratioX / ratioY);
        }
        int left = (int) Math.max(0, Math.min(w - cw, (w - cw) / 2f + shiftX));
        int top = (int) Math.max(0, Math.min(h - ch, (h - ch) / 2f + shiftY));
        return new Rect(left, top, left + Math.max(cw, 1), top + Math.max(ch, 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float scale = (float) bitmap.getWidth() / Math.max(getWidth(), 1);
            shiftX += (event.getX() - lastX) * scale;
            shiftY += (event.getY() - lastY) * scale;
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF frame = new RectF(frame());
        getImageMatrix().mapRect(frame);
        canvas.drawRect(frame, framePaint);
    }
}
