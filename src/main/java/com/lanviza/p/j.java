package com.lanviza.p;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanviza.e_2;

/**
 * The app's manifest and package details.
 */
public class j {

    /**
     * Whether the activity class is declared in the app's manifest. h_2 calls this first with its
     * context, which is also handed to k.b for its network check.
     */
    public static boolean a(Context context, Class<?> activityClass) {
        com.lanviza.k.b.a(context);
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, activityClass), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String e(Context context) {
        return context.getPackageName();
    }

    public static String c(Context context) {
        PackageInfo packageInfo = a(context);
        return packageInfo == null ? null : packageInfo.versionName;
    }

    public static int b(Context context) {
        PackageInfo packageInfo = a(context);
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    private static PackageInfo a(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(e_2.a, "Package info not found for " + context.getPackageName());
            return null;
        }
    }
}
