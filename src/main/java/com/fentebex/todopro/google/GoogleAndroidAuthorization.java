package com.fentebex.todopro.google;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Authorization for the google service.
 */
public class GoogleAndroidAuthorization implements Authorization {
    /**
     * Logger.
     */
    public static final Logger logger = Logger.getLogger(GoogleAndroidAuthorization.class);
    static final String PREF_ACCOUNT_NAME = "accountName";
    static final String PREF_AUTH_TOKEN = "authToken";
    private static final String AUTH_TOKEN_TYPE = "Manage your tasks";
    GoogleCredential credential = new GoogleCredential();
    SharedPreferences settings;
    GoogleAccountManager accountManager;
    private Context context;

    /**
     * Construct an instance to get authorization via google.
     *
     * @param context for the `intent` that may need to be executed.
     */
    public GoogleAndroidAuthorization(Context context) {
        this.context = context;
        // Mode 0 is private. This file holds the account name and the cached auth token, and
        // clean() removes both.
        settings = context.getSharedPreferences("google.key", Context.MODE_PRIVATE);
        accountManager = new GoogleAccountManager(context);
    }

    @Override
    public void authorize(String accountName, final AuthorizationCallback callback, boolean force) {
        // Refresh the token when forced and one is stored.
        final String token = getAccessToken();
        // A forced refresh is only needed when a token is cached. Without one, gotAccount requests
        // a new token anyway.
        if (force && !StringUtils.isEmpty(token)) {
            refreshToken(accountName, callback);
        } else {
            gotAccount(accountName, callback);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshToken(String accountName, AuthorizationCallback callback) {
        // Invalidate the stored token first (the credential may not hold it yet), then drop our
        // copy. If the stored token stayed, gotAccount would find it and report success without
        // asking the account manager again.
        accountManager.invalidateAuthToken(getAccessToken());
        removeAuthToken();
        gotAccount(accountName, callback);
    }

    private void removeAuthToken() {
        this.credential.setAccessToken(null);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(PREF_AUTH_TOKEN);
        editor.commit();
    }

    /**
     * Resolves the account and obtains its auth token.
     */
    void gotAccount(String accountManagerAccount, final AuthorizationCallback callback) {
        // If no account name was provided, use the one saved earlier.
        String accountName = accountManagerAccount != null ? accountManagerAccount : getAccountName();
        // A missing name, or a name with no matching account on the device, falls back to the
        // account chooser.
        final Account account = accountName != null ? accountManager.getAccountByName(accountName) : null;
        if (account == null) {
            chooseAccount(callback);
        } else {
            // When a token is cached, the callback runs synchronously and no token request is
            // made.
            credential.setAccessToken(getAccessToken());
            if (credential.getAccessToken() != null) {
                callback.authorizedSuccessfully(accountName);
            } else {
                // This runs asynchronously. The null handler means the result callback runs on the
                // main thread.
                accountManager.getAccountManager().getAuthToken(account, AUTH_TOKEN_TYPE, true, new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> accountManagerFuture) {
                        try {
                            final Bundle bundle = accountManagerFuture.getResult();
                            if (bundle.containsKey(AccountManager.KEY_INTENT)) {
                                Intent intent = bundle.getParcelable(AccountManager.KEY_INTENT);
                                // Remove the new-task flag from the intent.
                                intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The user answers the consent screen; this sync ends unauthorized.
                                context.startActivity(intent);
                                callback.cancelled();
                            } else if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                                setAccessToken(bundle.getString(AccountManager.KEY_AUTHTOKEN));
                                // The account name reported comes from the result bundle, not from
                                // the argument.
                                callback.authorizedSuccessfully(bundle.getString(AccountManager.KEY_ACCOUNT_NAME));
                            }
                        } catch (Exception e) {
                            // Failures are logged and end the authorization as cancelled.
                            logger.error(e);
                            callback.cancelled();
                        }
                    }
                }, null);
            }
        }
    }

    /**
     * Launch account chooser.
     */
    @Override
    public void chooseAccount(final AuthorizationCallback callback) {
        // The chooser needs an Activity to show its UI. From any other context the callback is
        // cancelled immediately.
        if (context instanceof Activity) {
            accountManager.getAccountManager().getAuthTokenByFeatures("com.google", AUTH_TOKEN_TYPE, null, (Activity) context, null, null, new AccountManagerCallback<Bundle>() {
                @Override
                public void run(AccountManagerFuture<Bundle> future) {

                    try {
                        Bundle bundle = future.getResult();
                        String accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                        // The account name is stored first, so a later gotAccount(null, ...)
                        // resolves to this same account.
                        setAccountName(accountName);
                        setAccessToken(bundle.getString(AccountManager.KEY_AUTHTOKEN));
                        callback.authorizedSuccessfully(accountName);
                    } catch (OperationCanceledException e) {
                        callback.cancelled();
                    } catch (AuthenticatorException e) {
                        logger.error(e);
                        callback.cancelled();
                    } catch (IOException e) {
                        logger.error(e);
                        callback.cancelled();
                    }
                }
            }, null);
        } else {
            callback.cancelled();
        }
    }

    /** Clean up the preferences. Do this when the user logs out. */
    @Override
    public void clean() {
        // Only the stored values are removed; the token held in the credential object is left as
        // it is.
        settings.edit().remove(PREF_ACCOUNT_NAME).remove(PREF_AUTH_TOKEN).commit();
    }

    /** Internal setter to set the current account name. */
    void setAccountName(String accountName) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_ACCOUNT_NAME, accountName);
        editor.commit();
    }

    /** Internal setter to set the access token. */
    void setAccessToken(String authToken) {
        SharedPreferences.Editor editor = settings.edit();
        // A null token removes the key, so getAccessToken returns null and the next gotAccount
        // requests a new token.
        if (authToken != null) {
            editor.putString(PREF_AUTH_TOKEN, authToken);
        } else {
            editor.remove(PREF_AUTH_TOKEN);
        }
        editor.commit();
        // This keeps the in-memory credential in step with the stored token.
        credential.setAccessToken(authToken);
    }

    /** Internal getter to return the current account name. */
    String getAccountName() {
        return settings.getString(PREF_ACCOUNT_NAME, null);
    }

    /** {@inheritDoc} */
    @Override
    public String getAccessToken() {
        return settings.getString(PREF_AUTH_TOKEN, null);
    }

    @Override
    public Credential getCredential() {
        return credential;
    }

    /** {@inheritDoc} */
    @Override
    public GoogleClientRequestInitializer getRequestInitializer() {
        return new CommonGoogleJsonClientRequestInitializer("YOUR_API_KEY");
    }


    /** {@inheritDoc} */
    @Override
    public void invalidate(final AuthorizationCallback callback) {
        // Use account manager to invalidate the authorization token.
        accountManager.invalidateAuthToken(credential.getAccessToken());
        // Clean the access token from our own token store.
        credential.setAccessToken(null);
        // Without this, gotAccount would reload the old token from preferences and skip the new
        // request.
        setAccessToken(null);
        // Go through the regular authorize path.
        gotAccount(null, callback);
    }
}
