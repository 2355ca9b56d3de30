package androidx.core.app;

import android.app.Notification;
import android.content.Context;

/**
 * Thin class over androidx.core's NotificationCompat, under the short names the code calls.
 */
public class j_2 {

    /**
     * NotificationCompat.Builder with short-named setters.
     */
    public static class e_2 extends NotificationCompat.Builder {

        public e_2(Context context, String channelId) {
            super(context, channelId);
        }

        /** setSmallIcon */
        public e_2 B(int icon) {
            setSmallIcon(icon);
            return this;
        }

        /** setContentTitle */
        public e_2 p(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        /** setContentText */
        public e_2 o(CharSequence text) {
            setContentText(text);
            return this;
        }

        /** setStyle */
        public e_2 D(NotificationCompat.Style style) {
            setStyle(style);
            return this;
        }

        /** setPriority */
        public e_2 z(int priority) {
            setPriority(priority);
            return this;
        }

        /** setWhen */
        public e_2 H(long when) {
            setWhen(when);
            return this;
        }

        /** setNumber */
        public e_2 w(int number) {
            setNumber(number);
            return this;
        }

        /** build */
        public Notification b() {
            return build();
        }
    }

    /**
     * NotificationCompat.BigTextStyle with a short-named setter.
     */
    public static class c_2 extends NotificationCompat.BigTextStyle {

        /** bigText */
        public c_2 m(CharSequence bigText) {
            bigText(bigText);
            return this;
        }
    }
}
