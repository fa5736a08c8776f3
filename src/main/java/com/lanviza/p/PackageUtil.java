package com.lanviza.p;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanviza.Constants;

/**
 * The app's manifest and package details.
 */
public class PackageUtil {

    /**
     * Whether the activity class is declared in the app's manifest. FeedbackPrompt calls this first
     * with its context, which is also handed to Network for its network check.
     */
    public static boolean isActivityDeclared(Context context, Class<?> activityClass) {
        com.lanviza.k.Network.init(context);
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, activityClass), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? null : packageInfo.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(Constants.TAG, "Package info not found for " + context.getPackageName());
            return null;
        }
    }
}
