/*
 * Collects a member's nickname, gender, birthday, height, weight and an optional avatar, then
 * submits them through MinePresenter. initView reads the weight and height units from preferences,
 * and these decide which weight inputs are shown and which height picker opens. Tapping the avatar
 * asks for permission and opens a one-image picker, then compresses the image, previews it and
 * uploads it on a worker thread. The upload's final progress callback stores the avatar URL in
 * img. addMem validates the form and posts it, and the addMem(BaseBean) callback closes the screen
 * with RESULT_OK on success.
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
import com.valsato.health.R;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.Constant;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.contract.MineContract;
import com.valsato.health.customview.ShadowContainer;
import com.valsato.health.presenter.MinePresenter;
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

import okhttp3.FormBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AddUserActivity extends BaseActivity<MinePresenter> implements MineContract.View {


    /**
     * Filled from the layout by the view binder, and all fourteen are required views.
     */
    @Bind(R.id.user_img)
    CircleImageView userImg;
    @Bind(R.id.user_woman)
    ShadowContainer userWoman;
    @Bind(R.id.user_man)
    ShadowContainer userMan;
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
    @Bind(R.id.user_weight_st)
    EditText userWeightSt;
    @Bind(R.id.user_weight_lb)
    EditText userWeightLb;
    @Bind(R.id.add_st_layout)
    LinearLayout addStLayout;
    @Bind(R.id.add_kg_layout)
    ShadowContainer addKgLayout;
    /**
     * When it equals Constant.UNIT_WEIGHT[2], weight is entered in two fields joined with ':', and
     * otherwise in the single userWeight field.
     */
    private String weightUnit;
    /**
     * Only "cm" opens the numeric height picker, and any other stored value opens the feet/inch
     * picker.
     */
    private String heightUnit;

    @Override
    public void getMineList(BaseBean mineBean) {

    }

    @Override
    public void updateMem(BaseBean bean) {

    }

    /**
     * 0 when the man card is chosen and 1 for the woman card; it starts at 0 to match the man card
     * drawn selected in initView, and it is sent as m_gender.
     */
    private int sex = 0;
    /**
     * Avatar URL; the upload thread writes it and the submit on the main thread reads it.
     */
    private volatile String img;

    @Override
    protected void initView() {
        // Falls back to "kg" and "cm" when nothing is stored, and the values are read once, so a
        // change in preferences needs a new screen.
        weightUnit = (String) SPUtils.get(this, "weight", "kg");
        heightUnit = (String) SPUtils.get(this, "height", "cm");
        // Two-part weight mode shows the stone/pound row and hides the single field, while the
        // other mode keeps the single field and labels it with the unit text.
        if (weightUnit.equals(Constant.UNIT_WEIGHT[2])) {
            addStLayout.setVisibility(View.VISIBLE);
            addKgLayout.setVisibility(View.GONE);
        } else {
            addKg.setText(weightUnit);
        }
        addCm.setText(heightUnit);
        userMan.setDrawShadow(true);
        userWoman.setDrawShadow(false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_user;
    }

    @Override
    protected MinePresenter getPresenter() {
        return new MinePresenter();
    }

    @OnClick({R.id.user_img, R.id.user_man, R.id.user_woman, R.id.user_date, R.id.user_height, R.id.user_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_img:
                // 601 comes back through permissionSuccess as the picker's request code and is
                // checked again in onActivityResult.
                requestPermission(601);
                break;
            case R.id.user_man:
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
            case R.id.user_date:
                showDatePickerView(userDate);
                break;
            case R.id.user_height:
                if (heightUnit.equals("cm")) {
                    showHeightPickerView(userHeight);
                } else {
                    showFeetInchPickerView(userHeight);
                }
                break;
            case R.id.user_ok:
                addMem();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code is ignored, which leaves the avatar and the
        // spinner unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 601) {
                // maxSelectable(1) in the picker means index 0 is the single chosen image; the
                // spinner shown here is hidden later by the compress error or the upload thread.
                List<Uri> mSelected = Matisse.obtainResult(data);
                progressShow();
                compressImg(mSelected.get(0));
            }
        }
    }

    /**
     * Resolves the content Uri to a file path, then compresses asynchronously; success previews
     * and uploads the result.
     */
    private void compressImg(Uri uri) {
        String realFilePath = Utils.getRealFilePath(this, uri);
        // Luban passes images of 200 KB or less through uncompressed. The spinner shown before
        // this call is dismissed on error, and after the upload on success.
        Luban.with(this).load(realFilePath).ignoreBy(200).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final File file) {
                // The preview loads from the local file before the upload, so it shows even if the
                // upload later fails.
                Glide.with(AddUserActivity.this).load(file).into(userImg);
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
     * UploadImg.uploadImg runs on a new thread, and the spinner is dismissed once that call
     * returns.
     */
    private void uploadImg(File file) {
        // The key is computed before the thread starts. The avatar URL is the store's address of
        // this key.
        final String key = UploadImg.getKey(this, file.getName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadImg.uploadImg(AddUserActivity.this, key, file, new BosProgressCallback() {
                    @Override
                    public void onProgress(AbstractBceRequest request, long bytesDone, long bytesTotal) {
                        super.onProgress(request, bytesDone, bytesTotal);
                        Log.e("UploadImg " + bytesDone, bytesTotal + "");
                        // img changes only once every byte is reported sent; the spinner stays
                        // until the upload has ended, so a submit carries the new value.
                        if (bytesDone == bytesTotal) {
                            img = UploadImg.getUrl(key);
                            Log.e(TAG, "UploadImg: imgurl   " + img);
                        }
                    }
                });
                // Dismissal is posted to the UI thread because views may only be touched there; it
                // runs whether or not img was set.
                runOnUiThread(() -> progressDissmiss());
            }
        }).start();
    }


    @Override
    public void permissionSuccess(int code) {
        super.permissionSuccess(code);
        // The permission code is forwarded unchanged as the request code. One image is picked, and
        // camera capture goes through the app's file provider.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.valsato.health.provider"))
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .maxSelectable(1)
                .theme(R.style.Matisse_Zhihu)
                .forResult(code);
    }

    /**
     * Checks nickname, birthday and height first, then weight for the current unit mode, and shows
     * the same toast and sends nothing when any of them is empty.
     */
    private void addMem() {
        if (TextUtils.isEmpty(userName.getText().toString()) || TextUtils.isEmpty(userDate.getText().toString()) || TextUtils.isEmpty(userHeight.getText().toString())) {
            ToastUtils.show(getString(R.string.nonull));
            return;
        }
        // Starts from the single field, which is replaced in two-part mode; for example, fields
        // "10" and "5" give weight "10:5".
        String weight = userWeight.getText().toString();
        if (weightUnit.equals(Constant.UNIT_WEIGHT[2])) {
            if (TextUtils.isEmpty(userWeightSt.getText().toString()) || TextUtils.isEmpty(userWeightLb.getText().toString())) {
                ToastUtils.show(getString(R.string.nonull));
                return;
            }
            weight = userWeightSt.getText().toString() + ":" + userWeightLb.getText().toString();
        } else if (TextUtils.isEmpty(userWeight.getText().toString())) {
            ToastUtils.show(getString(R.string.nonull));
            return;
        }
        // A null avatar becomes an empty value, because the form builder needs a string for
        // m_avatar.
        if (TextUtils.isEmpty(img)) {
            img = "";
        }
        // Height and birthday are sent as the text the pickers wrote, in the current unit.
        FormBody body = new FormBody.Builder()
                .add("m_nickname", userName.getText().toString())
                .add("m_gender", String.valueOf(sex))
                .add("m_height", userHeight.getText().toString())
                .add("m_weight", weight)
                .add("m_avatar", img)
                .add("m_birthday", userDate.getText().toString())
                .build();
        // The spinner is hidden by either showError or the addMem(BaseBean) callback.
        presenter.addMem(body);
        progressShow();
    }

    /**
     * Hides the spinner for every action without a message, so a failed submit leaves the form as
     * it was for another try.
     */
    @Override
    public void showError(int action, Throwable e) {
        progressDissmiss();
    }

    @Override
    public void complete(int action) {

    }

    /**
     * 添加子账号信息
     *
     * @param addMemBean
     */
    @Override
    public void addMem(BaseBean addMemBean) {
        // On success the caller receives RESULT_OK and the screen closes; the server's message is
        // shown either way, and on failure the form stays open.
        progressDissmiss();
        if (addMemBean.getMeta().isSuccess()) {
            setResult(RESULT_OK);
            finish();
        }
        ToastUtils.show(addMemBean.getMeta().getMessage());
    }

    @Override
    public void deleteMem(BaseBean baseBean) {

    }
}
