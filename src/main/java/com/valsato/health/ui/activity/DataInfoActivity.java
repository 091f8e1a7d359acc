/*
 * Shows a fixed, non-scrolling list of body-composition rows for the selected user and one
 * measurement. initView sets up the adapter over a shared list, adds a click handler and then
 * calls initData. initData reads the user from preferences and the BleBean from the intent, then
 * builds one DataInfoBean per title, each with a value, a level, a status text and a colour.
 * Clicking a row toggles its description and range chart through drawView. drawView reads the sex,
 * age, height, unit and list that initData set.
 */
package com.valsato.health.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.valsato.health.R;
import com.valsato.health.adapter.DataInfoAdapter;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.base.Constant;
import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.DataInfoBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.customview.BodyStateView;
import com.valsato.health.utils.BodyLevelUtil;
import com.valsato.health.utils.BodyUtil;
import com.valsato.health.utils.RangeUtil;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.UnitUtils;

import java.util.ArrayList;
import java.util.List;

public class DataInfoActivity extends BaseActivity{
    /**
     * Filled by the generated binder, which resets it to null on unbind.
     */
    @Bind(R.id.data_info_recyclerview)
    RecyclerView dataInfoRecyclerview;
    UserBean userBean;
    private String[] titles;
    private DataInfoAdapter adapter;
    /**
     * sex comes from isM_gender and age from the birthday; both pick the reference ranges used in
     * initData and drawView.
     */
    private int sex,age;
    /**
     * The adapter holds this same list, so rows added in initData show after notifyDataSetChanged.
     * A row's index is its title index and its click position.
     */
    private List<DataInfoBean> dataInfoBeanList = new ArrayList<>();
    private String unit;
    private float height;
    private BleBean bleBean;
    /**
     * Shared across switch cases. Each case that uses it sets it first, except the shape row,
     * which uses the shape value instead.
     */
    private int level = 0;
    /**
     * For some rows, levels 0 and 2 are swapped to index no_red_status, so those status texts run
     * in the opposite order to the level.
     */
    private int statusIndex;

