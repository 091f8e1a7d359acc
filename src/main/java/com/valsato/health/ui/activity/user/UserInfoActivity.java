/*
 * Lets the user fill in and save a profile: nickname, gender, birthday, height, weight and avatar.
 * initView fills the form from a MainUserBean passed in the intent and picks the weight layout
 * from the stored unit; clicks reach onViewClicked, which toggles gender, opens pickers or saves.
 * The avatar path runs a permission request, the Matisse picker, onActivityResult, Luban
 * compression, a Glide preview and an upload on a worker thread that writes the new URL into img.
 * saveUserInfo checks the fields and posts them with sex, img and both units through the
 * presenter, and updateUserInfo or showError then closes the progress dialog.
 */
package com.valsato.health.ui.activity.user;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidubce.model.AbstractBceRequest;
import com.baidubce.services.bos.callback.BosProgressCallback;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.valsato.health.MainActivity;
import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.Constant;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.bean.VersionBean;
import com.valsato.health.contract.UserContract;
import com.valsato.health.customview.ShadowContainer;
import com.valsato.health.presenter.UserPresenter;
import com.valsato.health.utils.GlideEngine;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.UploadImg;
import com.valsato.health.utils.Utils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserInfoActivity extends BaseActivity<UserPresenter> implements UserContract.View {


    /**
     * These fields are package-private so UserInfoActivity$$ViewBinder, in the same package, can
     * assign them in bind and null them in unbind.
     */
    @Bind(R.id.user_img)
    CircleImageView userImg;
    @Bind(R.id.user_man)
    ShadowContainer userMan;
    @Bind(R.id.user_woman)
    ShadowContainer userWoman;
    @Bind(R.id.user_name)
    EditText userName;
    @Bind(R.id.user_date)
    TextView userDate;
    @Bind(R.id.user_height)
    TextView userHeight;
    @Bind(R.id.user_weight)
    EditText userWeight;
    @Bind(R.id.user_ok)
    Button userOk;
    @Bind(R.id.add_cm)
    TextView addCm;
    @Bind(R.id.add_kg)
    TextView addKg;
    @Bind(R.id.add_kg_layout)
    ShadowContainer addKgLayout;
    @Bind(R.id.user_weight_st)
    EditText userWeightSt;
    @Bind(R.id.user_weight_lb)
    EditText userWeightLb;
    @Bind(R.id.add_st_layout)
    LinearLayout addStLayout;
    /**
     * Avatar URL sent as u_avatar; replaced once an upload reports all bytes sent (written by the
     * upload thread, read on the main thread).
     */
    private volatile String img = "";
    /**
     * Gender sent as u_gender: 0 while the man container is shadowed, 1 while the woman one is;
     * initView and both gender clicks keep the two in step.
     */
    private int sex = 0;
    private MainUserBean userBean;
    /**
     * Read once in initView from SPUtils; heightUnit picks the height picker and weightUnit picks
     * the weight layout, and both are sent as heightunit and weightunit.
     */
    private String heightUnit;
    private String weightUnit;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        // Starts as man to match the default sex of 0; a bean with gender 1 switches it below.
        userMan.setDrawShadow(true);
        userWoman.setDrawShadow(false);

        heightUnit = SPUtils.getHeightUnit(this);
        weightUnit = SPUtils.getWeightUnit(this);
        addCm.setText(heightUnit);
        Log.e(TAG, "initView: " + heightUnit + "  " + weightUnit);
        // Without a "user" extra every field stays empty, yet saveUserInfo still reads userBean for
        // u_id.
        userBean = (MainUserBean) getIntent().getSerializableExtra("user");
        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.getU_nickname())) {
                userName.setText(userBean.getU_nickname());
            }
            // The layout follows the unit from SPUtils, as saveUserInfo does; the bean's weight
            // fills the fields only when it is in that unit.
            if (weightUnit.equals(Constant.UNIT_WEIGHT[2])) {
                addStLayout.setVisibility(View.VISIBLE);
                addKgLayout.setVisibility(View.GONE);
                Log.e(TAG, "initView:2 " + userBean.getU_weight());
                if (!TextUtils.isEmpty(userBean.getU_weight()) && weightUnit.equals(userBean.getWeightunit())) {
                    // Stone-and-pound weight is stored as one string, e.g. "10:5" fills st with
                    // "10" and lb with "5", the same form saveUserInfo builds.
                    userWeightSt.setText(userBean.getU_weight().split(":")[0]);
                    userWeightLb.setText(userBean.getU_weight().split(":")[1]);
                }
            } else {
                addKg.setText(weightUnit);
                if (!TextUtils.isEmpty(userBean.getU_weight()) && weightUnit.equals(userBean.getWeightunit()))
                    userWeight.setText(userBean.getU_weight());
            }

            userHeight.setText(userBean.getU_height());
            if (!TextUtils.isEmpty(userBean.getU_birthday()))
                userDate.setText(userBean.getU_birthday());
            // img may be null from the bean; the gender clicks turn an empty or null img into an
            // empty string before it can be added as u_avatar.
            img = userBean.getU_avatar();
            Log.e(TAG, "initView: " + img);

            if (!TextUtils.isEmpty(img)) {
                Glide.with(this).load(img).into(userImg);
            }
            // Only a gender of 1 selects woman; any other value keeps the man default set at the
            // top.
            if (userBean.isU_gender() == 1) {
                sex = 1;
                userMan.setDrawShadow(false);
                userWoman.setDrawShadow(true);
            }
        }
    }

    @Override
    protected UserPresenter getPresenter() {
        return new UserPresenter();
    }


    @OnClick({R.id.user_man, R.id.user_woman, R.id.user_img, R.id.user_date, R.id.user_ok, R.id.user_height})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_man:
                Log.e(TAG, "initView: " + img);
                if (TextUtils.isEmpty(img)) {
                    img = "";
                }
                sex = 0;
                userMan.setDrawShadow(true);
                userWoman.setDrawShadow(false);
                break;
            case R.id.user_woman:
                if (TextUtils.isEmpty(img)) {
                    img = "";
                }
                sex = 1;
                userMan.setDrawShadow(false);
                userWoman.setDrawShadow(true);
                break;
            case R.id.user_img:
                // 602 is the request code: permissionSuccess hands its code to Matisse.forResult,
                // and onActivityResult acts only on 602.
                requestPermission(602);
                break;
            case R.id.user_date:
                showDatePickerView(userDate);
                break;
            case R.id.user_height:
                // Any unit other than exactly "cm" opens the feet-and-inch picker.
                if (heightUnit.equals("cm")) {
                    showHeightPickerView(userHeight);
                } else {
                    showFeetInchPickerView(userHeight);
                }
                break;
            case R.id.user_ok:
                saveUserInfo();
                break;

        }
    }

    private void saveUserInfo() {

        // Name, birthday and height must be non-empty before weight is checked; any empty field
        // shows the nonull toast and sends nothing.
        if (TextUtils.isEmpty(userName.getText().toString()) || TextUtils.isEmpty(userDate.getText().toString())
                || TextUtils.isEmpty(userHeight.getText().toString())) {
            ToastUtils.show(getString(R.string.nonull));
            return;
        }
        String weight;
        // The unit at index 2 of Constant.UNIT_WEIGHT needs both st and lb, joined as "st:lb" (st
        // 10 and lb 5 give "10:5"); every other unit sends the single field's text unchanged.
        if (weightUnit.equals(Constant.UNIT_WEIGHT[2])) {
            if (TextUtils.isEmpty(userWeightSt.getText().toString()) || TextUtils.isEmpty(userWeightLb.getText().toString())) {
                ToastUtils.show(getString(R.string.nonull));
                return;
            } else {
                weight = userWeightSt.getText().toString() + ":" + userWeightLb.getText().toString();
            }
        } else {
            if (TextUtils.isEmpty(userWeight.getText().toString())) {
                ToastUtils.show(getString(R.string.nonull));
                return;
            } else {
                weight = userWeight.getText().toString();
            }
        }
        Log.e(TAG, "saveUserInfo: " + sex);
        // u_id comes from the bean passed in and u_language from getLanguage; the rest come from
        // the form fields, sex, img and the two units.
        FormBody formBody = new FormBody.Builder()
                .add("u_id", String.valueOf(userBean.getU_id()))
                .add("u_nickname", userName.getText().toString())
                .add("u_gender", String.valueOf(sex))
                .add("u_height", userHeight.getText().toString())
                .add("u_weight", weight)
                .add("u_avatar", img)
                .add("u_birthday", userDate.getText().toString())
                .add("weightunit", weightUnit)
                .add("heightunit", heightUnit)
                .add("u_language", getLanguage())
                .build();
        Log.e(TAG, "saveUserInfo: " + userName.getText().toString());
        presenter.updateUserInfo(formBody);
        // The dialog shown here is closed by updateUserInfo on a reply or by showError on a failed
        // request.
        progressShow();

    }

    private String getLanguage() {
        // The stored value defaults to 7, meaning follow the system locale; for a locale of "fr"
        // the code is 5 and for one not listed, such as "en", it is 2, while a stored 2 is sent as
        // 3.
        int language = (int) SPUtils.get(this, "language", 7);
        Locale locale = getResources().getConfiguration().locale;
        // 7: derive the language code from the system locale
        if (language == 7) {
            switch (locale.getLanguage()) {
                case "zh"://中文
                    language = 1;
                    break;
                case "es"://西班牙语
                    language = 3;
                    break;
                case "it"://意大利
                    language = 4;
                    break;
                case "fr"://法语
                    language = 5;
                    break;
                case "de"://德语
                    language = 6;
                    break;
                case "ja"://日语
                    language = 7;
                    break;
                default:
                    language = 2;
                    break;
            }
        } else {
            language += 1;
        }
        Log.e(TAG, "getLanguage: " + locale.getLanguage() + "   " + language);
        return String.valueOf(language);
    }

    @Override
    public void updateUserInfo(BaseBean bean) {
        progressDissmiss();
        // On a reply whose meta is not a success the screen stays open with the dialog closed.
        if (bean.getMeta().isSuccess()) {
            // After a login, MainActivity is started with CLEAR_TASK and NEW_TASK so it replaces
            // the whole task; otherwise the caller receives RESULT_OK.
            if (getIntent().getBooleanExtra("fromLogin", false)) {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK));
            } else setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void getUserInfo(BaseBean<MainUserBean> bean) {
        progressDissmiss();
    }

    @Override
    public void getAppVersion(BaseBean<VersionBean> bean) {

    }

    @Override
    public void getNotReadCount(BaseBean<Integer> bean) {
        progressDissmiss();
    }

    @Override
    public void getMineList(BaseBean<List<UserBean>> bean) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first picked Uri is used, and permissionSuccess limits the picker to one image;
        // other request codes and cancelled picks are ignored.
        if (resultCode == RESULT_OK && requestCode == 602) {
            List<Uri> selected = Matisse.obtainResult(data);
            progressShow();
            compressImg(selected.get(0));
        }
    }

    /**
     * Compresses the picked image, previews it and uploads it; the progress dialog shown in
     * onActivityResult is closed on failure, or once the upload has ended.
     */
    private void compressImg(Uri uri) {
        // ignoreBy(200) makes Luban leave images of 200 KB or less uncompressed; onSuccess then
        // gets the file to preview and upload.
        String path = Utils.getRealFilePath(this, uri);
        Luban.with(this)
                .load(path)
                .ignoreBy(200)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The preview shows the local compressed file at once, before the upload
                        // has given img a URL.
                        Glide.with(UserInfoActivity.this).load(file).into(userImg);
                        uploadImg(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDissmiss();
                        ToastUtils.show("An error occurred");
                    }
                }).launch();

    }

    /**
     * Uploads on a separate thread; img changes only when the upload reports completion, and the
     * progress dialog stays until the upload has ended, so a save sends the new avatar.
     */
    private void uploadImg(File file) {
        // The key is computed once and passed both to the upload and to getUrl, so both use the
        // same value.
        String key = UploadImg.getKey(this, file.getName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadImg.uploadImg(UserInfoActivity.this, key, file, new BosProgressCallback() {
                    @Override
                    public void onProgress(AbstractBceRequest request, long transferredBytes, long totalBytes) {
                        super.onProgress(request, transferredBytes, totalBytes);
                        Log.e("UploadImg " + transferredBytes, totalBytes + "");
                        // The URL is taken only when every byte has been reported; if that never
                        // happens, img keeps its previous value.
                        if (transferredBytes == totalBytes) {
                            img = UploadImg.getUrl(key);
                            Log.e(TAG, "UploadImg: imgurl   " + img);
                        }
                    }
                });
                // Posted to the main thread because this runs on the worker thread, after
                // uploadImg returns.
                runOnUiThread(() -> progressDissmiss());
            }
        }).start();
    }


    @Override
    public void permissionSuccess(int code) {
        super.permissionSuccess(code);
        // Opens the image picker for one image, with camera capture saved through the app's file
        // provider; the result comes back to onActivityResult under the same code.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.valsato.health.provider"))
                .imageEngine(new GlideEngine()).showSingleMediaType(true).maxSelectable(1)
                .theme(R.style.Matisse_Zhihu)
                .forResult(code);
    }

    @Override
    public void showError(int action, Throwable throwable) {
        // Any request failure closes the progress dialog shown by saveUserInfo or onActivityResult.
        progressDissmiss();
    }

    @Override
    public void reporting(int position, BaseBean bean) {

    }

    @Override
    public void complete(int action) {

    }
}
