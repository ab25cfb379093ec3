package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.internal.portal.PortalJsonUtil;
import com.esri.arcgisruntime.internal.util.StringUtil;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.List;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.message.BasicNameValuePair;

/**
 * A request to share a {@link PortalItem} with specified portal groups.
 */
public final class ShareItemRequest extends PortalRequest<ShareItemResponse> {

    private static final String ITEM_SHARE_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/items/%s/share";
    private static final String ITEM_SHARE_ROOT_ENDPOINT = "%s/sharing/rest/content/users/%s/items/%s/share";

    private final PortalItem mPortalItem;
    /**
     * mEveryone and mOrganization are only sent when mGroupIds is null. The group constructor sets
     * them to false, but they are not sent in that mode.
     */
    private final boolean mEveryone;
    private final boolean mOrganization;
    private final Iterable<String> mGroupIds;

    /**
     * Constructs a ShareItemRequest that forms the URL and custom request data for an item share operation in a Portal.
     *
     * @param portal   the portal.
     * @param item     the portal item to share.
     * @param groupIds unique identifiers of the groups.
     */
    public ShareItemRequest(Portal portal, PortalItem item, Iterable<String> groupIds) {
        super(portal, ShareItemResponse.class);
        mPortalItem = item;
        mEveryone = false;
        mOrganization = false;
        mGroupIds = groupIds;
    }

    /**
     * Constructs a ShareItemRequest that forms the URL and custom request data for an item share operation in a Portal.
     *
     * @param portal       the portal.
     * @param item         the portal item to share.
     * @param everyone     if true, the item will be shared with everyone.
     * @param organization the item will be shared with the organization.
     */
    public ShareItemRequest(Portal portal, PortalItem item, boolean everyone, boolean organization) {
        super(portal, ShareItemResponse.class);
        mPortalItem = item;
        mEveryone = everyone;
        mOrganization = organization;
        mGroupIds = null;
    }

    @Override
    public String getUrl() {
        String folderId = mPortalItem.getFolderId();
        String endpoint;
        // Null and empty folder IDs both select the root endpoint. The path is built from the
        // item's owner, not from any other user.
        if (StringUtil.isNullOrEmpty(folderId)) {
            endpoint = String.format(ITEM_SHARE_ROOT_ENDPOINT, mPortalUrl, mPortalItem.getOwner(),
                    mPortalItem.getItemId());
        } else {
            endpoint = String.format(ITEM_SHARE_FOLDER_ENDPOINT, mPortalUrl, mPortalItem.getOwner(), folderId,
                    mPortalItem.getItemId());
        }
        return endpoint;
    }

    @Override
    public com.esri.arcgisruntime.internal.io.handler.HttpRequest createRequest() throws IOException {
        List<NameValuePair> params = getRequestParameters();
        // The two modes are exclusive: either a groups parameter, or the everyone and org flags.
        if (mGroupIds != null) {
            // restrict sharing to the specified groups
            params.add(PortalJsonUtil.createGroupsParameter(mGroupIds));
        } else {
            // share with everyone or the organization
            params.add(new BasicNameValuePair("everyone", String.valueOf(mEveryone)));
            // Flags are sent as text. For example, everyone=true with organization=false produces
            // "everyone=true" and "org=false".
            params.add(new BasicNameValuePair("org", String.valueOf(mOrganization)));
        }
        return buildRequest(params, true);
    }
}
