package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * A StickerView over a picture: the picture (through the filter, if any) fills the canvas
 * centre-cropped, then come the stickers, the overlay and the frame, both stretched to the canvas.
 */
public class PhotoStickerView extends StickerView {
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private Bitmap filtered;
    private Filter filter;
    private Drawable frame;
    private Drawable overlay;

    public PhotoStickerView(Context context, int canvasWidth, int canvasHeight) {
        super(context, canvasWidth, canvasHeight);
    }

    /** Takes effect on refresh(). */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFrame(Drawable frame) {
        this.frame = frame;
        invalidate();
    }

    public void setOverlay(Drawable overlay) {
        this.overlay = overlay;
        invalidate();
    }

    /** null shows the picture as it is. */
    public void setFilter(Filter filter) {
        this.filter = filter;
        refresh();
    }

    /** Runs the filter over the picture again and redraws. */
    public void refresh() {
        if (filtered != null) filtered.recycle();
        filtered = bitmap != null && filter != null ? filter.processFilter(bitmap) : null;
        invalidate();
    }

    /** The picture with everything on it, at width x height pixels. */
    public Bitmap createBitmap(int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(width / (float) canvasWidth, height / (float) canvasHeight);
        drawContent(canvas);
        return result;
    }

    public void release() {
        getStickers().clear();
        if (filtered != null) filtered.recycle();
        if (bitmap != null) bitmap.recycle();
        filtered = null;
        bitmap = null;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        Bitmap picture = filtered != null ? filtered : bitmap;
        if (picture != null) {
            float scale = Math.max(canvasWidth / (float) picture.getWidth(), canvasHeight / (float) picture.getHeight());
            int w = Math.round(canvasWidth / scale), h = Math.round(canvasHeight / scale);
            int left = (picture.getWidth() - w) / 2, top = (picture.getHeight() - h) / 2;
            canvas.drawBitmap(picture, new Rect(left, top, left + w, top + h),
                    new Rect(0, 0, canvasWidth, canvasHeight), bitmapPaint);
        }
        super.drawContent(canvas);
        for (Drawable layer : new Drawable[]{overlay, frame}) {
            if (layer != null) {
                layer.setBounds(0, 0, canvasWidth, canvasHeight);
                layer.draw(canvas);
            }
        }
    }
}
