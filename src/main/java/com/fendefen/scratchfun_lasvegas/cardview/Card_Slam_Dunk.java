/*
 * Builds the board for the 200-priced slam dunk card, which holds three games: eight multiplier
 * cells, five bonus rows and a 3×3 symbol grid with three payout lines. generateBoard picks a
 * weighted table by level, then draws or forces a winning row. It splits that row's cell count
 * across the three games through inherited helpers and uses each helper's returned count to flag
 * that many entries as winners. The entries are shuffled onto fixed positions and emitted as
 * CardResult tracks, plus one path of strike lines and a serial number. winAmount and the other
 * fields it writes are static, so getPrize reflects the latest board.
 */
package com.fendefen.scratchfun_lasvegas.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.scratchfun_lasvegas.R;

import java.util.ArrayList;

import app.model.CardResult;
import app.model.ScratchCard;
import app.model.TrackData;
import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.ui.ScreenScale;

/**
 * Rows are {cells, unit prize, weight}, with weights out of 100000. prizeTable weights sum to
 * 31020, so about 31% of draws win; both bonus tables sum to exactly 100000 and always win.
 */
public class Card_Slam_Dunk extends ScratchCard {

	//基本盤 (21個)
	public static final int[][] prizeTable
		= { { 2, 100, 5000 }, { 1, 200, 4700 }, { 3, 100, 4000 }, { 1, 300, 4000 }, { 5, 100, 2500 }, { 1, 500, 2500 },
		{ 10, 100, 1000 }, { 2, 500, 1500 }, { 1, 1000, 1500 }, { 3, 500, 1500 }, { 1, 1500, 1500 }, { 2, 1000, 409 },
		{ 1, 2000, 400 }, { 5, 1000, 200 }, { 1, 5000, 200 }, { 10, 1000, 20 }, { 2, 5000, 30 }, { 1, 10000, 50 },
		{ 5, 10000, 2 }, { 1, 50000, 8 }, { 1, 2000000, 1 } };

	//bonus盤A (12個)
	public static final int[][] bonusTableA = { { 3, 500, 20000 }, { 1, 1500, 15760 }, { 2, 1000, 15000 },
		{ 1, 2000, 15000 }, { 5, 1000, 10000 }, { 1, 5000, 11000 }, { 10, 1000, 3000 }, { 2, 5000, 4000 },
		{ 1, 10000, 4000 }, { 5, 10000, 1000 }, { 1, 50000, 1200 }, { 1, 2000000, 40 } };

	//bonus盤B (8個)
	public static final int[][] bonusTableB = { { 5, 1000, 20000 }, { 1, 5000, 22200 }, { 10, 1000, 10000 },
		{ 2, 5000, 10000 }, { 1, 10000, 20000 }, { 5, 10000, 6000 }, { 1, 50000, 10000 }, { 1, 2000000, 1800 } };

	//6種類のカードシンボル
	private static int[] symbolDrawables = { R.drawable.symbol_slam_dunk_1, R.drawable.symbol_slam_dunk_2,
		R.drawable.symbol_slam_dunk_3, R.drawable.symbol_slam_dunk_4, R.drawable.symbol_slam_dunk_5,
		R.drawable.symbol_slam_dunk_6 };

	@Override
	public CardResult createResult(Context context, int useType, int level)
	{
		return generateBoard(context, useType, level);
	}

	@Override
	public int getPrice()
	{
		return 200;
	}

	@Override
	public int getScratchStyle()
	{
		return 25;
	}

	@Override
	public int getCardLayout()
	{
		return 570;
	}

	@Override
	public float getCardPrizes()
	{
		return 3.5f;
	}

	@Override
	public float getCardSymbols()
	{
		return 2f;
	}

	/**
	 * Returns the static winAmount left by the most recent generateBoard call.
	 */
	@Override
	public int getPrize()
	{
		return winAmount;
	}

