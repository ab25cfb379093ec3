/*
 * Turns a Gson JSON element into a Geometry. It writes the element back out as JSON text and
 * passes that text to Geometry.fromJson.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.geometry.Geometry;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class GeometryAdapter implements JsonDeserializer {
    @Override
    public Geometry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return Geometry.fromJson(json.toString());
    }
}
