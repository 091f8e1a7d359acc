/*
 * Holds one scale reading and the body-composition figures derived from it, and can be stored
 * through LitePal and passed around as a Serializable. computeWeight decodes a raw weight from
 * bytes 11 and 12 of a scan record, using msgType to pick a scale factor and a unit, and fills the
 * kg, lb and st weights, weightValue and unit. computeTz clamps its inputs, calls
 * CSBiasAPI.cs_bias_v235, and on a zero result writes the composition fields rounded to one
 * decimal, then rates body type through getTx, getTzLevel and getJrLevel. msgType must be set
 * before computeWeight runs. The composition fields keep -1 until computeTz succeeds, a setter
 * runs or a constructor fills them.
 */
package com.valsato.health.bean;

import android.util.Log;

import chipsea.bias.v235.CSBiasAPI;

import com.valsato.health.utils.ByteUtil;
import com.valsato.health.utils.RangeUtil;
import com.valsato.health.utils.UnitUtils;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.litepal.crud.LitePalSupport;

/**
 * Extending LitePalSupport lets instances be saved and queried through LitePal.
 */
public class BleBean extends LitePalSupport implements Serializable {


    /**
     * Weight in the unit named by unit. It is set by computeWeight or by the long constructor.
     */
    private float weightValue;

    /**
     * Holds "kg", "lb" or "st:lb" after computeWeight matches a unit code. It stays null
     * otherwise, unless setUnit or the long constructor sets it.
     */
    private String unit;

    /**
     * Stays -1 unless setId or the long constructor gives a value.
     */
    private int id = -1;

    private float height;      // 身高

    private boolean isUpload = true;

    private boolean isConnect = false;

    /**
     * Here and in the fields below, -1 means the figure has not been computed or set.
     */
    private float score = -1;       //总分

    private float bmi = -1;         //bmi

    /**
     * Filled from the PP value of the CSBiasAPI result.
     */
    private float dbz = -1;

    /**
     * Filled from the SLM value of the CSBiasAPI result. getTx also compares that value against a
     * muscle range.
     */
    private float jr = -1;

    private float gl = -1;         //骨量

    private float nz = -1;         //内脏

    private float ts = -1;         //体水

    private float jcdx = -1;         //基础代谢

    private float ggj = -1;         //骨骼肌

    private float tz = -1;         //脂肪

    /**
     * computeTz always sets this to 0.
     */
    private float fp = -1;

    /**
     * Computed by RangeUtil.getQzWeight from the clamped weight and the body-fat percentage.
     */
    private float qz = -1;

    private float lxweight = -1;         //理想体重

    /**
     * Body-fat percentage minus 0.4 times the visceral-fat level.
     */
    private float px = -1;         //胖型

    /**
     * Body-type level from 0 to 4, as returned by getTx.
     */
    private float tx = -1;         //体型

    // 需要的字段
    private String mac;        //mac地址
    private String macdata;
    private String shape;      // 身体类型
    private String name;
    private Date date;          //日期
    private byte[] resistance;      //电阻
    /**
     * computeWeight keeps these three weights in step, deriving two of them from whichever unit
     * the scale reported.
     */
    private float stWeight;      //体重
    private float kgWeight;      //体重
    private float lbWeight;      //体重
    private byte[] weight;      //体重
    private byte type;
    /**
     * computeWeight reads the array it is given as a parameter, not this field.
     */
    private byte[] mScanRecord;      //广播数据
    private int u_id;
    private int week;
    private boolean selected = false;
    private RowsBean rowsBean;

    /**
     * Read one character at a time. Characters 1 and 2 select the weight factor and characters 3
     * and 4 select the unit, and each pair is read in reverse order. The string therefore needs at
     * least five characters.
     */
    private String msgType;

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public RowsBean getRowsBean() {
        return rowsBean;
    }

