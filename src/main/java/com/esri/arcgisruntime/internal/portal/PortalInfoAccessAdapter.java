/*
 * Maps a JSON string to a PortalInfo.Access constant by exact, case-sensitive comparison with each
 * constant's toString.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalInfo;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * A JSON deserializer that converts String to {@link com.esri.arcgisruntime.portal.PortalInfo.Access}.
 */
public final class PortalInfoAccessAdapter implements JsonDeserializer {

    /**
     * {@inheritDoc}
     */
    @Override
    public PortalInfo.Access deserialize(JsonElement jsonElement, Type type,
                                                  JsonDeserializationContext jsonDeserializationContext) {

        String portalAccessString = jsonElement.toString();

        // jsonElement.toString returns the quoted JSON form, so "abcd" arrives as six characters
        // and substring cuts it to abcd. A length of 2 or less skips the loop.
        if (portalAccessString.length() > 2) {
            portalAccessString = portalAccessString.substring(1, portalAccessString.length() - 1);

            for (PortalInfo.Access portalAccess : PortalInfo.Access.values()) {
                if (portalAccess.toString().equals(portalAccessString)) {
                    return portalAccess;
                }
            }
        }

        // Returned for the empty string and for any value matching none of the constants, so
        // callers never get null from this method.
        return PortalInfo.Access.UNKNOWN;
    }
}
