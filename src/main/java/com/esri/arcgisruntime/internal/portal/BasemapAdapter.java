/*
 * Turns a Gson JSON element into a Basemap. It writes the element back to JSON text and hands that
 * text to Basemap.fromJson.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.mapping.Basemap;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class BasemapAdapter implements JsonDeserializer {
    @Override
    public Basemap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return Basemap.fromJson(json.toString());
    }
}
