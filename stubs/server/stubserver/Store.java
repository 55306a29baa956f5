/*
 * Part of the shop server replacement (see ShopServer): the in-memory state, seeded from a JSON
 * file whose top-level keys are tables (arrays of rows) and settings.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    public final JSONObject data;
    /** Each uploaded picture's bytes, by its path under ShopServer.PICTURES. */
    public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private int nextId = 1000;

    Store(JSONObject data) {
        this.data = data;
    }

    static Store load(Path file) throws IOException {
        return new Store(JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8),
                Feature.OrderedField));
    }

    /**
     * The table, created empty if absent; synchronized as the server's calls are (ShopServer holds
     * this store's lock), since tests read tables while a call may create one.
     */
    public synchronized JSONArray table(String name) {
        JSONArray t = data.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            data.put(name, t);
        }
        return t;
    }

    /**
     * A new row id, above every seeded one.
     */
    public String newId() {
        return String.valueOf(nextId++);
    }
}
