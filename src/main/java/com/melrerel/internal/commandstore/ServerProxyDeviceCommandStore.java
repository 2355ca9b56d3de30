/*
 * Queues device commands for the server, sends them through NetworkManager in list order once the
 * server-state snapshot is non-null, and applies each one to that snapshot when its response
 * arrives. The queue is the shared pendingCommands list. It is guarded by this object's lock and
 * written back to persistence after each change. A send pass starts from applyCommand, from the
 * stored queue finishing its load, from the server snapshot finishing its load, and from a
 * connectivity event reporting a network. Alias and custom-attribute queries are answered from the
 * response payload into both snapshots and the registered callbacks.
 */
package com.melrerel.internal.commandstore;

import android.content.Context;

import com.melrerel.GetAliasCallback;
import com.melrerel.GetCustomAttributesCallback;
import com.melrerel.internal.api.command.GetAlias;
import com.melrerel.internal.api.command.GetCustomAttributes;
import com.melrerel.internal.api.command.SetAlias;
import com.melrerel.internal.command.Command;
import com.melrerel.internal.command.NoNetworkOpCommand;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.model.Device;
import com.melrerel.internal.network.NetworkConnectivityListener;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkRequest;
import com.melrerel.internal.network.NetworkResponse;
import com.melrerel.internal.network.exception.NoNetworkException;
import com.melrerel.internal.network.request.NetworkRequestFactoryProducer;
import com.melrerel.internal.persistence.Persistence;
import com.melrerel.internal.util.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * The device as the server knows it. Commands are sent to the server in order and applied to
 * the server state once the server has taken them. Commands wait, kept in persistence, while the
 * device is not registered yet or there is no network, and go out when it is registered or the
 * connection returns. Commands that are never sent are only applied.
 */
public class ServerProxyDeviceCommandStore {
    /**
     * Persistence key under which the queue is stored as a Command[] array and read back in the
     * constructor.
     */
    private static final String PENDING_COMMANDS_KEY = "ServerProxyPendingCommands";

    private final Logger log = LoggerFactory.getLogger();
    private final Logger devLog = LoggerFactory.getDevLogger();

    private final Context context;
    private final NetworkManager networkManager;
    private final NetworkRequestFactoryProducer networkRequestFactoryProducer;
    private final Persistence persistence;
    private final DevicePersistentSnapshot deviceCapture;
    private final DevicePersistentSnapshot stateCapture;
    private final SSLSocketFactory sslSocketFactory;

    /**
     * Commands not yet handed to NetworkManager, oldest first; every read and write happens under
     * this object's lock.
     */
    private final List<Command<Device>> pendingCommands = new ArrayList<>();
    /**
     * Becomes true once the stored queue has been merged, and stays true; until then no send pass
     * runs.
     */
    private boolean pendingCommandsLoaded;

    private GetAliasCallback getAliasCallback;
    private GetCustomAttributesCallback getCustomAttributesCallback;

