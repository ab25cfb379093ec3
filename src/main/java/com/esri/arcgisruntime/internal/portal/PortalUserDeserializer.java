package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.internal.util.GsonHelper;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalPrivilege;
import com.esri.arcgisruntime.portal.PortalUser;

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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Deserializer used to convert JSON data to a {@link PortalUser} object.
 *
 */
public final class PortalUserDeserializer implements JsonSerializer<PortalUser>, JsonDeserializer<PortalUser> {

  /**
   * Holds PortalUser property names that are reserved fields and should not be included in the unbound properties
   * map for the instance.
   */
  private final static String[] UNSUPPORTED_PROPERTY_NAMES = new String[]{
      "availableCredits",
      "assignedCredits",
      "firstName",
      "lastName",
      "preferredView",
      "idpUsername",
      "lastLogin",
      "mfaEnabled",
      "storageUsage",
      "storageQuota",
      "roleId",
      "disabled",
      "culture",
      "region",
      "provider"
  };

  /**
   * Used only by serialize. Its adapters write groups, privileges and the unit system in the same
   * string forms the adapters in this package read.
   */
  private final Gson mGson;
  /**
   * This target is optional. When it is set, every deserialize call fills and returns this same
   * instance rather than creating a new user.
   */
  private final PortalUser mPortalUser;

  public PortalUserDeserializer(final PortalUser portalUser) {
    GsonBuilder builder = new GsonBuilder();
    // set naming policy of the object from the given java field name strategy
    builder.setFieldNamingStrategy(new GsonHelper.NamingStrategy());
    builder.registerTypeAdapter(PortalGroup.class, new PortalGroupAdapter(null));
    builder.registerTypeAdapter(PortalPrivilege.class, new PortalPrivilegeAdapter());
    builder.registerTypeAdapter(UnitSystem.class, new UnitSystemAdapter());

    mGson = builder.create();
    mPortalUser = portalUser;
  }

  /**
   * Makes one pass over the top-level keys, as PortalInfoDeserializer does. The key "favGroupId"
   * fills favoriteGroupId and "units" fills unitSystem. The element must be a JSON object.
   */
  @Override
  public PortalUser deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) {
    // initialize some properties before
    String userName = null;
    String fullName = null;
    String description = null;
    String email = null;
    String favoriteGroupId = null;
    String orgId = null;
    String thumbnail = null;
    PortalUser.Access access = null;
    PortalUser.Role role = null;
    UnitSystem unitSystem = null;
    // Long.MIN_VALUE stands for a missing timestamp. Any value read from the JSON replaces it.
    long created = Long.MIN_VALUE;
    long modified = Long.MIN_VALUE;
    // These lists start empty so populateProperties always receives lists when their keys are
    // absent. A present "tags" key replaces this list object rather than adding to it.
    List<String> tags = new ArrayList<>();
    ArrayList<PortalGroup> groups = new ArrayList<>();
    ArrayList<PortalPrivilege> privileges = new ArrayList<>();

    Set<Map.Entry<String, JsonElement>> entries = jsonElement.getAsJsonObject().entrySet();

    // collects the properties that are not bound to a field
    Hashtable<String, JsonElement> unboundProperties = new Hashtable<>(entries.size());

    // iterate over the entries (key - value pairs)
    // since the properties for this class are static, we map each name/value pair
    // to the corresponding property
    for (Map.Entry<String, JsonElement> entry : entries) {

      // single value, string
      if (entry.getKey().equals("username")) {
        userName = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("fullName")) {
        fullName = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("description")) {
        description = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("email")) {
        email = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("favGroupId")) {
        favoriteGroupId = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("access")) {
        JsonElement element = entry.getValue();
        access = jsonDeserializationContext.deserialize(element, PortalUser.Access.class);
      } else if (entry.getKey().equals("orgId")) {
        orgId = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("role")) {
        JsonElement element = entry.getValue();
        role = jsonDeserializationContext.deserialize(element, PortalUser.Role.class);
      } else if (entry.getKey().equals("privileges")) {
        JsonElement element = entry.getValue();
        // Privileges are read through the caller's context, so the caller's Gson needs a
        // PortalPrivilege adapter to parse the colon form. The one on mGson is not used here.
        PortalPrivilege[] array = jsonDeserializationContext.deserialize(element, PortalPrivilege[].class);
        for (PortalPrivilege priv : array) {
          privileges.add(priv);
        }
      } else if (entry.getKey().equals("units")) {
        JsonElement element = entry.getValue();
        unitSystem = jsonDeserializationContext.deserialize(element, UnitSystem.class);
      } else if (entry.getKey().equals("tags")) {
        JsonElement jsonElement2 = entry.getValue();
        // With a raw List type, Gson picks element types itself. Strings stay String, but numbers
        // would arrive as Double despite the List<String> declaration.
        tags = jsonDeserializationContext.deserialize(jsonElement2, List.class);
      } else if (entry.getKey().equals("thumbnail")) {
        thumbnail = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("created")) {
        // read the timestamp directly as a long
        created = entry.getValue().getAsLong();
      } else if (entry.getKey().equals("modified")) {
        // read the timestamp directly as a long
        modified = entry.getValue().getAsLong();
      } else if (entry.getKey().equals("groups")) {
        JsonElement element = entry.getValue();
        PortalGroup[] array = jsonDeserializationContext.deserialize(element, PortalGroup[].class);
        for (PortalGroup group : array) {
          groups.add(group);
        }
      } else {
        // this is an extra property, add it to unbound properties
        unboundProperties.put(entry.getKey(), entry.getValue());
      }
    }

    // split the unbound properties into two maps
    HashMap<String, Object> unboundPropertiesMap = new HashMap<>(unboundProperties.size());
    HashMap<String, Object> extraPropertiesMap = new HashMap<>(unboundProperties.size());
    // move unsupported keys to convenient maps
    PortalJsonUtil.separateProperties(UNSUPPORTED_PROPERTY_NAMES, unboundProperties, unboundPropertiesMap,
        extraPropertiesMap);

    // create the new portal user object if there isn't one, otherwise populate that one
    PortalUser portalUser = mPortalUser != null ? mPortalUser : new PortalUser();
    // The argument order must match populateProperties exactly. The leading String parameters
    // would accept a swap without any compile error.
    portalUser.populateProperties(
        userName,
        fullName,
        description,
        email,
        favoriteGroupId,
        orgId,
        thumbnail,
        access,
        role,
        unitSystem,
        privileges,
        tags,
        created,
        modified,
        groups,
        unboundPropertiesMap,
        extraPropertiesMap);
    return portalUser;
  }

  /**
   * Uses mGson instead of the context so that this serializer is not re-entered for the same user.
   * addPortalUserProperties then adds its properties to the resulting tree.
   */
  @Override
  public JsonElement serialize(PortalUser t, Type type, JsonSerializationContext jsonSerializationContext) {
    // use the gson from this class to convert the PortalUser
    JsonObject element = (JsonObject) mGson.toJsonTree(t);
    PortalJsonUtil.addPortalUserProperties(t, element);
    return element;
  }
}
