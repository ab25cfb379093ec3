/*
 * Turns a portal's info JSON object into a PortalInfo and turns a PortalInfo back into JSON.
 * deserialize walks the object's top-level keys once and matches each against a fixed set of
 * names. A matched value is stored in a local that starts from a default, so an absent key keeps
 * that default, and nested values are decoded through the caller's deserialization context. Keys
 * that match no name are gathered and handed, with UNSUPPORTED_PROPERTY_NAMES, to
 * PortalJsonUtil.separateProperties, which fills two maps that reach the PortalInfo constructor
 * along with the raw JSON text. serialize uses the private Gson built in the constructor and then
 * passes the tree to PortalJsonUtil.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.util.GsonHelper;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.portal.HelperServices;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.portal.SubscriptionInfo;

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
import java.util.Map;
import java.util.Set;

/**
 * Deserializer used to convert JSON to a {@link PortalInfo} object.
 */
public final class PortalInfoDeserializer implements JsonSerializer<PortalInfo>, JsonDeserializer<PortalInfo> {

  /**
   * Holds PortalInfo property names that are reserved fields and should not be included in the unbound properties
   * map for the instance.
   */
  private final static String[] UNSUPPORTED_PROPERTY_NAMES = new String[]{
      "analysisLayersGroupQuery",
      "appInfo",
      "authorizedCrossOriginDomains",
      "availableCredits",
      "backgroundImage",
      "canListApps",
      "canListData",
      "canListPreProvisionedItems",
      "canProvisionDirectPurchase",
      "canSignInArcGIS",
      "canSignInIDP",
      "colorSetsGroupQuery",
      "creditAssignments",
      "defaultUserCreditAssignment",
      "galleryTemplatesGroupQuery",
      "helpBase",
      "httpPort",
      "httpsPort",
      "layerTemplatesGroupQuery",
      "livingAtlasGroupQuery",
      "maxTokenExpirationMinutes",
      "metadataEditable",
      "metadataFormats",
      "orgEmail",
      "orgPhone",
      "orgUrl",
      "portalHostname",
      "portalProperties",
      "region",
      "rotatorPanels",
      "supportsHostedServices",
      "templatesGroupQuery",
      "units",
      "updateUserProfileDisabled",
      "useStandardizedQuery",
      "mfaAdmins",
      "contacts",
      "mfaEnabled",
      "user"
  };

  /**
   * Used only by serialize. deserialize never touches it and relies on the context it is given, so
   * the adapters registered here have no effect on reading JSON.
   */
  private final Gson mGson;

  /**
   * Builds the serializing Gson once per instance. The naming strategy from GsonHelper decides
   * which JSON key each PortalInfo field is written under.
   */
  public PortalInfoDeserializer() {

    GsonBuilder builder = new GsonBuilder();
    // set naming policy of the object from the given java field name strategy
    builder.setFieldNamingStrategy(new GsonHelper.NamingStrategy());
    // registerTypeAdapter binds only the exact declared type, so these three adapters apply to
    // fields declared as Basemap, Geometry or PortalGroup and not to fields declared as a subclass
    // of them.
    builder.registerTypeAdapter(Basemap.class, new BasemapAdapter());
    builder.registerTypeAdapter(Geometry.class, new GeometryAdapter());
    builder.registerTypeAdapter(PortalGroup.class, new PortalGroupAdapter(null));

    // A Gson cannot take new adapters once created, so any adapter must be registered on the
    // builder before this line.
    mGson = builder.create();
  }