	@Override
	public int getNameRes()
	{
		return R.string.card_name_slam_dunk;
	}

	@Override
	public int getCoverRes()
	{
		return R.drawable.card_slam_dunk_ori;
	}

	@Override
	public int getCardRes()
	{
		return R.drawable.card_slam_dunk_final;
	}

	@Override
	public int getImageRes()
	{
		return R.drawable.card_slam_dunk_snap;
	}

	//スラムダンク カードボード生成
	public static CardResult generateBoard(Context context, int useType, int level)
	{
		// Levels 7771 and 7773 select bonusTableA, 7772 and 7774 select bonusTableB; level 7770
		// and any other level keep prizeTable.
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
		reelCount = 3;
		// Several values appear more than once, and prizeValueCount counts every entry, 24 in all.
		prizeValues = new int[] { 100, 100, 100, 200, 200, 200, 300, 500, 500, 500, 1000, 1500, 2000, 2000, 2000, 5000,
			5000, 5000, 10000, 10000, 50000, 50000, 2000000, 2000000 };
		prizeValueCount = prizeValues.length;

		// reelCount is 3, one per game, and sizes gridCounts and the slots. layout is a 3×3 grid
		// stored row by row.
		int[] gridCounts = new int[reelCount];
		// These sizes match the display loops below: 2 front bonus cells, 8 multiplier cells, 5
		// bonus rows and 3 grid payouts.
		int[] bonusGrid = new int[2];
		int[] prizeMultiples = new int[8];
		int[] payAmounts = new int[8];
		int[] bonusSymbols = new int[5];
		int[] bonusNumbers = new int[5];
		int[] lineWins = new int[5];
		int[] layout = new int[3 * 3];
		int[] bonusPayouts = new int[3];

		//===== 当選判定 =====
		int hit;
		boolean wonResult;
		int fairnessRandom;
		if (!(useType == 5 || useType == 6 || useType == 7)) {
			//通常の抽選 (useType・levelに応じて再抽選)
			int retryCount = 0;
			// Only level 7770 applies the useType rules: 1 repeats until a win, 2 until a loss,
			// and 3 until a win or three draws. Level 7773 repeats until winAmount reaches 10000
			// and 7774 until it reaches 50000. On bonusTableA only rows paying 10000 or more pass
			// (weight 10240), so about ten draws are needed on average. Every other level draws
			// once.
			do {
				retryCount++;
				// E.g. a draw of 26000 passes the running totals up to 25200 and stops at row 8
				// (26700), paying 1 × 1000.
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
			} while (level == 7770 && (useType != 0 && (useType == 1 && !wonResult || useType == 2 && wonResult)
				|| !wonResult && retryCount < 3 && useType == 3)
				|| level == 7773 && winAmount < 10000 || level == 7774 && winAmount < 50000);
		} else {
			//指定された賞金で当選させる
			winAmount = 0;
			// useType 5 forces row 20 (2000000). useType 6 takes the first 50000 row, row 18 (5 ×
			// 10000). useType 7 takes row 16 (2 × 5000), where fairnessRandom ends at 30959.
			int targetPrize;
			switch (useType) {
			case 5:
				targetPrize = 2000000;
				break;
			case 6:
				targetPrize = 50000;
				break;
			case 7:
				targetPrize = 10000;
				break;
			default:
				targetPrize = 0;
			}

			int limit = scheme.length;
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

		//===== 当選有りの場合、シンボルの出現法則に従って配置を編集 =====
		if (wonResult) {
			// Retries until collectCombos adds at least one candidate; the list keeps earlier
			// entries between calls.
			ArrayList<int[]> comboList = new ArrayList<int[]>();
			do {
				collectCombos(scheme[hit][0], computeSplit(scheme[hit][0], reelCount), comboList, pool);
			} while (comboList.size() == 0);

			int[] selected = comboList.get(GameState.random.nextInt(comboList.size()));
			int[] slots = new int[reelCount];

			copyCombination(slots, selected, true);
			applyPermutation(slots, permutation);

			// slots[0], slots[1] and slots[2] are the shares of the win given to the multiplier
			// cells, the bonus rows and the grid. Each helper fills its display arrays, and its
			// return value is used below as the number of leading entries drawn as winners.
			gridCounts[0] = fillSymbols(slots[0], scheme[hit][1], symbolPool, bonusGrid, prizeMultiples, payAmounts,
				pool);
			gridCounts[1] = bonusRoll(slots[1], scheme[hit][1], bonusSymbols, bonusNumbers, lineWins, pool, 80, 20);
			gridCounts[2]
				= lineRoll(3, 3, slots[2], scheme[hit][1], new int[] { 0, 1, 2, 3, 4, 5 }, layout, bonusPayouts, pool);
		} else {
			// A losing board still runs all three helpers with zero shares so the display arrays
			// are filled. The counts are then cleared, so no entry is flagged and no line is
			// drawn.
			gridCounts[0] = fillSymbols(0, 0, symbolPool, bonusGrid, prizeMultiples, payAmounts, pool);
			gridCounts[1] = bonusRoll(0, 0, bonusSymbols, bonusNumbers, lineWins, pool, 80, 20);
			gridCounts[2] = lineRoll(3, 3, 0, 0, new int[] { 0, 1, 2, 3, 4, 5 }, layout, bonusPayouts, pool);
			gridCounts[0] = 0;
			gridCounts[1] = 0;
			gridCounts[2] = 0;
		}

		//===== カードボードの表示データを構成 =====
		//表示フォントサイズ
		result = new CardResult();
		float[] smallFont = { 25f * ScreenScale.scale };
		float[] medFont = { 30f * ScreenScale.scale };
		float[] largeFont = { 35f * ScreenScale.scale };
		// Two-entry font: the large size for the multiplier and the medium size for the amount
		// below it.
		float[] largeMedFont = { largeFont[0], medFont[0] };

		//画像表示位置
		int[] rndCols = shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7 });
		// rndCols moves entry j to a random cell position, so the winners are not always the first
		// cells shown. The multiplier is drawn in black at alpha 0x88 and the amount at 0x66.
		int[] cellX = new int[] { 75, 75, 75, 75, 172, 172, 172, 172 };
		int[] amountY = new int[] { 427, 504, 582, 658, 427, 504, 582, 658 };
		int[] multiplierY = new int[] { 400, 477, 555, 631, 400, 477, 555, 631 };
		//掛け数トラッキング セルを追加
		//カードボードに小セルを追加
		for (int j = 0; j < 8; j++) {
			// Each cell shows its multiplier above its amount, and x values 75 and 172 form two
			// columns of four rows. Only entries below gridCounts[0] are passed as winners.
			result.tracks.add(new TrackData(j < gridCounts[0], 2,
				new float[] { cellX[rndCols[j]] * ScreenScale.scale, cellX[rndCols[j]] * ScreenScale.scale },
				new float[] { multiplierY[rndCols[j]] * ScreenScale.scale,
					amountY[rndCols[j]] * ScreenScale.scale },
				new String[] { String.format(FormatStrings.cellNumber, prizeMultiples[j]),
					String.format(FormatStrings.prizeAmount, payAmounts[j]) },
				largeMedFont,
				new float[] { 1f, scaleFor(scaleTable, payAmounts[j]) },
				new int[] { 0x88000000, 0x66000000 }));
		}
		//表側のボーナスセル 1/2セルを追加
		result.tracks.add(new TrackData(false, 1,
			new float[] { 78f * ScreenScale.scale },
			new float[] { 304f * ScreenScale.scale },
			new String[] { String.format(FormatStrings.cellNumber, bonusGrid[0]) },
			largeFont,
			new float[] { 1f },
			new int[] { 0x88000000 }));
		// Neither front bonus cell is ever flagged; they only show the bonusGrid values.
		result.tracks.add(new TrackData(false, 1,
			new float[] { 175f * ScreenScale.scale },
			new float[] { 304f * ScreenScale.scale },
			new String[] { String.format(FormatStrings.cellNumber, bonusGrid[1]) },
			largeFont,
			new float[] { 1f },
			new int[] { 0x88000000 }));

