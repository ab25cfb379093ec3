package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.List;

import org.apache.hc.core5.http.NameValuePair;

/**
 * A request for obtaining comments for a {@link com.esri.arcgisruntime.portal.PortalItem} with a
 * particular item ID.
 */
public final class CommentsRequest extends PortalRequest<CommentsResponse> {

    /**
     * The item ID goes into the path. Only the common request parameters are sent.
     */
    private static final String COMMENTS_ENDPOINT = "%s/sharing/rest/content/items/%s/comments";
    private final String mItemId;

    /**
     * Constructs a CommentsRequest that forms the URL and custom request
     * data for a portal comments request.
     *
     * @param portal the portal
     * @param itemId the portal item id
     */
    public CommentsRequest(Portal portal, String itemId) {
        super(portal, CommentsResponse.class);
        mItemId = itemId;
    }

    @Override
    public String getUrl() {
        return String.format(COMMENTS_ENDPOINT, mPortalUrl, mItemId);
    }

    @Override
    public com.esri.arcgisruntime.internal.io.handler.HttpRequest createRequest() throws IOException {
        List<NameValuePair> params = getRequestParameters();
        // No parameters beyond the common ones. The item ID travels solely in the URL from getUrl.
        return buildRequest(params, false);
    }
}
