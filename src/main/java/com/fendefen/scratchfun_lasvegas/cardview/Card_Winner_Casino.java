/*
 * Builds one randomized ticket for a fixed-price scratch card and reports its prize. A weighted
 * draw over one of three odds tables, or a forced prize in modes 5 to 7, picks a row of {matching
 * symbols, cash per symbol, weight}. The matches are then spread over four play areas and an
 * optional bonus symbol. Those counts become a list of positioned TrackData entries, strike lines
 * and a serial in a CardResult. The result, winAmount and the table settings live in static fields
 * shared by every instance, so each build overwrites the last one.
 */
package com.fendefen.scratchfun_lasvegas.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.scratchfun_lasvegas.R;

import java.util.ArrayList;

import app.model.CardResult;
import app.model.ScratchCard;
import app.model.TrackData;
import app.scratch.GameState;
import app.scratch.MessageFormats;
import app.ui.ScreenScale;

public class Card_Winner_Casino extends ScratchCard {
    /**
     * Each row is {matches, cash per match, weight}, and the prize is matches times cash. The
     * weights add up to 40000, so a draw from nextInt(100000) wins 40% of the time and loses on
     * 40000 to 99999.
     */
    public final static int[][] defaultOdds = {	
    {5,100,10000	},
    {1,500,10000	},
    {10,100,2500	},
    {5,200,1500	},
    {2,500,3500	},
    {1,1000,4209	},
    {10,200,1500	},
    {5,400,1500	},
    {2,1000,1500	},
    {1,2000,1500	},
    {10,500,1000	},
    {5,1000,500	},
    {1,5000,500	},
    {10,1000,50		},
    {5,2000,50	},
    {2,5000,50	},
    {1,10000,100	},
    {10,5000,10		},
    {5,10000,10	},
    {1,50000,10	},
    {10,10000,2	},
    {5,20000,2	},
    {2,50000,2	},
    {1,100000,4	},
    {1,5000000,1	},

    };
    /**
     * The weights add up to exactly 100000, so every draw lands on a row and wins. The smallest
     * prize is 10*100 = 1000, and id 7773 redraws until it reaches 10000.
     */
    public final static int[][] altOddsOne = {	
    {10,100,7500		},
    {5,200,5000	},
    {2,500,10000	},
    {1,1000,7500	},
    {10,200,5000	},
    {5,400,5000	},
    {2,1000,5000	},
    {1,2000,5000	},
    {10,500,13460	},
    {5,1000,5000	},
    {1,5000,10000	},
    {10,1000,5000	},
    {5,2000,5000	},
    {2,5000,5000	},
    {1,10000,5000	},
    {10,5000,300		},
    {5,10000,500	},
    {1,50000,500	},
    {10,10000,30		},
    {5,20000,50	},
    {2,50000,50	},
    {1,100000,100	},
    {1,5000000,10	},
    };
    /**
     * This table also adds up to 100000, so every draw wins. The smallest prize is 10*500 = 5000,
     * and id 7774 redraws until it reaches 100000.
     */
    public final static int[][] altOddsTwo = {	
    {10,500,2565	},
    {5,1000,1500	},
    {1,5000,1500	},
    {10,1000,15000	},
    {5,2000,15000	},
    {2,5000,15000	},
    {1,10000,15000	},
    {10,5000,3000	},
    {5,10000,10000	},
    {1,50000,10000	},
    {10,10000,1000	},
    {5,20000,3000	},
    {2,50000,3000	},
    {1,100000,4000	},
    {1,5000000,435	},
    };
    /**
     * Images are indexed by the symbol numbers the fill methods write. Index 13 is used for the
     * bonus symbol spot once a bonus split is accepted.
     */
    private static int[] symbolIcons = { R.drawable.symbol_common_6,
    R.drawable.symbol_common_7,
    R.drawable.symbol_common_12,
    R.drawable.symbol_common_19,
    R.drawable.symbol_common_23,
    R.drawable.symbol_common_27,
    R.drawable.symbol_common_30,
    R.drawable.symbol_common_39,
    R.drawable.symbol_common_45,
    R.drawable.symbol_common_47,
    R.drawable.symbol_common_50,
    R.drawable.symbol_common_52,
    R.drawable.symbol_common_100,
    R.drawable.symbol_common_99, };
    /**
     * Symbol set passed for the icon area. It covers icons 0 to 11 only, not 12 or 13.
     */
    private static int[] symbolIndices = { 0,1,2,3,4,5,6,7,8,9,10,11,};
    
