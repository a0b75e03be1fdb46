/*
 * Points CategoryFragment's load at the current category's download feed. loadWallpapers overrides
 * the base hook: it sets feedUrl from WallpaperUrls.currentCategory, then hands over to the base
 * loadWallpapers.
 */
package colection.wallpaper.hd;

/**
 * The TOP DOWNLOAD tab: the grid of CategoryFragment, fed from the current category's download
 * feed instead of its favourite feed. The video categories have one feed, which stays.
 */
public class TopDownloadFragment extends CategoryFragment {

    @Override
    void loadWallpapers() {
        // A String switch compares with equals, so a category must match exactly
        // (ListViewGalleryActivity lowercases it). A null category throws NullPointerException
        // here.
        switch (WallpaperUrls.currentCategory) {
            case "nature": feedUrl = WallpaperUrls.natureDownloadUrl; break;
            case "flower": feedUrl = WallpaperUrls.flowerDownloadUrl; break;
            case "abstract": feedUrl = WallpaperUrls.abstractDownloadUrl; break;
            case "car": feedUrl = WallpaperUrls.carDownloadUrl; break;
            case "anime": feedUrl = WallpaperUrls.animeDownloadUrl; break;
            case "love": feedUrl = WallpaperUrls.loveDownloadUrl; break;
            case "vector": feedUrl = WallpaperUrls.vectorDownloadUrl; break;
            case "food": feedUrl = WallpaperUrls.foodDownloadUrl; break;
            case "dark": feedUrl = WallpaperUrls.darkDownloadUrl; break;
            case "macro": feedUrl = WallpaperUrls.macroDownloadUrl; break;
            case "other": feedUrl = WallpaperUrls.otherDownloadUrl; break;
            case "hottrends": feedUrl = WallpaperUrls.hotTrendsDownloadUrl; break;
            case "animal": feedUrl = WallpaperUrls.animalDownloadUrl; break;
            case "jesus": feedUrl = WallpaperUrls.jesusDownloadUrl; break;
            case "nganha": feedUrl = WallpaperUrls.nganhaDownloadUrl; break;
            case "tablet": feedUrl = WallpaperUrls.tabletDownloadUrl; break;
            // Any other category, such as video_galaxy, keeps the feedUrl that is already set.
            default: break;
        }
        // Called after the switch, so the base load runs with the chosen feed.
        super.loadWallpapers();
    }
}
