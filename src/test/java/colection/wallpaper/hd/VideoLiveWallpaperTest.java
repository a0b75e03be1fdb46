/*
 * Runs VideoLiveWallpaper's engine on a fake surface and checks playback, volume and visibility
 * handling through ShadowMediaPlayer. Before each test the video path is given media info, since
 * the shadow needs media info for a data source before it can play it. A create listener also
 * captures the engine's player and its shadow for the asserts. startEngine creates the engine and
 * calls onCreate and then onSurfaceCreated, in that order.
 */
package colection.wallpaper.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoLiveWallpaperTest {
    Application app = RuntimeEnvironment.getApplication();
    MediaPlayer player;
    ShadowMediaPlayer shadow;
    /**
     * The same path MainLiveWallpapersActivityTest expects the chosen video to be copied to.
     */
    DataSource video = DataSource.toDataSource(Environment.getExternalStorageDirectory() + "/Pictures/GalaxyWallpapers/video/m_video.mp4");

    @Before
    public void video() {
        // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Runs when the engine creates its MediaPlayer; player and shadow stay null if none is
        // created.
        ShadowMediaPlayer.setCreateListener((p, s) -> {
            player = p;
            shadow = s;
        });
    }

    WallpaperService.Engine startEngine() {
        WallpaperService.Engine engine = Robolectric.setupService(VideoLiveWallpaper.class).onCreateEngine();
        FakeSurfaceHolder holder = new FakeSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        return engine;
    }

    @Test
    public void surfacePlaysTheVideoLoopedAndMutedAndBroadcastsSetTheVolume() {
        WallpaperService.Engine engine = startEngine();
        assertEquals(State.STARTED, shadow.getState());
        assertTrue(player.isLooping());
        assertEquals(video, shadow.getDataSource());
        // Without the unmute file the player starts at volume 0.
        assertEquals(0f, shadow.getLeftVolume(), 0);
        // Receivers run from the main looper, so it is idled before reading the volume.
        // sendMusicOff raises the volume to 1, and sendMusicOn sets it back to 0.
        VideoLiveWallpaper.sendMusicOff(app);
        ShadowLooper.idleMainLooper();
        assertEquals(1f, shadow.getLeftVolume(), 0);
        VideoLiveWallpaper.sendMusicOn(app);
        ShadowLooper.idleMainLooper();
        assertEquals(0f, shadow.getLeftVolume(), 0);
        // Hiding the wallpaper pauses the player, and showing it starts it again.
        engine.onVisibilityChanged(false);
        assertEquals(State.PAUSED, shadow.getState());
        engine.onVisibilityChanged(true);
        assertEquals(State.STARTED, shadow.getState());
    }

    @Test
    public void unmuteFileStartsWithSoundAndManifestRegistersTheService() throws Exception {
        // The file is created before the engine starts, so the player starts at volume 1.
        new File(app.getFilesDir(), "unmute").createNewFile();
        startEngine();
        assertEquals(1f, shadow.getLeftVolume(), 0);
        Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE);
        // The manifest must declare the service for WallpaperService.SERVICE_INTERFACE; only the
        // first match is checked.
        assertEquals(VideoLiveWallpaper.class.getName(), app.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo.name);
    }

    @Test
    public void withoutSurfaceBroadcastsAndVisibilityChangesLeaveTheEngineRunning() {
        WallpaperService.Engine engine = startEngine();
        engine.onSurfaceDestroyed(new FakeSurfaceHolder());
        // Destroying the surface releases the player, which puts it in the END state.
        assertEquals(State.END, shadow.getState());
        // There are no asserts after this point. The test passes as long as the broadcast and
        // visibility changes do not throw on the released player.
        VideoLiveWallpaper.sendMusicOff(app);
        ShadowLooper.idleMainLooper();
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(false);
    }
}
