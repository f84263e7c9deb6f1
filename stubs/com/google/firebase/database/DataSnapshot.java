// Stand-in for the Firebase Realtime Database client: the JSON value read from one node.
// Children are the node's entries in order (array items without JSON nulls, or object values);
// getValue maps the value onto a class's fields with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private static final Gson GSON = new Gson();

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            for (JsonElement item : array) {
                if (item != null && !item.isJsonNull()) {
                    children.add(new DataSnapshot(item));
                }
            }
        } else if (value != null && value.isJsonObject()) {
            JsonObject object = value.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    children.add(new DataSnapshot(entry.getValue()));
                }
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        try {
            return GSON.fromJson(value, valueType);
        } catch (RuntimeException e) {
            throw new DatabaseException("Cannot map value onto " + valueType.getName(), e);
        }
    }
}
