// Stand-in for the IronSource mediation SDK: a rewarded video is always available, and showing one plays no video but runs the listener's opened, rewarded and closed callbacks on the main thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO }

    private static RewardedVideoListener listener;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {}

    public static boolean isRewardedVideoAvailable() {
        return true;
    }

    public static void showRewardedVideo(String placementName) {
        RewardedVideoListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoAdRewarded(new Placement(placementName));
                l.onRewardedVideoAdClosed();
            }
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void removeRewardedVideoListener() {
        listener = null;
    }

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}
}
