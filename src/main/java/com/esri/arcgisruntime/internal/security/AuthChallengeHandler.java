/*
 * Blocks a calling thread until the user answers an authentication challenge, then returns what
 * was collected. awaitCredential shows a dialog fragment or the system KeyChain certificate picker
 * and waits on mLock. Completion arrives as an "arcgis_auth_challenge_complete" intent at
 * ChallengeResultReceiver, which copies the dialog's result into mResults where needed and wakes
 * the waiter. On the picker path, onCertificateChosen writes mResults itself. Because the caller
 * blocks, the wake-up must come from another thread.
 */
package com.esri.arcgisruntime.internal.security;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.CertificateCredential;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public final class AuthChallengeHandler {

    /**
     * Inner class, so it reaches the enclosing handler's state; it keeps the challenge so it can
     * reopen the picker on request.
     */
    public class ChallengeResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to false when absent; when true the challenge is not finished, so
            // the waiter stays blocked while the picker runs.
            if (intent.getBooleanExtra("pick_certificate", false)) {
                AuthChallengeHandler.chooseCertificate(AuthChallengeHandler.this, this.challenge);
            } else {
                // take the dialog's result, except from the legacy certificate dialog
                if (AuthChallengeHandler.getDialogFragment(AuthChallengeHandler.this) != null && !(AuthChallengeHandler.getDialogFragment(AuthChallengeHandler.this) instanceof LegacyCertDialogFragment)) {
                    AuthChallengeHandler.setResults(AuthChallengeHandler.this, AuthChallengeHandler.getDialogFragment(AuthChallengeHandler.this).getResult());
                }
                // Wakes the waiter even when nothing was stored, in which case awaitCredential
                // returns null.
                AuthChallengeHandler.notifyWaiter(AuthChallengeHandler.this);
            }
        }

        AuthenticationChallenge challenge;

        public ChallengeResultReceiver(AuthenticationChallenge challenge) {
            super();
            this.challenge = challenge;
        }
    }

    private final Object mLock = new Object();
    /**
     * Result for the current challenge, read and cleared once the waiter wakes.
     */
    private Object mResults;
    private final Activity mContext;

    /**
     * Dialog for the current challenge; stays null on the picker path unless a fallback dialog is
     * opened.
     */
    private AuthDialogFragment mDialogFrag;

    public static void notifyWaiter(AuthChallengeHandler handler) {
        handler.wakeWaiters();
    }

    /**
     * A missing keyguard service counts as not secure.
     */
    private boolean isDeviceSecure() {
        KeyguardManager myKM = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        if (myKM != null) {
            return myKM.isKeyguardSecure();
        }
        return false;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Any layout other than the three handled gives null, so callers must pass one of them.
     */
    private AuthDialogFragment createDialogFragment(int dialogLayout) {
        if (dialogLayout == R.layout.arcgisruntime_cred_dialog) {
            return new CredentialDialogFragment();
        }
        if (dialogLayout == R.layout.arcgisruntime_selfsigned_dialog) {
            return new CheckedItemSelector();
        }
        if (dialogLayout == R.layout.arcgisruntime_cert_dialog) {
            if (Build.VERSION.SDK_INT >= 29) {
                return new CertificateDialogFragment();
            }
            return new LegacyCertDialogFragment();
        }
        return null;
    }

    public static AuthDialogFragment getDialogFragment(AuthChallengeHandler handler) {
        return handler.mDialogFrag;
    }

    public static Object setResults(AuthChallengeHandler handler, Object o) {
        handler.mResults = o;
        return o;
    }

    /**
     * Example: the certificate layout on API 28 without a secure lock screen shows the legacy
     * dialog; on API 28 with one, or on API 29, the picker opens directly and no fragment is
     * created.
     */
    public Object awaitCredential(AuthenticationChallenge challenge, int dialogLayout) {
        synchronized (this.mLock) {
            ChallengeResultReceiver challengeResultReceiver = new ChallengeResultReceiver(challenge);
            w0.b_2.a(this.mContext).b(challengeResultReceiver, new IntentFilter("arcgis_auth_challenge_complete"));
            if (dialogLayout == R.layout.arcgisruntime_cert_dialog && (Build.VERSION.SDK_INT >= 29 || this.isDeviceSecure())) {
                this.startCertificateChooser(challenge);
            } else {
                this.mDialogFrag = this.createDialogFragment(dialogLayout);
                this.mDialogFrag.initialize(dialogLayout, challenge);
                this.mDialogFrag.show(this.mContext.getFragmentManager(), "arcgis_auth_challenge_dialog_fragment");
            }
            // blocks until the receiver reports that the challenge was handled
            try {
                // wait releases mLock while blocked, which lets wakeWaiters take it; an interrupt
                // restores the flag and returns whatever mResults holds.
                this.mLock.wait();
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }

            // Clearing both keeps them from leaking into the next challenge.
            Object ret = this.mResults;
            this.mResults = null;
            this.mDialogFrag = null;
            w0.b_2.a(this.mContext).d(challengeResultReceiver);
            return ret;
        }
    }

    public static void chooseCertificate(AuthChallengeHandler handler, AuthenticationChallenge challenge) {
        handler.startCertificateChooser(challenge);
    }

    private void startCertificateChooser(AuthenticationChallenge challenge) {
        KeyChainAliasCallback keyChainAliasCallback = (alias) -> onCertificateChosen(challenge, alias);
        // Null key types and issuers leave the list unfiltered. The resource URI is passed as the
        // host, -1 gives no port, and no alias is preselected. The callback gets a null alias if
        // the user dismisses the picker.
        KeyChain.choosePrivateKeyAlias(
                mContext,
                keyChainAliasCallback,
                null,
                null,
                challenge.getRemoteResource().getUri(), -1, null);
    }

    private void onCertificateChosen(AuthenticationChallenge challenge, String alias) {
        boolean notifyAuthListeners = true;
        try {
            if (alias != null) {
                // A failure in either KeyChain call lands in the catch and leaves mResults unset.
                X509Certificate[] chain = KeyChain.getCertificateChain(mContext, alias);
                PrivateKey privateKey = KeyChain.getPrivateKey(getContext(), alias);

                mResults = new CertificateCredential(alias, privateKey, chain);
            } else {
                // On dismissal, API 29 and up falls back to the certificate dialog; below that,
                // the completion intent is sent with no credential stored.
                if (Build.VERSION.SDK_INT >= 29) {
                    int dialogLayout = R.layout.arcgisruntime_cert_dialog;
                    mDialogFrag = createDialogFragment(dialogLayout);
                    mDialogFrag.initialize(dialogLayout, challenge);
                    mDialogFrag.show(mContext.getFragmentManager(), "arcgis_auth_challenge_dialog_fragment");
                    // the shown dialog reports completion itself
                    notifyAuthListeners = false;
                }
            }
        } catch (Exception error) {
            // do nothing, just notify
        } finally {
            // Runs in finally, so the waiter is also woken after a KeyChain failure.
            if (notifyAuthListeners) {
                w0.b_2.a(mContext).c(new Intent("arcgis_auth_challenge_complete"));
            }
        }

    }

    public AuthChallengeHandler(Activity context) {
        mContext = context;
    }

    private void wakeWaiters() {
        synchronized (this.mLock) {
            this.mLock.notify();
        }
    }
}
