package com.renlenix.combatespaceko;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlenix.combatespaceko.activity.HomeActivity;
import com.renlenix.combatespaceko.activity.MainActivity;
import com.renlenix.combatespaceko.api.ApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.renlenix.combatespaceko.activity.TutorialSlidePagerActivity;
import com.renlenix.combatespaceko.fragments.predictions.PredictionCardsFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import gameserver.GameServer;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the start and the tests share: the game-server stand-in on the port of R.string.base_url,
 * waiting on the paused main looper for the server's answers, reading and touching a screen, and
 * the server's API straight, for a second player.
 */
public final class Ui {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private Ui() {
    }

    /** Starts the server stand-in where the app looks for it, and lets the sound effects play. */
    public static void startServer() {
        Uri base = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        GameServer.start(base.getPort());
        // Robolectric's MediaPlayer knows no media until told; the bell of the opponent screen
        // would otherwise not be created.
        // A long sound: a looping player that reached its end would replay without end each time
        // the test clock jumps.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(24 * 60 * 60 * 1000, 0));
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
        idleUntil(main::isFinishing);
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
            idleUntil(tutorial::isFinishing);
            controller.restart().resume();
        }
        idleUntil(() -> home.findViewById(R.id.home_layout).getVisibility() == View.VISIBLE);
        return home;
    }

    /** A new HomeActivity, as when the player comes back to the app, once its answers are in. */
    public static HomeActivity reopen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> home.findViewById(R.id.home_layout).getVisibility() == View.VISIBLE);
        return home;
    }

    /** The stand-ins' sign-in accounts (keys of signin-accounts.properties) from a temporary file. */
    public static void accounts(String properties) throws IOException {
        File file = File.createTempFile("signin", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), properties.getBytes(StandardCharsets.UTF_8));
        System.setProperty("signin.accounts", file.getPath());
    }

    /** An API client whose calls fail as with no network: it talks to a closed port. */
    public static ApiClient unreachable() throws IOException {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        return new Retrofit.Builder().baseUrl("http://localhost:" + closed.getLocalPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiClient.class);
    }

    /** The texts of these views, joined by spaces. */
    public static String text(View root, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        }
        return out.toString();
    }

    public static String text(Activity activity, int... ids) {
        return text(activity.getWindow().getDecorView(), ids);
    }

    /** The drawable the screen asked Glide to show in the image view. */
    public static Object icon(Activity activity, int id) {
        return ReflectionHelpers.getField(activity.findViewById(id).getTag(), "model");
    }

    /** Home's newest prediction card of the fight whose first boxer has this last name. */
    public static View card(HomeActivity home, String lastName) {
        View card = null;
        for (Fragment f : fragments(home.getSupportFragmentManager())) {
            if (f instanceof PredictionCardsFragment && text(f.getView(), R.id.boxer1_lastname).equals(lastName)) {
                card = f.getView();
            }
        }
        return card;
    }

    /** The fragments on screen, with those nested in them (home's stacks hold their cards so). */
    public static List<Fragment> fragments(FragmentManager manager) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            if (f.getView() != null) {
                all.add(f);
                all.addAll(fragments(f.getChildFragmentManager()));
            }
        }
        return all;
    }

    /** How many messages logged under the tag start with these words. */
    public static int logged(String tag, String start) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.startsWith(start) ? 1 : 0;
        }
        return n;
    }

    /** The app's player's token, as the app sends it. */
    public static String token() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getCurrentUser().getTokenAuthorization().getToken();
    }

    /** The server's API, straight: a form (name, value, ...), a JSON body (one string) or a GET. */
    public static JsonElement call(String token, String path, String... body) {
        Request.Builder request = new Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path);
        if (token != null) {
            request.header("Authorization", token);
        }
        if (body.length == 1) {
            request.post(RequestBody.create(MediaType.parse("application/json"), body[0]));
        } else if (body.length > 0) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < body.length; i += 2) {
                form.add(body[i], body[i + 1]);
            }
            request.post(form.build());
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonElement.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String field(JsonElement json, String name) {
        return json.getAsJsonObject().get(name).getAsString();
    }

    /** A second player, registered through Facebook so that the app's player finds it: {its token, its id}. */
    public static String[] facebookPlayer(String facebookUserId) {
        String token = "Bearer " + field(call(null, "user/register-facebook", "userName", "Beto", "userLastName", "Luna",
                "facebookUserId", facebookUserId, "image", "", "email", facebookUserId + "@example.com"), "tokenAuthorization");
        for (JsonElement user : call(token(), "user/facebook-users-list").getAsJsonArray()) {
            if (facebookUserId.equals(field(user, "facebookUserId"))) {
                return new String[]{token, field(user, "id")};
            }
        }
        fail("the app's player does not find " + facebookUserId);
        return null;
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
