/*
 * Tests the screens that need no server: splash timing and the permission answer, the selection
 * buttons, the alphabet grid and the couple form. Each test starts from Phone.launch or
 * Phone.openApp. Most tests only inspect the intents a screen starts through its Robolectric
 * shadow; Phone.next is called where the test needs the started screen itself.
 */
package jj.app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import jj.app.wallpaper.activities.AlphabetActivity;
import jj.app.wallpaper.activities.CoupleAlphabetActivity;
import jj.app.wallpaper.activities.PreviewActivity;
import jj.app.wallpaper.activities.SelectionActivity;
import jj.app.wallpaper.activities.StatusTextActivity;

/** The screens that need no server: splash, selection, the alphabet grid and the couple form. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void splashOpensSelectionTwoSecondsAfterThePermissionAnswer() throws Exception {
        Activity splash = Phone.launch();
        Phone.allow(splash);
        // At 1900 ms after the permission answer nothing has started. At 2000 ms the selection
        // screen has started and the splash is finishing.
        Phone.idleFor(1900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Phone.idleFor(100);
        assertEquals(SelectionActivity.class, Phone.next(splash).getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void interruptedPermissionPromptShowsPermissionRequired() throws Exception {
        Activity splash = Phone.launch();
        // Consumes the prompt without Phone.allow. The empty arrays are what Android delivers when
        // a permission request is interrupted.
        shadowOf(splash).getNextStartedActivity(); // the prompt, interrupted
        splash.onRequestPermissionsResult(100, new String[0], new int[0]);
        // 3000 ms is well past the 2000 ms splash delay, yet no screen starts; only the toast is
        // shown.
        Phone.idleFor(3000);
        assertEquals("Permission required", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void selectionButtonsOpenTheScreensAndSendRateAndShare() throws Exception {
        Activity selection = Phone.openApp();
        String[] buttons = {"Alphabet Wallpapers", "Couple Wallpapers", "Status Messages"};
        Class<?>[] screens = {AlphabetActivity.class, CoupleAlphabetActivity.class, StatusTextActivity.class};
        // Only the started intents are read and none is opened, so the selection screen stays in
        // front for every tap.
        for (int i = 0; i < buttons.length; i++) {
            Phone.tap(selection, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
        }
        Phone.tap(selection, "Rate App");
        Intent rate = shadowOf(selection).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link is built from the application id in MyUtil, which this build sets to
        // jj.alphabet.wallpaper.
        assertTrue(rate.getDataString().endsWith("details?id=jj.alphabet.wallpaper"));
        Phone.tap(selection, "Share App");
        Intent chooser = shadowOf(selection).getNextStartedActivity();
        // Share App goes through a chooser. The link must be inside the wrapped intent's text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=jj.alphabet.wallpaper"));
    }

    @Test
    public void alphabetShowsColouredLettersAndOpensThePreviewOfOne() throws Exception {
        Activity selection = Phone.openApp();
        Phone.tap(selection, "Alphabet Wallpapers");
        AppCompatActivity alphabet = (AppCompatActivity) Phone.next(selection);
        assertEquals("Alphabets", alphabet.getSupportActionBar().getTitle());
        RecyclerView grid = alphabet.findViewById(R.id.myRecyclerView);
        // Twenty-six tiles, one for each letter.
        assertEquals(26, grid.getAdapter().getItemCount());
        String[] colors = alphabet.getResources().getStringArray(R.array.colors);
        // Checks position 0 and colors.length + 1. With 10 colours, for example, position 11 gives
        // 11 % 10 = 1, showing that the colour list repeats around the grid.
        for (int position : new int[] {0, colors.length + 1}) {
            // findViewHolderForAdapterPosition gives null for a tile that is not bound, so both
            // positions must be laid out on screen.
            View tile = grid.findViewHolderForAdapterPosition(position).itemView;
            assertEquals(Color.parseColor(colors[position % colors.length]), ((ColorDrawable) tile.getBackground()).getColor());
        }
        Phone.tap(alphabet, "C");
        Intent preview = shadowOf(alphabet).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("C", preview.getStringExtra("alphabet"));
        // The Up (home) item must finish the alphabet screen.
        alphabet.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(alphabet.isFinishing());
    }

    @Test
    public void coupleAsksForEachPartnerThenOpensThePreviewAndCloses() throws Exception {
        Activity selection = Phone.openApp();
        Phone.tap(selection, "Couple Wallpapers");
        Activity couple = Phone.next(selection);
        EditText partner1 = couple.findViewById(R.id.txt_partner_1), partner2 = couple.findViewById(R.id.txt_partner_2);
        // Partner 1 is checked first. With both fields empty, only its error is set.
        Phone.tap(couple, "Search");
        assertEquals("Enter Partner-1 Letter", partner1.getError().toString());
        assertNull(partner2.getError());
        partner1.setText("A");
        Phone.tap(couple, "Search");
        assertNull(partner1.getError());
        // Once partner 1 is filled, its error clears and partner 2's error is set.
        assertEquals("Enter Partner-2 Letter", partner2.getError().toString());
        partner2.setText("K");
        Phone.tap(couple, "Search");
        Intent preview = shadowOf(couple).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("isCoupleSearch", false));
        assertEquals("A", preview.getStringExtra("partner1"));
        assertEquals("K", preview.getStringExtra("partner2"));
        // After a valid search the form closes, so Back does not return to it.
        assertTrue(couple.isFinishing());
    }
}
