/*
 * Caches a prize row's name, number and won checkbox views for reuse.
 */
package app.ui;

import android.widget.CheckBox;
import android.widget.TextView;

public class PrizeHolder {
    public TextView nameView;
    public TextView numberView;
    public CheckBox wonBox;
}
