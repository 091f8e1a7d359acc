/*
 * Maps metric values to display colours and converts ranges to the user's weight unit. Most colour
 * methods run the value through BodyLevelUtil.getBand with the range the caller supplies and index
 * a Constant colour array by the band, so each colour array needs one entry more than its range
 * has bounds.
 */
package com.valsato.health.utils;

import com.valsato.health.base.Constant;

/**
 * Display helpers for the metrics: the text colour of a value from its band (see base.Constant),
 * the body-shape number of a shape key, and range tables in the user's weight unit.
 */
public class BodyUtil {

    /**
     * Index of shape in shapes (Constant.SHAPE), or -1 when it is not one of them.
     */
    public static int getTx(String[] shapes, String shape) {
        for (int i = 0; i < shapes.length; i++) {
            // A null shape matches no entry and gives -1.
            if (shapes[i].equals(shape)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Colour of a weight level (BodyLevelUtil.getWeightLevel).
     */
    public static String getWeightColor(int level) {
        // Unlike the other methods this takes a ready level, e.g. from
        // BodyLevelUtil.getWeightLevel, which must stay within COLORSWeight.
        return Constant.COLORSWeight[level];
    }

    /**
     * Colour of a BMI in bmiRange (Constant.BMI): low, standard, high.
     */
    public static String getColorBmi(float[] bmiRange, float bmi) {
        return Constant.COLORSHaveRed[BodyLevelUtil.getBand(bmi, bmiRange)];
    }

    /**
     * Colour of a visceral fat rating in range (Constant.NZZZ): standard, high, very high.
     */
    public static String getColorNz(float[] range, float nz) {
        return Constant.COLORS[BodyLevelUtil.getBand(nz, range)];
    }

    /**
     * Colour of a value in a low / standard / excellent range (body water, skeletal muscle,
     * muscle mass, bone mass, protein).
     */
    public static String getColorTs(float[] range, float value) {
        // Bands here count up from 0 for low, unlike getTsLevel and its kin, so the band indexes
        // the low, standard, excellent colours with no swap.
        return Constant.COLORSNoRed[BodyLevelUtil.getBand(value, range)];
    }

    /**
     * Colour of the body score: low, standard, excellent.
     */
    public static String getColorScore(float score) {
        return Constant.COLORSNoRed[BodyLevelUtil.getScoreLevel(score)];
    }

    /**
     * Colour of a BMR in range (Constant.JCDX): not reached, reached.
     */
    public static String getColorJcdx(float[] range, float jcdx) {
        return Constant.COLORSNoRed[BodyLevelUtil.getBand(jcdx, range)];
    }

    /**
     * Colour of a subcutaneous fat % in range (RangeUtil.getPxRang): low, standard, high.
     */
    public static String getColorPx(float[] range, float px) {
        return Constant.COLORSHaveRed[BodyLevelUtil.getBand(px, range)];
    }

    /**
     * Colour of a body fat % in range (RangeUtil.getFatRang): low, standard, high, obese.
     */
    public static String getColorTz(float[] range, float tz) {
        return Constant.COLORSFat[BodyLevelUtil.getBand(tz, range)];
    }

    /**
     * A range in kg converted to unit ("kg", "lb", or decimal stones for "st:lb"); a new array.
     */
    public static float[] getUnits(float[] kgRange, String unit) {
        // The unit index is resolved once and used for every bound; a two-bound kg range gives a
        // two-bound range in the same order, and kgRange itself is left as it was.
        int index = UnitUtils.getIndex(unit);
        float[] range = new float[kgRange.length];
        for (int i = 0; i < kgRange.length; i++) {
            range[i] = UnitUtils.getWeight(index, kgRange[i]);
        }
        return range;
    }
}
