/*
 * Stand-in for the app's remote REST API (the …/api/Stars/ endpoints), which can't be had here.
 * It listens on 127.0.0.1, reads its users, menus, lists and properties from a JSON data file at
 * start, and keeps what is uploaded in memory while it runs: company and searcher documents per
 * user, documents and images per property.
 * Run: StarsApiServer [port, default 8080] [data file, default stubs/api-server/stars-data.json].
 */
package stars.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StarsApiServer {
    public static final String DEFAULT_DATA = "stubs/api-server/stars-data.json";
    private static final String BASE_PATH = "/api/Stars/";

    static class User {
        int id;
        String name, userName, password, typeId, type;
    }

    static class Entry {
        int id;
        int dealerId;
        String details;
    }

    static class Data {
        String version;
        List<User> users;
        /** Per user type id: "default", the default menu's name, and "items", each a name and url. */
        Map<String, JsonObject> menus;
        Map<String, List<Entry>> lists;
        List<Entry> properties;
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final HttpServer server;
    /** Stored documents: a slot's type id and base64 content, or null while the slot is empty. */
    private final Map<Integer, Entry[]> userDocuments = new HashMap<>();
    private final Map<Integer, Entry[]> propertyDocuments = new HashMap<>();
    private final Map<Integer, Entry[]> propertyImages = new HashMap<>();

    public StarsApiServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE_PATH, this::handle);
    }

    public static StarsApiServer start(int port, Path dataFile) throws IOException {
        StarsApiServer api = new StarsApiServer(port, dataFile);
        api.server.start();
        return api;
    }

    /** The base URL the app's RetrofitClient setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        JsonObject reply;
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply = null;
        } else {
            JsonObject request;
            try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                request = JsonParser.parseReader(body).getAsJsonObject();
            }
            reply = answer(endpoint, request);
        }
        byte[] bytes = (reply == null ? "{}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String endpoint, JsonObject request) {
        switch (endpoint) {
            case "ValidateUser":
                return validateUser(text(request, "UserName"), text(request, "Password"));
            case "MobileMenu":
                return mobileMenu(user(number(request, "UserID")));
            case "MasterDetails":
                return masterDetails(text(request, "Command"), user(number(request, "UserID")), number(request, "ID"));
            case "CompanyDocument":
                return store(user(number(request, "UserID")) == null ? null : userDocuments,
                        number(request, "UserID"), 2, request, "DocumentTypeID", "Image");
            case "UpdateUserDocument":
                return updateUserDocument(user(number(request, "UserID")), number(request, "DocumentTypeID"),
                        text(request, "DocumentProof"));
            case "PropertyDocument":
                return store(ownProperty(request) ? propertyDocuments : null,
                        number(request, "ID"), 2, request, "DocumentType", "Document");
            case "PropertyImages":
                return store(ownProperty(request) ? propertyImages : null,
                        number(request, "ID"), 4, request, null, "Image");
            default:
                return null;
        }
    }

    private JsonObject validateUser(String userName, String password) {
        JsonObject reply = new JsonObject();
        JsonArray users = new JsonArray();
        for (User u : data.users) {
            if (u.userName.equals(userName) && u.password.equals(password)) {
                JsonObject user = new JsonObject();
                user.addProperty("UserID", u.id);
                user.addProperty("UserName", u.name);
                user.addProperty("UserTypeID", u.typeId);
                user.addProperty("UserType", u.type);
                user.addProperty("Version", data.version);
                users.add(user);
            }
        }
        reply.addProperty("ACK", users.size() > 0 ? "SUCCESS" : "INVALID");
        reply.add("validateUsers", users);
        return reply;
    }

    private JsonObject mobileMenu(User user) {
        JsonObject reply = new JsonObject();
        JsonObject menu = user == null ? null : data.menus.get(user.typeId);
        if (menu == null) {
            reply.addProperty("ACK", "INVALID");
            return reply;
        }
        JsonArray items = new JsonArray();
        for (JsonElement item : menu.getAsJsonArray("items")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("MenuName", item.getAsJsonObject().get("name").getAsString());
            entry.addProperty("MenuURL", item.getAsJsonObject().get("url").getAsString());
            items.add(entry);
        }
        reply.addProperty("ACK", "SUCCESS");
        reply.add("MobileMenu", items);
        reply.addProperty("DefaultMenu", menu.get("default").getAsString());
        return reply;
    }

    private JsonObject masterDetails(String command, User user, int id) {
        JsonArray details = new JsonArray();
        boolean known = true;
        if ("PROPERTY".equals(command)) {
            for (Entry property : data.properties) {
                if (user != null && property.dealerId == user.id) {
                    details.add(detail(property.id, property.details));
                }
            }
        } else if ("GETDOCUMENT".equals(command)) {
            addStored(details, user == null ? null : userDocuments.get(user.id));
        } else if ("PROPERTYDOCUMENT".equals(command) || "GETPROPERTYDOCUMENT".equals(command)) {
            Map<Integer, Entry[]> store = command.equals("PROPERTYDOCUMENT") ? propertyDocuments : propertyImages;
            addStored(details, user != null && dealerOf(id) == user.id ? store.get(id) : null);
        } else if (data.lists.containsKey(command)) {
            for (Entry type : data.lists.get(command)) {
                details.add(detail(type.id, type.details));
            }
        } else {
            known = false;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ACK", known ? "SUCCESS" : "INVALID");
        reply.add("MasterDetails", details);
        return reply;
    }

    /** Each slot in order; an empty slot between stored ones keeps its place with empty Details. */
    private void addStored(JsonArray details, Entry[] slots) {
        if (slots == null) {
            return;
        }
        for (Entry slot : slots) {
            details.add(slot == null ? detail(0, "") : detail(slot.id, slot.details));
        }
    }

    /**
     * Keeps the non-empty documents of the request (keys content1…contentN, with their types under
     * type1…typeN) in the owner's slots. Nothing to store, or no owner, is refused.
     */
    private JsonObject store(Map<Integer, Entry[]> store, int owner, int slots, JsonObject request,
                             String typeKey, String contentKey) {
        boolean stored = false;
        if (store != null) {
            Entry[] kept = store.computeIfAbsent(owner, k -> new Entry[slots]);
            for (int i = 0; i < slots; i++) {
                String content = text(request, contentKey + (i + 1));
                if (content != null && !content.isEmpty()) {
                    Entry entry = new Entry();
                    entry.id = typeKey == null ? i + 1 : number(request, typeKey + (i + 1));
                    entry.details = content;
                    kept[i] = entry;
                    stored = true;
                }
            }
        }
        return ack(stored);
    }

    private JsonObject updateUserDocument(User user, int typeId, String proof) {
        boolean known = false;
        for (Entry type : data.lists.get("DOCUMENTTYPE")) {
            known |= type.id == typeId;
        }
        if (user == null || !known || proof == null || proof.isEmpty()) {
            return ack(false);
        }
        Entry entry = new Entry();
        entry.id = typeId;
        entry.details = proof;
        userDocuments.computeIfAbsent(user.id, k -> new Entry[2])[0] = entry;
        return ack(true);
    }

    private boolean ownProperty(JsonObject request) {
        User user = user(number(request, "UserID"));
        return user != null && dealerOf(number(request, "ID")) == user.id;
    }

    private int dealerOf(int propertyId) {
        for (Entry property : data.properties) {
            if (property.id == propertyId) {
                return property.dealerId;
            }
        }
        return -1;
    }

    private User user(int id) {
        for (User u : data.users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject detail(int id, String details) {
        JsonObject entry = new JsonObject();
        entry.addProperty("ID", id);
        entry.addProperty("Details", details);
        return entry;
    }

    private static JsonObject ack(boolean success) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ACK", success ? "SUCCESS" : "FAILED");
        return reply;
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Numbers arrive as JSON numbers or as strings ("UserID": "101"); a missing or bad one is 0. */
    private static int number(JsonObject request, String key) {
        try {
            return Integer.parseInt(text(request, key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Path.of(args.length > 1 ? args[1] : DEFAULT_DATA);
        StarsApiServer api = start(port, dataFile);
        System.out.println("Stand-in API listening on " + api.baseUrl());
    }
}
