/*
 * Maps a quoted JSON string to a PortalItem.Access constant by comparing the text between the
 * quotes with each constant's toString(), exactly and case-sensitively. An empty string, any value
 * of two characters or fewer, or text matching no constant yields UNKNOWN instead of null or an
 * exception.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalItem;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class PortalItemAccessDeserializer implements JsonDeserializer<PortalItem.Access> {

  @Override
  public PortalItem.Access deserialize(JsonElement jsonElement,
                                       Type type,
                                       JsonDeserializationContext jsonDeserializationContext) {
    String accessString = jsonElement.toString();

    // the value is quoted, so strip the quotes when there is something between them
    if (accessString.length() > 2) {
      accessString = accessString.substring(1, accessString.length() - 1);
      for (PortalItem.Access access : PortalItem.Access.values()) {
        if (access.toString().equals(accessString)) {
          return access;
        }
      }
    }
    return PortalItem.Access.UNKNOWN;
  }
}
