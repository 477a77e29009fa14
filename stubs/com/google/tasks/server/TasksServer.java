/*
 * Serves an in-memory imitation of the Google Tasks API over loopback HTTP, where one synchronized
 * handler splits the path under /tasks/v1/, checks the bearer token and works on maps keyed by
 * list and task id. The single counter seq supplies ids, etags and zero-padded positions, so tasks
 * added or moved later sort after earlier siblings.
 */
package com.google.tasks.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for Google's Tasks API v1 server (https://www.googleapis.com/tasks/v1/), which the app's
 * Google sync (google/GoogleSynchronizerImpl through google-api-services-tasks v1-rev15-1.15.0-rc)
 * talks to. Loopback only, everything in memory, and only the calls that sync makes:
 * users/@me/lists GET/POST, users/@me/lists/{list} PUT/DELETE, lists/{list}/tasks GET/POST (?parent),
 * lists/{list}/tasks/{task} PUT/DELETE and lists/{list}/tasks/{task}/move POST (?parent).
 * Request bodies may be gzip-encoded. Every change gives a new etag; tasks get a numeric position
 * string, "completed" is set while status is "completed", deleted tasks stay hidden as Google keeps
 * them, and the default list is listed first. Tasks are listed in pages of maxResults (at most and by
 * default 100) with a nextPageToken. A request without a Bearer token, or with a revoked one, gets 401.
 * Start: java -cp gson.jar stubs/com/google/tasks/server/TasksServer.java [port]
 */
public class TasksServer {
    private final HttpServer server;
    private final Map<String, JsonObject> lists = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> tasks = new HashMap<>();
    private final Set<String> revoked = new HashSet<>();
    private long seq;

