/*
 * Draws a dealt card under a view-sized cover bitmap and erases that cover with a CLEAR brush
 * along touch strokes or shakes, so the card below shows through. init decodes the art, and
 * setCard stores the card along with the scale it was built at. layoutCard runs again on each size
 * change: it fits the art into cardRect and sets ScreenScale.scale for the next card. onDraw
 * always paints the card, then the cover unless revealed, then the coin under a scratching finger.
 * reset restores the cover for another play.
 */
package com.fendefen.scratchfun_lasvegas.cardview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import app.model.CardResult;
import app.model.TrackData;
import app.scratch.GameState;
import app.ui.AppSettings;
import app.ui.ScratchPoint;
import app.ui.ScreenScale;

/**
 * The scratch card: the dealt card (its art, then each track's texts and symbol images, marks on
 * the winning items and lines) under a cover that the finger, or a shake of the phone, scratches
 * away. The card's items are laid out in units of its reference width; ScreenScale.scale is set
 * here from the view's real size so that later cards are built in pixels of this view.
 */
public class GuaGuaCardBase extends View implements SensorEventListener {
    /**
     * Told once per play when scratching starts, then of each finger move in view pixels; shakes
     * send only the start.
     */
    public interface CardCallback {
        void onScratchStart();

        void onScratchMove(int x, int y);
    }

    private CardCallback callback;
    private Bitmap cardImage, coverImage, coin;
    /**
     * The brush radius in card units. The stroke width is 2 * brushUnits * cardRect.width() /
     * refWidth, so 20 units on a 540 px card with refWidth 360 give 60 px.
     */
    private int brushUnits;
    private CardResult card;
    /**
     * Starts at 1, and setCard keeps it at least 1, because layout and the brush divide by it.
     */
    private int refWidth = 1;
    /**
     * The ScreenScale.scale the current card's coordinates were built at; drawing rescales from it
     * to the present card size.
     */
    private float builtScale = 1f;
    /**
     * scratched means onScratchStart has been sent this play. scratching means a finger is down,
     * which also shows the coin.
     */
    private boolean lucky, revealed, scratched, playable = true, scratching, landscape;
    /**
     * As large as the view, not the card. The cover art is drawn into its cardRect, so onDraw
     * places the layer at 0, 0.
     */
    private Bitmap coverLayer;
    private Canvas coverCanvas;
    private final RectF cardRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Bitmaps are drawn opaque, whatever colour the last label left on paint. */
    private final Paint art = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint erase = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Bitmap> symbols = new SparseArray<>();
    private float lastX, lastY;

    public GuaGuaCardBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR makes every pixel under the stroke transparent; round caps and joins keep the
        // stroke ends and bends smooth.
        erase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erase.setStyle(Paint.Style.STROKE);
        erase.setStrokeCap(Paint.Cap.ROUND);
        erase.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setCallBack(CardCallback callback) {
        this.callback = callback;
    }

    /** The cover art, the card art, the coin under the finger, and the brush radius in card units. */
    public void init(int coverRes, int cardRes, int coinRes, boolean flag, int brushUnits) {
        coverImage = BitmapFactory.decodeResource(getResources(), coverRes);
        cardImage = BitmapFactory.decodeResource(getResources(), cardRes);
        coin = BitmapFactory.decodeResource(getResources(), coinRes);
        this.brushUnits = brushUnits;
        layoutCard();
    }

    /**
     * A new card, built at the current ScreenScale.scale in units where its reference width is
     * refWidth. A lucky card (ticket, tip) marks its winning items even without the auto-mark
     * setting.
     */
    public void setCard(CardResult card, float symbols, float prizes, int refWidth, boolean lucky) {
        this.card = card;
        this.refWidth = Math.max(1, refWidth);
        this.lucky = lucky;
        // Captured before layoutCard, which may then change ScreenScale.scale for this view under
        // the new refWidth.
        builtScale = ScreenScale.scale;
        layoutCard();
        invalidate();
    }

