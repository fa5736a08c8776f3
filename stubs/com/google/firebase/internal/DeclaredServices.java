// Part of the Firebase stand-in: finds and makes the app's service declared in the manifest for
// a Firebase intent action (INSTANCE_ID_EVENT, MESSAGING_EVENT), as the system would.
package com.google.firebase.internal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class DeclaredServices {

    private DeclaredServices() {
    }

    /**
     * A new instance of the app's service declared for the action, or null when none is.
     */
    public static Service create(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return null;
        }
        String className = services.get(0).serviceInfo.name;
        try {
            return (Service) Class.forName(className, true, context.getClassLoader()).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No se pudo crear el servicio " + className, e);
        }
    }
}
