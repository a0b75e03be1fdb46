package colection.wallpaper.hd;

/**
 * The MAN tab of PeopleActivity: SuggestGridFragment's grid of the men feed. Its category,
 * "people", matches none of that fragment's branches, so this feed stays.
 */
public class ManFragment extends SuggestGridFragment {

    public ManFragment() {
        feedUrl = WallpaperUrls.manPeopleUrl;
    }
}
