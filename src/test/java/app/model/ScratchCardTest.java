/*
 * Checks every scratch card class against three draw requests to createResult, and checks that
 * each card id in the store tables or the starting inventory maps to a class whose price and image
 * agree with CardTable. Cards are built by name through Class.forName and newInstance, so each
 * name must resolve to a class with an accessible no-argument constructor. One test changes the
 * default locale, and restoreLocale puts back the value captured when the test instance was built.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.scratch.GameState;

@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {
    /** Each card and the prize a forced top draw (mode 5) pays; New_Year's tables always win. */
    private static final Object[][] CARDS = {
            {"5_Fortune_God", 5000000}, {"Winner_Casino", 5000000}, {"Gopfers", 300000}, {"Toyball", 300000},
            {"Slam_Dunk", 2000000}, {"Lucky_7_Cashword", 7500000}, {"400_Million", 400000000},
            {"Szybkie", 1000000}, {"Super_Vabank", 5500000}, {"Sapphire", 7000000}, {"Black_Jack", 2000000},
            {"Win_Diamond", 8000000}, {"Firecracker", 500000}, {"New_Year", 3000000}, {"Broken_ATM", 2000000}};
    /**
     * Every dealt card must cost one of these amounts, so a card priced at, say, 250 fails
     * storeAndStarterCardsAreDealtAtAKnownPrice.
     */
    private static final List<Integer> PRICES = Arrays.asList(100, 200, 300, 500, 777, 1000, 2000);

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is created, before any test calls Locale.setDefault.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static ScratchCard card(String name) throws Exception {
        // A missing class or an inaccessible constructor throws here and fails the test instead of
        // being skipped.
        return (ScratchCard) Class.forName(name).newInstance();
    }

    @Test
    public void forcedTopDrawPaysTheTopPrize() throws Exception {
        for (Object[] c : CARDS) {
            ScratchCard card = card("com.fendefen.scratchfun_lasvegas.cardview.Card_" + c[0]);
            // Both card.getPrize() and result.prize must equal the table prize, so the card keeps
            // the drawn prize as its own state after createResult.
            CardResult result = card.createResult(context, 5, 7770);
            assertTrue((String) c[0], result.won);
            assertEquals((String) c[0], c[1], card.getPrize());
            assertEquals((String) c[0], c[1], result.prize);
        }
    }

    @Test
    public void forcedLossPaysNothing() throws Exception {
        for (Object[] c : CARDS) {
            // With mode 2 this card would still produce a win, so the loss assertions are not
            // applied to it.
            if (c[0].equals("New_Year"))
                continue;
            ScratchCard card = card("com.fendefen.scratchfun_lasvegas.cardview.Card_" + c[0]);
            // Only won and the card's stored prize are checked for a loss; result.prize is not
            // asserted.
            CardResult result = card.createResult(context, 2, 7770);
            assertFalse((String) c[0], result.won);
            assertEquals((String) c[0], 0, card.getPrize());
        }
    }

    @Test
    public void luckyTableDrawWins() throws Exception {
        for (Object[] c : CARDS) {
            ScratchCard card = card("com.fendefen.scratchfun_lasvegas.cardview.Card_" + c[0]);
            // Five draws per card make a win that only happens by chance unlikely to pass; each
            // draw must win a positive prize that matches the card's stored prize.
            for (int i = 0; i < 5; i++) {
                CardResult result = card.createResult(context, 0, 7771);
                assertTrue((String) c[0], result.won && card.getPrize() > 0 && result.prize == card.getPrize());
            }
        }
    }

    @Test
    public void storeAndStarterCardsAreDealtAtAKnownPrice() throws Exception {
        List<Integer> ids = new ArrayList<Integer>();
        // Ids from the three store arrays are collected into a list, not a set, so an id listed
        // twice is counted twice.
        for (int[] store : new int[][]{CardTable.featuredCardIds, CardTable.specialCardIds, CardTable.bonusCardIds})
            for (int id : store)
                ids.add(id);
        // The starting inventory depends on the default locale, so both language lists are added.
        // The total of 54 counts repeated ids, so adding an id to any table or list changes it.
        for (String language : new String[]{"en", "pl"}) {
            Locale.setDefault(new Locale(language));
            ids.addAll(GameState.loadMyCardMap(context).keySet());
        }
        assertEquals(54, ids.size());
        for (int id : ids) {
            // The name map holds full class names, unlike the suffixes in CARDS.
            ScratchCard card = card(CardTable.getCardNameMap().get(id));
            assertTrue("" + id, PRICES.contains(card.getPrice()));
            // The cast unboxes the map value, so an id missing from the price or image map fails
            // with a NullPointerException.
            assertEquals("" + id, card.getPrice(), (int) CardTable.getCardPriceMap().get(id));
            assertEquals("" + id, card.getImageRes(), (int) CardTable.getCardImageMap().get(id));
        }
    }
}
