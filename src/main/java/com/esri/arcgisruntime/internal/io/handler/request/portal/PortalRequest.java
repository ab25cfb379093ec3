/*
 * Base class for portal REST calls. It holds the portal, or only a remote resource, along with the
 * class the JSON reply maps to and the OAuth, PKCE and version facts captured at construction.
 * Subclasses supply getUrl and build their parameters, most of them starting from the inherited
 * createParams and adding their own, sometimes through copyParams. parseResponse reads the reply
 * with the parser held in mGson, which subclasses can replace through setGson.
 */
package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.internal.io.handler.request.BaseRequest;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.internal.portal.PortalJsonUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.message.BasicNameValuePair;

public abstract class PortalRequest<T> extends BaseRequest<T> {

  protected final Class<T> responseClass;

  protected final Portal portal;
  private final boolean mSupportsOauth;
  private final boolean mIsPKCESupported;
  private final String mPortalVersion;

  /**
   * Default parser from PortalJsonUtil.newBuilder(). PortalSearchRequest and UserContentRequest
   * replace it with one built with a PortalItemDeserializer.
   */
  private i7.n_2 mGson = PortalJsonUtil.newBuilder().a();

  public void setGson(i7.n_2 gson) {
    mGson = gson;
  }

  /**
   * Used when only a remote resource is at hand, as OAuthTokenRequest does. The portal and the
   * portal version stay null, and OAuth and PKCE support come from the caller instead of from
   * portal info.
   */
  public PortalRequest(RemoteResource remoteResource, String token, boolean supportsOauth, Class<T> responseClass, boolean isPKCESupported) {
    super(null, remoteResource, token);
    portal = null;
    mPortalVersion = null;
    this.responseClass = responseClass;
    mSupportsOauth = supportsOauth;
    mIsPKCESupported = isPKCESupported;
  }

  @Override
  public String getUrl() {
    return baseUrl;
  }

  public PortalRequest(Portal portal, Class<T> responseClass) {
    this(portal, null, responseClass);
  }

  @SuppressWarnings("WeakerAccess")
  public PortalRequest(Portal portal, String token, Class<T> responseClass) {
    super(null, portal, token);
    this.portal = portal;
    this.responseClass = responseClass;
    // PKCE, OAuth and version facts are read from the portal once, here, and stored in final
    // fields.
    mIsPKCESupported = portal.isPKCESupported();

    PortalInfo portalInfo = portal.getPortalInfo();
    // Without loaded portal info, the request assumes no OAuth support and no known version.
    if (portalInfo == null) {
      mSupportsOauth = false;
      mPortalVersion = null;
    } else {
      mSupportsOauth = portalInfo.isSupportsOAuth();
      // The version comes from the currentVersion key of the info's unrecognized JSON, turned into
      // a String with toString; a missing key leaves it null.
      if (portalInfo.getUnknownJson().containsKey("currentVersion")) {
        mPortalVersion = portalInfo.getUnknownJson().get("currentVersion").toString();
      } else {
        mPortalVersion = null;
      }
    }
  }

  /**
   * Appends entries in their given order and keeps duplicates. A null list does nothing. Entries
   * with a null or empty key, or a null value, are dropped, while an empty value is still sent.
   */
  public void copyParams(List<Map.Entry<String, String>> searchParams, List<NameValuePair> params) {
    if (searchParams != null) {
      for (Map.Entry<String, String> searchParam : searchParams) {
        String key = searchParam.getKey();
        String value = searchParam.getValue();
        if (StringUtils.isNotEmpty(key) && value != null) {
          NameValuePair pair = new BasicNameValuePair(key, value);
          params.add(pair);
        }
      }
    }
  }

  @Override
  public T parseResponse() throws IOException {
    // Subclasses that pass no response class, such as UpdateItemRequest and OAuthTokenRequest,
    // need their own parseResponse, and both of those have one.
    if (responseClass == null) {
      throw new IllegalStateException("You must either pass a jsonClass to the PortalRequest constructor or override PortalRequest.execute()");
    }

    String response = readResponse();
    // The unchecked cast to T holds because responseClass is typed Class<T> by every constructor.
    return (T) mGson.b(response, responseClass);
  }

  @Override
  public boolean isPKCESupported() {
    return mIsPKCESupported;
  }

  public String getPortalVersion() {
    return mPortalVersion;
  }

  public boolean isSupportsOAuth() {
    return mSupportsOauth;
  }
}
