package androidx.media;

/**
 * Thin class over androidx.media's NotificationCompat, under the short name the code imports
 * ({@code androidx.media.e.MediaStyle}).
 */
public class e {

    /**
     * androidx.media's NotificationCompat.MediaStyle; a NotificationCompat.Style that becomes the
     * platform media style.
     */
    public static class MediaStyle extends androidx.media.app.NotificationCompat.MediaStyle {

        public MediaStyle() {
        }
    }
}
