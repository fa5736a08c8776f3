package com.renlenix.combatespaceko;

import android.app.Activity;

import com.renlenix.combatespaceko.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The start (`mvn -q test -Dtest=LauncherTest`) and its test: starts the game-server stand-in on
 * localhost, then MyApplication and the launcher MainActivity under Robolectric, prints what the
 * screen shows and checks that it is the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheLoginScreen() {
        Ui.startServer();
        Activity main = Ui.launch(MainActivity.class, null);
        String screen = Ui.screen(main);
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        System.out.print(screen);
        assertTrue(screen, screen.contains("#btn_facebook  \"Entrar con Facebook\"")
                && screen.contains("#btn_twitter  \"Entrar con Twitter\"")
                && screen.contains("#textView20  \"Inicia sesión con tu correo\"")
                && screen.contains("#textView21  \"¿No tienes cuenta? Regístrate\""));
    }
}
