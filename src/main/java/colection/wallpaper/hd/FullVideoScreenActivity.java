/*
 * Shows one video wallpaper full screen, plays it on a loop, and lets the user like it, download
 * it, or set it as a live wallpaper. onCreate reads the item from the intent extras, builds
 * wallpaperUrl from baseUrl and the image path, and passes it to setupPlayer, which binds the
 * views, starts the player and wires the buttons. The set and download buttons only request
 * storage permission. onRequestPermissionsResult then either starts a download task at once, when
 * no rewarded ad is held, or shows a dialog whose rewarded ad starts the task on reward. Both
 * tasks write the same file named after videoId, and the apply path copies it to m_video.mp4
 * before calling VideoLiveWallpaper.
 */
package colection.wallpaper.hd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.galaxy.live.wallpapers.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import wallpapers.storage.local.database.FavoriteDatabase;
import wallpaper.gallery.app.model.WallpaperItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Random;

public class FullVideoScreenActivity extends AppCompatActivity {
    /**
     * likeStatus caches the last FavoriteDatabase.checkFavorite result, where 0 means not a
     * favorite. videoId is the numeric "id" extra and names the downloaded .mp4 file.
     */
    int likeStatus, videoId;
    /**
     * itemId is the same "id" extra kept as a string for the database keys; bgType and tabView go
     * with it into every favorite lookup.
     */
    String itemId, bgType;
    /**
     * Shared by both download tasks: each onPreExecute replaces it with a new dialog, and
     * onPostExecute dismisses whichever one is current at that moment.
     */
    ProgressDialog progressDialog;
    private PlayerView playerView;
    private TextView setBackgroundButton, downloadButton,likeButton, backButton;

