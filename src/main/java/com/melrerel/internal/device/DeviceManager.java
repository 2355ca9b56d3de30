/*
 * Keeps the SDK's device record and relays changes to the server. Each change is wrapped in a
 * command and applied to a local persisted snapshot, to a server proxy store, or to both; reads
 * such as alias, tags and push token come from the snapshot. Once the snapshot finishes loading,
 * init either registers a new device through RegistrationProcessor or sends only the changed
 * fields of a registered one; then the manager marks itself initialized and posts its init event.
 * Registration results update both stores, post the registered event and reach any callback stored
 * by logOutDevice. Geo region data is kept separately as JSON in shared preferences.
 */
package com.melrerel.internal.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melrerel.DeviceInfo;
import com.melrerel.GetAliasCallback;
import com.melrerel.GetCustomAttributesCallback;
import com.melrerel.internal.api.command.FieldsUpdate;
import com.melrerel.internal.api.command.GetAlias;
import com.melrerel.internal.api.command.GetCustomAttributes;
import com.melrerel.internal.api.command.InitDevice;
import com.melrerel.internal.api.command.PushOptInOut;
import com.melrerel.internal.api.command.Register;
import com.melrerel.internal.api.command.SetAlias;
import com.melrerel.internal.api.command.SetCustom;
import com.melrerel.internal.api.command.SetDeviceRegistrationState;
import com.melrerel.internal.api.command.SetDmcUserId;
import com.melrerel.internal.api.command.Tags;
import com.melrerel.internal.command.Command;
import com.melrerel.internal.commandstore.DevicePersistentSnapshot;
import com.melrerel.internal.commandstore.PersistentSnapshotCommandStore;
import com.melrerel.internal.commandstore.ServerProxyDeviceCommandStore;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.eventbus.EventProducer;
import com.melrerel.internal.geo.RegionsData;
import com.melrerel.internal.lifecycle.SdkLifecycleContext;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.model.Device;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkResponse;
import com.melrerel.internal.persistence.PersistedCache;
import com.melrerel.internal.util.SharedPreferenceUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success posts true under the registered key; failures post an exception under the same key.
 */
@EventProducer(eventClass = Boolean.class, keys = DeviceManager.REGISTERED_EVENT_KEY)
public class DeviceManager implements PersistedCache, EventListener<SdkLifecycleContext> {
    public static final String PERSISTENCE_STATE_KEY = "DeviceRealState";

    public static final String REGISTERED_EVENT_KEY = "device_registered";
    /**
     * Includes the class name so the key is specific to this component; it is posted with true
     * once the persisted snapshot has loaded.
     */
    public static final String INIT_EVENT_KEY = "finished_init_" + DeviceManager.class.getName();
    public static final String REGION_DATA_KEY = "region_data";

    private static final String DMC_USER_ID_KEY = "dmcUserId";

    /**
     * Same preferences file that DeviceIdProducer uses for its random device ID and that this
     * class uses for region data.
     */
    public static final String PREFS_NAME = "melrerel";

    private final Logger log = LoggerFactory.getLogger();
    private final Logger devLog = LoggerFactory.getDevLogger();

    private final Context context;
    private final EventBus eventBus;
    private final RegistrationProcessor registrationProcessor;

    private ServerProxyDeviceCommandStore serverStateProxy;

    /**
     * Set only after the persisted snapshot has loaded and init has run; getDeviceInfo uses it to
     * choose between the snapshot and a fresh collection.
     */
    private boolean deviceProxyInitialized;

    private DevicePersistentSnapshot persistedState;

    /**
     * init needs the loaded snapshot to tell a registered device from a new one. The flag and
     * event follow init, so listeners are notified only after registration or the field update has
     * been started.
     */
    private PersistentSnapshotCommandStore.LoadListener<Device> persistedStateLoadListener =
            new PersistentSnapshotCommandStore.LoadListener<Device>() {
                @Override
                public void onPersistedStateLoadingFinished(Device persistedState) {
                    init();

                    deviceProxyInitialized = true;
                    eventBus.postEvent(INIT_EVENT_KEY, true);
                }
            };

    /**
     * Assigned only by logOutDevice and never cleared, so every later registration success or
     * failure reports to the same callback.
     */
    private GetAliasCallback logoutDeviceCallback;

