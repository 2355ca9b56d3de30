package com.melrerel.internal.push;

import android.os.Bundle;
import android.text.TextUtils;

import com.melrerel.internal.push.buttons.Button;
import com.melrerel.push.PushData;
import com.google.firebase.messaging.n0;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns push payloads into PushData. Each getter removes the key it reads, so whatever is left
 * afterwards becomes the extra fields.
 */
public class PushDataFactory {

	static final String KEY_TITLE = "push_title";
	static final String KEY_MESSAGE_ID = "p";
	static final String KEY_MEDIA_URL = "ios_apx_media";
	static final String KEY_MEDIA_TYPE = "type";
	static final String KEY_ALERT = "alert";
	static final String KEY_BIG_TEXT_BODY = "big_text_body";
	static final String KEY_SOUND = "sound";
	static final String KEY_APP_PACKAGE = "apx_aid";
	static final String KEY_URL = "apx_url";
	static final String KEY_DEEP_LINK = "apx_dpl";
	static final String KEY_URL_INTERNAL = "apx_url_internal";
	static final String KEY_INBOX = "apx_inbox";
	static final String KEY_COLLAPSE_KEY = "collapse_key";
	static final String KEY_BADGE_NUMBER = "badge";
	static final String BUTTONS = "buttons";
	static final String CATEGORY = "category";
	static final String CONTENT_AVAILABLE = "content_available";
	static final String LANGUAGE = "lc";
	static final String SILENT_TYPE = "silent_type";
	static final String SILENT_DATA = "silent_data";

	/**
	 * Works on a copy, so the caller's Bundle is left untouched. getExtraFields must run last so
	 * that it sees only the unconsumed keys.
	 */
	public PushData create(Bundle extras) {
		Bundle data = new Bundle(extras);
		long id = getMessageId(data);
		String title = getTitle(data);
		String text = getAlertText(data);
		String bigText = getBigText(data);
		String sound = getSoundName(data);
		String openUriString = getPushOpenUriString(data);
		String groupId = getCollapseKey(data);
		Integer badgeNumber = getBadgeNumber(data);
		Map<String, String> extraFields = getExtraFields(data);
		return new PushData(id, title, text, bigText, sound, openUriString, groupId, badgeNumber, extraFields);
	}

	@SuppressWarnings("ConstantConditions")
	public PushData createFCM(n0 remoteMessage) {
		long id = getMessageId(remoteMessage);
		String title = getTitle(remoteMessage);
		String text = getAlertText(remoteMessage);
		String bigText = getBigText(remoteMessage);
		String sound = getSoundName(remoteMessage);
		String openUriString = getPushOpenUriString(remoteMessage);
		String groupId = getCollapseKey(remoteMessage);
		String type = getRichType(remoteMessage);
		String mediaUrl = getMedia(remoteMessage);
		Integer badgeNumber = getBadgeNumber(remoteMessage);
		List<Button> buttonList = getButtons(remoteMessage);
		String category = getCategory(remoteMessage);
		Boolean contentAvailable = getContentAvailable(remoteMessage);
		String silentType = getSilentType(remoteMessage);
		String silentData = getSilentData(remoteMessage);
		String language = getLanguage(remoteMessage);
		Map<String, String> extraFields = getExtraFields(remoteMessage);
		return new PushData(id, title, text, bigText, sound, openUriString, groupId, type, mediaUrl, badgeNumber,
				buttonList, category, contentAvailable, silentType, silentData, language, extraFields);
	}

	private String getAlertText(final Bundle extras) {
		String text = extras.getString(KEY_ALERT);
		extras.remove(KEY_ALERT);
		return text;
	}

	private String getBigText(final Bundle extras) {
		String bigText = extras.getString(KEY_BIG_TEXT_BODY);
		extras.remove(KEY_BIG_TEXT_BODY);
		return bigText;
	}

	private String getCollapseKey(final Bundle extras) {
		String groupId = extras.getString(KEY_COLLAPSE_KEY);
		extras.remove(KEY_COLLAPSE_KEY);
		return groupId;
	}

	/**
	 * Missing id gives 0. A non-numeric id throws NumberFormatException here, unlike the FCM
	 * variant, which returns 0.
	 */
	private long getMessageId(final Bundle extras) {
		String messageId = extras.getString(KEY_MESSAGE_ID);
		extras.remove(KEY_MESSAGE_ID);
		if (messageId != null) {
			return Long.parseLong(messageId);
		} else {
			return 0;
		}
	}

	private String getSoundName(final Bundle extras) {
		String soundName = extras.getString(KEY_SOUND);
		extras.remove(KEY_SOUND);
		return soundName;
	}

	private String getTitle(final Bundle extras) {
		String title = extras.getString(KEY_TITLE);
		extras.remove(KEY_TITLE);
		if (TextUtils.isEmpty(title)) {
			return null;
		} else {
			return title;
		}
	}

