/*
 * Updates a portal item's metadata, and optionally its data text and thumbnail, through the item's
 * update endpoint. createHttpRequest collects the item fields with clearing on and adds the token
 * as a form value unless a bearer header is used. It then builds either a plain form post or, when
 * thumbnail bytes or JSON text exist, a multipart request, and it keeps the thumbnail upload name
 * for getUploadedThumbnailFileName. parseResponse reads the reply as UpdateItemResponse.
 */
package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.internal.io.handler.HttpRequest;
import com.esri.arcgisruntime.internal.io.handler.request.FormParams;
import com.esri.arcgisruntime.internal.io.handler.request.RequestUtils;
import com.esri.arcgisruntime.internal.portal.PortalJsonUtil;
import com.esri.arcgisruntime.internal.util.JsonUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.message.BasicNameValuePair;

public final class UpdateItemRequest extends PortalRequest<UpdateItemResponse> {

  /**
   * Stays null unless createHttpRequest has taken the multipart path.
   */
  private String mUploadedThumbnailFileName;

  private final PortalItem mPortalItem;
  private final String mJsonText;

  private static final String ITEM_UPDATE_ROOT_ENDPOINT = "%s/sharing/rest/content/users/%s/items/%s/update";
  private static final String ITEM_UPDATE_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/items/%s/update";

  public UpdateItemRequest(Portal portal, PortalItem portalItem, String jsonText) {
    // No response class is passed, so parseResponse below parses UpdateItemResponse itself.
    super(portal, null);
    mPortalItem = portalItem;
    mJsonText = jsonText;
  }

  public String getUploadedThumbnailFileName() {
    return mUploadedThumbnailFileName;
  }

  @Override
  public String getUrl() {
    // Only a null folder id picks the root path here. An empty one builds the folder URL with an
    // empty segment.
    if (mPortalItem.getFolderId() == null) {
      return String
          .format(ITEM_UPDATE_ROOT_ENDPOINT, baseUrl, mPortalItem.getOwner(), mPortalItem.getItemId());
    } else {
        return String.format(ITEM_UPDATE_FOLDER_ENDPOINT, baseUrl, mPortalItem.getOwner(), mPortalItem.getFolderId(),
            mPortalItem.getItemId());
    }
  }

  @Override
  public HttpRequest createHttpRequest() throws IOException {
    List<NameValuePair> params = createParams();
    // Clearing is on, and the matching clearEmptyFields=true flag is sent, so unset fields go out
    // as empty strings.
    PortalItemFormBuilder.addItemFields(params, mPortalItem, true);
    params.add(new BasicNameValuePair("clearEmptyFields", "true"));

    String token = getToken();

    // The token joins params now, before params are handed to the form or to FormParams below.
    // With a bearer header, the token is sent as X-Esri-Authorization instead.
    if (token != null && !useBearerHeader()) {
        params.add(new BasicNameValuePair("token", token));
    }

    HttpRequest httpRequest;
    String url = getUrl();

    // Do a simple post request if the item has no associated thumbnail data
    // and we are not explicitly setting the item data text.

    byte[] thumbnailData = mPortalItem.getThumbnailData();

    if (thumbnailData == null && mJsonText == null) {
      httpRequest = HttpRequest.post(url).form(params, Charset.forName("UTF-8"));
    } else {

      // Added before FormParams is created from params.
      if (mJsonText != null) {
        params.add(new BasicNameValuePair("text", mJsonText));
      }

      FormParams formParams = new FormParams(params);
      // uploadThumbnail receives the thumbnail bytes, which may be null when only text is set, and
      // the name it returns is kept for getUploadedThumbnailFileName.
      mUploadedThumbnailFileName = PortalJsonUtil.uploadThumbnail(thumbnailData, formParams, mPortalItem);
      httpRequest = HttpRequest.multipart(url, formParams);
    }

    if (token != null && useBearerHeader()) {
      httpRequest.addHeader("X-Esri-Authorization", String.format("Bearer %s", token));
    }

    // The referer comes from the resource's credential and the request config, and is added only
    // for URLs that RequestUtils.requiresReferer accepts.
    if (RequestUtils.requiresReferer(url)) {
      httpRequest.addHeader("referer", RequestUtils.getReferer(remoteResource.getCredential(), getRequestConfig()));
    }

    return httpRequest.configure(getRequestConfig());
  }

  @Override
  public UpdateItemResponse parseResponse() throws IOException {
    return JsonUtils.parse(readResponse(), UpdateItemResponse.class);
  }
}
