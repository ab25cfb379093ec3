package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.internal.portal.PortalItemDeserializer;
import com.esri.arcgisruntime.internal.portal.PortalJsonUtil;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalItemRelationship;
import com.esri.arcgisruntime.portal.PortalItemRelationshipDirection;

import java.io.IOException;
import java.util.List;

import json.ParserBuilder;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.message.BasicNameValuePair;

/**
 * Request to obtain the related items for a given item
 */
public final class RelatedItemsRequest extends PortalRequest<RelatedItemsResponse> {

    private static final String RELATED_ITEMS_ENDPOINT = "%s/sharing/rest/content/items/%s/relatedItems";
    private final String mItemId;
    private final PortalItemRelationship mRelationship;
    private final PortalItemRelationshipDirection mDirection;
    /**
     * Exactly one of mRelationship and mRelationships is non-null, depending on which constructor
     * was used. createRequest relies on this to pick the parameter form.
     */
    private final Iterable<PortalItemRelationship> mRelationships;

    /**
     * Constructs a RelatedItemsRequest that forms the URL and custom request data for a Portal related items request.
     *
     * @param portal the portal.
     * @param itemId the portal item id.
     * @param relationship the relationship type.
     * @param direction the direction to obtain related items in.
     */
    public RelatedItemsRequest(Portal portal, String itemId, PortalItemRelationship relationship,
            PortalItemRelationshipDirection direction) {
        super(portal, RelatedItemsResponse.class);
        mItemId = itemId;
        mRelationship = relationship;
        mDirection = direction;
        mRelationships = null;
        // Called after super(...) so that mPortal is already set when the deserializer is bound to
        // it.
        initResponseParser();
    }

    /**
     * Constructs a RelatedItemsRequest that forms the URL and custom request
     * data for a Portal related items request.
     *
     * @param portal        the portal.
     * @param itemId        the portal item id.
     * @param relationships the relationship types.
     * @param direction     the direction to obtain related items in.
     */
    public RelatedItemsRequest(Portal portal, String itemId, Iterable<PortalItemRelationship> relationships,
            PortalItemRelationshipDirection direction) {
        super(portal, RelatedItemsResponse.class);
        mItemId = itemId;
        mRelationship = null;
        mDirection = direction;
        mRelationships = relationships;
        initResponseParser();
    }

    // related portal items are parsed with a deserializer bound to this portal
    private void initResponseParser() {
        ParserBuilder builder = PortalJsonUtil.createParserBuilder();
        builder.registerAdapter(new PortalItemDeserializer(mPortal), PortalItem.class);
        setGson(builder.build());
    }

    @Override
    public String getUrl() {
        return String.format(RELATED_ITEMS_ENDPOINT, mPortalUrl, mItemId);
    }

    @Override
    public com.esri.arcgisruntime.internal.io.handler.HttpRequest createRequest() throws IOException {
        List<NameValuePair> params = getRequestParameters();
        // The list form takes priority. The single relationshipType is used only when no list was
        // given, and it must then be non-null or toString() throws.
        params.add(mRelationships != null ? PortalJsonUtil.createRelationshipTypesParameter(mRelationships) :
                new BasicNameValuePair("relationshipType", mRelationship.toString()));
        // Direction is always sent, so a null direction throws NullPointerException here.
        params.add(new BasicNameValuePair("direction", mDirection.toString()));
        return buildRequest(params, false);
    }

}
