/*
 * Tracks a shared win/loss streak, looks up per-type prize tables and fills gift rows for a
 * scratch-card game, all through static methods. adjustStreak and resetStreak update the streak.
 * classifyAmount then compares it against limits that it sets from an amount. findPrizeRank
 * searches the table from getPrizeTable, and buildPrizeMessage turns that rank into a resource
 * string. fillTicketSlots and fillNextSlot copy rows of a locale-chosen gift table into Tally
 * objects, starting at an index from GameState and wrapping past the end. The rest map prices or
 * type numbers to labels, SKU names, drawables and counts through fixed bands and switches, and
 * every caller shares the static streak and limits.
 */
package app.scratch;

import android.content.Context;

import com.fendefen.scratchfun_lasvegas.R;

import app.defaults.DefaultInfo;
import app.ui.Dimensions;
import app.ui.IntTables;
import app.ui.Tally;

public class ScratchPrizes {
    /**
     * Signed run length: positive counts consecutive wins, negative counts consecutive losses, and
     * zero is the starting value and the value after resetStreak.
     */
    private static int streak;

    /**
     * Public and overwritten by every classifyAmount call, so these initial values hold only until
     * the first call.
     */
    public static int upperLimit = 3;
    public static int lowerLimit = -5;

    // Sets the streak limits for the amount; returns 2 at or above the upper limit, 1 at or below the lower one, else 0.
    public static int classifyAmount(int amount) {
        // Bands are checked from the smallest amount up, so each amount lands in exactly one band;
        // negatives fall into the first. Example: 75 fails the first three tests and sets upper 3,
        // lower -3.
        if (amount < 10) {
            upperLimit = 4;
            lowerLimit = -1;
        } else {
            if (amount < 30) {
                upperLimit = 4;
                lowerLimit = -2;
            } else {
                if (amount < 50) {
                    upperLimit = 4;
                    lowerLimit = -3;
                } else {
                    if (amount < 100) {
                        upperLimit = 3;
                        lowerLimit = -3;
                    } else {
                        if (amount < 200) {
                            upperLimit = 3;
                            lowerLimit = -4;
                        } else {
                            if (amount < 350) {
                                upperLimit = 2;
                                lowerLimit = -4;
                            } else {
                                // The limits do not tighten steadily: 350 to 499 sets upper 3
                                // while 200 to 349 sets upper 2.
                                if (amount < 500) {
                                    upperLimit = 3;
                                    lowerLimit = -5;
                                } else {
                                    upperLimit = 2;
                                    lowerLimit = -5;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The upper check comes first, so a streak at or above upperLimit always gives 2. Example:
        // amount 5 sets limits 4 and -1, so streak 4 gives 2, streak 0 gives 0 and streak -1 gives
        // 1 because -1 is not greater than -1.
        if (streak >= upperLimit) {
            return 2;
        }
        if (streak > lowerLimit) {
            return 0;
        }
        return 1;
    }

    /**
     * Writes fixed width/height pairs into entries 0 through 19 and leaves any later entries
     * untouched. A null array is ignored, but an array shorter than 20 or a null entry throws. Odd
     * indices share one width value, with heights rising from 3000 to 20000.
     */
    public static void fillItemDefaults(Dimensions[] ticket) {
        if (ticket == null) {
            return;
        }
        ticket[0].width = 7777772;
        ticket[0].height = 1;
        ticket[1].width = 7777770;
        ticket[1].height = 3000;
        ticket[2].width = 7777771;
        ticket[2].height = 10;
        ticket[3].width = 7777770;
        ticket[3].height = 5000;
        ticket[4].width = 7777772;
        ticket[4].height = 2;
        ticket[5].width = 7777770;
        ticket[5].height = 5000;
        ticket[6].width = 7777771;
        ticket[6].height = 20;
        ticket[7].width = 7777770;
        ticket[7].height = 7000;
        ticket[8].width = 7777772;
        ticket[8].height = 3;
        ticket[9].width = 7777770;
        ticket[9].height = 7000;
        ticket[10].width = 7777771;
        ticket[10].height = 30;
        ticket[11].width = 7777770;
        ticket[11].height = 10000;
        ticket[12].width = 7777772;
        ticket[12].height = 4;
        ticket[13].width = 7777770;
        ticket[13].height = 10000;
        ticket[14].width = 7777771;
        ticket[14].height = 40;
        ticket[15].width = 7777770;
        ticket[15].height = 15000;
        ticket[16].width = 7777773;
        ticket[16].height = 1;
        ticket[17].width = 7777770;
        ticket[17].height = 15000;
        ticket[18].width = 7777771;
        ticket[18].height = 50;
        ticket[19].width = 7777770;
        ticket[19].height = 20000;
    }

    /**
     * Returns the 1-based position of the first table entry equal to the prize. A zero prize, a
     * type with no table or an absent amount gives -1. Each table lists amounts largest first, so
     * rank 1 is the top prize. Example: type 89 with prize 2000 matches index 2 and returns 3.
     */
    public static int findPrizeRank(int scratchType, int prize) {
        if (prize == 0) {
            return -1;
        }
        int[] table = getPrizeTable(scratchType);
        int rank = -1;
        if (table != null) {
            int i = 0;
            int length = table.length;
            while (true) {
                if (i < length) {
                    if (table[i] == prize) {
                        rank = i + 1;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
        }
        return rank;
    }

    /**
     * Builds a new array on every call, so callers can change the result without affecting later
     * lookups. Type numbers with no case, such as 7 or 11, return null.
     */
    public static int[] getPrizeTable(int scratchType) {
        switch (scratchType){
            case 0: return new int[]{26000000, 1000000, 100000, 50000, 20000, 10000, 8000, 5000, 3000, 2000};
            case 1: return new int[]{12000000, 1000000, 100000, 50000, 10000, 8000, 5000, 2000, 1500, 1200, 1000};
            case 2: return new int[]{600000, 30000, 10000, 5000, 2000, 1500, 1000, 800, 700, 600, 500, 300, 200, 100};
            case 3: return new int[]{500000, 50000, 10000, 5000, 2000, 1500, 1000, 800, 700, 600, 500, 200, 100};
            case 4: return new int[]{1000000, 10000, 5000, 2000, 1500, 1000, 800, 700, 600, 500, 300, 200, 100};
            case 5: return new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1200, 1000, 500, 300, 200};
            case 6: return new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 500, 300, 200};
            case 8: return new int[]{3000000, 100000, 15000, 7500, 4500, 1500, 1000, 500, 300};
            case 9: return new int[]{5000000, 100000, 50000, 10000, 7000, 5000, 2000, 1000, 600, 500};
            case 10: return new int[]{3000000, 50000, 10000, 7000, 5000, 2000, 1500, 1000, 800, 600, 500, 300, 200, 100};
            case 13: return new int[]{2000000, 1000000, 500000, 50000, 10000, 5000, 2000, 1000, 500, 200};
            case 14: return new int[]{5000000, 1000000, 500000, 100000, 50000, 10000, 5000, 2000, 1000, 500, 100};
            case 15: return new int[]{7770000, 770777, 770000, 70777, 70000, 7777, 7000, 777, 700};
            case 16: return new int[]{10000000, 5000000, 2000000, 1000000, 500000, 100000, 50000, 10000, 7700, 700};
            case 79: return new int[]{500000, 50000, 10000, 5000, 2000, 1500, 1000, 800, 700, 600, 500, 200, 100};
            case 80: return new int[]{3000000, 50000, 10000, 7000, 5000, 2000, 1500, 1000, 800, 600, 500, 300, 200, 100};
            case 81: return new int[]{8000000, 1000000, 200000, 100000, 50000, 20000, 10000, 7000, 5000, 3000, 2000, 1000};
            case 82: return new int[]{2000000, 100000, 10000, 5000, 1500, 1200, 1000, 800, 500, 400, 300, 200};
            case 83: return new int[]{7000000, 70000, 35000, 20000, 10000, 7000, 3500, 2000, 1000, 700, 500};
            case 84: return new int[]{210000, 10000, 6000, 3000, 2000, 1500, 1200, 1000, 600, 300, 200, 100};
            case 85: return new int[]{3000000, 150000, 30000, 10000, 6000, 3000, 1500, 1000, 900, 600, 300, 200};
            case 86: return new int[]{500000, 10000, 5000, 3000, 2000, 1500, 1200, 1000, 500, 300, 200, 100};
            case 87: return new int[]{5500000, 100000, 10000, 4000, 2000, 1000, 500, 400, 200};
            case 88: return new int[]{7000000, 700000, 100000, 70000, 20000, 10000, 7000, 2000, 1000, 700, 500};
            case 89: return new int[]{1000000, 10000, 2000, 1000, 200, 100};
            case 90: return new int[]{400000000, 10000000, 1000000, 500000, 100000, 50000, 10000, 5000, 2500, 2000, 1000};
            case 91: return new int[]{20000000, 1000000, 100000, 50000, 20000, 10000, 5000, 3000, 2500, 2000, 1500, 1000, 500};
            case 92: return new int[]{5000000, 500000, 50000, 10000, 2000, 1000, 500, 300};
            case 93: return new int[]{50000000, 500000, 50000, 25000, 10000, 5000, 2500, 2000, 1500, 1000, 500};
            case 94: return new int[]{25000000, 1000000, 100000, 20000, 10000, 4000, 2000, 1000, 500, 300};
            case 95: return new int[]{100000000, 2000000, 1000000, 500000, 100000, 50000, 20000, 10000, 5000, 2500, 2000, 1500, 1000};
            case 96: return new int[]{7500000, 500000, 100000, 50000, 10000, 5000, 2000, 1500, 1000, 600, 500};
            case 97: return new int[]{25000000, 1000000, 500000, 200000, 100000, 20000, 10000, 5000, 3000, 2500, 2000, 1500, 1000, 500};
            case 98: return new int[]{7500000, 200000, 100000, 20000, 10000, 5000, 4000, 2000, 1000, 600, 500, 300};
            case 99: return new int[]{7500000, 300000, 100000, 30000, 10000, 9000, 6000, 5000, 3000, 1500, 1000, 900, 500, 300};
            case 100: return new int[]{12500000, 500000, 50000, 10000, 5000, 2500, 2000, 1500, 1000, 500, 300};
            case 101: return new int[]{27500000, 1000000, 100000, 50000, 10000, 4000, 2000, 1000, 500, 300};
            case 102: return new int[]{5000000, 500000, 50000, 10000, 7500, 5000, 2500, 1000, 500, 300};
            case 103: return new int[]{2000000, 50000, 10000, 8000, 5000, 2000, 1500, 1200, 1000, 800, 500, 300, 200};
            case 104: return new int[]{100000, 1000, 200, 100};
            case 105: return new int[]{2000000, 50000, 10000, 5000, 2000, 1500, 1000, 500, 300, 200};
            case 106: return new int[]{300000, 10000, 5000, 2000, 1000, 500, 300, 200, 100};
            case 107: return new int[]{500000, 50000, 10000, 5000, 2000, 1000, 800, 500, 200, 100};
            case 108: return new int[]{300000, 10000, 5000, 2000, 1000, 500, 200, 100};
            case 109: return new int[]{5000000, 100000, 50000, 10000, 5000, 2000, 1000, 500};
            case 110: return new int[]{5000000, 100000, 50000, 10000, 7000, 5000, 2000, 1000, 600, 500};
        }
        return null;
    }

    /**
     * A null context or any exception inside gives an empty string. The exception case covers an
     * empty array, where nextInt(0) throws, and a big_win array with fewer than five entries.
     */
    public static String buildPrizeMessage(Context context, int scratchIndex, int prizeAmount) {
        if (context == null) {
            return "";
        }
        try {
            int rank = findPrizeRank(scratchIndex, prizeAmount);
            String[] messages;
            // Ranks 1 to 5 use the big_win array. Rank -1 and ranks of 6 or more pick a random
            // entry from scratch_lose when the prize is zero and from scratch_win otherwise.
            if (rank != 1 && rank != 2 && rank != 3 && rank != 4 && rank != 5) {
                messages = context.getResources().getStringArray(prizeAmount == 0
                        ? R.array.scratch_lose
                        : R.array.scratch_win);
            } else {
                messages = context.getResources().getStringArray(R.array.big_win);
            }
            // The random index is drawn on every path, so a big-win call still consumes one value
            // from the shared generator.
            int index = GameState.random.nextInt(messages.length);
            // For big wins the rank picks a fixed entry, rank minus one, and the amount formatted
            // with FormatStrings.amountFormat replaces the "%1$s" placeholder. Example: type 89,
            // prize 2000 gives rank 3, so entry 2 is used.
            if (rank == 1) {
                return messages[0].replace("%1$s", String.format(FormatStrings.amountFormat, prizeAmount));
            }
            if (rank == 2) {
                return messages[1].replace("%1$s", String.format(FormatStrings.amountFormat, prizeAmount));
            }
            if (rank == 3) {
                return messages[2].replace("%1$s", String.format(FormatStrings.amountFormat, prizeAmount));
            }
            if (rank == 4) {
                return messages[3].replace("%1$s", String.format(FormatStrings.amountFormat, prizeAmount));
            }
            if (rank == 5) {
                return messages[4].replace("%1$s", String.format(FormatStrings.amountFormat, prizeAmount));
            }
            // Ordinary win and lose messages are returned as stored, without placeholder
            // substitution.
            return messages[index];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void fillTicketSlots(Tally[] bundles, int[] slots, Context context) {
        if (bundles == null) {
            return;
        }
        int[][] giftTable;
        // Locale group 5551 selects firstTable and 5552 selects secondTable. Group 5550 and every
        // other value fall back to thirdTable.
        switch (GameState.getLocaleGroup()) {
            case 5550:
                giftTable = IntTables.thirdTable;
                break;
            case 5551:
                giftTable = IntTables.firstTable;
                break;
            case 5552:
                giftTable = IntTables.secondTable;
                break;
            default:
                giftTable = IntTables.thirdTable;
                break;
        }
        int startIndex = GameState.getRewardVideoGiftIndex(context);
        int giftTableSize = giftTable.length;
        // The scan for qualifying rows starts just past the nine rows taken in order. A single
        // subtraction wraps it correctly only while the start index is below the table length.
        int scanIndex = startIndex + 9;
        if (scanIndex >= giftTableSize) {
            scanIndex -= giftTableSize;
        }
        int numBundles = bundles.length;
        int bundleIndex = 0;
        while (true) {
            // Every bundle must be filled before the method returns. With more than nine bundles,
            // the table therefore needs qualifying rows, or the scan keeps going around it.
            boolean placed = true;
            if (bundleIndex < numBundles) {
                if (bundleIndex < 9) {
                    // The first nine slots take consecutive entries from the start index.
                    int i = startIndex + bundleIndex;
                    if (i >= giftTableSize) {
                        i -= giftTableSize;
                    }
                    // slots must be at least as long as bundles; it records each row's offset from
                    // the start index, which for the first nine is simply the bundle index.
                    slots[bundleIndex] = bundleIndex;
                    bundles[bundleIndex].wins = giftTable[i][0];
                    bundles[bundleIndex].losses = giftTable[i][1];
                    bundles[bundleIndex].draws = giftTable[i][2];
                    bundleIndex++;
                    // continue skips the scanIndex advance below, so the qualifying scan still
                    // begins at start plus nine once these nine are filled.
                    continue;
                } else {
                    // Later slots only take entries large enough to qualify.
                    if (giftTable[scanIndex][0] != 80001 || giftTable[scanIndex][1] < 100) {
                        if (giftTable[scanIndex][0] != 80000 || giftTable[scanIndex][1] < 50000) {
                            if (giftTable[scanIndex][0] != 80003 || giftTable[scanIndex][1] < 10) {
                                if (giftTable[scanIndex][0] != 80004) {
                                    placed = false;
                                }
                            }
                        }
                    }
                    if (placed) {
                        // The offset counts forward from the start index across the wrap. Example:
                        // length 30, start 25, scan 3 gives (30 - 25) + 3 = 8. A scan equal to the
                        // start gives the full length rather than 0.
                        if (scanIndex > startIndex) {
                            slots[bundleIndex] = scanIndex - startIndex;
                        } else {
                            slots[bundleIndex] = (giftTableSize - startIndex) + scanIndex;
                        }
                        bundles[bundleIndex].wins = giftTable[scanIndex][0];
                        bundles[bundleIndex].losses = giftTable[scanIndex][1];
                        bundles[bundleIndex].draws = giftTable[scanIndex][2];
                        bundleIndex++;
                    }
                }
                // The scan advances after every examined row, placed or not, wrapping to 0 at the
                // end of the table.
                scanIndex++;
                if (scanIndex >= giftTableSize) {
                    scanIndex -= giftTableSize;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Uses the same locale-to-table choice as fillTicketSlots. It copies the three columns of the
     * row at the current gift index into the bundle, which must not be null.
     */
    public static void fillNextSlot(Context context, Tally bundle) {
        int[][] giftTable;
        switch (GameState.getLocaleGroup()) {
            case 5550:
                giftTable = IntTables.thirdTable;
                break;
            case 5551:
                giftTable = IntTables.firstTable;
                break;
            case 5552:
                giftTable = IntTables.secondTable;
                break;
            default:
                giftTable = IntTables.thirdTable;
                break;
        }
        int index = GameState.getRewardVideoGiftIndex(context);
        int giftLen = giftTable.length;
        // Only one length is subtracted. Example: length 40 and index 41 read row 1.
        if (index >= giftLen) {
            index -= giftLen;
        }
        bundle.wins = giftTable[index][0];
        bundle.losses = giftTable[index][1];
        bundle.draws = giftTable[index][2];
    }

    /**
     * Each band is an inclusive upper bound. Zero and negative caps give tip1Price, and anything
     * above 50,000,000 gives tip200Price. Example: 1,200,000 gives tip10Price.
     */
    public static String getTierLabel(int cap) {
        if (cap <= 50000) {
            return DefaultInfo.tip1Price;
        }
        if (cap <= 100000) {
            return DefaultInfo.tip2Price;
        }
        if (cap <= 200000) {
            return DefaultInfo.tip3Price;
        }
        if (cap <= 350000) {
            return DefaultInfo.tip4Price;
        }
        if (cap <= 550000) {
            return DefaultInfo.tip5Price;
        }
        if (cap <= 770000) {
            return DefaultInfo.tip6Price;
        }
        if (cap <= 1000000) {
            return DefaultInfo.tip8Price;
        }
        if (cap <= 1500000) {
            return DefaultInfo.tip10Price;
        }
        if (cap <= 2000000) {
            return DefaultInfo.tip12Price;
        }
        if (cap <= 3000000) {
            return DefaultInfo.tip15Price;
        }
        if (cap <= 5500000) {
            return DefaultInfo.tip20Price;
        }
        if (cap <= 8000000) {
            return DefaultInfo.tip25Price;
        }
        if (cap <= 10000000) {
            return DefaultInfo.tip30Price;
        }
        if (cap <= 12500000) {
            return DefaultInfo.tip35Price;
        }
        if (cap <= 20000000) {
            return DefaultInfo.tip50Price;
        }
        if (cap <= 25000000) {
            return DefaultInfo.tip60Price;
        }
        if (cap <= 30000000) {
            return DefaultInfo.tip65Price;
        }
        if (cap <= 50000000) {
            return DefaultInfo.tip100Price;
        }
        return DefaultInfo.tip200Price;
    }

    /**
     * A result that breaks the current run restarts the count at +1 or -1 instead of stepping
     * toward zero. Example: a streak of 3 followed by a loss becomes -1, and a streak of -2
     * followed by a loss becomes -3.
     */
    public static void adjustStreak(boolean won) {
        if (won) {
            if (streak > 0) {
                streak = streak + 1;
                return;
            } else {
                streak = 1;
                return;
            }
        }
        if (streak < 0) {
            streak = streak - 1;
        } else {
            streak = -1;
        }
    }

    /**
     * Only exact matches get their own drawable. Any other price, such as 0 or 1500, shares the
     * price_3000 drawable with 3000.
     */
    public static int getPriceDrawable(int price) {
        switch (price) {
            case 100: return R.drawable.price_100;
            case 200: return R.drawable.price_200;
            case 300: return R.drawable.price_300;
            case 500: return R.drawable.price_500;
            case 777: return R.drawable.price_777;
            case 1000: return R.drawable.price_1000;
            case 2000: return R.drawable.price_2000;
            default: return R.drawable.price_3000;
        }
    }

    /**
     * Every listed case returns 1, 3, 5, 10, 20, 25 or 50. Unlisted indices return 1, the same as
     * case 7.
     */
    public static int getTierCount(int index) {
        switch (index) {
            case 0: return 3;
            case 2: return 50;
            case 5: return 25;
            case 8: return 20;
            case 13: return 25;
            case 16: return 10;
            case 81: return 5;
            case 86: return 50;
            case 89: return 50;
            case 92: return 20;
            case 97: return 10;
            case 104: return 50;
            case 107: return 50;
            case 1: return 5;
            case 3: return 50;
            case 6: return 25;
            case 9: return 10;
            case 14: return 10;
            case 79: return 50;
            case 82: return 25;
            case 87: return 25;
            case 90: return 5;
            case 95: return 5;
            case 100: return 20;
            case 103: return 25;
            case 105: return 25;
            case 108: return 50;
            case 4: return 50;
            case 7: return 1;
            case 10: return 10;
            case 15: return 10;
            case 80: return 10;
            case 83: return 10;
            case 88: return 10;
            case 91: return 10;
            case 93: return 10;
            case 96: return 10;
            case 98: return 20;
            case 101: return 20;
            case 102: return 20;
            case 106: return 50;
            case 109: return 10;
            case 110: return 10;
            case 84: return 50;
            case 85: return 25;
            case 94: return 20;
            case 99: return 20;
            default: return 1;
        }
    }

    /**
     * Same bands as getTierLabel except the fifth ends at 500,000 rather than 550,000, so 520,000
     * gives sku_tip_6 here but tip5Price there.
     */
    public static String getSkuTipName(int price) {
        // Zero and negative prices fall into the first band and give sku_tip_1. Anything above
        // 50,000,000 gives sku_tip_200.
        if (price <= 50000) {
            return "sku_tip_1";
        }
        if (price <= 100000) {
            return "sku_tip_2";
        }
        if (price <= 200000) {
            return "sku_tip_3";
        }
        if (price <= 350000) {
            return "sku_tip_4";
        }
        if (price <= 500000) {
            return "sku_tip_5";
        }
        if (price <= 770000) {
            return "sku_tip_6";
        }
        if (price <= 1000000) {
            return "sku_tip_8";
        }
        if (price <= 1500000) {
            return "sku_tip_10";
        }
        if (price <= 2000000) {
            return "sku_tip_12";
        }
        if (price <= 3000000) {
            return "sku_tip_15";
        }
        if (price <= 5500000) {
            return "sku_tip_20";
        }
        if (price <= 8000000) {
            return "sku_tip_25";
        }
        if (price <= 10000000) {
            return "sku_tip_30";
        }
        if (price <= 12500000) {
            return "sku_tip_35";
        }
        if (price <= 20000000) {
            return "sku_tip_50";
        }
        if (price <= 25000000) {
            return "sku_tip_60";
        }
        if (price <= 30000000) {
            return "sku_tip_65";
        }
        if (price <= 50000000) {
            return "sku_tip_100";
        }
        return "sku_tip_200";
    }

    /**
     * With the streak at zero, classifyAmount returns 0 for every amount, because every band sets
     * a positive upper limit and a negative lower one. The next adjustStreak then starts a fresh
     * run at +1 or -1.
     */
    public static void resetStreak() {
        streak = 0;
    }
}
