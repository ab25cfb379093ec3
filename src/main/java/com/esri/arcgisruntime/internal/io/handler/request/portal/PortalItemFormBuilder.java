/*
 * Appends a portal item's metadata to a list of form parameters, as UpdateItemRequest uses them.
 * Each text field is sent when it is set. When clearEmptyFields is true, an unset field is sent as
 * an empty string instead of being skipped. The extent is projected to WGS84 and written as four
 * comma-separated numbers, and tags and type keywords are joined with ", ". Parameters are
 * appended in a fixed order to the caller's list, which is changed in place.
 */
package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.portal.PortalItem;

import java.util.List;
import java.util.Locale;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.message.BasicNameValuePair;

public class PortalItemFormBuilder {

    private static final String ACCESS_INFORMATION = "accessInformation";
    private static final String DESCRIPTION = "description";
    private static final String SNIPPET = "snippet";
    private static final String TITLE = "title";
    private static final String LICENSE_INFO = "licenseInfo";
    private static final String EXTENT = "extent";
    private static final String TAGS = "tags";
    private static final String TYPE_KEYWORDS = "typeKeywords";

    public static void addItemFields(List<NameValuePair> params, PortalItem portalItem, boolean clearEmptyFields) {

        String accessInformation = portalItem.getAccessInformation();
        // Only null counts as unset, so an empty string is sent as it is even when
        // clearEmptyFields is false. The same rule covers description, snippet, title and terms of
        // use, the last sent under licenseInfo.
        if (accessInformation != null) {
            params.add(new BasicNameValuePair(ACCESS_INFORMATION, accessInformation));
        } else if (clearEmptyFields) {
            params.add(new BasicNameValuePair(ACCESS_INFORMATION, ""));
        }

        String description = portalItem.getDescription();
        if (description != null) {
            params.add(new BasicNameValuePair(DESCRIPTION, description));
        } else if (clearEmptyFields) {
            params.add(new BasicNameValuePair(DESCRIPTION, ""));
        }

        String snippet = portalItem.getSnippet();
        if (snippet != null) {
            params.add(new BasicNameValuePair(SNIPPET, snippet));
        } else if (clearEmptyFields) {
            params.add(new BasicNameValuePair(SNIPPET, ""));
        }

        String title = portalItem.getTitle();
        if (title != null) {
            params.add(new BasicNameValuePair(TITLE, title));
        } else if (clearEmptyFields) {
            params.add(new BasicNameValuePair(TITLE, ""));
        }

        String licenseInfo = portalItem.getTermsOfUse();
        if (licenseInfo != null) {
            params.add(new BasicNameValuePair(LICENSE_INFO, licenseInfo));
        } else if (clearEmptyFields) {
            params.add(new BasicNameValuePair(LICENSE_INFO, ""));
        }

        Envelope extent = portalItem.getExtent();
        // A null extent adds nothing even when clearEmptyFields is true, unlike the text fields.
        if (extent != null) {

            // If we have an extent, make sure that it is in WGS84

            if (extent.getSpatialReference() != SpatialReferences.getWgs84()) {
                extent = (Envelope) GeometryEngine.project(extent, SpatialReferences.getWgs84());
            }

            // Locale.ROOT keeps the decimal separator a period under any default locale, so the
            // commas only separate values. %f gives six decimals: an xmin of -118.5 prints as
            // -118.500000, in the order xmin, ymin, xmax, ymax.
            String extentText = String.format(Locale.ROOT, "%f, %f, %f, %f", extent.getXMin(), extent.getYMin(), extent.getXMax(), extent.getYMax());
            params.add(new BasicNameValuePair(EXTENT, extentText));
        }

        List<String> tags = portalItem.getTags();

        StringBuilder tagsBuilder = new StringBuilder();
        // Example: tags [roads, city] become "roads, city", and an empty list leaves an empty
        // string.
        for (int i = 0; i < tags.size(); i++) {
            if (i > 0) { tagsBuilder.append(", "); }
            tagsBuilder.append(tags.get(i));
        }

        // With no tags, the tags parameter goes out as an empty string only when clearEmptyFields
        // is true; otherwise it is omitted.
        if (clearEmptyFields || tags.size() > 0) {
            params.add(new BasicNameValuePair(TAGS, tagsBuilder.toString()));
        }

        List<String> typeKeywords = portalItem.getTypeKeywords();

        StringBuilder typeKeywordsBuilder = new StringBuilder();
        for (int i = 0; i < typeKeywords.size(); i++) {
            if (i > 0) { typeKeywordsBuilder.append(", "); }
            typeKeywordsBuilder.append(typeKeywords.get(i));
        }

        // Type keywords follow the same joining and sending rule as tags.
        if (clearEmptyFields || typeKeywords.size() > 0) {
            params.add(new BasicNameValuePair(TYPE_KEYWORDS, typeKeywordsBuilder.toString()));
        }
    }
}
