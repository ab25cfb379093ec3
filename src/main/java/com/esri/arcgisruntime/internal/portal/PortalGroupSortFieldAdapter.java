/*
 * Maps a JSON string to a PortalGroup.SortField constant by exact, case-sensitive comparison with
 * each constant's toString.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalGroup;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * A JSON deserializer that converts String to {@link PortalGroup.SortField}.
 */
public final class PortalGroupSortFieldAdapter implements JsonDeserializer {

  /**
   * {@inheritDoc}
   */
  @Override
  public PortalGroup.SortField deserialize(JsonElement jsonElement, Type type,
                                           JsonDeserializationContext jsonDeserializationContext) {

    String serviceSortFieldString = jsonElement.toString();

    // toString keeps the surrounding quotes, so "xy" arrives as four characters and is cut to xy.
    // An empty string arrives as exactly two quote characters and skips the loop.
    if (serviceSortFieldString.length() > 2) {
      serviceSortFieldString = serviceSortFieldString.substring(1, serviceSortFieldString.length() - 1);

      for (PortalGroup.SortField serviceSortField : PortalGroup.SortField.values()) {
        if (serviceSortField.toString().equals(serviceSortFieldString)) {
          return serviceSortField;
        }
      }
    }

    // Reached for empty strings and for any text matching no constant.
    return PortalGroup.SortField.UNKNOWN;
  }
}
