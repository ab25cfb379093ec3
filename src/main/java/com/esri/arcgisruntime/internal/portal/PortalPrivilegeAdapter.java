/*
 * Converts between a PortalPrivilege and its colon-separated string, read as realm, role, type and
 * an optional subtype. Reading resolves each part against its enum's toString() text and keeps the
 * raw type and subtype text. Writing rebuilds the string and uses that raw text where the enum is
 * UNKNOWN, so an unrecognised type or subtype survives a round trip.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalPrivilege;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * JSON adapter for PortalPrivileges in order to serialize and deserialize using the privilege string from the portal
 * REST API.
 */
public final class PortalPrivilegeAdapter implements JsonDeserializer<PortalPrivilege>, JsonSerializer<PortalPrivilege> {

  @Override
  public final PortalPrivilege deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) {
    PortalPrivilege.Realm realm = PortalPrivilege.Realm.UNKNOWN;
    PortalPrivilege.Role role = PortalPrivilege.Role.UNKNOWN;
    PortalPrivilege.Type privilegeType = PortalPrivilege.Type.UNKNOWN;
    PortalPrivilege.Subtype subtype = PortalPrivilege.Subtype.NONE;
    String subtypeName = subtype.toString();

    String privilegeStr = jsonElement.toString();
    // strip the surrounding quotes
    privilegeStr = privilegeStr.substring(1, privilegeStr.length() - 1);
    // The limit of 4 keeps any further colons inside the last part, so "a:b:c:d:e" gives the
    // subtype text "d:e".
    String[] parts = privilegeStr.split(":", 4);

    // Any other count leaves realm, role and type UNKNOWN and subtype NONE.
    if (parts.length == 3 || parts.length == 4) {

      PortalPrivilege.Realm[] realms = PortalPrivilege.Realm.values();
      for (PortalPrivilege.Realm r : realms) {
        if (r.toString().equals((parts[0]))) {
          realm = r;
          break;
        }
      }

      PortalPrivilege.Role[] roles = PortalPrivilege.Role.values();
      for (PortalPrivilege.Role r : roles) {
        if (r.toString().equals((parts[1]))) {
          role = r;
          break;
        }
      }

      PortalPrivilege.Type[] privTypes = PortalPrivilege.Type.values();
      for (PortalPrivilege.Type pt : privTypes) {
        if (pt.toString().equals((parts[2]))) {
          privilegeType = pt;
          break;
        }
      }

      // Only a fourth part switches the subtype default from NONE to UNKNOWN. A three-part string
      // therefore means no subtype, while an unmatched fourth part is kept as raw text.
      if (parts.length == 4) {
        subtype = PortalPrivilege.Subtype.UNKNOWN;
        subtypeName = parts[3];
        PortalPrivilege.Subtype[] subTypes = PortalPrivilege.Subtype.values();
        for (PortalPrivilege.Subtype st : subTypes) {
          if (st.toString().equals(subtypeName)) {
            subtype = st;
            break;
          }
        }
      }
    }

    // parts[2] is read whatever the count, so the input needs at least three parts. It is passed
    // as the type name so an unmatched type can be written back unchanged.
    return new PortalPrivilege(realm, role, privilegeType, parts[2], subtype, subtypeName);
  }

  @Override
  public JsonElement serialize(PortalPrivilege portalPrivilege, Type type,
      JsonSerializationContext jsonSerializationContext) {
    StringBuilder builder = new StringBuilder(portalPrivilege.getRealm().toString());
    builder.append(':');
    builder.append(portalPrivilege.getRole());
    builder.append(':');
    // Realm and role carry no stored raw text, so an unmatched one is written as its UNKNOWN
    // constant's text. Only the type and the subtype fall back to the names kept when reading.
    if (portalPrivilege.getType() == PortalPrivilege.Type.UNKNOWN) {
      builder.append(portalPrivilege.getTypeName());
    } else {
      builder.append(portalPrivilege.getType());
    }
    // NONE writes no fourth part, matching a three-part input, while UNKNOWN writes the stored
    // subtype name.
    if (portalPrivilege.getSubtype() == PortalPrivilege.Subtype.UNKNOWN) {
      builder.append(':');
      builder.append(portalPrivilege.getSubtypeName());
    } else if (portalPrivilege.getSubtype() != PortalPrivilege.Subtype.NONE) {
      builder.append(':');
      builder.append(portalPrivilege.getSubtype());
    }
    return new JsonPrimitive(builder.toString());
  }
}
