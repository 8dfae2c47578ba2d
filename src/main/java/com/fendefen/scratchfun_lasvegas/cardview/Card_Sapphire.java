/*
 * Builds one random board for the 500-priced sapphire card. generateBoard picks a weighted prize
 * table from level, then either draws a row or forces one with a fixed prize. It spreads that
 * row's prize over eight cells and turns every cell into CardResult tracks for drawing. It writes
 * static fields not declared here (reelCount, prizeValues, winAmount, result), so two boards built
 * at once would overwrite each other. getPrize reports whatever the latest board left in
 * winAmount. The other overrides return fixed card settings and resources.
 */
package com.fendefen.scratchfun_lasvegas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.fendefen.scratchfun_lasvegas.R;

import java.util.ArrayList;

import app.model.CardResult;
import app.model.ScratchCard;
import app.model.TrackData;
import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.ui.ScreenScale;

/**
 * Each table row is {cells, unit prize, weight}: the row pays cells × unit, and weights out of
 * 100000 set its odds. prizeTable weights sum to 42433, so about 42% of draws win. Both bonus
 * tables sum to exactly 100000, so every draw on them wins.
 */
public class Card_Sapphire extends ScratchCard {

	//基本盤 (21個)
	public static final int[][] prizeTable = { { 5, 100, 7500 }, { 1, 500, 7500 }, { 7, 100, 5000 }, { 1, 700, 5000 },
		{ 10, 100, 4000 }, { 1, 1000, 4000 }, { 2, 1000, 4000 }, { 1, 2000, 4000 }, { 7, 1000, 500 }, { 1, 7000, 500 },
		{ 10, 1000, 100 }, { 1, 10000, 150 }, { 10, 2000, 50 }, { 1, 20000, 100 }, { 10, 7000, 5 }, { 1, 70000, 20 },
		{ 10, 10000, 1 }, { 1, 100000, 4 }, { 10, 70000, 1 }, { 1, 700000, 1 }, { 1, 7000000, 1 } };

	//bonus盤A (15個)
	public static final int[][] bonusTableA = { { 2, 1000, 14490 }, { 1, 2000, 40000 }, { 7, 1000, 10000 },
		{ 1, 7000, 15000 }, { 10, 1000, 5000 }, { 1, 10000, 15000 }, { 10, 2000, 100 }, { 1, 20000, 200 },
		{ 10, 7000, 50 }, { 1, 70000, 100 }, { 10, 10000, 10 }, { 1, 100000, 30 }, { 10, 70000, 5 },
		{ 1, 700000, 10 }, { 1, 7000000, 5 } };

	//bonus盤B (13個)
	public static final int[][] bonusTableB = { { 7, 1000, 3900 }, { 1, 7000, 10000 }, { 10, 1000, 10000 },
		{ 1, 10000, 30000 }, { 10, 2000, 10000 }, { 1, 20000, 17000 }, { 10, 7000, 5000 }, { 1, 70000, 10000 },
		{ 10, 10000, 1000 }, { 1, 100000, 2000 }, { 10, 70000, 200 }, { 1, 700000, 600 }, { 1, 7000000, 300 } };

	//ハズレセルに表示する8種類のシンボル番号
	private static int[] symbolIds = { 1, 2, 3, 4, 5, 6, 8, 9 };
	/**
	 * Losing cells show one of these eight numbers, which skip 7; symbolCount bounds the random
	 * index into them.
	 */
	private static final int symbolCount = symbolIds.length;

	@Override
	public CardResult createResult(Context context, int useType, int level)
	{
		return generateBoard(context, useType, level);
	}

	@Override
	public int getPrice()
	{
		return 500;
	}

	@Override
	public int getScratchStyle()
	{
		return 40;
	}

	@Override
	public int getCardLayout()
	{
		return 614;
	}

	@Override
	public float getCardPrizes()
	{
		return 1.13f;
	}

	@Override
	public float getCardSymbols()
	{
		return 2f;
	}

	/**
	 * Returns the shared static winAmount, the prize of the last board generated, not a value kept
	 * per instance.
	 */
	@Override
	public int getPrize()
	{
		return winAmount;
	}

	@Override
	public int getNameRes()
	{
		return R.string.card_name_sapphire;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_sapphire_ori;
	}

	@Override
	public int getCardRes()
	{
		return R.drawable.card_sapphire_final;
	}

	@Override
	public int getImageRes()
	{
		return R.drawable.card_sapphire_snap;
	}

