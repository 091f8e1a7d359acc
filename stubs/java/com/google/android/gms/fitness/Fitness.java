/*
 * Stand-in for play-services-fitness (com.google.android.gms.fitness), which the registry
 * doesn't serve: hands out the Google Fit clients the app uses. A plain stand-in: Google Fit
 * is not reached (see HistoryClient).
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Fitness {

    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        // Ignores both arguments, unlike Google Fit, which binds the client it returns to the
        // account.
        return new HistoryClient();
    }
}
