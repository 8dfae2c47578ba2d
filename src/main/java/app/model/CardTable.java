/*
 * Keeps a static catalog of scratch-card games as parallel arrays, where one index gives one
 * card's view class name, numeric id, snapshot drawable, price, title string, rank and flag. Each
 * getter turns one of those arrays into a HashMap keyed by card id, so callers look a card up by
 * id instead of by position. Each map is built on its first call and cached in a static field, and
 * later calls return that same instance. Three more name lists and id lists (featured, bonus,
 * special) pick out subsets of the same cards.
 */
package app.model;

import java.util.HashMap;

import com.fendefen.scratchfun_lasvegas.R;

/**
 * Every member is static, so the table is used through the class itself and never through an
 * instance.
 */
public class CardTable {
	/**
	 * Holds 46 fully qualified card view class names, and the order sets the index used by every
	 * parallel array below. Adding, removing or reordering an entry here means making the same
	 * change at the same position in cardIds, cardImages, cardPrices, cardTitles, cardRanks and
	 * cardFlags.
	 */
	public static final String[] cardClassNames = { "com.fendefen.scratchfun_lasvegas.cardview.Card_5_Fortune_God",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Winner_Casino", "com.fendefen.scratchfun_lasvegas.cardview.Card_Gopfers",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Go_Up", "com.fendefen.scratchfun_lasvegas.cardview.Card_Toyball",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Slam_Dunk", "com.fendefen.scratchfun_lasvegas.cardview.Card_Pinball_Classic",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Imperial_Edict", "com.fendefen.scratchfun_lasvegas.cardview.Card_Frog_Jump",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Buried_Treasure", "com.fendefen.scratchfun_lasvegas.cardview.Card_Poker_Cash",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Guess_The_Price", "com.fendefen.scratchfun_lasvegas.cardview.Card_Poker_Night",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Roulette", "com.fendefen.scratchfun_lasvegas.cardview.Card_Lucky_7_Cashword",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Match_3_Tripler", "com.fendefen.scratchfun_lasvegas.cardview.Card_Lucky_Gems",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Loose_Change", "com.fendefen.scratchfun_lasvegas.cardview.Card_Crossword",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Vegas_Slots", "com.fendefen.scratchfun_lasvegas.cardview.Card_400_Million",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Szybkie", "com.fendefen.scratchfun_lasvegas.cardview.Card_Super_Vabank",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Sapphire", "com.fendefen.scratchfun_lasvegas.cardview.Card_7_11_21",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Neon", "com.fendefen.scratchfun_lasvegas.cardview.Card_Winner_Chicken",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Mahjong", "com.fendefen.scratchfun_lasvegas.cardview.Card_Emerald_777",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Las_Vegas", "com.fendefen.scratchfun_lasvegas.cardview.Card_Black_Jack",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Win_Diamond", "com.fendefen.scratchfun_lasvegas.cardview.Card_Big_Red_Envelope",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Firecracker", "com.fendefen.scratchfun_lasvegas.cardview.Card_New_Year",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Broken_ATM", "com.fendefen.scratchfun_lasvegas.cardview.Card_Gold_Cave",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Tropic_Reels", "com.fendefen.scratchfun_lasvegas.cardview.Card_Lucky_Horse",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Golden_Castle", "com.fendefen.scratchfun_lasvegas.cardview.Card_Crazy_Dice",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Ruby_777", "com.fendefen.scratchfun_lasvegas.cardview.Card_Diamond_777",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_Ace_Pitcher", "com.fendefen.scratchfun_lasvegas.cardview.Card_Homerun",
		"com.fendefen.scratchfun_lasvegas.cardview.Card_12M_Lucky" };

