/*
 * Carries one reading with a getter for every field, and is Serializable so Java serialization can
 * write it out whole. Only bmi, body fat rate, the five masses, shape and measuredate have
 * setters, so callers may rewrite those. The score, the other rates, weightunit and height keep
 * the values the object was filled with.
 */
package com.valsato.health.bean;

import java.io.Serializable;

/**
 * One stored reading as the server sends it. The masses (weight, muscle_mass, bone_mass, ffm,
 * ibw) are texts in weightunit ("S:L" for st:lb); the rates and scores are numbers; height is the
 * text sent with the reading (cm or 5'7"); measuredate is in seconds; shape is one of the body
 * type names.
 */
public class RowsBean implements Serializable {

    private int recordid;

    private double body_score;

    private double bmi;

    private double protein_rate;

    /**
     * Kept as text because in st:lb it holds "S:L", which no double can carry, so weightunit has
     * to be read before this is parsed.
     */
    private String muscle_mass;

    private String bone_mass;

    private double visceral_fat;

    private double bodywater_rate;

    private double basalmetabolic_rate;

    private double skeletalfat_percentage;

    private double bodyfat_rate;

    private double obesity_grade;

    private String ffm;

    private String ibw;

    private double subcutaneousfat_rate;

    /**
     * Same format as the other masses. Text given to setWeight must already be in weightunit,
     * because that field has no setter and never changes along with the weight.
     */
    private String weight;

    private String weightunit;

    /**
     * Kept as text because it may be feet and inches such as 5'7". No unit field comes with it, so
     * its form alone tells the unit.
     */
    private String height;

    private String shape;

    /**
     * In seconds, not milliseconds, while Date and Calendar take milliseconds. Seconds times 1000
     * overflows an int, so that product needs a long.
     */
    private int measuredate;

    public int getRecordid() {
        return recordid;
    }

    public double getBody_score() {
        return body_score;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getProtein_rate() {
        return protein_rate;
    }

    public String getMuscle_mass() {
        return muscle_mass;
    }

    public void setMuscle_mass(String muscle_mass) {
        this.muscle_mass = muscle_mass;
    }

    public String getBone_mass() {
        return bone_mass;
    }

    public void setBone_mass(String bone_mass) {
        this.bone_mass = bone_mass;
    }

    public double getVisceral_fat() {
        return visceral_fat;
    }

    public double getBodywater_rate() {
        return bodywater_rate;
    }

    public double getBasalmetabolic_rate() {
        return basalmetabolic_rate;
    }

    public double getSkeletalfat_percentage() {
        return skeletalfat_percentage;
    }

    public double getBodyfat_rate() {
        return bodyfat_rate;
    }

    public void setBodyfat_rate(double bodyfat_rate) {
        this.bodyfat_rate = bodyfat_rate;
    }

    public double getObesity_grade() {
        return obesity_grade;
    }

    public String getFfm() {
        return ffm;
    }

    public void setFfm(String ffm) {
        this.ffm = ffm;
    }

    public String getIbw() {
        return ibw;
    }

    public void setIbw(String ibw) {
        this.ibw = ibw;
    }

    public double getSubcutaneousfat_rate() {
        return subcutaneousfat_rate;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightunit() {
        return weightunit;
    }

    public String getHeight() {
        return height;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public int getMeasuredate() {
        return measuredate;
    }

    public void setMeasuredate(int measuredate) {
        this.measuredate = measuredate;
    }
}
