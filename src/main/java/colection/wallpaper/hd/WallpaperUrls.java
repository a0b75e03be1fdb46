/*
 * Builds the remote XML list addresses for each wallpaper category once, when the class is first
 * initialised, by appending fixed paths to baseUrl. Most categories get three lists: a main one, a
 * _fav one and a _down one, following the pattern folder/xml/folder.xml. The people and video
 * folders instead have separately named single lists. Every field is public, static and non-final,
 * so any code can read or overwrite it. currentCategory is the only field not derived here;
 * MainActivity sets it.
 */
package colection.wallpaper.hd;

public class WallpaperUrls {
    public static String abstractDownloadUrl;
    public static String abstractFavUrl;
    public static String abstractUrl;
    public static String animalDownloadUrl;
    public static String animalFavUrl;
    public static String animalUrl;
    public static String animeDownloadUrl;
    public static String animeFavUrl;
    public static String animeUrl;
    /**
     * Read from the wallpapers.baseUrl system property, with the built-in default used when it is
     * unset. The paths below are appended with no separator, so the value must end with a slash.
     */
    public static String baseUrl = System.getProperty("wallpapers.baseUrl", "http://wallpapers.example/background/");
    public static String carDownloadUrl;
    public static String carFavUrl;
    public static String carUrl;
    /**
     * Not assigned in this class; it stays null until other code sets it, as MainActivity does
     * with "flower".
     */
    public static String currentCategory;
    public static String darkDownloadUrl;
    public static String darkFavUrl;
    public static String darkUrl;
    public static String flowerDownloadUrl;
    public static String flowerFavUrl;
    public static String flowerUrl;
    public static String foodDownloadUrl;
    public static String foodFavUrl;
    public static String foodUrl;
    public static String hotTrendsDownloadUrl;
    public static String hotTrendsFavUrl;
    public static String hotTrendsUrl;
    public static String jesusDownloadUrl;
    public static String jesusFavUrl;
    public static String jesusUrl;
    public static String loveDownloadUrl;
    public static String loveFavUrl;
    public static String loveUrl;
    public static String macroDownloadUrl;
    public static String macroFavUrl;
    public static String macroUrl;
    public static String manPeopleUrl;
    public static String natureDownloadUrl;
    public static String natureFavUrl;
    public static String natureUrl;
    public static String nganhaDownloadUrl;
    public static String nganhaFavUrl;
    public static String nganhaUrl;
    public static String otherDownloadUrl;
    public static String otherFavUrl;
    public static String otherUrl;
    public static String tabletDownloadUrl;
    public static String tabletFavUrl;
    public static String tabletUrl;
    public static String vectorDownloadUrl;
    public static String vectorFavUrl;
    public static String vectorUrl;
    public static String videoGalaxyOfflineUrl;
    public static String videoGalaxyUrl;
    public static String videoNatureUrl;
    public static String womanPeopleUrl;

    static {
        // Field initialisers and static blocks run in source order, so baseUrl already holds its
        // value here. Each address is concatenated only once, so changing baseUrl later does not
        // update them.
        String str = baseUrl;
        // Example: with base B, vectorUrl is B + "vector/xml/vector.xml", and the fav and down
        // lists insert _fav and _down before ".xml".
        vectorUrl = str + "vector/xml/vector.xml";
        vectorFavUrl = str + "vector/xml/vector_fav.xml";
        vectorDownloadUrl = str + "vector/xml/vector_down.xml";
        jesusUrl = str + "jesus/xml/jesus.xml";
        jesusFavUrl = str + "jesus/xml/jesus_fav.xml";
        jesusDownloadUrl = str + "jesus/xml/jesus_down.xml";
        macroUrl = str + "macro/xml/macro.xml";
        macroFavUrl = str + "macro/xml/macro_fav.xml";
        macroDownloadUrl = str + "macro/xml/macro_down.xml";
        foodUrl = str + "food/xml/food.xml";
        foodFavUrl = str + "food/xml/food_fav.xml";
        foodDownloadUrl = str + "food/xml/food_down.xml";
        darkUrl = str + "dark/xml/dark.xml";
        darkFavUrl = str + "dark/xml/dark_fav.xml";
        darkDownloadUrl = str + "dark/xml/dark_down.xml";
        otherUrl = str + "other/xml/other.xml";
        otherFavUrl = str + "other/xml/other_fav.xml";
        otherDownloadUrl = str + "other/xml/other_down.xml";
        // loveUrl itself is assigned at the end of the block; the order does not matter, since
        // each value depends only on str.
        loveFavUrl = str + "love/xml/love_fav.xml";
        loveDownloadUrl = str + "love/xml/love_down.xml";
        hotTrendsUrl = str + "hottrends/xml/hottrends.xml";
        hotTrendsFavUrl = str + "hottrends/xml/hottrends_fav.xml";
        hotTrendsDownloadUrl = str + "hottrends/xml/hottrends_down.xml";
        nganhaUrl = str + "nganha/xml/nganha.xml";
        nganhaFavUrl = str + "nganha/xml/nganha_fav.xml";
        nganhaDownloadUrl = str + "nganha/xml/nganha_down.xml";
        videoNatureUrl = str + "video/xml/video_nature.xml";
        videoGalaxyUrl = str + "video/xml/video_galaxy.xml";
        videoGalaxyOfflineUrl = str + "video/xml/video_galaxy_offline.xml";
        natureUrl = str + "nature/xml/nature.xml";
        natureFavUrl = str + "nature/xml/nature_fav.xml";
        natureDownloadUrl = str + "nature/xml/nature_down.xml";
        tabletUrl = str + "tablet/xml/tablet.xml";
        tabletFavUrl = str + "tablet/xml/tablet_fav.xml";
        tabletDownloadUrl = str + "tablet/xml/tablet_down.xml";
        // From here the abstract, anime and animal fields use folder names that differ from the
        // field names; the path string is what gets requested.
        abstractUrl = str + "truutuong/xml/truutuong.xml";
        abstractFavUrl = str + "truutuong/xml/truutuong_fav.xml";
        abstractDownloadUrl = str + "truutuong/xml/truutuong_down.xml";
        animeUrl = str + "hoathinh/xml/hoathinh.xml";
        animeFavUrl = str + "hoathinh/xml/hoathinh_fav.xml";
        animeDownloadUrl = str + "hoathinh/xml/hoathinh_down.xml";
        animalUrl = str + "dongvat/xml/dongvat.xml";
        animalFavUrl = str + "dongvat/xml/dongvat_fav.xml";
        animalDownloadUrl = str + "dongvat/xml/dongvat_down.xml";
        flowerUrl = str + "flower/xml/flower.xml";
        flowerFavUrl = str + "flower/xml/flower_fav.xml";
        flowerDownloadUrl = str + "flower/xml/flower_down.xml";
        carUrl = str + "car/xml/car.xml";
        carFavUrl = str + "car/xml/car_fav.xml";
        carDownloadUrl = str + "car/xml/car_down.xml";
        // The people folder has no main, fav or down list; it holds separate man and woman lists
        // instead.
        manPeopleUrl = str + "people/xml/people_man.xml";
        womanPeopleUrl = str + "people/xml/people_woman.xml";
        loveUrl = str + "love/xml/love.xml";
    }
}
