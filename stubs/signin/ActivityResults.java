// Stands in for the system's return of an activity result to the sign-in and invite stand-ins:
// when the service's screen (which the stand-ins don't show) finishes, the system calls
// onActivityResult of the activity that started it. deliver does that, posted to the main looper.
package signin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActivityResults {

    private static final String TAG = "ActivityResults";

    private ActivityResults() {
    }

    /**
     * Calls onActivityResult of the activity the context belongs to, later on the main looper.
     */
    public static void deliver(final Context context, final int requestCode, final int resultCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context activity = context;
                while (!(activity instanceof Activity) && activity instanceof ContextWrapper) {
                    activity = ((ContextWrapper) activity).getBaseContext();
                }
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, data);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "No hay actividad a la que entregar el resultado " + requestCode, e);
                }
            }
        });
    }
}
