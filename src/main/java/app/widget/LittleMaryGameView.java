/*
 * Drives a twelve-cell ring board on which a highlight steps from cell to cell, first speeding up,
 * then running fast, then slowing to a stop on a prize. A start press asks the callback for
 * permission. startSpin then builds a per-tick delay table from frameDelays and posts spinTask,
 * which lights the next cell on each tick, mirrors that cell's image and text into the prize area
 * and reschedules itself on the view's Handler. When the ticks run out, it plays the win sound,
 * bounces the final cell, keeps that cell as the next starting point and reports it through
 * onSpinFinished. setItems must supply exactly twelve entries for the cells to show data.
 */
package app.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;
import com.fendefen.scratchfun_lasvegas.widget.LittleMaryGameItemView;

import app.scratch.GameState;

import app.ui.AppSettings;

public class LittleMaryGameView extends RelativeLayout {
    /**
     * Delay template in milliseconds for 25 ticks: it shortens from 200 down to a single 20 ms
     * entry, then lengthens back to a one-second final pause. The lone 20 is the slot that
     * startSpin widens so longer spins stay fast in the middle. No other entry may equal 20, or it
     * would be expanded too and overrun the table.
     */
    private static int[] frameDelays = new int[]{200, 170, 140, 120,
            100, 80, 60, 40, 20, 40, 60, 80, 100, 120, 140, 170, 200, 250,
            300, 320, 350, 360, 400, 500, 1000};

    /**
     * The ring cells in visiting order: data index i in setItems and position i in spinTask both
     * refer to item(i+1).
     */
    private LittleMaryGameItemView item1;
    private LittleMaryGameItemView item2;
    private LittleMaryGameItemView item3;
    private LittleMaryGameItemView item4;
    private LittleMaryGameItemView item5;
    private LittleMaryGameItemView item6;
    private LittleMaryGameItemView item7;
    private LittleMaryGameItemView item8;
    private LittleMaryGameItemView item9;
    private LittleMaryGameItemView item10;
    private LittleMaryGameItemView item11;
    private LittleMaryGameItemView item12;
    /**
     * Prize area that copies the currently lit cell on each tick; it is made visible when a start
     * is allowed.
     */
    private ImageView prizeImage;
    private TextView prizeText;

    private Button startButton;
    private Button leaveButton;
    /**
     * Recorded by setItems and passed by the start button as the tick count, so a larger value
     * gives a longer spin.
     */
    private int currentBet;
    private int type;
    /**
     * Pulse played on the cell where a spin stops; it is built once in initViews and reused for
     * every spin.
     */
    private AnimationSet bounceAnimation;
    private int tickSoundId;
    private int winSoundId;
    private Context context = null;
    /**
     * Cell where the previous spin stopped. The next spin counts from here, so consecutive spins
     * carry on around the ring instead of restarting at cell 0.
     */
    private int basePosition = 0;
    private int stepCount;
    /**
     * Index of the next tick to run; it is reset to 0 only when a spin ends.
     */
    private int stepIndex;
    private int[] stepDelays;
    /**
     * Cell index 0–11 lit by the latest tick; after a spin it is the result handed to
     * onSpinFinished and onLeave.
     */
    private int position = 0;
    private Handler handler;
    private LittleMaryCallback callback;
    private boolean replayable;
    private RelativeLayout background;


    /**
     * The Handler is bound to the constructing thread's Looper, so spinTask runs on that thread
     * and the view should be built on the UI thread. Both sound ids are loaded up front and played
     * later only if GameState's pool is loaded and sound is on.
     */
    public LittleMaryGameView(Context context) {
        super(context);
        this.context = context;
        handler = new Handler();
        initViews(context);
        tickSoundId = GameState.loadSound(context, R.raw.don);
        winSoundId = GameState.loadSound(context, R.raw.win_big);

    }

