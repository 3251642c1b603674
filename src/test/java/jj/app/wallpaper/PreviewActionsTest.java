/*
 * Tests PreviewActivity's Download, Wallpaper and Share buttons against a local WallpaperServer.
 * The server is started before each test and stopped after it. Most tests reach the preview of
 * letter B and step to its second page through secondPageOfB. They then compare the bytes the app
 * hands on with the bytes fetched again from the same image URL (served). Phone.waitFor lets the
 * main looper run while network and file work finish on other threads.
 */
package jj.app.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jj.app.wallpaper.activities.PreviewActivity;
import jj.app.wallpaper.helpers.MyUtil;
import jj.app.wallpaper.helpers.NotificationUtil;
import jj.app.wallpaper.models.CategoryResponse;
import server.WallpaperServer;

/** The preview's Download, Wallpaper and Share, each on the image shown, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActionsTest {

    @Before
    public void serve() throws Exception {
        // Each test gets a fresh server on the port named by the wallpaper.baseUrl property. A
        // test that stops it midway therefore leaves the next test unaffected.
        Phone.serve(ServerScreensTest.STATUSES);
    }

    @After
    public void stop() {
        Phone.stopServing();
    }

    /** The preview of letter B, on its second page. */
    private static PreviewActivity secondPageOfB() throws Exception {
        android.app.Activity alphabet = ServerScreensTest.open("Alphabet Wallpapers");
        Phone.tap(alphabet, "B");
        PreviewActivity preview = (PreviewActivity) Phone.next(alphabet);
        // Next is tapped only after the pager holds all four letter pages. On an empty pager it
        // would have nowhere to go.
        ServerScreensTest.pager(preview, WallpaperServer.LETTER_IMAGES);
        // Moving from page 0 to page 1 means the checks below use served(preview, 1). An action
        // that wrongly took the first image would then hand on different bytes and fail.
        Phone.tap(preview, "Next");
        return preview;
    }

    private static byte[] served(PreviewActivity preview, int page) throws Exception {
        // Fetches the page's URL directly. WallpaperServer draws each image from its name and
        // number only, so this gives the bytes the app received.
        try (InputStream image = new URL(preview.getImageList().get(page)).openStream()) {
            return image.readAllBytes();
        }
    }

    private static byte[] read(Context context, Uri uri) throws Exception {
        // Reads through the content resolver, so a FileProvider content URI resolves as it would
        // for the receiving app.
        try (InputStream content = context.getContentResolver().openInputStream(uri)) {
            return content.readAllBytes();
        }
    }

    private static Intent started(PreviewActivity preview) throws Exception {
        // The action starts its activity only after background work, so this waits for it.
        // getNextStartedActivity then consumes it.
        Phone.waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        return shadowOf(preview).getNextStartedActivity();
    }

    @Test
    public void downloadSavesTheShownImageAndNotifiesWithAnIntentToOpenIt() throws Exception {
        PreviewActivity preview = secondPageOfB();
        Phone.tap(preview, "Download");
        NotificationManager notifications = (NotificationManager) preview.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one notification; the test then reads the saved file.
        Phone.waitFor(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        String name = notification.extras.getString(Notification.EXTRA_TITLE);
        assertEquals("File Downloaded Successfully", notification.extras.getString(Notification.EXTRA_TEXT));
        // Phone.launch points the public storage directory at a temporary folder, so this is
        // Downloads/<app name> inside it.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), preview.getString(R.string.app_name));
        File file = new File(folder, name);
        assertArrayEquals(served(preview, 1), Files.readAllBytes(file.toPath()));
        // contentIntent is a PendingIntent. Its saved intent must match what MyUtil.openFileIntent
        // builds for a .png file.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(MyUtil.INSTANCE.getUri(preview, file), open.getData());
        assertEquals("image/png", open.getType());
    }

    @Test
    public void setWallpaperHandsOnTheShownImage() throws Exception {
        PreviewActivity preview = secondPageOfB();
        Phone.tap(preview, "Wallpaper");
        Intent intent = started(preview);
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) { // where the crop-and-set intent can't be had
            assertEquals("Set as Wallpaper", intent.getStringExtra(Intent.EXTRA_TITLE));
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, intent.getAction());
        }
        // Either way, the data URI must resolve to the bytes of page 1.
        assertArrayEquals(served(preview, 1), read(preview, intent.getData()));
    }

    @Test
    public void shareSendsTheShownImage() throws Exception {
        PreviewActivity preview = secondPageOfB();
        Phone.tap(preview, "Share");
        Intent chooser = started(preview);
        assertEquals("Share wallpaper using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(served(preview, 1), read(preview, share.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void refusedOrBrokenDownloadSaysSomethingIsWrong() throws Exception {
        PreviewActivity preview = secondPageOfB();
        // Every URL becomes the first one with a 0 added, for example .../b/1.png becomes
        // .../b/10.png. Since 10 exceeds LETTER_IMAGES (4), the server answers 404. nCopies keeps
        // four entries, so the page count is unchanged.
        preview.setImageList(Collections.nCopies(WallpaperServer.LETTER_IMAGES, preview.getImageList().get(0).replace(".png", "0.png")));
        Phone.tap(preview, "Download");
        Phone.waitFor(() -> "Something is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        // With the server down, the second download fails to connect. Only the count of toasts is
        // checked, not their text.
        Phone.stopServing();
        Phone.tap(preview, "Download");
        Phone.waitFor(() -> ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void anEmptyListLeavesTheButtonsIdle() throws Exception {
        PreviewActivity preview = secondPageOfB();
        CategoryResponse empty = new CategoryResponse();
        // A successful answer with no images, set straight on the view model's LiveData as if it
        // came from the server.
        empty.setSuccess(true);
        ((MutableLiveData<CategoryResponse>) preview.getViewModel().getImageListResponse()).setValue(empty);
        // Next, Back and Download must not throw on zero pages, and the pager must then report 0
        // pages.
        for (String button : new String[] {"Next", "Back", "Download"}) Phone.tap(preview, button);
        ServerScreensTest.pager(preview, 0);
    }

    @Test
    public void notificationsWithTheirOwnIdsOpenTheirOwnIntents() {
        Context context = RuntimeEnvironment.getApplication();
        // Posts notifications with ids 1 and 2, each carrying its own extra. Each id's
        // contentIntent must keep its own extra rather than the last one posted.
        for (int id = 1; id <= 2; id++)
            NotificationUtil.setNotification(context, "File " + id, "", new Intent(context, PreviewActivity.class).putExtra("file", id), id);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id = 1; id <= 2; id++)
            assertEquals(id, shadowOf(shadowOf(notifications).getNotification(id).contentIntent).getSavedIntent().getIntExtra("file", 0));
    }

    @Test
    public void aNewPreviewActsOnItsOwnFirstPage() throws Exception {
        PreviewActivity letter = secondPageOfB();
        Phone.tap(letter, "Next");
        Phone.tap(letter, "Next");
        // The letter preview was left on page 3 before this second preview opens. Share must then
        // send page 0 of the couple set, not a page index carried over.
        PreviewActivity preview = (PreviewActivity) ServerScreensTest.coupleSearch("B", "K");
        ServerScreensTest.pager(preview, WallpaperServer.COUPLE_IMAGES);
        Phone.tap(preview, "Share");
        Intent share = started(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(served(preview, 0), read(preview, share.getParcelableExtra(Intent.EXTRA_STREAM)));
    }
}
