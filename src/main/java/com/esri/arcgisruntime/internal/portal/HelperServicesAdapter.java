/*
 * Converts between a helper-services JSON object and HelperServices in both directions. To
 * deserialize, it matches each top-level key against a fixed set of names. Single-service keys go
 * through the Gson context into SimpleHelperService values, and the elevation-layer and geocode
 * arrays fill two lists. Every other key is kept as a raw element, then handed with
 * UNSUPPORTED_PROPERTY_NAMES and two new maps to PortalJsonUtil.filterProperties. All results go
 * positionally into the HelperServices constructor. To serialize, an adapter-private Gson builds a
 * tree, and PortalJsonUtil.addProperties is then called with the source object and that tree.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.ElevationServiceInfo;
import com.esri.arcgisruntime.portal.GeocodeServiceInfo;
import com.esri.arcgisruntime.portal.HelperServices;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A JSON serializer that converts {@link HelperServices} to JSON.
 */
public final class HelperServicesAdapter implements JsonSerializer, JsonDeserializer {

    /**
     * The array holds no names, so filterProperties gets an empty name list for this type.
     */
    private static final String[] UNSUPPORTED_PROPERTY_NAMES = new String[] { 
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public HelperServices deserialize(JsonElement jsonElement, Type type,
                                      JsonDeserializationContext jsonDeserializationContext) {

        // Each service slot stays null when its key is absent, and also when the JSON value is
        // null, because the context returns null for JsonNull; HelperServices receives that null
        // unchanged.
        HelperServices.SimpleHelperService analysis = null;
        HelperServices.SimpleHelperService closestFacility = null;
        HelperServices.SimpleHelperService elevation = null;
        HelperServices.SimpleHelperService elevationSync = null;
        HelperServices.SimpleHelperService geoenrichment = null;
        HelperServices.SimpleHelperService geometry = null;
        HelperServices.SimpleHelperService hydrology = null;
        HelperServices.SimpleHelperService locationTracking = null;
        HelperServices.SimpleHelperService printTask = null;
        HelperServices.SimpleHelperService route = null;
        HelperServices.SimpleHelperService serviceArea = null;
        HelperServices.SimpleHelperService traffic = null;
        HelperServices.SimpleHelperService syncVRP = null;
        HelperServices.SimpleHelperService asyncVRP = null;
        HelperServices.SimpleHelperService asyncLocationAllocation = null;
        HelperServices.SimpleHelperService asyncODCostMatrix = null;
        HelperServices.SimpleHelperService asyncClosestFacility = null;
        HelperServices.SimpleHelperService asyncServiceArea = null;
        HelperServices.SimpleHelperService asyncRoute = null;

        // getAsJsonObject throws IllegalStateException when the element is an array or a
        // primitive, so the input must be a JSON object.
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        Set<java.util.Map.Entry<String, JsonElement>> jsonEntrySet = jsonObject.entrySet();
        // Holds keys that no branch below recognises, with their raw JsonElement values; the full
        // entry count is used as an upper bound for its size.
        Map<String, JsonElement> jsonPropertyTable = new Hashtable<>(jsonEntrySet.size());
        // Both lists start empty and are passed even when their keys never appear, so
        // HelperServices always gets non-null lists here.
        List<ElevationServiceInfo> elevationLayers = new ArrayList<>();
        List<GeocodeServiceInfo> geocodeServices = new ArrayList<>();

        // A single pass over the entries; a JsonObject holds each key once, so each slot is
        // assigned at most once and input key order does not change the result.
        for (Map.Entry<String, JsonElement> entry : jsonEntrySet) {
            String key = entry.getKey();
            // Matching uses exact, case-sensitive String.equals, so a key such as "Analysis" falls
            // through to the else branch as an unknown property. Each service branch delegates to
            // the context, so the deserializer the calling Gson has for SimpleHelperService
            // decides the value.
            if (key.equals("analysis")) {
                JsonElement value = entry.getValue();
                analysis = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("asyncClosestFacility")) {
                JsonElement value = entry.getValue();
                asyncClosestFacility = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("asyncLocationAllocation")) {
                JsonElement value = entry.getValue();
                asyncLocationAllocation = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("asyncODCostMatrix")) {
                JsonElement value = entry.getValue();
                asyncODCostMatrix = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("asyncRoute")) {
                JsonElement value = entry.getValue();
                asyncRoute = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("asyncServiceArea")) {
                JsonElement value = entry.getValue();
                asyncServiceArea = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("asyncVRP")) {
                JsonElement value = entry.getValue();
                asyncVRP = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("closestFacility")) {
                JsonElement value = entry.getValue();
                closestFacility = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("elevation")) {
                JsonElement value = entry.getValue();
                elevation = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("elevationSync")) {
                JsonElement value = entry.getValue();
                elevationSync = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("geoenrichment")) {
                JsonElement value = entry.getValue();
                geoenrichment = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("geometry")) {
                JsonElement value = entry.getValue();
                geometry = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("hydrology")) {
                JsonElement value = entry.getValue();
                hydrology = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("locationTracking")) {
                JsonElement value = entry.getValue();
                locationTracking = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("printTask")) {
                JsonElement value = entry.getValue();
                printTask = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("route")) {
                JsonElement value = entry.getValue();
                route = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("serviceArea")) {
                JsonElement value = entry.getValue();
                serviceArea = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("syncVRP")) {
                JsonElement value = entry.getValue();
                syncVRP = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("traffic")) {
                JsonElement value = entry.getValue();
                traffic = jsonDeserializationContext.deserialize(value,
                        HelperServices.SimpleHelperService.class);
            }
            else if (key.equals("defaultElevationLayers")) {
                JsonElement value = entry.getValue();
                // The value must be a JSON array; its elements are appended to the pre-created
                // list. A JSON null here gives a null array, and Arrays.asList then throws
                // NullPointerException.
                ElevationServiceInfo[] serviceInfos = jsonDeserializationContext.deserialize(value, ElevationServiceInfo[].class);
                elevationLayers.addAll(Arrays.asList(serviceInfos));
            }
            else if (key.equals("geocode")) {
                JsonElement value = entry.getValue();
                // Same pattern as the elevation layers: for example, a geocode array with three
                // entries leaves geocodeServices with three GeocodeServiceInfo items.
                GeocodeServiceInfo[] serviceInfos = jsonDeserializationContext.deserialize(value, GeocodeServiceInfo[].class);
                geocodeServices.addAll(Arrays.asList(serviceInfos));
            }
            else {
                // Unrecognised keys keep their unparsed JsonElement so the filtering step can sort
                // them.
                jsonPropertyTable.put(key, entry.getValue());
            }
        }

        // Filter out some properties we know about that we don't support yet.
        Map<String, Object> properties = new HashMap<>(jsonPropertyTable.size());
        // Both maps start empty and are sized to the leftover count. They are passed to
        // filterProperties and then, as that call leaves them, to the constructor.
        Map<String, Object> unsupportedProperties = new HashMap<>(jsonPropertyTable.size());
        PortalJsonUtil.filterProperties(UNSUPPORTED_PROPERTY_NAMES, jsonPropertyTable,
                properties, unsupportedProperties);

        // Arguments are positional and follow the constructor's order, not the declaration order
        // of the locals above. Every service argument has the same SimpleHelperService type, so a
        // reordering would still compile while silently swapping services.
        return new HelperServices(analysis, asyncClosestFacility, asyncLocationAllocation,
                asyncODCostMatrix, asyncRoute, asyncServiceArea, asyncVRP, closestFacility,
                elevation, elevationSync, geoenrichment, geometry, hydrology, locationTracking,
                printTask, route, serviceArea, syncVRP, traffic, elevationLayers, geocodeServices,
               properties, unsupportedProperties);
    }

    /**
     * Used only for serialization; it registers no type adapters. toJsonTree therefore reflects
     * over HelperServices fields and never calls back into this adapter.
     */
    private final Gson mGson;

    /**
     * Constructs a new HelperServicesAdapter instance.
     */
    public HelperServicesAdapter() {
        // The only customisation is the field naming strategy from TypeAdapters.Factory, which
        // Gson consults for the JSON key written for each field.
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingStrategy(new com.esri.arcgisruntime.internal.util.TypeAdapters.Factory());
        mGson = builder.create();
    }

    /**
     * Serializes a HelperServices object to JSON.
     *
     * @param src        the object to be serialized in JSON
     * @param type       the type of the source object
     * @param jsonSerializationContext   the context for serialization (not used)
     */
    public JsonElement serializeServices(HelperServices src, Type type, JsonSerializationContext jsonSerializationContext) {
        // The cast assumes an object result. A null src makes toJsonTree return JsonNull, and the
        // cast then throws ClassCastException; the context parameter is not consulted.
        JsonObject jsonObject = (JsonObject)mGson.toJsonTree(src);

        // Runs after the reflective tree is complete, so anything addProperties writes into
        // jsonObject lands on top of the reflected fields.
        PortalJsonUtil.addProperties(src, jsonObject);

        return jsonObject;
    }


    /**
     * Gson entry point; the cast means the adapter only works for HelperServices values, and other
     * types throw ClassCastException.
     */
    @Override
    public JsonElement serialize(Object o, Type type,
                                 JsonSerializationContext jsonSerializationContext) {
        return serializeServices((HelperServices) o, type, jsonSerializationContext);
    }
}
