package com.melrerel.internal.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melrerel.RequestStatus;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.push.buttons.category.Category;
import com.melrerel.internal.service.MelrerelServiceAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

/**
 * Push helpers: rich push, topic opt-in, notification sounds and button categories.
 */
public final class Util {
    /** Bundled asset with the notification button categories (see {@link Category}). */
    static final String CATEGORIES_ASSET = "melrerel_categories.json";
    /** The category with the Play and Turn off buttons of video and GIF notifications. */
    static final String PLAY_CATEGORY = "play_turnoff";

    private static final Logger log = LoggerFactory.getLogger();

    private Util() {
    }

    public static RequestStatus handleRichPush(Context context, Intent intent) {
        MelrerelServiceAdapter adapter = MelrerelServiceAdapter.getInstance();
        // Before the SDK is initialised there is no adapter, so the caller gets NOT_INITIALIZED
        // instead of an exception.
        if (adapter == null) {
            return RequestStatus.NOT_INITIALIZED;
        }
        return adapter.handleRichPush(context, intent);
    }

    /** Called on push opt-in and opt-out; there is no topic to subscribe to. */
    public static void topic(boolean optIn) {
        log.d("Push opt-in", optIn);
    }

    /**
     * @return the Uri of the sound in the app's res/raw (name with or without file extension), or
     * null when there is none.
     */
    public static Uri getSoundResourceUri(String sound, Context context) {
        if (TextUtils.isEmpty(sound)) {
            return null;
        }
        // Only the last extension is cut. For example, "chime.wav" gives "chime", and "a.b.mp3"
        // gives "a.b", which no resource name can match.
        String name = sound.contains(".") ? sound.substring(0, sound.lastIndexOf('.')) : sound;
        int resource = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        // getIdentifier returns 0 when no resource of that name and type exists.
        if (resource == 0) {
            return null;
        }
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resource);
    }

    /** The category with this name, or null. */
    public static Category getCategory(Context context, String name) {
        // The asset is read and parsed again on every call.
        List<Category> categories = loadCategories(context);
        if (categories != null) {
            for (Category category : categories) {
                // A category with a null name never matches, and neither does a null argument.
                if (category.getName() != null && category.getName().equals(name)) {
                    return category;
                }
            }
        }
        return null;
    }

    /** The Play / Turn off category, or null. */
    public static Category getSpecificButton(Context context) {
        return getCategory(context, PLAY_CATEGORY);
    }

    private static List<Category> loadCategories(Context context) {
        try {
            InputStream in = context.getAssets().open(CATEGORIES_ASSET);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                Type listType = new TypeToken<List<Category>>() {
                }.getType();
                // Gson returns null for an empty asset, which getCategory treats as no categories.
                return new Gson().fromJson(out.toString("UTF-8"), listType);
            } finally {
                // The stream is closed even when reading or parsing throws.
                in.close();
            }
        } catch (IOException e) {
            // A missing asset lands here, and callers see no categories.
            log.e("Can't read notification categories", e.getMessage());
            return null;
        }
    }
}
