/*
 * Builds a shareable summary of one measurement and lets the user save or share it as an image.
 * initView reads a BleBean and a UserBean from the host activity's intent, grades each entry of
 * the details_body array into a level, text and colour, and fills a ShareBean list: a type-1
 * header, one type-2 row per entry and a closing type-3 row, shown through ShareAdapter in the
 * recycler. The two buttons request storage and camera permissions with distinct request codes.
 * permissionSuccess then either writes a snapshot of the recycler to a JPEG, or writes one and
 * hands it to ShareSDK's Facebook platform. The progress indicator is shown before each snapshot
 * and dismissed once saving ends or the share callback reports back.
 */
package com.valsato.health.ui.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.adapter.ShareAdapter;
import com.valsato.health.base.BaseContract;
import com.valsato.health.base.BaseFragment;
import com.valsato.health.base.Constant;
import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.DataInfoBean;
import com.valsato.health.bean.ShareBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.utils.BodyLevelUtil;
import com.valsato.health.utils.BodyUtil;
import com.valsato.health.utils.ImageUtils;
import com.valsato.health.utils.RangeUtil;
import com.valsato.health.utils.SystemUtil;
import com.valsato.health.utils.UnitUtils;
import com.valsato.health.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ShareFragment extends BaseFragment {
    @Bind(R.id.share_recyclerview)
    RecyclerView shareRecycler;
    @Bind(R.id.share_save_img)
    Button shareSaveImg;
    @Bind(R.id.share_now_share)
    Button shareNowShare;
    private ShareAdapter shareAdapter;
    /**
     * Filled by initView after it is passed to ShareAdapter, so the adapter is notified once all
     * rows are in.
     */
    private List<ShareBean> shareBeanList;
    private float height;
    private int sex;
    private String unit;
    private int age;
    /**
     * Scratch value reused by every switch case in initView; after the loop it holds the level
     * from the last case run.
     */
    private int level;
    private ShareBean shareBean;
    private UserBean userBean;
    private String[] titles;
    private BleBean bleBean;
    /**
     * Index into no_red_status, taken from level with 0 and 2 swapped in cases 7 to 10.
     */
    private int textIndex;

    /**
     * The list is created here so it exists before initView hands it to the adapter.
     */
    public ShareFragment() {
        shareBeanList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // Returns null; this screen builds its data directly from the intent extras.
        return null;
    }

    @Override
    protected void initView() {
        // Both extras must be present: sex, age, height and every row below dereference them with
        // no null check.
        bleBean = (BleBean) getActivity().getIntent().getSerializableExtra("blebean");
        userBean = (UserBean) getActivity().getIntent().getSerializableExtra("user");
        sex = userBean.isM_gender();
        // Age comes from the birthday string, parsed by the user bean itself.
        age = userBean.getAgeByBirthday(userBean.strToDate(userBean.getM_birthday()));
        height = bleBean.getHeight();
        titles = getResources().getStringArray(R.array.details_body);
        shareAdapter = new ShareAdapter(shareBeanList);
        // Forces vertical scrolling on regardless of the manager's own check.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        shareRecycler.setLayoutManager(linearLayoutManager);
        shareRecycler.setAdapter(shareAdapter);
        unit = bleBean.getUnit();
        Log.e(TAG, "initView: " + userBean.getM_avatar());
        // Locale.ENGLISH keeps the yyyy/MM/dd output independent of the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd",  Locale.ENGLISH);
        // Row type 1 is the header, carrying the user and the formatted measurement date; it is
        // always first in the list.
        shareBean = new ShareBean(1, userBean, simpleDateFormat.format(bleBean.getDate()));
        shareBeanList.add(shareBean);
        // One type-2 row per title; t also indexes Constant.IMGS2, so that array must be at least
        // as long as titles. Cases 0 to 14 fill the content; any further title would get a row
        // with no content set.
        for (int t = 0; t < titles.length; t++) {
            DataInfoBean dataInfoBean = new DataInfoBean(Constant.IMGS2[t], titles[t]);
            // Most cases compute a level and also use it to index a status string array, so the
            // level must lie within that array's length.
            switch (t) {
                case 0:
                    // Grading uses the weight converted to kilograms, while the shown text is the
                    // row bean's weight string with the unit appended.
                    level = BodyLevelUtil.getWeightLevel(UnitUtils.getKgWeight(bleBean.getWeightValue(), unit), sex, bleBean.getHeight());
                    dataInfoBean.setContent(bleBean.getRowsBean().getWeight() + unit, bleBean.getWeightValue(), level, getResources().getStringArray(R.array.weight_status)[level], BodyUtil.getWeightColor(level), Constant.COLORSWeight);
                    break;
                case 1:
                    level = BodyLevelUtil.getBmiLevel(bleBean.getBmi());
                    dataInfoBean.setContent(String.valueOf(bleBean.getBmi()), bleBean.getBmi(), level, getResources().getStringArray(R.array.have_red_status)[level], BodyUtil.getColorBmi(Constant.BMI, bleBean.getBmi()));
                    break;
                case 2:
                    level = BodyLevelUtil.getTLevel(bleBean.getTz(), RangeUtil.getFatRang(sex, age));
                    dataInfoBean.setContent(bleBean.getTz() + "%", bleBean.getTz(), level, getResources().getStringArray(R.array.fat_status)[level], BodyUtil.getColorTz(RangeUtil.getFatRang(sex, age), bleBean.getTz()));
                    break;
                case 3:
                    String[] shapes = getResources().getStringArray(R.array.shape);
                    // A negative value gives empty text instead of indexing shapes; otherwise the
                    // value, truncated to int, picks both the shape name and the level.
                    if (bleBean.getTx() < 0) {
                        dataInfoBean.setContent("", bleBean.getTx(), (int) bleBean.getTx(), "");
                    } else {
                        dataInfoBean.setContent(shapes[(int) bleBean.getTx()], bleBean.getTx(), (int) bleBean.getTx(), "");
                    }
                    break;
                case 4:
                    level = BodyLevelUtil.getQzLevel(bleBean.getQz());
                    // This case sets no status text.
                    dataInfoBean.setContent(bleBean.getRowsBean().getFfm() + unit, bleBean.getQz(), level, "");
                    break;
                case 5:
                    level = BodyLevelUtil.getPxLevel(bleBean.getPx(), RangeUtil.getPxRang(sex));
                    dataInfoBean.setContent(bleBean.getPx() + "%", bleBean.getPx(), level, getResources().getStringArray(R.array.have_red_status)[level], BodyUtil.getColorPx(RangeUtil.getPxRang(sex), bleBean.getPx()));
                    break;
                case 6:
                    level = BodyLevelUtil.getNzLevel(bleBean.getNz());
                    dataInfoBean.setContent(String.valueOf(bleBean.getNz()), bleBean.getNz(), level, getResources().getStringArray(R.array.visceral_fat)[level], BodyUtil.getColorNz(Constant.NZZZ, bleBean.getNz()));
                    break;
                case 7:
                    level = BodyLevelUtil.getTsLevel(bleBean.getTs(), RangeUtil.getTsRang(sex));
                    // The text index mirrors levels 0 and 2 while other levels pass through, e.g.
                    // level 0 shows no_red_status[2] and level 2 shows no_red_status[0]; the level
                    // stored on the row stays unswapped.
                    textIndex = level;
                    if (textIndex == 0) {
                        textIndex = 2;
                    } else if (textIndex == 2) {
                        textIndex = 0;
                    }
                    dataInfoBean.setContent(bleBean.getTs() + "%", bleBean.getTs(), level, getResources().getStringArray(R.array.no_red_status)[textIndex], BodyUtil.getColorTs(RangeUtil.getTsRang(sex), bleBean.getTs()));
                    break;
                case 8:

                    // Same swap as case 7; the colour range is the fixed Constant.GGJ instead of
                    // one chosen by sex.
                    level = BodyLevelUtil.getGgjLevel(bleBean.getGgj());
                    textIndex = level;
                    if (textIndex == 0) {
                        textIndex = 2;
                    } else if (textIndex == 2) {
                        textIndex = 0;
                    }
                    dataInfoBean.setContent(bleBean.getGgj() + "%", bleBean.getGgj(), level, getResources().getStringArray(R.array.no_red_status)[textIndex], BodyUtil.getColorTs(Constant.GGJ, bleBean.getGgj()));
                    break;
                case 9:
                    // Grading uses the kilogram value against a range from sex and height; the
                    // colour instead compares the raw getJr value with that range passed through
                    // BodyUtil.getUnits with the display unit.
                    level = BodyLevelUtil.getJrLevel(UnitUtils.getKgWeight(bleBean.getJr(), unit),RangeUtil.getJRRange(sex, height));
                    textIndex = level;
                    if (textIndex == 0) {
                        textIndex = 2;
                    } else if (textIndex == 2) {
                        textIndex = 0;
                    }
                    dataInfoBean.setContent(bleBean.getRowsBean().getMuscle_mass() + unit, bleBean.getJr(), level, getResources().getStringArray(R.array.no_red_status)[textIndex], BodyUtil.getColorTs(BodyUtil.getUnits(RangeUtil.getJRRange(sex, height), unit), bleBean.getJr()));
                    break;
                case 10:
                    // Grading uses the kilogram value; the colour compares the raw value with
                    // Constant.GL passed through getUnits with the unit.
                    level = BodyLevelUtil.getGLevel(UnitUtils.getKgWeight(bleBean.getGl(), unit));
                    textIndex = level;
                    if (textIndex == 0) {
                        textIndex = 2;
                    } else if (textIndex == 2) {
                        textIndex = 0;
                    }
                    dataInfoBean.setContent(bleBean.getRowsBean().getBone_mass() + unit, bleBean.getGl(), level, getResources().getStringArray(R.array.no_red_status)[textIndex], BodyUtil.getColorTs(BodyUtil.getUnits(Constant.GL, unit), bleBean.getGl()));
                    break;
                case 11:
                    level = BodyLevelUtil.getDbzLevel(bleBean.getDbz());
                    // No swap is applied here, so textIndex equals level and the text is indexed by
                    // level directly.
                    textIndex = level;
                    dataInfoBean.setContent(bleBean.getDbz() + "%", bleBean.getDbz(), textIndex, getResources().getStringArray(R.array.no_red_status)[level], BodyUtil.getColorTs(Constant.DBZ, bleBean.getDbz()));
                    break;
                case 12:
                    level = BodyLevelUtil.getJcLevel(bleBean.getJcdx());
                    // The text carries a fixed kcal suffix instead of the weight unit.
                    dataInfoBean.setContent(bleBean.getJcdx() + "kcal", bleBean.getJcdx(), level, getResources().getStringArray(R.array.base_metabolic)[level], BodyUtil.getColorJcdx(Constant.JCDX, bleBean.getJcdx()));
                    break;
                case 13:
                    level = BodyLevelUtil.getLxLevel(UnitUtils.getKgWeight(bleBean.getLxweight(), unit));
                    // Both status text and colour are empty for this row.
                    dataInfoBean.setContent(bleBean.getRowsBean().getIbw() + unit, bleBean.getLxweight(), level, "", "");
                    break;
                case 14:
                    level = BodyLevelUtil.getScoreLevel(bleBean.getScore());
                    // Only a colour is set, taken from the score itself rather than from the
                    // level.
                    dataInfoBean.setContent(String.valueOf(bleBean.getScore()), bleBean.getScore(), level, "", BodyUtil.getColorScore(bleBean.getScore()));
                    break;
            }
            shareBeanList.add(new ShareBean(2, dataInfoBean));
        }
        // A type-3 row with empty content closes the list.
        shareBeanList.add(new ShareBean(3, ""));
        // One refresh after every row has been added.
        shareAdapter.notifyDataSetChanged();
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // The request code ties each permission result to the button that asked: 608 comes from
        // share, 609 from save.
        if (requestCode == 608) {
            shareFaceBook();
        }else if (requestCode == 609) {
            saveImg();
        }
    }

    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
        // Any denied request only shows a toast; neither save nor share runs.
        ToastUtils.show(getString(R.string.permiss_fail));
    }

    private void saveImg(){
        progressShow();
        // The millisecond timestamp names the file, so each save writes a new JPEG under
        // fit/imageCache on external storage.
        String filePath = Environment.getExternalStorageDirectory().toString() + File.separator + "fit" + File.separator
                + "imageCache" + File.separator + System.currentTimeMillis() + ".jpg";
        // Captures the recycler through SystemUtil and writes it to the path; ImageUtils reports
        // success as a boolean.
        Bitmap bitmap = SystemUtil.snapRecyclerView(getActivity(),shareRecycler);
        boolean saved = ImageUtils.saveBitmap(getContext(), bitmap, filePath);
        if (!saved){
            ToastUtils.show(getString(R.string.jietu_fail));
        }else {
            ToastUtils.show("ok");
        }
        // Runs on both outcomes, so the indicator is dismissed whether or not the write succeeded.
        progressDissmiss();
    }

    private void shareFaceBook(){
        // Checked before the progress indicator is shown, so this early return leaves nothing to
        // dismiss.
        if (Utils.checkNetState(getContext()) == Utils.NET_NONE){
            ToastUtils.show("No network");
            return;
        }
        progressShow();
        // Each share writes its own timestamped file, as saveImg does, and that file becomes the
        // shared image.
        String filePath = Environment.getExternalStorageDirectory().toString() + File.separator + "fit" + File.separator
                + "imageCache" + File.separator + System.currentTimeMillis() + ".jpg";
        Bitmap bitmap = SystemUtil.snapRecyclerView(getActivity(),shareRecycler);
        boolean saved = ImageUtils.saveBitmap(getContext(), bitmap, filePath);
        if (!saved){
            ToastUtils.show(getString(R.string.jietu_fail));
            // Dismissed here because no share callback will run once saving has failed.
            progressDissmiss();
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        // Shares an image from the saved path, with the app name as the accompanying text.
        sp.setText(getString(R.string.app_name));
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setFilePath(filePath);
        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
        // For a started share, dismissal happens only in these callbacks, one per outcome; only an
        // error shows a toast.
        facebook.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                progressDissmiss();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.show("Sharing failed");
                progressDissmiss();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                progressDissmiss();
            }
        });
        // The listener is set before this call so the share's outcome reaches it.
        facebook.share(sp);
    }
    @OnClick({R.id.share_now_share, R.id.share_save_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_now_share:
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 608);
                break;
            case R.id.share_save_img:
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 609);
                break;
        }
    }
}
