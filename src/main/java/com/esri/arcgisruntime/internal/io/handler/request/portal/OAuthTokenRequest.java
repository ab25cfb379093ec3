/*
 * Gets an OAuth access token from the portal's oauth2/token endpoint, and builds the browser
 * authorization URL that yields the code used here. The constructor fixes the grant type, the
 * redirect URI and the PKCE values. createHttpRequest checks the supplied code or refresh token
 * and assembles the form for the chosen grant. parseResponse turns the JSON reply into an
 * OAuthTokenCredential that carries the refresh token expiration and the PKCE values. For refresh
 * grants, a refresh token already held by the resource's OAuth credential takes precedence over
 * the constructor argument.
 */
package com.esri.arcgisruntime.internal.io.handler.request.portal;

import com.esri.arcgisruntime.internal.io.handler.HttpRequest;
import com.esri.arcgisruntime.internal.io.handler.request.RequestUtils;
import com.esri.arcgisruntime.internal.util.JsonUtils;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.OAuthTokenCredential;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.message.BasicNameValuePair;

/**
 * Request used to fetch an OAuth access token or exchange an authorization code for an access token.
 */
public final class OAuthTokenRequest extends PortalRequest<OAuthTokenCredential> {

  /**
   * The type of request to be executed.
   */
  public enum TokenGrantType {
    /**
     *  Exchange an authorization token for an access token. This corresponds to an OAuth authorization_code grant.
     */
    AUTH_CODE,

    /**
     * Use the refresh token to obtain a new access token.
     */
    REFRESH_TOKEN,

    /**
     * Exchange the refresh token for another refresh token and its associated access token.
     */
    EXCHANGE_REFRESH_TOKEN
  }

  private static final String OAUTH_TOKEN_ENDPOINT = "%s/sharing/rest/oauth2/token";
  /**
   * The three trailing %s slots take the optional expiration, locale and PKCE fragments. Each
   * fragment either starts with & or is empty, so options that are left out add no stray
   * separators.
   */
  private static final String AUTHORIZATION_ENDPOINT =
      "%s/sharing/rest/oauth2/authorize?client_id=%s&hideCancel=false&response_type=code&redirect_uri=%s%s%s%s";
  private static final String GRANT_TYPE = "grant_type";
  private static final String REFRESH_TOKEN = "refresh_token";
  private static final String EXCHANGE_REFRESH_TOKEN = "exchange_refresh_token";
  /**
   * Out-of-band redirect used whenever the caller supplies a null or empty redirect URI.
   */
  private static final String DEFAULT_REDIRECT_URI = "urn:ietf:wg:oauth:2.0:oob";

  private final String mClientId;
  private final String mRedirectUri;
  private final String mParameter;
  private final TokenGrantType mRequestType;
  private final long mExpiration;
  private final String mCodeVerifier;
  private final String mCodeChallenge;
  private final String mCodeChallengeMethod;

  public OAuthTokenRequest(RemoteResource remoteResource, String clientId, String redirectUri, String parameter,
      TokenGrantType requestType, long expirationInterval, String codeVerifier, String codeChallenge,
      String challengeMethod) {
    // No token and no response class are passed, so this request depends on its own parseResponse.
    // The last argument marks PKCE support only when a code verifier was given, and
    // isPKCESupported reports that value.
    super(remoteResource, null, true, null, StringUtils.isNotEmpty(codeVerifier));

    mClientId = clientId;
    mRedirectUri = resolveRedirectUri(redirectUri);
    mParameter = parameter;
    mRequestType = requestType;
    mExpiration = expirationInterval;
    mCodeVerifier = codeVerifier;
    mCodeChallenge = codeChallenge;
    mCodeChallengeMethod = challengeMethod;
  }

  // prefers the refresh token of the current OAuth credential over the supplied parameter
  private String getRefreshTokenOrParameter() {
    // Starts from the constructor argument. It switches to the credential's refresh token only
    // when the resource holds an OAuthTokenCredential with a non-empty one. Any other credential
    // type, or no credential, keeps the argument.
    String refreshToken = mParameter;
    Credential credential = remoteResource.getCredential();
    if (credential instanceof OAuthTokenCredential) {
      String credentialRefreshToken = ((OAuthTokenCredential) credential).getRefreshToken();
      if (StringUtils.isNotEmpty(credentialRefreshToken)) {
        refreshToken = credentialRefreshToken;
      }
    }
    return refreshToken;
  }

