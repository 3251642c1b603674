/*
 * Runs the screens that load from the server, end to end from the launcher against a local
 * WallpaperServer on the port that the app calls. The helpers open, emptyBlockText, pager and
 * coupleSearch are also used by PreviewActionsTest. Loads run off the main thread, so each check
 * waits with Phone.waitFor. That wait gives up after 400 rounds, roughly ten seconds of real
 * sleep.
 */
package jj.app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jj.app.wallpaper.helpers.Messages;
import server.WallpaperServer;

/** The screens that load from the server, end to end from the launcher against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {
    /**
     * A path relative to the working directory, read by both the server and the test. The server
     * skips blank lines and trims the others. So the count and text checks below only hold if the
     * file has no blank lines and no surrounding spaces.
     */
    static final String STATUSES = "stubs/server/statuses.txt";

    @Before
    public void serve() throws Exception {
        Phone.serve(STATUSES);
    }

    @After
    public void stop() throws Exception {
        Phone.stopServing();
    }

    /**
     * Launches the app, taps the named selection button and returns the screen that the tap
     * started.
     */
    static Activity open(String button) throws Exception {
        Activity selection = Phone.openApp();
        Phone.tap(selection, button);
        return Phone.next(selection);
    }

    /**
     * Waits until the empty block is visible, then returns its error text.
     */
    static String emptyBlockText(Activity screen) throws Exception {
        View empty = screen.findViewById(R.id.ll_empty_block);
        Phone.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        return ((TextView) screen.findViewById(R.id.txt_error_msg)).getText().toString();
    }

    @Test
    public void statusesShowInColouredRowsToCopyAndShare() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(STATUSES));
        Activity status = open("Status Messages");
        RecyclerView list = status.findViewById(R.id.myRecyclerView);
        Phone.waitFor(() -> list.getAdapter().getItemCount() == lines.size());
        // Row 1 is used so that its background should be colours[1], matching the row's index.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The line's simple HTML is rendered, not shown as tags.
        assertEquals(lines.get(1).replaceAll("<[^>]+>", ""), ((TextView) row.findViewById(R.id.txtStatus)).getText().toString());
        int color = Color.parseColor(status.getResources().getStringArray(R.array.colors)[1]);
        assertEquals(color, ((ColorDrawable) row.findViewById(R.id.cv_main).getBackground()).getColor());

        row.findViewById(R.id.imgCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) status.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the raw line with its tags, not the rendered text.
        assertEquals(lines.get(1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(status).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(lines.get(1), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noStatusesShowStatusNotAvailable() throws Exception {
        File empty = File.createTempFile("statuses", ".txt");
        // Restarts the server on the same port, reading an empty file. The server then answers
        // response true with an empty data array.
        Phone.serve(empty.getPath());
        assertEquals("Status Not Available", emptyBlockText(open("Status Messages")));
    }

    @Test
    public void serverDownShowsTheFailureMessage() throws Exception {
        Phone.stopServing();
        Activity status = open("Status Messages");
        // The expected text comes from the same method, called with an IOException, because a
        // refused connection fails that way.
        assertEquals(Messages.INSTANCE.onFailureMessageRetrofit(new java.io.IOException()), emptyBlockText(status));
        assertEquals(View.GONE, status.findViewById(R.id.myRecyclerView).getVisibility());
    }

    static ViewPager pager(Activity preview, int pages) throws Exception {
        ViewPager pager = preview.findViewById(R.id.viewPager);
        // The adapter is null until the list arrives, so both conditions are checked.
        Phone.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages);
        return pager;
    }

    @Test
    public void letterPreviewShowsItsImagesAndSteps() throws Exception {
        Activity alphabet = open("Alphabet Wallpapers");
        Phone.tap(alphabet, "B");
        Activity preview = Phone.next(alphabet);
        ViewPager pager = pager(preview, WallpaperServer.LETTER_IMAGES);
        ImageView image = pager.getChildAt(0).findViewById(R.id.image_preview);
        Phone.waitFor(() -> image.getDrawable() != null);
        // A positive height shows that the pager was laid out with room on screen.
        assertTrue("the pager has room on screen", image.getHeight() > 0);
        Phone.tap(preview, "Next");
        Phone.tap(preview, "Next");
        // Two Next taps from page 0 reach page 2, and Back returns to page 1.
        assertEquals(2, pager.getCurrentItem());
        Phone.tap(preview, "Back");
        assertEquals(1, pager.getCurrentItem());
    }

    /** The preview that the couple search opens for these partners. */
    static Activity coupleSearch(String partner1, String partner2) throws Exception {
        Activity couple = open("Couple Wallpapers");
        ((EditText) couple.findViewById(R.id.txt_partner_1)).setText(partner1);
        ((EditText) couple.findViewById(R.id.txt_partner_2)).setText(partner2);
        Phone.tap(couple, "Search");
        return Phone.next(couple);
    }

    @Test
    public void coupleSearchShowsTheCouplesImages() throws Exception {
        // The server accepts search1 + search2 only when it matches [a-z]{2}. Two pages here
        // therefore mean that B and K reached it as lower-case letters.
        pager(coupleSearch("B", "K"), WallpaperServer.COUPLE_IMAGES);
    }

    @Test
    public void refusedListShowsTheServersMessage() throws Exception {
        // The digit 7 fails the server's [a-z]{2} check, so the server answers response false with
        // that message.
        Activity preview = coupleSearch("B", "7");
        assertEquals("Enter one letter for each partner", emptyBlockText(preview));
        // On a refused list the main block is hidden and only the server's message shows.
        assertEquals(View.GONE, preview.findViewById(R.id.ll_main_block).getVisibility());
    }
}
