/*
 * Shows a modal mission list that grants diamonds for watching a rewarded video, installing
 * promoted packages, and reaching daily win and scratched-card thresholds. onFinishInflate binds
 * the child views and builds the list once. show rebuilds the list from the "USER_DATA"
 * preferences and GameState statistics each time the panel opens. Taps from either row listener go
 * to claimMission, which stores claim flags and dates in the same preferences. buildMissions
 * compares those dates with today to reset the daily missions. Rewards, video requests and open
 * and close events go out through the Callback given to setCallBack, and every call site checks
 * that callback for null.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;
import com.fendefen.scratchfun_lasvegas.R;

import java.util.ArrayList;
import java.util.List;

import app.scratch.AnimHelper;
import app.scratch.FormatStrings;
import app.scratch.GameState;

import app.ui.Mission;
import app.ui.MissionAdapter;

/**
 * A RelativeLayout inflated from XML that acts as a modal panel: it starts hidden, consumes
 * touches while visible, and animates its inner container on show and hide. It keeps one mutable
 * mission list that buildMissions refills and claimMission edits in place, so row positions shift
 * whenever a row is removed or replaced.
 */
public class MissionDialog extends RelativeLayout {
    /**
     * Child view that carries the enter and exit animations. The panel itself only switches
     * visibility, so on show the rest of the panel appears at once, and on hide it stays until the
     * exit animation ends.
     */
    private RelativeLayout animContainer;
    private TextView titleText;
    private Button closeButton;
    /**
     * Reference to this view, set in the constructor and used by the listeners, hide and show to
     * change visibility.
     */
    private MissionDialog self;
    /**
     * Created on the first updateVideoMission call and reused after that; the posted button-text
     * refresh runs on its looper.
     */
    private Handler handler;
    /**
     * Found in bindViews; setupList attaches the adapter to it, and show scrolls it back to the
     * top.
     */
    private ListView missionList;
    /**
     * Created once in setupList. buildMissions and claimMission change the rows, and each change
     * is followed by notifyDataSetChanged on this adapter.
     */
    private MissionAdapter adapter;

    /**
     * Rows behind the list. It is null until setupList creates it during inflation; after that the
     * same list object is cleared and refilled by buildMissions and edited by claimMission. Index
     * 0 always holds the video row, because buildMissions adds it first and no claim case removes
     * id 2.
     */
    private List<Mission> missions = null;

    /**
     * Receiver for the actions the panel does not perform itself: granting rewards, playing
     * videos, and reacting to opening and closing. Every call site in this class checks that a
     * callback has been set.
     */
    public interface Callback {
        /**
         * Called once per successful claim with the diamonds granted; every call in this class
         * passes 0 for delayMillis. Amounts range from 5 for the lowest daily rungs up to 100 for
         * some promotions.
         */
        void onReward(int diamond, long delayMillis);
        /**
         * Requested by the video row when IronSource reports a rewarded video is ready; this class
         * always passes 10.
         */
        void onWatchVideo(int amount);
        /**
         * Called by show before the title is set and before the list is rebuilt.
         */
        void onShown();
        /**
         * Called by hide straight away, before any exit animation has finished, so the panel may
         * still be on screen when this runs.
         */
        void close();
        /**
         * Called in place of onWatchVideo when the video row is tapped and IronSource has no
         * rewarded video ready.
         */
        void onVideoUnavailable();
    }

    /**
     * Used for string resources, preferences, package checks and starting store activities; the
     * claim path checks it for null only before starting an activity.
     */
    private Context context;
    /**
     * Null until setCallBack is called; every notification is skipped while it is null.
     */
    private Callback callback;
    /**
     * True from the start of show until the start of hide. isShowing returns it, so it already
     * reads false during the exit animation while the view is still visible.
     */
    private boolean showing;

