/*
 * Maps a JSON string to a PortalGroup.Access constant by exact comparison with each constant's
 * toString, and returns UNKNOWN when nothing matches.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalGroup;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * A JSON deserializer that converts String to {@link PortalGroup.Access}.
 */
public final class PortalGroupAccessAdapter implements JsonDeserializer {

  /**
   * {@inheritDoc}
   */
  @Override
  public PortalGroup.Access deserialize(JsonElement jsonElement, Type type,
                                        JsonDeserializationContext jsonDeserializationContext) {

    String serviceAccessString = jsonElement.toString();

    // toString keeps the JSON quotes, so "abc" arrives as five characters and is stripped to abc.
    // Requiring a length above 2 skips the empty string, which arrives as two quote characters and
    // yields UNKNOWN.
    if (serviceAccessString.length() > 2) {
      serviceAccessString = serviceAccessString.substring(1, serviceAccessString.length() - 1);

      for (PortalGroup.Access serviceAccess : PortalGroup.Access.values()) {
        if (serviceAccess.toString().equals(serviceAccessString)) {
          return serviceAccess;
        }
      }
    }

    return PortalGroup.Access.UNKNOWN;
  }
}