	/**
	 * Returns -1 when the badge is absent or not an int, for example "abc" or a value past
	 * Integer.MAX_VALUE. Callers treat -1 as "not set".
	 */
	private Integer getBadgeNumber(final Bundle extras) {
		String badgeNumber = extras.getString(KEY_BADGE_NUMBER);
		extras.remove(KEY_BADGE_NUMBER);
		int number = -1;
		try {
			if (badgeNumber != null) {
				number = Integer.parseInt(badgeNumber);
			}
		} catch (Exception ignored) {
		}
		return number;
	}

	/**
	 * parseBoolean returns false for null or any text other than "true" (case ignored), so the
	 * catch is never reached.
	 */
	private Boolean getContentAvailable(final Bundle extras) {
		String ca = extras.getString(CONTENT_AVAILABLE);
		extras.remove(CONTENT_AVAILABLE);
		try {
			return Boolean.parseBoolean(ca);
		} catch (Exception e) {
			return false;
		}
	}

	private String getRichType(n0 remoteMessage) {
		String type = remoteMessage.s().get(KEY_MEDIA_TYPE);
		remoteMessage.s().remove(KEY_MEDIA_TYPE);
		return type;
	}

	private String getLanguage(n0 remoteMessage) {
		String lang = remoteMessage.s().get(LANGUAGE);
		remoteMessage.s().remove(LANGUAGE);
		return lang;
	}

	private String getCategory(n0 remoteMessage) {
		String category = remoteMessage.s().get(CATEGORY);
		remoteMessage.s().remove(CATEGORY);

		if (TextUtils.isEmpty(category)) {
			return null;
		} else {
			return category;
		}
	}

	private List<Button> getButtons(n0 remoteMessage) {
		String buttonJsonStr = remoteMessage.s().get(BUTTONS);
		remoteMessage.s().remove(BUTTONS);
		Gson gson = new Gson();
		if (buttonJsonStr != null && !TextUtils.isEmpty(buttonJsonStr)) {
			Type listType = new TypeToken<List<Button>>() {
			}.getType();
			return gson.fromJson(buttonJsonStr, listType);
		}
		return null;
	}

	private String getAlertText(n0 remoteMessage) {
		String text = remoteMessage.s().get(KEY_ALERT);
		remoteMessage.s().remove(KEY_ALERT);
		return text;
	}

	private String getBigText(n0 remoteMessage) {
		String bigText = remoteMessage.s().get(KEY_BIG_TEXT_BODY);
		remoteMessage.s().remove(KEY_BIG_TEXT_BODY);
		return bigText;
	}

	private String getCollapseKey(n0 remoteMessage) {
		String groupId = remoteMessage.s().get(KEY_COLLAPSE_KEY);
		remoteMessage.s().remove(KEY_COLLAPSE_KEY);
		// A non-null r() value replaces the collapse key read from the data map.
		if (remoteMessage.r() != null) {
			groupId = remoteMessage.r();
		}
		return groupId;
	}

	/**
	 * Returns 0 when the id is absent or not a valid long.
	 */
	private long getMessageId(n0 remoteMessage) {
		String messageId = remoteMessage.s().get(KEY_MESSAGE_ID);
		remoteMessage.s().remove(KEY_MESSAGE_ID);
		if (messageId != null) {
			try {
				return Long.parseLong(messageId);
			} catch (Exception e) {
				return 0;
			}
		} else {
			return 0;
		}
	}

	private String getSoundName(n0 remoteMessage) {
		String soundName = remoteMessage.s().get(KEY_SOUND);
		remoteMessage.s().remove(KEY_SOUND);
		return soundName;
	}

	private String getTitle(n0 remoteMessage) {
		String title = remoteMessage.s().get(KEY_TITLE);
		remoteMessage.s().remove(KEY_TITLE);
		if (TextUtils.isEmpty(title)) {
			return null;
		} else {
			return title;
		}
	}

	private Integer getBadgeNumber(n0 remoteMessage) {
		String badgeNumber = remoteMessage.s().get(KEY_BADGE_NUMBER);
		remoteMessage.s().remove(KEY_BADGE_NUMBER);
		int number = -1;
		try {
			if (badgeNumber != null) {
				number = Integer.parseInt(badgeNumber);
			}
		} catch (Exception ignored) {
		}
		return number;
	}

	private Boolean getContentAvailable(n0 remoteMessage) {
		String ca = remoteMessage.s().get(CONTENT_AVAILABLE);
		remoteMessage.s().remove(CONTENT_AVAILABLE);
		try {
			return Boolean.parseBoolean(ca);
		} catch (Exception e) {
			return false;
		}
	}

	private String getMedia(n0 remoteMessage) {
		String media = remoteMessage.s().get(KEY_MEDIA_URL);
		remoteMessage.s().remove(KEY_MEDIA_URL);
		return media;
	}

	private String getSilentType(n0 remoteMessage) {
		String silentType = remoteMessage.s().get(SILENT_TYPE);
		remoteMessage.s().remove(SILENT_TYPE);
		return silentType;
	}

