/*
 * Converts between a portal group JSON object and PortalGroup. deserialize walks the entries once.
 * Known text keys are read through PortalJsonUtil.readString, and booleans and timestamps come
 * straight from the primitives. Tags and the three enum fields go through the Gson context, and
 * every other key is kept raw. The leftovers go with UNSUPPORTED_PROPERTY_NAMES to
 * PortalJsonUtil.filterProperties, and all values are passed to populateProperties on the
 * constructor's group or on a new one. serialize builds a tree with an adapter-private Gson and
 * then calls PortalJsonUtil.addProperties.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalGroup.Access;
import com.esri.arcgisruntime.portal.PortalGroup.SortField;
import com.esri.arcgisruntime.portal.PortalGroup.SortOrder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A JSON serializer that converts {@link PortalGroup} to JSON.
 */
public final class PortalGroupAdapter implements JsonSerializer, JsonDeserializer {

    /**
     * When non-null, every deserialize call on this adapter populates and returns this same
     * instance, mutating the caller's group; when null, each call creates a new PortalGroup.
     */
    private final PortalGroup mPortalGroup;

    /**
     * Property names that are not yet supported. These are used to filter out such properties.
     */
    private static final String[] UNSUPPORTED_PROPERTY_NAMES = new String[] {
            "isFav",
            "userMembership"
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public PortalGroup deserialize(JsonElement jsonElement, Type type,
                                   JsonDeserializationContext jsonDeserializationContext) {

        String id = null;
        String title = null;
        String owner = null;
        String description = null;
        String phone = null;
        String snippet = null;
        String thumbnail = null;
        Access access = null;
        SortField sortField = null;
        SortOrder sortOrder = null;

        // An absent tags key leaves this empty list rather than null.
        List<String> tags = new ArrayList<>();

        // Long.MIN_VALUE is what populateProperties receives for a missing timestamp, which keeps
        // it apart from real values such as 0.
        long created = Long.MIN_VALUE;
        long modified = Long.MIN_VALUE;

        boolean isInvitationOnly = false;
        boolean isViewOnly = false;

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        Set<java.util.Map.Entry<String, JsonElement>> jsonEntrySet = jsonObject.entrySet();
        Map<String, JsonElement> jsonPropertyTable = new Hashtable<>(jsonEntrySet.size());

        for (Map.Entry<String, JsonElement> entry : jsonEntrySet) {
            if (entry.getKey().equals("id")) {
                id = PortalJsonUtil.readString(entry);
            }
            else if (entry.getKey().equals("title")) {
                title = PortalJsonUtil.readString(entry);
            }
            else if (entry.getKey().equals("isInvitationOnly")) {
                // Gson's getAsBoolean also parses string primitives, so the JSON string "true"
                // yields true.
                isInvitationOnly = entry.getValue().getAsBoolean();
            }
            else if (entry.getKey().equals("owner")) {
                owner = PortalJsonUtil.readString(entry);
            }
            else if (entry.getKey().equals("description")) {
                description = PortalJsonUtil.readString(entry);
            }
            else if (entry.getKey().equals("snippet")) {
                snippet = PortalJsonUtil.readString(entry);
            }
            else if (entry.getKey().equals("tags")) {
                JsonElement value = entry.getValue();
                // Deserialized as a raw List, so Gson picks the element types itself; JSON strings
                // become String entries.
                tags = jsonDeserializationContext.deserialize(value,
                        List.class);
            }
            else if (entry.getKey().equals("phone")) {
                phone = PortalJsonUtil.readString(entry);
            }
            else if (entry.getKey().equals("thumbnail")) {
                thumbnail = PortalJsonUtil.readString(entry);
            }
            else if (entry.getKey().equals("created")) {
                // A numeric value such as 1500000000000 passes through unchanged. A non-numeric
                // string throws NumberFormatException.
                created = entry.getValue().getAsLong();
            }
            else if (entry.getKey().equals("modified")) {
                modified = entry.getValue().getAsLong();
            }
            else if (entry.getKey().equals("access")) {
                JsonElement value = entry.getValue();
                // Enum values go through the context, so the deserializer the calling Gson
                // registered for Access decides the result; SortField and SortOrder below work the
                // same way.
                access = jsonDeserializationContext.deserialize(value,
                        Access.class);
            }
            else if (entry.getKey().equals("sortField")) {
                JsonElement value = entry.getValue();
                sortField = jsonDeserializationContext.deserialize(value,
                        SortField.class);
            }
            else if (entry.getKey().equals("sortOrder")) {
                JsonElement value = entry.getValue();
                sortOrder = jsonDeserializationContext.deserialize(value,
                        SortOrder.class);
            }    
            else if (entry.getKey().equals("isViewOnly")) {
                isViewOnly = entry.getValue().getAsBoolean();
            }
            else {
                // Every other key is stored raw for the filter step, including isFav and
                // userMembership, which no branch above matches.
                jsonPropertyTable.put(entry.getKey(), entry.getValue());
            }
        }

        // Filter out some properties we know about that we don't support yet.
        Map<String, Object> properties = new HashMap<>(jsonPropertyTable.size());
        Map<String, Object> unsupportedProperties = new HashMap<>(jsonPropertyTable.size());
        PortalJsonUtil.filterProperties(UNSUPPORTED_PROPERTY_NAMES, jsonPropertyTable,
                properties, unsupportedProperties);

        PortalGroup portalGroup = mPortalGroup == null ? new PortalGroup() : mPortalGroup;

        // Positional call whose order must match populateProperties. Several neighbouring
        // arguments share the String type, so a swap would still compile.
        portalGroup.populateProperties(id, title, owner, description, phone, snippet, thumbnail, sortField,
                sortOrder, tags, created, modified, access, isInvitationOnly, isViewOnly, properties,
                unsupportedProperties);

        return portalGroup;
    }


    /**
     * Registers no type adapters, so serialization reflects over PortalGroup fields and does not
     * call back into this adapter.
     */
    private final Gson mGson;

    /**
     * Constructs a new PortalGroupAdapter instance.
     */
    public PortalGroupAdapter(PortalGroup portalGroup) {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingStrategy(new com.esri.arcgisruntime.internal.util.TypeAdapters.Factory());
        mGson = builder.create();

        mPortalGroup = portalGroup;
    }

    /**
     * Serializes a PortalGroup object to JSON.
     *
     * @param src        the object to be serialized in JSON
     * @param type       the type of the source object
     * @param jsonSerializationContext   the context for serialization (not used)
     */
    public JsonElement serializeGroup(PortalGroup src, Type type, JsonSerializationContext jsonSerializationContext) {
        // A null src serializes to JsonNull, and the cast then throws ClassCastException; the
        // context parameter is not consulted.
        JsonObject jsonObject = (JsonObject)mGson.toJsonTree(src);

        PortalJsonUtil.addProperties(src, jsonObject);

        return jsonObject;
    }


    @Override
    public JsonElement serialize(Object o, Type type,
                                 JsonSerializationContext jsonSerializationContext) {
        return serializeGroup((PortalGroup) o, type, jsonSerializationContext);
    }
}
