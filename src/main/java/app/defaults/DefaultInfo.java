/*
 * Keeps process-wide configuration and store-price values as public static, non-final fields, so
 * any class can read or overwrite them without an instance and with no synchronization between
 * threads. Every String setting starts as the literal "UNKNOWN", which callers can compare against
 * to tell an unset value from an assigned one. The price strings and skuReady have no initializer,
 * so they start as null and false instead.
 */
package app.defaults;

/**
 * 默认信息数据
 */
public class DefaultInfo {

    /**
     * The shared "UNKNOWN" start value also applies to the switch, height, time and coin-limit
     * entries below, which are held as text, so code that reads them must parse the value and
     * handle "UNKNOWN" itself.
     */
    public static String shareKey = "UNKNOWN";

    public static String shareCoinLimit = "UNKNOWN";

    public static String shareCoinKey = "UNKNOWN";

    public static String commonKey = "UNKNOWN";

    public static String previewImageKey = "UNKNOWN";

    public static String ratingKey = "UNKNOWN";

    public static String internalSwitch = "UNKNOWN";

    public static String ratingRewardCoins = "UNKNOWN";

    public static String taskTemplateHeight = "UNKNOWN";

    public static String extraInfo1 = "UNKNOWN";

    public static String extraInfo2 = "UNKNOWN";

    public static String loginDaysKey = "UNKNOWN";

    public static String signedInKey = "UNKNOWN";

    public static String lastLoginTaskDayKey = "UNKNOWN";

    public static String extraInfo3 = "UNKNOWN";

    public static String previewImageUrl = "UNKNOWN";

    public static String retentionTaskEnabled = "UNKNOWN";

    public static String adsEnabled = "UNKNOWN";

    public static String floatingButtonEnabled = "UNKNOWN";

    public static String startTime = "UNKNOWN";

    public static String extraInfo4 = "UNKNOWN";

    public static String extraInfo5 = "UNKNOWN";

    public static String extraInfo6 = "UNKNOWN";

    public static String extraInfo7 = "UNKNOWN";

    public static String extraInfo8 = "UNKNOWN";

    public static String extraInfo9 = "UNKNOWN";

    public static String testSwitch = "UNKNOWN";

    public static boolean accountNeedsChange = false;

    /**
     * Billing prices of the store's SKUs (sku_buy_diamond_N, sku_cheater_card_N, sku_diamond_card_N,
     * sku_tip_N) as the billing service formats them; skuReady once they are loaded.
     */
    public static boolean skuReady;
    /**
     * Unassigned price fields are null rather than "UNKNOWN", so code that shows them should check
     * skuReady or null first.
     */
    public static String priceDiamond100, priceDiamond300;
    public static String cheaterCard20Price, cheaterCard50Price, cheaterCard100Price;
    public static String diamondCard5Price, diamondCard20Price, diamondCard50Price;
    public static String tip1Price, tip2Price, tip3Price, tip4Price, tip5Price, tip6Price, tip8Price,
            tip10Price, tip12Price, tip15Price, tip20Price, tip25Price, tip30Price, tip35Price,
            tip50Price, tip60Price, tip65Price, tip100Price, tip200Price;
}
