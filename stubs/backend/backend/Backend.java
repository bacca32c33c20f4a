/*
 * Stand-in for the shop-visitor backend (REST on port 58822) and, beside it, the face-pair service
 * (port 80), written from the app's callers (http/Biz.java, RetrofitApi, the presenters, RabbitmqModule).
 * Data comes from seed.json beside this file and lives as Gson JsonObjects in Records; captures added
 * and device state changes are published to a real RabbitMQ broker (localhost, default port and user).
 * Start: Backend.main, or Backend.ensureStarted() in a test (once per JVM); Backend.reset() reseeds.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class Backend {
    public static final int PORT = 58822, FACE_PAIR_PORT = 80;
    private static final String RUNNING = "backend.standin.reset";
    private static final Object LOCK = new Object();
    private static final Map<String, Integer> tokens = new HashMap<>();
    private static Records db;
    private static Channel amqp;
    private static boolean brokerTried;

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("backend stand-in on :" + PORT + ", face-pair on :" + FACE_PAIR_PORT);
        Thread.currentThread().join();
    }

    /** Starts both servers once per JVM (a Runnable in the system properties tells other class loaders). */
    public static void ensureStarted() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(RUNNING) != null) return;
            System.setProperty("java.awt.headless", "true");
            try {
                reseed();
                HttpServer rest = HttpServer.create(new InetSocketAddress(InetAddress.getByName("visitor-server.example"), PORT), 0);
                rest.createContext("/", Backend::handle);
                HttpServer face = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.facepair.example"), FACE_PAIR_PORT), 0);
                FacePair pair = new FacePair(db.seed.getAsJsonObject("facePair"));
                face.createContext("/face/v2/facePairVerify", ex -> {
                    try {
                        pair.handle(ex);
                    } catch (Exception e) {
                        send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
                    }
                });
                for (HttpServer s : new HttpServer[]{rest, face}) {
                    s.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "backend-standin");
                        t.setDaemon(true);
                        return t;
                    }));
                    s.start();
                }
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            System.getProperties().put(RUNNING, (Runnable) Backend::reseed);
        }
    }

    /** Back to the seed data (the servers, tokens and broker stay). */
    public static void reset() {
        ensureStarted();
        ((Runnable) System.getProperties().get(RUNNING)).run();
    }

    private static void reseed() {
        synchronized (LOCK) {
            try {
                db = new Records(Path.of(System.getProperty("backend.seed", "stubs/backend/seed.json")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void send(HttpExchange ex, int code, byte[] body, String type) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, List<String>> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.computeIfAbsent(p[0], k -> new ArrayList<>()).add(p.length < 2 ? "" : URLDecoder.decode(p[1].replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        JsonObject out;
        try {
            synchronized (LOCK) {
                if (path.equals("authenticate/restLogin")) {
                    out = login(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                } else {
                    Integer user = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
                    if (user == null) {
                        send(ex, 403, "{\"retCode\":-403,\"message\":\"403 Forbidden\"}".getBytes(StandardCharsets.UTF_8), "application/json");
                        return;
                    }
                    String[] p = path.split("/");
                    if (p.length >= 3 && p[2].equals("getImageByUri")) {
                        byte[] img = db.images.get(new String(Base64.getDecoder().decode(one(q, "uriBase64").replace(' ', '+')), StandardCharsets.UTF_8));
                        send(ex, img == null ? 404 : 200, img == null ? new byte[0] : img, "image/jpeg");
                        return;
                    }
                    out = p.length < 3 ? null : route(p[1], p[2], p.length > 3 ? p[3] : null, q, body, ex, user);
                }
            }
        } catch (Exception e) {
            out = ret(-1, String.valueOf(e));
        }
        if (out == null) {
            send(ex, 404, "{\"retCode\":-404,\"message\":\"404 Not Found\"}".getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    private static JsonObject login(JsonObject b) {
        JsonObject a = db.byField("userAccount", "username", b.get("username"));
        if (a == null) return ret(-9, "account not found");
        if (!Records.eq(a.get("password"), b.get("password"))) return ret(-102, "wrong password");
        String token = UUID.randomUUID().toString();
        tokens.put(token, a.get("id").getAsInt());
        JsonObject o = ret(0, "success");
        o.addProperty("token", token);
        return o;
    }

    private static JsonObject route(String entity, String action, String id, Map<String, List<String>> q, byte[] body,
                                    HttpExchange ex, int user) throws Exception {
        JsonObject me = db.byId("userAccount", user);
        long now = System.currentTimeMillis();
        switch (entity + "/" + action) {
            case "userAccount/myself": {
                JsonObject a = me.deepCopy();
                a.remove("password");
                return single(a);
            }
            case "biUserAccount/changePassword": {
                JsonObject b = json(body);
                if (!Records.eq(me.get("password"), b.get("operatorPassword"))) return ret(-3, "wrong password");
                me.add("password", b.get("newPassword"));
                return ret(0, "success");
            }
            case "biCustomerStore/cities": {
                JsonArray cities = new JsonArray();
                for (JsonObject s : db.table("biCustomerStore"))
                    if (s.has("city") && !cities.contains(s.get("city"))) cities.add(s.get("city"));
                return results(cities, cities.size());
            }
            case "biCustomer/amqpInfo": {
                amqp();
                String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
                return single(JsonParser.parseString(db.seed.get("amqp").toString().replace("{host}", host)));
            }
            case "biCustomer/attendance":
                return attendance(q);
            case "biStatistics/personCount": {
                TreeMap<Integer, Integer> n = new TreeMap<>();
                for (JsonObject p : db.table("biPerson")) n.merge(p.get("type").getAsInt(), 1, Integer::sum);
                JsonArray list = new JsonArray();
                n.forEach((type, c) -> list.add(obj("personType", type, "count", c)));
                JsonObject r = new JsonObject();
                r.add("personCountList", list);
                return single(r);
            }
            case "biStatistics/faceCapture":
                return faceCapture(q);
            case "biPerson/merge": {
                JsonObject b = json(body);
                JsonObject target = db.byId("biPerson", b.get("targetPersonId").getAsInt());
                for (JsonElement pid : b.getAsJsonArray("personIds")) {
                    if (pid.getAsInt() == target.get("id").getAsInt()) continue;
                    for (String t : new String[]{"biFaceCapture", "biFaceImage", "biPersonImage"})
                        for (JsonObject r : db.table(t)) if (Records.eq(r.get("personId"), pid)) {
                            r.add("personId", target.get("id"));
                            if (r.has("personType")) r.add("personType", target.get("type"));
                        }
                    db.table("biPerson").remove(db.byId("biPerson", pid.getAsInt()));
                }
                return ret(0, "success");
            }
            case "biPerson/addWithImage": {
                JsonObject p = obj("name", one(q, "name"), "type", Integer.parseInt(one(q, "type")), "gender", Integer.parseInt(one(q, "gender")),
                        "birthday", Long.parseLong(one(q, "birthday")), "customerId", me.get("customerId"), "createTime", now, "updateTime", now);
                String props = one(q, "properties_base64");
                p.add("properties", props == null || props.isEmpty() ? new JsonObject() : JsonParser.parseString(new String(Base64.getDecoder().decode(props), StandardCharsets.UTF_8)));
                db.add("biPerson", p);
                image(entity, p, upload(ex, body));
                return ret(0, "success");
            }
            case "biPerson/changeDisplayImageByUpload": {
                JsonObject p = db.byId("biPerson", Integer.parseInt(one(q, "personId")));
                image(entity, p, upload(ex, body));
                p.addProperty("updateTime", now);
                return ret(0, "success");
            }
            case "biPerson/searchWithImage": {
                byte[] img = upload(ex, body);
                double thresh = Double.parseDouble(one(q, "thresh"));
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject p : db.table("biPerson")) {
                    byte[] own = p.has("uri") ? db.images.get(p.get("uri").getAsString()) : null;
                    double s = own == null ? 0 : FacePair.similarity(img, own);
                    if (s >= thresh) hits.add(obj("matchedObject", obj("person", p.deepCopy()), "similarity", Math.round(s * 100) / 100.0));
                }
                hits.sort((a, b) -> Double.compare(b.get("similarity").getAsDouble(), a.get("similarity").getAsDouble()));
                JsonArray a = new JsonArray();
                hits.forEach(a::add);
                return results(a, a.size());
            }
            case "biFaceCapture/add": {
                JsonObject c = json(body);
                JsonObject person = c.has("personId") ? db.byId("biPerson", c.get("personId").getAsInt()) : null;
                if (!c.has("timestamp")) c.addProperty("timestamp", now);
                if (!c.has("status")) c.addProperty("status", 1);
                if (person != null) c.add("personType", person.get("type"));
                db.add(entity, c);
                if (!c.has("uri")) image(entity, c, FacePair.jpeg(Records.colourKey(c)));
                publish(entity, arrival(entity, db.joined(entity, c)));
                return single(c);
            }
            case "biFaceCapture/abandon": {
                for (JsonElement cid : json(body).getAsJsonArray("captureIds")) db.table(entity).remove(db.byId(entity, cid.getAsInt()));
                return ret(0, "success");
            }
            case "biFaceCapture/moveToPerson": {
                JsonObject c = db.byId(entity, Integer.parseInt(one(q, "captureId"))), p = db.byId("biPerson", Integer.parseInt(one(q, "personId")));
                c.add("personId", p.get("id"));
                c.add("personType", p.get("type"));
                return ret(0, "success");
            }
            case "biFaceCapture/moveToNewPerson": {
                JsonObject c = db.byId(entity, Integer.parseInt(one(q, "captureId")));
                JsonObject p = db.add("biPerson", obj("name", "", "type", 0, "gender", c.get("gender"), "birthday", 0, "customerId", c.get("customerId"),
                        "createTime", now, "updateTime", now, "properties", new JsonObject(), "uri", c.get("uri")));
                c.add("personId", p.get("id"));
                c.addProperty("personType", 0);
                return ret(0, "success");
            }
            case "biFaceImage/getDisplayImageCandidates": {
                JsonObject parms = obj("offset", Integer.parseInt(one(q, "offset")), "limit", Integer.parseInt(one(q, "limit")),
                        "orderCondition", obj("field", "createTime", "order", -1));
                JsonArray eqs = new JsonArray();
                eqs.add(obj("field", "personId", "value", Integer.parseInt(one(q, "personId"))));
                parms.add("equalConditions", eqs);
                int[] n = new int[1];
                JsonArray a = new JsonArray();
                Records.query(db.table(entity), parms, n).forEach(a::add);
                return results(a, n[0]);
            }
            case "biFaceImage/addByFileUpload":
            case "biPersonImage/add": {
                JsonObject r = db.add(entity, obj("personId", Integer.parseInt(one(q, "personId")), "customerId", me.get("customerId"), "createTime", now));
                image(entity, r, upload(ex, body));
                return single(r);
            }
            case "biPersonImage/delete":
                return ret(db.table(entity).remove(db.byId(entity, Integer.parseInt(one(q, "id")))) ? 0 : -1, "success");
            case "soldaroDevice/activateDevice": {
                JsonObject d = db.byId(entity, Integer.parseInt(id));
                d.addProperty("activateTime", now);
                stateChange(d, 2);
                return ret(0, "success");
            }
            case "soldaroDevice/assignToCustomerStore": {
                JsonObject b = json(body);
                db.byId(entity, b.get("deviceId").getAsInt()).add("customerStoreId", b.get("customerStoreId"));
                return ret(0, "success");
            }
            case "soldaroDevice/update": {
                JsonObject b = json(body), d = db.byId(entity, b.get("id").getAsInt());
                JsonElement state = b.remove("deviceState");
                Records.merge(d, b);
                if (state != null && !Records.eq(state, d.get("deviceState"))) stateChange(d, state.getAsInt());
                return ret(0, "success");
            }
        }
        switch (action) {
            case "query": {
                JsonObject parms = body.length == 0 ? new JsonObject() : json(body);
                List<JsonObject> rows = new ArrayList<>(db.table(entity));
                boolean context = false, arrival = false;
                for (Map.Entry<String, List<String>> e : q.entrySet()) {
                    if (e.getKey().equals("loadArrivalInfo")) arrival = Boolean.parseBoolean(e.getValue().get(0));
                    else if (e.getKey().startsWith("load")) context |= Boolean.parseBoolean(e.getValue().get(0));
                    else rows.removeIf(r -> !Records.eq(r.get(e.getKey()), new JsonPrimitive(e.getValue().get(0))));
                }
                int[] n = new int[1];
                JsonArray a = new JsonArray();
                for (JsonObject r : Records.query(rows, parms, n)) {
                    JsonObject o = context ? db.joined(entity, r) : r.deepCopy();
                    a.add(arrival ? arrival(entity, o) : o);
                }
                return results(a, n[0]);
            }
            case "add":
                return single(db.add(entity, json(body)));
            case "update": {
                JsonObject b = json(body), r = db.byId(entity, b.get("id").getAsInt());
                if (r == null) return ret(-1, "not found");
                Records.merge(r, b);
                if (r.has("updateTime")) r.addProperty("updateTime", now);
                return ret(0, "success");
            }
            case "deleteById":
                return ret(db.table(entity).remove(db.byId(entity, Integer.parseInt(id))) ? 0 : -1, "success");
        }
        return null;
    }

    /** Visits of a person (a person row, or a capture's person) from the captures: 7 days, this month, the one before. */
    private static JsonObject arrival(String entity, JsonObject o) {
        boolean person = entity.equals("biPerson");
        JsonElement pid = o.get(person ? "id" : "personId");
        long now = System.currentTimeMillis(), week = Records.dayStart(now) - 6 * 86400_000L;
        long month = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long ref = person ? Long.MAX_VALUE : o.get("timestamp").getAsLong(), prev = 0;
        int inWeek = 0, inMonth = 0;
        for (JsonObject c : db.table("biFaceCapture")) {
            if (!Records.eq(c.get("personId"), pid)) continue;
            long t = c.get("timestamp").getAsLong();
            if (t >= week) inWeek++;
            if (t >= month) inMonth++;
            if (t < ref && t > prev) prev = t;
        }
        o.addProperty("arrivalIn7Days", inWeek);
        o.addProperty("arrivalInThisMonth", inMonth);
        o.addProperty("previousArrivalTime", prev);
        return o;
    }

    /** Captures counted per time unit and per every field a distinct* flag names (distinctAgeGeneration: age bands). */
    private static JsonObject faceCapture(Map<String, List<String>> q) {
        SimpleDateFormat unit = new SimpleDateFormat("hour".equals(one(q, "timeUnit")) ? "yyyy-MM-dd HH" : "yyyy-MM-dd");
        List<String> fields = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : q.entrySet())
            if (e.getKey().startsWith("distinct") && e.getValue().get(0).matches("true|1"))
                fields.add(Character.toLowerCase(e.getKey().charAt(8)) + e.getKey().substring(9));
        long from = time(one(q, "startTime"), 0), to = time(one(q, "endTime"), 1);
        TreeMap<String, JsonObject> units = new TreeMap<>();
        for (JsonObject c : db.table("biFaceCapture")) {
            long t = c.get("timestamp").getAsLong();
            if (t < from || t > to || !in(q, "storeIdSet", c.get("customerStoreId")) || !in(q, "statusSet", c.get("status"))
                    || !in(q, "personType", c.get("personType"))) continue;
            JsonObject u = obj("timePeriod", unit.format(new Date(t)));
            for (String f : fields) u.add(f.equals("ageGeneration") ? "generation" : f, f.equals("ageGeneration") ? new JsonPrimitive(generation(c.get("age").getAsInt())) : c.get(f));
            JsonObject x = units.computeIfAbsent(u.toString(), k -> u);
            x.addProperty("count", (x.has("count") ? x.get("count").getAsInt() : 0) + 1);
        }
        JsonArray a = new JsonArray();
        units.values().forEach(a::add);
        JsonObject r = new JsonObject();
        r.add("dataUnits", a);
        return single(r);
    }

    private static String generation(int age) {
        return age <= 18 ? "(0,18]" : age <= 30 ? "(18,30]" : age <= 40 ? "(30,40]" : age <= 50 ? "(40,50]" : "(50,*)";
    }

    private static boolean in(Map<String, List<String>> q, String name, JsonElement v) {
        if (!q.containsKey(name)) return true;
        for (String s : q.get(name)) for (String x : s.split(",")) if (Records.eq(new JsonPrimitive(x.trim()), v)) return true;
        return false;
    }

    /** A query time: milliseconds, or a yyyy-MM-dd day (its start, or its end when end is 1). */
    private static long time(String s, int end) {
        if (s == null || s.isEmpty()) return end == 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        if (s.matches("-?\\d+")) return Long.parseLong(s);
        return LocalDate.parse(s).plusDays(end).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - end;
    }

    /** The captures in the given stores and times, a page of them. */
    private static JsonObject attendance(Map<String, List<String>> q) {
        long from = time(one(q, "entryTime"), 0), to = time(one(q, "exitTime"), 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.table("biFaceCapture")) {
            long t = c.get("timestamp").getAsLong();
            if (t >= from && t <= to && in(q, "storeIdsStr", c.get("customerStoreId"))) rows.add(c);
        }
        int[] n = new int[1];
        JsonArray a = new JsonArray();
        Records.query(rows, obj("offset", Integer.parseInt(one(q, "offset")), "limit", Integer.parseInt(one(q, "pageSize")),
                "orderCondition", obj("field", "timestamp", "order", 1)), n).forEach(r -> a.add(db.joined("biFaceCapture", r)));
        return results(a, n[0]);
    }

    /** A device's new state: logged, and published like the backend does. */
    private static void stateChange(JsonObject d, int to) {
        JsonObject log = db.add("soldaroDeviceStateChangeLog", obj("deviceId", d.get("id"), "customerStoreId", d.get("customerStoreId"),
                "fromState", d.get("deviceState"), "toState", to, "timestamp", System.currentTimeMillis()));
        d.addProperty("deviceState", to);
        publish("soldaroDeviceStateChangeLog", db.joined("soldaroDeviceStateChangeLog", log));
    }

    private static void publish(String entity, JsonObject message) {
        JsonObject p = db.seed.getAsJsonObject("publish").getAsJsonObject(entity);
        Channel ch = amqp();
        if (ch == null) return;
        try {
            ch.basicPublish(p.get("exchange").getAsString(), p.get("routingKey").getAsString(), null, message.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            amqp = null;
        }
    }

    /** The broker channel with the seed's exchanges declared; starts Debian's rabbitmq-server once if none answers. */
    private static Channel amqp() {
        if (amqp != null && amqp.isOpen()) return amqp;
        ConnectionFactory f = new ConnectionFactory();
        f.setHost("localhost");
        for (int i = 0; i < 40; i++) {
            try {
                amqp = f.newConnection("backend-standin").createChannel();
                for (String e : db.seed.getAsJsonObject("publish").keySet())
                    amqp.exchangeDeclare(db.seed.getAsJsonObject("publish").getAsJsonObject(e).get("exchange").getAsString(), "topic");
                return amqp;
            } catch (Exception e) {
                if (!brokerTried) {
                    brokerTried = true;
                    try {
                        new ProcessBuilder("rabbitmq-server", "-detached").inheritIO().start().waitFor();
                    } catch (Exception notThere) {
                        return null;
                    }
                } else if (i == 0) return null;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return null;
                }
            }
        }
        return null;
    }

    private static void image(String entity, JsonObject r, byte[] bytes) {
        String uri = entity + "/" + r.get("id") + "-" + db.images.size() + ".jpg";
        db.images.put(uri, bytes);
        r.addProperty("uri", uri);
    }

    /** The file part of a multipart/form-data body. */
    private static byte[] upload(HttpExchange ex, byte[] body) {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("\r\n--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int start = s.indexOf("\r\n\r\n", s.indexOf("filename=")) + 4;
        int end = s.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start);
        return java.util.Arrays.copyOfRange(body, start, end);
    }

    private static String one(Map<String, List<String>> q, String name) {
        return q.containsKey(name) ? q.get(name).get(0) : null;
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v == null ? null : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonObject ret(int code, String message) {
        return obj("retCode", code, "message", message);
    }

    private static JsonObject single(JsonElement result) {
        JsonObject o = ret(0, "success");
        o.add("result", result);
        return o;
    }

    private static JsonObject results(JsonArray a, int count) {
        JsonObject o = ret(0, "success");
        o.add("results", a);
        o.addProperty("count", count);
        return o;
    }
}
