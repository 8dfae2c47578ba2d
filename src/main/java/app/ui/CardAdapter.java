/*
 * Feeds a grid of card tiles from an array of card ids and can insert one animated free-spin tile
 * at a random slot. getCount adds that tile to the card count and records whether any cards exist.
 * getView maps each grid position back to a card index by skipping the spin tile. In shop mode it
 * binds the card image and price; in own-card mode it binds the card image and value. It also
 * attaches press and release scaling, and a tap lifted inside a tile reaches the
 * CardActionListener as a free-card, card-reveal or ad event. Card ids must be set before
 * setSpinMode, because the spin slot is drawn from the count those ids give.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fendefen.scratchfun_lasvegas.R;

import app.model.CardTable;
import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.scratch.ScratchPrizes;

public class CardAdapter extends ArrayAdapter {

    /**
     * Callbacks fire only when a tap is lifted inside a tile. cardSlotIndex already has the spin
     * tile skipped, and shouldMatch carries the adapter's own-card mode.
     */
    public interface CardActionListener {
        void onCardRevealed(int cardSlotIndex, boolean shouldMatch);

        void onFreeCardTapped();

        void onAdTapped();
    }

    /**
     * These view fields are reassigned on every getView call, so they only refer to the most
     * recently bound tile.
     */
    RelativeLayout cardContent;

    ImageView cardImage;
    ImageView cardPrice;

    RelativeLayout ownCardContent;

    ImageView ownCardImage;
    TextView ownCardAttr;

    RelativeLayout adContent;
    ImageView adImage;
    RelativeLayout adContent2;
    ImageView adImage2;

    private int[] cardIds;
    private int[] cardValues;

    private boolean showOwnCard;
    /**
     * Set only as a side effect of getCount. In own-card mode, getView reads it to decide whether
     * a card is bound at all.
     */
    private boolean hasCards;

    private boolean spinActive;

    /**
     * Grid position of the spin tile. It is set by setSpinMode and only matters while spinActive
     * is true.
     */
    private int spinIndex;

    private boolean christmas = false;

    private final Animation pressAnimation = new ScaleAnimation(
            1.0f, 0.9f, // Scale x
            1.0f, 0.9f, // Scale y
            Animation.RELATIVE_TO_SELF, 0.5f, // Relative center x
            Animation.RELATIVE_TO_SELF, 0.5f); // Relative center y


    private final Animation releaseAnimation = new ScaleAnimation(
            0.9f, 1.0f, // Scale x
            0.9f, 1.0f, // Scale y
            Animation.RELATIVE_TO_SELF, 0.5f, // Relative center x
            Animation.RELATIVE_TO_SELF, 0.5f); // Relative center y

    private CardActionListener actionListener;

    private Context context;

    public CardAdapter(Context context, boolean christmas) {
        super(context, 0);

        this.context = context;
        this.christmas = christmas;

        // fillAfter keeps the 90% shrink in place while the finger is down. The release animation
        // has no fill, so the tile ends at full size.
        pressAnimation.setDuration(50);
        pressAnimation.setFillAfter(true);

        releaseAnimation.setDuration(50);

    }

    /**
     * getCount already includes the spin tile here, so nextInt always gets at least 1. The slot is
     * drawn from the first min(count, 4) positions and 0 is bumped to 1, so the tile never takes
     * the first slot unless it is the only one. With 3 cards (count 4) the result is 1, 2 or 3,
     * and 1 is twice as likely.
     */
    public void setSpinMode(boolean value) {
        spinActive = value;

        if( spinActive ) {
            int cardCount = getCount();
            if (cardCount > 4)
                cardCount = 4;

            spinIndex = GameState.random.nextInt(cardCount);
            if( spinIndex == 0 && cardCount > 1) {
                spinIndex = 1;
            }
        }
    }

    /**
     * Counts cardIds.length, plus one when the spin tile is active. With null ids, only the spin
     * tile (or nothing) is counted. For example, three ids with spin mode on give 4.
     */
    public int getCount() {
        int spinCards = spinActive ? 1 : 0;

        if (cardIds == null) {
            hasCards = false;
            return spinCards;
        }
        int cardCount = cardIds.length;
        if( cardCount > 0 ) {
            hasCards = true;
        } else {
            hasCards = false;
        }
        return cardCount + spinCards;
    }


    @Override
    public View getView(final int position, View view, ViewGroup container) {

        if (view == null) {
            // The cast requires the adapter's context to be an Activity. A recycled view is kept
            // and only rebound below, and attachToRoot false leaves adding the view to the grid
            // itself.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.gridview_card_snapshot, container, false);
        }

        cardContent = (RelativeLayout) view.findViewById(R.id.card_content);
        cardImage = (ImageView) view.findViewById(R.id.card_image);
        cardPrice = (ImageView) view.findViewById(R.id.card_price);
        ownCardContent = (RelativeLayout) view.findViewById(R.id.own_card_content);
        ownCardImage = (ImageView) view.findViewById(R.id.own_card_image);
        ownCardAttr = (TextView) view.findViewById(R.id.own_card_attr);

        // Both ad views share one listener and its touch state
        View.OnTouchListener adTouchListener = new View.OnTouchListener() {
            // bounds is the tile's rectangle in parent coordinates. It is captured on ACTION_DOWN,
            // or on the first move if no down was seen.
            private Rect bounds;
            private boolean inside = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                        v.startAnimation(releaseAnimation);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if( bounds == null ) {
                            bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }

                        // Event coordinates are relative to the view, so adding left and top moves
                        // them into the parent space that bounds uses. For example, a tile
                        // spanning left 100 to right 300 touched at x 250 tests 350, counts as
                        // outside, and the lift will not fire.
                        inside = bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        break;

                    case MotionEvent.ACTION_UP:
                        // The tap counts only if the last move stayed inside the tile. The release
                        // animation runs either way.
                        if( inside && actionListener != null) {
                            actionListener.onAdTapped();
                        }
                        v.startAnimation(releaseAnimation);
                        break;

                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(pressAnimation);
                        // Each new press resets inside, so dragging off during an earlier gesture
                        // cannot block this tap.
                        inside = true;
                        bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                }
                return true;
            }
        };
        adContent = (RelativeLayout) view.findViewById(R.id.ad_content);
        adImage = (ImageView) view.findViewById(R.id.ad_image);
        adContent.setOnTouchListener(adTouchListener);
        adContent2 = (RelativeLayout) view.findViewById(R.id.ad_content2);
        adImage2 = (ImageView) view.findViewById(R.id.ad_image2);
        adContent2.setOnTouchListener(adTouchListener);

        // Spin tile: shows the animated free-spin drawable in whichever of the two ad slots
        // matches own-card mode, and hides both card layouts.
        if( spinActive && spinIndex == position ) {

            final AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), christmas? R.drawable.spin_free_xmas_anim : R.drawable.spin_free_anim);

            if(showOwnCard) {
                adContent.setVisibility(View.GONE);
                adContent2.setVisibility(View.VISIBLE);
                adImage2.setImageDrawable(animation);
                // Posting with zero delay starts the animation on a later pass of the view's
                // message queue instead of inside getView.
                adImage2.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                animation.start();
                            }
                        },
                        0
                );
            } else {
                adContent.setVisibility(View.VISIBLE);
                adContent2.setVisibility(View.GONE);
                adImage.setImageDrawable(animation);
                adImage.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                animation.start();
                            }
                        },
                        0
                );
            }
            cardContent.setVisibility(View.GONE);
            ownCardContent.setVisibility(View.GONE);
        } else {

            // Positions after the spin tile shift down by one to index the card arrays. For
            // example, with spinIndex 1, position 3 reads card 2 and position 0 reads card 0.
            int cardPosition = position;
            if( spinActive && spinIndex < position) {
                cardPosition -= 1;
            }

            if (showOwnCard) {
                // Without cards the tile is left blank, with both layouts hidden.
                if( hasCards ) {
                    ownCardImage.setImageResource(CardTable.getCardImageMap().get(cardIds[cardPosition]));
                    ownCardAttr.setText(String.format(FormatStrings.cardValueFormat, cardValues[cardPosition]));
                    ownCardContent.setVisibility(View.VISIBLE);
                    cardContent.setVisibility(View.GONE);
                }
                else {
                    ownCardContent.setVisibility(View.GONE);
                    cardContent.setVisibility(View.GONE);
                }
            } else {
                // Shop mode reads cardIds without the hasCards check. The price drawable comes
                // from the card's price through ScratchPrizes.
                cardImage.setImageResource(CardTable.getCardImageMap().get(cardIds[cardPosition]));
                cardPrice.setImageResource(ScratchPrizes.getPriceDrawable(CardTable.getCardPriceMap().get(cardIds[cardPosition])));
                ownCardContent.setVisibility(View.GONE);
                cardContent.setVisibility(View.VISIBLE);
            }
            // Card tiles hide both ad slots, which a recycled spin tile may have left visible.
            adContent.setVisibility(View.GONE);
            adContent2.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind and captures this position, so a recycled view
        // reports the slot it now shows.
        view.setOnTouchListener(new View.OnTouchListener() {
            private Rect bounds;
            private boolean inside = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                        v.startAnimation(releaseAnimation);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if( bounds == null ) {
                            bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }

                        inside = bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        break;

                    case MotionEvent.ACTION_UP:
                        if( inside && actionListener != null) {
                            // Uses the same shift as binding: the spin tile reports
                            // onFreeCardTapped, later tiles report position minus one, and earlier
                            // tiles report their own position.
                            if( spinActive && spinIndex == position ) {
                                actionListener.onFreeCardTapped();
                            } else {
                                if( spinActive && spinIndex < position ) {
                                    actionListener.onCardRevealed(position - 1, showOwnCard);
                                } else {
                                    actionListener.onCardRevealed(position, showOwnCard);
                                }
                            }
                        }
                        v.startAnimation(releaseAnimation);
                        break;

                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(pressAnimation);
                        inside = true;
                        bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                }

                return true;
            }
        });

        return view;
    }

    /**
     * Sums cardValues, which must have been set. An empty array gives 0.
     */
    public int getTotalValue() {
        int cardCount = cardValues.length;
        int totalValue = 0;
        for(int i = 0; i < cardCount; i++ ) {
            totalValue += cardValues[i];
        }
        return totalValue;
    }

    public boolean isSpinActive() {
        return spinActive;
    }

    public int[] getCardIds() {
        return cardIds;
    }

    public void setActionListener(CardActionListener listener) {
        actionListener = listener;
    }

    /**
     * Set these before setSpinMode, since the spin slot is drawn from the count these ids give.
     */
    public void setCardIds(int[] cardIds) {
        this.cardIds = cardIds;
    }

    public void setShowOwnCard(boolean mustShow) { this.showOwnCard = mustShow; }

    public void setChristmas(boolean christmas) { this.christmas = christmas; }

    public void setCardValues(int[] values) { this.cardValues = values; }
}
