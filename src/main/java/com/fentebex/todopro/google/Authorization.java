package com.fentebex.todopro.google;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;

/**
 * Interface to get an AccessToken to work with google.
 */
public interface Authorization {
    /** Interface to be notified after authorization is complete. */
    public static interface AuthorizationCallback {
        /** Called on successful authorize. */
        void authorizedSuccessfully(String accountName);

        /** Call on cancel by the user or when an error occurred. */
        void cancelled();
    }

    /**
     * Performs the authorization.
     *
     * @param callback Will be called when authentication token is sucessfully received. This returns the account name
     *                 that should be used.
     * @param force    Forces a refresh of a stored token.
     */
    void authorize(String accountName, AuthorizationCallback callback, boolean force);

    /**
     * Invalidates the given token, which will trigger a reauthorize.
     *
     * @param callback to call with the authorization result.
     */
    void invalidate(AuthorizationCallback callback);

    /**
     * Launches a GoogleAccount chooser.
     */
    void chooseAccount(AuthorizationCallback callback);

    /** Retrieves the access token. */
    String getAccessToken();

    /** Place to store credentials. */
    Credential getCredential();

    /** Retrieves request initializer to set authentication on each request. */
    GoogleClientRequestInitializer getRequestInitializer();

    /**
     * Reauthorize the given account.
     *
     * @param accountName name of the account to re-authorize.
     */
    void refreshToken(String accountName, AuthorizationCallback callback);

    /** Clean all data related to the authorization. */
    void clean();
}