	private String getSilentData(n0 remoteMessage) {
		String silentData = remoteMessage.s().get(SILENT_DATA);
		remoteMessage.s().remove(SILENT_DATA);
		return silentData;
	}

	private String getSilentType(final Bundle extras) {
		String silenType = extras.getString(SILENT_TYPE);
		extras.remove(SILENT_TYPE);
		return silenType;
	}

	private String getSilentData(final Bundle extras) {
		String silentData = extras.getString(SILENT_DATA);
		extras.remove(SILENT_DATA);
		return silentData;
	}

	private Map<String, String> getExtraFields(n0 remoteMessage) {
		return remoteMessage.s();
	}

	/**
	 * Long and Integer values are converted to text. Other non-String values read as null and,
	 * like empty strings, are dropped.
	 */
	private Map<String, String> getExtraFields(final Bundle extras) {
		Map<String, String> fields = new HashMap<>();
		for (String key : extras.keySet()) {
			String value = null;
			if (extras.get(key) instanceof Long) {
				value = String.valueOf(extras.getLong(key));
			} else if (extras.get(key) instanceof Integer) {
				value = String.valueOf(extras.getInt(key));
			} else {
				value = extras.getString(key);
			}
			if (!TextUtils.isEmpty(value)) {
				fields.put(key, value);
			}
		}
		return fields;
	}

	private String getPushOpenUriString(n0 remoteMessage) {
		String openUriString = null;
		if (remoteMessage.s().containsKey(KEY_DEEP_LINK)) {
			openUriString = remoteMessage.s().get(KEY_DEEP_LINK);
			remoteMessage.s().remove(KEY_DEEP_LINK);
			openUriString = openUriString + KEY_DEEP_LINK;
		} else if (remoteMessage.s().containsKey(KEY_URL)) {
			openUriString = remoteMessage.s().get(KEY_URL);
			remoteMessage.s().remove(KEY_URL);
			if (openUriString != null && !openUriString.startsWith("http://") && !openUriString.startsWith("https://")) {
				openUriString = "http://" + openUriString;
			}
			openUriString = openUriString + KEY_URL;
		} else if (remoteMessage.s().containsKey(KEY_APP_PACKAGE)) {
			openUriString = remoteMessage.s().get(KEY_APP_PACKAGE);
			remoteMessage.s().remove(KEY_APP_PACKAGE);
			openUriString = openUriString + KEY_APP_PACKAGE;
		} else if (remoteMessage.s().containsKey(KEY_INBOX)) {
			openUriString = remoteMessage.s().get(KEY_INBOX);
			remoteMessage.s().remove(KEY_INBOX);
			openUriString = openUriString + KEY_INBOX;
		} else if (remoteMessage.s().containsKey(KEY_URL_INTERNAL)) {
			openUriString = remoteMessage.s().get(KEY_URL_INTERNAL);
			remoteMessage.s().remove(KEY_URL_INTERNAL);
			if (openUriString != null && !openUriString.startsWith("http://") && !openUriString.startsWith("https://")) {
				openUriString = "http://" + openUriString;
			}
			openUriString = openUriString + KEY_URL_INTERNAL;
		}
		return openUriString;
	}

	/**
	 * Same priority and suffix rule as the FCM variant, applied to the Bundle copy.
	 */
	private String getPushOpenUriString(final Bundle extras) {
		String openUriString = null;
		if (extras.containsKey(KEY_DEEP_LINK)) {
			openUriString = extras.getString(KEY_DEEP_LINK);
			extras.remove(KEY_DEEP_LINK);
			openUriString = openUriString + KEY_DEEP_LINK;
		} else if (extras.containsKey(KEY_URL)) {
			openUriString = extras.getString(KEY_URL);
			extras.remove(KEY_URL);
			if (openUriString != null && !openUriString.startsWith("http://") && !openUriString.startsWith("https://")) {
				openUriString = "http://" + openUriString;
			}
			openUriString = openUriString + KEY_URL;
		} else if (extras.containsKey(KEY_APP_PACKAGE)) {
			openUriString = extras.getString(KEY_APP_PACKAGE);
			extras.remove(KEY_APP_PACKAGE);
			openUriString = openUriString + KEY_APP_PACKAGE;
		} else if (extras.containsKey(KEY_INBOX)) {
			openUriString = extras.getString(KEY_INBOX);
			extras.remove(KEY_INBOX);
			openUriString = openUriString + KEY_INBOX;
		} else if (extras.containsKey(KEY_URL_INTERNAL)) {
			openUriString = extras.getString(KEY_URL_INTERNAL);
			extras.remove(KEY_URL_INTERNAL);
			if (openUriString != null && !openUriString.startsWith("http://") && !openUriString.startsWith("https://")) {
				openUriString = "http://" + openUriString;
			}
			openUriString = openUriString + KEY_URL_INTERNAL;
		}
		return openUriString;
	}
}
