/*
 * Caches a setting row's views together with the id of the setting it was bound to.
 */
package app.ui;

import android.widget.CheckBox;
import android.widget.TextView;

public class SettingHolder {
    public TextView nameView;

    public CheckBox checkBox;

    public int settingId;
}
