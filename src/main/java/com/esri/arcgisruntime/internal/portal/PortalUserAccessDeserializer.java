/*
 * Maps a quoted JSON string to a PortalUser.Access constant by an exact, case-sensitive match of
 * the text between the quotes against each constant's toString(). Empty strings, values of two
 * characters or fewer, and unmatched text all give UNKNOWN, never null.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalUser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class PortalUserAccessDeserializer implements JsonDeserializer<PortalUser.Access> {

  @Override
  public PortalUser.Access deserialize(JsonElement jsonElement,
                                       Type type,
                                       JsonDeserializationContext jsonDeserializationContext) {
    String accessString = jsonElement.toString();

    // the value is quoted, so strip the quotes when there is something between them
    if (accessString.length() > 2) {
      accessString = accessString.substring(1, accessString.length()-1);
      for (PortalUser.Access access : PortalUser.Access.values()) {
        if (access.toString().equals(accessString)) {
          return access;
        }
      }
    }
    return PortalUser.Access.UNKNOWN;
  }
}