    /**
     * Filled from intent extras in onCreate and stored unchanged in a WallpaperItem when the user
     * likes the video.
     */
    String thumbUrl = "", imageUrl = "", audioType = "", likeValue = "";
    /**
     * Set in onCreate to baseUrl + imageUrl; it is both the playback source and the address the
     * download tasks fetch.
     */
    String wallpaperUrl = "";
    /**
     * Set to "video" in onCreate and used as the folder name under Pictures for every saved and
     * copied file.
     */
    public String mediaType = "";
    String tabView = "";
    private String baseUrl = WallpaperUrls.baseUrl;
    private ProgressBar progressBar;
    /**
     * Holds the last custom toast so showToast can cancel it before showing the next one.
     */
    private Toast toast;
    private SimpleExoPlayer player;
    private InterstitialAd interstitialAd;
    /**
     * Null means no rewarded ad is ready to show. The permission handlers branch on this to choose
     * between the watch-ad dialog and running a task directly.
     */
    private com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;
    private com.google.android.gms.ads.AdRequest adRequest;
    /**
     * Both rewarded load callbacks clear this flag whether the load succeeds or fails.
     */
    boolean isAdLoading;
    private ImageView thumbnailView;
    private View controlsView, videoFrame;
    /**
     * Desired visibility of controlsView; updateControlsRunnable reads it when it runs and applies
     * it.
     */
    private boolean controlsVisible;
    /**
     * A Handler built with no Looper binds to the thread creating the activity, so every runnable
     * below is posted to the UI thread.
     */
    private final Handler handler = new Handler();
    @SuppressLint("InlinedApi")
    private final Runnable hideSystemUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            videoFrame.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    };

    /**
     * Reads controlsVisible when it runs, not when it was posted, so a later hideControls or
     * showControls call decides the final state.
     */
    private final Runnable updateControlsRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            if (controlsVisible) {
                controlsView.setVisibility(View.VISIBLE);
            } else {
                if (controlsVisible) return;
                controlsView.setVisibility(View.GONE);
            }
        }

    };

    /**
     * Shows the support action bar, when the activity has one, together with the controls.
     */
    private final Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            controlsView.setVisibility(View.VISIBLE);
        }

    };

    /**
     * Copies in 1024-byte chunks until read returns -1 and closes neither stream, so the caller
     * owns both. Example: a 2500-byte stream takes three writes of 1024, 1024 and 452 bytes.
     */
    private void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * The flag changes at once, but the view is hidden only when the posted runnable runs on the
     * next pass of the message loop.
     */
    private void hideControls() {
        controlsVisible = false;
        handler.postDelayed(updateControlsRunnable, 0);
    }

    /**
     * Creates and loads a new interstitial each time it is called. The listener callbacks do
     * nothing, so finishWithAd checks isLoaded itself instead of reacting to load events.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.popup_ads));
        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Starts a load only when no ad is held. Success stores the ad for the show methods; failure
     * leaves it null, so the permission handlers skip the ad dialog and run the tasks directly.
     * Needs adRequest built first.
     */
    private void loadRewardedAd() {
        if (rewardedAd == null) {
            com.google.android.gms.ads.rewarded.RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    rewardedAd = null;
                    isAdLoading = false;
                }

                @Override
                public void onAdLoaded(@NonNull com.google.android.gms.ads.rewarded.RewardedAd ad) {
                    rewardedAd = ad;
                    isAdLoading = false;
                }
            });
        }
    }

    /**
     * The same url feeds both the Glide thumbnail and the player source. The thumbnail stays
     * visible until the player reports STATE_READY.
     */
    private void setupPlayer(String url) {
        // Reads the favorite state before the views are bound so the like button can be tinted
        // further down.
        FavoriteDatabase db = new FavoriteDatabase(FullVideoScreenActivity.this);
        likeStatus =  db.checkFavorite(itemId, bgType, tabView);

        // Views are looked up here, not in onCreate, so setupPlayer must run after setContentView.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        playerView = (PlayerView) findViewById(R.id.video_view);
        thumbnailView = (ImageView) findViewById(R.id.videoView_thumbnail);
        backButton = (TextView) findViewById(R.id.txtBack);
        setBackgroundButton = (TextView) findViewById(R.id.txtSetBackground);
        downloadButton = (TextView) findViewById(R.id.txtDownload);
        likeButton = (TextView) findViewById(R.id.txtLike);
        TextView lockScreenButton = (TextView) findViewById(R.id.txtSetLockScreen);
        TextView screenButton = (TextView) findViewById(R.id.txtSetScreen);

        // Glide's frame() takes microseconds, so this decodes the frame one millisecond into the
        // video as a still that shows while the player buffers.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().frame(1000L);
        Glide.with(getApplicationContext()).asBitmap().load(url).apply(requestOptions).into(thumbnailView);

        // Any exception while building or preparing the player is only logged. The like-state
        // tinting and the button listeners after the try block are still set up.
        try {
            com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
            // Adaptive track selection with a shared bandwidth meter lets the player choose among
            // tracks by measured throughput.
            player =   new SimpleExoPlayer.Builder(this).setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(this, new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory())).setBandwidthMeter(bandwidthMeter).build();
            Uri videoUri = Uri.parse(url);
            // The string passed here is the HTTP user agent. The progressive source reads the
            // single file at the URI with the default extractors.
            com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory("exoplayer_video");
            com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
            com.google.android.exoplayer2.source.MediaSource videoSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(videoUri));
            playerView.setPlayer(player);
            // The built-in controller is turned off; taps on videoFrame toggle the activity's own
            // controlsView instead.
            playerView.setUseController(false);
            // Preparing and setting playWhenReady to true starts playback as soon as enough data
            // is buffered, with no user action.
            player.prepare(videoSource);
            player.setPlayWhenReady(true);
            player.addListener(new Player.EventListener() {
                @Override
                public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    switch (playbackState) {
                        // ended: restart from the beginning
                        case Player.STATE_ENDED:
                            // playWhenReady is still true, so seeking back to 0 restarts playback
                            // and makes the video loop.
                            player.seekTo(0L);
                            break;

                        // ready
                        case Player.STATE_READY:
                            // Runs on every READY, including after each loop seek; hiding views
                            // that are already gone has no further effect.
                            thumbnailView.setVisibility(View.GONE);
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            player.setPlayWhenReady(true);
                            break;

                        default:
                            break;
                    }
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters params) {

                }

                @Override
                public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {

                }
            });
        } catch (Exception e) {
            Log.e("NHV", "Error : " + e.toString());
        }

        // Any nonzero status counts as liked.
        if (likeStatus == 0) {
            tintTextDrawables(likeButton, R.color.list_text);
        } else {
            tintTextDrawables(likeButton, R.color.colorYelow);
            likeButton.setText("LIKED");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked();
            }
        });

        setBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only asks for the permission; the work runs in onRequestPermissionsResult under
                // request code 102. Below API 23 the tap does nothing.
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                if (Build.VERSION.SDK_INT >= 23)
                    requestPermissions(permissions, 102);
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                // When read permission is granted and the video file already exists, only a toast
                // is shown. Otherwise request code 101 leads to the download path.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (hasReadPermission()) {
                        File file = Environment.getExternalStorageDirectory();
                        File file2 = new File(file + "/" + "Pictures/GalaxyWallpapers/" + mediaType + "/" + videoId + ".mp4");
                        if (file2.exists()) {
                            Toast.makeText(getApplicationContext(), "Wallpaper downloaded", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    requestPermissions(permissions, 101);
                }
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoriteDatabase db = new FavoriteDatabase(FullVideoScreenActivity.this);
                // Re-reads the state from the database on each tap instead of trusting the cached
                // likeStatus, then flips it: it either adds the item and tints the button yellow,
                // or removes it and restores the normal tint.
                likeStatus = db.checkFavorite(itemId, bgType, tabView);
                if (likeStatus == 0) {
                    db.addFavorite(new WallpaperItem(tabView, bgType, itemId, thumbUrl, imageUrl, audioType, likeValue));
                    tintTextDrawables(likeButton, R.color.colorYelow);
                    likeButton.setText("LIKED");
                } else {
                    db.removeFavorite(itemId, bgType);
                    tintTextDrawables(likeButton, R.color.list_text);
                    likeButton.setText("LIKE");
                }
            }
        });
    }

    /**
     * SRC_IN replaces each drawable's colour with the given one and keeps its alpha shape; empty
     * slots are skipped. The tint applies only on API 23 and up, where Context.getColor exists.
     */
    private void tintTextDrawables(TextView likeButton,  int color) {
        for (Drawable drawable : likeButton.getCompoundDrawables()) {
            if(drawable != null && Build.VERSION.SDK_INT>=23) {
                drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @SuppressLint("InlinedApi")
    private void showControls() {
        // Both runnables are posted with no delay, so they run in post order on the next loop
        // pass: first the system bars are hidden, then the controls are shown.
        handler.removeCallbacks(showActionBarRunnable);
        handler.postDelayed(hideSystemUiRunnable, 0);
        controlsVisible = true;
        handler.postDelayed(updateControlsRunnable, 0);
    }

    private void finishWithAd() {
        // nextInt(99) returns 0 to 98, and only 1 to 79 pass the check, so a loaded interstitial
        // is shown on 79 of 99 draws. finish() runs either way.
        Random rand = new Random();
        int chance = rand.nextInt(99);
        if (interstitialAd != null && interstitialAd.isLoaded() && chance > 0 && chance < 80) {
            interstitialAd.show();
        }
        finish();
    }

    /**
     * Returns at once if no ad is held. The callback clears the reference after a failed show or a
     * dismissal so the same ad object is not shown twice, and a dismissal also starts a new load.
     * Earning the reward starts DownloadAndApplyTask on wallpaperUrl.
     */
    private void showRewardedApplyAd() {
        if (rewardedAd ==  null) {
            return;
        }
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                rewardedAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
                loadRewardedAd();
            }
        });
        rewardedAd.show(FullVideoScreenActivity.this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                new FullVideoScreenActivity.DownloadAndApplyTask().execute(wallpaperUrl);
                rewardItem.getAmount();
                rewardItem.getType();
            }
        });
    }

    /**
     * Same ad flow as showRewardedApplyAd, but the reward starts DownloadTask, which only saves
     * the file and does not apply it.
     */
    private void showRewardedDownloadAd() {
        if (rewardedAd ==  null) {
            return;
        }
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                rewardedAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
                loadRewardedAd();
            }
        });
        rewardedAd.show(FullVideoScreenActivity.this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                new FullVideoScreenActivity.DownloadTask().execute(wallpaperUrl);
                rewardItem.getAmount();
                rewardItem.getType();
            }
        });

    }

    /**
     * Bound to taps on videoFrame; each tap flips the controls between shown and hidden.
     */
    private void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }
    /**
     * Checks READ_EXTERNAL_STORAGE; the download button uses it to decide whether the
     * existing-file check can run.
     */
    public Boolean hasReadPermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Offers a rewarded ad before applying. Its positive button calls showRewardedApplyAd, which
     * does nothing if the ad reference was cleared in the meantime.
     */
    public void showSetWallpaperDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_menu_video).setTitle("Set wallpaper free!")
                .setMessage("You need to watch a short video to set this wallpaper.")

                .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                })
                .setPositiveButton("Watch ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showRewardedApplyAd();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

        // AlertDialog creates its buttons only once shown, so the styling has to come after
        // show().
        Button alertNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        alertNegative.setBackgroundColor(Color.BLUE);
        alertNegative.setTextColor(Color.YELLOW);

        Button alertPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        alertPositive.setTextColor(Color.MAGENTA);
    }

    /**
     * Same dialog as showSetWallpaperDialog, but watching the ad leads to a plain download.
     */
    public void showDownloadDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(R.drawable.ic_menu_video).setTitle("Download wallpaper free!")
                .setMessage("You need to watch a short video to download this wallpaper.")

                .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                })
                .setPositiveButton("Watch ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showRewardedDownloadAd();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

        Button alertNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        alertNegative.setBackgroundColor(Color.BLUE);
        alertNegative.setTextColor(Color.YELLOW);

        Button alertPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        alertPositive.setTextColor(Color.MAGENTA);
    }

    /**
     * Copies the whole of src to dst with a single channel transferTo starting at position 0;
     * FileOutputStream creates dst or truncates it first. IOExceptions are printed and swallowed,
     * so the caller cannot tell whether the copy succeeded.
     */
    public void copyFile(File src, File dst) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;

        try {

            inStream = new FileInputStream(src);
            outStream = new FileOutputStream(dst);

            // only copy when the destination resolves inside its own path
            if (!new File(dst, "").getCanonicalPath().startsWith(dst.getCanonicalPath())) {
                Toast.makeText(getApplicationContext(), "Archive security error", Toast.LENGTH_SHORT).show();
            }else {
                inChannel = inStream.getChannel();
                outChannel = outStream.getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Closes both streams and channels in the finally block so the file handles are
            // released whether the copy succeeded or threw.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves rpath against the external storage root and creates any missing folders. Returns
     * true if the folder already existed or mkdirs made it. Example: "Pictures/x/video" becomes
     * <root>/Pictures/x/video.
     */
    public boolean ensureDirectory(String rpath) {

        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        File checkdir = new File(sdcardPath, rpath);
        return checkdir.exists() || checkdir.mkdirs();
    }

    /**
     * If the video is not saved yet, asks the user, then downloads and applies it through
     * DownloadAndApplyTask. If it is saved, copies it at once. Both paths leave the video as
     * m_video.mp4 in the same folder before VideoLiveWallpaper is called.
     */
    public void setLiveWallpaper(String url){
        File file2 = new File(Environment.getExternalStorageDirectory()+ "/" + "Pictures/GalaxyWallpapers/" + mediaType + "/" + videoId + ".mp4");
        if (!file2.exists()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_menu_video).setTitle("Wallpaper Live 4K!")
                    .setMessage("Do you want download video to set live walpaper?")
                    .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Download, to Install!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            new FullVideoScreenActivity.DownloadAndApplyTask().execute(url);
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
            Button alertNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            alertNegative.setBackgroundColor(Color.BLUE);
            alertNegative.setTextColor(Color.YELLOW);
            Button alertPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            alertPositive.setTextColor(Color.MAGENTA);
        }else{
            // This path matches the one the download tasks write, so a video saved earlier by
            // either task is reused here without downloading again.
            String sourcePath = Environment.getExternalStorageDirectory().toString() + "/Pictures/GalaxyWallpapers/" + mediaType + "/" + videoId + ".mp4";
            File source = new File(sourcePath);
            // The fixed name means each apply overwrites the last applied video.
            File destination = new File(Environment.getExternalStorageDirectory().toString() +"/Pictures/GalaxyWallpapers/" + mediaType + "/"+ "m_video.mp4");
            copyFile(source,destination);
            VideoLiveWallpaper.setLiveWallpaper(FullVideoScreenActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; finishWithAd may then show the interstitial
        // before its own finish() call.
        super.onBackPressed();

        finishWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video_screen);

        // Starts as visible so that the first toggleControls tap hides the controls.
        controlsVisible = true;
        controlsView = findViewById(R.id.fullscreen_content_controls);
        videoFrame = findViewById(R.id.frame_video_view);

        LinearLayout layout = findViewById(R.id.btn_group1);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with a numeric "id"; a missing bundle or a
        // non-numeric id throws here and the activity fails to start.
        videoId = Integer.parseInt(bundle.getString("id"));
        bgType = bundle.getString("bgType");

        itemId = bundle.getString("id");
        thumbUrl = bundle.getString("imgethumb");
        imageUrl = bundle.getString("imgeview");
        audioType = bundle.getString("typeaudio");
        likeValue = bundle.getString("like");

        tabView = bundle.getString("tabView");
        // Also requires "countItemListView" to be a numeric string; parseInt throws otherwise.
        Integer.parseInt(bundle.getString("countItemListView"));

        mediaType = "video";
        // The two parts are joined with no separator, so any needed slash must already be in
        // baseUrl or imageUrl.
        wallpaperUrl = baseUrl + imageUrl;
        // Must be built before loadRewardedAd, which passes it to the load call.
        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // Runs after the extras are read because setupPlayer uses itemId, bgType and tabView for
        // the favorite lookup.
        setupPlayer(wallpaperUrl);
        loadInterstitialAd();
        loadRewardedAd();
        // Applies immersive mode and shows the controls at start, matching controlsVisible set
        // above.
        showControls();
        videoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Player is null if setupPlayer threw before the builder finished; otherwise release frees
        // its decoders and network resources.
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 comes from the download button and 102 from the set-background button; each request
        // asks for one permission, so only the first result is checked.
        switch (requestCode) {
            case 101:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // With no rewarded ad ready, the download runs without an ad.
                    if (rewardedAd == null) {
                        new FullVideoScreenActivity.DownloadTask().execute(wallpaperUrl);
                    }else {
                        showDownloadDialog();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            case 102:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // With no rewarded ad ready, setLiveWallpaper runs directly; it may still
                    // prompt to download first.
                    if (rewardedAd == null) {
                        setLiveWallpaper(wallpaperUrl);
                    }else {
                        showSetWallpaperDialog();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Cancels the previous custom toast so quick messages replace each other instead of queuing.
     * Any exception while inflating or showing is swallowed, so a failed toast is silent.
     */
    public void showToast(String msg) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.toat, null);
            TextView textView = layout.findViewById(R.id.toast_tv);
            if(toast!=null){
                toast.cancel();
                toast=null;
            }
            toast = new Toast(getApplicationContext());
            toast.setView(layout);
            textView.setText(msg);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();

        } catch (Exception e) {
        }
    }

    /**
     * Called from the on-screen back text view; unlike onBackPressed it does not call super first.
     */
    public void onBackClicked() {
        finishWithAd();
    }

    /**
     * Downloads url[0] into <root>/Pictures/<mediaType>/<videoId>.mp4. The downloaded flag is set
     * in doInBackground and read in onPostExecute, which AsyncTask runs on the UI thread after the
     * background work has finished.
     */
    private class DownloadTask extends AsyncTask<String, Void, Bitmap> {
        boolean downloaded;

        /**
         * Non-cancelable, so the user cannot leave the dialog while the file is being written.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FullVideoScreenActivity.this);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Creates the folder if needed, streams the response straight to the file, then closes and
         * flushes. onPostExecute ignores the returned Bitmap and decides success only from
         * downloaded.
         */
        protected Bitmap doInBackground(String... url) {
            String stringUrl = url[0];
            Bitmap b = null;
            try {
                InputStream inputStream = null;
                URL imageURL = new URL(stringUrl);
                inputStream = imageURL.openStream();
                OutputStream os = null;
                try {
                    ensureDirectory("Pictures/GalaxyWallpapers/" + mediaType);
                    os = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/" + "Pictures/GalaxyWallpapers/" + mediaType + "/" + videoId + ".mp4");
                    copyStream(inputStream, os);
                    inputStream.close();
                    inputStream = null;
                    os.flush();
                    os.close();

                    // Runs after the file is closed, so the scan sees the complete video.
                    notifyMediaScanner(getApplicationContext(), Environment.getExternalStorageDirectory().toString() + "/" + "Pictures/GalaxyWallpapers/" + mediaType + "/" + videoId + ".mp4");
                    downloaded = true;
                } catch (Exception e) {
                    // A failed write is reported by onPostExecute on the UI thread, and the part
                    // written is not kept as a download.
                    new File(Environment.getExternalStorageDirectory().toString() + "/" + "Pictures/GalaxyWallpapers/" + mediaType + "/" + videoId + ".mp4").delete();
                } finally {
                    if (os != null) {
                        os.close();
                    }
                }
                b = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return b;
        }

        protected void onPostExecute(Bitmap result) {
            // Re-applies the immersive flags once the progress dialog goes away.
            handler.removeCallbacks(showActionBarRunnable);
            handler.postDelayed(hideSystemUiRunnable, 0);

            progressDialog.dismiss();
            // Without a successful write only the error toast is shown, and the dialog is already
            // dismissed.
            if (!downloaded) {
                showToast("Download error!");
                return;
            }
            Toast.makeText(getApplicationContext(), "Download successful", Toast.LENGTH_LONG).show();
        }

        /**
         * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI so the media store indexes the
         * new video.
         */
        public void notifyMediaScanner(Context context, String filePath) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(filePath));
            intent.setData(contentUri);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Same download as DownloadTask, but on success it copies the file to m_video.mp4 and applies
     * it as the live wallpaper.
     */
    private class DownloadAndApplyTask extends AsyncTask<String, Void, Bitmap> {
        boolean downloaded;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FullVideoScreenActivity.this);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected Bitmap doInBackground(String... url) {
            String stringUrl = url[0];
            Bitmap b = null;
            try {
                InputStream inputStream = null;
                URL imageURL = new URL(stringUrl);
                inputStream = imageURL.openStream();
                OutputStream os = null;
                try {
                    ensureDirectory("Pictures/GalaxyWallpapers/" + mediaType);
                    // Writes the same path as DownloadTask, so a file saved by either task
                    // satisfies the exists check in setLiveWallpaper and the download button.
                    os = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/" + "Pictures/GalaxyWallpapers/" + mediaType + "/" + videoId + ".mp4");
                    copyStream(inputStream, os);
                    inputStream.close();
                    inputStream = null;
                    os.flush();
                    os.close();
                    notifyMediaScanner(getApplicationContext(), Environment.getExternalStorageDirectory().toString() + "/" + "Pictures/GalaxyWallpapers/" + mediaType + "/" + videoId + ".mp4");
                    downloaded = true;
                } catch (Exception e) {
                    // Removes a partly written file so it is not later taken for a finished
                    // download.
                    new File(Environment.getExternalStorageDirectory().toString() + "/" + "Pictures/GalaxyWallpapers/" + mediaType + "/" + videoId + ".mp4").delete();
                } finally {
                    if (os != null) {
                        os.close();
                    }
                }
                b = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return b;
        }

        protected void onPostExecute(Bitmap result) {
            handler.removeCallbacks(showActionBarRunnable);
            handler.postDelayed(hideSystemUiRunnable, 0);

            progressDialog.dismiss();
            // A failed download is neither copied nor applied.
            if (!downloaded) {
                showToast("Download error!");
                return;
            }

            // copyFile must run before VideoLiveWallpaper so the fixed m_video.mp4 name already
            // holds this video when it is applied.
            String sourcePath = Environment.getExternalStorageDirectory().toString() + "/" + "Pictures/GalaxyWallpapers/" + mediaType + "/" + videoId + ".mp4";
            File source = new File(sourcePath);
            File destination = new File(Environment.getExternalStorageDirectory().toString() +"/"+"Pictures/GalaxyWallpapers/" + mediaType +"/m_video.mp4");
            copyFile(source,destination);

            VideoLiveWallpaper.setLiveWallpaper(FullVideoScreenActivity.this);

        }

        /**
         * Same scanner broadcast as in DownloadTask, sent after the download is closed.
         */
        public void notifyMediaScanner(Context context, String filePath) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(filePath));
            intent.setData(contentUri);
            context.sendBroadcast(intent);
        }
    }

}
