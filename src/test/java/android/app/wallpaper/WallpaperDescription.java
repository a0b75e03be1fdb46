package android.app.wallpaper;

/**
 * Test class path only. Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in
 * its method signatures; the SDK 35 runtime lacks it, so WallpaperManager fails to load
 * (NoClassDefFoundError) unless a class of this name can be found. Nothing calls it.
 */
public final class WallpaperDescription {
}
