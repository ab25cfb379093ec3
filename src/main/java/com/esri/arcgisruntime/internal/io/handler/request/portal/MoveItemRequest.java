package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.List;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.message.BasicNameValuePair;

/**
 * A request to move a {@link com.esri.arcgisruntime.portal.PortalItem portal item} from the root folder or one
 * existing portal folder to another portal folder within a {@link Portal}.
 */
public final class MoveItemRequest extends PortalRequest<MoveItemResponse> {
    private static final String ITEM_MOVE_FROM_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/items/%s/move";
    private static final String ITEM_MOVE_FROM_ROOT_ENDPOINT = "%s/sharing/rest/content/users/%s/items/%s/move";

    private final String mUsername;
    private final PortalItem mPortalItem;
    private final String mFolderId;

    /**
     * Create a new instance.
     *
     * @param portal     the portal
     * @param username   the username of the user item belongs to
     * @param portalItem the portal item to move
     * @param folderId   the portal folder to move the items to
     */
    public MoveItemRequest(Portal portal, String username, PortalItem portalItem, String folderId) {
        super(portal, MoveItemResponse.class);
        mUsername = username;
        mPortalItem = portalItem;
        // A null destination is sent as "/", meaning the root folder. The source folder comes from
        // the item itself in getUrl.
        if (folderId == null) {
            // the root folder itself
            mFolderId = "/";
        } else {
            mFolderId = folderId;
        }
    }

    @Override
    public String getUrl() {
        // The item's current folder decides the source path. Only null selects the root form, so
        // an empty string is still placed in the folder path.
        String oldFolderId = mPortalItem.getFolderId();
        String endpoint;
        if (oldFolderId == null) {
            endpoint = String.format(ITEM_MOVE_FROM_ROOT_ENDPOINT, mPortalUrl, mUsername, mPortalItem.getItemId());
        } else {
            endpoint = String.format(ITEM_MOVE_FROM_FOLDER_ENDPOINT, mPortalUrl, mUsername, mPortalItem.getFolderId(),
                    mPortalItem.getItemId());
        }
        return endpoint;
    }

    @Override
    public com.esri.arcgisruntime.internal.io.handler.HttpRequest createRequest() throws IOException {
        List<NameValuePair> params = getRequestParameters();
        // The destination folder is sent as a parameter, while the source folder is already
        // encoded in the URL.
        params.add(new BasicNameValuePair("folder", mFolderId));
        return buildRequest(params, true);
    }
}
