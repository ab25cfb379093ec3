package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.message.BasicNameValuePair;

/**
 * A request to move a batch of {@link com.esri.arcgisruntime.portal.PortalItem portal items}
 * from the root folder or one existing portal folder to another portal folder of a portal user.
 */
public final class MoveItemsRequest extends PortalRequest<MoveItemsResponse> {

    private static final String ITEM_MOVE_BATCH_ENDPOINT = "%s/sharing/rest/content/users/%s/moveItems";
    private final String mUsername;
    private final Iterable<PortalItem> mPortalItems;
    private final String mFolderId;

    /**
     * Create a new instance.
     *
     * @param portal      the portal
     * @param username    the username of the user item belongs to
     * @param portalItems the portal items to move
     * @param folderId    the portal folder to move the items to
     */
    public MoveItemsRequest(Portal portal, String username, Iterable<PortalItem> portalItems, String folderId) {
        super(portal, MoveItemsResponse.class);
        mUsername = username;
        mPortalItems = portalItems;
        // A null folder is sent as "/", which the request uses to mean the user's root folder.
        if (folderId == null) {
            // the root folder itself
            mFolderId = "/";
        } else {
            mFolderId = folderId;
        }
    }

    @Override
    public String getUrl() {
        // The source folders are not part of this URL. Only the destination is sent, as the folder
        // parameter.
        return String.format(ITEM_MOVE_BATCH_ENDPOINT, mPortalUrl, mUsername);
    }

    @Override
    public com.esri.arcgisruntime.internal.io.handler.HttpRequest createRequest() throws IOException {
        List<NameValuePair> params = getRequestParameters();
        // At least one item is required. An empty iterable makes the first next() throw
        // NoSuchElementException.
        Iterator<PortalItem> portalItemIterator = mPortalItems.iterator();

        // Builds a comma-separated ID list. For example, items with IDs a, b and c produce
        // "a,b,c".
        StringBuilder sb = new StringBuilder(portalItemIterator.next().getItemId());
        while (portalItemIterator.hasNext()) {
            sb.append(',');
            sb.append(portalItemIterator.next().getItemId());
        }
        params.add(new BasicNameValuePair("items", sb.toString()));
        params.add(new BasicNameValuePair("folder", mFolderId));

        return buildRequest(params, true);
    }
}
