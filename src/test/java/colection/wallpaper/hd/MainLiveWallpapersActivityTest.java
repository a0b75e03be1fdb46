/*
 * Robolectric tests of MainLiveWallpapersActivity that drive its views by clicks and check what
 * results: files on disk, started intents and broadcasts. One test answers the video picker with a
 * temp file, then expects a byte-for-byte copy on external storage and a live wallpaper chooser
 * naming VideoLiveWallpaper. The other toggles the sound switch twice.
 */
package colection.wallpaper.hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.galaxy.live.wallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainLiveWallpapersActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, already taken
     * through create, start and resume by setup().
     */
    MainLiveWallpapersActivity activity = Robolectric.buildActivity(MainLiveWallpapersActivity.class).setup().get();

    @Test
    public void pickedVideoIsCopiedAndOpensTheLiveWallpaperPicker() throws Exception {
        activity.findViewById(R.id.btnChooseVideo).performClick();
        // getNextStartedActivity removes the intent it returns, so the second call below gets the
        // chooser and not this picker again.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());
        byte[] bytes = {1, 2, 3, 4, 5};
        File picked = File.createTempFile("clip", ".mp4");
        Files.write(picked.toPath(), bytes);
        // Delivers the file URI to the activity as if the picker had returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File copy = new File(Environment.getExternalStorageDirectory(), "Pictures/GalaxyWallpapers/video/m_video.mp4");
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        ComponentName live = chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(VideoLiveWallpaper.class.getName(), live.getClassName());
    }

    @Test
    public void soundSwitchWritesUnmuteFileAndBroadcastsMusicFlag() {
        File unmute = new File(activity.getFilesDir(), "unmute");
        activity.findViewById(R.id.switchSound).performClick();
        assertTrue(unmute.exists());
        activity.findViewById(R.id.switchSound).performClick();
        assertFalse(unmute.exists());
        // The first click, which creates the file, sends music false; the second, which deletes
        // it, sends music true.
        var sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("com.galaxy.live.wallpapers", sent.get(0).getAction());
        assertFalse(sent.get(0).getBooleanExtra("music", true));
        assertTrue(sent.get(1).getBooleanExtra("music", false));
    }
}