    /**
     * Looks up the twelve cells, prize display and buttons in the inflated layout, wires both
     * click listeners and builds the stop animation. The leave button stays invisible until a spin
     * finishes.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.little_mary_game_view, this);
        background = (RelativeLayout) findViewById(R.id.id_mary_bg);
        item1 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_1);
        item2 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_2);
        item3 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_3);
        item4 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_4);
        item5 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_5);
        item6 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_6);
        item7 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_7);
        item8 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_8);
        item9 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_9);
        item10 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_10);
        item11 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_11);
        item12 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_12);

        prizeImage = (ImageView) findViewById(R.id.id_game_prize_item);
        prizeText = (TextView) findViewById(R.id.id_game_prize_item_text);

        startButton = (Button) findViewById(R.id.id_mary_start_btn);
        startButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The callback decides whether a spin may start; a false return leaves the board
                // untouched. It is called directly here, so setCallBack must come before the first
                // press.
                if (callback.start()) {
                    prizeImage.setVisibility(VISIBLE);
                    prizeText.setVisibility(VISIBLE);
                    // Hiding the start button prevents a second press during the spin; nothing in
                    // this class shows it again.
                    startButton.setVisibility(INVISIBLE);
                    startSpin(currentBet);

                }

            }
        });

        leaveButton = (Button) findViewById(R.id.id_mary_leave_btn);
        leaveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Passes the cell the last spin stopped on, or 0 if no spin has run yet.
                if (callback != null)
                    callback.onLeave(position);

            }
        });
        leaveButton.setVisibility(INVISIBLE);
        // Builds two 200 ms scale steps about the cell's centre: a shrink to 90%, and a grow-back
        // from 90% to full size offset to begin at 200 ms. Together the cell dips and recovers
        // over 400 ms.
        bounceAnimation = new AnimationSet(false);
        bounceAnimation.setInterpolator(new OvershootInterpolator());
        Animation shrink = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        shrink.setDuration(200);
        Animation growBack = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        growBack.setDuration(200);
        growBack.setStartOffset(200);
        bounceAnimation.addAnimation(growBack);
        bounceAnimation.addAnimation(shrink);

    }


    /**
     * Copies each entry's image, text and highlight flag onto the cell with the same index. A null
     * array, or one whose length is not exactly 12, leaves the cells as they were but still
     * records currentBet. Every entry must be non-null.
     */
    public void setItems(GameItemData[] dataList, int currentBet) {
        this.currentBet = currentBet;
        if (dataList != null && dataList.length == 12) {
            item1.setGameItemObjectImageResource(dataList[0].imageResource);
            item1.setGameItemObjectText(dataList[0].text);
            item1.setIsHighLight(dataList[0].highlighted);
            item2.setGameItemObjectImageResource(dataList[1].imageResource);
            item2.setGameItemObjectText(dataList[1].text);
            item2.setIsHighLight(dataList[1].highlighted);
            item3.setGameItemObjectImageResource(dataList[2].imageResource);
            item3.setGameItemObjectText(dataList[2].text);
            item3.setIsHighLight(dataList[2].highlighted);
            item4.setGameItemObjectImageResource(dataList[3].imageResource);
            item4.setGameItemObjectText(dataList[3].text);
            item4.setIsHighLight(dataList[3].highlighted);
            item5.setGameItemObjectImageResource(dataList[4].imageResource);
            item5.setGameItemObjectText(dataList[4].text);
            item5.setIsHighLight(dataList[4].highlighted);
            item6.setGameItemObjectImageResource(dataList[5].imageResource);
            item6.setGameItemObjectText(dataList[5].text);
            item6.setIsHighLight(dataList[5].highlighted);
            item7.setGameItemObjectImageResource(dataList[6].imageResource);
            item7.setGameItemObjectText(dataList[6].text);
            item7.setIsHighLight(dataList[6].highlighted);
            item8.setGameItemObjectImageResource(dataList[7].imageResource);
            item8.setGameItemObjectText(dataList[7].text);
            item8.setIsHighLight(dataList[7].highlighted);
            item9.setGameItemObjectImageResource(dataList[8].imageResource);
            item9.setGameItemObjectText(dataList[8].text);
            item9.setIsHighLight(dataList[8].highlighted);
            item10.setGameItemObjectImageResource(dataList[9].imageResource);
            item10.setGameItemObjectText(dataList[9].text);
            item10.setIsHighLight(dataList[9].highlighted);
            item11.setGameItemObjectImageResource(dataList[10].imageResource);
            item11.setGameItemObjectText(dataList[10].text);
            item11.setIsHighLight(dataList[10].highlighted);
            item12.setGameItemObjectImageResource(dataList[11].imageResource);
            item12.setGameItemObjectText(dataList[11].text);
            item12.setIsHighLight(dataList[11].highlighted);
        }
    }

    /**
     * Builds stepDelays of length stepCount by copying frameDelays and repeating its one 20 ms
     * slot stepCount − 24 times, then restarts spinTask. For stepCnt 30, loopCnt = 30 − 25 + 1 =
     * 6, so the table holds the 8 entries before the 20, six 20s and the 16 entries after it, 30
     * in all. For the minimum 25, the table equals frameDelays.
     */
    public void startSpin(int stepCnt) {
        // Clamping to 25, the length of frameDelays, keeps loopCnt at least 1, so the copied
        // template always fits the new table.
        if (stepCnt < 25) {
            stepCnt = 25;
        }
        stepCount = stepCnt;
        // adjust the stepCount length
        stepDelays = new int[stepCount];
        int length = frameDelays.length;
        int idx = 0;
        for (int ix = 0; ix < length; ix++) {
            if (frameDelays[ix] != 20) {
                stepDelays[idx] = frameDelays[ix];
                idx++;
            } else {
                int loopCnt = stepCount - frameDelays.length + 1;
                for (int jx = 0; jx < loopCnt; jx++) {
                    stepDelays[idx] = 20;
                    idx++;
                }
            }
        }
        // Dropping any pending tick first keeps two tick chains from interleaving if startSpin
        // runs mid-spin. stepIndex is not reset here, so a restarted spin resumes from the current
        // tick.
        handler.removeCallbacks(spinTask);
        handler.post(spinTask);
    }

