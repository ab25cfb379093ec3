/*
 * Searches portal items, either across the portal or within one group. A null group id selects the
 * global search endpoint, and any other value selects the group content endpoint. Caller search
 * entries follow the default parameters. The reply is parsed by a parser built with a
 * PortalItemDeserializer for this portal.
 */
package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.internal.io.handler.HttpRequest;
import com.esri.arcgisruntime.internal.portal.PortalItemDeserializer;
import com.esri.arcgisruntime.internal.portal.PortalJsonUtil;
import com.esri.arcgisruntime.internal.util.ValidationUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.hc.core5.http.NameValuePair;

public final class PortalSearchRequest extends PortalRequest<PortalSearchResponse> {

  private static final String ITEM_SEARCH_ENDPOINT = "%s/sharing/rest/search";
  private static final String GROUP_CONTENT_SEARCH_ENDPOINT = "%s/sharing/rest/content/groups/%s/search";
  private final List<Map.Entry<String, String>> mSearchParams;
  private final String mGroupId;

  @SuppressWarnings("WeakerAccess")
  public PortalSearchRequest(Portal portal, List<Map.Entry<String, String>> searchParams, String groupId) {
    super(portal, PortalSearchResponse.class);
    ValidationUtils.checkNotNull(portal, "portal");

    mSearchParams = searchParams;
    mGroupId = groupId;
    configureGson();
  }

  /**
   * Runs after super, so the portal field given to PortalItemDeserializer is already set. The
   * result replaces the default parser through setGson.
   */
  private void configureGson() {
    i7.o_2 builder = PortalJsonUtil.newBuilder();
    builder.b(new PortalItemDeserializer(portal), PortalItem.class);
    setGson(builder.a());
  }

  @Override
  public String getUrl() {
    // Only null selects the global search. An empty group id still formats the group endpoint,
    // leaving that path segment empty.
    if (mGroupId == null) {
      return String.format(ITEM_SEARCH_ENDPOINT, baseUrl);
    }

    else {
      return String.format(GROUP_CONTENT_SEARCH_ENDPOINT, baseUrl, mGroupId);
    }
  }

  @Override
  public HttpRequest createHttpRequest() throws IOException {
    List<NameValuePair> params = createParams();
    copyParams(mSearchParams, params);
    return createRequest(params, false);
  }
}
