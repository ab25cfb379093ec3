/*
 * Builds the portal call that creates a folder in a user's content. getUrl fills the createFolder
 * endpoint from baseUrl and the username. createHttpRequest appends the folder title to the
 * inherited default parameters before passing them to createRequest. The inherited parseResponse
 * decodes the reply into CreateFolderResponse.
 */
package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.internal.io.handler.HttpRequest;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.util.List;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.message.BasicNameValuePair;

public final class CreateFolderRequest extends PortalRequest<CreateFolderResponse> {

  private final String mUsername;
  private final String mTitle;

  private static final String CREATE_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/createFolder";

  public CreateFolderRequest(Portal portal, String username, String title) {
    super(portal, CreateFolderResponse.class);
    mUsername = username;
    mTitle = title;
  }

  @Override
  public String getUrl() {
    return String.format(CREATE_FOLDER_ENDPOINT, baseUrl, mUsername);
  }

  @Override
  public HttpRequest createHttpRequest() throws IOException {
    List<NameValuePair> params = createParams();
    params.add(new BasicNameValuePair("title", mTitle));

    return createRequest(params, true);
  }
}
