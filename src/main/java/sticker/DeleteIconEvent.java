/*
 * An icon action that deletes the current sticker when the touch lifts.
 */
package sticker;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view) {
        view.removeCurrentSticker();
    }
}
