/*
 * Hosts two swipeable fragment pages titled MAN and WOMAN under a toolbar with a navigation drawer
 * and a banner ad. onCreate builds the screen in a fixed order: the toolbar first, because the
 * drawer toggle attaches to it, then the pager adapter, and only then the tab strip, whose tabs
 * come from the adapter's pages and get their icons afterwards. A drawer tap either opens another
 * screen through startWithBrand, which passes the tapped title as the "brand" extra, or hands
 * share text or a store link to another app. onCreate also writes "people" into the shared static
 * WallpaperUrls.currentCategory.
 */
package colection.wallpaper.hd;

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
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer screen with two tabs. Drawer taps come back through onNavigationItemSelected because
 * setNavigationItemSelectedListener is given this activity.
 */
public class PeopleActivity extends androidx.appcompat.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AdView adView;
    /**
     * Icons by tab position: index 0 goes to the first page added in setupViewPager and index 1 to
     * the second, so the two orders must stay matched.
     */
    private int[] tabIcons = {
            R.drawable.ic_tab_man,
            R.drawable.ic_tab_woman
    };
    /**
     * When true and the API level is 16 or higher, back with the drawer closed calls
     * finishAffinity, which closes this activity together with the activities below it in the task
     * that share its affinity.
     */
    private boolean finishAffinityOnBack = false;


    /**
     * Must run after tabLayout.setupWithViewPager, because the tabs exist only once the strip has
     * read the adapter; getTabAt returns null for a missing position, so with fewer than two pages
     * this throws NullPointerException.
     */
    private void updateTabIcons() {
        this.tabLayout.getTabAt(0).setIcon(this.tabIcons[0]);
        this.tabLayout.getTabAt(1).setIcon(this.tabIcons[1]);
    }

    /**
     * Pages keep the order they are added in, so MAN is position 0 and WOMAN position 1, and these
     * strings become the tab labels through getPageTitle.
     */
    private void setupViewPager(ViewPager viewPager) {
        PeopleTabsAdapter adapter = new PeopleTabsAdapter(getSupportFragmentManager());
        adapter.addFragment(new ManFragment(), "MAN");
        adapter.addFragment(new WomanFragment(), "WOMAN");
        viewPager.setAdapter(adapter);
    }

    /**
     * Wraps the SEND intent in a chooser so the user picks the receiving app; the subject and body
     * go into the standard subject and text extras.
     */
    public void shareApp() {
        Intent sharingIntent = new Intent("android.intent.action.SEND");
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra("android.intent.extra.SUBJECT", "Wallpapers HD High Quality");
        sharingIntent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.galaxy.live.wallpapers <br/> I love this app, That is EXACTLY WHAT I WAS LOOKING FOR A LONG TIME");
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Holds two parallel lists whose indexes must stay in step: addFragment appends to both, so
     * position n maps to the n-th fragment and the n-th title. A position at or beyond getCount
     * makes get throw IndexOutOfBoundsException.
     */
    class PeopleTabsAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public PeopleTabsAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }

    /**
     * Adds the given string as the "brand" extra, starts the screen, then sets the slide
     * animations; overridePendingTransition must follow startActivity to apply to that transition.
     */
    protected void startWithBrand(Intent i, String brand) {
        i.putExtra("brand", brand);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Picks the action by the item's visible title, not its id, so a renamed title no longer
     * matches its branch and falls through to the final else. A tap either opens a screen, shares,
     * or opens a store page; the drawer is closed afterwards in every case, and returning true
     * shows the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent i;
        if (item.getTitle().equals("Wallpapers Liked")) {
            i = new Intent(getApplicationContext(), FavoriteActivity.class);
            // getTitle returns a CharSequence; the cast works for a plain String title and throws
            // ClassCastException for any other type, such as styled text.
            startWithBrand(i, (String) item.getTitle());
        } else if (item.getTitle().equals("Video From File")) {
            i = new Intent(getApplicationContext(), MainLiveWallpapersActivity.class);
            startWithBrand(i, (String) item.getTitle());
        } else if (item.getTitle().equals("Share")) {
            shareApp();
        } else if (item.getTitle().equals("Rate Us")) {
            // A VIEW intent with a web link opens in whatever app handles it; startActivity throws
            // ActivityNotFoundException if no app on the device can.
            Intent intenturl = new Intent("android.intent.action.VIEW");
            intenturl.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galaxy.live.wallpapers"));
            startActivity(intenturl);
        } else if (item.getTitle().equals("Iphone Ringtones")) {
            Intent intentAppBox = new Intent("android.intent.action.VIEW");
            intentAppBox.setData(Uri.parse("https://play.google.com/store/apps/details?id=colection.iphone.rightone"));
            startActivity(intentAppBox);
        } else if (item.getTitle().equals("Iphone Wallpapers")) {
            Intent intentAppBox = new Intent("android.intent.action.VIEW");
            intentAppBox.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.app.wallpapersforiphone"));
            startActivity(intentAppBox);
        } else if (item.getTitle().equals("Flowers Wallpapers")) {
            Intent intenturl = new Intent("android.intent.action.VIEW");
            intenturl.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galaxy.live.wallpapers"));
            startActivity(intenturl);
        } else {
            // Fallback for every title not matched above: for example "People Wallpapers" starts a
            // new instance of this class, while any unknown title opens ListViewGalleryActivity,
            // each with its title as the brand.
            if (item.getTitle().equals("People Wallpapers")) {
                i = new Intent(getApplicationContext(), PeopleActivity.class);
            } else if (item.getTitle().equals("Wallpapers for Tablet")) {
                i = new Intent(getApplicationContext(), TableActivity.class);
            } else {
                i = new Intent(getApplicationContext(), ListViewGalleryActivity.class);
            }
            startWithBrand(i, (String) item.getTitle());
        }
        // Close the navigation drawer
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Runs even after another screen was started, so the drawer is already shut if the user
        // comes back here.
        this.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * An open drawer takes the back press and only closes; with the drawer shut, back either
     * finishes the affinity or falls to the default, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (Build.VERSION.SDK_INT >= 16 && this.finishAffinityOnBack) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below; findViewById returns null for a
        // missing id and the call on it then throws.
        setContentView(R.layout.activity_icon_text_tabs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts the ads SDK with an empty completion callback; the banner request below does not
        // wait for it to finish.
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });
       adView = (AdView) findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
       adView.loadAd(adRequest);
       // The banner is shown only after an ad arrives and set to GONE on failure, so a failed slot
       // takes no space in the layout.
       adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
               adView.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded() {
               adView.setVisibility(View.VISIBLE);
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer; syncState sets the icon
        // to match the drawer's current open or closed state.
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, this.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        this.navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Marks this screen's entry as checked in the drawer and routes drawer taps to
        // onNavigationItemSelected.
        this.navigationView.setCheckedItem(R.id.nav_people);
        this.navigationView.setNavigationItemSelectedListener(this);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(this.viewPager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The adapter was set first so that this call creates one tab per page with its title;
        // updateTabIcons depends on those tabs existing.
        this.tabLayout.setupWithViewPager(this.viewPager);
        updateTabIcons();
        // Shared static state: whichever screen ran onCreate last decides its value, so opening
        // TableActivity after this one overwrites it with "tablet".
        WallpaperUrls.currentCategory = "people";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu appear in the toolbar.
        getMenuInflater().inflate(R.menu.menu_first, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the rate item is handled here; any other id goes to the superclass, whose result is
        // returned unchanged.
        if (item.getItemId() != R.id.action_menu_rate) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galaxy.live.wallpapers"));
        startActivity(intent);
        return true;
    }
}
