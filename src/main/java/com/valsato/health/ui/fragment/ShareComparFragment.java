/*
 * Shows a side-by-side comparison of two body measurement records and lets the user save it as an
 * image or share it. initView reads the selected user from SPUtils, the weight unit, and both
 * RowsBean records from the hosting activity's intent. It builds the adapter before initData fills
 * the shared comparInfoList with a header row, a date row and one row per body metric. Both
 * buttons request the same storage and camera permissions under different request codes.
 * permissionSuccess turns those codes into saveImg or shareFaceBook, and each of these snapshots
 * the RecyclerView into a timestamped JPEG under external storage.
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

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.adapter.ComparInfoAdapter;
import com.valsato.health.base.BaseContract;
import com.valsato.health.base.BaseFragment;
import com.valsato.health.base.Constant;
import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.ComparInfo;
import com.valsato.health.bean.RowsBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.utils.BodyUtil;
import com.valsato.health.utils.DateUtil;
import com.valsato.health.utils.ImageUtils;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.SystemUtil;
import com.valsato.health.utils.UnitUtils;
import com.valsato.health.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ShareComparFragment extends BaseFragment {

    @Bind(R.id.share_compar_recyclerview)
    RecyclerView shareComparRecyclerview;
    @Bind(R.id.share_compar_img)
    Button shareComparImg;
    @Bind(R.id.share_compar_now_share)
    Button shareComparNowShare;

    /**
     * Metric labels from R.array.details_body. The index into this array drives the switch in
     * initData, so the array order must match cases 0 to 14.
     */
    private String[] titles;
    /**
     * Backing list held by the adapter. initData appends to it in place and then notifies the
     * adapter.
     */
    private List<ComparInfo> comparInfoList = new ArrayList<>();
    private ComparInfoAdapter adapter;
    private String weightUnit;
    /**
     * Scratch values reused by every metric case in initData. Each case overwrites them before
     * use, so they only ever hold the most recently computed delta.
     */
    private float comparNum;
    private String comparText;
    /**
     * Date pattern for the type-2 row. Locale.ENGLISH keeps the digits and separators the same
     * whatever the device locale is.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
    private ComparInfo comparInfo;
    /**
     * rowsBeanOne comes from the "compar" extra and rowsBeanTwo from "blebean". Every delta is
     * computed as two minus one.
     */
    private RowsBean rowsBeanOne;
    private RowsBean rowsBeanTwo;
    private UserBean userBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_compar;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // No presenter: the fragment gets all its data from the intent and from SPUtils.
        return null;
    }

    @Override
    protected void initView() {

        // The selected user is stored as JSON under "selectUser". With the empty default, Gson
        // returns null, which leaves userBean null for the header row.
        String selectUser = (String) SPUtils.get(getContext(), "selectUser", "");
        userBean = new Gson().fromJson(selectUser, UserBean.class);
        weightUnit = SPUtils.getWeightUnit(getContext());
        // The "blebean" extra must be present, because getRowsBean is called on it without a
        // check. The "compar" extra may be absent and is tested below.
        rowsBeanTwo = ((BleBean) getActivity().getIntent().getSerializableExtra("blebean")).getRowsBean();
        rowsBeanOne = (RowsBean) getActivity().getIntent().getSerializableExtra("compar");
        Log.e(TAG, "initView: " + rowsBeanTwo);
        // The adapter is built first so that initData can call notifyDataSetChanged. When either
        // record is missing, the list stays empty.
        initAdapter();
        if (rowsBeanOne != null && rowsBeanTwo != null) {
            initData();
        }
    }

    @Override
    public void permissionSuccess(int code) {
        super.permissionSuccess(code);
        // Only these two codes lead to an action. Any other granted code does nothing here beyond
        // the base handler.
        if (code == 608) {  //分享
            shareFaceBook();
        } else if (code == 609) {
            saveImg();
        }

    }

    private void saveImg() {
        // The path is the external storage root plus fit/imageCache/ and a millisecond timestamp,
        // so saves get distinct names unless two happen in the same millisecond.
        String root = Environment.getExternalStorageDirectory().toString() + File.separator + "fit" + File.separator + "imageCache" + File.separator;
        String fileName = System.currentTimeMillis() + ".jpg";
        String filePath = root + fileName;
        // Snapshots the comparison list through SystemUtil.snapRecyclerView. The success toast is
        // shown only when ImageUtils.saveBitmap returns true.
        Bitmap bitmap = SystemUtil.snapRecyclerView(getActivity(), shareComparRecyclerview);
        if (!ImageUtils.saveBitmap(getContext(), bitmap, filePath)) {
            ToastUtils.show(getString(R.string.jietu_fail));
        } else {
            ToastUtils.show("ok");
        }
    }

    /**
     * 分享到facebook
     */
    private void shareFaceBook() {
        // The check runs before progressShow, so this early return leaves no progress dialog
        // open.
        if (Utils.checkNetState(getContext()) == Utils.NET_NONE) {
            ToastUtils.show("No network");
            return;
        }
        progressShow();

        String root = Environment.getExternalStorageDirectory().toString() + File.separator + "fit" + File.separator + "imageCache" + File.separator;
        String fileName = System.currentTimeMillis() + ".jpg";
        String filePath = root + fileName;

        // Uses the same path and snapshot as saveImg. The JPEG must be written first, because
        // ShareSDK is given its file path rather than the bitmap.
        Bitmap bitmap = SystemUtil.snapRecyclerView(getActivity(), shareComparRecyclerview);
        boolean saved = ImageUtils.saveBitmap(getContext(), bitmap, filePath);
        if (!saved) {
            // A failed save ends the method here, so the progress dialog opened above has to be
            // dismissed now; no share listener will ever run.
            progressDissmiss();
            ToastUtils.show(getString(R.string.jietu_fail));
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(getString(R.string.app_name));
        // SHARE_IMAGE together with setFilePath sends the saved JPEG, and the text is the app
        // name.
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setFilePath(filePath);
        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
        // All three outcomes dismiss the progress dialog, so it closes whatever the result of the
        // share.
        facebook.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                progressDissmiss();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                progressDissmiss();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                progressDissmiss();
            }
        });
        // After share is called, the dialog stays open until one of the listener callbacks above
        // dismisses it.
        facebook.share(sp);

    }

    @Override
    public void permissionFail(int code) {
        super.permissionFail(code);
        // Every denied request, whatever its code, shows the same toast, and nothing is saved or
        // shared.
        ToastUtils.show(getString(R.string.permiss_fail));
    }

    private void initData() {
        titles = getResources().getStringArray(R.array.details_body);
        // Body fat delta for the header row, computed as current minus reference and passed
        // through UnitUtils.twoF. The sign is added by hand: for -1.5 the second branch gives
        // "-1.5". For zero, including -0.0, the else branch prints the magnitude, so no stray
        // minus sign appears.
        comparNum = UnitUtils.twoF(((float) (rowsBeanTwo.getBodyfat_rate() - rowsBeanOne.getBodyfat_rate())));
        //设置正负
        if (comparNum > 0) {
            comparText = "+" + Math.abs(comparNum);
        } else if (comparNum < 0) {
            comparText = "-" + Math.abs(comparNum);
        } else {
            comparText = String.valueOf(Math.abs(comparNum));
        }
        // Measuredate is treated as seconds and scaled by 1000 to milliseconds for Date.
        // DateUtil.getDays gives the span, which is truncated to int and joined with the
        // calendar_1 string.
        int differ = (int) DateUtil.getDays(new Date(rowsBeanOne.getMeasuredate() * 1000L), new Date(rowsBeanTwo.getMeasuredate() * 1000L));
        // Type-1 header row: the user, the day span, the weight delta from comparData and the body
        // fat delta with a percent sign.
        comparInfo = new ComparInfo(1, userBean, differ + getString(R.string.calendar_1),
                comparData(rowsBeanOne.getWeight(), rowsBeanTwo.getWeight()), comparText + "%");
        comparInfoList.add(comparInfo);
        // The type-2 row carries only the two measurement dates, in yyyy/MM/dd form.
        comparInfo = new ComparInfo(2);
        comparInfo.setComparDateOne(simpleDateFormat.format(new Date(rowsBeanOne.getMeasuredate() * 1000L)));
        comparInfo.setComparDateTwo(simpleDateFormat.format(new Date(rowsBeanTwo.getMeasuredate() * 1000L)));
        comparInfoList.add(comparInfo);
        // Adds one type-3 row per title: label, reference value, current value and delta. Mass
        // values go through comparData, which applies the weight unit. Rates, scores and kcal
        // repeat the numeric sign formatting used for body fat.
        for (int j = 0; j < titles.length; j++) {
            String[] shapeSt = null;
            switch (j) {

                case 0:  //体重
                    // Weight takes its label from R.string.trend_weight instead of titles[0].
                    comparInfo = new ComparInfo(3, getString(R.string.trend_weight), rowsBeanOne.getWeight() + weightUnit,
                            rowsBeanTwo.getWeight() + weightUnit, comparData(rowsBeanOne.getWeight(), rowsBeanTwo.getWeight()));
                    break;
                case 1:
                    comparNum = UnitUtils.twoF(((float) (rowsBeanTwo.getBmi() - rowsBeanOne.getBmi())));
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    comparInfo = new ComparInfo(3, titles[j], String.valueOf(rowsBeanOne.getBmi()),
                            String.valueOf(rowsBeanTwo.getBmi()), comparText);
                    break;


                case 2:
                    comparNum = UnitUtils.twoF(((float) (rowsBeanTwo.getBodyfat_rate() - rowsBeanOne.getBodyfat_rate())));
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    comparInfo = new ComparInfo(3, titles[j], String.valueOf(rowsBeanOne.getBodyfat_rate() + "%"),
                            String.valueOf(rowsBeanTwo.getBodyfat_rate() + "%"), comparText + "%");

                    break;
                case 3:
                    // Shape is mapped through BodyUtil.getTx to an index into R.array.shape. A
                    // negative index is clamped to 0, so the lookup falls back to the first entry.
                    // This row has an empty delta and is the only one marked setLast.
                    shapeSt = getResources().getStringArray(R.array.shape);
                    int tx = BodyUtil.getTx(Constant.SHAPE, rowsBeanOne.getShape());
                    int tx1 = BodyUtil.getTx(Constant.SHAPE, rowsBeanTwo.getShape());
                    if (tx < 0) {
                        tx = 0;
                    }
                    if (tx1 < 0) {
                        tx1 = 0;
                    }
                    comparInfo = new ComparInfo(3, titles[j], shapeSt[tx],
                            shapeSt[tx1], "");
                    comparInfo.setLast(true);
                    break;


                // Fat-free mass, like muscle mass, bone mass and ibw below, uses comparData, so
                // its delta follows the st:lb rule in that method.
                case 4: // 去脂 ffm
                    comparInfo = new ComparInfo(3, titles[j], rowsBeanOne.getFfm() + weightUnit,
                            rowsBeanTwo.getFfm() + weightUnit, comparData(rowsBeanOne.getFfm(), rowsBeanTwo.getFfm()));
                    break;
                case 5: //皮下脂肪 subcutaneousfat_rate
                    comparNum = UnitUtils.twoF(((float) (rowsBeanTwo.getSubcutaneousfat_rate() - rowsBeanOne.getSubcutaneousfat_rate())));
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    comparInfo = new ComparInfo(3, titles[j], String.valueOf(rowsBeanOne.getSubcutaneousfat_rate() + "%"),
                            String.valueOf(rowsBeanTwo.getSubcutaneousfat_rate() + "%"), comparText + "%");
                    break;
                case 6: // 内脏 visceral_fat
                    comparNum = UnitUtils.twoF(((float) (rowsBeanTwo.getVisceral_fat() - rowsBeanOne.getVisceral_fat())));
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    comparInfo = new ComparInfo(3, titles[j], String.valueOf(rowsBeanOne.getVisceral_fat()),
                            String.valueOf(rowsBeanTwo.getVisceral_fat()), comparText);
                    break;
                case 7: // 水分
                    comparNum = UnitUtils.twoF(((float) (rowsBeanTwo.getBodywater_rate() - rowsBeanOne.getBodywater_rate())));
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    comparInfo = new ComparInfo(3, titles[j], String.valueOf(rowsBeanOne.getBodywater_rate() + "%"),
                            String.valueOf(rowsBeanTwo.getBodywater_rate() + "%"), comparText + "%");
                    break;
                case 8: // 骨骼肌
                    comparNum = UnitUtils.twoF(((float) (rowsBeanTwo.getSkeletalfat_percentage() - rowsBeanOne.getSkeletalfat_percentage())));
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    comparInfo = new ComparInfo(3, titles[j], String.valueOf(rowsBeanOne.getSkeletalfat_percentage() + "%"),
                            String.valueOf(rowsBeanTwo.getSkeletalfat_percentage() + "%"), comparText + "%");
                    break;
                case 9:  //肌肉量
                    Log.e(TAG, "initData: " + rowsBeanOne.getMuscle_mass() + "   " + rowsBeanTwo.getMuscle_mass());
                    comparInfo = new ComparInfo(3, titles[j], rowsBeanOne.getMuscle_mass() + weightUnit, rowsBeanTwo.getMuscle_mass() + weightUnit,
                            comparData(rowsBeanOne.getMuscle_mass(), rowsBeanTwo.getMuscle_mass()));
                    break;
                case 10:  //骨量
                    comparInfo = new ComparInfo(3, titles[j], rowsBeanOne.getBone_mass() + weightUnit, rowsBeanTwo.getBone_mass() + weightUnit,
                            comparData(rowsBeanOne.getBone_mass() , rowsBeanTwo.getBone_mass()));
                    break;
                case 11: // 蛋白质 protein_rate
                    comparNum = UnitUtils.twoF(((float) (rowsBeanTwo.getProtein_rate() - rowsBeanOne.getProtein_rate())));
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    comparInfo = new ComparInfo(3, titles[j], String.valueOf(rowsBeanOne.getProtein_rate() + "%"),
                            String.valueOf(rowsBeanTwo.getProtein_rate() + "%"), comparText + "%");
                    break;
                case 12: // 新陈代谢
                    comparNum = UnitUtils.twoF(((float) (rowsBeanTwo.getBasalmetabolic_rate() - rowsBeanOne.getBasalmetabolic_rate())));
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    // Basal metabolic rate carries a kcal suffix on both values and on the delta.
                    comparInfo = new ComparInfo(3, titles[j], String.valueOf(rowsBeanOne.getBasalmetabolic_rate() + "kcal"),
                            String.valueOf(rowsBeanTwo.getBasalmetabolic_rate() + "kcal"), comparText + "kcal");
                    break;
                case 13:  //目标体重
                    comparInfo = new ComparInfo(3, titles[j], rowsBeanOne.getIbw() + weightUnit, rowsBeanTwo.getIbw() + weightUnit
                            , comparData(rowsBeanOne.getIbw(),  rowsBeanTwo.getIbw()) );
                    break;
                case 14:  //体型评分
                    comparNum = UnitUtils.twoF(((float) (rowsBeanTwo.getBody_score() - rowsBeanOne.getBody_score())));
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    comparInfo = new ComparInfo(3, titles[j], String.valueOf(rowsBeanOne.getBody_score()),
                            String.valueOf(rowsBeanTwo.getBody_score()), comparText );
                    break;

            }
            // Runs after the switch. Each case from 0 to 14 reassigns comparInfo first, so each of
            // those indexes adds its own row.
            comparInfoList.add(comparInfo);
        }
        // The list was filled in place, so the adapter only needs to be told that its data
        // changed.
        adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        adapter = new ComparInfoAdapter(comparInfoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // The adapter is attached before initData runs, so the list is still empty at this point.
        shareComparRecyclerview.setAdapter(adapter);
        shareComparRecyclerview.setLayoutManager(linearLayoutManager);
    }


    //加减数据
    private String comparData(String oldValue, String newValue) {
        // Both strings are converted with UnitUtils.getFloatWeight2, and differ is new minus old.
        double newWeight = UnitUtils.getFloatWeight2(newValue);
        double oldWeight = UnitUtils.getFloatWeight2(oldValue);
        double differ = newWeight - oldWeight; //新-旧
        Log.e(TAG, "getMeasures: " + newWeight + "   " + oldWeight + "  " + differ);
        //设置正负
        if (weightUnit.equals("st:lb")) {

            if (differ < 0) {
                return "-" + Math.abs(UnitUtils.oneF((float) differ)) + "lb";
            } else if (differ > 0) {
                return "+" + Math.abs(UnitUtils.oneF((float) differ)) + "lb";
            } else {
                return Math.abs(UnitUtils.oneF((float) differ)) + "lb";
            }
        }
        // The sign is added by hand to the magnitude. A differ of -1.25 takes this branch and
        // gives "-" followed by twoF of 1.25 and the unit. A zero differ gets no sign.
        if (differ < 0) {
            return "-" + UnitUtils.twoF((float) Math.abs(differ)) + weightUnit;
        } else if (differ > 0) {
            return "+" + UnitUtils.twoF((float) Math.abs(differ)) + weightUnit;
        } else {
            return UnitUtils.twoF((float) Math.abs(differ)) + weightUnit;
        }

    }


    @OnClick({R.id.share_compar_img, R.id.share_compar_now_share})
    public void onViewClicked(View view) {
        // Both buttons request the same three permissions. Only the request code differs, and it
        // decides whether the image is saved (609) or shared to Facebook (608).
        switch (view.getId()) {
            case R.id.share_compar_img:
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 609);

                break;
            case R.id.share_compar_now_share:
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 608);

                break;
        }
    }
}
