/*
 * Caches a mission row's icon, name, reward and button views, kept as the row's tag for reuse.
 */
package app.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MissionHolder {
    public ImageView iconView;

    public TextView nameView;
    public TextView rewardView;

    public Button actionButton;
}
