/*
 * Stand-in for play-services-fitness (com.google.android.gms.fitness), which the registry
 * doesn't serve: the Google Fit data types and access an app asks for. As a
 * GoogleSignInOptionsExtension it tells play-services-auth's GoogleSignIn which OAuth scopes that
 * means (hasPermissions, requestPermissions, getAccountForExtension).
 */
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;

public final class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_WRITE = 1;

    private final List<Scope> scopes;

    private FitnessOptions(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return GoogleSignInOptionsExtension.FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return new ArrayList<>(scopes);
    }

    public static final class Builder {
        private final List<Scope> scopes = new ArrayList<>();

        private Builder() {
        }

        /**
         * @param access ACCESS_WRITE, or read access otherwise
         */
        public Builder addDataType(DataType dataType, int access) {
            Scope scope = new Scope(access == ACCESS_WRITE ? dataType.getWriteScope() : dataType.getReadScope());
            if (!scopes.contains(scope)) {
                scopes.add(scope);
            }
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopes);
        }
    }
}
