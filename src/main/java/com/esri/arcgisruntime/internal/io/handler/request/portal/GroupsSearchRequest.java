/*
 * Searches portal groups. getUrl points at the community groups endpoint. createHttpRequest starts
 * from the inherited default parameters and appends the caller's search entries through
 * copyParams, which drops entries that have an empty key or a null value. Results decode into
 * GroupsSearchResponse.
 */
package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.internal.io.handler.HttpRequest;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.hc.core5.http.NameValuePair;

public final class GroupsSearchRequest extends PortalRequest<GroupsSearchResponse> {

  private final List<Map.Entry<String, String>> mSearchParams;

  private static final String GROUPS_ENDPOINT = "%s/sharing/rest/community/groups";

  public GroupsSearchRequest(Portal portal, List<Map.Entry<String, String>> searchParams) {
    super(portal, GroupsSearchResponse.class);
    mSearchParams = searchParams;
  }

  @Override
  public String getUrl() {
    return String.format(GROUPS_ENDPOINT, baseUrl);
  }

  @Override
  public HttpRequest createHttpRequest() throws IOException {
    List<NameValuePair> params = createParams();
    copyParams(mSearchParams, params);
    return createRequest(params, false);
  }
}