    public DeviceManager(Context context, EventBus eventBus, RegistrationProcessor processor,
            DevicePersistentSnapshot devicePersistentSnapshot,
            ServerProxyDeviceCommandStore serverProxyCommandStore) {
        this.context = context;
        this.eventBus = eventBus;
        persistedState = devicePersistentSnapshot;
        serverStateProxy = serverProxyCommandStore;
        registrationProcessor = processor;

        // Initialization is driven by this listener, so nothing registers until the snapshot
        // reports that it has loaded.
        devicePersistentSnapshot.setOnLoadListener(persistedStateLoadListener);
    }

    private void applyCommandToPersistedState(Command command) {
        persistedState.applyCommand(command);
    }

    /**
     * The persisted snapshot is updated first, then the same command goes to the server proxy.
     */
    private void applyCommandToBothStates(Command command) {
        applyCommandToPersistedState(command);
        serverStateProxy.applyCommand(command);
    }

    @Override
    public boolean isInitialized() {
        return deviceProxyInitialized;
    }

    @Override
    public String getInitEventKey() {
        return INIT_EVENT_KEY;
    }

    @Override
    public void onEvent(String eventKey, SdkLifecycleContext eventPayload) {
        // Re-runs init on each ComponentsShouldUpdate lifecycle event.
        init();
    }

    /**
     * A registered device sends only its changed fields. Otherwise a fresh device is written to
     * the snapshot with InitDevice and then registered. The closing subscription makes later
     * lifecycle events call init again.
     */
    private void init() {
        if (isRegistered()) {
            updateDeviceInfoState();
        } else {
            Device device = Device.createDevice(context);

            initPersistedState(device);
            registerAtServer(device);
        }

        eventBus.subscribe(this, "SdkLifecycleManager.ComponentsShouldUpdate",
                SdkLifecycleContext.class);
    }

    @Override
    public void onException(String eventKey, Exception payload) {
    }

    private void initPersistedState(Device device) {
        InitDevice initCommand = new InitDevice(device);
        persistedState.applyCommand(initCommand);
    }

    /**
     * Handles the first registration attempt. Success applies the result without enabling push,
     * then listens on the network retry key so that a retried registration is applied with push
     * enabled.
     */
    private RegistrationProcessor.Callback onRegistered = new RegistrationProcessor.Callback() {

        @Override
        public void onFail(Exception e) {
            log.d("Registration failed", e.getMessage());
            eventBus.postException(REGISTERED_EVENT_KEY, e);
            // Let a pending logout callback finish even if registration fails
            if (logoutDeviceCallback != null) {
                logoutDeviceCallback.onError(e.getMessage());
            }
        }

        @Override
        public void onSuccess(NetworkResponse networkResponse) {
            // doesn't subscribe to push notification' settings as enabled.
            onRegistered(false, networkResponse);
            eventBus.subscribe(onRetryRegistrationRequest, NetworkManager.EventKeyBuilder.getRetryKey(),
                    NetworkResponse.class);
        }

    };

    /**
     * Updates the device with the dmcID and alias received from the server and applies the
     * registration.
     *
     * @param subscribeToPush whether push should be enabled after registration
     * @param networkResponse the response from the server
     */
    private synchronized void onRegistered(boolean subscribeToPush, NetworkResponse networkResponse) {
        // The device is rebuilt from system values rather than taken from the snapshot, then
        // carries the server-assigned values into the Register command.
        Device device = Device.createDevice(context);

        // Index 0 is the dmcID and index 1 is the alias; a missing one, as after a parse failure
        // that returns an empty list, counts as null.
        List<String> dmcIdAndAliasInfoFromServer = toArray(networkResponse);
        String dmcID = dmcIdAndAliasInfoFromServer.size() > 0 ? dmcIdAndAliasInfoFromServer.get(0) : null;
        String alias = dmcIdAndAliasInfoFromServer.size() > 1 ? dmcIdAndAliasInfoFromServer.get(1) : null;

        // Null or empty values leave the device and the SharedPreferenceUtil values unchanged. A
        // dmcID is stored in the DMC attributes under "dmcUserId", the key getDmcUserId reads.
        if (dmcID != null && !dmcID.isEmpty()) {
            Map<String, String> dmcAttributes = device.getDmcAttributes();
            dmcAttributes.put("dmcUserId", dmcID);
            device.setDmcAttributes(dmcAttributes);
            SharedPreferenceUtil.getInstance(context).setDmcID(dmcID);
        }
        if (alias != null && !alias.isEmpty()) {
            device.alias = alias;
            SharedPreferenceUtil.getInstance(context).setAlias(alias);
        }
        
        log.i("Registration successful");
        // Register reaches both stores before the registered event is posted, so listeners that
        // read the snapshot see the command already applied.
        applyCommandToBothStates(new Register(device));

        eventBus.postEvent(REGISTERED_EVENT_KEY, true);
        if(subscribeToPush){
            // setPushEnabled waits for the Firebase token, so the push opt-in is applied after
            // this method returns.
            setPushEnabled(true);
        }
        // Inform a pending logout callback once registration completed
        if (logoutDeviceCallback != null) {
            // Passes the alias from the response, which is null when the server sent none, even if
            // an older alias is stored.
            logoutDeviceCallback.onSuccess(alias);
        }
    }

