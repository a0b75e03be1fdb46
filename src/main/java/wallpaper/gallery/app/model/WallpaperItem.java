package wallpaper.gallery.app.model;

/**
 * One item of a wallpaper feed. tabView names the tab it was listed in and bgType its category;
 * thumbnail and imgview are paths under WallpaperUrls.baseUrl.
 */
public class WallpaperItem {
    private final String tabView, bgType, id, thumbnail, imgview, type, like;

    public WallpaperItem(String tabView, String bgType, String id, String thumbnail, String imgview,
                         String type, String like) {
        this.tabView = tabView;
        this.bgType = bgType;
        this.id = id;
        this.thumbnail = thumbnail;
        this.imgview = imgview;
        this.type = type;
        this.like = like;
    }

    public String getTabView() {
        return tabView;
    }

    public String getBgType() {
        return bgType;
    }

    public String getId() {
        return id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImgview() {
        return imgview;
    }

    public String getType() {
        return type;
    }

    public String getLike() {
        return like;
    }
}
