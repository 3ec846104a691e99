/*
 * Stickers live in canvas coordinates. onSizeChanged builds canvasToView to fit and centre the
 * canvas in the view; onDraw applies it, and onTouchEvent maps touches back through its inverse.
 * ACTION_DOWN either grabs an icon of the current sticker or picks the topmost sticker, and it
 * records a snapshot (downMatrix, downCenter, distance, angle). Drags and
 * zoomAndRotateCurrentSticker rebuild the matrix from that snapshot. Subclasses override
 * drawContent to add layers, which also renders without selection marks.
 */
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds stickers on a canvas of canvasWidth x canvasHeight pixels, drawn fitted and centred in
 * the view. A touch on a sticker selects and drags it; the current sticker gets a border and the
 * icons at its corners.
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerTouchUp(Sticker sticker);

        void onStickerSelected(Sticker sticker);

        void onStickerZoomed(Sticker sticker);

        void onStickerRotated(Sticker sticker);

        void onEmptyAreaTouched();
    }

    /** addSticker position: the sticker's centre on the canvas centre. */
    public static final int CENTER = 1;

    protected final int canvasWidth;
    protected final int canvasHeight;
    /**
     * This is identity until the first size change, so earlier drawing and touches treat canvas
     * pixels as view pixels.
     */
    private final Matrix canvasToView = new Matrix();
    /**
     * List order is draw order, with the last sticker on top.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showIcons;
    private boolean showBorder;
    private boolean locked;
    private boolean constrained;
    private Sticker currentSticker;
    /**
     * Copied from the sticker's own id in addSticker, so it is 0 unless the caller set one.
     */
    private int lastGeneratedStickerId;
    private StickerOperationListener onStickerOperationListener;

    private StickerIcon currentIcon;
    /**
     * Moves and zooms always restart from this snapshot instead of adding per-event deltas, so
     * error does not build up across events.
     */
    private final Matrix downMatrix = new Matrix();
    private float[] downCenter = new float[2];
    /**
     * The press point, plus its distance and angle from downCenter, all in canvas coordinates.
     */
    private float downX, downY, downDistance, downAngle;

    /**
     * The canvas size fixes every sticker's coordinate space. It must be positive for the fit
     * scale in onSizeChanged to be finite.
     */
    public StickerView(Context context, int canvasWidth, int canvasHeight) {
        super(context);
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
        iconPaint.setColor(Color.DKGRAY);
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * A locked view passes touches to View, so nothing can be selected or moved; drawing is
     * unchanged.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** A constrained sticker cannot be dragged with its centre off the canvas. */
    public boolean isConstrained() {
        return constrained;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /** The id of the sticker added last. */
    public int getLastGeneratedStickerId() {
        return lastGeneratedStickerId;
    }

    public void setOnStickerOperationListener(StickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    public void addSticker(Sticker sticker) {
        addSticker(sticker, CENTER);
    }

    /** CENTER places the sticker in the middle of the canvas; other positions keep its matrix. */
    public void addSticker(Sticker sticker, int position) {
        // Shifts the sticker by the gap between its mapped centre and the canvas centre. For
        // example, a 1000x800 canvas and a centre at (100, 50) give a shift of (400, 350).
        if (position == CENTER) {
            float[] center = sticker.getCenter();
            sticker.matrix.postTranslate(canvasWidth / 2f - center[0], canvasHeight / 2f - center[1]);
        }
        stickers.add(sticker);
        currentSticker = sticker;
        lastGeneratedStickerId = sticker.getId();
        if (onStickerOperationListener != null) onStickerOperationListener.onStickerAdded(sticker);
        invalidate();
    }

    public void removeCurrentSticker() {
        Sticker sticker = currentSticker;
        if (sticker == null) return;
        stickers.remove(sticker);
        // currentSticker is cleared before the listener runs, so the listener sees no current
        // sticker.
        currentSticker = null;
        if (onStickerOperationListener != null) onStickerOperationListener.onStickerDeleted(sticker);
        invalidate();
    }

    /** Scales and turns the current sticker around its centre as the touch moves to (x, y). */
    void zoomAndRotateCurrentSticker(float x, float y) {
        // A downDistance of 0 means the press was exactly on the centre, where the scale ratio has
        // no meaning; in that case nothing changes.
        if (currentSticker == null || downDistance == 0) return;
        // Scale is the ratio of the current distance to the distance at press; for example, 50
        // then 75 gives 1.5. The angle is the change in direction, in degrees.
        float scale = distance(downCenter, x, y) / downDistance;
        float angle = angle(downCenter, x, y) - downAngle;
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, downCenter[0], downCenter[1]);
        currentSticker.matrix.postRotate(angle, downCenter[0], downCenter[1]);
    }

    /**
     * Both callbacks fire for one gesture, whichever of zoom or rotate actually changed.
     */
    void onZoomAndRotateFinished() {
        if (currentSticker == null || onStickerOperationListener == null) return;
        onStickerOperationListener.onStickerZoomed(currentSticker);
        onStickerOperationListener.onStickerRotated(currentSticker);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Taking the smaller ratio keeps the whole canvas visible. For example, a 1000x500 canvas
        // in a 500x500 view gives 0.5, and the vertical offset (500-250)/2 = 125 centres it.
        float scale = Math.min(w / (float) canvasWidth, h / (float) canvasHeight);
        canvasToView.setScale(scale, scale);
        canvasToView.postTranslate((w - canvasWidth * scale) / 2f, (h - canvasHeight * scale) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(canvasToView);
        drawContent(canvas);
        // Marks are skipped if the current sticker is no longer in the list.
        if (currentSticker != null && stickers.contains(currentSticker)) {
            float[] c = currentSticker.getCorners();
            if (showBorder) {
                // The outline is drawn as four segments: left-top, right-top, right-bottom,
                // left-bottom, then back to left-top. These are mapped corners, so the outline
                // follows rotation.
                canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                        c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
            }
            if (showIcons) {
                for (StickerIcon icon : icons) {
                    // gravity indexes a corner pair from getCorners, so it must be 0 to 3. The
                    // radius is in canvas pixels and scales with the fit.
                    float x = c[icon.gravity * 2], y = c[icon.gravity * 2 + 1], r = icon.getIconSize();
                    canvas.drawCircle(x, y, r, iconPaint);
                    if (icon.drawable != null) {
                        icon.drawable.setBounds((int) (x - r), (int) (y - r), (int) (x + r), (int) (y + r));
                        icon.drawable.draw(canvas);
                    }
                }
            }
        }
        canvas.restore();
    }

    /** Everything but the selection marks, in canvas coordinates. */
    protected void drawContent(Canvas canvas) {
        for (Sticker sticker : stickers) sticker.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return super.onTouchEvent(event);
        // Touches arrive in view pixels. Mapping through the inverse of canvasToView puts them in
        // the stickers' canvas coordinates.
        Matrix viewToCanvas = new Matrix();
        canvasToView.invert(viewToCanvas);
        float[] point = {event.getX(), event.getY()};
        viewToCanvas.mapPoints(point);
        float x = point[0], y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // An icon of the current sticker takes priority. The touch reselects only when no
                // icon is hit, so the sticker stays current while its handle is used.
                currentIcon = findIcon(x, y);
                if (currentIcon == null) {
                    currentSticker = findSticker(x, y);
                    if (onStickerOperationListener != null) {
                        if (currentSticker == null) onStickerOperationListener.onEmptyAreaTouched();
                        else onStickerOperationListener.onStickerSelected(currentSticker);
                    }
                }
                // The snapshot is also taken when an icon is grabbed, so an icon event can rebuild
                // the matrix from it.
                if (currentSticker != null) {
                    downMatrix.set(currentSticker.matrix);
                    downCenter = currentSticker.getCenter();
                    downDistance = distance(downCenter, x, y);
                    downAngle = angle(downCenter, x, y);
                }
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // While an icon is held, its event handles the move and the sticker is not
                // dragged. An icon without an event does nothing.
                if (currentIcon != null && currentIcon.getIconEvent() != null) {
                    currentIcon.getIconEvent().onActionMove(this, x, y);
                } else if (currentIcon == null && currentSticker != null) {
                    currentSticker.matrix.set(downMatrix);
                    // The translation is the total offset since the press, applied to the
                    // snapshot.
                    currentSticker.matrix.postTranslate(x - downX, y - downY);
                    // Pulls the centre back inside the canvas. For example, on a 1000-wide canvas
                    // a centre at x 1040 is shifted by -40.
                    if (constrained) {
                        float[] c = currentSticker.getCenter();
                        currentSticker.matrix.postTranslate(
                                Math.max(0, Math.min(canvasWidth, c[0])) - c[0],
                                Math.max(0, Math.min(canvasHeight, c[1])) - c[1]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    // The event runs before currentIcon is cleared; DeleteIconEvent removes the
                    // sticker at this point.
                    if (currentIcon.getIconEvent() != null) currentIcon.getIconEvent().onActionUp(this);
                    currentIcon = null;
                } else if (currentSticker != null && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerTouchUp(currentSticker);
                }
                break;
        }
        // Every event triggers a redraw and is consumed, so this view receives the whole gesture.
        invalidate();
        return true;
    }

    private StickerIcon findIcon(float x, float y) {
        // Icons can be hit only under the same conditions that onDraw uses to draw them.
        if (!showIcons || currentSticker == null || !stickers.contains(currentSticker)) return null;
        float[] c = currentSticker.getCorners();
        for (StickerIcon icon : icons) {
            float[] corner = {c[icon.gravity * 2], c[icon.gravity * 2 + 1]};
            // The hit area is 1.5 times the drawn radius; with the default 30, a touch within 45
            // canvas pixels counts. Icons are tried in list order, so the first match wins where
            // areas overlap.
            if (distance(corner, x, y) <= icon.getIconSize() * 1.5f) return icon;
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        // Searching from the end of the list picks the topmost sticker under the point.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    private static float distance(float[] from, float x, float y) {
        return (float) Math.hypot(x - from[0], y - from[1]);
    }

    private static float angle(float[] from, float x, float y) {
        // Returns degrees in (-180, 180]. Canvas y points down, so a growing angle turns
        // clockwise, the same direction as postRotate.
        return (float) Math.toDegrees(Math.atan2(y - from[1], x - from[0]));
    }
}
