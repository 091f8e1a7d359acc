/*
 * Shows a side-by-side comparison of two body measurements passed in the launching intent, and
 * lets the user share it as an image. initView reads the selected user and weight unit from
 * SPUtils and takes the two ComparBean extras. It then creates the adapter and fills its list with
 * one summary row (type 1), one date row (type 2) and one type-3 row per entry of
 * R.array.details_body, each holding both values and their signed difference. Tapping the header's
 * menu text asks for storage and camera permissions with request code 608; on success the recycler
 * view is snapshotted to a file and shared to Facebook through ShareSDK.
 */
package com.valsato.health.ui.activity;

import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.adapter.ComparInfoAdapter;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.ComparBean;
import com.valsato.health.bean.ComparInfo;
import com.valsato.health.bean.UserBean;
import com.valsato.health.customview.MyHeaderView;
import com.valsato.health.utils.DateUtil;
import com.valsato.health.utils.ImageUtils;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.SystemUtil;
import com.valsato.health.utils.UnitUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ComparInfoActivity extends BaseActivity {

    @Bind(R.id.compar_info_recyclerview)
    RecyclerView comparInfoRecyclerview;
    @Bind(R.id.compar_info_header)
    MyHeaderView comparInfoHeader;

    private UserBean userBean;
    private ComparBean comparBeanOne;
    private ComparBean comparBeanTwo;
    private ComparInfoAdapter adapter;
    /**
     * List handed to the adapter in initAdapter; initData appends every row to it, so its order is
     * the display order.
     */
    private List<ComparInfo> comparInfoList = new ArrayList<>();
    /**
     * Scratch holder for the row being built, replaced for each row before it is added to
     * comparInfoList.
     */
    private ComparInfo comparInfo;
    /**
     * Unit string from settings, appended to values read from getRowsBean; the value "st:lb"
     * switches comparData to an "lb" suffix.
     */
    private String weightUnit;
    private String[] titles;
    /**
     * comparNum and comparText hold the latest signed difference and its text; each row that uses
     * them recomputes them first.
     */
    private float comparNum;
    private String comparText;
    private BleBean bleBeanOne;
    private BleBean bleBeanTwo;
    /**
     * Formats both measurement dates as year/month/day separated by slashes; Locale.ENGLISH keeps
     * the digits ASCII whatever the device language.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

    @Override
    protected void initView() {

        // The selected user is stored as JSON under "selectUser", with an empty default when
        // nothing was saved.
        String userBeanStr = (String) SPUtils.get(this, "selectUser", "");
        userBean = new Gson().fromJson(userBeanStr, UserBean.class);
        //获取设置中的单位信息
        weightUnit = SPUtils.getWeightUnit(this);
        //体重趋势比較
        comparBeanOne = (ComparBean) getIntent().getSerializableExtra("comparBeanOne");
        comparBeanTwo = (ComparBean) getIntent().getSerializableExtra("comparBeanTwo");
        // Both ComparBean extras must be present, because getBleBean is called on each without a
        // null check.
        bleBeanOne = comparBeanOne.getBleBean();
        bleBeanTwo = comparBeanTwo.getBleBean();
        // The adapter must exist before initData runs, since initData fills the list given to it
        // and ends with adapter.notifyDataSetChanged.
        initAdapter();
        initData();
        comparInfoHeader.setTextClickListener(new MyHeaderView.TextClickListener() {
            @Override
            public void onMenuTextClick(View view) {
                // Code 608 ties this request to the check in permissionSuccess; sharing starts
                // from there, not here.
                requestPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CAMERA"}, 608);
            }
        });
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Only code 608 leads to sharing; the super call handles the rest.
        if (requestCode == 608) {
            shareFaceBook();
        }
    }

    /**
     * Shows progress, saves a snapshot of the whole comparison list as a JPEG, then hands the file
     * to ShareSDK's Facebook platform; every outcome path dismisses the progress again.
     */
    private void shareFaceBook() {
        progressShow();
        // The file name is the current time in milliseconds, so each share writes a new file under
        // fit/imageCache on external storage.
        String imageFile = Environment.getExternalStorageDirectory().toString() + File.separator + "fit" + File.separator + "imageCache" + File.separator + System.currentTimeMillis() + ".jpg";
        // saveBitmap's boolean result decides between sharing and showing the jietu_fail toast.
        if (ImageUtils.saveBitmap(this, SystemUtil.snapRecyclerView(this, comparInfoRecyclerview), imageFile)) {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setText(getString(R.string.app_name));
            shareParams.setShareType(Platform.SHARE_IMAGE);
            shareParams.setFilePath(imageFile);
            Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
            // Complete, error and cancel all just dismiss the progress dialog; no result message
            // is shown.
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
            facebook.share(shareParams);
        } else {
            progressDissmiss();
            ToastUtils.show(getString(R.string.jietu_fail));
        }
    }

    @Override
    public void permissionFail(int requestCode) {
        // Any refused request, whatever its code, shows a toast and closes the comparison screen.
        super.permissionFail(requestCode);
        ToastUtils.show(getString(R.string.permiss_fail));
        finish();
    }

    /**
     * Builds every row in display order; differences are always second measurement minus first, so
     * a rise shows a leading plus.
     */
    private void initData() {
        titles = getResources().getStringArray(R.array.details_body);
        // The summary difference uses getTz. If twoF returns 1.5 the text is "+1.5", for -0.3 it
        // is "-0.3", and for 0 it is "0.0", since the zero branch prints Math.abs of a float.
        comparNum = UnitUtils.twoF(bleBeanTwo.getTz() - bleBeanOne.getTz());
        if (comparNum > 0) {
            comparText = "+" + Math.abs(comparNum);
        } else if (comparNum < 0) {
            comparText = "-" + Math.abs(comparNum);
        } else {
            comparText = String.valueOf(Math.abs(comparNum));
        }
        // Day count between the two measurement dates from DateUtil.getDays, cast to int and put
        // in front of the calendar_1 string.
        int days = (int) DateUtil.getDays(comparBeanOne.getBleBean().getDate(), comparBeanTwo.getBleBean().getDate());
        // Type-1 summary row: the user, the day text, the weight difference from comparData and
        // the getTz difference text with "%" appended.
        comparInfo = new ComparInfo(1, userBean, days + getString(R.string.calendar_1), comparData(bleBeanOne.getRowsBean().getWeight(), bleBeanTwo.getRowsBean().getWeight()), comparText + "%");
        comparInfoList.add(comparInfo);
        // The type-2 row carries only the two formatted dates.
        comparInfo = new ComparInfo(2);
        comparInfo.setComparDateOne(simpleDateFormat.format(comparBeanOne.getBleBean().getDate()));
        comparInfo.setComparDateTwo(simpleDateFormat.format(comparBeanTwo.getBleBean().getDate()));
        comparInfoList.add(comparInfo);
        // Indices 0–14 each have a case; an index past 14 matches none, so the row object still
        // held in comparInfo is added again.
        for (int i = 0; i < titles.length; i++) {
            switch (i) {
                case 0:
                    // This row takes its label from the trend_weight string, not titles[0]; values
                    // get the unit suffix and comparData supplies the difference.
                    comparInfo = new ComparInfo(3, getString(R.string.trend_weight), bleBeanOne.getRowsBean().getWeight() + weightUnit, bleBeanTwo.getRowsBean().getWeight() + weightUnit, comparData(bleBeanOne.getRowsBean().getWeight(), bleBeanTwo.getRowsBean().getWeight()));
                    break;
                case 1:
                    // The getBmi row prints both values and the signed difference with no unit
                    // suffix.
                    comparNum = UnitUtils.twoF(bleBeanTwo.getBmi() - bleBeanOne.getBmi());
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    comparInfo = new ComparInfo(3, titles[i], String.valueOf(bleBeanOne.getBmi()), String.valueOf(bleBeanTwo.getBmi()), comparText);
                    break;
                case 2:
                    comparNum = UnitUtils.twoF(bleBeanTwo.getTz() - bleBeanOne.getTz());
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    // Rows for getTz, getPx, getTs, getGgj and getDbz append "%" to both values
                    // and to the signed difference.
                    comparInfo = new ComparInfo(3, titles[i], String.valueOf(bleBeanOne.getTz() + "%"), String.valueOf(bleBeanTwo.getTz() + "%"), comparText + "%");
                    break;
                case 3:
                    String[] shape = getResources().getStringArray(R.array.shape);
                    // Negative getTx values are set to 0 on the beans themselves, then cast to int
                    // and used as indices into R.array.shape; the cast drops any fraction.
                    if (bleBeanTwo.getTx() < 0) {
                        bleBeanTwo.setTx(0);
                    }
                    if (bleBeanOne.getTx() < 0) {
                        bleBeanOne.setTx(0);
                    }
                    // This row shows text labels, so its difference column is empty.
                    comparInfo = new ComparInfo(3, titles[i], shape[(int) bleBeanOne.getTx()], shape[(int) bleBeanTwo.getTx()], "");
                    // Only this row is marked with setLast(true).
                    comparInfo.setLast(true);
                    break;
                case 4:
                    // Values from getRowsBean (weight, getFfm, getMuscle_mass, getBone_mass,
                    // getIbw) are strings, so their difference goes through comparData, which
                    // parses them and formats the result in the chosen unit.
                    comparInfo = new ComparInfo(3, titles[i], bleBeanOne.getRowsBean().getFfm() + weightUnit, bleBeanTwo.getRowsBean().getFfm() + weightUnit, comparData(bleBeanOne.getRowsBean().getFfm(), bleBeanTwo.getRowsBean().getFfm()));
                    break;
                case 5:
                    comparNum = UnitUtils.twoF(bleBeanTwo.getPx() - bleBeanOne.getPx());
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    comparInfo = new ComparInfo(3, titles[i], String.valueOf(bleBeanOne.getPx() + "%"), String.valueOf(bleBeanTwo.getPx() + "%"), comparText + "%");
                    break;
                case 6:
                    comparNum = UnitUtils.twoF(bleBeanTwo.getNz() - bleBeanOne.getNz());
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    // The getNz row, like getBmi and getScore, has no unit suffix on its values or
                    // difference.
                    comparInfo = new ComparInfo(3, titles[i], String.valueOf(bleBeanOne.getNz()), String.valueOf(bleBeanTwo.getNz()), comparText);
                    break;
                case 7:
                    comparNum = UnitUtils.twoF(bleBeanTwo.getTs() - bleBeanOne.getTs());
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    comparInfo = new ComparInfo(3, titles[i], String.valueOf(bleBeanOne.getTs() + "%"), String.valueOf(bleBeanTwo.getTs() + "%"), comparText + "%");
                    break;
                case 8:
                    comparNum = UnitUtils.twoF(bleBeanTwo.getGgj() - bleBeanOne.getGgj());
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    comparInfo = new ComparInfo(3, titles[i], String.valueOf(bleBeanOne.getGgj() + "%"), String.valueOf(bleBeanTwo.getGgj() + "%"), comparText + "%");
                    break;
                case 9:
                    comparInfo = new ComparInfo(3, titles[i], bleBeanOne.getRowsBean().getMuscle_mass() + weightUnit, bleBeanTwo.getRowsBean().getMuscle_mass() + weightUnit, comparData(bleBeanOne.getRowsBean().getMuscle_mass(), bleBeanTwo.getRowsBean().getMuscle_mass()));
                    break;
                case 10:
                    comparInfo = new ComparInfo(3, titles[i], bleBeanOne.getRowsBean().getBone_mass() + weightUnit, bleBeanTwo.getRowsBean().getBone_mass() + weightUnit, comparData(bleBeanOne.getRowsBean().getBone_mass(), bleBeanTwo.getRowsBean().getBone_mass()));
                    break;
                case 11:
                    comparNum = UnitUtils.twoF(bleBeanTwo.getDbz() - bleBeanOne.getDbz());
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    comparInfo = new ComparInfo(3, titles[i], String.valueOf(bleBeanOne.getDbz() + "%"), String.valueOf(bleBeanTwo.getDbz() + "%"), comparText + "%");
                    break;
                case 12:
                    comparNum = UnitUtils.twoF(bleBeanTwo.getJcdx() - bleBeanOne.getJcdx());
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    // The getJcdx row uses "kcal" as the suffix on both values and the difference.
                    comparInfo = new ComparInfo(3, titles[i], String.valueOf(bleBeanOne.getJcdx() + "kcal"), String.valueOf(bleBeanTwo.getJcdx() + "kcal"), comparText + "kcal");
                    break;
                case 13:
                    comparInfo = new ComparInfo(3, titles[i], bleBeanOne.getRowsBean().getIbw() + weightUnit, bleBeanTwo.getRowsBean().getIbw() + weightUnit, comparData(bleBeanOne.getRowsBean().getIbw(), bleBeanTwo.getRowsBean().getIbw()));
                    break;
                case 14:
                    comparNum = UnitUtils.twoF(bleBeanTwo.getScore() - bleBeanOne.getScore());
                    if (comparNum > 0) {
                        comparText = "+" + Math.abs(comparNum);
                    } else if (comparNum < 0) {
                        comparText = "-" + Math.abs(comparNum);
                    } else {
                        comparText = String.valueOf(Math.abs(comparNum));
                    }
                    comparInfo = new ComparInfo(3, titles[i], String.valueOf(bleBeanOne.getScore()), String.valueOf(bleBeanTwo.getScore()), comparText);
                    break;
            }
            comparInfoList.add(comparInfo);
        }
        // The adapter is told only once, after the whole list is built.
        adapter.notifyDataSetChanged();
    }

    /**
     * 比较两个数值的涨跌
     */
    private String comparData(String weightOne, String weightTwo) {
        // Parses both strings with UnitUtils.getFloatWeight2 and returns second minus first as
        // signed text; the weightTwo parameter is reused to hold the result.
        double difference = UnitUtils.getFloatWeight2(weightTwo) - UnitUtils.getFloatWeight2(weightOne);
        Log.e(TAG, "getMeasures: " + UnitUtils.getFloatWeight2(weightTwo) + "   " + UnitUtils.getFloatWeight2(weightOne) + "  " + difference);
        // For "st:lb", oneF formats the difference and "lb" is always the suffix; if oneF yields
        // -2.3 for a difference of -2.34, the text is "-2.3lb".
        if (weightUnit.equals("st:lb")) {
            if (difference < 0) {
                weightTwo = "-" + Math.abs(UnitUtils.oneF((float) difference)) + "lb";
            } else if (difference > 0) {
                weightTwo = "+" + Math.abs(UnitUtils.oneF((float) difference)) + "lb";
            } else {
                weightTwo = Math.abs(UnitUtils.oneF((float) difference)) + "lb";
            }
        } else {
            // Other units take the absolute value before twoF and append the settings unit; with
            // unit "kg" and a rise of 0.75, the text is "+0.75kg" if twoF returns 0.75.
            if (difference < 0) {
                weightTwo = "-" + UnitUtils.twoF((float) Math.abs(difference)) + weightUnit;
            } else if (difference > 0) {
                weightTwo = "+" + UnitUtils.twoF((float) Math.abs(difference)) + weightUnit;
            } else {
                weightTwo = UnitUtils.twoF((float) Math.abs(difference)) + weightUnit;
            }

        }
        return weightTwo;
    }

    private void initAdapter() {
        // The adapter receives comparInfoList itself, which initData fills afterwards.
        adapter = new ComparInfoAdapter(comparInfoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        comparInfoRecyclerview.setAdapter(adapter);
        comparInfoRecyclerview.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_compar_info;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