    private final EventListener<Boolean> connectivityListener = new EventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean networkAvailable) {
            // Only a true value starts a pass; losing the network needs no action, because a send
            // pass stops by itself on NoNetworkException.
            if (networkAvailable) {
                sendPendingCommands();
            }
        }

        @Override
        public void onException(String key, Exception exception) {
            devLog.e(exception);
        }
    };

    /**
     * @param deviceCapture the local device state, which also takes what the server answers to
     *                      alias and attribute queries
     * @param stateCapture  the server state
     */
    public ServerProxyDeviceCommandStore(Context context, NetworkManager networkManager, EventBus eventBus,
                                         NetworkRequestFactoryProducer networkRequestFactoryProducer,
                                         Persistence persistence, DevicePersistentSnapshot deviceCapture,
                                         DevicePersistentSnapshot stateCapture, SSLSocketFactory sslSocketFactory) {
        this.context = context;
        this.networkManager = networkManager;
        this.networkRequestFactoryProducer = networkRequestFactoryProducer;
        this.persistence = persistence;
        this.deviceCapture = deviceCapture;
        this.stateCapture = stateCapture;
        this.sslSocketFactory = sslSocketFactory;

        eventBus.subscribe(connectivityListener, NetworkConnectivityListener.EVENT_KEY, Boolean.class);
        // The stored queue arrives through a callback, so commands applied before it fires are
        // queued behind the flag and merged after the stored ones.
        persistence.load(PENDING_COMMANDS_KEY, Command[].class, new Persistence.LoadCallback<Command[]>() {
            @Override
            public void onLoaded(Command[] storedCommands) {
                onPendingCommandsLoaded(storedCommands);
            }
        });
        // The server snapshot finishing its load is a second trigger, since a pass needs a
        // non-null snapshot before it sends anything.
        stateCapture.setOnLoadListener(new PersistentSnapshotCommandStore.LoadListener<Device>() {
            @Override
            public void onPersistedStateLoadingFinished(Device persistedState) {
                sendPendingCommands();
            }
        });
    }

    /**
     * The raw cast is needed because persistence hands back a raw Command[]. A null array, meaning
     * nothing was stored, still marks the queue loaded. The send pass is called after the block,
     * and it takes the same lock again.
     */
    @SuppressWarnings("unchecked")
    private void onPendingCommandsLoaded(Command[] storedCommands) {
        synchronized (this) {
            if (storedCommands != null) {
                // the stored ones are older than any that came meanwhile
                pendingCommands.addAll(0, (List) Arrays.asList(storedCommands));
            }
            pendingCommandsLoaded = true;
        }
        sendPendingCommands();
    }

    /**
     * Each callback is a single slot: setting one replaces the last, and null turns notification
     * off. Responses read the slot when they arrive, so the callback in place at that moment gets
     * the result.
     */
    public void setGetAliasCallback(GetAliasCallback callback) {
        getAliasCallback = callback;
    }

    public void setGetCustomAttributesCallback(GetCustomAttributesCallback callback) {
        getCustomAttributesCallback = callback;
    }

    /**
     * Network commands are appended and saved before any send, so a command that cannot go out yet
     * stays stored across restarts. The send pass runs after either branch, so a
     * NoNetworkOpCommand also flushes whatever was already waiting.
     */
    public void applyCommand(Command<Device> command) {
        if (command instanceof NoNetworkOpCommand) {
            stateCapture.applyCommand(command);
        } else {
            synchronized (this) {
                pendingCommands.add(command);
                savePendingCommands();
            }
        }
        sendPendingCommands();
    }

    /** Sends the waiting commands in order, once registered and while there is a network. */
    private synchronized void sendPendingCommands() {
        // Waiting for the load keeps newer commands from overtaking stored older ones; an empty
        // queue returns before the save.
        if (!pendingCommandsLoaded || pendingCommands.isEmpty()) {
            return;
        }
        Device serverState = stateCapture.getSnapshot();
        // A null server snapshot counts as not registered; the queue is left untouched for a later
        // trigger.
        if (serverState == null) {
            devLog.d("Not registered yet, commands wait", pendingCommands.size());
            return;
        }
        Iterator<Command<Device>> iterator = pendingCommands.iterator();
        while (iterator.hasNext()) {
            Command<Device> command = iterator.next();
            // Commands the server state already reflects are dropped without a request, so
            // replaying a restored queue does not resend them.
            if (!command.alreadyAppliedToState(serverState)) {
                try {
                    send(command);
                } catch (NoNetworkException e) {
                    devLog.d("No network, commands wait", pendingCommands.size());
                    // Breaking before iterator.remove keeps the failing command and every later
                    // one, in order. Example: with [A, B, C], where A is already applied, B is
                    // sent and C throws, the list becomes [C], which is saved and retried on the
                    // next connectivity event.
                    break;
                }
            }
            // Removal happens once a command is handed off, before its response arrives; the
            // outcome is handled only by its ResponseListener.
            iterator.remove();
        }
        // The list is saved after every pass, including one cut short, so the stored array matches
        // what is left.
        savePendingCommands();
    }

    /**
     * Both callers hold the lock while this runs, so the array is a consistent copy of the list.
     */
    private void savePendingCommands() {
        persistence.save(PENDING_COMMANDS_KEY, pendingCommands.toArray(new Command[0]));
    }

    /**
     * Picks the request factory for this command, builds the request and hands it over with a
     * listener bound to the command; a NoNetworkException ends the calling pass.
     */
    private void send(Command<Device> command) throws NoNetworkException {
        NetworkRequest request = networkRequestFactoryProducer.getNetworkRequestFactory(command)
                .createNetworkRequest(command);
        networkManager.sendRequest(request, new ResponseListener(command), sslSocketFactory);
    }

    /**
     * One listener per sent command carries that command to its response.
     */
    private class ResponseListener implements EventListener<NetworkResponse> {
        private final Command<Device> command;

        ResponseListener(Command<Device> command) {
            this.command = command;
        }

        @Override
        public void onEvent(String key, NetworkResponse response) {
            // Query results are parsed from the body. Every other command reaches the server
            // snapshot only here, after a response.
            if (command instanceof GetAlias) {
                onAlias((GetAlias) command, response);
            } else if (command instanceof GetCustomAttributes) {
                onCustomAttributes((GetCustomAttributes) command, response);
            } else {
                stateCapture.applyCommand(command);
                // SetAlias also updates the local snapshot and the alias kept in shared
                // preferences, once the server has answered.
                if (command instanceof SetAlias) {
                    deviceCapture.applyCommand(command);
                    SharedPreferenceUtil.getInstance(context).setAlias(((SetAlias) command).alias);
                }
            }
        }

        /**
         * A failure changes no snapshot. Only the two query types report it to a callback, passing
         * the exception message.
         */
        @Override
        public void onException(String key, Exception exception) {
            log.d("Request failed", exception.getMessage());
            devLog.e(exception, "Request failed");
            if (command instanceof GetAlias) {
                onAliasError(exception.getMessage());
            } else if (command instanceof GetCustomAttributes) {
                onCustomAttributesError(exception.getMessage());
            }
        }
    }

    /**
     * The alias comes from payload.alias, and optString supplies "" when it is missing. Example: a
     * body of {"payload":{"alias":"x"}} gives "x". A body with no payload object throws
     * JSONException, which becomes an error callback with both snapshots untouched.
     */
    private void onAlias(GetAlias command, NetworkResponse response) {
        String alias;
        try {
            alias = getPayload(response).optString("alias", "");
        } catch (JSONException e) {
            devLog.e(e, "Unreadable alias answer");
            onAliasError(e.getMessage());
            return;
        }
        // The command is given the server's answer before it is applied, so both snapshots record
        // the value that was read.
        command.setAlias(alias);
        stateCapture.applyCommand(command);
        deviceCapture.applyCommand(command);
        // Reading the field once means the null check and the call see the same callback even if a
        // setter runs in between.
        GetAliasCallback callback = getAliasCallback;
        if (callback != null) {
            callback.onSuccess(alias);
        }
    }

    private void onAliasError(String message) {
        GetAliasCallback callback = getAliasCallback;
        if (callback != null) {
            callback.onError(message);
        }
    }

    /**
     * Each key of payload.customAttributes is copied through getString. Example:
     * {"customAttributes":{"a":"1","b":"2"}} gives {a=1, b=2}. A missing or non-object
     * customAttributes gives an empty map and still counts as success. A value getString rejects
     * sends an error instead.
     */
    private void onCustomAttributes(GetCustomAttributes command, NetworkResponse response) {
        Map<String, String> attributes = new HashMap<>();
        try {
            JSONObject customAttributes = getPayload(response).optJSONObject("customAttributes");
            if (customAttributes != null) {
                Iterator<String> keys = customAttributes.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    attributes.put(key, customAttributes.getString(key));
                }
            }
        } catch (JSONException e) {
            devLog.e(e, "Unreadable custom attributes answer");
            onCustomAttributesError(e.getMessage());
            return;
        }
        command.setCustomAttributes(attributes);
        stateCapture.applyCommand(command);
        deviceCapture.applyCommand(command);
        GetCustomAttributesCallback callback = getCustomAttributesCallback;
        if (callback != null) {
            callback.onSuccess(attributes);
        }
    }

    private void onCustomAttributesError(String message) {
        GetCustomAttributesCallback callback = getCustomAttributesCallback;
        if (callback != null) {
            callback.onError(message);
        }
    }

    /**
     * Both query handlers expect a JSON body whose payload member is an object; any other body
     * throws JSONException, which they report as an error.
     */
    private JSONObject getPayload(NetworkResponse response) throws JSONException {
        return new JSONObject(response.getBody()).getJSONObject("payload");
    }
}
