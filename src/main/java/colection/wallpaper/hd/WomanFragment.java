package colection.wallpaper.hd;

/**
 * The WOMAN tab of PeopleActivity: SuggestGridFragment's grid of the women feed. Its category,
 * "people", matches none of that fragment's branches, so this feed stays.
 */
public class WomanFragment extends SuggestGridFragment {

    public WomanFragment() {
        feedUrl = WallpaperUrls.womanPeopleUrl;
    }
}
