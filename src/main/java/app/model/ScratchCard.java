/*
 * Deals the contents of a card. pickRow first splits a winning count over a row of prize cells and
 * keeps the winners in the first k cells. Each generator then fills symbols, number pairs, grid
 * rows, boxes or card hands so that exactly those k cells read as wins, and returns k. Every
 * random choice goes through the shared GameState.random. The static tables are shared, and
 * applyPermutation shuffles the order table it is given in place, so a later deal sees what an
 * earlier one left.
 */
package app.model;

import android.content.Context;

import java.util.ArrayList;

import app.scratch.GameState;

/**
 * Base of the card classes, which CardTable names and the rooms create by reflection. A card's
 * generator is static and writes the shared fields below, so they hold the card built last.
 */
public abstract class ScratchCard {

    public static CardResult result;
    public static int winAmount;
    /** Number of play areas a win is split over. */
    public static int reelCount;
    /** The amounts the current card can show, for losing cells. */
    public static int[] prizeValues = {100};
    /**
     * randomAmount draws only from the first prizeValueCount entries of prizeValues, so this count
     * must stay between 1 and that array's length.
     */
    public static int prizeValueCount = 1;
    public static int state;
    /** Multiples a cell may pay of a row's unit prize. */
    public static int[] pool = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20};
    /** Index table applyPermutation reorders areas with. */
    public static int[] permutation = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    /** Numbers a matching game draws its symbols from. */
    public static int[] symbolPool = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
            21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
    /** Amounts from which an amount label is drawn 10% smaller per step. */
    public static int[] scaleTable = {10000, 100000, 1000000, 10000000};

    /** mode: 0 one draw, 1 a win, 2 a loss, 3 a few tries for a win, 5-7 a fixed top prize; table: 7770-7774. */
    public abstract CardResult createResult(Context context, int mode, int table);

    public abstract int getPrize();

    /** The ticket price. */
    public abstract int getPrice();

    public abstract int getNameRes();

    public abstract int getCoverRes();

    public abstract int getCardRes();

    public abstract int getImageRes();

    public abstract int getScratchStyle();

    public abstract float getCardSymbols();

    public abstract float getCardPrizes();

    public abstract int getCardLayout();

    /**
     * Shuffles in place, Fisher-Yates style: each position from the end swaps with a random one at
     * or before it, so every order is equally likely. It returns the same array, so a caller that
     * must keep its input passes a clone.
     */
    public static int[] shuffle(int[] a) {
        for (int i = a.length - 1; i > 0; i--) {
            int j = GameState.random.nextInt(i + 1);
            int t = a[j];
            a[j] = a[i];
            a[i] = t;
        }
        return a;
    }

    /** How many of the areas share a win of total units: 1 to min(total, areas), at random. */
    public static int computeSplit(int total, int areas) {
        // The max guard keeps nextInt from getting 0 when total or areas is 0, and the result is
        // then 1. Example: total 3 and areas 5 give 1 + nextInt(3), so 1 to 3.
        return 1 + GameState.random.nextInt(Math.max(1, Math.min(total, areas)));
    }

    /** Adds each choice of parts values of pool (in ascending order) that sums to total. */
    public static void collectCombos(int total, int parts, ArrayList<int[]> out, int[] pool) {
        collectCombos(total, out, pool, new int[parts], 0, 0);
    }

    /**
     * Searches depth first, where n counts the values placed so far. Passing i as from lets the
     * next value repeat the current one but never go back to an earlier pool entry, so each
     * multiset is found once, and only values not above rest are tried. Example with the default
     * pool, total 5 and 2 parts: 1+4 and 2+3.
     */
    private static void collectCombos(int rest, ArrayList<int[]> out, int[] pool, int[] combo, int n, int from) {
        if (n == combo.length) {
            if (rest == 0)
                out.add(combo.clone());
            return;
        }
        for (int i = from; i < pool.length; i++) {
            if (pool[i] <= rest) {
                combo[n] = pool[i];
                collectCombos(rest - pool[i], out, pool, combo, n + 1, i);
            }
        }
    }

    /**
     * Copies the overlap of the two arrays. Entries of dst past src's length become 0 when clear
     * is set and keep their value otherwise.
     */
    public static void copyCombination(int[] dst, int[] src, boolean clear) {
        for (int i = 0; i < dst.length; i++) {
            if (i < src.length)
                dst[i] = src[i];
            else if (clear)
                dst[i] = 0;
        }
    }

    /** Moves the entries of a to random places, in the order of the shuffled index table. */
    public static void applyPermutation(int[] a, int[] order) {
        int[] old = a.clone();
        int n = 0;
        // order stays shuffled afterwards. Indices at or past a's length are skipped, so a shorter
        // a takes only the indices that fit it, in their shuffled order.
        for (int i : shuffle(order)) {
            if (i < a.length)
                a[n++] = old[i];
        }
    }

    public static int randomAmount() {
        return prizeValues[GameState.random.nextInt(prizeValueCount)];
    }

    public static float scaleFor(int[] table, int amount) {
        float scale = 1f;
        // Each threshold the amount reaches takes 0.1 off. With the default table, 250000 reaches
        // 10000 and 100000, so it scales to 0.8.
        for (int step : table) {
            if (amount >= step)
                scale -= 0.1f;
        }
        return scale;
    }

    public static void setSymbolPool(int[] symbols) {
        symbolPool = symbols;
    }

    /**
     * Splits count units of unit over the first cells of prizes, each a multiple from pool, and
     * fills the others with losing amounts. Returns the number of winning cells.
     */
    public static int pickRow(int count, int unit, int[] prizes, boolean[] flags, int[] pool) {
        int k = 0;
        if (count > 0) {
            ArrayList<int[]> combos = new ArrayList<int[]>();
            // Splits into 1 up to prizes.length parts all go into one list and one is drawn
            // uniformly, so a part count with more splits is likelier. Example: count 5, unit 100
            // and two cells give {5}, {1,4} and {2,3}; drawing {2,3} pays 200 and 300 in the first
            // two cells.
            for (int parts = 1; parts <= prizes.length; parts++)
                collectCombos(count, parts, combos, pool);
            // When no split fits the pool, the whole count goes to one cell, even if it is not a
            // pool multiple.
            int[] combo = combos.isEmpty() ? new int[]{count} : combos.get(GameState.random.nextInt(combos.size()));
            for (; k < combo.length; k++)
                prizes[k] = combo[k] * unit;
        }
        // Cells from k on get random losing amounts; when count is not positive that is all of
        // them. flags marks the first k cells as winners.
        for (int i = 0; i < prizes.length; i++) {
            if (i >= k)
                prizes[i] = randomAmount();
            flags[i] = i < k;
        }
        return k;
    }

    /** Splits amount into equal shares that the card can show; the first cells of out get them. */
    public static int distributeAmount(int amount, int[] out) {
        int k = 0;
        if (amount > 0) {
            ArrayList<Integer> counts = new ArrayList<Integer>();
            for (int n = 1; n <= out.length; n++) {
                for (int i = 0; i < prizeValueCount; i++) {
                    // n is added once for each prize value equal to amount / n, so a value listed
                    // twice in prizeValues doubles that share's odds.
                    if (amount % n == 0 && prizeValues[i] == amount / n)
                        counts.add(n);
                }
            }
            // Example: amount 300, three cells and prizeValues {100, 300}. 300 fits as 1 x 300 and
            // 100 fits as 3 x 100, so k is 1 or 3. With no fit, one cell shows the whole amount.
            k = counts.isEmpty() ? 1 : counts.get(GameState.random.nextInt(counts.size()));
            for (int i = 0; i < k; i++)
                out[i] = amount / k;
        }
        for (int i = k; i < out.length; i++)
            out[i] = randomAmount();
        return k;
    }

    /**
     * Matching game: winning gets distinct symbols of candidates; the first k symbols (k winning
     * cells from pickRow) repeat one of them, the others are symbols not among them.
     */
    public static int fillSymbols(int count, int unit, int[] candidates, int[] winning, int[] symbols, int[] prizes, int[] pool) {
        // Shuffles a copy, so candidates keeps its order. Winners are its first winning.length
        // entries, and losers draw only from the rest, which must not be empty. A losing cell
        // never shows a winning symbol as long as candidates holds no repeats.
        int[] c = shuffle(candidates.clone());
        System.arraycopy(c, 0, winning, 0, winning.length);
        int k = pickRow(count, unit, prizes, new boolean[prizes.length], pool);
        for (int i = 0; i < symbols.length; i++) {
            symbols[i] = i < k ? winning[GameState.random.nextInt(winning.length)]
                    : c[winning.length + GameState.random.nextInt(c.length - winning.length)];
        }
        return k;
    }

    /** The first k symbols are candidates[special], the others any other candidate. */
    public static int pickGems(int count, int unit, int[] candidates, int special, int[] symbols, int[] prizes, int[] pool) {
        int k = pickRow(count, unit, prizes, new boolean[prizes.length], pool);
        for (int i = 0; i < symbols.length; i++) {
            // Draws again until the symbol matches the cell's place: candidates[special] for the
            // first k cells, any other candidate after them. A losing cell needs at least one
            // candidate other than candidates[special], or this loop never ends.
            do {
                symbols[i] = candidates[GameState.random.nextInt(candidates.length)];
            } while ((symbols[i] == candidates[special]) != (i < k));
        }
        return k;
    }

    /** Pairs of numbers from min to max: the first k pairs have a above b, the others not. */
    public static int bonusRoll(int count, int unit, int[] a, int[] b, int[] prizes, int[] pool, int max, int min) {
        int k = pickRow(count, unit, prizes, new boolean[prizes.length], pool);
        for (int i = 0; i < a.length; i++) {
            // Rejection sampling on the pair: a winning pair needs a strictly above b, so ties
            // lose, and winners therefore need max above min.
            do {
                a[i] = min + GameState.random.nextInt(max - min + 1);
                b[i] = min + GameState.random.nextInt(max - min + 1);
            } while ((a[i] > b[i]) != (i < k));
        }
        return k;
    }

    /** A rows x cols grid of candidates: the first k rows hold one symbol, the others mixed ones. */
    public static int lineRoll(int rows, int cols, int count, int unit, int[] candidates, int[] layout, int[] prizes, int[] pool) {
        int k = pickRow(count, unit, prizes, new boolean[prizes.length], pool);
        for (int r = 0; r < rows; r++) {
            boolean same;
            // A row counts as the same when every cell equals its first. Losing rows need at least
            // two columns and two different candidates to leave this loop.
            do {
                same = true;
                for (int c = 0; c < cols; c++) {
                    layout[r * cols + c] = candidates[GameState.random.nextInt(candidates.length)];
                    same &= layout[r * cols + c] == layout[r * cols];
                }
            } while (same != (r < k));
        }
        return k;
    }

    /** boxes boxes of size symbols each: the first k hold the special symbol once, the others never. */
    public static int pickBonus(int size, int boxes, int count, int unit, int[] candidates, int special, int[] symbols, int[] prizes, int[] pool) {
        // Unlike pickGems, special here is a symbol value, not an index into candidates. Every box
        // is first filled without it, then each winning box gets it in one random slot.
        int k = pickRow(count, unit, prizes, new boolean[prizes.length], pool);
        for (int b = 0; b < boxes; b++) {
            for (int j = 0; j < size; j++) {
                do {
                    symbols[b * size + j] = candidates[GameState.random.nextInt(candidates.length)];
                } while (symbols[b * size + j] == special);
            }
            if (b < k)
                symbols[b * size + GameState.random.nextInt(size)] = special;
        }
        return k;
    }

    /**
     * Card hands against the dealer: the first k hands total above the dealer's 12 to 19, the
     * others at most that. Each total is dealt as perHand cards worth 2 to 11.
     */
    public static int fillBoard(int count, int unit, int[] cards, int[] totals, int[] dealerCards, int[] dealer, int perHand, int[] prizes, int[] pool) {
        int k = pickRow(count, unit, prizes, new boolean[prizes.length], pool);
        // The dealer totals 12 to 19. Winners get dealer + 1 to 21 and losers 2 * perHand up to
        // the dealer's total, so ties lose. Example: dealer 17 and perHand 2 give winners 18 to 21
        // and losers 4 to 17.
        dealer[0] = 12 + GameState.random.nextInt(8);
        deal(dealer[0], dealerCards, 0, perHand);
        for (int i = 0; i < totals.length; i++) {
            totals[i] = i < k ? dealer[0] + 1 + GameState.random.nextInt(21 - dealer[0])
                    : 2 * perHand + GameState.random.nextInt(dealer[0] - 2 * perHand + 1);
            deal(totals[i], cards, i * perHand, perHand);
        }
        return k;
    }

    /**
     * Deals n cards of 2 to 11 that add up to total. lo and hi bound each card so the cards still
     * to come can cover the rest at 11 or at 2 each. Example: total 18 with n 2 lets the first
     * card be 7 to 11; a 9 forces the last card to 9. Totals must lie within 2n to 11n, which a
     * perHand of 2 to 6 keeps for every hand fillBoard deals.
     */
    private static void deal(int total, int[] cards, int from, int n) {
        for (int j = 0; j < n; j++) {
            int left = n - j - 1;
            int lo = Math.max(2, total - 11 * left), hi = Math.min(11, total - 2 * left);
            cards[from + j] = lo + GameState.random.nextInt(hi - lo + 1);
            total -= cards[from + j];
        }
    }
}
