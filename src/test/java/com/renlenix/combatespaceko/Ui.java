package com.renlenix.combatespaceko;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlenix.combatespaceko.activity.HomeActivity;
import com.renlenix.combatespaceko.activity.MainActivity;
import com.renlenix.combatespaceko.activity.TutorialSlidePagerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the start and the tests share: the game-server stand-in on the port of R.string.base_url,
 * waiting on the paused main looper for the server's answers, and reading and touching a screen.
 */
public final class Ui {

    private Ui() {
    }

    /** Starts the server stand-in where the app looks for it, and lets the sound effects play. */
    public static void startServer() {
        Uri base = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        GameServer.start(base.getPort());
        // Robolectric's MediaPlayer knows no media until told; the bell of the opponent screen
        // would otherwise not be created.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // A long sound: a looping player that reached its end would replay
                // without end each time the test clock jumps.
                return new ShadowMediaPlayer.MediaInfo(24 * 60 * 60 * 1000, 0);
            }
        });
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            sleep(20);
        }
        fail("timed out waiting for the screen");
    }

    /** Lets the calls in flight come back: idles the looper for the given time. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** Starts an activity as the system would, and lets its first screen settle. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idleFor(300);
        return activity;
    }

    /** Follows the activity that {@code from} started last, which must be of the given type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleFor(100);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * A new player registers through the login and register screens (no picture). Returns the
     * launcher, which has started HomeActivity and finished.
     */
    public static MainActivity register(String fullName, String email, String password) {
        final MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.textView21);
        type(main, R.id.name_edit_text, fullName);
        type(main, R.id.email_edit_text, email);
        type(main, R.id.password_edit_text, password);
        type(main, R.id.confirm_password_edit_text, password);
        click(main, R.id.btn_register);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.isFinishing();
            }
        });
        return main;
    }

    /** register, then the tutorial swiped past its last page: HomeActivity with its 3 answers in. */
    public static HomeActivity home(String fullName, String email, String password) {
        return homeAfter(register(fullName, email, password));
    }

    /**
     * The Facebook stand-in's account (signin-accounts.properties) signs in from the login screen:
     * registered the first time in the run (the tutorial then starts), logged in afterwards.
     */
    public static HomeActivity facebookHome() {
        final MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.btn_facebook);
        idleUntil(main::isFinishing);
        return homeAfter(main);
    }

    /** The HomeActivity the finished launcher started, past the tutorial if it starts one. */
    private static HomeActivity homeAfter(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        final HomeActivity home = controller.get();
        if (shadowOf(home).peekNextStartedActivity() != null) {
            controller.pause().stop();
            final TutorialSlidePagerActivity tutorial = next(home, TutorialSlidePagerActivity.class);
            ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                idleFor(50);
            }
            pager.beginFakeDrag();
            pager.fakeDragBy(-pager.getWidth() / 3f);
            pager.endFakeDrag();
            idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return tutorial.isFinishing();
                }
            });
            controller.restart().resume();
        }
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.home_layout).getVisibility() == View.VISIBLE;
            }
        });
        return home;
    }

    /** Visible texts and ids of the activity's window and of the dialog showing, one per line. */
    public static String screen(Activity activity) {
        List<String> lines = new ArrayList<>();
        dump(activity.getWindow().getDecorView(), lines);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            lines.add("-- dialog --");
            dump(dialog.getWindow().getDecorView(), lines);
        }
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(line).append('\n');
        }
        return out.toString();
    }

    private static void dump(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? name(view) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        if (id != null || !text.isEmpty()) {
            lines.add((id != null ? "#" + id : view.getClass().getSimpleName())
                    + (text.isEmpty() ? "" : "  \"" + text.replace('\n', ' ') + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), lines);
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
