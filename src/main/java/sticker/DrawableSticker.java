package sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An image sticker drawn at width x height and first shown at scale times that size; type and
 * name label it for the caller and do not change the drawing.
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;
    private final int width;
    private final int height;

    public DrawableSticker(Drawable drawable, String type, String name, int scale, int width, int height) {
        this.drawable = drawable;
        this.width = width;
        this.height = height;
        drawable.setBounds(0, 0, width, height);
        matrix.setScale(scale, scale, width / 2f, height / 2f);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.draw(canvas);
    }
}