	//サファイア カードボード生成
	public static CardResult generateBoard(Context context, int useType, int level)
	{
		// Levels 7771 and 7773 use bonusTableA, 7772 and 7774 use bonusTableB; any other level
		// uses prizeTable.
		int[][] scheme = prizeTable;
		switch (level) {
		case 7771:
		case 7773:
			scheme = bonusTableA;
			break;
		case 7772:
		case 7774:
			scheme = bonusTableB;
			break;
		default:
			break;
		}

		//===== 設定 =====
		reelCount = 8;
		// Cell prize values for this card; like reelCount, this static field is replaced on every
		// call before any cell is filled.
		prizeValues = new int[] { 500, 700, 1000, 2000, 7000, 10000, 20000, 70000, 100000, 700000, 7000000 };
		prizeValueCount = prizeValues.length;

		// reelCount, set above, sizes these arrays and the slots from computeSplit. It is a static
		// field, so each call resets it for this card.
		boolean[] isWin = new boolean[reelCount];
		int[] cellPrize = new int[reelCount];
		int[] layout = new int[reelCount];

		//===== 当選判定 =====
		int hit;
		boolean wonResult;
		int fairnessRandom;
		// useType 5, 6 and 7 skip the random draw and force a fixed prize; every other value draws
		// from the table.
		if (!(useType == 5 || useType == 6 || useType == 7)) {
			//通常の抽選 (useTypeに応じて再抽選)
			int retryCount = 0;
			// useType 1 redraws until a win and useType 2 until a loss, on prizeTable only, since the
			// bonus tables always win. useType 3 redraws until a win or four draws. useType 0 and
			// any other value draw once.
			do {
				retryCount++;
				// The draw walks the running weight totals: e.g. 12000 passes row 0 (7500) and
				// stops at row 1 (15000), so hit is 1 and the prize is 1 × 500 = 500. A draw at or
				// past the table total leaves wonResult false.
				fairnessRandom = GameState.random.nextInt(100000);
				winAmount = 0;
				wonResult = false;

				int limit = scheme.length;
				int accumulator = 0;
				for (hit = 0; hit < limit; hit++) {
					accumulator += scheme[hit][2];
					if (fairnessRandom < accumulator) {
						winAmount = scheme[hit][0] * scheme[hit][1];
						wonResult = true;
						break;
					}
				}
			} while (useType != 0 && (useType == 1 && !wonResult || useType == 2 && wonResult && scheme == prizeTable)
				|| !wonResult && retryCount < 4 && useType == 3);
		} else {
			//指定された賞金で当選させる
			winAmount = 0;
			// useType 5, 6 and 7 target 7000000, 700000 and 100000. The first row whose cells ×
			// unit equals the target is used, so 700000 on prizeTable picks row 18 (10 × 70000),
			// not row 19.
			int targetPrize;
			switch (useType) {
			case 5:
				targetPrize = 7000000;
				break;
			case 6:
				targetPrize = 700000;
				break;
			case 7:
				targetPrize = 100000;
				break;
			default:
				targetPrize = 0;
			}

			int limit = scheme.length;
			// fairnessRandom becomes the running weight total through the chosen row and is reset
			// to 0 when no row matches; the ticket number is built from it.
			fairnessRandom = 0;
			for (hit = 0; hit < limit; hit++) {
				fairnessRandom += scheme[hit][2];
				winAmount = scheme[hit][0] * scheme[hit][1];
				if (targetPrize == winAmount) {
					break;
				}
			}
			if (hit >= limit) {
				fairnessRandom = 0;
			}
			wonResult = true;
		}

		//===== カードボードを構成するシンボル配置をランダムに生成 =====
		for (int i = 0; i < reelCount; i++) {
			// Every cell first gets a random losing symbol. Winning cells later draw an image
			// instead, so these numbers only show on cells that did not win.
			layout[i] = symbolIds[GameState.random.nextInt(symbolCount)];
		}

		//===== 当選有りの場合、シンボルの出現法則に従って配置を編集 =====
		if (wonResult) {
			// collectCombos is called again until it has added at least one candidate for the
			// row's cell count; the list is not cleared between calls.
			ArrayList<int[]> comboList = new ArrayList<int[]>();
			do {
				collectCombos(
					scheme[hit][0], computeSplit(scheme[hit][0], reelCount),
					comboList, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20 }
				);
			} while (comboList.size() == 0);

			// One candidate is picked at random, copied into a reelCount-long slots array and
			// reordered with the inherited permutation before the cells read it.
			int[] selected = comboList.get(GameState.random.nextInt(comboList.size()));
			int[] slots = new int[reelCount];

			copyCombination(slots, selected, true);
			applyPermutation(slots, permutation);

			for (int j = 0; j < reelCount; j++) {
				// A positive slot is that cell's multiple of the unit prize, e.g. slot 2 with unit
				// 1000 gives a 2000 cell. Other cells get randomAmount values and stay unmarked.
				if (slots[j] > 0) {
					isWin[j] = true;
					cellPrize[j] = slots[j] * scheme[hit][1];
				} else {
					isWin[j] = false;
					cellPrize[j] = randomAmount();
				}
			}
		} else {
			//ハズレの場合、各セルをランダムな賞金表の値で埋める
			for (int j = 0; j < reelCount; j++) {
				isWin[j] = false;
				cellPrize[j] = randomAmount();
			}
		}

