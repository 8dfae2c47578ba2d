/*
 * Shows a list of on/off settings for music, sound, vibration, quotes, scratch effect and auto
 * mark, one row per name in a string array resource. Saved values are read once from the USER_DATA
 * shared preferences into boolean fields. Each row's checkbox starts from its field. A change
 * updates the field and calls the matching GameState toggle when AppSettings holds the other
 * value. Row position maps to a setting through settingIds, so the string array order must follow
 * it.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

import app.scratch.GameState;

public class SettingsAdapter extends ArrayAdapter{

    /**
     * Declared final with constant values, so they can serve as case labels in the switch
     * statements below.
     */
    private final int musicIndex = 0;
    private final int soundIndex = 1;
    private final int vibrationIndex = 2;
    private final int quotesIndex = 3;
    private final int scratchEffectIndex = 4;
    private final int autoMarkIndex = 5;

    /**
     * getView reads settingIds[position] for every row, so the name array must be no longer than
     * these six entries.
     */
    private int[] settingIds = {
            musicIndex,
            soundIndex,
            vibrationIndex,
            quotesIndex,
            scratchEffectIndex,
            autoMarkIndex
    };

    /**
     * Cached states, filled from preferences and updated by the checkbox listeners. Freshly
     * inflated rows take their initial check from these.
     */
    boolean musicOn;
    boolean soundOn;
    boolean vibrationOn;
    boolean quotesOn;
    boolean scratchEffectOn;
    boolean autoMarkOn;

    private String[] itemNames;

    private Context context;

    public SettingsAdapter(Context context) {
        super(context, 0);
        this.context = context;
        itemNames = context.getResources().getStringArray(R.array.setting_item_strings);

        // Missing keys fall back to these defaults: vibration off, everything else on. The values
        // are read once, at construction, and then follow each row's checkbox.
        SharedPreferences settings = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if( settings != null ) {
            musicOn = settings.getBoolean("MUSIC_SWITCH", true);
            soundOn = settings.getBoolean("SOUND_SWITCH", true);
            vibrationOn = settings.getBoolean("VIBRATION_SWITCH", false);
            quotesOn = settings.getBoolean("QUOTES_SWITCH", true);
            scratchEffectOn = settings.getBoolean("SCRATCH_EFFECT_SWITCH", true);
            autoMarkOn = settings.getBoolean("AUTO_MARK_SWITCH", true);
        }

    }

    /**
     * One row per resource string, or none if the array is missing.
     */
    public int getCount() {

        return itemNames != null? itemNames.length : 0;
    }


    public View getView(final int position, View view, ViewGroup container) {

        SettingHolder holder;

        // A holder is reused only at the position it was inflated for, since it keeps that
        // setting's listener and checked state. Only the name is refreshed.
        if( view != null && view.getTag() != null && (view.getTag() instanceof SettingHolder)
                && ((SettingHolder) view.getTag()).settingId == settingIds[position]) {
            holder = (SettingHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.listview_item_setting, null);
            final int settingId = settingIds[position];
            holder = new SettingHolder();
            holder.settingId = settingId;
            holder.nameView = (TextView) view.findViewById(R.id.id_setting_item_name);
            holder.checkBox = (CheckBox) view.findViewById(R.id.id_setting_checkbox);

            // Comparing with AppSettings first means the toggle runs only when the global state
            // really differs, so a checkbox already in step does not flip it back.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // settingId is captured when the row is inflated, so the listener always acts
                    // on that one setting.
                    switch( settingId ) {
                        case musicIndex: {
                            if( AppSettings.musicOn != isChecked ) {
                                GameState.toggleMusic(context);
                            }
                            musicOn = isChecked;
                            break;
                        }
                        case soundIndex:
                            if( AppSettings.soundOn != isChecked ) {
                                GameState.toggleSound(context);
                            }
                            soundOn = isChecked;
                            break;
                        case vibrationIndex:
                            if( AppSettings.vibrationOn != isChecked ) {
                                GameState.toggleVibration(context);
                            }
                            vibrationOn = isChecked;
                            break;
                        case quotesIndex:
                            if( AppSettings.quotesOn != isChecked ) {
                                GameState.toggleQuotes(context);
                            }
                            quotesOn = isChecked;
                            break;
                        case scratchEffectIndex:
                            if( AppSettings.scratchEffectOn != isChecked ) {
                                GameState.toggleScratchEffect(context);
                            }
                            scratchEffectOn = isChecked;
                            break;
                        case autoMarkIndex:
                            if( AppSettings.autoMarkOn != isChecked ) {
                                GameState.toggleAutoMark(context);
                            }
                            autoMarkOn = isChecked;
                            break;
                        default: break;
                    }
                }
            });

            // The listener is attached before these calls. If setChecked changes the box's state,
            // the listener fires and toggles GameState only when AppSettings disagrees with the
            // cached value.
            switch( settingId )
            {
                case musicIndex:
                    holder.checkBox.setChecked(musicOn);

                    break;
                case soundIndex:
                    holder.checkBox.setChecked(soundOn);

                    break;
                case vibrationIndex:
                    holder.checkBox.setChecked(vibrationOn);

                    break;
                case quotesIndex:
                    holder.checkBox.setChecked(quotesOn);

                    break;
                case scratchEffectIndex:
                    holder.checkBox.setChecked(scratchEffectOn);

                    break;
                case autoMarkIndex:
                    holder.checkBox.setChecked(autoMarkOn);

            }

            // Tagging the holder lets later binds at the same position skip inflation and keep
            // this listener.
            view.setTag(holder);
        }

        // Names are set on every bind, including reused holders.
        holder.nameView.setText(itemNames[position]);

        return view;
    }

}
