/*
 * Runs a live wallpaper that plays a looping video file from external storage on the wallpaper
 * surface. setLiveWallpaper opens the system picker for this service, while sendMusicOn and
 * sendMusicOff broadcast the "music" flag as true and false to the receiver each running engine
 * registers. Each engine creates its player when its surface appears, releases it when the surface
 * goes, and pauses or resumes it with visibility; the player is null whenever there is no playable
 * surface, and each callback checks for that.
 */
package colection.wallpaper.hd;

import android.annotation.SuppressLint;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class VideoLiveWallpaper extends WallpaperService {

    /**
     * Subfolder in the video path; onSurfaceCreated sets it to "video" before building the path,
     * so the file read is always video/m_video.mp4 under that directory.
     */
    public String wallpaperFolder = "";

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    /**
     * startActivity returns at once, so clear runs before the user confirms the picker. Only this
     * service's own wallpaper is cleared, so that the picker binds it anew with the new video;
     * another wallpaper stays if the user cancels.
     */
    public static void setLiveWallpaper(Context context) {
        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(context, VideoLiveWallpaper.class));
        context.startActivity(intent);
        // An IOException from clear is printed and ignored; the picker has already been launched
        // by then.
        try {
            WallpaperInfo current = WallpaperManager.getInstance(context).getWallpaperInfo();
            if (current != null && current.getComponent().equals(new ComponentName(context, VideoLiveWallpaper.class))) {
                WallpaperManager.getInstance(context).clear();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only engines between onCreate and onDestroy receive this; the flag is not stored, so a
     * surface created later still takes its volume from the unmute file.
     */
    public static void sendMusicOn(Context context) {
        Intent intent = new Intent("com.galaxy.live.wallpapers");
        intent.putExtra("music", true);
        context.sendBroadcast(intent);
    }

    /**
     * Same action as sendMusicOn with the flag false, which engines with a live player turn into
     * full volume.
     */
    public static void sendMusicOff(Context context) {
        Intent intent = new Intent("com.galaxy.live.wallpapers");
        intent.putExtra("music", false);
        context.sendBroadcast(intent);
    }

    class VideoEngine extends Engine {
        /**
         * Non-null only from a successful onSurfaceCreated until onSurfaceDestroyed; an unreadable
         * file or a destroyed surface resets it to null.
         */
        private MediaPlayer mediaPlayer = null;
        /**
         * Kept so onDestroy unregisters the same instance that onCreate registered.
         */
        private BroadcastReceiver volumeReceiver;

        VideoEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // The toast appears only when the system's current wallpaper is this service;
            // getWallpaperInfo returns null when the current wallpaper is a static image.
            WallpaperManager wpm = (WallpaperManager) VideoLiveWallpaper.this.getSystemService("wallpaper");
            WallpaperInfo info = wpm.getWallpaperInfo();
            if (info != null) {
                if (info.getComponent().equals(new ComponentName(VideoLiveWallpaper.this.getApplicationContext(), VideoLiveWallpaper.class))) {
                    Toast.makeText(VideoLiveWallpaper.this.getApplicationContext(), "Set wallpaper is successful.", Toast.LENGTH_LONG).show();
                }
            }
            IntentFilter intentToReceiveFilter = new IntentFilter("com.galaxy.live.wallpapers");
            // Registered per engine, so each running engine reacts to the same broadcast on its
            // own player.
            VideoLiveWallpaper.this.registerReceiver(this.volumeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // "music" == true mutes the video, false restores full volume. Without a
                    // surface there is no player: the unmute file sets the volume at its start.
                    if (VideoEngine.this.mediaPlayer == null) {
                        return;
                    }
                    if (intent.getBooleanExtra("music", false)) {
                        VideoEngine.this.mediaPlayer.setVolume(0.0f, 0.0f);
                    } else {
                        VideoEngine.this.mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                }
            }, intentToReceiveFilter);
        }

        @Override
        public void onDestroy() {
            // Releases the player if the surface was never destroyed, then unregisters the
            // receiver from onCreate so the service does not keep delivering to a dead engine.
            super.onDestroy();
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            VideoLiveWallpaper.this.unregisterReceiver(this.volumeReceiver);
        }

        @Override
        @SuppressLint({"SdCardPath"})
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // A fresh player per surface, bound to it before the data source is set so decoded
            // frames draw on the wallpaper.
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setSurface(holder.getSurface());
            try {
                this.mediaPlayer.reset();
                VideoLiveWallpaper.this.wallpaperFolder = "video";
                this.mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().toString() + "/Pictures/GalaxyWallpapers/" + VideoLiveWallpaper.this.wallpaperFolder + "/m_video.mp4");
                this.mediaPlayer.setLooping(true);
                // Fills the surface and crops the overflow.
                this.mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                // prepare blocks until the file is ready and throws IOException if it cannot be
                // read, so start is never reached for a bad file.
                this.mediaPlayer.prepare();
                this.mediaPlayer.start();
                // The starting volume comes from a marker file in app storage: present means full
                // volume, absent means muted; later broadcasts change it only while this player
                // lives.
                if (new File(VideoLiveWallpaper.this.getFilesDir() + "/unmute").exists()) {
                    this.mediaPlayer.setVolume(1.0f, 1.0f);
                } else {
                    this.mediaPlayer.setVolume(0.0f, 0.0f);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable video leaves no player, as without a surface.
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (this.mediaPlayer == null) {
                return;
            }
            // stop is called only while playing; release runs either way and the field is cleared
            // so later callbacks skip the released player.
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // start resumes from the position where pause left off. Without a surface there is no
            // player to start or pause.
            if (this.mediaPlayer == null) {
                return;
            }
            if (visible) {
                this.mediaPlayer.start();
            } else {
                this.mediaPlayer.pause();
            }
        }
    }
}
