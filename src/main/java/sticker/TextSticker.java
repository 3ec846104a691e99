package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text sticker: the text is laid out at the maximum text size, at most 80% of the screen wide,
 * and with wrap content the sticker is as wide as its longest line.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int maxWidth;
    private String text = "";
    private String textColorHex = "#FFFFFF";
    private int alpha = 255;
    private float shadowRadius;
    private int shadowColor = Color.BLACK;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private boolean wrapContent;
    private StaticLayout layout;

    public TextSticker(Context context) {
        maxWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                context.getResources().getDisplayMetrics()));
        resizeText(false);
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    /** fontName names the typeface's asset file; the typeface alone is drawn. */
    public TextSticker setTypeface(Typeface typeface, String fontName) {
        paint.setTypeface(typeface);
        return this;
    }

    public TextSticker setTextColor(String hex) {
        textColorHex = hex;
        return this;
    }

    public String getTextColorHex() {
        return textColorHex;
    }

    /** The radius is in pixels; the shadow falls half a radius right and down. */
    public TextSticker setShadow(int radius, int color) {
        shadowRadius = radius;
        shadowColor = color;
        return this;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    /** 1 left, 2 centre, 3 right. */
    public TextSticker setAlignment(int alignment) {
        this.alignment = alignment == 2 ? Layout.Alignment.ALIGN_CENTER
                : alignment == 3 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
        return this;
    }

    /** 0..255 */
    public TextSticker setOpacity(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public int getAlpha() {
        return alpha;
    }

    /** The text is drawn at this size, in pixels. */
    public TextSticker setMaxTextSize(Context context, float sizePx) {
        paint.setTextSize(sizePx);
        return this;
    }

    public TextSticker setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
        return this;
    }

    /** Lays the text out again after a change; keepWidth keeps the sticker's current width. */
    public TextSticker resizeText(boolean keepWidth) {
        int width = keepWidth && layout != null ? layout.getWidth() : maxWidth;
        if (wrapContent && !keepWidth) {
            width = 1;
            for (String line : text.split("\n")) {
                width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
            }
            width = Math.min(width, maxWidth);
        }
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(alignment).build();
        return this;
    }

    @Override
    public int getWidth() {
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        paint.setColor(Color.parseColor(textColorHex));
        paint.setAlpha(alpha);
        if (shadowRadius > 0) {
            paint.setShadowLayer(shadowRadius, shadowRadius / 2, shadowRadius / 2, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        layout.draw(canvas);
    }
}
