package sticker;

/** What a StickerIcon does while it is dragged and when it is let go; x and y are canvas pixels. */
public interface StickerIconEvent {
    default void onActionMove(StickerView view, float x, float y) {}

    void onActionUp(StickerView view);
}
