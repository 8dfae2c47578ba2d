/*
 * Shows a reward or offer panel and reports its life to a single listener. showExtended fills the
 * title, subtitle, message and button texts, hides or shows the optional views, opens the panel
 * through the parent's open, and then calls the listener's onShow. Both buttons end in dismiss,
 * which closes the panel and calls the listener's close; the action button then also calls
 * onPlayVideo. The listener is shared state set by setCallBack and may be null, and the setters
 * and show methods use view fields that only bindViews assigns.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

/**
 * Reward and offer dialog: a prize image, texts, and one action button (play a video, spend
 * diamonds, or just take the reward) with the video picture and a small sign beside it.
 */
public class VideoWinDialog extends DialogView {
    /**
     * Call order for one action-button press is close and then onPlayVideo; a close-button press
     * gives close alone, and every show gives onShow.
     */
    public interface VideoWinDialogListener {
        void onShow();
        void onPlayVideo();
        void close();
    }

    private ImageView targetImage, videoImage, videoSign;
    private TextView titleText, subtitleText, msgText;
    private Button actionButton, closeButton;
    /**
     * May be null or replaced at any time, so every call site checks it first.
     */
    private VideoWinDialogListener listener;

    public VideoWinDialog(Context context, AttributeSet attrs) {
        // The layout passed here must contain every id that bindViews looks up, or the casts and
        // listener setup fail.
        super(context, attrs, R.layout.video_win_dialog);
    }

    @Override
    void bindViews() {
        targetImage = (ImageView) findViewById(R.id.id_dialog_target_image);
        videoImage = (ImageView) findViewById(R.id.id_dialog_video_image);
        videoSign = (ImageView) findViewById(R.id.id_dialog_video_sign);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        subtitleText = (TextView) findViewById(R.id.id_dialog_subtitle_text);
        msgText = (TextView) findViewById(R.id.id_dialog_msg_text);
        actionButton = (Button) findViewById(R.id.id_dialog_ok_btn);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read before dismiss, so onPlayVideo reaches the same listener
                // even if its close callback calls setCallBack to replace or clear it.
                VideoWinDialogListener l = listener;
                dismiss(true);
                if (l != null) {
                    l.onPlayVideo();
                }
            }
        });
        closeButton = (Button) findViewById(R.id.id_dialog_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only dismisses, so a listener cannot tell it apart from the
                // action button until onPlayVideo does or does not follow.
                dismiss(true);
            }
        });
    }

    public void setCallBack(VideoWinDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Setting an image does not make the view visible; the show flags decide that on each show.
     */
    public void setTargetImageRes(int res) {
        targetImage.setImageResource(res);
    }

    public void setVideoImageRes(int res) {
        videoImage.setImageResource(res);
    }

    public void setVideoSignRes(int res) {
        videoSign.setImageResource(res);
    }

    public void show(String title, String subtitle, String msg, String button, boolean anim,
                     boolean showSubtitle, boolean showClose, boolean showVideo, boolean showSign) {
        // The plain form always shows the target image, which is the same as passing true as the
        // last argument of showExtended.
        showExtended(title, subtitle, msg, button, anim, showSubtitle, showClose, showVideo, showSign, true);
    }

    public void showExtended(String title, String subtitle, String msg, String button, boolean anim,
                             boolean showSubtitle, boolean showClose, boolean showVideo, boolean showSign,
                             boolean showTarget) {
        // Every view is updated before open, so the panel appears with the new texts and flags
        // rather than those of the last show.
        titleText.setText(title);
        subtitleText.setText(subtitle);
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        subtitleText.setVisibility(showSubtitle ? View.VISIBLE : View.GONE);
        msgText.setText(msg);
        actionButton.setText(button);
        closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);
        videoImage.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        videoSign.setVisibility(showSign ? View.VISIBLE : View.GONE);
        targetImage.setVisibility(showTarget ? View.VISIBLE : View.GONE);
        open(anim);
        if (listener != null) {
            // onShow runs after open on every call, so a listener sees it once per show request.
            listener.onShow();
        }
    }

    public void dismiss(boolean anim) {
        // close is reported on every dismiss, whatever the path, including a direct call with anim
        // false.
        close(anim);
        if (listener != null) {
            listener.close();
        }
    }
}