		//===== カードボードの表示データを構成 =====
		result = new CardResult();

		// Each array holds one coordinate per cell index, reelCount entries, scaled by
		// ScreenScale.scale.
		float[] fontSize = { 75f * ScreenScale.scale };
		// Cells 0–3 form one row at y 270, cells 4–5 sit at 407 and cells 6–7 at 551. Each amount
		// sits 18 px left of its symbol and 47–50 px below it.
		float[] symbolX = { 89f * ScreenScale.scale, 215f * ScreenScale.scale, 341f * ScreenScale.scale,
			467f * ScreenScale.scale, 215f * ScreenScale.scale, 341f * ScreenScale.scale, 187f * ScreenScale.scale,
			313f * ScreenScale.scale };
		float[] symbolY = { 270f * ScreenScale.scale, 270f * ScreenScale.scale, 270f * ScreenScale.scale,
			270f * ScreenScale.scale, 407f * ScreenScale.scale, 407f * ScreenScale.scale, 551f * ScreenScale.scale,
			551f * ScreenScale.scale };
		float[] amountX = { 71f * ScreenScale.scale, 197f * ScreenScale.scale, 323f * ScreenScale.scale,
			449f * ScreenScale.scale, 197f * ScreenScale.scale, 323f * ScreenScale.scale, 169f * ScreenScale.scale,
			295f * ScreenScale.scale };
		float[] amountY = { 320f * ScreenScale.scale, 320f * ScreenScale.scale, 320f * ScreenScale.scale,
			320f * ScreenScale.scale, 454f * ScreenScale.scale, 454f * ScreenScale.scale, 599f * ScreenScale.scale,
			599f * ScreenScale.scale };

		//カードボードに賞金対象セルを追加
		for (int j = 0; j < reelCount; j++) {
			// mark records a cell drawn as a double, so its shown amount is halved below.
			boolean mark = false;
			if (isWin[j]) {
				// A win cell whose prize is an even multiple of the unit shows the double image
				// one time in three: with unit 1000, a 2000 cell qualifies, but a 1000 cell (1000
				// % 2000 ≠ 0) always shows the plain win image.
				if (cellPrize[j] % (scheme[hit][1] * 2) == 0 && GameState.random.nextInt(3) == 0) {
					mark = true;
					result.tracks.add(new TrackData(false, 1,
						new float[] { symbolX[j] }, new float[] { symbolY[j] - 47f * ScreenScale.scale },
						new int[] { R.drawable.symbol_sapphire_double },
						new float[] { 0f }, new int[] { 0 }));
				} else {
					result.tracks.add(new TrackData(false, 1,
						new float[] { symbolX[j] }, new float[] { symbolY[j] - 47f * ScreenScale.scale },
						new int[] { R.drawable.symbol_sapphire_win },
						new float[] { 0f }, new int[] { 0 }));
				}
			} else {
				//カードボードに未獲得のセルを追加
				result.tracks.add(new TrackData(isWin[j], 1,
					new float[] { symbolX[j] }, new float[] { symbolY[j] + 10f * ScreenScale.scale },
					new String[] { String.format(FormatStrings.symbolNumber, layout[j]) },
					fontSize, new int[] { Color.BLACK }));
			}
			//各セルの賞金を追加 (ダブルの場合は半額を表示)
			result.tracks.add(new TrackData(isWin[j], 1,
				new float[] { amountX[j] },
				new float[] { amountY[j] + 10f * ScreenScale.scale },
				new String[] { String.format(FormatStrings.prizeAmount, mark ? (cellPrize[j] / 2) : cellPrize[j]) },
				new float[] { 45f * ScreenScale.scale },
				new float[] { scaleFor(scaleTable, mark ? (cellPrize[j] / 2) : cellPrize[j]) },
				new int[] { Color.BLACK }));
		}

		//カードボードにチケット番号セルを追加
		result.tracks.add(new TrackData(false, 1,
			new float[] { 428f * ScreenScale.scale },
			new float[] { 686f * ScreenScale.scale },
			new String[] { String.format(FormatStrings.ticketNumber, Math.abs((1 + GameState.random.nextInt(9999)) * fairnessRandom) % 100000000) },
			new float[] { 40f * ScreenScale.scale },
			new int[] { Color.BLACK }));

		// The result carries the same flag and prize as winAmount, so getPrize and the result
		// agree until the next board is built.
		result.setWon(wonResult);
		result.setPrize(winAmount);
		return result;
	}
}
