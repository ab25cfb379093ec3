package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.internal.io.handler.request.MultipartForm;
import com.esri.arcgisruntime.internal.io.handler.request.RefererUtil;
import com.esri.arcgisruntime.internal.portal.PortalJsonUtil;
import com.esri.arcgisruntime.internal.util.FileUtil;
import com.esri.arcgisruntime.internal.util.JsonUtil;
import com.esri.arcgisruntime.internal.util.StringUtil;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalItemContentParameters;

import java.io.IOException;
import java.util.List;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.message.BasicNameValuePair;

/**
 * A request for adding a portal item to a portal folder or the root folder of a user within a {@link Portal}.
 */
public final class AddItemRequest extends PortalRequest<AddItemResponse> {

    private static final String ITEM_ADD_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/addItem";
    private static final String ITEM_ADD_ROOT_ENDPOINT = "%s/sharing/rest/content/users/%s/addItem";

    /**
     * Set only as a side effect of createRequest, so it is null until that has run.
     */
    private String mUploadedThumbnailFileName;
    private final PortalItem mPortalItem;
    private final PortalItemContentParameters mContentParams;
    private final String mUsername;
    private final String mFolderId;

    /**
     * Create a new instance.
     *
     * @param portal     the portal to add the item to
     * @param username   the portal username
     * @param folderId   the portal folder ID for the folder to add the item to (can be null)
     * @param portalItem the portal item to add
     * @param content    content for the portal item (e.g. url link or exported JSON representation of the item)
     */
    public AddItemRequest(Portal portal, String username, String folderId, PortalItem portalItem,
            PortalItemContentParameters content) {
        // No response class is passed, so parseResponse below deserializes AddItemResponse
        // explicitly.
        super(portal, null);
        mPortalItem = portalItem;
        mContentParams = content;
        mUsername = username;
        mFolderId = folderId;
    }

    /**
     * The name of the uploaded image, if any.
     *
     * @return the uploaded thumbnail filename
     */
    public String getUploadedThumbnailFileName() {
        return mUploadedThumbnailFileName;
    }

    @Override
    public String getUrl() {
        String endpoint;
        // A null folder ID targets the user's root folder. Any non-null value, including an empty
        // string, goes into the folder path.
        if (mFolderId == null) {
            endpoint = String.format(ITEM_ADD_ROOT_ENDPOINT, mPortalUrl, mUsername);
        } else {
            endpoint = String.format(ITEM_ADD_FOLDER_ENDPOINT, mPortalUrl, mUsername, mFolderId);
        }
        return endpoint;
    }

    @Override
    public com.esri.arcgisruntime.internal.io.handler.HttpRequest createRequest() throws IOException {
        List<NameValuePair> params = getRequestParameters();
        params.add(new BasicNameValuePair("type", mPortalItem.getType().toString()));
        // Item type is added first, then the item's own fields. The spatial reference is added
        // only when its name is non-empty.
        PortalItemFormBuilder.addItemFields(params, mPortalItem, false);
        if (StringUtil.isNotEmpty(mPortalItem.getSpatialReferenceName())) {
            params.add(new BasicNameValuePair("spatialReference",
                    mPortalItem.getSpatialReferenceName()));
        }
        String credential = getToken();
        // Without a bearer token, the token travels in the form data. With one, it goes in a
        // header below instead, never in both places.
        if (credential != null && !isUsingBearerToken()) {
            // include token as query parameter if not using bearer (add to request data)
            params.add(new BasicNameValuePair("token", credential));
        }
        // The form is created from the parameters collected so far, before the content-specific
        // parameters are added.
        MultipartForm formData = new MultipartForm(params);
        // content can either be from a file, url service, or exported json text
        switch (mContentParams.getType()) {
        case FILE:
            // A FILE upload reads the whole file into memory here. A read failure surfaces as an
            // IOException from createRequest.
            formData.addFilePart("file", null, mContentParams.getFileName(),
                    FileUtil.readFile(mContentParams.getFile()));
            break;
        case URL:
            params.add(new BasicNameValuePair("url", mContentParams.getUrl()));
            break;
        case JSON:
            params.add(new BasicNameValuePair("text", mContentParams.getJsonText()));
            break;
        case SERVICE_URL:
            throw new UnsupportedOperationException("Not implemented");
        default:
            break;
        }
        // add the thumbnail to the form data
        mUploadedThumbnailFileName = PortalJsonUtil.addThumbnail(mPortalItem.getThumbnailData(), formData,
                mPortalItem);
        String endpoint = getUrl();
        com.esri.arcgisruntime.internal.io.handler.HttpRequest request =
                com.esri.arcgisruntime.internal.io.handler.HttpRequest.create(endpoint, formData);
        // if bearer token available, then add it as a header parameter (not query parameter)
        if (credential != null && isUsingBearerToken()) {
            request.addHeader("X-Esri-Authorization", String.format("Bearer %s", credential));
        }
        // The referer header is added only for endpoints that RefererUtil flags. It is derived
        // from the resource credential and the request configuration.
        if (RefererUtil.isRefererRequired(endpoint)) {
            String organizationUrl = RefererUtil.getReferer(mRemoteResource.getCredential(),
                    getRequestConfiguration());
            request.addHeader("referer", organizationUrl);
        }
        return request.applyRequestConfiguration(getRequestConfiguration());
    }

    @Override
    public AddItemResponse parseResponse() throws IOException {
        // The body is read as AddItemResponse regardless of the class passed to the superclass.
        return JsonUtil.fromJson(getResponseBody(), AddItemResponse.class);
    }
}