		// shuffledRows puts bonus entry j on a random one of the five rows, and its symbol, number
		// and amount share that row. Only the amounts of the first gridCounts[1] entries are
		// flagged.
		int[] shuffledRows = shuffle(new int[] { 0, 1, 2, 3, 4 });
		int[] rowYPositions = new int[] { 292, 343, 394, 445, 496 };
		for (int j = 0, limit = shuffledRows.length; j < limit; j++) {
			//ボーナスゲームの表面ボーナスセルを追加
			result.tracks.add(new TrackData(false, 1,
				new float[] { 331f * ScreenScale.scale },
				new float[] { rowYPositions[shuffledRows[j]] * ScreenScale.scale },
				new String[] { String.valueOf(bonusSymbols[j]) },
				largeFont,
				new float[] { 1f },
				new int[] { 0x88000000 }));
			result.tracks.add(new TrackData(false, 1,
				new float[] { 415f * ScreenScale.scale },
				new float[] { rowYPositions[shuffledRows[j]] * ScreenScale.scale },
				new String[] { String.valueOf(bonusNumbers[j]) },
				largeFont,
				new float[] { 1f },
				new int[] { 0x88000000 }));
			//ボーナスゲーム セルを追加
			result.tracks.add(new TrackData(j < gridCounts[1], 1,
				new float[] { 486f * ScreenScale.scale },
				new float[] { rowYPositions[shuffledRows[j]] * ScreenScale.scale },
				new String[] { String.format(FormatStrings.prizeAmount, lineWins[j]) },
				medFont,
				new float[] { scaleFor(scaleTable, lineWins[j]) },
				new int[] { 0x66000000 }));
		}

