package app.model;

import java.util.HashMap;

public class CardTable {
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

	public static final int[] cardIds = {};
	public static final int[] cardSlots = {};
	public static final int[] cardPrices = {};
	public static final int[] cardPrizes = {};
	public static final int[] cardRanks = {};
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
	public static final int[] featuredCardIds = {};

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
	public static final int[] bonusCardIds = {};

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
	public static final int[] specialCardIds = {};

	private static HashMap<Integer, String> cardNameMap = null;
	private static HashMap<Integer, Integer> cardSlotMap = null;
	private static HashMap<Integer, Integer> cardPriceMap = null;
	private static HashMap<Integer, Integer> cardPrizeMap = null;
	private static HashMap<Integer, Integer> cardRankMap = null;
	private static HashMap<Integer, Boolean> cardFlagMap = null;

	public static HashMap<Integer, String> getCardNameMap() {
		if (cardNameMap == null) {
			cardNameMap = new HashMap<Integer, String>();
			int len = cardClassNames.length;
			for (int i = 0; i < len; i++) {
				cardNameMap.put(cardIds[i], cardClassNames[i]);
			}
		}
		return cardNameMap;
	}

	public static HashMap<Integer, Integer> getCardRankMap() {
		if (cardRankMap == null) {
			cardRankMap = new HashMap<Integer, Integer>();
			int len = cardIds.length;
			for (int i = 0; i < len; i++) {
				cardRankMap.put(cardIds[i], cardRanks[i]);
			}
		}
		return cardRankMap;
	}

	public static HashMap<Integer, Integer> getCardPrizeMap() {
		if (cardPrizeMap == null) {
			cardPrizeMap = new HashMap<Integer, Integer>();
			int len = cardIds.length;
			for (int i = 0; i < len; i++) {
				cardPrizeMap.put(cardIds[i], cardPrizes[i]);
			}
		}
		return cardPrizeMap;
	}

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

	public static HashMap<Integer, Integer> getCardSlotMap() {
		if (cardSlotMap == null) {
			cardSlotMap = new HashMap<Integer, Integer>();
			int len = cardIds.length;
			for (int i = 0; i < len; i++) {
				cardSlotMap.put(cardIds[i], cardSlots[i]);
			}
		}
		return cardSlotMap;
	}

}
