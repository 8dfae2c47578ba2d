/*
 * Full-screen overlay that, when shown, dims everything behind it, swallows touches and pops in a
 * daily-login bonus panel. The panel's title joins a daily-bonus string with the login-day count
 * from GameState. show refreshes the bonus view and scales the panel in; dismiss scales it out or
 * hides it at once, and notifies the callback's close. The action button plays the win sound only
 * if the callback allows it and the shared sound pool is ready with sound switched on.
 */
package app.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;
import com.fendefen.scratchfun_lasvegas.widget.LoginBonusView;

import app.scratch.AnimHelper;
import app.scratch.GameState;

import app.ui.AppSettings;

public class LoginBonusDialog extends RelativeLayout {
    private RelativeLayout animContainer;
    private LoginBonusView bonusView;
    private TextView titleText;
    private Button actionButton;
    private LoginBonusDialog dialogRoot;
    private int winSoundId;
    /**
     * ARGB translucent black with alpha 0xaf out of 0xff, painted behind the panel while it is
     * shown; clearColor (0) is fully transparent and is restored on hide.
     */
    private final int dimColor = 0xaf000000;
    private final int clearColor = 0;
    private Context context;
    private LoginBonusCallback callback;

    /**
     * The view starts GONE, so nothing appears until show is called.
     */
    public LoginBonusDialog(Context context) {
        super(context);
        initViews(context);

    }

    private void initViews(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.login_bonus_dialog, this);
        dialogRoot = this;
        setVisibility(GONE);

        // Consume all touches so they don't reach the views underneath the dialog
        dialogRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);

        winSoundId = GameState.loadSound(context, R.raw.win_big);

        Animation bounceAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        bounceAnimation.setDuration(50);
        bounceAnimation.setFillAfter(true);
        Animation leaveAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        leaveAnimation.setDuration(50);
        bonusView = (LoginBonusView) findViewById(R.id.id_login_bonus_view);
        titleText = (TextView) findViewById(R.id.id_title);
        actionButton = (Button) findViewById(R.id.id_action_btn);

        actionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sound needs both the callback's permission and a loaded, enabled sound pool;
                // with no callback set, nothing plays.
                if (callback != null && callback.canPlaySound()) {
                    if (GameState.soundPool != null && GameState.soundLoaded && AppSettings.soundOn)
                        GameState.soundPool.play(winSoundId, 0.4f, 0.4f, 1, 0, 1);
                }
            }
        });
    }

    /**
     * When animate is true, the panel scales out over 150 ms, and the root is cleared and hidden
     * only when that animation ends; otherwise it hides at once. close is called straight away in
     * both cases, so with animation it fires before the panel has gone.
     */
    public void dismiss(boolean animate) {
        if (dialogRoot == null) {
            return;
        }
        if (animate) {
            Animation anim = AnimHelper.createAnimation(false, 0, 0, 0.15f, -0.02f, 150);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dialogRoot.setBackgroundColor(clearColor);
                    dialogRoot.setVisibility(View.GONE);

                }
            });
            animContainer.startAnimation(anim);
        } else {
            dialogRoot.setBackgroundColor(clearColor);
            dialogRoot.setVisibility(View.GONE);
        }
        if (callback != null)
            callback.close();
    }

    public void show() {
        if (dialogRoot == null) {
            return;
        }

        // The dim colour and visibility are set before the animation starts, so the dark layer
        // appears at once while the panel scales in over 100 ms.
        dialogRoot.setBackgroundColor(dimColor);
        dialogRoot.setVisibility(View.VISIBLE);
        // The title is rebuilt on every show, so it reflects the login-day count at that moment.
        titleText.setText(getResources().getString(R.string.daily_bonus)
                + getResources().getString(R.string.login_days, GameState.getLoginDays(context, false)));
        bonusView.refresh(false);
        Animation anim = AnimHelper.createAnimation(true, 0, 0, 0.2f, 0, 100);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        animContainer.startAnimation(anim);

    }

    public LoginBonusView getLoginBonusView() {
        return bonusView;
    }

    /**
     * Takes a string resource id rather than literal text, since it goes to setText(int).
     */
    public void setActionText(int actionText) {
        actionButton.setText(actionText);
    }

    /**
     * close fires on every dismiss, whether animated or not; canPlaySound is asked on each
     * action-button press.
     */
    public interface LoginBonusCallback {
        void close();

        boolean canPlaySound();
    }

    public void setCallBack(LoginBonusCallback callback) {
        this.callback = callback;
    }

}