		// maskWrapWidth supplies the x of the three grid columns and maskWrapHeight the y of the
		// three rows; each payout sits at x 492 beside its row.
		int[] maskWrapWidth = new int[] { 317, 376, 435 };
		int[] maskWrapHeight = new int[] { 616, 689, 769 };
		int[] payoutX = new int[] { 492, 492, 492 };
		int[] payoutY = new int[] { 652, 726, 806 };

		// Display row j shows layout row shuffledSymbols[j], read as layout[row * 3 + col],
		// together with that same row's payout, so symbols and payout stay paired after the
		// shuffle.
		int[] shuffledSymbols = shuffle(new int[] { 0, 1, 2 });
		//ボーナスゲームの 1/3 隠しセル 1 ~ 3 を追加
		result.tracks.add(new TrackData(false, 3,
			new float[] { maskWrapWidth[0] * ScreenScale.scale,
				maskWrapWidth[1] * ScreenScale.scale,
				maskWrapWidth[2] * ScreenScale.scale },
			new float[] { maskWrapHeight[0] * ScreenScale.scale,
				maskWrapHeight[0] * ScreenScale.scale,
				maskWrapHeight[0] * ScreenScale.scale },
			new int[] { symbolDrawables[layout[shuffledSymbols[0] * 3 + 0]],
				symbolDrawables[layout[shuffledSymbols[0] * 3 + 1]],
				symbolDrawables[layout[shuffledSymbols[0] * 3 + 2]] },
			new float[] { 0f, 0f, 0f },
			new int[] { 0, 0, 0 }));
		result.tracks.add(new TrackData(false, 3,
			new float[] { maskWrapWidth[0] * ScreenScale.scale,
				maskWrapWidth[1] * ScreenScale.scale,
				maskWrapWidth[2] * ScreenScale.scale },
			new float[] { maskWrapHeight[1] * ScreenScale.scale,
				maskWrapHeight[1] * ScreenScale.scale,
				maskWrapHeight[1] * ScreenScale.scale },
			new int[] { symbolDrawables[layout[shuffledSymbols[1] * 3 + 0]],
				symbolDrawables[layout[shuffledSymbols[1] * 3 + 1]],
				symbolDrawables[layout[shuffledSymbols[1] * 3 + 2]] },
			new float[] { 0f, 0f, 0f },
			new int[] { 0, 0, 0 }));
		result.tracks.add(new TrackData(false, 3,
			new float[] { maskWrapWidth[0] * ScreenScale.scale,
				maskWrapWidth[1] * ScreenScale.scale,
				maskWrapWidth[2] * ScreenScale.scale },
			new float[] { maskWrapHeight[2] * ScreenScale.scale,
				maskWrapHeight[2] * ScreenScale.scale,
				maskWrapHeight[2] * ScreenScale.scale },
			new int[] { symbolDrawables[layout[shuffledSymbols[2] * 3 + 0]],
				symbolDrawables[layout[shuffledSymbols[2] * 3 + 1]],
				symbolDrawables[layout[shuffledSymbols[2] * 3 + 2]] },
			new float[] { 0f, 0f, 0f },
			new int[] { 0, 0, 0 }));

