package sticker;

/** Dragging the icon scales and turns the current sticker around its centre. */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, float x, float y) {
        view.zoomAndRotateCurrentSticker(x, y);
    }

    @Override
    public void onActionUp(StickerView view) {
        view.onZoomAndRotateFinished();
    }
}
