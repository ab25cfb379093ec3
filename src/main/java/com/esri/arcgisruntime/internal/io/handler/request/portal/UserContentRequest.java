/*
 * Lists a user's portal content, either at the root or inside one folder, using only the default
 * parameters. The folder id is stored already prefixed with a slash, or as an empty string, so
 * getUrl can append it directly. Replies are parsed into PortalUserContent by a parser built with
 * a PortalItemDeserializer for this portal.
 */
package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.internal.io.handler.HttpRequest;
import com.esri.arcgisruntime.internal.portal.PortalItemDeserializer;
import com.esri.arcgisruntime.internal.portal.PortalJsonUtil;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalUserContent;

import java.io.IOException;

public final class UserContentRequest extends PortalRequest<PortalUserContent> {

  private final String mUsername;
  private final String mFolderId;

  private static final String USER_CONTENT_ENDPOINT = "%s/sharing/rest/content/users/%s%s";

  public UserContentRequest(Portal portal, String username, String folderId) {
    super(portal, PortalUserContent.class);
    mUsername = username;
    // Example: user u1 with folder f1 gives .../content/users/u1/f1, and a null folder gives
    // .../content/users/u1. An empty folder id is not treated like null and leaves a trailing
    // slash.
    mFolderId = folderId == null ? "" : "/" + folderId;

    configureGson();
  }

  /**
   * Same parser setup as in PortalSearchRequest, run after super so that portal is already set.
   */
  private void configureGson() {
    i7.o_2 builder = PortalJsonUtil.newBuilder();
    builder.b(new PortalItemDeserializer(portal), PortalItem.class);
    setGson(builder.a());
  }

  @Override
  public String getUrl() {
    return String.format(USER_CONTENT_ENDPOINT, baseUrl, mUsername, mFolderId);
  }

  @Override
  public HttpRequest createHttpRequest() throws IOException {
    return createRequest(createParams(), false);
  }
}
