// Stand-in for the app's backend (see ApiServer): its store. In memory, named tables of JSON records,
// each table with its own id field and generated ids; it starts from the backend's own records in
// stubs/server/seed.json, then with -Dhepai.server.data=FILE from the records in FILE (which add to the seed's
// and replace those of the same id), and writes every table back to FILE after each request that changed one.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's data: tables by name (e.g. "users"), each a list of JSON objects keyed by the table's id field
 * (e.g. "user_id"). Keys starting with "_" (e.g. "_passwd") are kept but never sent to the app (see Reply).
 * The data file is one JSON object: {"users": [{...}, ...], "meetings": [...], ...}; a table's next id is one
 * more than the largest number among its ids. The server runs every handler under this object's lock.
 */
public class Store {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /** Generated ids start above this, so they look like the app's own numbers. */
    private static final long FIRST_ID = 100000;
    /** The backend's own records (categories, shops, movies, ...), in the data file's shape. */
    private static final File SEED = new File("stubs/server/seed.json");

    private final File file;
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final JsonObject loaded;
    private final JsonObject seed;
    private String written = "";

    public Store(File file) throws IOException {
        this.file = file;
        seed = read(SEED);
        loaded = read(file);
        written = GSON.toJson(loaded);
    }

    private static JsonObject read(File file) throws IOException {
        JsonObject data = new JsonObject();
        if (file != null && file.length() > 0) {
            Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                data = JsonParser.parseReader(in).getAsJsonObject();
            } finally {
                in.close();
            }
        }
        return data;
    }

    /** The table of that name, made on first use; the seed's and the data file's records for it are loaded then. */
    public synchronized Table table(String name, String idField) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(idField);
            for (JsonObject source : new JsonObject[]{seed, loaded}) {
                if (source.has(name)) {
                    for (JsonElement record : source.getAsJsonArray(name)) {
                        table.put(record.getAsJsonObject());
                    }
                }
            }
            tables.put(name, table);
        }
        return table;
    }

    /** Writes all tables to the data file if any record differs from what was last written. */
    synchronized void saveIfChanged() throws IOException {
        if (file == null) {
            return;
        }
        JsonObject data = loaded.deepCopy();
        for (Map.Entry<String, Table> entry : tables.entrySet()) {
            data.add(entry.getKey(), GSON.toJsonTree(entry.getValue().all()));
        }
        String json = GSON.toJson(data);
        if (json.equals(written)) {
            return;
        }
        File tmp = new File(file.getPath() + ".tmp");
        Writer out = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8");
        try {
            out.write(json);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        }
        written = json;
    }

    /** One table: records in insertion order, keyed by their id field's value. */
    public static class Table {
        private final String idField;
        private final Map<String, JsonObject> records = new LinkedHashMap<>();
        private long lastId = FIRST_ID;

        Table(String idField) {
            this.idField = idField;
        }

        public String idField() {
            return idField;
        }

        private void put(JsonObject record) {
            String id = record.get(idField).getAsString();
            records.put(id, record);
            try {
                lastId = Math.max(lastId, Long.parseLong(id));
            } catch (NumberFormatException e) {
                // a non-numeric id given in the data file takes no part in numbering
            }
        }

        /** Stores the record under a new id (set in its id field unless it has one) and returns it. */
        public synchronized JsonObject insert(JsonObject record) {
            if (!record.has(idField)) {
                record.addProperty(idField, String.valueOf(++lastId));
            }
            put(record);
            return record;
        }

        /** The record with that id, or null. The record itself: changes to it are changes to the store. */
        public synchronized JsonObject get(String id) {
            return id == null ? null : records.get(id);
        }

        /** The first record whose field has that value (compared as text), or null. */
        public synchronized JsonObject find(String field, String value) {
            for (JsonObject record : records.values()) {
                if (value != null && record.has(field) && !record.get(field).isJsonNull()
                        && value.equals(record.get(field).getAsString())) {
                    return record;
                }
            }
            return null;
        }

        /** All records whose field has that value. */
        public synchronized List<JsonObject> findAll(String field, String value) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject record : records.values()) {
                if (value != null && record.has(field) && !record.get(field).isJsonNull()
                        && value.equals(record.get(field).getAsString())) {
                    found.add(record);
                }
            }
            return found;
        }

        /** All records, oldest first (a copy of the list; the records are the stored ones). */
        public synchronized List<JsonObject> all() {
            return new ArrayList<>(records.values());
        }

        /** Removes the record with that id; returns it, or null when there was none. */
        public synchronized JsonObject remove(String id) {
            return id == null ? null : records.remove(id);
        }
    }
}
