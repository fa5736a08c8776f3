package com.renlenix.combatespaceko;

import android.app.Activity;

import com.renlenix.combatespaceko.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -q test -Dtest=StartApp`. Starts the game-server stand-in on localhost, then
 * MyApplication and the launcher MainActivity under Robolectric, and prints what the screen shows.
 * Not a test: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Ui.startServer();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idleFor(500);
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        System.out.print(Ui.screen(main));
    }
}