    /** Covers the card again for a new play. */
    public void reset() {
        revealed = false;
        scratched = false;
        scratching = false;
        drawCover();
        invalidate();
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void stopScratch() {
        scratching = false;
        invalidate();
    }

    public void revealAll() {
        revealed = true;
        if (coverLayer != null) {
            coverLayer.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    public void setIsLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** The card as revealed, for sharing; null before the view has a size. */
    public Bitmap getPrizeBackground() {
        if (cardRect.width() < 1 || cardRect.height() < 1) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap((int) cardRect.width(), (int) cardRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Moves the card to the bitmap's origin. The copy is always marked and never covered.
        canvas.translate(-cardRect.left, -cardRect.top);
        drawCard(canvas, true);
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCard();
    }

    /** Fits the card art in the view and scales later cards to it. */
    private void layoutCard() {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0 || cardImage == null) {
            return;
        }
        float fit = Math.min(w / (float) cardImage.getWidth(), h / (float) cardImage.getHeight());
        float cw = cardImage.getWidth() * fit, ch = cardImage.getHeight() * fit;
        cardRect.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        // Example: a 540 px wide card with refWidth 360 gives 1.5 pixels per card unit.
        ScreenScale.scale = cw / refWidth;
        // The layer is rebuilt, and the cover redrawn whole, only when the view size changes;
        // otherwise the scratches made so far stay.
        if (coverLayer == null || coverLayer.getWidth() != w || coverLayer.getHeight() != h) {
            coverLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(coverLayer);
            drawCover();
        }
    }

    private void drawCover() {
        // There is no layer before the first sized layout; layoutCard draws the cover once it
        // makes one.
        if (coverLayer == null) {
            return;
        }
        coverLayer.eraseColor(Color.TRANSPARENT);
        if (!revealed && coverImage != null) {
            coverCanvas.drawBitmap(coverImage, null, cardRect, art);
        }
    }

    private void drawCard(Canvas canvas, boolean marked) {
        if (cardImage == null) {
            return;
        }
        if (card != null && card.backgroundColor != 0) {
            paint.setColor(card.backgroundColor);
            canvas.drawRect(cardRect, paint);
        }
        canvas.drawBitmap(cardImage, null, cardRect, art);
        if (card == null) {
            return;
        }
        canvas.save();
        canvas.translate(cardRect.left, cardRect.top);
        // Maps built pixels onto the present card. Example: built at 1.5 with refWidth 360, a card
        // now 720 px wide gives k = 720 / 540, about 1.33. k is 1 when nothing has changed.
        float k = cardRect.width() / (refWidth * builtScale);
        canvas.scale(k, k);
        Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
        mark.setStyle(Paint.Style.STROKE);
        mark.setColor(0xFFE53935);
        mark.setStrokeWidth(3 * builtScale);
        // Symbols first, then the labels over them, so that no symbol hides a number.
        for (int pass = 0; pass < 2; pass++) {
            for (TrackData t : card.tracks) {
                if ((t.labels != null) != (pass == 1)) {
                    continue;
                }
                int n = t.labels != null ? t.labels.length : t.indices.length;
                for (int i = 0; i < n; i++) {
                    // Clamped lookups let a track give one position, colour or size for all its
                    // items. scales is not clamped, so it needs one entry per label.
                    float x = t.xPositions[Math.min(i, t.xPositions.length - 1)];
                    float y = t.yPositions[Math.min(i, t.yPositions.length - 1)];
                    RectF box;
                    if (t.labels != null) {
                        paint.setColor(t.colors[Math.min(i, t.colors.length - 1)]);
                        paint.setTextSize(t.textSizes[Math.min(i, t.textSizes.length - 1)] * t.scales[i]);
                        // The width is in built pixels, as is the clamp's card width refWidth *
                        // builtScale. On a 540-wide card, an 80-wide label at x 500 moves to 460.
                        float width = paint.measureText(t.labels[i]);
                        // A label that would run past the card's right edge ends on it.
                        x = Math.min(x, refWidth * builtScale - width);
                        canvas.drawText(t.labels[i], x, y, paint);
                        // ascent is negative, so the box runs from the top of the text to below
                        // its baseline.
                        box = new RectF(x, y + paint.ascent(), x + width, y + paint.descent());
                    } else {
                        // A symbol's point is its top left corner.
                        Bitmap symbol = symbol(t.indices[i]);
                        box = new RectF(x, y, x + symbol.getWidth() * builtScale, y + symbol.getHeight() * builtScale);
                        canvas.drawBitmap(symbol, null, box, art);
                    }
                    // Only active tracks get rings, each oval fitted to its item's box.
                    if (t.active && marked) {
                        canvas.drawOval(box, mark);
                    }
                }
            }
        }
        if (marked) {
            for (Path p : card.paths) {
                canvas.drawPath(p, mark);
            }
            for (ScratchPoint p : card.points) {
                if (p.visible) {
                    // The circles have a radius of 12 card units, scaled like the stroke width.
                    canvas.drawCircle(p.x, p.y, 12 * builtScale, mark);
                }
            }
        }
        canvas.restore();
    }

    private Bitmap symbol(int res) {
        Bitmap b = symbols.get(res);
        if (b == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false keeps the file's own pixel size whatever the display density, so
            // symbol sizes are in card units and only builtScale scales them.
            options.inScaled = false;
            b = BitmapFactory.decodeResource(getResources(), res, options);
            // Each resource is decoded once and kept in this cache.
            symbols.put(res, b);
        }
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rings show when the card is revealed, for lucky cards, or with auto-mark on, even while
        // the cover still hides the items.
        drawCard(canvas, revealed || lucky || AppSettings.autoMarkOn);
        if (coverLayer != null && !revealed) {
            canvas.drawBitmap(coverLayer, 0, 0, null);
        }
        if (scratching && coin != null) {
            canvas.drawBitmap(coin, lastX - coin.getWidth() / 2f, lastY - coin.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!playable || revealed || coverLayer == null) {
            // Returning false declines the gesture, so none of its later events arrive here.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onScratchStart fires only on the first touch of a play; reset clears scratched.
                if (!scratched) {
                    scratched = true;
                    if (callback != null) {
                        callback.onScratchStart();
                    }
                }
                scratching = true;
                // A zero-length stroke with round caps clears a dot where the finger lands.
                scratchLine(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (scratching) {
                    scratchLine(lastX, lastY, x, y);
                    if (callback != null) {
                        callback.onScratchMove((int) x, (int) y);
                    }
                }
                break;
            // Up, cancel and any other action, such as a second finger, end the stroke. Moves are
            // then ignored until the next down.
            default:
                scratching = false;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void scratchLine(float x0, float y0, float x1, float y1) {
        erase.setStrokeWidth(2 * brushUnits * cardRect.width() / refWidth);
        coverCanvas.drawLine(x0, y0, x1, y1, erase);
    }

    /** The scratch effect: a hard shake scratches a stroke across the card, along the shake. */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Landscape swaps the first two axes so x and y follow the screen.
        float ax = event.values[landscape ? 1 : 0], ay = event.values[landscape ? 0 : 1];
        // Example: readings of 12 and 9 have a magnitude of exactly 15, which passes; anything
        // weaker is ignored.
        if (!playable || revealed || coverLayer == null || Math.hypot(ax, ay) < 15) {
            return;
        }
        float x = cardRect.left + GameState.random.nextFloat() * cardRect.width();
        float y = cardRect.top + GameState.random.nextFloat() * cardRect.height();
        // Unlike touch, a shake reports the start but never a move.
        if (!scratched && callback != null) {
            callback.onScratchStart();
        }
        scratched = true;
        // The stroke starts at a random point on the card and runs 5 times the reading, so 12 and
        // 9 give 60 px across and 45 px down.
        scratchLine(x, y, x + ax * 5, y + ay * 5);
        invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
