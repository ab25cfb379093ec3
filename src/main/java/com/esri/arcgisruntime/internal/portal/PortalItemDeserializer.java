/*
 * Builds a PortalItem by passing the element's JSON text to PortalItem.fromJson, together with the
 * Portal fixed at construction, so every item one instance creates shares that Portal.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class PortalItemDeserializer implements JsonDeserializer<PortalItem> {

  private final Portal mPortal;

  public PortalItemDeserializer(final Portal portal) {
    mPortal = portal;
  }

  @Override
  public PortalItem deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext){

    // populate portal item properties
    return PortalItem.fromJson(jsonElement.toString(), mPortal);
  }
}
