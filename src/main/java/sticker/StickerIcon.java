package sticker;

import android.graphics.drawable.Drawable;

/**
 * A round handle drawn at one corner of the current sticker (gravity 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom); touching it runs its iconEvent.
 */
public class StickerIcon {
    final Drawable drawable;
    final int gravity;
    private StickerIconEvent iconEvent;
    /** The radius, in canvas pixels. */
    private float iconSize = 30f;

    public StickerIcon(Drawable drawable, int gravity, String name) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public float getIconSize() {
        return iconSize;
    }

    public void setIconSize(float iconSize) {
        this.iconSize = iconSize;
    }
}
