package android.app.wallpaper;

/**
 * Stand-in for a gap of Robolectric, the app's host here (not app code): Robolectric 4.18.1 names
 * this class, which its SDK 35 android-all lacks, and WallpaperManager fails at its first use
 * without it. Empty on purpose.
 */
public class WallpaperDescription {
}
