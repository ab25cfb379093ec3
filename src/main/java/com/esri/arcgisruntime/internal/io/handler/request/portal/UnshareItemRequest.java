/*
 * Removes a portal item from the given groups by posting to the item's unshare endpoint under its
 * owner. The URL includes the item's folder only when it has one. The group ids go out as a single
 * parameter built by PortalJsonUtil.groupIdsParam, and the reply decodes into UnshareItemResponse.
 */
package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.internal.io.handler.HttpRequest;
import com.esri.arcgisruntime.internal.portal.PortalJsonUtil;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.List;

import org.apache.hc.core5.http.NameValuePair;

public final class UnshareItemRequest extends PortalRequest<UnshareItemResponse> {

  private final PortalItem mPortalItem;
  private final Iterable<String> mGroupIds;

  private static final String ITEM_UNSHARE_ROOT_ENDPOINT = "%s/sharing/rest/content/users/%s/items/%s/unshare";
  private static final String ITEM_UNSHARE_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/items/%s/unshare";

  public UnshareItemRequest(Portal portal, PortalItem portalItem, Iterable<String> stringIterable) {
    super(portal, UnshareItemResponse.class);
    mPortalItem = portalItem;
    mGroupIds = stringIterable;
  }

  @Override
  public String getUrl() {
    String mFolderId = mPortalItem.getFolderId();
    // Null and empty folder ids both pick the root path. Example: owner u1, folder f1 and item i1
    // give .../content/users/u1/f1/items/i1/unshare; without a folder the result is
    // .../users/u1/items/i1/unshare.
    if (StringUtils.isEmpty(mFolderId)) {
      return String
          .format(ITEM_UNSHARE_ROOT_ENDPOINT, baseUrl, mPortalItem.getOwner(), mPortalItem.getItemId());
    } else {
      return String.format(ITEM_UNSHARE_FOLDER_ENDPOINT, baseUrl, mPortalItem.getOwner(), mFolderId,
          mPortalItem.getItemId());
    }
  }

  @Override
  public HttpRequest createHttpRequest() throws IOException {
    List<NameValuePair> params = createParams();
    params.add(PortalJsonUtil.groupIdsParam(mGroupIds));
    return createRequest(params, true);
  }
}
