package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.UnitSystem;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * JSON adapter for UnitSystem in order to serialize and deserialize using the text string from the portal REST API.
 */
public final class UnitSystemAdapter implements JsonSerializer<UnitSystem>, JsonDeserializer<UnitSystem> {

  private static final String SERIALIZED_NAME_METRIC = "metric";
  /**
   * The wire name for IMPERIAL differs from the enum name. Reading matches both names
   * case-insensitively, while writing emits them in lowercase.
   */
  private static final String SERIALIZED_NAME_IMPERIAL = "english";

  @Override
  public UnitSystem deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) {

    String unitSystemStr = jsonElement.toString();

    // the value is quoted, so strip the quotes when there is something between them
    if (unitSystemStr.length() > 2) {
      unitSystemStr = unitSystemStr.substring(1, unitSystemStr.length() - 1);
      if (SERIALIZED_NAME_IMPERIAL.equalsIgnoreCase(unitSystemStr)) {
        return UnitSystem.IMPERIAL;
      } else if (SERIALIZED_NAME_METRIC.equalsIgnoreCase(unitSystemStr)) {
        return UnitSystem.METRIC;
      }
    }
    // Empty or unrecognized text yields null here, whereas the Access and Role deserializers fall
    // back to UNKNOWN.
    return null;
  }

  @Override
  public JsonElement serialize(UnitSystem unitSystem, Type type,
      JsonSerializationContext jsonSerializationContext) {
    String unitSystemStr = null;
    switch (unitSystem) {
      case IMPERIAL:
        unitSystemStr = SERIALIZED_NAME_IMPERIAL;
        break;
      case METRIC:
        unitSystemStr = SERIALIZED_NAME_METRIC;
    }
    return new JsonPrimitive(unitSystemStr);
  }
}