    public void setRowsBean(RowsBean rowsBean) {
        this.rowsBean = rowsBean;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public float getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(float weightValue) {
        this.weightValue = weightValue;
    }

    public String getMacdata() {
        return macdata;
    }

    public void setMacdata(String macdata) {
        this.macdata = macdata;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }


    /**
     * 体重计算
     * @param mScanRecord
     */
    public float computeWeight(byte[] mScanRecord){
        try {
            // Byte 12 goes first, so it becomes the high part of the hex text. If that text is
            // "2710", rawWeight is 10000; with a factor of 0.01 that gives 100.0.
            byte[] weightBytes = new byte[]{mScanRecord[12], mScanRecord[11]};
            int rawWeight = Integer.parseInt(ByteUtil.bytesToHex(weightBytes), 16);
            // An unrecognised factor code gives 0 here, so every weight computed below becomes 0.
            float decimal = getDecimal(this.msgType);
            String unitCode = "" + this.msgType.charAt(4) + this.msgType.charAt(3);
            Log.e("kg", "computeWeight: "+decimal );
            Log.e("kg", "computeWeight: "+unitCode );

            // unknown unit codes leave the weights untouched
            switch (unitCode) {
                case "10":
                    // The pound value is rounded first, so the kg and st figures are derived from
                    // the rounded number.
                    lbWeight =UnitUtils.twoF(rawWeight * decimal);
                    weightValue=lbWeight;
                    kgWeight = UnitUtils.lb2Kg(lbWeight);
                    stWeight = UnitUtils.lb2St(lbWeight);
                    this.unit = "lb";
                    break;
                case "11":
                    this.unit = "st:lb";
                    // In this case byte 12 is whole stones and byte 11 is tenths of a pound,
                    // parsed separately rather than as one number. For example, 0x0A and 0x23 give
                    // 10 st and 3.5 lb.
                    int stones = Integer.parseInt(ByteUtil.byteToHex(mScanRecord[12]), 16);
                    int poundTenths = Integer.parseInt(ByteUtil.byteToHex(mScanRecord[11]), 16);
                    // Locale.ENGLISH makes the formatted text use a dot, so Float.parseFloat can
                    // read it under any device locale.
                    float pounds = Float.parseFloat(String.format(Locale.ENGLISH, "%.1f", (poundTenths / 10.0f)));
                    // The result is decimal stones, not stones plus pounds. For example, 10 st 3.5
                    // lb becomes 10.25 st.
                    stWeight = UnitUtils.twoF(stones + UnitUtils.lb2St(pounds));
                    weightValue=stWeight;
                    kgWeight = UnitUtils.st2Kg(stWeight);
                    lbWeight = UnitUtils.st2Lb(stWeight);
                    Log.e("TAGTAG", "computeWeight: " + stones + "  " + poundTenths + "  " + pounds);
                    Log.e("TAGTAG", "computeWeight: " + stWeight + "  " + kgWeight + "  " + lbWeight);
                    break;
                case "00":
                    // Example: a raw value of 7050 with factor 0.01 gives 70.5 kg. The lb and st
                    // values come from that figure.
                    kgWeight = UnitUtils.twoF(rawWeight * decimal);
                    Log.e("kg", "computeWeight: "+kgWeight );
                    weightValue=kgWeight;
                    stWeight = UnitUtils.kg2St(kgWeight);
                    lbWeight = UnitUtils.kg2Lb(kgWeight);
                    this.unit = "kg";
                    break;
            }
        }catch (Exception e){
            Log.e("TAG", "computeWeight: "+e.getMessage() );
        }

        // For a new instance with an unknown unit code this is still 0.
        return kgWeight;
    }

    /**
     * Builds the code from character 2 and then character 1. Unknown codes return 0. Example:
     * "00100" gives "10", so the factor is 0.1.
     */
    public float getDecimal(String msgType) {
        String factorCode = msgType.charAt(2) + "" + msgType.charAt(1);
        float decimal = 0;
        switch (factorCode) {
            case "00": //十进制
                decimal=0.01f;
                break;
            case "01": //十进制
                decimal=1.0f;
                break;
            case "10": //十进制
                decimal=0.1f;
                break;
        }
        return decimal;
    }

    /**
     * Unlike computeWeight, this falls back to "kg" for unknown codes, and it does not change the
     * unit field.
     */
    public String getUnit(String msgType) {
        String unitCode = msgType.charAt(4) + "" + msgType.charAt(3);
        String unit = "kg";
        switch (unitCode) {
            case "00":
                unit = "kg";
                break;
            case "11":
                unit = "st:lb";
                break;
            case "10":
                unit = "lb";
                break;

        }
        return unit;
    }


    /**
     * Returns the field, which may be null; this is not the value decoded by getUnit(String).
     */
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 计算组织和成分等
     *
     * @param heightCm  身高
     * @param sex       性别
     * @param age       年龄
     * @param weightKg  体重
     * @param impedance 电阻组织
     */
    public void computeTz(float heightCm,int sex,int age,float weightKg,float impedance) {
        // Clamps each input before the library call. For example, age 15 becomes 18, weight 160
        // becomes 150, height 85 becomes 90 and impedance 1500 becomes 2000. The clamped weight is
        // also used later for ggj and qz.
        age=age<18?18:age>99?99:age;
        weightKg=weightKg<20?20:weightKg>150?150:weightKg;
        heightCm=heightCm<90?90:heightCm>220?220:heightCm;
        impedance=impedance<2000?2000:impedance>15000?15000:impedance;

        Log.e("TAG", "computeTz: "+sex );
        Log.e("TAG", "computeTz: "+age );
        Log.e("TAG", "computeTz: "+heightCm );
        // The library takes weight in tenths of a kilogram, so 70.5 kg is passed as 705. Height
        // and impedance are truncated to ints by the casts.
        float weightTenths=weightKg*10;
        Log.e("TAG", "computeTz: "+weightTenths );
        Log.e("TAG", "computeTz:电阻 "+impedance );
        CSBiasAPI.CSBiasV235Resp csRes = CSBiasAPI.cs_bias_v235(0, sex, age, (int) heightCm, (int) weightTenths, (int) impedance, 2020);
        if (csRes.result == 0) {
            score =UnitUtils.oneF(csRes.data.SBC);	//体得分
            dbz = UnitUtils.oneF((float) csRes.data.PP);
            jr = UnitUtils.oneF((float) csRes.data.SLM);
            gl = UnitUtils.oneF((float) csRes.data.BMC);	//骨量
            nz = UnitUtils.oneF((float) csRes.data.VFR);	//内脏脂肪等级
            ts = UnitUtils.oneF((float) csRes.data.BWP);	//水分率
            jcdx =UnitUtils.oneF(csRes.data.BMR);//基础代谢
            double smm = csRes.data.SMM;
            // Skeletal muscle is taken as a percentage of the clamped weight. For example, 28 kg
            // of muscle at 70 kg gives 40.0.
            ggj = UnitUtils.oneF((float) (smm / weightKg * 100));	//骨骼肌
            // The range lookups receive a flipped code: 1 becomes 0 and any other value becomes 1.
            // The initial assignment is always overwritten.
            int rangeSex = sex;
            if (sex==1){
                rangeSex=0;
            }else{
                rangeSex=1;
            }
            fp = 0;
            tz = UnitUtils.oneF((float) csRes.data.BFP);	//脂肪
            qz=UnitUtils.oneF(RangeUtil.getQzWeight(weightKg,(float)csRes.data.BFP));
            // Example: a body fat of 25 and a visceral level of 10 give 25 - 4 = 21.0.
            px=UnitUtils.oneF((float)csRes.data.BFP-(float)csRes.data.VFR*0.4f);
            lxweight=UnitUtils.oneF((float)csRes.data.SBW);	//理想体重
            bmi=UnitUtils.oneF((float)csRes.data.BMI);	//bmi
            // Both ranges are looked up with the clamped age and height.
            tx=getTx((float)csRes.data.BFP,(float)csRes.data.SLM,RangeUtil.getFatRang(rangeSex,age),RangeUtil.getJRRange(rangeSex,heightCm));
        } else {
            Log.e("TAG", "输入错误，错误码：" + csRes.result);
        }

    }

    /**
     * Maps a fat level and a muscle level, each 0 to 2, to a body type. Fat level 0 gives 0 when
     * muscle is 0 and 1 otherwise. Fat level 1 gives 3 when muscle is 0 and 2 otherwise. Fat level
     * 2 gives 3 when muscle is 0 and 4 otherwise.
     */
    public int getTx(float fatValue,float jrValue,float[] tzRang,float[] jrRang){
        int tzLevel = getTzLevel(fatValue, tzRang);
        int jrLevel = getJrLevel(jrValue, jrRang);
        if (tzLevel == 0 && jrLevel == 0) {
            return  0;
        } else if (tzLevel == 0 && jrLevel == 1) {
            return 1;
        } else if (tzLevel == 0 && jrLevel == 2) {
            return 1;
        } else if (tzLevel == 1 && jrLevel == 0) {
            return 3;
        } else if (tzLevel == 1 && jrLevel == 1) {
            return 2;
        } else if (tzLevel == 1 && jrLevel == 2) {
            return 2;
        } else if (tzLevel == 2 && jrLevel == 0) {
            return 3;
        } else {
            return  4;
        }
    }

    /**
     * Compares only against tzRang[0] and tzRang[2], so the array needs at least three entries.
     * Both bounds are inclusive: with {10, 20, 25}, 10 gives 0, 22 gives 1 and 26 gives 2.
     */
    public int getTzLevel(float tz,float[] tzRang){
        if (tz<=tzRang[0]){
            return  0;
        }else if (tz<=tzRang[2]){
            return 1;
        }else{
            return  2;
        }
    }

    /**
     * Compares against jrRang[0] and jrRang[1], both inclusive. For example, with {30, 40}, 35
     * gives 1.
     */
    public int getJrLevel(float jr,float[] jrRang){
        if (jr<=jrRang[0]){
            return  0;
        }else if (jr<=jrRang[1]){
            return 1;
        }else{
            return  2;
        }
    }

    /**
     * Returns null instead of throwing when text does not start with a "yyyy.MM.dd" date; text
     * after the date is ignored. A new formatter is built on each call, so no formatter instance
     * is shared.
     */
    public Date strToDate(String text){
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        ParsePosition pos = new ParsePosition(0);
        return  format.parse(text,pos);
    }

    @Override
    public String toString() {
        // Only the name, the composition figures and kgWeight are printed; the mac, date, unit and
        // the other weights are left out.
        return "BleBean{" +
                "name='" + name + '\'' +
                ", score=" + score +
                ", bmi=" + bmi +
                ", dbz=" + dbz +
                ", jr=" + jr +
                ", gl=" + gl +
                ", nz=" + nz +
                ", ts=" + ts +
                ", jcdx=" + jcdx +
                ", ggj=" + ggj +
                ", tz=" + tz +
                ", fp=" + fp +
                ", qz=" + qz +
                ", lxweight=" + lxweight +
                ", px=" + px +
                ", tx=" + tx +
                ", kgWeight=" + kgWeight +
                '}';
    }

    public float getPx() {
        return px;
    }

    public void setPx(float px) {
        this.px = px;
    }

    public float getTx() {
        return tx;
    }

    public void setTx(float tx) {
        this.tx = tx;
    }

    public float getStWeight() {
        return stWeight;
    }

    public void setStWeight(float stWeight) {
        this.stWeight = stWeight;
    }

    public float getKgWeight() {
        return kgWeight;
    }

    public void setKgWeight(float kgWeight) {
        this.kgWeight = kgWeight;
    }

    public float getLbWeight() {
        return lbWeight;
    }

    public void setLbWeight(float lbWeight) {
        this.lbWeight = lbWeight;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getDbz() {
        return dbz;
    }

    public void setDbz(float dbz) {
        this.dbz = dbz;
    }

    public float getJr() {
        return jr;
    }

    public void setJr(float jr) {
        this.jr = jr;
    }

    public float getGl() {
        return gl;
    }

    public void setGl(float gl) {
        this.gl = gl;
    }

    public float getNz() {
        return nz;
    }

    public void setNz(float nz) {
        this.nz = nz;
    }

    public float getTs() {
        return ts;
    }

    public void setTs(float ts) {
        this.ts = ts;
    }

    public float getJcdx() {
        return jcdx;
    }

    public void setJcdx(float jcdx) {
        this.jcdx = jcdx;
    }

    public float getGgj() {
        return ggj;
    }

    public void setGgj(float ggj) {
        this.ggj = ggj;
    }

    public float getTz() {
        return tz;
    }

    public void setTz(float tz) {
        this.tz = tz;
    }

    public float getFp() {
        return fp;
    }

    public void setFp(float fp) {
        this.fp = fp;
    }

    public float getQz() {
        return qz;
    }

    public void setQz(float qz) {
        this.qz = qz;
    }

    public float getLxweight() {
        return lxweight;
    }

    public void setLxweight(float lxweight) {
        this.lxweight = lxweight;
    }

    public byte[] getmScanRecord() {
        return mScanRecord;
    }

    public void setmScanRecord(byte[] mScanRecord) {
        this.mScanRecord = mScanRecord;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public byte[] getResistance() {
        return resistance;
    }

    public void setResistance(byte[] resistance) {
        this.resistance = resistance;
    }

    public byte[] getWeight() {
        return weight;
    }

    public void setWeight(byte[] weight) {
        this.weight = weight;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public BleBean() {

    }

    /**
     * The weight goes into weightValue only, so kgWeight, lbWeight and stWeight stay 0. tx keeps
     * -1. The doubles are narrowed to float.
     */
    public BleBean(int id,double score, double bmi, double dbz, double jr, double gl, double nz, double ts,
                   double jcdx, double ggj, double tz, double fp, double qz, double lxweight, double px, double weight,String unit,float height) {
        this.id=id;
        this.score = (float) score;
        this.bmi = (float) bmi;
        this.dbz = (float) dbz;
        this.jr = (float) jr;
        this.gl = (float) gl;
        this.nz = (float) nz;
        this.ts = (float) ts;
        this.jcdx = (float) jcdx;
        this.ggj = (float) ggj;
        this.tz = (float) tz;
        this.fp = (float) fp;
        this.qz = (float) qz;
        this.lxweight = (float) lxweight;
        this.px = (float) px;
        this.weightValue = (float) weight;
        this.unit=unit;
        this.height=height;
    }

    /**
     * All other composition fields keep their -1 defaults.
     */
    public BleBean( Date date, float score) {
        this.date = date;
        this.score = score;
    }
}