		//ボーナスゲームの掛け率セルを追加 (1/2/3)
		for (int j = 0; j < 3; j++) {
			result.tracks.add(new TrackData(false, 1,
				new float[] { payoutX[j] * ScreenScale.scale },
				new float[] { payoutY[j] * ScreenScale.scale },
				new String[] { String.format(FormatStrings.prizeAmount, bonusPayouts[shuffledSymbols[j]]) },
				medFont,
				new float[] { scaleFor(scaleTable, bonusPayouts[shuffledSymbols[j]]) },
				new int[] { 0x66000000 }));
		}

		//ファイナル ボーナスゲームの得点ラインをパスグループに追加
		if (gridCounts[2] > 0) {
			// All strike lines go into one Path, so paths holds a single entry, and result gets
			// paths only when the grid has a winning row.
			ArrayList<Path> paths = new ArrayList<Path>();
			Path tmp = new Path();
			float[] lineX = new float[] { 314f * ScreenScale.scale, 314f * ScreenScale.scale, 314f * ScreenScale.scale };
			float[] lineXE
				= new float[] { 549f * ScreenScale.scale, 549f * ScreenScale.scale, 549f * ScreenScale.scale };
			float[] lineY = new float[] { 641f * ScreenScale.scale, 714f * ScreenScale.scale, 794f * ScreenScale.scale };
			for (int j = 0; j < 3; j++) {
				// A display row is struck when the grid row shown there is among the first
				// gridCounts[2] rows; e.g. a count of 1 strikes only the row where
				// shuffledSymbols[j] is 0.
				if (shuffledSymbols[j] < gridCounts[2]) {
					tmp.moveTo(lineX[j], lineY[j]);
					tmp.lineTo(lineXE[j], lineY[j]);
				}
			}
			paths.add(tmp);
			result.setPaths(paths);
		}

		// The serial is a random five-digit prefix from 10000 to 99999, a dash, then
		// fairnessRandom, so forced prizes show their running weight total here.
		result.tracks.add(new TrackData(false, 1,
			new float[] { 40f * ScreenScale.scale },
			new float[] { 827f * ScreenScale.scale },
			new String[] { (10000 + GameState.random.nextInt(90000)) + "-"
				+ String.format(FormatStrings.serialNumber, fairnessRandom) },
			smallFont,
			new float[] { 1f },
			new int[] { 0x88000000 }));

		// The result carries the same flag and prize as winAmount, so it matches getPrize until
		// the next board is built.
		result.setWon(wonResult);
		result.setPrize(winAmount);
		return result;
	}
}
