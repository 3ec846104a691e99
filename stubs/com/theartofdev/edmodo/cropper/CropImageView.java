// Stand-in for the image-cropping view of com.theartofdev.edmodo.cropper (not served by any
// registry): the picture fitted into the view with a crop window the person moves (drag inside)
// and sizes (drag a corner), kept inside the picture and, when fixed, at the set aspect ratio.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean fixedAspectRatio;
    /** The crop window in bitmap pixels. */
    private final RectF window = new RectF();
    private final Matrix toView = new Matrix();
    private final Paint shade = new Paint();
    private final Paint frame = new Paint();
    private float lastX;
    private float lastY;
    private int corner = -1; // -1 none, 0..3 = left-top, right-top, right-bottom, left-bottom, 4 = move

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        fixedAspectRatio = true;
        resetWindow();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetWindow();
    }

    /** The part of the picture inside the crop window, at the picture's own resolution. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        int left = Math.round(window.left), top = Math.round(window.top);
        int width = Math.min(Math.round(window.width()), bitmap.getWidth() - left);
        int height = Math.min(Math.round(window.height()), bitmap.getHeight() - top);
        if (fixedAspectRatio && aspectX == aspectY) width = height = Math.min(width, height);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** The largest window of the set ratio (or the whole picture) centred in the picture. */
    private void resetWindow() {
        // The window fills the whole picture (or the largest fitted rectangle) edge to edge,
        // whereas the library by default insets its first window from the picture's edges.
        if (bitmap == null) return;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (fixedAspectRatio) {
            float ratio = (float) aspectX / aspectY;
            if (w / h > ratio) w = h * ratio; else h = w / ratio;
        }
        window.set((bitmap.getWidth() - w) / 2f, (bitmap.getHeight() - h) / 2f,
                (bitmap.getWidth() + w) / 2f, (bitmap.getHeight() + h) / 2f);
    }

    private float scale() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float s = scale();
        toView.setScale(s, s);
        toView.postTranslate((getWidth() - bitmap.getWidth() * s) / 2f, (getHeight() - bitmap.getHeight() * s) / 2f);
        canvas.drawBitmap(bitmap, toView, null);
        RectF picture = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF crop = new RectF(window);
        toView.mapRect(picture);
        toView.mapRect(crop);
        // Only a shade and a plain frame are drawn; the library also draws heavier corner marks.
        canvas.drawRect(picture.left, picture.top, picture.right, crop.top, shade);
        canvas.drawRect(picture.left, crop.bottom, picture.right, picture.bottom, shade);
        canvas.drawRect(picture.left, crop.top, crop.left, crop.bottom, shade);
        canvas.drawRect(crop.right, crop.top, picture.right, crop.bottom, shade);
        canvas.drawRect(crop, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float s = scale();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = {event.getX(), event.getY()};
                Matrix toBitmap = new Matrix();
                toView.invert(toBitmap);
                toBitmap.mapPoints(p);
                float reach = 24 * getResources().getDisplayMetrics().density / s;
                float[][] corners = {{window.left, window.top}, {window.right, window.top},
                        {window.right, window.bottom}, {window.left, window.bottom}};
                corner = -1;
                // Only corners and the inside are grabbed here; the library also lets each edge be
                // dragged on its own.
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(p[0] - corners[i][0]) < reach && Math.abs(p[1] - corners[i][1]) < reach) corner = i;
                }
                if (corner < 0 && window.contains(p[0], p[1])) corner = 4;
                lastX = event.getX();
                lastY = event.getY();
                return corner >= 0;
            case MotionEvent.ACTION_MOVE:
                float dx = (event.getX() - lastX) / s, dy = (event.getY() - lastY) / s;
                lastX = event.getX();
                lastY = event.getY();
                if (corner == 4) move(dx, dy); else if (corner >= 0) resize(dx, dy);
                invalidate();
                return true;
            default:
                corner = -1;
                return true;
        }
    }

    private void move(float dx, float dy) {
        dx = Math.max(-window.left, Math.min(dx, bitmap.getWidth() - window.right));
        dy = Math.max(-window.top, Math.min(dy, bitmap.getHeight() - window.bottom));
        window.offset(dx, dy);
    }

    /** Moves the dragged corner while the opposite one stays put. */
    private void resize(float dx, float dy) {
        boolean left = corner == 0 || corner == 3, top = corner == 0 || corner == 1;
        float anchorX = left ? window.right : window.left, anchorY = top ? window.bottom : window.top;
        // A window can shrink to one bitmap pixel here, while the library keeps a minimum window
        // size.
        float w = Math.max(1, (left ? window.width() - dx : window.width() + dx));
        float h = Math.max(1, (top ? window.height() - dy : window.height() + dy));
        float maxW = left ? anchorX : bitmap.getWidth() - anchorX;
        float maxH = top ? anchorY : bitmap.getHeight() - anchorY;
        w = Math.min(w, maxW);
        h = Math.min(h, maxH);
        if (fixedAspectRatio) {
            float ratio = (float) aspectX / aspectY;
            if (w / h > ratio) w = h * ratio; else h = w / ratio;
        }
        window.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
                left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }
}