  /**
   * Requires a JSON object, since getAsJsonObject throws IllegalStateException for an array,
   * primitive or null. A flag, count or timestamp whose value is JSON null throws from
   * getAsBoolean, getAsInt or getAsLong, and getAsInt or getAsLong also throw on non-numeric text,
   * so no PortalInfo is built.
   */
  @Override
  public PortalInfo deserialize(
      JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {

    // initialize some properties before population from the json properties
    PortalInfo.Access access = null;
    boolean allSSL = false;
    String basemapGalleryGroupQuery = null;
    String bingKey = null;
    // Unlike the other flags, canSearchPublic, canSharePublic and commentsEnabled default to true.
    // An object without these keys therefore reads as allowing public search, public sharing and
    // comments.
    boolean canSearchPublic = true;
    boolean canShareBingPublic = false;
    boolean canSharePublic = true;
    boolean commentsEnabled = true;
    // Long.MIN_VALUE stays when the key is absent, so a missing timestamp cannot be confused with
    // 0, the epoch itself. modified uses the same marker.
    long created = Long.MIN_VALUE;
    String culture = null;
    String customBaseUrl = null;
    Basemap defaultBasemap = null;
    Geometry defaultExtent = null;
    String description = null;
    String devBasemapGalleryGroupQuery = null;
    // Starts empty rather than null, so PortalInfo receives a list even when featuredGroups is
    // absent from the JSON.
    ArrayList<PortalGroup> featuredGroups = new ArrayList<>();
    String featuredItemsGroupQuery = null;
    HelperServices helperServices = null;
    String homePageFeaturedContent = null;
    int homePageFeaturedContentCount = 0;
    String id = null;
    String ipCntryCode = null;
    boolean isPortal = false;
    boolean isReadOnly = false;
    String livingAtlasGroupQuery = null;
    long modified = Long.MIN_VALUE;
    String name = null;
    Portal.Mode portalMode = null;
    String portalName = null;
    String portalThumbnail = null;
    String readOnlyMessage = null;
    boolean showHomePageDescription = false;
    String stylesGroupQuery = null;
    SubscriptionInfo subscriptionInfo = null;
    boolean supportsOAuth = false;
    String symbolSetsGroupQuery = null;
    String thumbnail = null;
    String urlKey = null;
    Basemap defaultVectorBasemap = null;
    boolean useVectorBasemaps = false;
    String vectorBasemapGalleryGroupQuery = null;

    // JsonObject keys are unique, so each branch below runs at most once per call and no value is
    // overwritten by a later duplicate.
    Set<Map.Entry<String, JsonElement>> entries = jsonElement.getAsJsonObject().entrySet();

    // collects the properties that are not bound to a field
    Hashtable<String, JsonElement> unboundProperties = new Hashtable<>(entries.size());

    // iterate over the entries (key - value pairs)
    // since the properties for this class are static, we map each name/value pair
    // to the corresponding property
    for (Map.Entry<String, JsonElement> entry : entries) {

      if (entry.getKey().equals("access")) {
        JsonElement element = entry.getValue();
        access = jsonDeserializationContext.deserialize(element, PortalInfo.Access.class);
      } else if (entry.getKey().equals("allSSL")) {
        // On a JSON string, getAsBoolean uses Boolean.parseBoolean. "TRUE" or "true" gives true,
        // and any other text, such as "yes", gives false rather than an error.
        allSSL = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("basemapGalleryGroupQuery")) {
        // Each plain string field passes the whole entry to PortalJsonUtil.getString, so all of
        // them share that helper's handling of whatever value type arrives.
        basemapGalleryGroupQuery = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("bingKey")) {
        bingKey = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("canSearchPublic")) {
        canSearchPublic = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("canShareBingPublic")) {
        canShareBingPublic = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("canSharePublic")) {
        canSharePublic = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("commentsEnabled")) {
        commentsEnabled = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("created")) {
        // read the timestamp directly as a long
        created = entry.getValue().getAsLong();
      } else if (entry.getKey().equals("culture")) {
        culture = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("customBaseUrl")) {
        customBaseUrl = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("defaultBasemap")) {
        JsonElement element = entry.getValue();
        // This and defaultVectorBasemap are both decoded as Basemap through the context, so the
        // Basemap adapter of the caller's Gson shapes both.
        defaultBasemap = jsonDeserializationContext.deserialize(element, Basemap.class);
      } else if (entry.getKey().equals("defaultExtent")) {
        JsonElement element = entry.getValue();
        // Decoded as Geometry, so the adapter the caller's Gson has for that type decides which
        // geometry comes back.
        defaultExtent = jsonDeserializationContext.deserialize(element, Geometry.class);
      } else if (entry.getKey().equals("description")) {
        description = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("devBasemapGalleryGroupQuery")) {
        devBasemapGalleryGroupQuery = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("featuredGroups")) {
        JsonElement element = entry.getValue();
        // The array is decoded through the context and copied in order, so featuredGroups keeps
        // the JSON order, and an empty array leaves the list empty.
        PortalGroup[] groups = jsonDeserializationContext.deserialize(element, PortalGroup[].class);
        for (PortalGroup group : groups) {
          featuredGroups.add(group);
        }
      } else if (entry.getKey().equals("featuredItemsGroupQuery")) {
        featuredItemsGroupQuery = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("helperServices")) {
        JsonElement element = entry.getValue();
        helperServices = jsonDeserializationContext.deserialize(element, HelperServices.class);
      } else if (entry.getKey().equals("homePageFeaturedContent")) {
        homePageFeaturedContent = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("homePageFeaturedContentCount")) {
        // getAsInt truncates a JSON number with a fraction, so 4.7 becomes 4 rather than being
        // rejected.
        homePageFeaturedContentCount = entry.getValue().getAsInt();
      } else if (entry.getKey().equals("id")) {
        id = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("ipCntryCode")) {
        ipCntryCode = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("isPortal")) {
        isPortal = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("isReadOnly")) {
        isReadOnly = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("livingAtlasGroupQuery")) {
        livingAtlasGroupQuery = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("modified")) {
        // read the timestamp directly as a long
        modified = entry.getValue().getAsLong();
      } else if (entry.getKey().equals("name")) {
        name = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("portalMode")) {
        JsonElement element = entry.getValue();
        // How JSON text maps to a Portal.Mode is left to whatever the caller's Gson has registered
        // for that type.
        portalMode = jsonDeserializationContext.deserialize(element, Portal.Mode.class);
      } else if (entry.getKey().equals("portalName")) {
        portalName = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("portalThumbnail")) {
        portalThumbnail = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("readOnlyMessage")) {
        readOnlyMessage = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("showHomePageDescription")) {
        showHomePageDescription = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("stylesGroupQuery")) {
        stylesGroupQuery = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("subscriptionInfo")) {
        JsonElement element = entry.getValue();
        subscriptionInfo = jsonDeserializationContext.deserialize(element, SubscriptionInfo.class);
      } else if (entry.getKey().equals("supportsOAuth")) {
        supportsOAuth = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("symbolSetsGroupQuery")) {
        symbolSetsGroupQuery = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("thumbnail")) {
        thumbnail = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("urlKey")) {
        urlKey = PortalJsonUtil.getString(entry);
      } else if (entry.getKey().equals("defaultVectorBasemap")) {
        JsonElement element = entry.getValue();
        defaultVectorBasemap = jsonDeserializationContext.deserialize(element, Basemap.class);
      } else if (entry.getKey().equals("useVectorBasemaps")) {
        useVectorBasemaps = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("vectorBasemapGalleryGroupQuery")) {
        vectorBasemapGalleryGroupQuery = PortalJsonUtil.getString(entry);
      } else {
        // this is an extra property, add it to unbound properties
        unboundProperties.put(entry.getKey(), entry.getValue());
      }
    }

    // split the unbound properties into two maps
    HashMap<String, Object> unboundPropertiesMap = new HashMap<>(unboundProperties.size());
    // Presized, like unboundPropertiesMap, to the full unbound count. separateProperties, not this
    // method, decides which keys land in which map.
    HashMap<String, Object> extraPropertiesMap = new HashMap<>(unboundProperties.size());
    // move unsupported keys to convenient maps
    PortalJsonUtil.separateProperties(UNSUPPORTED_PROPERTY_NAMES, unboundProperties, unboundPropertiesMap,
        extraPropertiesMap);

    // Arguments are positional and many neighbours share a type (String or boolean), so their
    // order must match PortalInfo's constructor exactly, because a swap still compiles. The last
    // argument is the whole incoming object's JSON text, unbound keys included.
    return new PortalInfo(
        access,
        allSSL,
        basemapGalleryGroupQuery,
        bingKey,
        canSearchPublic,
        canShareBingPublic,
        canSharePublic,
        commentsEnabled,
        created,
        culture,
        customBaseUrl,
        defaultBasemap,
        defaultExtent,
        description,
        devBasemapGalleryGroupQuery,
        featuredGroups,
        featuredItemsGroupQuery,
        helperServices,
        homePageFeaturedContent,
        homePageFeaturedContentCount,
        id,
        ipCntryCode,
        isPortal,
        isReadOnly,
        livingAtlasGroupQuery,
        modified,
        name,
        portalMode,
        portalName,
        portalThumbnail,
        readOnlyMessage,
        showHomePageDescription,
        stylesGroupQuery,
        subscriptionInfo,
        supportsOAuth,
        symbolSetsGroupQuery,
        thumbnail,
        urlKey,
        defaultVectorBasemap,
        useVectorBasemaps,
        vectorBasemapGalleryGroupQuery,
        unboundPropertiesMap,
        extraPropertiesMap,
        jsonElement.toString());
  }

  /**
   * mGson has no adapter for PortalInfo, so toJsonTree serializes its fields reflectively instead
   * of calling back into this method. The cast relies on that result being a JSON object.
   */
  @Override
  public JsonElement serialize(PortalInfo t, Type type, JsonSerializationContext jsonSerializationContext) {
    // use the gson from this class to convert the PortalInfo
    JsonObject element = (JsonObject) mGson.toJsonTree(t);
    // The same tree is returned after this call, so anything PortalJsonUtil adds to it in place
    // appears in the output.
    PortalJsonUtil.addPortalInfoProperties(t, element);
    return element;
  }
}