    @Override
    public CardResult createResult(Context context,int mode,int id)
    {
        // Ignores instance state. The returned result is also kept in the static result field, so
        // a later build from any card replaces it.
        return buildScene(context,mode,id);
    }
    
    /**
     * The id picks the odds table and the redraw rule. mode 5-7 force a fixed prize, and other mode
     * values matter only for id 7770. Sets the static reelCount, prizeValues, prizeValueCount,
     * winAmount and result along the way.
     */
    public static CardResult buildScene(Context context,int mode,int id)
    {
    	// Ids 7770 and any id not listed below keep the default table.
    	int odds[][]=defaultOdds;
    	switch(id) {
		case 7771:
		case 7773:
			odds=altOddsOne;
			break;
			
		case 7772:
		case 7774:
			odds=altOddsTwo;
			break;
    	}

    	// Reset on every call because these are static fields shared by all cards.
    	reelCount = 5;
    	prizeValues = new int[] {500, 1000, 2000 , 5000,10000,50000,100000,5000000};
    	prizeValueCount = prizeValues.length;
    	
    	// results[0] to results[3] hold how many entries are active in the text, icon, bonus-row
    	// and multiplier areas, and results[4] is 1 when the bonus symbol is shown.
    	int[] results = new int[5]; 
    	// Array sizes match the layout below: 10 text cells, 5 icon slots, 6 bonus icons as two
    	// rows of three, 2 bonus percentages and 3 multiplier cells.
    	int[] slotTextResult=new int[2];
    	int[] slotTextDollors=new int[10];
    	int[] slotTextPercentage=new int[10];
    	int[] slotIconResult=new int[1];
    	int[] slotIconDollors=new int[5];
    	int[] slotIconPercentage=new int[5];
    	int[] bonusIcons=new int[6];		
    	int[] bonusPercent=new int[2];
    	int[] multiplierResult=new int[3];
    	
    	// Replaced by 13 when a bonus split is accepted, and that is also the only case where the
    	// bonus spot track is active.
    	int bonusIcon = GameState.random.nextInt(12); // 0-11
    	
    	// The bonus rule applies only to prizes of at least 100*5 = 500. A cash-100 row gives up 5
    	// matches to the bonus symbol, and a cash-500 row gives up 1.
    	int gBonusBase[]={100, 500};
    	int gBonusRate[]={5, 1};
		
    	boolean won;
    	int oddsIndex;
    	int draw;
    	boolean forced = false;
    	// Modes 5, 6 and 7 skip the random draw and look up a fixed prize. Every other mode goes
    	// through the redraw loop.
    	switch(mode) {
    	case 5: forced = true; break;
    	case 6: forced = true; break;
    	case 7: forced = true; break;
    	}
    	
    	if (forced) {
        	winAmount = 0;
        	int selectedPrize = 0;
        	switch (mode) {
        	case 5: selectedPrize = 5000000; break;
        	case 6: selectedPrize = 100000; break;
        	case 7: selectedPrize = 50000; break;
        	}
            // select the odds row by access tier
            int oddsLength = odds.length;
            // draw ends as the running weight up to the matched row and is printed in the serial
            // below.
            draw = 0;
            // The first row whose product equals the prize wins. Example: mode 7 on the default
            // table matches {10,5000} at index 17, and draw = 39969. Mode 6 matches {10,10000}
            // before {1,100000}.
            for (oddsIndex = 0; oddsIndex < oddsLength; oddsIndex++) {
                draw += odds[oddsIndex][2];
                winAmount = odds[oddsIndex][0] * odds[oddsIndex][1];
                if (selectedPrize == winAmount) {
                    break;
                }
            }
            // When no row's product equals the prize, the serial shows 0 instead of the total
            // weight.
            if (oddsIndex >= oddsLength) {
            	draw = 0;
            }
            won = true;
    	} else {
    		int drawCount = 0;
        
        	// Redraw rules. For id 7770: mode 1 redraws until a win, mode 2 until a loss, and mode 3
        	// redraws a loss once, so at most two draws. Id 7773 redraws until the prize is at
        	// least 10000, and id 7774 until it is at least 100000. Any other case keeps the first
        	// draw.
        	do {
        		drawCount++;
        	
        		// Example on the default table: a draw of 15000 passes 10000 after row 0 and stops
        		// at row 1 (accum 20000), giving {1,500} and a prize of 500.
        		draw=GameState.random.nextInt(100000);
        		winAmount = 0;        	
        		int oddsLength=odds.length;
        		int accum = 0;
        		won = false;
        		for (oddsIndex = 0; oddsIndex < oddsLength; oddsIndex++) {
        			accum += odds[oddsIndex][2];
        			if (draw < accum) {
        				winAmount = odds[oddsIndex][0] * odds[oddsIndex][1];
                		won = true;
        				break;
        			}
        		}
        	} while( (id == 7770 && (
        				((mode!=0) &&
        				 ((mode==1) && !won ||
        				 (mode==2) && won) ||
        				 !won && (drawCount < 2) && mode==3))) ||
        				 (id == 7773) && winAmount < 10000 ||
        				 (id == 7774) && winAmount < 100000);
    	}
    	// Determine ticket grid content
    	if (won) {
        	// Four areas share the matches (reelCount - 1 = 4). The cash per match is what each
        	// matched symbol pays in the fill methods below.
        	int winningCashAmount = odds[oddsIndex][1];
	    	int nRevealed = reelCount-1;
	    	int nMatching = odds[oddsIndex][0];

	    	// Half of the qualifying wins try the bonus split, and only rows paying 100 or 500 per
	    	// match can use it.
	    	if (winAmount >= gBonusBase[0] * gBonusRate[0]) {
	    		if (GameState.random.nextInt(2) == 0) {
	    			if (odds[oddsIndex][1] == 100
	    					|| odds[oddsIndex][1] == 500) {
	    				int bonusMatches=(odds[oddsIndex][1] == 100) ?
	    	    			gBonusRate[0] : gBonusRate[1];
	    				// The bonus symbol covers bonusMatches matches. For {10,100}, rest is 10-5=5
	    				// matches of 100 plus the bonus worth 500. The split is accepted only if
	    				// rest is 0 or appears in pool.
	    				int rest = nMatching - bonusMatches;
	    				// Example: {2,500} leaves rest = 1, which is accepted only if 1 occurs in
	    				// pool.
	    				int splitFound = (rest == 0) ? 1 : 0;					
						if (splitFound == 0) { 
							for (int ii=0;ii<pool.length;ii++) {
	        					if (rest == pool[ii]) {
	        						splitFound = 1;
	        						break;
	        					}
	        				}
	        			}
						if (splitFound == 1) {
							// Use the bonus symbol
							results[4] = 1; // Set flag
							// The remaining matches shrink, and icon 13 goes to the bonus spot
							// instead of the random pick.
							nMatching = rest;
							bonusIcon = 13;
						}
	    			}
	    		}
	    	}

	    	// nMatching is 0 when the bonus covers the whole win, for example {5,100} or {1,500}.
	    	// In that case every area is filled as a loss while results[4] stays 1.
	    	if (nMatching > 0) {
	    		int[] winners = null;				// Symbols that match
	    		int[] revealed = new int[nRevealed];
	        	ArrayList<int[]> v = new ArrayList<int[]>();
	        	// Repeats until collectCombos yields at least one combination. v is not cleared
	        	// between tries.
	        	do { 
	    			int areaCount = computeSplit(nMatching, nRevealed);
	    			collectCombos(
	    				nMatching, areaCount, v, pool);
	        		if (v.size() == 0) {
	        			continue;
	        		}
			        // A random combination is copied into revealed and reordered by permutation.
			        // revealed[k] then becomes the count for area k, in the order text, icon,
			        // bonus, multiplier.
			        winners = v.get(GameState.random.nextInt(v.size()));
			        copyCombination(revealed, winners, true);
			        applyPermutation(revealed, permutation);		        
	    			break;
	        	} while (true);
	        				
		    	// The returned count decides how many of the ten text tracks are active below.
		    	results[0]=
		    			fillSymbols(
		    					revealed[0],winningCashAmount,
		    					symbolPool,
		    					slotTextResult,slotTextDollors,slotTextPercentage,
		    					pool);
		    	results[1]=
		    			fillSymbols(
		    					revealed[1],winningCashAmount,
		    					symbolIndices,
		    					slotIconResult,
		    					slotIconDollors,slotIconPercentage,
		    					pool);
		    	// The returned count is compared with bonusBoxRand to decide which bonus rows get
		    	// a strike line.
		    	results[2]=
		    			pickBonus(
		    					3,
		    					2,
		    					revealed[2],winningCashAmount,
		    					new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12},12,
		    					bonusIcons,bonusPercent,pool);		    	
		    	// The multiplier area receives a total rather than a count. Example: revealed[3] =
		    	// 2 with cash 100 passes 200.
		    	results[3]=
		    			distributeAmount((revealed[3])*winningCashAmount,multiplierResult);		        	
	    	} else {
	    		// The fill calls still run so the arrays hold non-winning contents for display.
	    		// Their return values are dropped and replaced by zeros.
	    		fillSymbols(0,0,symbolPool,slotTextResult,slotTextDollors,slotTextPercentage,pool);
	    		fillSymbols(0,0,symbolIndices,slotIconResult,slotIconDollors,slotIconPercentage,pool);
	    		pickBonus(3,2,0,0,new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12},12,bonusIcons,bonusPercent,pool);		    	
		    	results[3]=
		    			distributeAmount(0,multiplierResult);	
	    		results[0] = 0; // Zero out prize cells
	    		results[1] = 0; 
	    		results[2] = 0; 
	    		results[3] = 0; 
	    	}
    	} else {
    		// Same non-winning fill as above, but results[4] is cleared here as well, so a losing
    		// ticket never shows the bonus symbol.
    		fillSymbols(0,0,symbolPool,slotTextResult,slotTextDollors,slotTextPercentage,pool);
    		fillSymbols(0,0,symbolIndices,slotIconResult,slotIconDollors,slotIconPercentage,pool);
    		pickBonus(3,2,0,0,new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12},12,bonusIcons,bonusPercent,pool);		    	
	    	results[3]=
	    			distributeAmount(0,multiplierResult);
    		results[0] = 0; // Zero out prize cells
    		results[1] = 0; 
    		results[2] = 0; 
    		results[3] = 0; 
    		results[4] = 0; // Clear bonus
    	}
    	    	
        // Stored in the static field, so getPrize and later callers see this build.
        result=new CardResult();
        float overlayFontSize[]={25*ScreenScale.scale};
        float textFontSize[]={35*ScreenScale.scale};
        // Shuffling positions separates data index i from screen cell, so the first results[0]
        // entries, which are the active ones, land on random cells.
        int symbolCombineRand[]= shuffle(new int[]{0,1,2,3,4,5,6,7,8,9});
        int cellX[]= { 215, 306, 318, 242, 161, 76, 65, 151, 248, 332 };
        int cellY[]= { 206, 175, 280, 324, 293, 328, 428, 416, 423, 392 };
        // Each cell holds two lines: the amount, and the percentage 33 units below it, scaled
        // through scaleTable.
        for (int i=0;i<symbolCombineRand.length;i++)
        result.tracks.add(new TrackData(
    	/* active */ i<results[0],
    	/* count */ 2,
    	/* x array */ new float[] { cellX[symbolCombineRand[i]]*ScreenScale.scale, cellX[symbolCombineRand[i]]*ScreenScale.scale,},
    	/* y array */ new float[] { cellY[symbolCombineRand[i]]*ScreenScale.scale, (cellY[symbolCombineRand[i]]+33)*ScreenScale.scale,},
    	/* texts */ new String[] { String.format(MessageFormats.amountFormat, slotTextDollors[i]),  String.format(MessageFormats.percentFormat, slotTextPercentage[i]) },
    	/* text sizes */ new float[] { textFontSize[0], textFontSize[0]},
    	/* scales */ new float[] { 1, scaleFor(scaleTable,slotTextPercentage[i]) },
    	/* colors */ new int[] { 0x99000000, 0x55000000 }));
        
        // The two result amounts are drawn as inactive tracks at fixed spots.
        result.tracks.add( new TrackData(
    	/* active */ false,
    	/* count */ 1,
    	/* x array */ new float[] { 73*ScreenScale.scale,  },
    	/* y array */ new float[] { 188*ScreenScale.scale,  },
    	/* texts */ new String[] { String.format(MessageFormats.amountFormat, slotTextResult[0]), },
    	/* text sizes */ textFontSize,
    	/* scales */ new float[] { 1 },
    	/* colors */ new int[] { 0x99000000, }));
        result.tracks.add( new TrackData(
    	/* active */ false,
    	/* count */ 1,
    	/* x array */ new float[] { 133*ScreenScale.scale,  },
    	/* y array */ new float[] { 204*ScreenScale.scale,  },
    	/* texts */ new String[] { String.format(MessageFormats.amountFormat, slotTextResult[1]), },
    	/* text sizes */ textFontSize,
    	/* scales */ new float[] { 1 },
    	/* colors */ new int[] { 0x99000000, }));
        
        // Shuffled positions for the five icon slots, used the same way as the text cells above.
        int bonusRand[]= shuffle(new int[]{0,1,2,3,4,});
        int iconCells[]= { 641, 527, 624, 551, 661 ,};
        int iconRowY[]= { 143, 264, 252, 352, 343 ,};
        for (int i=0;i<bonusRand.length;i++)
        {
        
        // The image track is never active and starts at scale 0. Its percentage text sits 72 units
        // below and is active for i < results[1].
        result.tracks.add(new TrackData(
    	/* active */ false,
    	/* count */ 1,
    	/* x array */ new float[] { iconCells[bonusRand[i]]*ScreenScale.scale,  },
    	/* y array */ new float[] { iconRowY[bonusRand[i]]*ScreenScale.scale, },
    	/* images */ new int[] { symbolIcons[slotIconDollors[i]] },
    	/* scales */ new float[] { 0.0f },
    	/* colors */ new int[] { 0x00000000 }));
        result.tracks.add(new TrackData(
    	/* active */ i<results[1],
    	/* count */ 1,
    	/* x array */ new float[] { iconCells[bonusRand[i]]*ScreenScale.scale, },
    	/* y array */ new float[] { (iconRowY[bonusRand[i]]+72)*ScreenScale.scale, },
    	/* texts */ new String[] { String.format(MessageFormats.percentFormat, slotIconPercentage[i]) },
    	/* text sizes */ textFontSize,
    	/* scales */ new float[] { scaleFor(scaleTable,slotIconPercentage[i]), },
    	/* colors */ new int[] { 0x55000000 }));
        }
        // The icon-area result image is at a fixed spot, inactive, and starts at scale 0.
        result.tracks.add(new TrackData(
    	/* active */ false,
    	/* count */ 1,
    	/* x array */ new float[] { 542*ScreenScale.scale,  },
    	/* y array */ new float[] { 162*ScreenScale.scale,  },
    	/* images */ new int[] { symbolIcons[slotIconResult[0]] },
    	/* scales */ new float[] { 0.0f },
    	/* colors */ new int[] { 0x00000000 }));
        
        
        // For each row, bonusBoxRand picks which three-icon group of bonusIcons and which
        // bonusPercent entry is shown there. bonusPos supplies x and the offsets supply y.
        int bonusBoxRand[]= shuffle(new int[]{0,1,});
        float bonusPos[]= new float[]
        		{ 80*ScreenScale.scale, 150*ScreenScale.scale, 220*ScreenScale.scale, };
        float bonusOffset1 = 577*ScreenScale.scale;
        float bonusOffset2 = 665*ScreenScale.scale;
        float bonusRow[]= new float[]
        		{ 300*ScreenScale.scale, 300*ScreenScale.scale, };
        float bonusCol[]= new float[]
        		{ 607*ScreenScale.scale, 695*ScreenScale.scale, };
        result.tracks.add(new TrackData(
    	/* active */ false,
    	/* count */ 3,
    	/* x array */ bonusPos,
    	/* y array */ new float[] { bonusOffset1, bonusOffset1, bonusOffset1 },
    	/* images */ new int[] { symbolIcons[bonusIcons[bonusBoxRand[0]*3]], symbolIcons[bonusIcons[bonusBoxRand[0]*3+1]], symbolIcons[bonusIcons[bonusBoxRand[0]*3+2]], },
    	/* scales */ new float[] { 0.0f, 0.0f, 0.0f },
    	/* colors */ new int[] { 0x00000000, 0x00000000, 0x00000000 }));
    	result.tracks.add(new TrackData(
        /* active */ false,
        /* count */ 3,
        	/* x array */ bonusPos,
        	/* y array */ new float[] { bonusOffset2, bonusOffset2, bonusOffset2 },
        	/* images */ new int[] { symbolIcons[bonusIcons[bonusBoxRand[1]*3]], symbolIcons[bonusIcons[bonusBoxRand[1]*3+1]], symbolIcons[bonusIcons[bonusBoxRand[1]*3+2]], },
        	/* scales */ new float[] { 0.0f, 0.0f, 0.0f },
        	/* colors */ new int[] { 0x00000000, 0x00000000, 0x00000000 }));
        // bonusRow supplies the x coordinate and bonusCol the y coordinate here.
        for (int i=0;i<bonusBoxRand.length;i++)
        {
        	
        result.tracks.add(new TrackData(
    	/* active */ false,
    	/* count */ 1,
    	/* x array */ new float[] { bonusRow[i], },
    	/* y array */ new float[] { bonusCol[i], },
    	/* texts */ new String[] { String.format(MessageFormats.percentFormat, bonusPercent[bonusBoxRand[i]]) },
    	/* text sizes */ textFontSize,
    	/* scales */ new float[] { scaleFor(scaleTable,bonusPercent[bonusBoxRand[i]]), },
    	/* colors */ new int[] { 0x55000000 }));
        }
        // Row i gets a line from 75 to 365 at lineY[i] when the box index shown there is below
        // results[2]. Example: results[2] = 1 with bonusBoxRand {1,0} strikes only the second row.
        // Both lines share one Path, and paths are set only on wins.
        if (won) {
	        ArrayList<Path> paths=new ArrayList<Path>();
	        Path path=new Path();        
	        float lineS=75*ScreenScale.scale,lineE=365*ScreenScale.scale;
	        float lineY[]={594*ScreenScale.scale,682*ScreenScale.scale};
	        for(int i=0;i<2;i++)
	        {
	        if(bonusBoxRand[i]<results[2])
	        {
	        	path.moveTo(lineS, lineY[i]);
	        	path.lineTo(lineE, lineY[i]);
	        	
	        }
	        }
	        paths.add(path);
	        result.setPaths(paths);
        }

        // Shuffled positions for the three multiplier cells. Entries with i < results[3] are
        // active.
        int multipliersRand[]= shuffle(new int[]{0,1,2});
        float[] multiplierX = new float[] { 495*ScreenScale.scale, 470*ScreenScale.scale, 440*ScreenScale.scale };
        float[] multiplierY = new float[] { 608*ScreenScale.scale, 695*ScreenScale.scale, 750*ScreenScale.scale };
        for (int i=0;i<multipliersRand.length;i++)
        {
        
        result.tracks.add(new TrackData(
    	/* active */ i<results[3],
    	/* count */ 1,
    	/* x array */ new float[] { multiplierX[multipliersRand[i]]  },
    	/* y array */ new float[] { multiplierY[multipliersRand[i]]  },
    	/* texts */ new String[] { String.format(MessageFormats.percentFormat, multiplierResult[i]) },
    	/* text sizes */ textFontSize,
    	/* scales */ new float[] { scaleFor(scaleTable,multiplierResult[i]), },
        /* colors */ new int[] { 0x55000000 }));

        }
        /*
        * Bonus symbol spot
        */
        result.tracks.add(new TrackData(
    	/* active */ results[4] == 1,
    	/* count */ 1,
    	/* x array */ new float[] { 665*ScreenScale.scale,  },
    	/* y array */ new float[] { 573*ScreenScale.scale,  },
    	/* images */ new int[] { symbolIcons[bonusIcon] },
    	/* scales */ new float[] { 0.0f, },
    	/* colors */ new int[] { 0x00000000 }));
        
        // Serial is a random five-digit prefix (10000-99999) followed by draw: the raw draw on
        // the random path and the cumulative weight on the forced-prize path.
        result.tracks.add(new TrackData(
       	/* active */ false,
       	/* count */ 1,
       	/* x array */ new float[] { 57*ScreenScale.scale,  },
       	/* y array */ new float[] { 830*ScreenScale.scale,  },
       	/* texts */ new String[] {
       		(GameState.random.nextInt(90000)+10000)+"-"+
       		String.format(MessageFormats.serialFormat, draw)},
       	/* text sizes */ overlayFontSize,
       	/* scales */ new float[] { 1 },
       	/* colors */ new int[] { 0x99000000, }));

        // winAmount comes from the forced lookup or from the last accepted draw, and it stays 0
        // only when that draw lost.
        result.setWon(won);
        result.setPrize(winAmount);
        return result;

    }
    
    @Override
    public int getPrize()
    {
        // Returns the static winAmount, which is the prize of the most recent build from any card,
        // not necessarily this one.
        return winAmount;
    }
    
    /**
     * This getter and those below return fixed values that do not depend on the built ticket.
     */
    @Override
    public int getPrice() {
        return 500;
    }
    
    @Override
    public int getCardLayout() {
        return 800;
    }
    
    @Override
    public int getNameRes() {
        return R.string.card_name_winner_casino;
    }
    
    @Override
    public int getCoverRes() {
        return R.drawable.card_winner_casino_ori;
    }
    
    @Override
    public int getImageRes() {
        return R.drawable.card_winner_casino_snap;
    }
    
    @Override
    public float getCardSymbols() {
        return 2f;
    }
    
    @Override
    public float getCardPrizes() {
        return 1.7f;
    }
    
    @Override
    public int getCardRes() {
        return R.drawable.card_winner_casino_final;
    }

	@Override
	public int getScratchStyle() {
		return 35;
	}
	
}