    /**
     * One tick of the spin, which reposts itself until stepIndex reaches stepCount. The run after
     * the last tick takes the else branch: it plays the win sound, bounces the result cell and
     * reports it, and posts nothing further.
     */
    Runnable spinTask = new Runnable() {

        @Override
        public void run() {
            invalidate();
            if (stepIndex < stepCount) {
                if (GameState.soundPool != null && GameState.soundLoaded
                        && AppSettings.soundOn) {
                    GameState.soundPool.play(tickSoundId, 0.4f, 0.4f, 1, 0, 1);
                }
                // For example, with basePosition 7, tick 0 re-lights cell 7 and tick 5 lights cell
                // 0, since (7 + 5) % 12 = 0. Each case lights the new cell and clears the one
                // before it, and cell 0 clears cell 11 to close the ring.
                position = (basePosition + stepIndex) % 12;
                switch (position) {
                    case 0:
                        prizeImage.setImageResource(item1
                                .getGameItemObjectImageResource());
                        prizeText.setText(item1.getGameItemObjectText());
                        item1.select();
                        item12.deselect();
                        break;
                    case 1:
                        prizeImage.setImageResource(item2
                                .getGameItemObjectImageResource());
                        prizeText.setText(item2.getGameItemObjectText());
                        item2.select();
                        item1.deselect();
                        break;
                    case 2:
                        prizeImage.setImageResource(item3
                                .getGameItemObjectImageResource());
                        prizeText.setText(item3.getGameItemObjectText());
                        item3.select();
                        item2.deselect();
                        break;
                    case 3:
                        prizeImage.setImageResource(item4
                                .getGameItemObjectImageResource());
                        prizeText.setText(item4.getGameItemObjectText());
                        item4.select();
                        item3.deselect();
                        break;
                    case 4:
                        prizeImage.setImageResource(item5
                                .getGameItemObjectImageResource());
                        prizeText.setText(item5.getGameItemObjectText());
                        item5.select();
                        item4.deselect();
                        break;
                    case 5:
                        prizeImage.setImageResource(item6
                                .getGameItemObjectImageResource());
                        prizeText.setText(item6.getGameItemObjectText());
                        item6.select();
                        item5.deselect();
                        break;
                    case 6:
                        prizeImage.setImageResource(item7
                                .getGameItemObjectImageResource());
                        prizeText.setText(item7.getGameItemObjectText());
                        item7.select();
                        item6.deselect();
                        break;
                    case 7:
                        prizeImage.setImageResource(item8
                                .getGameItemObjectImageResource());
                        prizeText.setText(item8.getGameItemObjectText());
                        item8.select();
                        item7.deselect();
                        break;
                    case 8:
                        prizeImage.setImageResource(item9
                                .getGameItemObjectImageResource());
                        prizeText.setText(item9.getGameItemObjectText());
                        item9.select();
                        item8.deselect();
                        break;
                    case 9:
                        prizeImage.setImageResource(item10
                                .getGameItemObjectImageResource());
                        prizeText.setText(item10.getGameItemObjectText());
                        item10.select();
                        item9.deselect();
                        break;
                    case 10:
                        prizeImage.setImageResource(item11
                                .getGameItemObjectImageResource());
                        prizeText.setText(item11.getGameItemObjectText());
                        item11.select();
                        item10.deselect();
                        break;
                    case 11:
                        prizeImage.setImageResource(item12
                                .getGameItemObjectImageResource());
                        prizeText.setText(item12.getGameItemObjectText());
                        item12.select();
                        item11.deselect();
                        break;
                }
                // The wait after tick i is stepDelays[i], so the template's final 1000 ms is the
                // pause before the stop step runs.
                handler.postDelayed(this, stepDelays[stepIndex]);
                stepIndex++;
            } else {
                if (GameState.soundPool != null && GameState.soundLoaded
                        && AppSettings.soundOn) {
                    GameState.soundPool.play(winSoundId, 0.4f, 0.4f, 1, 0, 1);
                }
                // position still holds the last tick's cell, which is the result; only that cell
                // gets the bounce.
                switch (position) {
                    case 0:
                        item1.startAnimation(bounceAnimation);
                        break;
                    case 1:
                        item2.startAnimation(bounceAnimation);
                        break;
                    case 2:
                        item3.startAnimation(bounceAnimation);
                        break;
                    case 3:
                        item4.startAnimation(bounceAnimation);
                        break;
                    case 4:
                        item5.startAnimation(bounceAnimation);
                        break;
                    case 5:
                        item6.startAnimation(bounceAnimation);
                        break;
                    case 6:
                        item7.startAnimation(bounceAnimation);
                        break;
                    case 7:
                        item8.startAnimation(bounceAnimation);
                        break;
                    case 8:
                        item9.startAnimation(bounceAnimation);
                        break;
                    case 9:
                        item10.startAnimation(bounceAnimation);
                        break;
                    case 10:
                        item11.startAnimation(bounceAnimation);
                        break;
                    case 11:
                        item12.startAnimation(bounceAnimation);
                        break;
                }
                // Saving the result as basePosition and resetting stepIndex lets the next
                // startSpin continue from the winning cell. The winning cell stays lit, and the
                // next spin's first tick selects it again.
                basePosition = position;
                stepIndex = 0;
                leaveButton.setVisibility(VISIBLE);
                if (callback != null)
                    callback.onSpinFinished(position);
            }

        }
    };

