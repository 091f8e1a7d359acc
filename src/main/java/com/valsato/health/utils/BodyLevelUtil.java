/*
 * Turns measured body metrics into small integer levels by counting how many ascending bounds each
 * value reaches; callers use the level as an index into status labels and colours. Each metric
 * takes its bounds either from a fixed Constant table or from a sex- and height-dependent
 * RangeUtil array passed in.
 */
package com.valsato.health.utils;

import com.valsato.health.base.Constant;

/**
 * The level of each metric: which band of its range table (see base.Constant) the value falls in.
 * Most levels count up from the lowest band and index the metric's status labels directly. The
 * levels of body water, skeletal muscle, muscle mass and bone mass count down instead (0 above
 * the standard range, 1 standard, 2 below), because their callers swap 0 and 2 before indexing
 * no_red_status (low, standard, excellent).
 */
public class BodyLevelUtil {
    /**
     * Body score bounds: below 60 low, 60 to below 80 standard, 80 and over excellent.
     */
    private static final float[] SCORE = {60f, 80f};

    /**
     * Band of value in ascending bounds: the number of bounds it reaches (a value equal to a
     * bound belongs to the band above).
     */
    static int getBand(float value, float[] bounds) {
        // The loop does not stop early, so bounds must be ascending for the count to be a band:
        // with {60, 80}, 59 gives 0, 60 gives 1, 85 gives 2. An empty array always gives 0.
        int band = 0;
        for (float bound : bounds) {
            if (value >= bound) {
                band++;
            }
        }
        return band;
    }

    /**
     * 0 underweight, 1 standard, 2 overweight, 3 obese (weight_status), from the weight in kg and
     * height in cm (RangeUtil.getWeightArray).
     */
    public static int getWeightLevel(float kgWeight, int sex, float height) {
        // The bounds are built in kg, so a weight in another unit must be converted before it
        // comes here.
        return getBand(kgWeight, RangeUtil.getWeightArray(sex, height));
    }

    /**
     * 0 low, 1 standard, 2 high (have_red_status).
     */
    public static int getBmiLevel(float bmi) {
        return getBand(bmi, Constant.BMI);
    }

    /**
     * Body fat: 0 low, 1 standard, 2 high, 3 obese (fat_status) in range (RangeUtil.getFatRang).
     */
    public static int getTLevel(float tz, float[] range) {
        return getBand(tz, range);
    }

    /**
     * Fat-free mass has no reference range: always 0.
     */
    public static int getQzLevel(float qz) {
        return 0;
    }

    /**
     * Subcutaneous fat: 0 low, 1 standard, 2 high (have_red_status) in range
     * (RangeUtil.getPxRang).
     */
    public static int getPxLevel(float px, float[] range) {
        return getBand(px, range);
    }

    /**
     * Visceral fat: 0 standard, 1 high, 2 very high (visceral_fat).
     */
    public static int getNzLevel(float nz) {
        return getBand(nz, Constant.NZZZ);
    }

    /**
     * Body water, counting down: 0 above range, 1 standard, 2 low (RangeUtil.getTsRang).
     */
    public static int getTsLevel(float ts, float[] range) {
        // Counting down with a range {a, b}: a value at or above b reaches both bounds and gives 2
        // - 2 = 0, a value between gives 1, one below a gives 2.
        return range.length - getBand(ts, range);
    }

    /**
     * Skeletal muscle %, counting down: 0 above range, 1 standard, 2 low (Constant.GGJ).
     */
    public static int getGgjLevel(float ggj) {
        // Same countdown as getTsLevel, with the bounds taken from Constant.GGJ.
        return Constant.GGJ.length - getBand(ggj, Constant.GGJ);
    }

    /**
     * Muscle mass in kg, counting down: 0 above range, 1 standard, 2 low
     * (RangeUtil.getJRRange).
     */
    public static int getJrLevel(float jr, float[] range) {
        return range.length - getBand(jr, range);
    }

    /**
     * Bone mass in kg, counting down: 0 above range, 1 standard, 2 low (Constant.GL).
     */
    public static int getGLevel(float gl) {
        // Same countdown with Constant.GL; a bone mass below its first bound gives GL.length.
        return Constant.GL.length - getBand(gl, Constant.GL);
    }

    /**
     * Protein: 0 low, 1 standard, 2 excellent (no_red_status).
     */
    public static int getDbzLevel(float dbz) {
        return getBand(dbz, Constant.DBZ);
    }

    /**
     * BMR: 0 not reached, 1 reached (base_metabolic).
     */
    public static int getJcLevel(float jcdx) {
        return getBand(jcdx, Constant.JCDX);
    }

    /**
     * The standard weight is itself the reference: always 0.
     */
    public static int getLxLevel(float lxWeight) {
        return 0;
    }

    /**
     * Body score: 0 low, 1 standard, 2 excellent.
     */
    public static int getScoreLevel(float score) {
        // A score of 79.9 gives 1, exactly 80 gives 2.
        return getBand(score, SCORE);
    }
}
