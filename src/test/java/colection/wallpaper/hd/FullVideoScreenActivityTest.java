/*
 * Robolectric tests of the wallpaper preview: opening it from a grid, liking, downloading and
 * setting the live wallpaper, all against files served by FeedHost. item() builds the intent for
 * the first flower item, and saved files are compared byte for byte with
 * stubs/feedhost/media/clip.mp4. Permission results are fed in by calling
 * onRequestPermissionsResult directly, with 101 for download and 102 for set-background.
 * Background work is awaited with Wait.until.
 */
package colection.wallpaper.hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galaxy.live.wallpapers.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import wallpapers.storage.local.database.FavoriteDatabase;

@RunWith(RobolectricTestRunner.class)
public class FullVideoScreenActivityTest {
    /**
     * The permission and its grant results, in the array form that onRequestPermissionsResult
     * takes.
     */
    static final String[] WRITE = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED};
    /**
     * Address of the local host, used to build the expected video URL.
     */
    static String baseUrl;

    @BeforeClass
    public static void host() throws Exception {
        // Reuses the host when another test class has already started it.
        baseUrl = FeedHost.start();
    }

    /** The first item of flower.xml, as the SUGGEST grid hands it on. */
    static Intent item() {
        // Every extra is a String, the form FavoriteAdapter sends.
        return new Intent(RuntimeEnvironment.getApplication(), FullVideoScreenActivity.class)
                .putExtra("id", "101").putExtra("bgType", "flower").putExtra("imgethumb", "media/thumb1.png")
                .putExtra("imgeview", "media/clip.mp4").putExtra("typeaudio", "video").putExtra("like", "19")
                .putExtra("tabView", "suggest").putExtra("countItemListView", "3");
    }

    static File video(String name) {
        // The folder where MainLiveWallpapersActivity writes m_video.mp4; downloads are checked
        // there as <id>.mp4.
        return new File(Environment.getExternalStorageDirectory(), "Pictures/GalaxyWallpapers/video/" + name);
    }

    static byte[] served() throws Exception {
        // The bytes the host serves for media/clip.mp4, read straight from disk.
        return Files.readAllBytes(Paths.get("stubs/feedhost/media/clip.mp4"));
    }

    static void click(FullVideoScreenActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs what the click posted before the caller checks the result.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void gridTapOpensPreviewThatPlaysTheVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the grid on page 0 of MainActivity exists and has an adapter.
        Wait.until(() -> StartApp.grid(main, 0) != null && StartApp.grid(main, 0).getAdapter() != null);
        RecyclerView grid = StartApp.grid(main, 0);
        // Measuring and laying out at 1080 by 1920 makes the grid create its child views, so
        // getChildAt(0) has a cell to tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        Intent expected = item();
        assertEquals(expected.getComponent(), opened.getComponent());
        // Compares every extra that item() sets, read as a String, with the key as the failure
        // message.
        for (String key : expected.getExtras().keySet()) {
            assertEquals(key, expected.getStringExtra(key), opened.getStringExtra(key));
        }
        ActivityController<FullVideoScreenActivity> controller = Robolectric.buildActivity(FullVideoScreenActivity.class, opened).setup();
        FullVideoScreenActivity preview = controller.get();
        Player player = ((PlayerView) preview.findViewById(R.id.video_view)).getPlayer();
        // The preview plays baseUrl followed by the imgeview path.
        assertEquals(baseUrl + "media/clip.mp4", player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());
        // a rebuffer (here after a seek) resumes where it was, not at the start
        playUntilReady(player);
        player.seekTo(500);
        playUntilReady(player);
        assertTrue(player.getCurrentPosition() >= 500);
        // Back finishes the preview; destroying it must then leave the player in STATE_IDLE.
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        controller.destroy();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    /** The player's thread waits on the clock, which runs only when told to. */
    static void playUntilReady(Player player) {
        Wait.until(() -> {
            // Each poll moves the clock 10 ms, so the player's thread can progress between checks.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            return player.getPlaybackState() == Player.STATE_READY;
        });
    }

    @Test
    public void likeIsStoredAndShownAgainOnReopen() {
        FavoriteDatabase favorites = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        FullVideoScreenActivity preview = Robolectric.buildActivity(FullVideoScreenActivity.class, item()).setup().get();
        TextView like = preview.findViewById(R.id.txtLike);
        // LIKE for an item the database does not hold.
        assertEquals("LIKE", like.getText().toString());
        click(preview, R.id.txtLike);
        assertEquals("LIKED", like.getText().toString());
        // The like is stored under its tabView, so the same id and bgType under topfav count 0.
        assertEquals(1, favorites.checkFavorite("101", "flower", "suggest"));
        assertEquals(0, favorites.checkFavorite("101", "flower", "topfav"));

        // A fresh preview reads the stored like and shows LIKED; tapping again removes it.
        FullVideoScreenActivity again = Robolectric.buildActivity(FullVideoScreenActivity.class, item()).setup().get();
        TextView liked = again.findViewById(R.id.txtLike);
        assertEquals("LIKED", liked.getText().toString());
        click(again, R.id.txtLike);
        assertEquals("LIKE", liked.getText().toString());
        assertEquals(0, favorites.checkFavorite("101", "flower", "suggest"));
    }

    @Test
    public void likedItemIsListedInWallpapersLikedAndOpensAgain() {
        FullVideoScreenActivity preview = Robolectric.buildActivity(FullVideoScreenActivity.class, item()).setup().get();
        click(preview, R.id.txtLike);
        // brand becomes the title, as in FavoriteActivity.onCreate.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class).putExtra("brand", "Wallpapers Liked");
        FavoriteActivity liked = Robolectric.buildActivity(FavoriteActivity.class, open).setup().get();
        assertEquals("Wallpapers Liked", liked.getTitle().toString());
        RecyclerView grid = liked.findViewById(R.id.recycler_view);
        // The single like above gives one cell.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        Intent opened = shadowOf(liked).getNextStartedActivity();
        // The tapped cell hands back the stored item, with the tab it was liked in.
        assertEquals("101", opened.getStringExtra("id"));
        assertEquals("suggest", opened.getStringExtra("tabView"));
        assertEquals("media/clip.mp4", opened.getStringExtra("imgeview"));
    }

    @Test
    public void downloadSavesTheServedVideoUnlessRefused() throws Exception {
        FullVideoScreenActivity preview = Robolectric.buildActivity(FullVideoScreenActivity.class, item()).setup().get();
        click(preview, R.id.txtDownload);
        // A download first asks for the write permission under code 101.
        assertEquals(101, shadowOf(preview).getLastRequestedPermission().requestCode);
        // Refused: a toast, and no file.
        preview.onRequestPermissionsResult(101, WRITE, DENIED);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertFalse(video("101.mp4").exists());

        // Granted: the video is fetched in the background and saved under its id as 101.mp4.
        preview.onRequestPermissionsResult(101, WRITE, GRANTED);
        Wait.until(() -> "Download successful".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(served(), Files.readAllBytes(video("101.mp4").toPath()));

        // Already on disk, with the read permission: told so, and nothing more is asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        FullVideoScreenActivity again = Robolectric.buildActivity(FullVideoScreenActivity.class, item()).setup().get();
        click(again, R.id.txtDownload);
        assertEquals("Wallpaper downloaded", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void setWallpaperDownloadsWhenMissingThenOpensThePicker() throws Exception {
        ActivityController<FullVideoScreenActivity> controller = Robolectric.buildActivity(FullVideoScreenActivity.class, item()).setup();
        FullVideoScreenActivity preview = controller.get();
        click(preview, R.id.txtSetBackground);
        // Set-background asks under code 102.
        assertEquals(102, shadowOf(preview).getLastRequestedPermission().requestCode);
        preview.onRequestPermissionsResult(102, WRITE, GRANTED);
        // The video is not yet downloaded, so a dialog appears whose positive button starts the
        // download.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wallpaper Live 4K!", shadowOf(dialog).getTitle().toString());
        // Clears earlier starts, so the next one read is the picker.
        shadowOf(preview).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The picker is started only after the background download finishes.
        Wait.until(() -> shadowOf(preview).peekNextStartedActivity() != null);
        assertPicker(shadowOf(preview).getNextStartedActivity());
        assertArrayEquals(served(), Files.readAllBytes(video("m_video.mp4").toPath()));

        // On disk now: the copy and the picker come at once, without the dialog.
        video("m_video.mp4").delete();
        // Reset so that any new dialog would be seen.
        ShadowAlertDialog.reset();
        preview.onRequestPermissionsResult(102, WRITE, GRANTED);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertPicker(shadowOf(preview).getNextStartedActivity());
        assertArrayEquals(served(), Files.readAllBytes(video("m_video.mp4").toPath()));
    }

    @Test
    public void failedDownloadIsReportedAndNotApplied() {
        // A path that the host answers with 404.
        Intent missing = item().putExtra("imgeview", "media/missing.mp4");
        FullVideoScreenActivity preview = Robolectric.buildActivity(FullVideoScreenActivity.class, missing).setup().get();
        // A grant under 101, without any click, starts the fetch.
        preview.onRequestPermissionsResult(101, WRITE, GRANTED);
        Wait.until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Download error!", toastText());
        assertFalse(video("101.mp4").exists());

        preview.onRequestPermissionsResult(102, WRITE, GRANTED);
        // Clears the toasts so the wait below sees only the set-background attempt.
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Download error!", toastText());
        // Nothing is started: a failed download does not open the picker.
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertFalse(video("m_video.mp4").exists());
    }

    static String toastText() {
        // Reads the text from the toast_tv view of the toast's layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    static void assertPicker(Intent picker) {
        // The picker is the change-live-wallpaper action, naming VideoLiveWallpaper as the
        // component.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), VideoLiveWallpaper.class),
                picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
    }
}
