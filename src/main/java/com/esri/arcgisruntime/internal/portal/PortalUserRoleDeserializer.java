/*
 * Maps a quoted JSON string to a PortalUser.Role constant by an exact, case-sensitive match of the
 * unquoted text against each constant's toString(). Empty strings, values of two characters or
 * fewer, and unmatched text all fall through to UNKNOWN.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalUser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class PortalUserRoleDeserializer implements JsonDeserializer<PortalUser.Role> {

  @Override
  public PortalUser.Role deserialize(JsonElement jsonElement,
                                     Type type,
                                     JsonDeserializationContext jsonDeserializationContext) {
    String roleString = jsonElement.toString();

    // the value is quoted, so strip the quotes when there is something between them
    if (roleString.length() > 2) {
      roleString = roleString.substring(1, roleString.length() - 1);
      for (PortalUser.Role role : PortalUser.Role.values()) {
        if (role.toString().equals(roleString)) {
          return role;
        }
      }
    }
    return PortalUser.Role.UNKNOWN;
  }
}
