package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;

import com.fendefen.scratchfun_lasvegas.R;

/**
 * The waitress offers the card's first, second or third prize for a tip (901/902/903), each
 * button showing its price.
 */
public class TipDialog extends DialogView {
    public interface TipDialogListener {
        void onTip();
        void onBuy(int kind);
        void close();
    }

    private ImageView image;
    private final Button[] tipButtons = new Button[3];
    private TipDialogListener listener;

    public TipDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.room_dialog);
    }

    @Override
    void bindViews() {
        image = (ImageView) findViewById(R.id.id_dialog_target_image);
        for (int i = 0; i < 3; i++) {
            final int kind = 901 + i;
            tipButtons[i] = addButton("", v -> {
                if (listener != null) {
                    listener.onTip();
                    listener.onBuy(kind);
                }
            });
        }
        findViewById(R.id.id_dialog_close_btn).setOnClickListener(v -> dismiss());
    }

    public void setCallBack(TipDialogListener listener) {
        this.listener = listener;
    }

    public void show(int imageRes, String first, String second, String third) {
        image.setImageResource(imageRes);
        tipButtons[0].setText(first);
        tipButtons[1].setText(second);
        tipButtons[2].setText(third);
        open(true);
    }

    public void dismiss() {
        close(true);
        if (listener != null) {
            listener.close();
        }
    }
}
