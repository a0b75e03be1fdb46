/*
 * Shows the numbered WebP images from the "natural" asset folder one at a time, full screen, and
 * lets the user make the current image the home or lock-screen wallpaper through WallpaperManager.
 * onCreate finds the layout views, loads a banner ad and an interstitial ad, then calls initViews,
 * which shows image 1 and wires the Next, Prev, Back and wallpaper buttons. The navigation and
 * wallpaper handlers share imageIndex and assetFolder, so every wallpaper action uses whichever
 * image is on screen. Tapping the image flips controlsVisible and posts runnables to the
 * main-thread handler that change the visibility of the controls, the banner and the system bars.
 */
package colection.wallpaper.hd;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.galaxy.live.wallpapers.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class FullscreenOfflineActivity extends AppCompatActivity {
    /**
     * Created on the thread that builds the activity, so the runnables posted to it run on the UI
     * thread and may touch views.
     */
    private final Handler handler = new Handler();
    private ImageView imageView;
    private TextView nextButton,prevButton, backButton, setBackgroundButton, setLockScreenButton, setScreenButton ;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private LinearLayout buttonGroup;
    private View contentView, controlsView;
    /**
     * Read by toggleControlsRunnable when it runs: true makes the controls and banner visible,
     * false hides them.
     */
    private boolean controlsVisible;
    InputStream imageStream = null;
    String assetFolder = null;
    /**
     * One-based number of the image on screen; image n is read from the file
     * "<assetFolder>/n.webp".
     */
    int imageIndex = 1;
    /**
     * Number of entries that AssetManager.list returns for assetFolder, used as the upper bound
     * for imageIndex.
     */
    int imageCount;
    /**
     * Holds the last toast shown so showToast can cancel it before showing a new one.
     */
    private Toast toast;

    /**
     * Must run after setContentView, since it looks up views by id, and it sets assetFolder, which
     * every click handler below reads.
     */
    public void initViews() {
        this.imageView = (ImageView) findViewById(R.id.imageView);
        this.nextButton = (TextView) findViewById(R.id.txtNext);
        this.prevButton = (TextView) findViewById(R.id.txtPrev);
        this.backButton = (TextView) findViewById(R.id.txtBack);
        this.setBackgroundButton = (TextView) findViewById(R.id.txtSetBackground);
        this.setLockScreenButton = (TextView) findViewById(R.id.txtSetLockScreen);
        this.setScreenButton = (TextView) findViewById(R.id.txtSetScreen);
        assetFolder = "natural";
        try {
            // Shows the first image right away, matching the starting imageIndex of 1.
            imageStream = getAssets().open(assetFolder +"/1.webp");
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
            imageView.setImageBitmap(bitmap);
            imageStream.close();
        } catch (IOException e) {e.printStackTrace();}

        String[] arrFiles = null;
        try {
            arrFiles = getAssets().list(assetFolder);
        } catch (IOException e) {
             e.printStackTrace();
        }

        // Each entry in the folder counts toward the bound, so navigation reaches image number
        // imageCount.
        imageCount = arrFiles.length;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Keeps imageIndex within 1..imageCount. With imageCount 5, index 4 becomes 5
                    // and loads 5.webp, while index 5 only shows the toast.
                    if(imageIndex > imageCount - 1){
                        showToast("Null");
                    }else {
                        imageIndex += 1;

                        // The stream is reopened for each image, and closed below once the bitmap
                        // is decoded.
                        imageStream = getAssets().open(assetFolder +"/"+imageIndex+".webp");
                        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                        imageView.setImageBitmap(bitmap);
                        imageStream.close();
                    }

                } catch (IOException e) { }

            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Index 1 cannot go lower, so the toast is shown. From index 3 the index drops
                    // to 2 and 2.webp loads.
                    if(imageIndex < 2){
                        showToast("Please click Next to view images !");
                    }else {
                        imageIndex -= 1;

                        imageStream = getAssets().open(assetFolder +"/"+imageIndex+".webp");
                        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                        imageView.setImageBitmap(bitmap);
                        imageStream.close();
                    }

                } catch (IOException e) { }

            }
        });

        this.setBackgroundButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // On API 24 and above this button does not set a wallpaper; it shows buttonGroup
                // and slides it in from the bottom of the screen. Below 24 it sets the current
                // image as the wallpaper at once.
                if (Build.VERSION.SDK_INT >= 24) {
                    buttonGroup.setVisibility(View.VISIBLE);
                    animateOnScreen(buttonGroup);
                }else {

                    AssetManager am = getAssets();
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int h = metrics.heightPixels;
                        int w = metrics.widthPixels;

                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;

                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    // try-with-resources closes the asset stream after setStream has read it, on
                    // success or failure.
                    try (InputStream is = am.open(assetFolder +"/"+imageIndex+".webp")) {
                        wallpaperManager.setStream(is);
                        // Asks the launcher for a wallpaper the size of the display, using the
                        // pixel width and height read above.
                        wallpaperManager.suggestDesiredDimensions(w, h);
                        showToast("Set wallPaper successful!");
                    }catch(Exception ex) {
                        // Any exception, such as a missing asset or a refused wallpaper change, is
                        // logged and reported with an error toast.
                        Log.e("tag", ex.getMessage());
                        showToast("Set wallPaper error!");
                    }
                }

            }
        });

        // Sets the current image as the wallpaper through the plain setStream call, with no
        // lock-screen flag.
        this.setScreenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                AssetManager am = getAssets();

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int h = metrics.heightPixels;
                int w = metrics.widthPixels;

                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                try (InputStream is = am.open(assetFolder +"/"+imageIndex+".webp")) {
                    wallpaperManager.setStream(is);
                    wallpaperManager.suggestDesiredDimensions(w, h);
                    showToast("Set wallPaper successful!");
                }catch(Exception ex) {
                    Log.e("tag", ex.getMessage());
                    showToast("Set wallPaper error!");
                }

            }
        });

        this.setLockScreenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                AssetManager am = getAssets();

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int h = metrics.heightPixels;
                int w = metrics.widthPixels;

                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                final WallpaperManager wpLock = WallpaperManager.getInstance(getApplicationContext());
                try (InputStream is = am.open(assetFolder +"/"+imageIndex+".webp")) {
                    // WallpaperManager.FLAG_LOCK and the four-argument setStream need API 24, so
                    // older devices fall back to setting the normal wallpaper.
                    if (Build.VERSION.SDK_INT >= 24) {
                        // A null crop hint uses the whole image, true allows backup, and FLAG_LOCK
                        // applies the image only to the lock screen.
                        wpLock.setStream(is, null, true, WallpaperManager.FLAG_LOCK);
                    } else {
                        wpLock.setStream(is);
                    }

                    wpLock.suggestDesiredDimensions(w, h);
                    showToast("Set lock screen successful!");
                }catch(Exception ex) {
                    Log.e("tag", ex.getMessage());
                    showToast("Set lock screen error!");
                }


            }
        });

    }

    /**
     * Shows a centered short toast with a custom layout, cancelling the previous one first so
     * repeated clicks do not queue toasts. Any exception while inflating or showing is ignored.
     */
    public void showToast (String fromText){
        try {
            Context context = getApplicationContext();
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.toat, null);

            TextView text = layout.findViewById(R.id.toast_tv);

            if (toast != null) {
                toast.cancel();
                toast = null;
            }

            // A fresh Toast is built on each call because the previous one was cancelled and its
            // view replaced.
            toast =  new Toast(context);
            toast.setView(layout);
            text.setText(fromText);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }catch (Exception ex){}

    }


    private void closeActivity() {
        finish();
    }

    /**
     * Handles the Back button; exitWithAd may show the interstitial, and the activity finishes
     * either way.
     */
    public void onBackClicked(){
        exitWithAd();
    }
    public void animateOnScreen(View view)
    {
        // Animates the view's y from the full screen height, just off the bottom edge, up to 126
        // pixels, slowing as it arrives.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", new float[] { getScreenHeight(), 126.0F });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Height in pixels of the default display, used as the starting y for animateOnScreen.
     */
    int getScreenHeight()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Immersive sticky mode keeps the status and navigation bars hidden until the user swipes from
     * an edge, and the layout flags stop the content from resizing when the bars come and go.
     */
    private final Runnable hideSystemUiRunnable = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            // Hide the status and navigation bar
            contentView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    /**
     * Reads controlsVisible when it runs, not when it is posted, so the last value set before the
     * handler runs decides the result.
     */
    private final Runnable toggleControlsRunnable = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {

            if(controlsVisible){
                controlsView.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
            }
            else {
                if(controlsVisible)
                    return;

                controlsView.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Shows the support action bar if the theme has one, then the controls view.
     */
    private final Runnable showControlsRunnable = new Runnable() {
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
     * Starts loading the interstitial early so it may be ready when Back is pressed; closing it
     * finishes the activity.
     */
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.popup_ads));
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.tagForChildDirectedTreatment(false);
        interstitialAd.loadAd(adBuilder.build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClosed() {
                // Ends the activity once the user dismisses the interstitial.
                closeActivity();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdOpened() {
            }
        });
    }
    /**
     * Shows the interstitial only if it has finished loading and a random draw falls in range,
     * then finishes the activity.
     */
    private void exitWithAd() {
        // nextInt(99) returns 0 to 98, and the check below accepts 1 to 59, so 59 of the 99 values
        // show the ad.
        int rndInt = new Random().nextInt(99);

        if (interstitialAd != null && interstitialAd.isLoaded() && rndInt > 0 && rndInt < 60) {
            interstitialAd.show();
        }
        finish();
    }
    /**
     * Cancels any pending showControlsRunnable and posts the system-bar hide with no delay, then
     * sets controlsVisible to true, so the posted toggle makes the controls and banner visible.
     */
    private void hideControls() {
        handler.removeCallbacks(showControlsRunnable);
        // Schedule a runnable to remove the status and navigation bar
        handler.postDelayed(hideSystemUiRunnable, 0);
        controlsVisible = true;
        handler.postDelayed(toggleControlsRunnable, 0);
    }

    /**
     * Sets controlsVisible to false, so the posted toggle hides the controls and the banner.
     */
    private void showControls() {
        controlsVisible = false;
        handler.postDelayed(toggleControlsRunnable, 0);
    }

    /**
     * When controlsVisible is true the image tap calls showControls, which hides them, and when it
     * is false it calls hideControls, which shows them again and hides the system bars.
     */
    private void toggleControls() {
        if (controlsVisible)
            showControls();
        else
            hideControls();

    }

    /**
     * The order matters: the layout is set before any view lookup, controlsVisible starts true to
     * match the controls being shown, and initViews runs before the tap listener is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_fullscreen_offline);

            controlsVisible = true;
            controlsView = findViewById(R.id.fullscreen_content_controls);
            contentView = findViewById(R.id.imageView);
        // buttonGroup is revealed later by the set-background button on API 24 and above.
        buttonGroup = (LinearLayout)findViewById(R.id.btn_group1);
        adView = (AdView)findViewById(R.id.adView);
        final AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.tagForChildDirectedTreatment(false);
        AdRequest adRequest = adBuilder.build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // The banner is shown only once an ad loads, and removed from the layout if loading fails.
        adView.setAdListener(new AdListener() {


            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }

        });
        loadInterstitialAd();
        // contentView is the same ImageView that initViews fills, so tapping the image toggles the
        // controls.
        initViews();
        // Set up the user interaction to manually show or hide the controls.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                toggleControls();
            }
        });

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