	/**
	 * Each entry is the id of the class name at the same index, and it becomes the key in every
	 * map. Ids are neither sequential nor sorted, so index 0 is id 92 and index 3 is id 5. If an
	 * id appeared twice, the later index would overwrite the earlier one in each map.
	 */
	public static final int[] cardIds = { 92, 102, 84, 5, 93, 96, 3, 79, 6, 8, 1, 2, 4, 7, 98, 9,
		10, 11, 12, 13, 97, 89, 87, 99, 14, 15, 16, 17, 18, 19, 100, 101,
		20, 86, 85, 82, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 };
	/**
	 * Snapshot drawables are laid out four per row, with 0 where a card has none. Index 0 (id 92)
	 * has card_5_fortune_god_snap and index 3 (id 5) has 0. Nonzero entries sit at the same 15
	 * indices as the nonzero titles, prices and ranks.
	 */
	public static final int[] cardImages = { R.drawable.card_5_fortune_god_snap, R.drawable.card_winner_casino_snap, R.drawable.card_gopfers_snap, 0,
		R.drawable.card_toyball_snap, R.drawable.card_slam_dunk_snap, 0, 0,
		0, 0, 0, 0,
		0, 0, R.drawable.card_lucky_7_cashword_snap, 0,
		0, 0, 0, 0,
		R.drawable.card_400_million_snap, R.drawable.card_szybkie_snap, R.drawable.card_super_vabank_snap, R.drawable.card_sapphire_snap,
		0, 0, 0, 0,
		0, 0, R.drawable.card_black_jack_snap, R.drawable.card_win_diamonds_snap,
		0, R.drawable.card_firecracker_snap, R.drawable.card_new_year_snap, R.drawable.card_broken_atm_snap,
		0, 0, 0, 0,
		0, 0, 0, 0,
		0, 0 };
	/**
	 * A price of 0 marks a card with no listed price, and the map returns a boxed 0 for it, not
	 * null. For example, index 20 (id 97) gives 1000, index 21 (id 89) gives 100, and index 3 (id
	 * 5) gives 0.
	 */
	public static final int[] cardPrices = { 500, 500, 100, 0, 100, 200, 0, 0, 0, 0, 0, 0, 0, 0, 300, 0,
		0, 0, 0, 0, 1000, 100, 200, 500, 0, 0, 0, 0, 0, 0, 200, 1000,
		0, 100, 500, 200, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * These are string resource ids for display names, with 0 where a card has none. A resource
	 * name does not always match its class name: index 21, Card_Szybkie, uses card_name_quick1000,
	 * and index 20, Card_400_Million, uses card_name_4million.
	 */
	public static final int[] cardTitles = { R.string.card_name_5_fortune_god, R.string.card_name_winner_casino, R.string.card_name_gopfers, 0,
		R.string.card_name_toyball, R.string.card_name_slam_dunk, 0, 0,
		0, 0, 0, 0,
		0, 0, R.string.card_name_lucky_7_cashword, 0,
		0, 0, 0, 0,
		R.string.card_name_4million, R.string.card_name_quick1000, R.string.card_name_super_vabank, R.string.card_name_sapphire,
		0, 0, 0, 0,
		0, 0, R.string.card_name_black_jack, R.string.card_name_win_diamond,
		0, R.string.card_name_firecracker, R.string.card_name_new_year, R.string.card_name_crazy_atm,
		0, 0, 0, 0,
		0, 0, 0, 0,
		0, 0 };
	/**
	 * Every rank is either 50 or 0, and the 50s fall at exactly the indices that have a nonzero
	 * price, image and title.
	 */
	public static final int[] cardRanks = { 50, 50, 50, 0, 50, 50, 0, 0, 0, 0, 0, 0, 0, 0, 50, 0,
		0, 0, 0, 0, 50, 50, 50, 50, 0, 0, 0, 0, 0, 0, 50, 50,
		0, 50, 50, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * True appears at five indices: 30, 32, 34, 42 and the final index 45 (ids 100, 20, 85, 27 and
	 * 30). These do not follow the priced entries; index 32 (id 20) is flagged but has price 0.
	 */
	public static final boolean[] cardFlags = { false, // Card_5_Fortune_God
		false, // Card_Winner_Casino
		false, // Card_Gopfers
		false, // Card_Go_Up
		false, // Card_Toyball
		false, // Card_Slam_Dunk
		false, // Card_Pinball_Classic
		false, // Card_Imperial_Edict
		false, // Card_Frog_Jump
		false, // Card_Buried_Treasure
		false, // Card_Poker_Cash
		false, // Card_Guess_The_Price
		false, // Card_Poker_Night
		false, // Card_Roulette
		false, // Card_Lucky_7_Cashword
		false, // Card_Match_3_Tripler
		false, // Card_Lucky_Gems
		false, // Card_Loose_Change
		false, // Card_Crossword
		false, // Card_Vegas_Slots
		false, // Card_400_Million
		false, // Card_Szybkie
		false, // Card_Super_Vabank
		false, // Card_Sapphire
		false, // Card_7_11_21
		false, // Card_Neon
		false, // Card_Winner_Chicken
		false, // Card_Mahjong
		false, // Card_Emerald_777
		false, // Card_Las_Vegas
		true, // Card_Black_Jack
		false, // Card_Win_Diamond
		true, // Card_Big_Red_Envelope
		false, // Card_Firecracker
		true, // Card_New_Year
		false, // Card_Broken_ATM
		false, // Card_Gold_Cave
		false, // Card_Tropic_Reels
		false, // Card_Lucky_Horse
		false, // Card_Golden_Castle
		false, // Card_Crazy_Dice
		false, // Card_Ruby_777
		true, // Card_Diamond_777
		false, // Card_Ace_Pitcher
		false, // Card_Homerun
		true };

	/**
	 * This list of 35 class names has its own order, unrelated to the index order of
	 * cardClassNames, so its positions cannot be used to index the parallel arrays.
	 */
	public static final String[] featuredCardNames = {
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Winner_Chicken", // Card_Winner_Chicken
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Crazy_Dice", // Card_Crazy_Dice
			"com.fendefen.scratchfun_lasvegas.cardview.Card_7_11_21", // Card_7_11_21
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Ace_Pitcher", // Card_Ace_Pitcher
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Homerun", // Card_Homerun
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Firecracker", // Card_Firecracker
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Gold_Cave", // Card_Gold_Cave
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Neon", // Card_Neon
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Broken_ATM", // Card_Broken_ATM
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Black_Jack", // Card_Black_Jack
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Lucky_Gems", // Card_Lucky_Gems
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Crossword", // Card_Crossword
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Lucky_7_Cashword", // Card_Lucky_7_Cashword
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Poker_Cash", // Card_Poker_Cash
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Frog_Jump", // Card_Frog_Jump
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Tropic_Reels", // Card_Tropic_Reels
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Match_3_Tripler", // Card_Match_3_Tripler
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Buried_Treasure", // Card_Buried_Treasure
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Sapphire", // Card_Sapphire
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Loose_Change", // Card_Loose_Change
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Las_Vegas", // Card_Las_Vegas
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Vegas_Slots", // Card_Vegas_Slots
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Poker_Night", // Card_Poker_Night
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Roulette", // Card_Roulette
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Golden_Castle", // Card_Golden_Castle
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Lucky_Horse", // Card_Lucky_Horse
			"com.fendefen.scratchfun_lasvegas.cardview.Card_New_Year", // Card_New_Year
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Emerald_777", // Card_Emerald_777
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Ruby_777", // Card_Ruby_777
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Diamond_777", // Card_Diamond_777
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Win_Diamond", // Card_Win_Diamond
			"com.fendefen.scratchfun_lasvegas.cardview.Card_400_Million", // Card_400_Million
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Guess_The_Price", // Card_Guess_The_Price
			"com.fendefen.scratchfun_lasvegas.cardview.Card_12M_Lucky", // Card_12M_Lucky
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Big_Red_Envelope" // Card_Big_Red_Envelope
	};
	/**
	 * The eight ids are card ids, not positions in featuredCardNames. They resolve through
	 * getCardNameMap, so 86 gives Card_Firecracker and 97 gives Card_400_Million.
	 */
	public static final int[] featuredCardIds = { 86, 82, 100, 98, 99, 85, 101, 97 };

	/**
	 * This list of 37 class names has its own order and partly overlaps featuredCardNames;
	 * Card_Szybkie and Card_Super_Vabank appear here and not there.
	 */
	public static final String[] bonusCardNames = {
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Winner_Chicken", // Card_Winner_Chicken
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Szybkie", // Card_Szybkie
			"com.fendefen.scratchfun_lasvegas.cardview.Card_7_11_21", // Card_7_11_21
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Crazy_Dice", // Card_Crazy_Dice
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Homerun", // Card_Homerun
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Ace_Pitcher", // Card_Ace_Pitcher
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Firecracker", // Card_Firecracker
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Super_Vabank", // Card_Super_Vabank
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Gold_Cave", // Card_Gold_Cave
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Neon", // Card_Neon
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Black_Jack", // Card_Black_Jack
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Broken_ATM", // Card_Broken_ATM
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Crossword", // Card_Crossword
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Lucky_7_Cashword", // Card_Lucky_7_Cashword
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Poker_Cash", // Card_Poker_Cash
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Lucky_Gems", // Card_Lucky_Gems
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Frog_Jump", // Card_Frog_Jump
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Tropic_Reels", // Card_Tropic_Reels
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Match_3_Tripler", // Card_Match_3_Tripler
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Buried_Treasure", // Card_Buried_Treasure
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Sapphire", // Card_Sapphire
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Loose_Change", // Card_Loose_Change
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Las_Vegas", // Card_Las_Vegas
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Golden_Castle", // Card_Golden_Castle
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Vegas_Slots", // Card_Vegas_Slots
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Poker_Night", // Card_Poker_Night
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Roulette", // Card_Roulette
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Lucky_Horse", // Card_Lucky_Horse
			"com.fendefen.scratchfun_lasvegas.cardview.Card_New_Year", // Card_New_Year
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Emerald_777", // Card_Emerald_777
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Ruby_777", // Card_Ruby_777
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Diamond_777", // Card_Diamond_777
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Win_Diamond", // Card_Win_Diamond
			"com.fendefen.scratchfun_lasvegas.cardview.Card_400_Million", // Card_400_Million
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Guess_The_Price", // Card_Guess_The_Price
			"com.fendefen.scratchfun_lasvegas.cardview.Card_12M_Lucky", // Card_12M_Lucky
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Big_Red_Envelope" // Card_Big_Red_Envelope
	};
	/**
	 * The ten card ids resolve through the id maps, so 89 gives Card_Szybkie and 87 gives
	 * Card_Super_Vabank. They add these two ids to the eight in featuredCardIds, in a different
	 * order.
	 */
	public static final int[] bonusCardIds = { 89, 86, 87, 100, 82, 98, 99, 85, 101, 97 };

	/**
	 * This list of 26 class names has its own order, and a card can also appear in the featured
	 * and bonus lists; Card_Black_Jack is in all three.
	 */
	public static final String[] specialCardNames = {
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Toyball", // Card_Toyball
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Mahjong", // Card_Mahjong
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Gopfers", // Card_Gopfers
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Imperial_Edict", // Card_Imperial_Edict
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Pinball_Classic", // Card_Pinball_Classic
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Slam_Dunk", // Card_Slam_Dunk
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Gold_Cave", // Card_Gold_Cave
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Broken_ATM", // Card_Broken_ATM
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Tropic_Reels", // Card_Tropic_Reels
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Go_Up", // Card_Go_Up
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Homerun", // Card_Homerun
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Ace_Pitcher", // Card_Ace_Pitcher
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Las_Vegas", // Card_Las_Vegas
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Winner_Casino", // Card_Winner_Casino
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Black_Jack", // Card_Black_Jack
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Golden_Castle", // Card_Golden_Castle
			"com.fendefen.scratchfun_lasvegas.cardview.Card_5_Fortune_God", // Card_5_Fortune_God
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Lucky_Horse", // Card_Lucky_Horse
			"com.fendefen.scratchfun_lasvegas.cardview.Card_12M_Lucky", // Card_12M_Lucky
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Big_Red_Envelope", // Card_Big_Red_Envelope
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Firecracker", // Card_Firecracker
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Crazy_Dice", // Card_Crazy_Dice
			"com.fendefen.scratchfun_lasvegas.cardview.Card_New_Year", // Card_New_Year
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Win_Diamond", // Card_Win_Diamond
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Diamond_777", // Card_Diamond_777
			"com.fendefen.scratchfun_lasvegas.cardview.Card_Ruby_777" // Card_Ruby_777
	};
	/**
	 * The ten card ids include cards outside featuredCardIds, for example 93 (Card_Toyball), 84
	 * (Card_Gopfers) and 92 (Card_5_Fortune_God), so ids in these lists are looked up by id, not
	 * by position.
	 */
	public static final int[] specialCardIds = { 93, 84, 96, 82, 102, 100, 92, 86, 85, 101 };

	/**
	 * These six caches stay null until their own getter runs, and each getter fills only its own
	 * map, so building one map leaves the others null.
	 */
	private static HashMap<Integer, String> cardNameMap = null;
	private static HashMap<Integer, Integer> cardImageMap = null;
	private static HashMap<Integer, Integer> cardPriceMap = null;
	private static HashMap<Integer, Integer> cardTitleMap = null;
	private static HashMap<Integer, Integer> cardRankMap = null;
	private static HashMap<Integer, Boolean> cardFlagMap = null;

	/**
	 * The loop runs to cardClassNames.length but reads cardIds[i] too, so cardIds must be at least
	 * as long or it throws ArrayIndexOutOfBoundsException. For example, id 92 maps to the
	 * Card_5_Fortune_God class name.
	 */
	public static HashMap<Integer, String> getCardNameMap() {
		// The map is built only while the field is null, so later changes to the array elements do
		// not reach it. The same instance is returned each time, so entries a caller adds or
		// removes are seen by every later caller.
		if (cardNameMap == null) {
			cardNameMap = new HashMap<Integer, String>();
			int len = cardClassNames.length;
			for (int i = 0; i < len; i++) {
				cardNameMap.put(cardIds[i], cardClassNames[i]);
			}
		}
		return cardNameMap;
	}

	/**
	 * Looking up id 92 gives 50 and id 5 gives 0. An id not in cardIds gives null, and unboxing
	 * that to int throws NullPointerException.
	 */
	public static HashMap<Integer, Integer> getCardRankMap() {
		if (cardRankMap == null) {
			cardRankMap = new HashMap<Integer, Integer>();
			// The other five getters bound the loop by cardIds.length, so their source array must
			// be at least that long.
			int len = cardIds.length;
			for (int i = 0; i < len; i++) {
				cardRankMap.put(cardIds[i], cardRanks[i]);
			}
		}
		return cardRankMap;
	}

	/**
	 * Looking up id 97 gives the resource id R.string.card_name_4million, and a card with no title
	 * gives 0, not null.
	 */
	public static HashMap<Integer, Integer> getCardTitleMap() {
		if (cardTitleMap == null) {
			cardTitleMap = new HashMap<Integer, Integer>();
			int len = cardIds.length;
			for (int i = 0; i < len; i++) {
				cardTitleMap.put(cardIds[i], cardTitles[i]);
			}
		}
		return cardTitleMap;
	}

	/**
	 * Looking up id 100 (Card_Black_Jack) gives true and id 92 gives false. The boxed value is
	 * null only for an id missing from cardIds.
	 */
	public static HashMap<Integer, Boolean> getCardFlagMap() {
		if (cardFlagMap == null) {
			cardFlagMap = new HashMap<Integer, Boolean>();
			int len = cardIds.length;
			for (int i = 0; i < len; i++) {
				cardFlagMap.put(cardIds[i], cardFlags[i]);
			}

		}
		return cardFlagMap;
	}

	/**
	 * Looking up id 101 (Card_Win_Diamond) gives 1000 and id 20 (Card_Big_Red_Envelope) gives 0.
	 * Callers can tell an unpriced card, which returns 0, from an unknown id, which returns null.
	 */
	public static HashMap<Integer, Integer> getCardPriceMap() {
		if (cardPriceMap == null) {
			cardPriceMap = new HashMap<Integer, Integer>();
			int len = cardIds.length;
			for (int i = 0; i < len; i++) {
				cardPriceMap.put(cardIds[i], cardPrices[i]);
			}
		}
		return cardPriceMap;
	}

	/**
	 * Looking up id 86 (Card_Firecracker) gives R.drawable.card_firecracker_snap. A returned 0
	 * means the card has no snapshot, so it must be checked before it is used as a drawable id.
	 */
	public static HashMap<Integer, Integer> getCardImageMap() {
		if (cardImageMap == null) {
			cardImageMap = new HashMap<Integer, Integer>();
			int len = cardIds.length;
			for (int i = 0; i < len; i++) {
				cardImageMap.put(cardIds[i], cardImages[i]);
			}
		}
		return cardImageMap;
	}

}
