/*
 * Builds a group's thumbnail URL from baseUrl, the group id and the file name held by
 * ThumbnailRequest; group g1 with thumb.png ends in /community/groups/g1/info/thumb.png.
 */
package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.portal.Portal;

public class GroupInfoRequest extends ThumbnailRequest {

  private final String mGroupId;
  private static final String GROUP_THUMBNAIL_ENDPOINT = "%s/sharing/rest/community/groups/%s/info/%s";

  public GroupInfoRequest(Portal portal, String groupId, String thumbnailFileName) {
    super(portal, thumbnailFileName);
    mGroupId = groupId;
  }

  @Override
  public String getUrl() {
    return String.format(GROUP_THUMBNAIL_ENDPOINT, baseUrl, mGroupId, thumbnailFileName);
  }
}