    @Override
    protected void initView() {
        adapter = new DataInfoAdapter(dataInfoBeanList);
        // Vertical scrolling is turned off, so the list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        dataInfoRecyclerview.setLayoutManager(layoutManager);
        dataInfoRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clicking position 15 does nothing. Any other row toggles its details.
                if(position != 15) {
                    BodyStateView bodyStateView = view.findViewById(R.id.history_info_view);
                    TextView textView = view.findViewById(R.id.history_info_text);
                    // The description text's visibility holds the toggle state. Hiding the row
                    // hides both the text and the chart.
                    if (textView.getVisibility() == View.VISIBLE) {
                        bodyStateView.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        // The description array is indexed by click position, so it must hold an
                        // entry for every row that can be clicked.
                        textView.setText(getResources().getStringArray(R.array.details_body_description)[position]);
                        // Passes the row's stored number. drawView also decides whether the chart
                        // stays visible.
                        drawView(position, bodyStateView, dataInfoBeanList.get(position).getNum());
                    }
                }
            }
        });
        // Any exception from initData is logged with TAG and not rethrown. Rows already added stay
        // in the list, and notifyDataSetChanged is skipped.
        try {
            initData();
        }catch (Exception e){
            Log.e(TAG, "initView: "+e.getMessage() );
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_info;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // No presenter is used here.
        return null;
    }
    private void initData(){
        // The selected user is stored as a JSON string under "selectUser", with "" as the default,
        // and is parsed with Gson.
        String userStr = (String) SPUtils.get(this, "selectUser", "");
        userBean = new Gson().fromJson(userStr, UserBean.class);
        sex = userBean.isM_gender();
        age = userBean.getAgeByBirthday(userBean.strToDate(userBean.getM_birthday()));
        titles = getResources().getStringArray(R.array.details_body);
        // Without a "data" extra, a new BleBean is used so that the getters below have an object
        // to read.
        bleBean= (BleBean) getIntent().getSerializableExtra("data");
        if (bleBean==null){
            bleBean=new BleBean();
        }
        unit=bleBean.getUnit();
        height=bleBean.getHeight();
        // Builds one row per title, using the image from Constant.IMGS at the same index, so IMGS
        // needs at least as many entries as titles. The switch covers indexes 0 to 14. Any later
        // title gets a row with only its image and title.
        for(int i = 0;i < titles.length;i++){
            DataInfoBean dataInfoBean = new DataInfoBean(Constant.IMGS[i], titles[i]);
            switch (i){
                case 0://体重
                    // The level is computed in kg after converting from the measurement's unit.
                    // The displayed text is the rows bean's weight string plus the unit.
                    level = BodyLevelUtil.getWeightLevel(UnitUtils.getKgWeight(bleBean.getWeightValue(),unit),sex,bleBean.getHeight());
                    dataInfoBean.setContent(bleBean.getRowsBean().getWeight()+unit,bleBean.getWeightValue(), level, getResources().getStringArray(R.array.weight_status)[level],BodyUtil.getWeightColor(level), Constant.COLORSWeight);
                    break;
                case 1://BMI
                    level = BodyLevelUtil.getBmiLevel(bleBean.getBmi());
                    dataInfoBean.setContent(bleBean.getBmi()+"",bleBean.getBmi(), level, getResources().getStringArray(R.array.have_red_status)[level], BodyUtil.getColorBmi( Constant.BMI,bleBean.getBmi()));
                    break;
                case 2://体脂率
                    level = BodyLevelUtil.getTLevel(bleBean.getTz(), RangeUtil.getFatRang(sex,age));
                    dataInfoBean.setContent(bleBean.getTz()+"%", bleBean.getTz(), level, getResources().getStringArray(R.array.fat_status)[level], BodyUtil.getColorTz( RangeUtil.getFatRang(sex,age),bleBean.getTz()));
                    break;
                case 3://体型
                    String[] shape = getResources().getStringArray(R.array.shape);
                    // A negative shape value gives empty text. Otherwise the value is cast to int
                    // to index the shape array, so 2.0 shows shape[2].
                    if(bleBean.getTx()<0){
                        dataInfoBean.setContent("", bleBean.getTx(), (int) bleBean.getTx(), "");
                    }else {
                        dataInfoBean.setContent(shape[(int) bleBean.getTx()], bleBean.getTx(), (int) bleBean.getTx(), "");
                    }
                    break;
                case 4://去脂体重
                    level = BodyLevelUtil.getQzLevel(bleBean.getQz());
                    // The level is computed, but the status text is left empty.
                    dataInfoBean.setContent(bleBean.getRowsBean().getFfm()+unit,bleBean.getQz(), level, "");
                    break;
                case 5:  //皮下脂肪
                    level = BodyLevelUtil.getPxLevel(bleBean.getPx(), RangeUtil.getPxRang(sex));
                    dataInfoBean.setContent(bleBean.getPx()+"%", bleBean.getPx(), level, getResources().getStringArray(R.array.have_red_status)[level], BodyUtil.getColorPx( RangeUtil.getPxRang(sex),bleBean.getPx()));
                    break;
                case 6://内脏脂肪
                    level = BodyLevelUtil.getNzLevel(bleBean.getNz());
                    dataInfoBean.setContent(bleBean.getNz()+"", bleBean.getNz(), level, getResources().getStringArray(R.array.visceral_fat)[level], BodyUtil.getColorNz( Constant.NZZZ,bleBean.getNz()));
                    break;
                case 7://体水百分比
                    // Body water compares against a range chosen by sex.
                    level = BodyLevelUtil.getTsLevel(bleBean.getTs(), RangeUtil.getTsRang(sex));
                    statusIndex=level;
                    // Worked example: level 0 gives status index 2, level 2 gives 0, and level 1
                    // stays 1. The unswapped level is still passed to setContent.
                    if(statusIndex==0){
                        statusIndex=2;
                    }else if(statusIndex==2){
                        statusIndex=0;
                    }
                    dataInfoBean.setContent(bleBean.getTs()+"%",bleBean.getTs(), level, getResources().getStringArray(R.array.no_red_status)[statusIndex], BodyUtil.getColorTs( RangeUtil.getTsRang(sex),bleBean.getTs()));
                    break;
                case 8://骨肌率
                    // Same swap as body water, with a fixed range from Constant.GGJ.
                    level=BodyLevelUtil.getGgjLevel(bleBean.getGgj());
                    statusIndex=level;
                    if(statusIndex==0){
                        statusIndex=2;
                    }else if(statusIndex==2){
                        statusIndex=0;
                    }
                    dataInfoBean.setContent(bleBean.getGgj()+"%",bleBean.getGgj(), level,getResources().getStringArray(R.array.no_red_status)[statusIndex], BodyUtil.getColorTs( Constant.GGJ,bleBean.getGgj()));
                    break;
                case 9://肌肉
                    // The muscle level is computed in kg against a range from sex and height. The
                    // colour range is converted to the display unit by getUnits before comparing
                    // it with the raw value.
                    level= BodyLevelUtil.getJrLevel(UnitUtils.getKgWeight(bleBean.getJr(),unit), RangeUtil.getJRRange(sex,height));
                    statusIndex=level;
                    if(statusIndex==0){
                        statusIndex=2;
                    }else if(statusIndex==2){
                        statusIndex=0;
                    }
                    dataInfoBean.setContent(bleBean.getRowsBean().getMuscle_mass()+unit, bleBean.getJr(), level, getResources().getStringArray(R.array.no_red_status)[statusIndex], BodyUtil.getColorTs( BodyUtil.getUnits( RangeUtil.getJRRange(sex,height),unit),bleBean.getJr()));
                    break;
                case 10://骨量
                    // The bone level is computed in kg. Its colour uses Constant.GL converted to
                    // the display unit.
                    level=BodyLevelUtil.getGLevel(UnitUtils.getKgWeight(bleBean.getGl(),unit));
                    statusIndex=level;
                    if(statusIndex==0){
                        statusIndex=2;
                    }else if(statusIndex==2){
                        statusIndex=0;
                    }
                    dataInfoBean.setContent(bleBean.getRowsBean().getBone_mass()+unit, bleBean.getGl(), level, getResources().getStringArray(R.array.no_red_status)[statusIndex], BodyUtil.getColorTs( BodyUtil.getUnits( Constant.GL,unit),bleBean.getGl()));
                    break;
                case 11://蛋白质
                    // Protein does not swap, so the same level indexes no_red_status.
                    level=BodyLevelUtil.getDbzLevel(bleBean.getDbz());
                    statusIndex=level;
                    dataInfoBean.setContent(bleBean.getDbz()+"%", bleBean.getDbz(), statusIndex, getResources().getStringArray(R.array.no_red_status)[level], BodyUtil.getColorTs( Constant.DBZ,bleBean.getDbz()));
                    break;
                case 12://基础代谢
                    level=BodyLevelUtil.getJcLevel(bleBean.getJcdx());
                    // The metabolic value is shown with a "kcal" suffix, whatever the weight unit.
                    dataInfoBean.setContent(bleBean.getJcdx()+"kcal",  bleBean.getJcdx(), level, getResources().getStringArray(R.array.base_metabolic)[level], BodyUtil.getColorJcdx( Constant.JCDX,bleBean.getJcdx()));
                    break;
                case 13://标准体重
                    // The standard weight level is computed in kg. The status and colour are left
                    // as empty strings.
                    level=BodyLevelUtil.getLxLevel(UnitUtils.getKgWeight(bleBean.getLxweight(),unit));
                    dataInfoBean.setContent(bleBean.getRowsBean().getIbw()+unit, bleBean.getLxweight(), level, "", "");
                    break;
                case 14://分数
                    // The score's colour comes from the score alone, not from a range array.
                    level=BodyLevelUtil.getScoreLevel(bleBean.getScore());
                    dataInfoBean.setContent(bleBean.getScore()+"", bleBean.getScore(), level, "", BodyUtil.getColorScore(bleBean.getScore()));
                    break;
            }
            dataInfoBeanList.add(dataInfoBean);
        }
        // Called once after all rows are added, so the adapter redraws the whole list.
        adapter.notifyDataSetChanged();
    }
    /**
     * Draws the range chart only for rows 0 to 2 and 5 to 12; other rows hide it.
     */
    private void drawView(int position,BodyStateView view,float num){
        // Made visible first. The default branch hides it again for rows that have no chart.
        view.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                // The weight chart takes its value and colours from list item 0 rather than from
                // num. Its range comes from sex and height and is converted to the display unit.
                view.canvasContent(getResources().getStringArray(R.array.weight_status), BodyUtil.getUnits( RangeUtil.getWeightArray(sex,height),unit), dataInfoBeanList.get(0).getNum(), dataInfoBeanList.get(0).getColors());
                break;
            case 1:
                // BMI and subcutaneous fat share the have_red_status labels and COLORSHaveRed
                // colours, with different ranges.
                view.canvasContent(getResources().getStringArray(R.array.have_red_status), Constant.BMI,num, Constant.COLORSHaveRed);
                break;
            case 2:
                view.canvasContent(getResources().getStringArray(R.array.fat_status), RangeUtil.getFatRang(sex,age), num, Constant.COLORSFat);
                break;
            case 5:
                view.canvasContent(getResources().getStringArray(R.array.have_red_status), RangeUtil.getPxRang(sex), num, Constant.COLORSHaveRed);
                break;
            case 6:
                // Visceral fat and basal metabolism use the overload without a colour array.
                view.canvasContent(getResources().getStringArray(R.array.visceral_fat), Constant.NZZZ, num);
                break;
            case 7:
                // Rows 7 to 11 use the no_red_status labels and COLORSNoRed. Muscle and bone
                // ranges are converted to the display unit.
                view.canvasContent(getResources().getStringArray(R.array.no_red_status), RangeUtil.getTsRang(sex), num, Constant.COLORSNoRed);
                break;
            case 8:
                view.canvasContent(getResources().getStringArray(R.array.no_red_status), Constant.GGJ,num, Constant.COLORSNoRed);
                break;
            case 9:
                view.canvasContent(getResources().getStringArray(R.array.no_red_status), BodyUtil.getUnits( RangeUtil.getJRRange(sex,height),unit),num, Constant.COLORSNoRed);
                break;
            case 10:
                view.canvasContent(getResources().getStringArray(R.array.no_red_status),  BodyUtil.getUnits( Constant.GL,unit), num, Constant.COLORSNoRed);
                break;
            case 11:
                view.canvasContent(getResources().getStringArray(R.array.no_red_status), Constant.DBZ,num, Constant.COLORSNoRed);
                break;
            case 12:
                view.canvasContent(getResources().getStringArray(R.array.base_metabolic), Constant.JCDX,num);
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }
}