  /**
   * Static, so the authorization page URL can be built before any request exists. Example:
   * expiration 0, locale fr, no code challenge and a null redirect URI give the default redirect,
   * encoded as urn%3Aietf%3Awg%3Aoauth%3A2.0%3Aoob, followed only by &locale=fr.
   */
  public static String buildAuthorizationUrl(String portalUrl, String appId, String redirectUri, long expiration,
      String locale, String codeChallenge, String codeChallengeMethod) {

    String expirationParam = "";
    // Zero means no expiration parameter at all. Any other value, including a negative one, is
    // appended as it is.
    if (expiration != 0) {
      expirationParam = "&expiration=" + String.valueOf(expiration);
    }

    String localeParam = "";
    if (StringUtils.isNotEmpty(locale)) {
      localeParam = "&locale=" + locale;
    }

    String pkceParams = "";
    if (StringUtils.isNotEmpty(codeChallenge)) {
      // The challenge method is appended only together with a non-empty challenge, and it is not
      // checked itself.
      pkceParams = "&code_challenge=" + codeChallenge + "&code_challenge_method=" + codeChallengeMethod;
    }

    String encodedRedirectUri = resolveRedirectUri(redirectUri);

    // we assume a redirect uri with encoded special characters has already been encoded with the necessary charset,
    // otherwise we'll encode the string using UTF-8
    if (!encodedRedirectUri.contains("%")) {
      try {
        encodedRedirectUri = URLEncoder.encode(encodedRedirectUri, "UTF-8");
      } catch (UnsupportedEncodingException ignore) {
      }
    }

    portalUrl = StringUtils.normalizeUrl(portalUrl);
    String baseUrl = RequestUtils.toBaseUrl(portalUrl);
    return String.format(AUTHORIZATION_ENDPOINT, baseUrl, appId, encodedRedirectUri, expirationParam, localeParam,
        pkceParams);
  }

  private static String resolveRedirectUri(String redirectUri) {
    // Null and empty both map to the default. The constructor and buildAuthorizationUrl share this
    // rule, so the token request and the authorization URL use the same redirect.
    return !StringUtils.isNotEmpty(redirectUri) ? DEFAULT_REDIRECT_URI : redirectUri;
  }

  @Override
  public String getUrl() {
    return String.format(OAUTH_TOKEN_ENDPOINT, baseUrl);
  }

  @Override
  public HttpRequest createHttpRequest() throws IOException {

    // Validation runs first and names the missing value by grant type. AUTH_CODE reports
    // "Authorization code cannot be null or empty." and both refresh grants report "Refresh token
    // cannot be null or empty." It checks the constructor argument even though refresh grants may
    // later send the credential's token instead.
    if (StringUtils.isEmpty(mParameter)) {
      String paramErrorMsg = "";
      switch (mRequestType) {
        case AUTH_CODE:
          paramErrorMsg = "Authorization code";
          break;
        case REFRESH_TOKEN:
        case EXCHANGE_REFRESH_TOKEN:
          paramErrorMsg = "Refresh token";
          break;
      }
      throw new IllegalArgumentException(paramErrorMsg.concat(" cannot be null or empty."));
    }

    // Unlike the other portal requests, this list does not start from createParams. It holds only
    // client_id and redirect_uri until the grant-specific pair is added.
    List<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("client_id", mClientId));
    params.add(new BasicNameValuePair("redirect_uri", mRedirectUri));

    NameValuePair grantType;
    switch (mRequestType) {
      case AUTH_CODE:
        grantType = new BasicNameValuePair(GRANT_TYPE, "authorization_code");
        NameValuePair authCode = new BasicNameValuePair("code", mParameter);
        params.add(grantType);
        params.add(authCode);
        break;

      // Both refresh grants send the token under refresh_token and differ only in grant_type. The
      // default branch is reached only by an enum constant not listed here.
      case REFRESH_TOKEN:
        grantType = new BasicNameValuePair(GRANT_TYPE, REFRESH_TOKEN);
        params.add(grantType);
        NameValuePair refreshToken = new BasicNameValuePair(REFRESH_TOKEN, getRefreshTokenOrParameter());
        params.add(refreshToken);
        break;

      case EXCHANGE_REFRESH_TOKEN:
        grantType = new BasicNameValuePair(GRANT_TYPE, EXCHANGE_REFRESH_TOKEN);
        params.add(grantType);
        NameValuePair exchangeRefreshToken = new BasicNameValuePair(REFRESH_TOKEN, getRefreshTokenOrParameter());
        params.add(exchangeRefreshToken);
        break;

      default:
        throw new UnsupportedOperationException("Not implemented");
    }

    // The verifier is sent for every grant type whenever one was supplied, matching the PKCE flag
    // given to the superclass.
    if (StringUtils.isNotEmpty(mCodeVerifier)) {
      params.add(new BasicNameValuePair("code_verifier", mCodeVerifier));
    }

    return createRequest(params, true);
  }

  @Override
  public OAuthTokenCredential parseResponse() throws IOException {
    // After parsing, the credential receives the expiration interval and PKCE values from this
    // request, since they are not read from the reply.
    OAuthTokenCredential credential = JsonUtils.parse(readResponse(), OAuthTokenCredential.class);
    credential.setRefreshTokenExpirationInterval(mExpiration);
    credential.setPKCEParameters(mCodeVerifier, mCodeChallenge, mCodeChallengeMethod);
    return credential;
  }
}
