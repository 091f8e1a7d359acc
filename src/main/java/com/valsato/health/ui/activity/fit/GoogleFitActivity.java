/*
 * Links the account to Google Fit with write access to weight data and mirrors the link as a
 * "google" boolean in SPUtils. A tap on an unchecked switch builds FitnessOptions and then either
 * asks Google Sign-In for those permissions with request code 817 or, if they are already granted,
 * calls accessGoogleFit. accessGoogleFit stores the flag, checks the switch and caches the
 * signed-in account. onActivityResult completes the permission path. A tap on a checked switch
 * clears only the switch and the flag, leaving the granted permissions in place.
 */
package com.valsato.health.ui.activity.fit;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.customview.MyImageView;
import com.valsato.health.utils.SPUtils;

/**
 * 类描述  关于谷歌Fit
 *
 */
public class GoogleFitActivity extends BaseActivity {

    /**
     * Request code that ties the permission prompt to its result in onActivityResult.
     */
    private int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 817;
    private FitnessOptions fitnessOptions;
    private GoogleSignInAccount account;
    @Bind(R.id.google_switch)
    MyImageView googleSwitch;
    private boolean isGoogle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_google_fit;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Restores the switch from the stored flag alone; whether the permission is still granted
        // is not checked here.
        isGoogle = (boolean) SPUtils.get(this,"google",false);
        Log.e(TAG, "initView: "+isGoogle );
        googleSwitch.setChecked(isGoogle);
    }


    private void connectGoogleFit() {
        fitnessOptions =
                FitnessOptions.builder()
                        .addDataType(DataType.TYPE_WEIGHT,FitnessOptions.ACCESS_WRITE)
                        .build();
        // getAccountForExtension supplies an account to check and request the fitness permissions
        // against, whether or not a user has signed in through GoogleSignInClient.
        GoogleSignInAccount accountForExtension =  GoogleSignIn.getAccountForExtension(this, fitnessOptions);
        if (!GoogleSignIn.hasPermissions(accountForExtension, fitnessOptions)) {
            GoogleSignIn.requestPermissions(
                    this, // your activity
                    GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                    accountForExtension,
                    fitnessOptions);
        } else {
            accessGoogleFit();
        }
    }

    private void accessGoogleFit() {
        SPUtils.put(this,"google",true);
        googleSwitch.setChecked(true);
        account = GoogleSignIn.getLastSignedInAccount(this);
        // The data request can now be executed
    }

    private void signIn(){
        GoogleSignInClient googleSignInClient;
        GoogleSignInOptions options=new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient=GoogleSignIn.getClient(this,options);
        Intent intent=googleSignInClient.getSignInIntent();
        startActivityForResult(intent,815);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, whatever its request code, shows the google_sq string. Only an OK
        // result for request 817 turns the link on, so results for request 815 never change the
        // stored state.
        if (resultCode == RESULT_OK) {
            if (requestCode == GOOGLE_FIT_PERMISSIONS_REQUEST_CODE) {
                accessGoogleFit();
            }
        }else {
            ToastUtils.show(getString(R.string.google_sq));
        }
        Log.e(TAG, "onActivityResult: " +requestCode+"   "+resultCode );
    }

    @OnClick(R.id.google_switch)
    public void onViewClicked() {
        if (googleSwitch.isChecked()) {
            googleSwitch.setChecked(false);
            SPUtils.put(this,"google",false);
        } else {
            GoogleSignIn.getLastSignedInAccount(this);
            connectGoogleFit();
        }
    }
}
