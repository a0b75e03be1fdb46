/*
 * Hosts the start screen: a toolbar with a navigation drawer, a banner ad, a preloaded
 * interstitial ad and, when a connection is found, a three-page tab pager of wallpaper fragments.
 * onCreate wires the views and ads, then checks connectivity. Without a connection it stops before
 * the pager and offers wireless settings or an offline gallery, and onRestart recreates the
 * activity once a connection appears. Drawer and options selections are routed by item title or id
 * to other activities, or to store pages through view intents. Back closes an open drawer;
 * otherwise, while exitOnBack is false, it shows one of two dialogs at random, whose buttons may
 * open a store page and finish the activity.
 */
package colection.wallpaper.hd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galaxy.live.wallpapers.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import wallpaper.gallery.app.util.ConnectionChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Reassigned by findViewById in onCreate, onBackPressed and onNavigationItemSelected; each
     * lookup resolves the same drawer_layout id.
     */
    DrawerLayout drawerLayout;
    private AdView adView;
    /**
     * Holds the last successfully loaded interstitial and is set back to null when loading or
     * showing fails, so null means no ad is ready.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * When true on SDK 16 and above, Back finishes the whole task instead of showing a dialog.
     */
    private boolean exitOnBack = false;
    /**
     * Icons by tab position: index i goes to tab i in setupTabIcons, so this order must match the
     * fragment order in setupViewPager.
     */
    private int[] tabIcons = {
            R.drawable.ic_tab_suggest,
            R.drawable.ic_tab_favourite,
            R.drawable.ic_tab_download
    };

    private ConnectionChecker connectionChecker;
    /**
     * Result of the one connectivity check made in onCreate; it is not refreshed later, because
     * onRestart asks the checker directly.
     */
    private Boolean connected = false;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Backs the pager with two parallel lists filled only through addFragment, so a page's
     * fragment and its title share an index and both lists always have equal length.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        // Page count
        @Override
        public int getCount() {
            // Counting fragments is enough because titles grows in step with it.
            return fragments.size();
        }

        public TabPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Page title
        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0..getCount()-1 throws IndexOutOfBoundsException from the list.
            return titles.get(position);
        }

        // Fragment for a page
        @Override
        public Fragment getItem(int position) {
            // Returns the same instance added in setupViewPager; FragmentPagerAdapter calls this
            // only when no fragment for the position is already held by the fragment manager.
            return fragments.get(position);
        }

        /**
         * Call order sets page order: the first call becomes page 0.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Goes through startActivityWithBrand, so the gallery receives brand "offline" and opens with
     * the slide transition.
     */
    private void openOfflineGallery() {
        Intent intent = new Intent(getApplicationContext(), FullscreenOfflineActivity.class);
        startActivityWithBrand(intent, "offline");
    }

    NavigationView navigationView;

    /**
     * Expects the three pages from setupViewPager to already exist as tabs, which
     * setupWithViewPager creates before this runs.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
    }

    /**
     * Example: the three calls give page 0 SUGGEST, page 1 TOP FAVORITE and page 2 TOP DOWNLOAD,
     * which line up with tabIcons indexes 0 to 2.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new SuggestGridFragment(), "SUGGEST");
        adapter.addFragment(new CategoryFragment(), "TOP FAVORITE");
        adapter.addFragment(new TopDownloadFragment(), "TOP DOWNLOAD");
        viewPager.setAdapter(adapter);
    }

    /**
     * Opens the system wireless settings screen by its action string; this activity stays in the
     * back stack, so returning to it runs onRestart.
     */
    private void openWirelessSettings() {
        startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }

    /**
     * Used by the dialog buttons; finish ends only this activity, unlike finishAffinity in
     * onBackPressed.
     */
    public void exitApp() {
        finish();
    }

    /**
     * Loads asynchronously with the ad unit id from the popup_ads string resource; the field is
     * filled only in onAdLoaded, so right after this call it can still be null.
     */
    public void loadInterstitialAd() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.popup_ads), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                MainActivity.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                MainActivity.this.interstitialAd = interstitialAd;
                // Clears the field if the full-screen show fails, so that ad is not held as ready.
                interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        MainActivity.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }
        });
    }

    /**
     * Opens a separate stickers app's store page through a view intent; the system picks which app
     * handles the link.
     */
    public void openStickersStore() {
        Intent intentRate = new Intent("android.intent.action.VIEW");
        intentRate.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.colect.emoji.sticker"));
        startActivity(intentRate);
    }

    /**
     * Same view intent, aimed at this app's own store listing.
     */
    public void rateApp() {
        Intent intentRate = new Intent("android.intent.action.VIEW");
        intentRate.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galaxy.live.wallpapers" ));
        startActivity(intentRate);
    }

    /**
     * Sends a plain-text subject and message with a store link through a system chooser titled
     * "Share via"; the text goes out exactly as written, tag included.
     */
    public void shareApp() {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        shareIntent.putExtra("android.intent.extra.SUBJECT", "Galaxy Wallpapers");
        shareIntent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.galaxy.live.wallpapers <br/> I love this app, That is EXACTLY WHAT I WAS LOOKING FOR A LONG TIME");
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * CANCEL only closes the dialog, EXIT finishes the activity, and the positive button opens the
     * stickers store page and then finishes.
     */
    public void showStickersDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_menu_video).setTitle("Stickers For Chat!").setMessage("Emoji and stickers of the highest quality to express emotions and ideas beautifully in your chat conversations.\n1.Click on Sure button\n2.Installing\n3.Enjoy it, on the whole great").setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNeutralButton("EXIT", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.exitApp();
                dialog.dismiss();
            }
        }).setPositiveButton("Sure, Install!", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The store page is started before finish, so the new screen opens while this
                // activity closes.
                MainActivity.this.openStickersStore();
                MainActivity.this.exitApp();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Built like showStickersDialog, but the positive button opens this app's listing through
     * rateApp.
     */
    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.alericon).setTitle("I Love You !").setMessage("Please rate us 5 stars if you love this app.\n1.Click on Rate button\n2.Scroll down and click on ✰✰✰✰✰ to rate us\n3.Leave us your review").setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNeutralButton("EXIT", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.exitApp();
                dialog.dismiss();
            }
        }).setPositiveButton("Sure, 5 stars!", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.rateApp();
                MainActivity.this.exitApp();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // There is no cancel button. The offline choice starts the offline gallery and then
        // finishes this activity, so Back from the gallery does not return here. The settings
        // choice keeps this activity, and onRestart builds its tabs once it is connected.
        builder.setIcon(R.drawable.no_internet_icon).setTitle("Internet is not avalible!").setNeutralButton("Turn on & connect wify", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.openWirelessSettings();
                dialog.dismiss();
            }
        }).setPositiveButton("Use wallpapres, Offlile!", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.openOfflineGallery();
                MainActivity.this.exitApp();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Adds the "brand" extra before starting; overridePendingTransition must come right after
     * startActivity for slide_in and slide_out to apply to this transition.
     */
    protected void startActivityWithBrand(Intent intent, String brandName) {
        intent.putExtra("brand", brandName);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    // Navigation drawer item selected
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intentMarket;
        // Items are matched by their visible title text, so renaming a title in the menu resources
        // changes which branch runs; an unmatched title falls to the final else and opens
        // ListViewGalleryActivity with that title as brand.
        if (item.getTitle().equals("Jesus Wallpapers Live")) {
            startActivityWithBrand(new Intent(getApplicationContext(), ListViewGalleryActivity.class), (String) item.getTitle());
        } else if (item.getTitle().equals("Video From File")) {
            startActivityWithBrand(new Intent(getApplicationContext(), MainLiveWallpapersActivity.class), (String) item.getTitle());
        } else if (item.getTitle().equals("Wallpapers Liked")) {
            startActivityWithBrand(new Intent(getApplicationContext(), FavoriteActivity.class), (String) item.getTitle());
        } else if (item.getTitle().equals("Share")) {
            shareApp();
        } else if (item.getTitle().equals("Rate Us")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galaxy.live.wallpapers"));
            startActivity(intent);
        } else if (item.getTitle().equals("Iphone Ringtones")) {
            intentMarket = new Intent("android.intent.action.VIEW");
            intentMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=colection.iphone.rightone"));
            startActivity(intentMarket);
        } else if (item.getTitle().equals("Bible Audio - KJV")) {
            intentMarket = new Intent("android.intent.action.VIEW");
            intentMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=bible.audio.kjv"));
            startActivity(intentMarket);
            // Returning here skips the drawer close at the end; the three branches for this item,
            // stickers and fish all do this.
            return true;
        } else if (item.getTitle().equals("Iphone Wallpapers")) {
            intentMarket = new Intent("android.intent.action.VIEW");
            intentMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.app.wallpapersforiphone"));
            startActivity(intentMarket);
        } else if (item.getTitle().equals("Flowers Wallpapers")) {
            intentMarket = new Intent("android.intent.action.VIEW");
            intentMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galaxy.live.wallpapers"));
            startActivity(intentMarket);
        } else if (item.getTitle().equals("Stickers For Chat")) {
            intentMarket = new Intent("android.intent.action.VIEW");
            intentMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.colect.emoji.sticker"));
            startActivity(intentMarket);
            return true;
        } else if (item.getTitle().equals("Fish Live Wallpapers")) {
            intentMarket = new Intent("android.intent.action.VIEW");
            intentMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.koi.fish.live.wallpapers"));
            startActivity(intentMarket);
            return true;
        } else if (item.getTitle().equals("People Wallpapers")) {
            startActivityWithBrand(new Intent(getApplicationContext(), PeopleActivity.class), (String) item.getTitle());
        } else if (item.getTitle().equals("Wallpapers for Tablet")) {
            startActivityWithBrand(new Intent(getApplicationContext(), TableActivity.class), (String) item.getTitle());
        } else if (item.getTitle().equals("NATURE Wallpapers")) {
            // Starts a new instance of this same activity, with the title as brand.
            startActivityWithBrand(new Intent(getApplicationContext(), MainActivity.class), (String) item.getTitle());
        } else {
            startActivityWithBrand(new Intent(getApplicationContext(), ListViewGalleryActivity.class), (String) item.getTitle());
        }
        (drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (Build.VERSION.SDK_INT < 16 || !this.exitOnBack) {
            // Randomly show either the rate dialog or the stickers dialog
            int chance = new Random().nextInt(99);
            // nextInt(99) yields 0 to 98: 0 and 45 to 98 (55 values) pick the stickers dialog, and
            // 1 to 44 (44 values) pick the rate dialog, about 56% against 44%.
            if (chance <= 0 || chance >= 45) {
                showStickersDialog();
            } else {
                showRateDialog();
            }
        } else {
            // finishAffinity closes this activity and every activity below it in the same task.
            finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must hold the toolbar, adView, fab, drawer_layout, nav_view, viewpager and
        // tabs ids looked up below.
        setContentView(R.layout.activity_icon_text_tabs);
        setTitle("Flower Wallpapers");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The completion listener is empty; the banner request below is issued without waiting for
        // it.
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });
        adView = (AdView) findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Hides the banner when loading fails and shows it once an ad has loaded.
        adView.setAdListener(
                new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.VISIBLE);
                    }
                }
        );
        // Starts the interstitial preload before the connectivity check, so it is requested on
        // both the online and offline paths.
        loadInterstitialAd();
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Marks nav_nature as the checked drawer item at start.
        navigationView.setCheckedItem(R.id.nav_nature);
        // Drawer selections arrive through this activity's onNavigationItemSelected override.
        navigationView.setNavigationItemSelectedListener(this);

        connectionChecker = new ConnectionChecker(getApplicationContext());
        connected = connectionChecker.isConnected();
        // Without a connection, onCreate returns here before the pager and tabs are built.
        // viewPager and tabLayout then stay null and currentCategory is not set until onRestart
        // finds a connection, so later code must not assume them.
        if (!connected) {
            showNoInternetDialog();
            return;
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Creates one tab per adapter page using its title, so it must follow setupViewPager and
        // come before setupTabIcons.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        // Shared static category in WallpaperUrls; it is set only on the connected path.
        WallpaperUrls.currentCategory = "flower";
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the wireless settings with a connection now: build the skipped tabs anew.
        if (viewPager == null && connectionChecker.isConnected()) {
            recreate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_first; returning true lets the menu show.
        getMenuInflater().inflate(R.menu.menu_first, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_menu_rate is handled here; every other id goes to the superclass.
        if (item.getItemId() != R.id.action_menu_rate) {
            return super.onOptionsItemSelected(item);
        }
        Intent intentRate = new Intent("android.intent.action.VIEW");
        intentRate.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galaxy.live.wallpapers"));
        startActivity(intentRate);
        return true;
    }
}
