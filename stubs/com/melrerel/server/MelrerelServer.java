package com.melrerel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the SDK's server, which is not available here. It listens on 127.0.0.1 and serves
 * only the requests the SDK's request factories send: PUT /api/v3/device (the device commands) and
 * POST /api/v1/events, /api/v1/inapp, /api/v1/inbox and /api/v1/statistics. It keeps one record per
 * device key (registration, alias, tags, attributes, push token, region crossings, actions), the
 * events, statistics and in-app triggers that arrive, and the regions, inbox messages and in-app
 * content seeded by a test or the start command; every answer is computed from that state.
 */
public class MelrerelServer {

    private static final String DEVICE_PATH = "/api/v3/device";
    private static final String EVENTS_PATH = "/api/v1/events";
    private static final String INAPP_PATH = "/api/v1/inapp";
    private static final String INBOX_PATH = "/api/v1/inbox";
    private static final String STATISTICS_PATH = "/api/v1/statistics";

    private static MelrerelServer current;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String prefix;

    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<JSONObject> regions = new ArrayList<>();
    private int regionsVersion;
    private final List<JSONObject> inboxMessages = new ArrayList<>();
    private final Map<String, List<JSONObject>> inApps = new LinkedHashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> statistics = new ArrayList<>();
    private final List<JSONObject> inAppTriggers = new ArrayList<>();
    private int userCounter;

    /** One device's record, as the server holds it. */
    public static class Device {
        private final String key;
        private boolean registered;
        private String dmcUserId;
        private String alias = "";
        private final Set<String> tags = new LinkedHashSet<>();
        private final Map<String, String> attributes = new LinkedHashMap<>();
        private String pushToken = "";
        private String pushTokenBackup = "";
        private boolean pushEnabled;
        private final List<JSONObject> crossings = new ArrayList<>();
        private final List<String> actions = new ArrayList<>();

        Device(String key) {
            this.key = key;
        }

        Device copy() {
            Device d = new Device(key);
            d.registered = registered;
            d.dmcUserId = dmcUserId;
            d.alias = alias;
            d.tags.addAll(tags);
            d.attributes.putAll(attributes);
            d.pushToken = pushToken;
            d.pushTokenBackup = pushTokenBackup;
            d.pushEnabled = pushEnabled;
            d.crossings.addAll(crossings);
            d.actions.addAll(actions);
            return d;
        }

        public String getKey() { return key; }
        public boolean isRegistered() { return registered; }
        public String getDmcUserId() { return dmcUserId; }
        public String getAlias() { return alias; }
        public Set<String> getTags() { return Collections.unmodifiableSet(tags); }
        public Map<String, String> getAttributes() { return Collections.unmodifiableMap(attributes); }
        public String getPushToken() { return pushToken; }
        public String getPushTokenBackup() { return pushTokenBackup; }
        public boolean isPushEnabled() { return pushEnabled; }
        public List<JSONObject> getCrossings() { return Collections.unmodifiableList(crossings); }
        public List<String> getActions() { return Collections.unmodifiableList(actions); }
    }

