package jj.app.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, outside the test run: opens the launcher activity as the phone does, answers the
 * storage prompt with Allow, lets the splash delay pass and prints the screen that then shows. The
 * property taps ("Status Messages", or "Alphabet Wallpapers,B") names what to tap next, in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        Activity screen = Phone.openApp();
        print(screen);
        for (String text : System.getProperty("taps", "").split(",")) {
            if (text.trim().isEmpty()) continue;
            Phone.tap(screen, text.trim());
            Intent started = shadowOf(screen).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) // a chooser, which the phone shows
                System.out.println("-> " + shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
            else if (started != null) screen = Phone.next(screen);
            for (int i = 0; i < 30; i++, Thread.sleep(50)) Phone.idleFor(100); // loads from the server
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getTitle() + " (" + screen.getClass().getSimpleName() + ")");
        System.out.print(Phone.screen(screen.getWindow().getDecorView()));
    }
}
