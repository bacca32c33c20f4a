/*
 * Stand-in for the backend's storage (written from the app's callers): the seed's tables kept as
 * Gson JsonObjects, QueryParms bodies applied to them field by field, joins that fill the names the
 * app shows, and the image bytes behind every "uri".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Records {
    private static final Pattern REL = Pattern.compile("([+-]?\\d+)([dhm])");
    final JsonObject seed;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final long now = System.currentTimeMillis();

    /** Reads the seed; "@-2d10h30m" values become times relative to now (day 0 squeezed into the hours gone by). */
    Records(Path seedFile) throws Exception {
        seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        for (String t : seed.getAsJsonObject("tables").keySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonObject("tables").getAsJsonArray(t)) rows.add(resolve(e.deepCopy().getAsJsonObject()));
            tables.put(t, rows);
            for (JsonObject r : rows) if (r.has("uri")) images.put(r.get("uri").getAsString(), FacePair.jpeg(colourKey(r)));
        }
    }

    private JsonObject resolve(JsonObject o) {
        for (String k : o.keySet()) {
            JsonElement v = o.get(k);
            if (v.isJsonObject()) resolve(v.getAsJsonObject());
            else if (v.isJsonPrimitive() && v.getAsString().startsWith("@")) o.addProperty(k, time(v.getAsString()));
        }
        return o;
    }

    long time(String rel) {
        long day = 0, ms = 0;
        Matcher m = REL.matcher(rel);
        while (m.find()) {
            long n = Long.parseLong(m.group(1));
            if (m.group(2).equals("d")) day = n; else ms += n * (m.group(2).equals("h") ? 3600_000 : 60_000);
        }
        long midnight = dayStart(now) + day * 86400_000L;
        return day == 0 ? midnight + ms * (now - midnight) / 86400_000L : midnight + ms;
    }

    static long dayStart(long t) {
        return LocalDate.ofInstant(java.time.Instant.ofEpochMilli(t), ZoneId.systemDefault()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Whose colour a record's image has: its person's, else its own id. */
    static int colourKey(JsonObject r) {
        return r.has("personId") ? r.get("personId").getAsInt() : r.get("id").getAsInt();
    }

    List<JsonObject> table(String t) {
        return tables.computeIfAbsent(t, k -> new ArrayList<>());
    }

    JsonObject byField(String t, String field, JsonElement v) {
        for (JsonObject r : table(t)) if (eq(r.get(field), v)) return r;
        return null;
    }

    JsonObject byId(String t, int id) {
        return byField(t, "id", new JsonPrimitive(id));
    }

    JsonObject add(String t, JsonObject r) {
        int id = table(t).stream().mapToInt(o -> o.get("id").getAsInt()).max().orElse(0) + 1;
        r.addProperty("id", id);
        table(t).add(r);
        return r;
    }

    /** Copies the fields of a change into a record; a "properties" object is merged, not replaced. */
    static void merge(JsonObject r, JsonObject change) {
        for (String k : change.keySet()) {
            JsonElement v = change.get(k);
            if (k.equals("properties") && v.isJsonObject() && r.has(k) && r.get(k).isJsonObject()) merge(r.getAsJsonObject(k), v.getAsJsonObject());
            else r.add(k, v);
        }
    }

    /** The QueryParms body applied to rows; returns the page, the count of all matches in {@code count[0]}. */
    static List<JsonObject> query(List<JsonObject> rows, JsonObject p, int[] count) {
        List<JsonObject> out = rows.stream().filter(r -> matches(r, p)).collect(Collectors.toList());
        JsonObject order = p.has("orderCondition") ? p.getAsJsonObject("orderCondition") : null;
        if (order != null) {
            String f = order.get("field").getAsString();
            Comparator<JsonObject> c = (a, b) -> compare(a.get(f), b.get(f));
            out.sort(order.has("order") && order.get("order").getAsInt() < 0 ? c.reversed() : c);
        }
        count[0] = out.size();
        int offset = p.has("offset") ? p.get("offset").getAsInt() : 0, limit = p.has("limit") ? p.get("limit").getAsInt() : 0;
        return out.subList(Math.min(offset, out.size()), limit == 0 ? out.size() : Math.min(out.size(), offset + limit));
    }

    private static boolean matches(JsonObject r, JsonObject p) {
        for (JsonObject c : list(p, "equalConditions"))
            if (eq(r.get(f(c)), c.get("value")) == not(c)) return false;
        for (JsonObject c : list(p, "inConditions")) {
            boolean in = false;
            for (JsonElement v : c.getAsJsonArray("inValues")) in |= eq(r.get(f(c)), v);
            if (in == not(c)) return false;
        }
        for (JsonObject c : list(p, "likeConditions")) {
            String regex = "(?is)" + Pattern.quote(c.get("like").getAsString()).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
            JsonElement v = r.get(f(c));
            if ((v != null && !v.isJsonNull() && v.getAsString().matches(regex)) == not(c)) return false;
        }
        for (JsonObject c : list(p, "compareConditions")) {
            JsonElement v = r.get(f(c));
            if (v == null || v.isJsonNull()) return false;
            if (c.has("greaterThanValue")) {
                int k = compare(v, c.get("greaterThanValue"));
                if (k < 0 || k == 0 && flag(c, "greaterOrEqual") == 0) return false;
            }
            if (c.has("lessThanValue")) {
                int k = compare(v, c.get("lessThanValue"));
                if (k > 0 || k == 0 && flag(c, "lessOrEqual") == 0) return false;
            }
        }
        return true;
    }

    private static List<JsonObject> list(JsonObject p, String name) {
        List<JsonObject> l = new ArrayList<>();
        if (p.has(name)) for (JsonElement e : p.getAsJsonArray(name)) l.add(e.getAsJsonObject());
        return l;
    }

    private static String f(JsonObject c) {
        return c.get("field").getAsString();
    }

    private static boolean not(JsonObject c) {
        return c.has("not") && c.get("not").getAsBoolean();
    }

    private static int flag(JsonObject c, String name) {
        JsonElement e = c.get(name);
        return e == null || e.isJsonNull() ? 1 : e.getAsJsonPrimitive().isBoolean() ? (e.getAsBoolean() ? 1 : 0) : e.getAsInt();
    }

    static boolean eq(JsonElement a, JsonElement b) {
        if (a == null || b == null || a.isJsonNull() || b.isJsonNull()) return (a == null || a.isJsonNull()) && (b == null || b.isJsonNull());
        return a.isJsonPrimitive() && b.isJsonPrimitive() ? compare(a, b) == 0 : a.equals(b);
    }

    static int compare(JsonElement a, JsonElement b) {
        if (a == null || a.isJsonNull()) return b == null || b.isJsonNull() ? 0 : -1;
        if (b == null || b.isJsonNull()) return 1;
        try {
            return Double.compare(Double.parseDouble(a.getAsString()), Double.parseDouble(b.getAsString()));
        } catch (NumberFormatException e) {
            return a.getAsString().compareTo(b.getAsString());
        }
    }

    /** Copies of rows with the fields named by the seed's joins for this table filled from the joined rows. */
    JsonObject joined(String t, JsonObject r) {
        JsonObject o = r.deepCopy();
        JsonArray joins = seed.getAsJsonObject("joins").getAsJsonArray(t);
        if (joins == null) return o;
        for (JsonElement je : joins) {
            JsonObject j = je.getAsJsonObject();
            JsonObject other = r.has(j.get("on").getAsString()) ? byField(j.get("from").getAsString(),
                    j.has("key") ? j.get("key").getAsString() : "id", r.get(j.get("on").getAsString())) : null;
            if (other == null) continue;
            JsonObject copy = j.getAsJsonObject("copy");
            for (String k : copy.keySet()) if (other.has(copy.get(k).getAsString())) o.add(k, other.get(copy.get(k).getAsString()).deepCopy());
        }
        return o;
    }
}