    private MelrerelServer(URI uri) throws IOException {
        String path = uri.getPath() == null ? "" : uri.getPath();
        prefix = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "melrerel-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the host and port of baseUrl, stopping the one started before it. */
    public static synchronized MelrerelServer start(String baseUrl) {
        if (current != null) {
            current.stop();
        }
        try {
            current = new MelrerelServer(URI.create(baseUrl));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        current.server.start();
        return current;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (MelrerelServer.class) {
            if (current == this) {
                current = null;
            }
        }
    }

    // Hooks for tests and the start command.

    public synchronized void seedRegion(long id, double lat, double lng, long radius, String name) {
        JSONObject region = new JSONObject();
        try {
            region.put("id", id).put("lat", lat).put("lng", lng).put("radius", radius).put("name", name)
                    .put("durationFrom", 0L).put("durationTo", 0L);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        regions.add(region);
        regionsVersion++;
    }

    public synchronized void seedInboxMessage(String id, String subject, String summary, String html) {
        JSONObject message = new JSONObject();
        try {
            message.put("id", id).put("subject", subject).put("summary", summary).put("html", html)
                    .put("sentDate", System.currentTimeMillis()).put("status", "UNREAD");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        inboxMessages.add(message);
    }

    public synchronized void seedInApp(String event, String id, String html) {
        JSONObject inApp = new JSONObject();
        try {
            inApp.put("id", id).put("html", html);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        List<JSONObject> list = inApps.get(event);
        if (list == null) {
            list = new ArrayList<>();
            inApps.put(event, list);
        }
        list.add(inApp);
    }

    /** A copy of the record of the device with that key, or null. */
    public synchronized Device device(String key) {
        Device device = devices.get(key);
        return device == null ? null : device.copy();
    }

    /** A copy of the first device that reached the server, or null. */
    public synchronized Device anyDevice() {
        return devices.isEmpty() ? null : devices.values().iterator().next().copy();
    }

    public synchronized List<String> deviceKeys() {
        return new ArrayList<>(devices.keySet());
    }

    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<JSONObject> statistics() {
        return new ArrayList<>(statistics);
    }

    public synchronized List<JSONObject> inAppTriggers() {
        return new ArrayList<>(inAppTriggers);
    }

    // Request handling.

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String answer;
        try {
            String body = read(exchange.getRequestBody());
            synchronized (this) {
                String path = exchange.getRequestURI().getPath();
                String route = path.startsWith(prefix) ? path.substring(prefix.length()) : path;
                String method = exchange.getRequestMethod();
                String sdkKey = exchange.getRequestHeaders().getFirst("X_KEY");
                if (!DEVICE_PATH.equals(route) && !EVENTS_PATH.equals(route) && !INAPP_PATH.equals(route)
                        && !INBOX_PATH.equals(route) && !STATISTICS_PATH.equals(route)) {
                    status = 404;
                    answer = error(404, "Unknown path " + path);
                } else if (!(DEVICE_PATH.equals(route) ? "PUT" : "POST").equals(method)) {
                    status = 405;
                    answer = error(405, "Method " + method + " not allowed on " + path);
                } else if (sdkKey == null || sdkKey.isEmpty()) {
                    status = 401;
                    answer = error(401, "Missing SDK key");
                } else {
                    JSONObject request;
                    try {
                        request = new JSONObject(body);
                    } catch (JSONException e) {
                        request = null;
                    }
                    if (request == null) {
                        status = 400;
                        answer = error(400, "Body is not a JSON object");
                    } else {
                        status = 200;
                        answer = payload(answer(route, request)).toString();
                    }
                }
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            answer = error(400, String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String route, JSONObject request) throws JSONException {
        switch (route) {
            case DEVICE_PATH:
                return deviceAction(request);
            case EVENTS_PATH:
                events.add(request);
                return new JSONObject();
            case INAPP_PATH:
                inAppTriggers.add(request);
                List<JSONObject> seeded = inApps.get(request.optString("event"));
                return new JSONObject().put("inApps", new JSONArray(seeded == null ? new ArrayList<>() : seeded));
            case INBOX_PATH:
                int pageSize = request.optInt("pageSize", -1);
                int count = pageSize > 0 ? Math.min(pageSize, inboxMessages.size()) : inboxMessages.size();
                return new JSONObject().put("messages", new JSONArray(inboxMessages.subList(0, count)));
            default:
                statistics.add(request);
                return new JSONObject();
        }
    }

    private JSONObject deviceAction(JSONObject request) throws JSONException {
        String key = request.getString("key");
        JSONObject actions = request.getJSONObject("actions");
        String name = null;
        for (Iterator<String> it = actions.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!"time".equals(k) && !"requestId".equals(k)) {
                name = k;
            }
        }
        if (name == null) {
            throw new JSONException("No action in the request");
        }
        Device device = devices.get(key);
        if (device == null) {
            device = new Device(key);
            devices.put(key, device);
        }
        device.actions.add(name);
        Object arg = actions.get(name);
        JSONObject result = new JSONObject();
        switch (name) {
            case "Registration":
                device.registered = true;
                if (device.dmcUserId == null) {
                    device.dmcUserId = "dmc-" + (++userCounter);
                }
                result.put("register", new JSONArray().put(device.dmcUserId).put(device.alias));
                break;
            case "SetAlias":
                device.alias = ((JSONObject) arg).optString("alias", "");
                break;
            case "SetStringAttribute":
            case "SetNumericAttribute":
            case "SetBooleanAttribute":
            case "SetDateAttribute":
                Map<String, String> values = new LinkedHashMap<>();
                putAll(values, (JSONObject) arg);
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    if (entry.getValue().isEmpty()) {
                        device.attributes.remove(entry.getKey());
                    } else {
                        device.attributes.put(entry.getKey(), entry.getValue());
                    }
                }
                break;
            case "PushOptInOut":
                device.pushToken = ((JSONObject) arg).optString("pushToken", "");
                device.pushTokenBackup = ((JSONObject) arg).optString("pushToken_bk", "");
                device.pushEnabled = !device.pushToken.isEmpty();
                break;
            case "SetPushToken":
                device.pushToken = ((JSONObject) arg).optString("pushToken", "");
                device.pushEnabled = !device.pushToken.isEmpty();
                break;
            case "AddTags":
            case "RemoveTags":
                JSONArray tags = (JSONArray) arg;
                for (int i = 0; i < tags.length(); i++) {
                    if ("AddTags".equals(name)) {
                        device.tags.add(tags.getString(i));
                    } else {
                        device.tags.remove(tags.getString(i));
                    }
                }
                break;
            case "GetAlias":
                result.put("alias", device.alias);
                break;
            case "GetCustomAttributes":
                JSONArray keys = (JSONArray) arg;
                JSONObject found = new JSONObject();
                for (int i = 0; i < keys.length(); i++) {
                    String attribute = keys.getString(i);
                    if (device.attributes.containsKey(attribute)) {
                        found.put(attribute, device.attributes.get(attribute));
                    }
                }
                result.put("customAttributes", found);
                break;
            case "GetRegions":
                result.put("version", regionsVersion).put("regions", new JSONArray(regions));
                break;
            case "RegionCrossing":
                device.crossings.add((JSONObject) arg);
                break;
            case "GetDeviceInfoDMC":
                result.put("dmcDeviceInfo", new JSONObject().put("dmcUserId", device.dmcUserId == null ? "" : device.dmcUserId)
                        .put("alias", device.alias).put("key", device.key));
                break;
            default:
                break;
        }
        return result;
    }

    private static void putAll(Map<String, String> target, JSONObject source) throws JSONException {
        for (Iterator<String> it = source.keys(); it.hasNext(); ) {
            String k = it.next();
            target.put(k, String.valueOf(source.get(k)));
        }
    }

    private static JSONObject payload(JSONObject content) throws JSONException {
        return new JSONObject().put("payload", content);
    }

    private static String error(int code, String message) {
        try {
            return new JSONObject().put("errorCodeId", code).put("httpStatusCode", code).put("message", message).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