    private void setDmcUserIdFromResponse(String dmcUserId) {
        SetDmcUserId command = new SetDmcUserId(dmcUserId);
        applyCommandToPersistedState(command);
    }

    private void setAliasFromResponse(String alias) {
        SetAlias command = new SetAlias(alias);
        applyCommandToPersistedState(command);
    }

    /**
     * @param response
     *            network response whose "payload.register" array holds dmcID and alias
     * 
     */
  
    private List<String> toArray(NetworkResponse response) {
        List<String> token = new ArrayList<>();
        try {
            // Expects a body such as {"payload":{"register":[dmcID, alias]}}. A malformed body,
            // missing key or wrong type throws JSONException; then any entries already read are
            // discarded and an empty list is returned, so the caller sees neither dmcID nor alias.
            JSONObject mainItem = new JSONObject(response.getBody());
            JSONObject payloadObject = new JSONObject();
            payloadObject = mainItem.getJSONObject("payload");
            JSONArray array = new JSONArray();
            array = payloadObject.getJSONArray("register");
            for (int i = 0; i < array.length(); i++) {
                token.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return token;
    }

    /**
     * Unsubscribes first so it reacts to one retry response only; a successful retry registers
     * with push enabled.
     */
    private EventListener<NetworkResponse> onRetryRegistrationRequest = new EventListener<NetworkResponse>() {
        @Override
        public void onException(String fullEventKey, Exception exception) {
            eventBus.unsubscribe(this, fullEventKey);
            log.d("Registration failed", exception.getMessage());
            devLog.e(exception, "Registration failed");
            eventBus.postException(REGISTERED_EVENT_KEY, exception);
            if (logoutDeviceCallback != null) {
                logoutDeviceCallback.onError(exception.getMessage());
            }
        }

        @Override
        public void onEvent(String fullEventKey, NetworkResponse eventPayload) {
            eventBus.unsubscribe(this, fullEventKey);
            onRegistered(true, eventPayload);
        }

    };

    /**
     * getUpdatedFields compares the stored device with current system values; when it reports no
     * differences, nothing is applied to either store.
     */
    private void updateDeviceInfoState() {
        Device device = persistedState.getSnapshot();
        FieldsUpdate command = getFieldsUpdateCommand(device);
        if (isUpdateNeeded(command)) {
            applyCommandToBothStates(command);
        }
    }

    private boolean isUpdateNeeded(FieldsUpdate command) {
        return command.getKeyValuePairs().size() != 0;
    }

    private FieldsUpdate getFieldsUpdateCommand(Device deviceInfoState) {
        Map<Device.InternalFieldsType, String> fields = deviceInfoState.getUpdatedFields(context);
        return new FieldsUpdate(fields);
    }

    /**
     * A snapshot that is not yet present counts as not registered.
     */
    public boolean isRegistered() {
        Device device = persistedState.getSnapshot();
        
        if(device == null){
            return false;
        } else {       
            
            return device.isRegistered;
        }
    }
    
    private void registerAtServer(Device device) {
        registrationProcessor.register(device, onRegistered);
    }

    /**
     * Collects some device info.
     */
    private Map<String, String> collectDeviceInfo() {
        return Device.collectDeviceInfo(context);
    }

    @SuppressWarnings("unused")
    public void getDeviceAttributes() {
    }

    /**
     * 
     * @return {@link DeviceInfo} according to one of two cases:<br/>
     *         - for initialized device: uses last known FieldsUpdate result.<br/>
     *         - fallback approach: immediately collects needed info from system services.
     */
    public DeviceInfo getDeviceInfo() {
        Map<String, String> deviceInfo;
        // Before initialization the snapshot may not be loaded, so the values are read straight
        // from system services.
        if (isInitialized()) {
            deviceInfo = persistedState.getSnapshot().getInternalFields();
        } else {
            deviceInfo = collectDeviceInfo();
        }
        return new DeviceInfo(deviceInfo);
    }
    
    
    public String getPushToken(){
        Device device = persistedState.getSnapshot();
        
        if(device != null){
            return device.pushToken;
        }
        
        return null;
    }

    public Device getDevice() {
        return persistedState.getSnapshot();
    }

    public String getAttributeStringValue(String key) {
        // Returns null only when no snapshot holder is set; otherwise the lookup goes to the
        // snapshot's attributes.
        return persistedState == null ? null : persistedState.getSnapshot().getAttributeStringValue(key);
    }

    public void setCustomField(String key, String value) {
        SetCustom.StringAttribute command = new SetCustom.StringAttribute(key, value);
        // Custom fields of every type are recorded locally and sent on to the server proxy.
        applyCommandToBothStates(command);
    }

    public void setCustomField(String key, Boolean value) {
        SetCustom.BooleanAttribute command = new SetCustom.BooleanAttribute(key, value);
        applyCommandToBothStates(command);
    }

    public void setCustomField(String key, Date value) {
        SetCustom.DateAttribute command = new SetCustom.DateAttribute(key, value);
        applyCommandToBothStates(command);
    }

    public void setCustomField(String key, Number value) {
        SetCustom.NumericAttribute command = new SetCustom.NumericAttribute(key, value);
        applyCommandToBothStates(command);
    }

    public void getAliasFromServer(boolean useCache, GetAliasCallback callback) {
        GetAlias command = new GetAlias(useCache);
        // The callback is set on the proxy before the command runs; useCache travels inside the
        // command.
        serverStateProxy.setGetAliasCallback(callback);
        serverStateProxy.applyCommand(command);
    }

    public String getAlias(){
        String alias = null;
        Device device = persistedState.getSnapshot();
            
        if(device != null){
            alias = device.alias;
        }
        return alias;
    }

    /**
     * Returns DMC User ID value from the device's stored DMC attributes
     * @return String dmcuser id or null if no info stored.
     */
    public String getDmcUserId() {
        String dmcUserId = null;
        Device device = persistedState.getSnapshot();

        if (device != null) {
            dmcUserId = device.getDmcAttributes().get(DMC_USER_ID_KEY);
        }

        return dmcUserId;
    }


    public void getCustomAttributes(boolean useCache, List<String> keys, GetCustomAttributesCallback callback) {
        // Duplicate keys collapse into the set before the request is built.
        HashSet<String> keysSet = new HashSet<>(keys);
        GetCustomAttributes command = new GetCustomAttributes(keysSet, useCache);
        serverStateProxy.setGetCustomAttributesCallback(callback);
        serverStateProxy.applyCommand(command);
    }

    /**
     * Synchronized like onRegistered, so storing the callback and checking registration cannot
     * interleave with a registration result.
     */
    public synchronized void logOutDevice(GetAliasCallback callback) {
        // Stores the callback; it is invoked when a later registration succeeds or fails, or now
        // when the registration has already succeeded.
        logoutDeviceCallback = callback;
        if (isRegistered()) {
            callback.onSuccess(getAlias());
        }
    }

    /** Sets the flag that indicates if this device is registered or not */
    public void setDeviceRegistrationFlag(Boolean flag) {
        // Changes only the local snapshot; the server proxy receives no command.
        SetDeviceRegistrationState applyCommand = new SetDeviceRegistrationState(flag);

        applyCommandToPersistedState(applyCommand);
    }

    public void addTags(String... newTags) {
        // Duplicate tags collapse in the set; the same command goes to both stores.
        HashSet<String> tags = new HashSet<String>(Arrays.asList(newTags));
        Tags.Add command = new Tags.Add(tags);
        applyCommandToBothStates(command);
    }

    public void removeTags(String... tags) {
        HashSet<String> tagsHashSet = new HashSet<String>(Arrays.asList(tags));
        Tags.Remove command = new Tags.Remove(tagsHashSet);
        applyCommandToBothStates(command);
    }

    public Set<String> getTags() {
        return persistedState.getSnapshot().getTags();
    }

    public void setNewAlias(String newAlias) {
        SharedPreferenceUtil.getInstance(context).setAlias(newAlias);
        // Changes the stored alias and the local snapshot only. getAlias is read before the
        // command is applied, so the command carries the new alias, the previous alias and the
        // current push token.
        applyCommandToPersistedState(new SetAlias(newAlias, getAlias(), getPushToken()));
    }

    /**
     * Sends the alias change to the server proxy only and leaves the snapshot unchanged. When push
     * is enabled, it first fetches the Firebase token so the command carries it, and it reads the
     * old alias when the token arrives.
     */
    public void setAlias(final String alias) {
        if (isPushEnabled()) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String pushToken = instanceIdResult.getToken();
                    SetAlias setAliasCommand = new SetAlias(alias, DeviceManager.this.getAlias(), pushToken);
                    serverStateProxy.applyCommand(setAliasCommand);
                }
            });
        } else {
            SetAlias setAliasCommand = new SetAlias(alias, getAlias(), null);
            serverStateProxy.applyCommand(setAliasCommand);
        }
    }

    public void flushRegionsData() {
        // Overwrites the stored region data with an empty RegionsData.
        RegionsData regionsData = new RegionsData();
        setGeoRegions(regionsData);
    }

    public void setPushToken(String token) {
        if (token == null) {
            // A null token is stored as an empty string, which isPushEnabled treats as having no
            // token.
            token = "";
        }

        // Keeps the snapshot's opt-in state and changes only the token; with no snapshot the
        // opt-in defaults to enabled.
        boolean pushEnabled = true;

        if (persistedState != null) {
            Device snapshot = persistedState.getSnapshot();

            if (snapshot != null) {
                pushEnabled = snapshot.pushEnabled;
            }
        }

        applyCommandToBothStates(new PushOptInOut(pushEnabled, token));
    }

    public boolean isPushEnabled() {
        Device device = persistedState.getSnapshot();

        // Push counts as enabled only when the opt-in flag is set and a non-empty token is stored.
        return device.pushEnabled && !TextUtils.isEmpty(device.pushToken);
    }

    public void setPushEnabled(boolean enabled) {
        // The command is applied only in the Firebase success listener, so nothing changes if the
        // token request fails.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String pushToken = instanceIdResult.getToken();
                PushOptInOut command = new PushOptInOut(enabled, pushToken);
                applyCommandToBothStates(command);
            }
        });
    }

    public void setPushEnabled(boolean enabled, String token) {
        applyCommandToBothStates(new PushOptInOut(enabled, token));
    }

    public void setGeoRegions(RegionsData regionsData) {
        setRegionDataFromPrefs(REGION_DATA_KEY, regionsData);
    }

    public RegionsData getGeoRegions() {
        return getRegionDataFromPrefs(REGION_DATA_KEY);
    }

    /**
     * Returns a new empty RegionsData when the key is absent, when the JSON cannot be parsed or
     * when preferences are null.
     */
    public RegionsData getRegionDataFromPrefs(String key) {
        SharedPreferences prefs = getSharedPreferences();
        RegionsData regionsData;
        if (prefs != null) {
            String json = prefs.getString(key, null);
            if (json == null) {
                return new RegionsData();
            }
            try {
                Gson gson = new Gson();
                regionsData = gson.fromJson(json, RegionsData.class);
            } catch (Exception e) {
                log.e(e.toString() + " Unable to parse regions data");
                regionsData = new RegionsData();
            }
        } else {
        	log.e("null shared preferences");
            regionsData = new RegionsData();
        }
        return regionsData;
    }

    /**
     * Serializes with Gson and commits synchronously; any exception is caught and ignored, leaving
     * the previous stored value in place.
     */
    public void setRegionDataFromPrefs(String key, RegionsData regionsData) {
        try {
            SharedPreferences prefs = getSharedPreferences();
            if (prefs != null) {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(regionsData);
                prefsEditor.putString(key, json);
                prefsEditor.commit();
            } else {
            	log.e("null shared preferences");
            }
        } catch (Exception e) {
        	
        }
    }

    public SharedPreferences getSharedPreferences() {
        // This is the same preferences file that DeviceIdProducer uses for its random ID.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