    /**
     * Layout-inflation constructor. It only stores the context, because the child views do not
     * exist yet; they are looked up later in onFinishInflate.
     */
    public MissionDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        self = this;
    }

    /**
     * Builds the rows, creates the adapter over them and wires both tap paths to claimMission. It
     * runs once, from bindViews, after missionList is found; later refreshes reuse this adapter
     * and list instead of calling this again.
     */
    private void setupList() {
        missions = new ArrayList<Mission>();
        buildMissions();
        adapter = new MissionAdapter(context);
        adapter.setMissions(missions);
        // Tap on a row's own button. position indexes the current missions list, and that row's
        // getBonus() value is the mission id that claimMission switches on.
        adapter.setMissionClickListener(new MissionAdapter.MissionClickListener() {
            @Override
            public void onMissionClick(int position) {
                claimMission(missions.get(position).getBonus());
            }
        });
        missionList.setAdapter(adapter);

        // A tap anywhere on the row uses the same lookup, so a row tap and a button tap on the
        // same row lead to the same claim.
        missionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                claimMission(missions.get(position).getBonus());
            }
        });
    }

    /**
     * Runs once, from onFinishInflate. It hides the panel, blocks touches, finds the child views,
     * hooks up the close button and fills the list; show, hide and claimMission depend on the
     * fields set here.
     */
    private void bindViews() {
        // The panel starts hidden and becomes visible only through show.
        self.setVisibility(GONE);
        // Returning true consumes every touch that reaches the panel background, so views behind
        // the open panel receive none.
        self.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        closeButton = (Button) findViewById(R.id.id_dialog_close_btn);
        // The close button always hides with the exit animation, and hide also notifies the
        // callback.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide(true);
            }
        });
        missionList = (ListView) findViewById(R.id.id_missions_listview);
        // Must run after missionList is assigned, because setupList attaches the adapter to it.
        setupList();
    }

    // Mission ids: 2 video, 7-12 app promotions, 13-16 daily wins, 17-21 daily scratched cards
    private void buildMissions() {
        // Clears the existing list instead of replacing it, so the missions field keeps pointing
        // at the list setupList handed to the adapter. show then calls notifyDataSetChanged for
        // the new rows.
        missions.clear();
        // The video row is added first on every rebuild and does not depend on preferences. Its
        // button text comes from IronSource's availability at build time; updateVideoMission
        // refreshes it later and relies on this row staying at index 0.
        missions.add(new Mission(context.getString(R.string.mission_watch_video_clip_ad_colony), context.getString(R.string.mission_earn_diamond, 10),
                context.getString(IronSource.isRewardedVideoAvailable() ? R.string.button_play_video : R.string.button_loading), 10, R.drawable.mission_icon_video,
                2, true));
        // All claim flags and daily timestamps live in the private "USER_DATA" preferences;
        // claimMission reads and writes the same file and the same keys.
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if(sp != null) {
            // The promotion rows depend on the locale group. For exactly 5551 the order is
            // mahjong, lv2, fl, and no classic row is offered. For any other value the order is
            // fl, lv2, mahjong, classic. evo and illustrator follow in both cases.
            if(GameState.getLocaleGroup() == 5551) {
                boolean mahjongClaimed = sp.getBoolean("MISSION_AP_MAHJONG", false);
                boolean mahjongInstalled = GameState.isPackageInstalled(context, "com.yousee.scratchfun_chinese_new_year");
                // Every promotion follows one pattern. A claimed flag leaves the row out entirely.
                // Otherwise the button reads download while the package is missing and claim gift
                // once it is installed. The install check runs on every rebuild, so installing the
                // app and reopening the panel changes the button.
                if(!mahjongClaimed) {
                    if(!mahjongInstalled) {
                        missions.add(new Mission(context.getString(R.string.mission_ap_mahjong), context.getString(R.string.mission_earn_diamond, 100),
                                context.getString(R.string.button_download), 100, R.drawable.mahjong_icon, 9));
                    } else {
                        missions.add(new Mission(context.getString(R.string.mission_ap_mahjong), context.getString(R.string.mission_earn_diamond, 100),
                                context.getString(R.string.button_claim_gift), 100, R.drawable.mahjong_icon, 9));
                    }
                }

                boolean lv2Claimed = sp.getBoolean("MISSION_AP_LV2", false);
                boolean lv2Installed = GameState.isPackageInstalled(context, "com.bunny_scratch.las_vegas");
                if(!lv2Claimed) {
                    if(!lv2Installed) {
                        missions.add(new Mission(context.getString(R.string.mission_ap_lv2), context.getString(R.string.mission_earn_diamond, 100),
                                context.getString(R.string.button_download), 100, R.drawable.lv2_icon, 8));
                    } else {
                        missions.add(new Mission(context.getString(R.string.mission_ap_lv2), context.getString(R.string.mission_earn_diamond, 100),
                                context.getString(R.string.button_claim_gift), 100, R.drawable.lv2_icon, 8));
                    }
                }

                boolean flClaimed = sp.getBoolean("MISSION_AP_FL", false);
                boolean flInstalled = GameState.isPackageInstalled(context, "com.bunny_scratch.fl");
                if(!flClaimed) {
                    if(!flInstalled) {
                        missions.add(new Mission(context.getString(R.string.mission_ap_fl), context.getString(R.string.mission_earn_diamond, 100),
                                context.getString(R.string.button_download), 100, R.drawable.fl_icon, 12));
                    } else {
                        missions.add(new Mission(context.getString(R.string.mission_ap_fl), context.getString(R.string.mission_earn_diamond, 100),
                                context.getString(R.string.button_claim_gift), 100, R.drawable.fl_icon, 12));
                    }
                }
            } else {
                // The same three promotions as in the other branch, with the same keys, ids and
                // rewards, listed in a different order.
                boolean flClaimed = sp.getBoolean("MISSION_AP_FL", false);
                boolean flInstalled = GameState.isPackageInstalled(context, "com.bunny_scratch.fl");
                if(!flClaimed) {
                    if(!flInstalled) {
                        missions.add(new Mission(context.getString(R.string.mission_ap_fl), context.getString(R.string.mission_earn_diamond, 100),
                                context.getString(R.string.button_download), 100, R.drawable.fl_icon, 12));
                    } else {
                        missions.add(new Mission(context.getString(R.string.mission_ap_fl), context.getString(R.string.mission_earn_diamond, 100),
                                context.getString(R.string.button_claim_gift), 100, R.drawable.fl_icon, 12));
                    }
                }

                boolean lv2Claimed = sp.getBoolean("MISSION_AP_LV2", false);
                boolean lv2Installed = GameState.isPackageInstalled(context, "com.bunny_scratch.las_vegas");
                if(!lv2Claimed) {
                    if(!lv2Installed) {
                        missions.add(new Mission(context.getString(R.string.mission_ap_lv2), context.getString(R.string.mission_earn_diamond, 100),
                                context.getString(R.string.button_download), 100, R.drawable.lv2_icon, 8));
                    } else {
                        missions.add(new Mission(context.getString(R.string.mission_ap_lv2), context.getString(R.string.mission_earn_diamond, 100),
                                context.getString(R.string.button_claim_gift), 100, R.drawable.lv2_icon, 8));
                    }
                }

                boolean mahjongClaimed = sp.getBoolean("MISSION_AP_MAHJONG", false);
                boolean mahjongInstalled = GameState.isPackageInstalled(context, "com.yousee.scratchfun_chinese_new_year");
                if(!mahjongClaimed) {
                    if(!mahjongInstalled) {
                        missions.add(new Mission(context.getString(R.string.mission_ap_mahjong), context.getString(R.string.mission_earn_diamond, 100),
                                context.getString(R.string.button_download), 100, R.drawable.mahjong_icon, 9));
                    } else {
                        missions.add(new Mission(context.getString(R.string.mission_ap_mahjong), context.getString(R.string.mission_earn_diamond, 100),
                                context.getString(R.string.button_claim_gift), 100, R.drawable.mahjong_icon, 9));
                    }
                }

                // classic is built only in this branch and is worth 50 rather than 100.
                // claimMission handles its id 7 for every locale group.
                boolean classicClaimed = sp.getBoolean("MISSION_AP_CLASSIC", false);
                boolean classicInstalled = GameState.isPackageInstalled(context, "com.fendefen.guaguahappy_classic");
                if(!classicClaimed) {
                    if(!classicInstalled) {
                        missions.add(new Mission(context.getString(R.string.mission_ap_classic), context.getString(R.string.mission_earn_diamond, 50),
                                context.getString(R.string.button_download), 50, R.drawable.classic_icon, 7));
                    } else {
                        missions.add(new Mission(context.getString(R.string.mission_ap_classic), context.getString(R.string.mission_earn_diamond, 50),
                                context.getString(R.string.button_claim_gift), 50, R.drawable.classic_icon, 7));
                    }
                }
            }

            // evo and illustrator are listed for every locale group, and each is worth 10
            // diamonds.
            boolean evoClaimed = sp.getBoolean("MISSION_AP_EVO", false);
            boolean evoInstalled = GameState.isPackageInstalled(context, "com.yousee.scratchfun_xmas");
            if(!evoClaimed) {
                if(!evoInstalled) {
                    missions.add(new Mission(context.getString(R.string.mission_ap_evo), context.getString(R.string.mission_earn_diamond, 10),
                            context.getString(R.string.button_download), 10, R.drawable.evo_icon, 10));
                } else {
                    missions.add(new Mission(context.getString(R.string.mission_ap_evo), context.getString(R.string.mission_earn_diamond, 10),
                            context.getString(R.string.button_claim_gift), 10, R.drawable.evo_icon, 10));
                }
            }

            boolean illustratorClaimed = sp.getBoolean("MISSION_AP_ILLUSTRATOR", false);
            boolean illustratorInstalled = GameState.isPackageInstalled(context, "com.fendefen.guaguahappy");
            if(!illustratorClaimed) {
                if(!illustratorInstalled) {
                    missions.add(new Mission(context.getString(R.string.mission_ap_illustrator), context.getString(R.string.mission_earn_diamond, 10),
                            context.getString(R.string.button_download), 10, R.drawable.il_icon, 11));
                } else {
                    missions.add(new Mission(context.getString(R.string.mission_ap_illustrator), context.getString(R.string.mission_earn_diamond, 10),
                            context.getString(R.string.button_claim_gift), 10, R.drawable.il_icon, 11));
                }
            }

            // bind dynamic missions
            // Check daily tickets
            long scratchedCards50Timestamp = sp.getLong("MISSION_SCRATCHED_CARDS_50_TIMESTAMP", 0);
            // The ticket missions form a ladder of 50, 100, 250, 500 and 1000 cards. Only one rung
            // is shown at a time, and a rung appears only when every lower rung has been claimed
            // today.
            boolean scratchedCards50Claimed = sp.getBoolean("MISSION_SCRATCHED_CARDS_50", false);

            // A claim counts only for the day stored with it. Example: the 50-card rung was
            // claimed with yesterday's date. Today's date differs, so the flag is reset to false
            // and committed, and the 50-card row appears again. A missing timestamp defaults to 0.
            if(GameState.getStatsTodayDate(context) != scratchedCards50Timestamp) {
                scratchedCards50Claimed = false;
                sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_50", false).commit();
            }

            // For an unclaimed rung the row is claimable when today's count already meets the
            // threshold; otherwise it shows the unreached button. Both forms carry id 17, so a tap
            // still reaches claimMission, which checks the count again.
            if(!scratchedCards50Claimed) {
                if(GameState.getStatsTodayTotalTickets(context) >= 50) {
                    missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_50, GameState.getStatsTodayTotalTickets(context)),
                            context.getString(R.string.mission_earn_diamond, 5), context.getString(R.string.button_claim_gift),
                            5, R.drawable.mission_icon_scratched_tickets, 17, true));
                } else {
                    // Example: 30 cards scratched today gives this unreached row, and its text is
                    // formatted with 30.
                    missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_50, GameState.getStatsTodayTotalTickets(context)),
                            context.getString(R.string.mission_earn_diamond, 5), context.getString(R.string.button_unreach),
                            0, R.drawable.mission_icon_scratched_tickets, 17, false));
                }
            } else {
                // Reached only when the 50-card rung has been claimed today. The 100-card rung
                // gets the same reset-then-show steps under its own keys.
                long scratchedCards100Timestamp = sp.getLong("MISSION_SCRATCHED_CARDS_100_TIMESTAMP", 0);
                boolean scratchedCards100Claimed = sp.getBoolean("MISSION_SCRATCHED_CARDS_100", false);

                if(GameState.getStatsTodayDate(context) != scratchedCards100Timestamp) {
                    scratchedCards100Claimed = false;
                    sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_100", false).commit();
                }

                if(!scratchedCards100Claimed) {
                    if(GameState.getStatsTodayTotalTickets(context) >= 100) {
                        missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_100, GameState.getStatsTodayTotalTickets(context)),
                                context.getString(R.string.mission_earn_diamond, 10), context.getString(R.string.button_claim_gift),
                                10, R.drawable.mission_icon_scratched_tickets, 18, true));
                    } else {
                        missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_100, GameState.getStatsTodayTotalTickets(context)),
                                context.getString(R.string.mission_earn_diamond, 10), context.getString(R.string.button_unreach),
                                0, R.drawable.mission_icon_scratched_tickets, 18, false));
                    }
                } else {
                    // The 250-card rung, checked only after the 100-card rung has been claimed
                    // today.
                    long scratchedCards250Timestamp = sp.getLong("MISSION_SCRATCHED_CARDS_250_TIMESTAMP", 0);
                    boolean scratchedCards250Claimed = sp.getBoolean("MISSION_SCRATCHED_CARDS_250", false);

                    if(GameState.getStatsTodayDate(context) != scratchedCards250Timestamp) {
                        scratchedCards250Claimed = false;
                        sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_250", false).commit();
                    }

                    if(!scratchedCards250Claimed) {
                        if(GameState.getStatsTodayTotalTickets(context) >= 250) {
                            missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_250, GameState.getStatsTodayTotalTickets(context)),
                                    context.getString(R.string.mission_earn_diamond, 20), context.getString(R.string.button_claim_gift),
                                    20, R.drawable.mission_icon_scratched_tickets, 19, true));
                        } else {
                            missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_250, GameState.getStatsTodayTotalTickets(context)),
                                    context.getString(R.string.mission_earn_diamond, 20), context.getString(R.string.button_unreach),
                                    0, R.drawable.mission_icon_scratched_tickets, 19, false));
                        }
                    } else {
                        // The 500-card rung, checked only after the 250-card rung has been claimed
                        // today.
                        long scratchedCards500Timestamp = sp.getLong("MISSION_SCRATCHED_CARDS_500_TIMESTAMP", 0);
                        boolean scratchedCards500Claimed = sp.getBoolean("MISSION_SCRATCHED_CARDS_500", false);

                        if(GameState.getStatsTodayDate(context) != scratchedCards500Timestamp) {
                            scratchedCards500Claimed = false;
                            sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_500", false).commit();
                        }

                        if(!scratchedCards500Claimed) {
                            if(GameState.getStatsTodayTotalTickets(context) >= 500) {
                                missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_500, GameState.getStatsTodayTotalTickets(context)),
                                        context.getString(R.string.mission_earn_diamond, 30), context.getString(R.string.button_claim_gift),
                                        30, R.drawable.mission_icon_scratched_tickets, 20, true));
                            } else {
                                missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_500, GameState.getStatsTodayTotalTickets(context)),
                                        context.getString(R.string.mission_earn_diamond, 30), context.getString(R.string.button_unreach),
                                        0, R.drawable.mission_icon_scratched_tickets, 20, false));
                            }
                        } else {
                            // Top rung. Once the 1000-card rung is also claimed today, no ticket
                            // row is shown for the rest of the day.
                            long scratchedCards1000Timestamp = sp.getLong("MISSION_SCRATCHED_CARDS_1000_TIMESTAMP", 0);
                            boolean scratchedCards1000Claimed = sp.getBoolean("MISSION_SCRATCHED_CARDS_1000", false);

                            // The same date reset as the lower rungs, applied to the 1000-card
                            // flag.
                            if(GameState.getStatsTodayDate(context) != scratchedCards1000Timestamp) {
                                scratchedCards1000Claimed = false;
                                sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_1000", false).commit();
                            }

                            if(!scratchedCards1000Claimed) {
                                if(GameState.getStatsTodayTotalTickets(context) >= 1000) {
                                    missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_1000, GameState.getStatsTodayTotalTickets(context)),
                                            context.getString(R.string.mission_earn_diamond, 50), context.getString(R.string.button_claim_gift),
                                            50, 21, true));
                                } else {
                                    missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_1000, GameState.getStatsTodayTotalTickets(context)),
                                            context.getString(R.string.mission_earn_diamond, 50), context.getString(R.string.button_unreach),
                                            0, 21, false));
                                }
                            }
                        }
                    }
                }
            }

            // bind win-related missions
            long win50000Timestamp = sp.getLong("MISSION_WIN_50000_TIMESTAMP", 0);
            // Daily win ladder of 50,000, 200,000, 500,000 and 1,000,000, paying 5, 10, 20 and 30
            // diamonds. It works like the ticket ladder: one rung at a time, and each flag is
            // reset when its stored date is not today.
            boolean win50000Claimed = sp.getBoolean("MISSION_WIN_50000", false);

            if(GameState.getStatsTodayDate(context) != win50000Timestamp) {
                win50000Claimed = false;
                sp.edit().putBoolean("MISSION_WIN_50000", false).commit();
            }

            // Read once and reused by every rung below. Each row's text shows it through
            // FormatStrings.numberPattern.
            int totalWin = GameState.getStatsTodayWinPrize(context);

            if(!win50000Claimed) {
                // Example: with totalWin at 80,000 and nothing claimed today, the 50,000 row is
                // claimable; with 30,000 it is shown as unreached.
                if(totalWin >= 50000) {
                    missions.add(new Mission(context.getString(R.string.mission_daily_win_50000, String.format(FormatStrings.numberPattern, totalWin)),
                            context.getString(R.string.mission_earn_diamond, 5), context.getString(R.string.button_claim_gift), 5, 13));
                } else {
                    missions.add(new Mission(context.getString(R.string.mission_daily_win_50000, String.format(FormatStrings.numberPattern, totalWin)),
                            context.getString(R.string.mission_earn_diamond, 5), context.getString(R.string.button_unreach),
                            0, 13, false));
                }
            } else {
                // Evaluated only after the 50,000 rung has been claimed today.
                long win200000Timestamp = sp.getLong("MISSION_WIN_200000_TIMESTAMP", 0);
                boolean win200000Claimed = sp.getBoolean("MISSION_WIN_200000", false);

                if(GameState.getStatsTodayDate(context) != win200000Timestamp) {
                    win200000Claimed = false;
                    sp.edit().putBoolean("MISSION_WIN_200000", false).commit();
                }

                if(!win200000Claimed) {
                    if(totalWin >= 200000) {
                        missions.add(new Mission(context.getString(R.string.mission_daily_win_200000, String.format(FormatStrings.numberPattern, totalWin)),
                                context.getString(R.string.mission_earn_diamond, 10), context.getString(R.string.button_claim_gift), 10, 14));
                    } else {
                        missions.add(new Mission(context.getString(R.string.mission_daily_win_200000, String.format(FormatStrings.numberPattern, totalWin)),
                                context.getString(R.string.mission_earn_diamond, 10), context.getString(R.string.button_unreach),
                                0, 14, false));
                    }
                } else {
                    // The 500,000 rung, checked only after the 200,000 rung has been claimed
                    // today.
                    long win500000Timestamp = sp.getLong("MISSION_WIN_500000_TIMESTAMP", 0);
                    boolean win500000Claimed = sp.getBoolean("MISSION_WIN_500000", false);

                    if(GameState.getStatsTodayDate(context) != win500000Timestamp) {
                        win500000Claimed = false;
                        sp.edit().putBoolean("MISSION_WIN_500000", false).commit();
                    }

                    if(!win500000Claimed) {
                        if(totalWin >= 500000) {
                            missions.add(new Mission(context.getString(R.string.mission_daily_win_500000, String.format(FormatStrings.numberPattern, totalWin)),
                                    context.getString(R.string.mission_earn_diamond, 20), context.getString(R.string.button_claim_gift), 20, 15));
                        } else {
                            missions.add(new Mission(context.getString(R.string.mission_daily_win_500000, String.format(FormatStrings.numberPattern, totalWin)),
                                    context.getString(R.string.mission_earn_diamond, 20), context.getString(R.string.button_unreach),
                                    0, 15, false));
                        }
                    } else {
                        // Last win rung. Once it is claimed today, no win row is listed.
                        long win1000000Timestamp = sp.getLong("MISSION_WIN_1000000_TIMESTAMP", 0);
                        boolean win1000000Claimed = sp.getBoolean("MISSION_WIN_1000000", false);

                        if(GameState.getStatsTodayDate(context) != win1000000Timestamp) {
                            win1000000Claimed = false;
                            sp.edit().putBoolean("MISSION_WIN_1000000", false).commit();
                        }

                        if(!win1000000Claimed) {
                            if(totalWin >= 1000000) {
                                missions.add(new Mission(context.getString(R.string.mission_daily_win_1000000, String.format(FormatStrings.numberPattern, totalWin)),
                                        context.getString(R.string.mission_earn_diamond, 30), context.getString(R.string.button_claim_gift), 30, 16));
                            } else {
                                missions.add(new Mission(context.getString(R.string.mission_daily_win_1000000, String.format(FormatStrings.numberPattern, totalWin)),
                                        context.getString(R.string.mission_earn_diamond, 30), context.getString(R.string.button_unreach),
                                        0, 16, false));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the panel, with the exit animation when anim is true and at once otherwise, and always
     * notifies the callback. show can be called again afterwards and rebuilds the list.
     */
    public void hide(boolean anim) {
        if (self != null) {
            // Cleared before any animation runs, so isShowing turns false immediately.
            showing = false;
            if(anim) {
                // The exit animation is applied to animContainer; the panel itself stays visible
                // until the animation ends.
                Animation exitAnim = AnimHelper.createAnimation(false, 0, 0, 0.15f, -0.02f, 150);
                exitAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Visibility switches only when the animation finishes; until then the
                        // panel still consumes touches.
                        self.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animContainer.startAnimation(exitAnim);
            } else {
                self.setVisibility(GONE);
            }

            // Runs on both paths without waiting for the animation.
            if(callback != null) {
                callback.close();
            }
        }
    }

    /**
     * missionId is the id of the tapped row. Promotion ids open the store page until the package is
     * installed, and after that they grant once. Daily ids check today's stats again at tap time,
     * so a row marked unreached does nothing. Every claim is written with commit(), which blocks
     * until SharedPreferences has stored the value.
     */
    public void claimMission(int missionId) {
        // The preferences and today's win total are read once here; the ticket count, in contrast,
        // is read fresh at each comparison below.
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        int totalWin = GameState.getStatsTodayWinPrize(context);
        switch(missionId) {
            // Promotion claims for ids 7 to 12 share one shape. Nothing happens once the flag is
            // set. While the package is missing, the tap opens its store page through a market
            // details URI. Once it is installed, the first tap sets the flag, drops the row and
            // grants the reward. No date is stored, so each promotion grants only once.
            case 9:
                if(sp != null) {
                    boolean mahjongClaimed = sp.getBoolean("MISSION_AP_MAHJONG", false);
                    boolean mahjongInstalled = GameState.isPackageInstalled(context, "com.yousee.scratchfun_chinese_new_year");
                    if(!mahjongClaimed) {
                        if(!mahjongInstalled) {
                            // If starting the activity throws, for example because no activity
                            // handles the URI, the exception is caught and ignored, and the tap
                            // does nothing.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.yousee.scratchfun_chinese_new_year"));
                                if (context != null) {
                                    context.startActivity(intent);
                                }
                            } catch(Exception e) {

                            }
                        } else {
                            // The flag is committed before the row is removed and the reward is
                            // sent, so any later tap or rebuild sees the flag set and grants
                            // nothing.
                            sp.edit().putBoolean("MISSION_AP_MAHJONG", true).commit();
                            // Only the first row with this id is removed; the loop breaks right
                            // after, so it never continues over indexes shifted by the removal.
                            for(int i=0; i<missions.size(); ++i) {
                                if(missions.get(i).getBonus() == 9) {
                                    missions.remove(i);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            if(callback != null) {
                                // 100 diamonds, with no delay.
                                callback.onReward(100, 0);
                            }
                        }
                    }
                }
                break;
            // lv2 promotion: the same steps as id 9, also worth 100 diamonds.
            case 8:
                if(sp != null) {
                    boolean lv2Claimed = sp.getBoolean("MISSION_AP_LV2", false);
                    boolean lv2Installed = GameState.isPackageInstalled(context, "com.bunny_scratch.las_vegas");
                    if(!lv2Claimed) {
                        if(!lv2Installed) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.bunny_scratch.las_vegas"));
                                if (context != null) {
                                    context.startActivity(intent);
                                }
                            } catch(Exception e) {

                            }
                        } else {
                            sp.edit().putBoolean("MISSION_AP_LV2", true).commit();
                            for(int i=0; i<missions.size(); ++i) {
                                if(missions.get(i).getBonus() == 8) {
                                    missions.remove(i);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            if(callback != null) {
                                callback.onReward(100, 0);
                            }
                        }
                    }
                }
                break;
            // fl promotion, worth 100 diamonds.
            case 12:
                if(sp != null) {
                    boolean flClaimed = sp.getBoolean("MISSION_AP_FL", false);
                    boolean flInstalled = GameState.isPackageInstalled(context, "com.bunny_scratch.fl");
                    if(!flClaimed) {
                        if(!flInstalled) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.bunny_scratch.fl"));
                                if (context != null) {
                                    context.startActivity(intent);
                                }
                            } catch(Exception e) {

                            }
                        } else {
                            sp.edit().putBoolean("MISSION_AP_FL", true).commit();
                            for(int i=0; i<missions.size(); ++i) {
                                if(missions.get(i).getBonus() == 12) {
                                    missions.remove(i);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            if(callback != null) {
                                callback.onReward(100, 0);
                            }
                        }
                    }
                }
                break;
            // classic promotion, worth 50 diamonds. It can be claimed here even though
            // buildMissions lists it in only one locale branch.
            case 7:
                if(sp != null) {
                    boolean classicClaimed = sp.getBoolean("MISSION_AP_CLASSIC", false);
                    boolean classicInstalled = GameState.isPackageInstalled(context, "com.fendefen.guaguahappy_classic");
                    if(!classicClaimed) {
                        if(!classicInstalled) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.fendefen.guaguahappy_classic"));
                                if (context != null) {
                                    context.startActivity(intent);
                                }
                            } catch(Exception e) {

                            }
                        } else {
                            sp.edit().putBoolean("MISSION_AP_CLASSIC", true).commit();
                            for(int i=0; i<missions.size(); ++i) {
                                if(missions.get(i).getBonus() == 7) {
                                    missions.remove(i);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            if(callback != null) {
                                callback.onReward(50, 0);
                            }
                        }
                    }
                }
                break;
            // evo promotion, worth 10 diamonds.
            case 10:
                if(sp != null) {
                    boolean evoClaimed = sp.getBoolean("MISSION_AP_EVO", false);
                    boolean evoInstalled = GameState.isPackageInstalled(context, "com.yousee.scratchfun_xmas");
                    if(!evoClaimed) {
                        if(!evoInstalled) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.yousee.scratchfun_xmas"));
                                if (context != null) {
                                    context.startActivity(intent);
                                }
                            } catch(Exception e) {

                            }
                        } else {
                            sp.edit().putBoolean("MISSION_AP_EVO", true).commit();
                            for(int i=0; i<missions.size(); ++i) {
                                if(missions.get(i).getBonus() == 10) {
                                    missions.remove(i);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            if(callback != null) {
                                callback.onReward(10, 0);
                            }
                        }
                    }
                }
                break;
            // illustrator promotion, worth 10 diamonds.
            case 11:
                if(sp != null) {
                    boolean illustratorClaimed = sp.getBoolean("MISSION_AP_ILLUSTRATOR", false);
                    boolean illustratorInstalled = GameState.isPackageInstalled(context, "com.fendefen.guaguahappy");
                    if(!illustratorClaimed) {
                        if(!illustratorInstalled) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.fendefen.guaguahappy"));
                                if (context != null) {
                                    context.startActivity(intent);
                                }
                            } catch(Exception e) {

                            }
                        } else {
                            sp.edit().putBoolean("MISSION_AP_ILLUSTRATOR", true).commit();
                            for(int i=0; i<missions.size(); ++i) {
                                if(missions.get(i).getBonus() == 11) {
                                    missions.remove(i);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            if(callback != null) {
                                callback.onReward(10, 0);
                            }
                        }
                    }
                }
                break;
            // Video row: nothing is written here and the row stays in the list, and the callback
            // handles playing and rewarding. Without a callback the tap has no effect.
            case 2:
                if(callback != null) {
                    // Availability is checked at tap time, so a row that still reads loading can
                    // start a video if one became ready after the last refresh.
                    if (IronSource.isRewardedVideoAvailable()) {
                        callback.onWatchVideo( 10);
                    } else {
                        callback.onVideoUnavailable();
                    }
                }
                break;
            // Daily win claims check the threshold against totalWin again, so a tap on an
            // unreached row falls through without writing anything or granting a reward.
            case 13:
                if(totalWin >= 50000) {
                    if(sp != null) {
                        // Flag and date are committed in two separate commits; buildMissions
                        // treats the flag as valid only while this date equals today.
                        sp.edit().putBoolean("MISSION_WIN_50000", true).commit();
                        sp.edit().putLong("MISSION_WIN_50000_TIMESTAMP", GameState.getStatsTodayDate(context)).commit();
                    }
                    // The claimed row is replaced in place by the next rung, at the same position.
                    // Example: totalWin of 230,000 when row 13 is tapped gives 5 diamonds and a
                    // claimable 200,000 row at the same index; with 120,000 the new row is
                    // unreached.
                    for(int i=0; i<missions.size(); ++i) {
                        if(missions.get(i).getBonus() == 13) {
                            missions.remove(i);
                            if(totalWin >= 200000) {
                                missions.add(i, new Mission(context.getString(R.string.mission_daily_win_200000, String.format(FormatStrings.numberPattern, totalWin)),
                                        context.getString(R.string.mission_earn_diamond, 10),
                                        context.getString(R.string.button_claim_gift), 10, 14));
                            } else {
                                missions.add(i, new Mission(context.getString(R.string.mission_daily_win_200000, String.format(FormatStrings.numberPattern, totalWin)),
                                        context.getString(R.string.mission_earn_diamond, 10),
                                        context.getString(R.string.button_unreach), 0, 14, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if(callback != null) {
                        // Sent after the list update, whether or not a matching row was found in
                        // the list.
                        callback.onReward(5, 0);
                    }
                }
                break;
            // 200,000 rung: the same steps, replaced by the 500,000 rung, worth 10 diamonds.
            case 14:
                if(totalWin >= 200000) {
                    if(sp != null) {
                        sp.edit().putBoolean("MISSION_WIN_200000", true).commit();
                        sp.edit().putLong("MISSION_WIN_200000_TIMESTAMP", GameState.getStatsTodayDate(context)).commit();
                    }
                    for(int i=0; i<missions.size(); ++i) {
                        if(missions.get(i).getBonus() == 14) {
                            missions.remove(i);
                            if(totalWin >= 500000) {
                                missions.add(i, new Mission(context.getString(R.string.mission_daily_win_500000, String.format(FormatStrings.numberPattern, totalWin)),
                                        context.getString(R.string.mission_earn_diamond, 20),
                                        context.getString(R.string.button_claim_gift), 20, 15));
                            } else {
                                missions.add(i, new Mission(context.getString(R.string.mission_daily_win_500000, String.format(FormatStrings.numberPattern, totalWin)),
                                        context.getString(R.string.mission_earn_diamond, 20),
                                        context.getString(R.string.button_unreach), 0, 15, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if(callback != null) {
                        callback.onReward(10, 0);
                    }
                }
                break;
            // 500,000 rung, replaced by the 1,000,000 rung, worth 20 diamonds.
            case 15:
                if(totalWin >= 500000) {
                    if(sp != null) {
                        sp.edit().putBoolean("MISSION_WIN_500000", true).commit();
                        sp.edit().putLong("MISSION_WIN_500000_TIMESTAMP", GameState.getStatsTodayDate(context)).commit();
                    }
                    for(int i=0; i<missions.size(); ++i) {
                        if(missions.get(i).getBonus() == 15) {
                            missions.remove(i);
                            if(totalWin >= 1000000) {
                                missions.add(i, new Mission(context.getString(R.string.mission_daily_win_1000000, String.format(FormatStrings.numberPattern, totalWin)),
                                        context.getString(R.string.mission_earn_diamond, 30),
                                        context.getString(R.string.button_claim_gift), 30, 16));
                            } else {
                                missions.add(i, new Mission(context.getString(R.string.mission_daily_win_1000000, String.format(FormatStrings.numberPattern, totalWin)),
                                        context.getString(R.string.mission_earn_diamond, 30),
                                        context.getString(R.string.button_unreach), 0, 16, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if(callback != null) {
                        callback.onReward(20, 0);
                    }
                }
                break;
            // Top win rung: the row is removed with no successor, worth 30 diamonds.
            case 16:
                if(totalWin >= 1000000) {
                    if(sp != null) {
                        sp.edit().putBoolean("MISSION_WIN_1000000", true).commit();
                        sp.edit().putLong("MISSION_WIN_1000000_TIMESTAMP", GameState.getStatsTodayDate(context)).commit();
                    }
                    for(int i=0; i<missions.size(); ++i) {
                        if(missions.get(i).getBonus() == 16) {
                            missions.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if(callback != null) {
                        callback.onReward(30, 0);
                    }
                }
                break;
            // Scratched-card claims mirror the win claims, but each comparison calls
            // GameState.getStatsTodayTotalTickets again instead of reusing a value read once.
            case 17:
                if(GameState.getStatsTodayTotalTickets(context) >= 50) {
                    if(sp != null) {
                        // The same two separate flag and date commits as the win ladder, under the
                        // 50-card keys.
                        sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_50", true).commit();
                        sp.edit().putLong("MISSION_SCRATCHED_CARDS_50_TIMESTAMP", GameState.getStatsTodayDate(context)).commit();
                    }
                    // Example: 120 cards today and a tap on row 17 grant 5 diamonds and put a
                    // claimable 100-card row in its place; with 70 cards the replacement is
                    // unreached.
                    for(int i=0; i<missions.size(); ++i) {
                        if(missions.get(i).getBonus() == 17) {
                            missions.remove(i);
                            if(GameState.getStatsTodayTotalTickets(context) >= 100) {
                                missions.add(i, new Mission(context.getString(R.string.mission_daily_scratched_card_100, GameState.getStatsTodayTotalTickets(context)),
                                        context.getString(R.string.mission_earn_diamond, 10),
                                        context.getString(R.string.button_claim_gift), 10, R.drawable.mission_icon_scratched_tickets,
                                        18, true));
                            } else {
                                missions.add(i, new Mission(context.getString(R.string.mission_daily_scratched_card_100, GameState.getStatsTodayTotalTickets(context)), context.getString(R.string.mission_earn_diamond, 10), context.getString(R.string.button_unreach),
                                        0, R.drawable.mission_icon_scratched_tickets, 18, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if(callback != null) {
                        callback.onReward(5, 0);
                    }
                }
                break;
            // 100-card rung, replaced by the 250-card rung, worth 10 diamonds.
            case 18:
                if(GameState.getStatsTodayTotalTickets(context) >= 100) {
                    if(sp != null) {
                        sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_100", true).commit();
                        sp.edit().putLong("MISSION_SCRATCHED_CARDS_100_TIMESTAMP", GameState.getStatsTodayDate(context)).commit();
                    }
                    for(int i=0; i<missions.size(); ++i) {
                        if(missions.get(i).getBonus() == 18) {
                            missions.remove(i);
                            if(GameState.getStatsTodayTotalTickets(context) >= 250) {
                                missions.add(i, new Mission(context.getString(R.string.mission_daily_scratched_card_250, GameState.getStatsTodayTotalTickets(context)),
                                        context.getString(R.string.mission_earn_diamond, 20),
                                        context.getString(R.string.button_claim_gift), 20, R.drawable.mission_icon_scratched_tickets,
                                        19, true));
                            } else {
                                missions.add(i, new Mission(context.getString(R.string.mission_daily_scratched_card_250, GameState.getStatsTodayTotalTickets(context)), context.getString(R.string.mission_earn_diamond, 20), context.getString(R.string.button_unreach),
                                        0, R.drawable.mission_icon_scratched_tickets, 19, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if(callback != null) {
                        callback.onReward(10, 0);
                    }
                }
                break;
            // 250-card rung, replaced by the 500-card rung, worth 20 diamonds.
            case 19:
                if(GameState.getStatsTodayTotalTickets(context) >= 250) {
                    if(sp != null) {
                        sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_250", true).commit();
                        sp.edit().putLong("MISSION_SCRATCHED_CARDS_250_TIMESTAMP", GameState.getStatsTodayDate(context)).commit();
                    }
                    for(int i=0; i<missions.size(); ++i) {
                        if(missions.get(i).getBonus() == 19) {
                            missions.remove(i);
                            if(GameState.getStatsTodayTotalTickets(context) >= 500) {
                                missions.add(i, new Mission(context.getString(R.string.mission_daily_scratched_card_500, GameState.getStatsTodayTotalTickets(context)),
                                        context.getString(R.string.mission_earn_diamond, 30),
                                        context.getString(R.string.button_claim_gift), 30, R.drawable.mission_icon_scratched_tickets,
                                        20, true));
                            } else {
                                missions.add(i, new Mission(context.getString(R.string.mission_daily_scratched_card_500, GameState.getStatsTodayTotalTickets(context)), context.getString(R.string.mission_earn_diamond, 30), context.getString(R.string.button_unreach),
                                        0, R.drawable.mission_icon_scratched_tickets, 20, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if(callback != null) {
                        callback.onReward(20, 0);
                    }
                }
                break;
            // 500-card rung, replaced by the 1000-card rung, worth 30 diamonds.
            case 20:
                if(GameState.getStatsTodayTotalTickets(context) >= 500) {
                    if(sp != null) {
                        sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_500", true).commit();
                        sp.edit().putLong("MISSION_SCRATCHED_CARDS_500_TIMESTAMP", GameState.getStatsTodayDate(context)).commit();
                    }
                    for(int i=0; i<missions.size(); ++i) {
                        if(missions.get(i).getBonus() == 20) {
                            missions.remove(i);
                            if(GameState.getStatsTodayTotalTickets(context) >= 1000) {
                                missions.add(i, new Mission(context.getString(R.string.mission_daily_scratched_card_1000, GameState.getStatsTodayTotalTickets(context)),
                                        context.getString(R.string.mission_earn_diamond, 50),
                                        context.getString(R.string.button_claim_gift), 50, R.drawable.mission_icon_scratched_tickets,
                                        21, true));
                            } else {
                                missions.add(i, new Mission(context.getString(R.string.mission_daily_scratched_card_1000, GameState.getStatsTodayTotalTickets(context)), context.getString(R.string.mission_earn_diamond, 50), context.getString(R.string.button_unreach),
                                        0, R.drawable.mission_icon_scratched_tickets, 21, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if(callback != null) {
                        callback.onReward(30, 0);
                    }
                }
                break;
            // Top card rung: the row is removed with no successor, worth 50 diamonds.
            case 21:
                if(GameState.getStatsTodayTotalTickets(context) >= 1000) {
                    if(sp != null) {
                        sp.edit().putBoolean("MISSION_SCRATCHED_CARDS_1000", true).commit();
                        sp.edit().putLong("MISSION_SCRATCHED_CARDS_1000_TIMESTAMP", GameState.getStatsTodayDate(context)).commit();
                    }
                    for(int i=0; i<missions.size(); ++i) {
                        if(missions.get(i).getBonus() == 21) {
                            missions.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    if(callback != null) {
                        callback.onReward(50, 0);
                    }
                }
                break;
        }
    }

    /**
     * Opens the panel with the given title and rebuilds every row from stored flags and today's
     * statistics, so new installs, a new day and fresh progress all appear. It needs
     * onFinishInflate to have run, because it uses titleText, adapter, missionList and
     * animContainer.
     */
    public void show(String title) {
        if (self != null) {
            // Set first, so isShowing is already true while onShown and the rest of this method
            // run.
            showing = true;

            // The callback is told about the opening before the rows are rebuilt.
            if(callback != null) {
                callback.onShown();
            }

            titleText.setText(title);
            // Refills the shared list; notifyDataSetChanged then lets the list redraw the new
            // rows.
            buildMissions();
            adapter.notifyDataSetChanged();
            // Scrolls back to the first row, the video mission, every time the panel opens.
            missionList.setSelection(0);
            // Made visible before the enter animation starts, so the container animates while on
            // screen.
            self.setVisibility(View.VISIBLE);
            Animation enterAnim = AnimHelper.createAnimation(true, 0, 0, 0.2f, 0, 150);
            // The listener methods are empty; nothing waits for the enter animation to finish.
            enterAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animContainer.startAnimation(enterAnim);
        }
    }

    /**
     * Switches the video row's button between play and loading according to IronSource's current
     * availability. Callers use it when video availability changes. The change is posted to the
     * handler instead of being made inline.
     */
    public void updateVideoMission() {
        // Created lazily, which ties the handler to the looper of the thread that makes the first
        // call.
        if(handler == null) {
            handler = new Handler();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the refresh when called before setupList has created the list and the
                // adapter.
                if(missions != null && adapter != null) {
                    // Index 0 is the video row, because buildMissions adds it first and claims
                    // never remove it.
                    missions.get(0).setButtonText(context.getString(IronSource.isRewardedVideoAvailable() ? R.string.button_play_video : R.string.button_loading));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        // Views from the layout exist only after inflation finishes, so binding happens here and
        // not in the constructor.
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Returns the showing flag, not the real visibility, so it reads false during the exit
     * animation.
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * May be replaced at any time; passing null turns off all notifications, since every call site
     * checks for null.
     */
    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    /**
     * Sets the title text directly, unlike show: it does not rebuild the list or change
     * visibility.
     */
    public void setTitleRes(String title) {
        titleText.setText(title);
    }
}
