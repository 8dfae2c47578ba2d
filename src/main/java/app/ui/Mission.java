/*
 * Plain data for one mission row: name, reward text, button label, icon resource, bonus, and
 * whether its button is enabled. Every constructor that sets fields sets type to 1, the only type
 * MissionAdapter draws. The no-argument constructor leaves all fields at their defaults, so its
 * type is 0.
 */
package app.ui;

import com.fendefen.scratchfun_lasvegas.R;

public class Mission {
    private String name;
    private String reward;
    private String buttonText;
    private int type;
    private int count;
    private int bonus;
    private int iconRes;
    private boolean enabled;

    /**
     * Delegates with enabled defaulting to true.
     */
    public Mission(String name, String reward, String buttonText, int count, int iconRes, int bonus) {
        this(name, reward, buttonText, count, iconRes, bonus, true);
    }

    public Mission(String name, String reward, String buttonText, int count, int iconRes, int bonus, boolean enabled) {
        this.type = 1;
        this.name = name;
        this.reward = reward;
        this.buttonText = buttonText;
        this.count = count;
        this.iconRes = iconRes;
        this.bonus = bonus;
        this.enabled = enabled;
    }

    /**
     * Icon-less form; enabled defaults to true.
     */
    public Mission(String name, String reward, String buttonText, int count, int bonus) {
        this(name, reward, buttonText, count, bonus, true);
    }

    public Mission(String name, String reward, String buttonText, int count, int bonus, boolean enabled) {
        this.type = 1;
        this.name = name;
        this.reward = reward;
        this.buttonText = buttonText;
        this.count = count;
        // Falls back to the earned-prize drawable, since no icon argument is taken.
        this.iconRes = R.drawable.mission_icon_earned_prize;
        this.bonus = bonus;
        this.enabled = enabled;
    }

    public Mission() {
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getBonus() {
        return bonus;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public String getReward() {
        return reward;
    }

    public int getType() {
        return type;
    }
}
