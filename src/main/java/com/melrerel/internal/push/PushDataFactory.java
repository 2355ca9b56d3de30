/*
 * Builds PushData from either a plain Bundle or an FCM RemoteMessage by taking out one known key
 * at a time. Each getter reads its key and then removes it, so the keys left over become the
 * extraFields map; that is why the extra-field call comes last in create and createFCM. The Bundle
 * path works on a copy and reads fewer fields. The FCM path trims the message's own data map and
 * relies on getData() returning the same map on each call. Absent values mostly come back as null,
 * with defaults of -1 for the badge, 0 for the id and false for content-available.
 */
package com.melrerel.internal.push;

import android.os.Bundle;
import android.text.TextUtils;

import com.melrerel.internal.push.buttons.Button;
import com.melrerel.push.PushData;
import com.google.firebase.messaging.RemoteMessage;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

	public PushData create(Bundle extras) {
		// The copy means the removals below change only this Bundle, not the caller's extras.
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

	/**
	 * getExtraFields has to stay last here, since it returns the same data map the earlier getters
	 * trimmed.
	 */
	@SuppressWarnings("ConstantConditions")
	public PushData createFCM(RemoteMessage remoteMessage) {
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
	 * Unlike the RemoteMessage version, a non-numeric id here is not caught and
	 * NumberFormatException reaches the caller; a missing id gives 0.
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

	/**
	 * An empty title becomes null, so callers have a single "no title" case.
	 */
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
	 * -1 is the "no badge" value FcmRender tests for: an absent value or unparseable text such as
	 * "abc" gives -1, while "7" gives 7.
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
	 * Boolean.parseBoolean does not throw: only "true", in any letter case, gives true; null or
	 * any other text gives false.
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

	/**
	 * FcmRender compares this value with RichType.MUSIC; null sends it down the default-creator
	 * path.
	 */
	private String getRichType(RemoteMessage remoteMessage) {
		String type = remoteMessage.getData().get(KEY_MEDIA_TYPE);
		remoteMessage.getData().remove(KEY_MEDIA_TYPE);
		return type;
	}

	private String getLanguage(RemoteMessage remoteMessage) {
		String lang = remoteMessage.getData().get(LANGUAGE);
		remoteMessage.getData().remove(LANGUAGE);
		return lang;
	}

	private String getCategory(RemoteMessage remoteMessage) {
		String category = remoteMessage.getData().get(CATEGORY);
		remoteMessage.getData().remove(CATEGORY);

		if (TextUtils.isEmpty(category)) {
			return null;
		} else {
			return category;
		}
	}

	/**
	 * Parses the value as a JSON array of Button objects with Gson; an absent or empty value gives
	 * null, which FcmRender treats as no buttons. Malformed JSON makes Gson throw out of
	 * createFCM.
	 */
	private List<Button> getButtons(RemoteMessage remoteMessage) {
		String buttonJsonStr = remoteMessage.getData().get(BUTTONS);
		remoteMessage.getData().remove(BUTTONS);
		Gson gson = new Gson();
		if (buttonJsonStr != null && !TextUtils.isEmpty(buttonJsonStr)) {
			Type listType = new TypeToken<List<Button>>() {
			}.getType();
			return gson.fromJson(buttonJsonStr, listType);
		}
		return null;
	}

	private String getAlertText(RemoteMessage remoteMessage) {
		String text = remoteMessage.getData().get(KEY_ALERT);
		remoteMessage.getData().remove(KEY_ALERT);
		return text;
	}

	private String getBigText(RemoteMessage remoteMessage) {
		String bigText = remoteMessage.getData().get(KEY_BIG_TEXT_BODY);
		remoteMessage.getData().remove(KEY_BIG_TEXT_BODY);
		return bigText;
	}

	private String getCollapseKey(RemoteMessage remoteMessage) {
		String groupId = remoteMessage.getData().get(KEY_COLLAPSE_KEY);
		remoteMessage.getData().remove(KEY_COLLAPSE_KEY);
		// A non-null getCollapseKey() value replaces the collapse key read from the data map.
		if (remoteMessage.getCollapseKey() != null) {
			groupId = remoteMessage.getCollapseKey();
		}
		return groupId;
	}

	/**
	 * A missing or non-numeric id gives 0, which FcmRender later uses as the notification id and
	 * request-code base; "123" gives 123.
	 */
	private long getMessageId(RemoteMessage remoteMessage) {
		String messageId = remoteMessage.getData().get(KEY_MESSAGE_ID);
		remoteMessage.getData().remove(KEY_MESSAGE_ID);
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

	private String getSoundName(RemoteMessage remoteMessage) {
		String soundName = remoteMessage.getData().get(KEY_SOUND);
		remoteMessage.getData().remove(KEY_SOUND);
		return soundName;
	}

	private String getTitle(RemoteMessage remoteMessage) {
		String title = remoteMessage.getData().get(KEY_TITLE);
		remoteMessage.getData().remove(KEY_TITLE);
		if (TextUtils.isEmpty(title)) {
			return null;
		} else {
			return title;
		}
	}

	private Integer getBadgeNumber(RemoteMessage remoteMessage) {
		String badgeNumber = remoteMessage.getData().get(KEY_BADGE_NUMBER);
		remoteMessage.getData().remove(KEY_BADGE_NUMBER);
		int number = -1;
		try {
			if (badgeNumber != null) {
				number = Integer.parseInt(badgeNumber);
			}
		} catch (Exception ignored) {
		}
		return number;
	}

	private Boolean getContentAvailable(RemoteMessage remoteMessage) {
		String ca = remoteMessage.getData().get(CONTENT_AVAILABLE);
		remoteMessage.getData().remove(CONTENT_AVAILABLE);
		try {
			return Boolean.parseBoolean(ca);
		} catch (Exception e) {
			return false;
		}
	}

	private String getMedia(RemoteMessage remoteMessage) {
		String media = remoteMessage.getData().get(KEY_MEDIA_URL);
		remoteMessage.getData().remove(KEY_MEDIA_URL);
		return media;
	}

	private String getSilentType(RemoteMessage remoteMessage) {
		String silentType = remoteMessage.getData().get(SILENT_TYPE);
		remoteMessage.getData().remove(SILENT_TYPE);
		return silentType;
	}

	private String getSilentData(RemoteMessage remoteMessage) {
		String silentData = remoteMessage.getData().get(SILENT_DATA);
		remoteMessage.getData().remove(SILENT_DATA);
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

	/**
	 * Returns the data map itself rather than a copy, so it holds only the keys the earlier
	 * getters didn't remove.
	 */
	private Map<String, String> getExtraFields(RemoteMessage remoteMessage) {
		return remoteMessage.getData();
	}

	/**
	 * Long and Integer values are turned into decimal text, for example a Long 5 becomes "5".
	 * Anything else is read with getString, which gives null for non-String values; null or empty
	 * results are left out.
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

	private String getPushOpenUriString(RemoteMessage remoteMessage) {
		String openUriString = null;
		if (remoteMessage.getData().containsKey(KEY_DEEP_LINK)) {
			openUriString = remoteMessage.getData().get(KEY_DEEP_LINK);
			remoteMessage.getData().remove(KEY_DEEP_LINK);
			openUriString = openUriString + KEY_DEEP_LINK;
		} else if (remoteMessage.getData().containsKey(KEY_URL)) {
			openUriString = remoteMessage.getData().get(KEY_URL);
			remoteMessage.getData().remove(KEY_URL);
			if (openUriString != null && !openUriString.startsWith("http://") && !openUriString.startsWith("https://")) {
				openUriString = "http://" + openUriString;
			}
			openUriString = openUriString + KEY_URL;
		} else if (remoteMessage.getData().containsKey(KEY_APP_PACKAGE)) {
			openUriString = remoteMessage.getData().get(KEY_APP_PACKAGE);
			remoteMessage.getData().remove(KEY_APP_PACKAGE);
			openUriString = openUriString + KEY_APP_PACKAGE;
		} else if (remoteMessage.getData().containsKey(KEY_INBOX)) {
			openUriString = remoteMessage.getData().get(KEY_INBOX);
			remoteMessage.getData().remove(KEY_INBOX);
			openUriString = openUriString + KEY_INBOX;
		} else if (remoteMessage.getData().containsKey(KEY_URL_INTERNAL)) {
			openUriString = remoteMessage.getData().get(KEY_URL_INTERNAL);
			remoteMessage.getData().remove(KEY_URL_INTERNAL);
			if (openUriString != null && !openUriString.startsWith("http://") && !openUriString.startsWith("https://")) {
				openUriString = "http://" + openUriString;
			}
			openUriString = openUriString + KEY_URL_INTERNAL;
		}
		return openUriString;
	}

	/**
	 * Same priority and suffix rules as the RemoteMessage version, applied to the Bundle copy.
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