    /**
     * Swaps the background, button and cell-border drawables for the two recognised codes. Any
     * other value is stored for getType but leaves the current look unchanged.
     */
    public void setType(int type) {
        this.type = type;
        // 88881: regular board, 88882: Christmas board
        if (type == 88881) {
            background.setBackgroundResource(R.drawable.little_mary_bg_pro);
            startButton.setBackgroundResource(R.drawable.mission_btn);
            leaveButton.setBackgroundResource(R.drawable.mission_btn);
            item1.setBorderBgRes(R.drawable.little_mary_item);
            item2.setBorderBgRes(R.drawable.little_mary_item);
            item3.setBorderBgRes(R.drawable.little_mary_item);
            item4.setBorderBgRes(R.drawable.little_mary_item);
            item5.setBorderBgRes(R.drawable.little_mary_item);
            item6.setBorderBgRes(R.drawable.little_mary_item);
            item7.setBorderBgRes(R.drawable.little_mary_item);
            item8.setBorderBgRes(R.drawable.little_mary_item);
            item9.setBorderBgRes(R.drawable.little_mary_item);
            item10.setBorderBgRes(R.drawable.little_mary_item);
            item11.setBorderBgRes(R.drawable.little_mary_item);
            item12.setBorderBgRes(R.drawable.little_mary_item);

        } else if (type == 88882) {
            background.setBackgroundResource(R.drawable.little_mary_xmas_bg_pro);
            startButton.setBackgroundResource(R.drawable.xmas_btn);
            leaveButton.setBackgroundResource(R.drawable.xmas_btn);
            // In this style the cells alternate green on odd item numbers and red on even ones
            // around the ring.
            item1.setBorderBgRes(R.drawable.little_mary_xmas_item_green);
            item2.setBorderBgRes(R.drawable.little_mary_xmas_item_red);
            item3.setBorderBgRes(R.drawable.little_mary_xmas_item_green);
            item4.setBorderBgRes(R.drawable.little_mary_xmas_item_red);
            item5.setBorderBgRes(R.drawable.little_mary_xmas_item_green);
            item6.setBorderBgRes(R.drawable.little_mary_xmas_item_red);
            item7.setBorderBgRes(R.drawable.little_mary_xmas_item_green);
            item8.setBorderBgRes(R.drawable.little_mary_xmas_item_red);
            item9.setBorderBgRes(R.drawable.little_mary_xmas_item_green);
            item10.setBorderBgRes(R.drawable.little_mary_xmas_item_red);
            item11.setBorderBgRes(R.drawable.little_mary_xmas_item_green);
            item12.setBorderBgRes(R.drawable.little_mary_xmas_item_red);
        }
    }

    /**
     * start gates each start press. onSpinFinished receives the stopping cell index 0–11, and
     * onLeave receives the same index when the leave button is pressed.
     */
    public interface LittleMaryCallback {
        void onLeave(int position);

        boolean start();

        void onSpinFinished(int position);
    }

    public boolean getReplayable() {
        return replayable;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The leave and finish paths skip a null callback, but the start path calls it directly.
     */
    public void setCallBack(LittleMaryCallback callback) {
        this.callback = callback;
    }

    public void setReplayable(boolean replayable) {
        this.replayable = replayable;
    }
}
