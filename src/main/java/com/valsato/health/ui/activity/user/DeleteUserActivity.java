/*
 * Edits one family member's profile and can also delete that member. initView fills the form from
 * the UserBean passed as the "user" extra, and uses the stored height and weight units to choose
 * the height picker and which weight inputs to show. Taps on gender, date, height, avatar and save
 * go through onViewClicked. A save builds a form body in updateMem and hands it to MinePresenter,
 * whose replies come back through the MineContract.View callbacks that close the progress dialog.
 * A new avatar passes through a permission request, the Matisse picker, Luban compression and an
 * upload on a background thread, which stores the URL in img for a later save.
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
import com.valsato.health.bean.UserBean;
import com.valsato.health.contract.MineContract;
import com.valsato.health.customview.MyHeaderView;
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

public class DeleteUserActivity extends BaseActivity<MinePresenter> implements MineContract.View {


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
    @Bind(R.id.user_header)
    MyHeaderView userHeader;

    /**
     * Gender sent as m_gender: 0 highlights the man card, 1 the woman card, and 1 also matches
     * isM_gender() == 1 in initView.
     */
    private int sex = 0;
    /**
     * Avatar URL; the upload thread writes it and the save on the main thread reads it.
     */
    private volatile String img;
    /**
     * Taken from the intent extra in initView. Its member id identifies the member in both the
     * delete and the update request.
     */
    private UserBean userBean;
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
     * Both units are read once in initView and decide the height picker and the weight inputs for
     * as long as the screen is open.
     */
    private String heightUnit;
    private String weightUnit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_user;
    }

    @Override
    protected void initView() {
        // The man card starts highlighted to match sex = 0. initView swaps the highlight only when
        // the stored gender is 1.
        userWoman.setDrawShadow(false);
        userMan.setDrawShadow(true);

        heightUnit = SPUtils.getHeightUnit(this);
        weightUnit = SPUtils.getWeightUnit(this);
        addCm.setText(heightUnit);
        Log.e(TAG, "initView: " + heightUnit + "  " + weightUnit);

        // If the extra is absent, the form stays blank and the default unit labels and gender
        // remain.
        userBean = (UserBean) getIntent().getSerializableExtra("user");
        if (userBean != null) {
            userName.setText(userBean.getM_nickname());
            userHeight.setText(userBean.getM_height());

            // For the third entry of Constant.UNIT_WEIGHT, the weight is kept as two parts joined
            // by a colon. For example, "10:4" puts 10 in userWeightSt and 4 in userWeightLb, and
            // the single-field layout is hidden.
            if (weightUnit.equals(Constant.UNIT_WEIGHT[2])) {
                addStLayout.setVisibility(View.VISIBLE);
                addKgLayout.setVisibility(View.GONE);
                userWeightSt.setText(userBean.getM_weight().split(":")[0]);
                userWeightLb.setText(userBean.getM_weight().split(":")[1]);

            } else {
                // For any other unit, the label shows that unit and the whole stored weight goes
                // into the single field.
                addKg.setText(weightUnit);
                userWeight.setText(userBean.getM_weight());
            }
            userDate.setText(userBean.getM_birthday());
            // Keeping the current URL lets a save without a new pick send the existing avatar back
            // unchanged.
            img = userBean.getM_avatar();
            if (!TextUtils.isEmpty(img)) {
                Glide.with(this).load(img).into(userImg);
            }

            if (userBean.isM_gender() == 1) {
                sex = 1;
                userWoman.setDrawShadow(true);
                userMan.setDrawShadow(false);
            }
        }

        // The header's menu text triggers deletion. The dialog cannot be cancelled while the
        // request runs, and the reply arrives in deleteMem.
        userHeader.setTextClickListener(new MyHeaderView.TextClickListener() {
            @Override
            public void onMenuTextClick(View it) {
                progressShowUncancelable();
                presenter.deleteMem(String.valueOf(userBean.getMember_id()));
            }
        });

    }

    @Override
    protected MinePresenter getPresenter() {
        return new MinePresenter();
    }

    @OnClick({R.id.user_img, R.id.user_man, R.id.user_woman, R.id.user_date, R.id.user_height,
            R.id.user_ok})
    public void onViewClicked(View view) {
        // Only the six ids in the @OnClick list reach here. The cases just update sex and the
        // highlight, open pickers, or start a save.
        switch (view.getId()) {
            case R.id.user_img:
                // The code 602 links three steps: the permission request, the Matisse picker
                // started in permissionSuccess, and the check in onActivityResult.
                requestPermission(602);
                break;
            case R.id.user_man:
                if (TextUtils.isEmpty(img)) {
                    img = "";
                }
                sex = 0;
                userWoman.setDrawShadow(false);
                userMan.setDrawShadow(true);
                break;
            case R.id.user_woman:
                if (TextUtils.isEmpty(img)) {
                    img = "";
                }
                sex = 1;
                userWoman.setDrawShadow(true);
                userMan.setDrawShadow(false);
                break;
            case R.id.user_date:
                showDatePickerView(userDate);
                break;
            case R.id.user_height:
                // Only the exact string "cm" uses showHeightPickerView. Any other unit uses
                // showFeetInchPickerView.
                if (heightUnit.equals("cm")) {
                    showHeightPickerView(userHeight);
                } else
                    showFeetInchPickerView(userHeight);
                break;
            case R.id.user_ok:
                updateMem();
                break;
        }
    }

    /**
     * Name, date and height are checked first, then the weight inputs for the current unit. Any
     * empty one shows the nonull toast and sends nothing. For the colon unit, inputs 10 and 4
     * become "10:4", the same format initView splits.
     */
    private void updateMem() {
        if (TextUtils.isEmpty(userName.getText().toString())
                || TextUtils.isEmpty(userDate.getText().toString())
                || TextUtils.isEmpty(userHeight.getText().toString())
        ) {
            ToastUtils.show(getString(R.string.nonull));
        } else {
            String weight;

            if (weightUnit.equals(Constant.UNIT_WEIGHT[2])) {

                if (TextUtils.isEmpty(userWeightSt.getText().toString())
                        || TextUtils.isEmpty(userWeightLb.getText().toString())) {
                    ToastUtils.show(getString(R.string.nonull));
                    return;
                } else {
                    weight = userWeightSt.getText().toString() + ":" + userWeightLb.getText().toString();
                }

            } else {
                if (TextUtils.isEmpty(userWeight.getText().toString())) {
                    ToastUtils.show(getString(R.string.nonull));
                    return;
                } else
                    weight = userWeight.getText().toString();

            }

            // OkHttp's FormBody builder needs a non-null value, so a missing avatar goes out as an
            // empty string.
            if (TextUtils.isEmpty(img)) {
                img = "";
            }
            Log.e(TAG, "updateMem: " + sex);
            // Height and weight are sent as the displayed text in the user's chosen units. No
            // conversion happens here.
            FormBody body = new FormBody.Builder()
                    .add("member_id", String.valueOf(userBean.getMember_id()))
                    .add("m_nickname", userName.getText().toString())
                    .add("m_gender", String.valueOf(sex))
                    .add("m_height", userHeight.getText().toString())
                    .add("m_weight", weight)
                    .add("m_avatar", img)
                    .add("m_birthday", userDate.getText().toString())
                    .build();

            // The reply comes back through updateMem(BaseBean), which closes the dialog opened on
            // the next line.
            presenter.updateMem(body);
            progressShowUncancelable();
        }
    }

    @Override
    public void addMem(BaseBean bean) {

    }

    @Override
    public void deleteMem(BaseBean bean) {
        // The dialog closes whatever the outcome. On failure nothing else happens and the screen
        // stays open.
        progressDissmiss();
        if (bean.getMeta().isSuccess()) {
            // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task with the old
            // back stack removed. The process is then ended.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void updateMem(BaseBean bean) {
        // The dialog closes on both outcomes. On failure the screen stays open with the user's
        // entries intact.
        progressDissmiss();
        if (bean.getMeta().isSuccess()) {
            // The caller only learns of a save when the server reports success.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void getMineList(BaseBean<List<UserBean>> datas) {
        // This screen does not use the member list and only closes the dialog.
        progressDissmiss();
    }

    @Override
    public void showError(int action, Throwable e) {
        // Any failed request only closes the dialog, with no message shown to the user.
        progressDissmiss();
    }

    @Override
    public void complete(int action) {

    }

    @Override
    public void permissionSuccess(int requestCode) {
        // Runs once the permission requested with 602 is granted. forResult passes the same code
        // on, so onActivityResult can tell the pick apart. At most one image can be chosen, and
        // camera capture is allowed through the named file provider authority.
        super.permissionSuccess(requestCode);
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)//true:选中后显示数字;false:选中后显示对号
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.valsato.health.provider"))
                .imageEngine(new GlideEngine())//图片加载方式，Glide4需要自定义实现
                .showSingleMediaType(true)
                .maxSelectable(1) // 最大选择数量为1
                .theme(R.style.Matisse_Zhihu)
                .forResult(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick is ignored. Only the first URI is used, since maxSelectable is 1.
        if (resultCode == RESULT_OK) {
            if (requestCode == 602) {
                List<Uri> mSelected = Matisse.obtainResult(data);
                //图片路径 同样视频地址也是这个 根据requestCode
                progressShow();
                compressImg(mSelected.get(0));
            }
        }
    }

    /**
     * 压缩
     *
     * @param uri
     */
    private void compressImg(Uri uri) {
        // Luban's ignoreBy works in kilobytes, so files of 200 KB or less pass through
        // uncompressed.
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
                        // The compressed file is shown locally before the upload starts; the
                        // spinner stays until the upload has ended.
                        Glide.with(DeleteUserActivity.this).load(file).into(userImg);
                        uploadImg(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure leaves img unchanged, so a save keeps the previous
                        // avatar.
                        progressDissmiss();
                        ToastUtils.show("An error occurred");
                    }
                }).launch();
    }

    private void uploadImg(File file) {
        // The storage key is built on the main thread from the compressed file's name. The same
        // key is later turned into the URL stored in img.
        String key = UploadImg.getKey(DeleteUserActivity.this, file.getName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The upload runs on this new thread, off the main thread.
                UploadImg.uploadImg(DeleteUserActivity.this, key, file, new BosProgressCallback() {
                    @Override
                    public void onProgress(AbstractBceRequest request, long bytesWritten, long totalSize) {
                        super.onProgress(request, bytesWritten, totalSize);
                        Log.e("UploadImg " + bytesWritten, totalSize + "");
                        // img changes only once every byte is reported written, before the
                        // spinner closes.
                        if (bytesWritten == totalSize) {
                            img = UploadImg.getUrl(key);
                            Log.e(TAG, "UploadImg: imgurl   " + img);
                        }
                    }
                });
                // Views may only be touched on the main thread, so closing the dialog is posted
                // back to it after uploadImg returns.
                runOnUiThread(() -> progressDissmiss());
            }
        }).start();
    }
}
