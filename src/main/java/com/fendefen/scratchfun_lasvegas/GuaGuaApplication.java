/*
 * Sets up Firebase Analytics when the process starts and holds static state that every activity
 * reads. That state covers pause and interstitial times, session flags, the current activity and
 * at most one loaded interstitial ad.
 */
package com.fendefen.scratchfun_lasvegas;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.EnumMap;

/**
 * The application: analytics, and the process-wide state the activities share (pause time,
 * interstitial throttling, and the flag a screen sets when the session has expired).
 */
public class GuaGuaApplication extends Application {
    public enum TrackerName { APP_TRACKER }

    public static FirebaseAnalytics analytics;
    public static long lastPauseTime;
    public static long lastInterstitialTime;
    public static boolean newGameAdShown;
    public static boolean sessionExpired;
    private static Activity currentActivity;
    private static InterstitialAd interstitialAd;
    private final EnumMap<TrackerName, Tracker> trackers = new EnumMap<>(TrackerName.class);

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Creates one tracker per name on first request and returns the same one afterwards. It is
     * synchronized so two threads cannot create two trackers for one name.
     */
    public synchronized Tracker getTracker(TrackerName name) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker();
            trackers.put(name, tracker);
        }
        return tracker;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** The loaded interstitial, handed out once, or null while none is; a load starts when there is none. */
    public static InterstitialAd getInterstitialAd(Activity activity) {
        // Handing the ad out clears the field, so an ad is never returned twice. With none ready,
        // a load starts and null is returned; onAdLoaded later stores the ad for the next call. A
        // failed load leaves the field null, so the next call loads again.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        if (ad == null) {
            InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                        }
                    });
        }
        return ad;
    }
}