    public TasksServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/tasks/v1/", this::handle);
        JsonObject defaultList = new JsonObject();
        defaultList.addProperty("title", "Default List");
        addList(defaultList);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        TasksServer s = new TasksServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Tasks stand-in at " + s.getRootUrl());
    }

    /** The root URL to give the client (Tasks.Builder.setRootUrl). */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Revokes an access token, as the user can from the Google account; requests bearing it get 401. */
    public synchronized void revoke(String token) {
        revoked.add(token);
    }

    private void stamp(JsonObject o) {
        o.addProperty("etag", "\"" + (++seq) + "\"");
        o.addProperty("updated", Instant.ofEpochMilli(System.currentTimeMillis()).toString());
    }

    private JsonObject addList(JsonObject list) {
        String id = "L" + (++seq);
        list.addProperty("kind", "tasks#taskList");
        list.addProperty("id", id);
        stamp(list);
        lists.put(id, list);
        tasks.put(id, new LinkedHashMap<>());
        return list;
    }

    private void place(JsonObject task, String parent) {
        if (parent == null) task.remove("parent"); else task.addProperty("parent", parent);
        task.addProperty("position", String.format("%020d", ++seq));
    }

    private void setFields(JsonObject task, JsonObject body) {
        for (String key : new String[] {"title", "notes", "status", "due", "completed"}) {
            task.remove(key);
            if (body.has(key) && !body.get(key).isJsonNull()) task.add(key, body.get(key));
        }
        if (!"completed".equals(str(task, "status"))) {
            task.addProperty("status", "needsAction");
            task.remove("completed");
        } else if (!task.has("completed")) {
            task.addProperty("completed", Instant.ofEpochMilli(System.currentTimeMillis()).toString());
        }
        stamp(task);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** Live tasks of a list, each parent before its children, siblings by position. */
    private void walk(Map<String, JsonObject> all, String parent, JsonArray out) {
        List<JsonObject> level = new ArrayList<>();
        for (JsonObject t : all.values()) {
            if (!t.has("deleted") && Objects.equals(parent, str(t, "parent"))) level.add(t);
        }
        level.sort((a, b) -> str(a, "position").compareTo(str(b, "position")));
        for (JsonObject t : level) {
            out.add(t);
            walk(all, str(t, "id"), out);
        }
    }

    private void delete(Map<String, JsonObject> all, String id) {
        all.get(id).addProperty("deleted", true);
        stamp(all.get(id));
        for (JsonObject t : all.values()) {
            if (id.equals(str(t, "parent")) && !t.has("deleted")) delete(all, str(t, "id"));
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out = null;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String[] p = ex.getRequestURI().getPath().substring("/tasks/v1/".length()).split("/");
        Map<String, String> query = new HashMap<>();
        if (ex.getRequestURI().getRawQuery() != null) {
            for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        byte[] raw = ex.getRequestBody().readAllBytes();
        InputStream in = new ByteArrayInputStream(raw);
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding")) && raw.length > 0) {
            in = new GZIPInputStream(in);
        }
        JsonElement parsed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        JsonObject body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        String method = ex.getRequestMethod();

        // Any Bearer string that has not been revoked is accepted in this stub, whereas Google's
        // Tasks API rejects tokens it cannot validate.
        if (auth == null || !auth.startsWith("Bearer ") || revoked.contains(auth.substring("Bearer ".length()))) {
            code = 401;
        } else if (p[0].equals("users") && p.length == 3 && method.equals("GET")) {
            JsonArray items = new JsonArray();
            lists.values().forEach(items::add);
            out = new JsonObject();
            ((JsonObject) out).addProperty("kind", "tasks#taskLists");
            ((JsonObject) out).add("items", items);
        } else if (p[0].equals("users") && p.length == 3 && method.equals("POST")) {
            JsonObject list = new JsonObject();
            list.addProperty("title", str(body, "title"));
            out = addList(list);
        } else if (p[0].equals("users") && p.length == 4 && lists.containsKey(p[3])) {
            if (method.equals("PUT")) {
                lists.get(p[3]).addProperty("title", str(body, "title"));
                stamp(lists.get(p[3]));
                out = lists.get(p[3]);
            } else if (method.equals("DELETE") && !p[3].equals(lists.keySet().iterator().next())) {
                lists.remove(p[3]);
                tasks.remove(p[3]);
                code = 204;
            } else {
                code = 400;
            }
        } else if (p[0].equals("lists") && p.length >= 3 && tasks.containsKey(p[1])) {
            Map<String, JsonObject> all = tasks.get(p[1]);
            JsonObject task = p.length > 3 ? all.get(p[3]) : null;
            if (p.length == 3 && method.equals("GET")) {
                JsonArray items = new JsonArray();
                walk(all, null, items);
                // Without maxResults this stub returns up to 100 tasks a page, unlike Google's
                // Tasks API, whose default is 20. showCompleted, showDeleted and showHidden are
                // not read, so deleted tasks never appear even when the client asks for them.
                int max = Math.min(100, Integer.parseInt(query.getOrDefault("maxResults", "100")));
                int from = Integer.parseInt(query.getOrDefault("pageToken", "0"));
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(items.size(), from + max); i++) page.add(items.get(i));
                out = new JsonObject();
                ((JsonObject) out).addProperty("kind", "tasks#tasks");
                ((JsonObject) out).add("items", page);
                if (from + max < items.size()) ((JsonObject) out).addProperty("nextPageToken", String.valueOf(from + max));
            } else if (p.length == 3 && method.equals("POST")) {
                task = new JsonObject();
                task.addProperty("kind", "tasks#task");
                task.addProperty("id", "T" + (++seq));
                // The previous parameter is not read here, so a new task always goes last among
                // its siblings, whereas Google's Tasks API places it right after the named
                // sibling.
                place(task, query.get("parent"));
                setFields(task, body);
                all.put(str(task, "id"), task);
                out = task;
            } else if (task == null) {
                code = 404;
            } else if (p.length == 4 && method.equals("PUT")) {
                setFields(task, body);
                out = task;
            } else if (p.length == 4 && method.equals("DELETE")) {
                delete(all, p[3]);
                code = 204;
            } else if (p.length == 5 && p[4].equals("move") && method.equals("POST")) {
                // As on insert, previous is ignored, and the moved task goes last under its new
                // parent.
                place(task, query.get("parent"));
                stamp(task);
                out = task;
            } else {
                code = 400;
            }
        } else {
            code = 404;
        }

        if (code >= 400) {
            out = JsonParser.parseString("{\"error\":{\"code\":" + code + ",\"message\":\"" + code
                    + "\",\"errors\":[{\"message\":\"" + code + "\"}]}}");
        }
        if (out == null) {
            ex.sendResponseHeaders(code, -1);
        } else {
            byte[] bytes = new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }
}
