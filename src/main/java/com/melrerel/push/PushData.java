/*
 * Carries one push message in public final fields and moves it between components through a
 * Parcel. The public constructors normalize their input: the open URI string is parsed into a Uri,
 * and a missing badge becomes -1. The short constructor leaves type, media, buttons, category,
 * content-available, the silent fields and language null. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them and uses sentinel ints for the nullable Boolean
 * and the map, so adding or reordering a field means changing both methods together.
 */
package com.melrerel.push;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melrerel.internal.push.buttons.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A received push message. Passed to the notification creators and, as the intent extra
 * "push_message_data", to the push broadcasts and the open service.
 */
public class PushData implements Parcelable {

    public final long id;
    public final String title;
    public final String alert;
    public final String bigText;
    public final String sound;
    /** The open target with its marker suffix (apx_dpl, apx_url, ...), or null. */
    public final Uri actionUri;
    public final String collapseKey;
    public final String type;
    public final String iosApxMedia;
    /** -1 when the payload sets no badge. */
    public final int badgeNumber;
    /**
     * May be null; it is written to the parcel as a serialized ArrayList copy.
     */
    public final List<Button> buttonList;
    public final String category;
    /**
     * Three states (null, TRUE, FALSE), each kept across parcelling through an int sentinel.
     */
    public final Boolean contentAvailable;
    public final String silentType;
    public final String silentData;
    public final String language;
    /**
     * Stored as passed, not copied, so the caller's map stays shared with this object; null and
     * empty stay distinct through the parcel.
     */
    public final Map<String, String> extraFields;

    public PushData(long id, String title, String alert, String bigText, String sound, String openUriString,
                    String collapseKey, Integer badgeNumber, Map<String, String> extraFields) {
        // Passes null for every field the short form lacks; a null badgeNumber still becomes -1 in
        // the full constructor.
        this(id, title, alert, bigText, sound, openUriString, collapseKey, null, null, badgeNumber,
                null, null, null, null, null, null, extraFields);
    }

    public PushData(long id, String title, String alert, String bigText, String sound, String openUriString,
                    String collapseKey, String type, String mediaUrl, Integer badgeNumber,
                    List<Button> buttonList, String category, Boolean contentAvailable, String silentType,
                    String silentData, String language, Map<String, String> extraFields) {
        this.id = id;
        this.title = title;
        this.alert = alert;
        this.bigText = bigText;
        this.sound = sound;
        // A null string stays null instead of being parsed, so actionUri is null exactly when no
        // open URI was given.
        this.actionUri = openUriString == null ? null : Uri.parse(openUriString);
        this.collapseKey = collapseKey;
        this.type = type;
        this.iosApxMedia = mediaUrl;
        // Unboxes only a non-null value: null gives -1 and 3 gives 3.
        this.badgeNumber = badgeNumber == null ? -1 : badgeNumber;
        this.buttonList = buttonList;
        this.category = category;
        this.contentAvailable = contentAvailable;
        this.silentType = silentType;
        this.silentData = silentData;
        this.language = language;
        this.extraFields = extraFields;
    }

    /**
     * The unchecked warning comes from casting the Serializable that readSerializable returns to
     * List<Button>.
     */
    @SuppressWarnings("unchecked")
    protected PushData(Parcel in) {
        id = in.readLong();
        title = in.readString();
        alert = in.readString();
        bigText = in.readString();
        sound = in.readString();
        String uri = in.readString();
        // Mirrors writeToParcel, which writes a null string for a null Uri.
        actionUri = uri == null ? null : Uri.parse(uri);
        collapseKey = in.readString();
        type = in.readString();
        iosApxMedia = in.readString();
        badgeNumber = in.readInt();
        // Whatever list was serialized comes back as-is, an ArrayList when it was written by this
        // class.
        buttonList = (List<Button>) in.readSerializable();
        category = in.readString();
        int available = in.readInt();
        // -1 gives null, 1 gives TRUE, and any other value (0 as written) gives FALSE.
        contentAvailable = available == -1 ? null : available == 1;
        silentType = in.readString();
        silentData = in.readString();
        language = in.readString();
        int size = in.readInt();
        // A negative size is the marker written for a null map; a size of 0 gives an empty map,
        // which keeps null and empty apart.
        if (size < 0) {
            extraFields = null;
        } else {
            extraFields = new HashMap<>();
            for (int i = 0; i < size; i++) {
                // Reads key then value, matching the written pair order; the result is a fresh
                // HashMap, so the original iteration order is not kept.
                extraFields.put(in.readString(), in.readString());
            }
        }
    }

    /**
     * @return false when there is nothing to show (no alert text).
     */
    public boolean isMessageValid() {
        // Only alert is checked, so a push with a title but an empty alert counts as invalid.
        return !TextUtils.isEmpty(alert);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(alert);
        dest.writeString(bigText);
        dest.writeString(sound);
        dest.writeString(actionUri == null ? null : actionUri.toString());
        dest.writeString(collapseKey);
        dest.writeString(type);
        dest.writeString(iosApxMedia);
        dest.writeInt(badgeNumber);
        // List is not a Serializable type, so a copy into ArrayList is passed; the write succeeds
        // only if the Button elements are themselves serializable.
        dest.writeSerializable(buttonList == null ? null : new ArrayList<>(buttonList));
        dest.writeString(category);
        // TRUE writes 1, FALSE writes 0 and null writes -1.
        dest.writeInt(contentAvailable == null ? -1 : (contentAvailable ? 1 : 0));
        dest.writeString(silentType);
        dest.writeString(silentData);
        dest.writeString(language);
        if (extraFields == null) {
            // -1 marks a null map; a map {"k":"v"} is written as 1, "k", "v".
            dest.writeInt(-1);
        } else {
            dest.writeInt(extraFields.size());
            for (Map.Entry<String, String> entry : extraFields.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are placed in the parcel, so no content flags are set.
        return 0;
    }

    /**
     * Parcelable requires this field; getParcelableExtra and similar calls use it to rebuild
     * instances through the Parcel constructor.
     */
    public static final Creator<PushData> CREATOR = new Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel in) {
            return new PushData(in);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field, including alert and the extras, so a logged PushData shows the whole
        // payload.
        return "PushData{id=" + id
                + ", title=" + title
                + ", alert=" + alert
                + ", bigText=" + bigText
                + ", sound=" + sound
                + ", actionUri=" + actionUri
                + ", collapseKey=" + collapseKey
                + ", type=" + type
                + ", media=" + iosApxMedia
                + ", badgeNumber=" + badgeNumber
                + ", buttons=" + buttonList
                + ", category=" + category
                + ", contentAvailable=" + contentAvailable
                + ", silentType=" + silentType
                + ", silentData=" + silentData
                + ", language=" + language
                + ", extraFields=" + extraFields
                + "}";
    }
}
