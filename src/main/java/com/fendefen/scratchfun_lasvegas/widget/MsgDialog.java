/*
 * Fills msg_dialog's title, message and OK button, and passes the OK, show and close events to an
 * optional listener. Every listener call is null-checked, so the dialog works without setCallBack.
 * The close button dismisses with animation and reports it through onClose.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

/**
 * A title, a message, an OK button and a close button.
 */
public class MsgDialog extends DialogView {
    public interface MsgDialogListener {
        void onShow();
        void onClose(boolean anim);
        void onOk();
    }

    private TextView titleText, msgText;
    private Button okButton;
    private MsgDialogListener listener;

    public MsgDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.msg_dialog);
    }

    @Override
    void bindViews() {
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        msgText = (TextView) findViewById(R.id.id_dialog_msg_text);
        okButton = (Button) findViewById(R.id.id_dialog_ok_btn);
        // The OK label is reset to the default confirm text when the views are bound; setOkBtnText
        // can replace it later.
        okButton.setText(R.string.dialog_confirm);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        findViewById(R.id.id_dialog_close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
    }

    public void setCallBack(MsgDialogListener listener) {
        this.listener = listener;
    }

    public void setTitleRes(int res) {
        titleText.setText(res);
    }

    /**
     * Takes the message as text, not as a resource id.
     */
    public void setMsgRes(String msg) {
        msgText.setText(msg);
    }

    public void setOkBtnVisibility(boolean visible) {
        okButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOkBtnText(int res, boolean flag) {
        okButton.setText(res);
    }

    public void show(boolean anim) {
        // The dialog opens before onShow is called.
        open(anim);
        if (listener != null) {
            listener.onShow();
        }
    }

    public void dismiss(boolean anim) {
        close(anim);
        if (listener != null) {
            // anim is passed on, so the listener knows whether the close was animated.
            listener.onClose(anim);
        }
    }
}
