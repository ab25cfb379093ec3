package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;

import java.io.IOException;
import java.util.List;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.message.BasicNameValuePair;

/**
 * A Request to get information about the portal.
 */
public final class PortalInfoRequest extends PortalRequest<PortalInfo> {

    private static final String INFO_ENDPOINT = "%s/sharing/rest/portals/self";
    private final String mCulture;

    /**
     * Creates a new request to get information about a portal from a remote resource.
     *
     * @param resource   the {@link RemoteResource}
     * @param credential the credential token
     */
    public PortalInfoRequest(RemoteResource resource, String credential) {
        // mCulture is fixed to null here, so requests built from this constructor never send a
        // culture parameter.
        super(resource, credential, false, PortalInfo.class, false);
        mCulture = null;
    }

    /**
     * Creates a new request to get information about a portal.
     *
     * @param portal      the portal to get information for
     * @param culture     the culture to request the information in (can be null)
     * @param synchronous the synchronous boolean
     * @param credential  the credential token
     */
    public PortalInfoRequest(Portal portal, String culture, boolean synchronous, String credential) {
        // Token and synchronous mode are applied after the superclass is set up, so any defaults
        // it sets are overridden.
        super(portal, PortalInfo.class);
        mCulture = culture;
        setToken(credential);
        setSynchronous(synchronous);
    }

    @Override
    public String getUrl() {
        return String.format(INFO_ENDPOINT, mPortalUrl);
    }

    @Override
    public com.esri.arcgisruntime.internal.io.handler.HttpRequest createRequest() throws IOException {
        List<NameValuePair> params = getRequestParameters();
        // A null culture leaves the parameter out entirely rather than sending an empty value.
        if (mCulture != null) {
            params.add(new BasicNameValuePair("culture", mCulture));
        }
        return buildRequest(params, false);
    }
}
