/*
 * Nothing here is computed; screens index these arrays directly, so the order of each array is
 * part of its meaning. Adding a band means adding a bound, a label and a colour together. JCDX has
 * one bound and so two bands, which use only the first two entries of COLORSNoRed: a BMR of 1300
 * kcal is past 1200, band 1, GREEN.
 */
package com.valsato.health.base;

import com.valsato.health.R;

/**
 * Fixed tables the screens read: weight unit names, body-shape keys, the fixed healthy ranges
 * (the ranges that depend on sex, age or height are in utils.RangeUtil), band colours and metric
 * icons.
 * <p>
 * Range tables hold the band bounds in ascending order; n bounds make n + 1 bands, and a value
 * equal to a bound belongs to the band above it. The status string arrays that go with them list
 * one label per band, lowest band first, and the colour arrays one colour per band:
 * have_red_status and no_red_status 3 labels, weight_status and fat_status 4, visceral_fat 3,
 * base_metabolic 2.
 */
public class Constant {

    /**
     * Weight units as stored in SP "weight" and sent to the server; UnitUtils.getIndex indexes
     * this.
     */
    public static final String[] UNIT_WEIGHT = {"kg", "lb", "st:lb"};

    /**
     * Body-shape keys sent to the server as "shape", indexed by the shape number BleBean.getTx
     * gives (0..4) and by R.array.shape's labels: 0 thin (low fat, low muscle), 1 lean muscular
     * (low fat), 2 standard, 3 hidden obesity (fat with little muscle), 4 obese.
     */
    public static final String[] SHAPE = {"thin", "lean muscular", "standard", "hidden obesity", "obese"};

    /**
     * BMI bands (kg/m²), WHO classification (WHO Technical Report Series 894, 2000): below 18.5
     * low, 18.5 to below 25 standard, 25 and over high. Labels: have_red_status.
     */
    public static final float[] BMI = {18.5f, 25f};

    /**
     * Visceral fat rating: 1–9 standard, 10–14 high, 15 and over very high (Omron's rating
     * scale for its BIA body-composition monitors). Labels: visceral_fat.
     */
    public static final float[] NZZZ = {10f, 15f};

    /**
     * Skeletal muscle as % of body weight. Janssen et al. (J Appl Physiol 2000;89:81-88) measured
     * a mean of 30.6 % in women and 38.4 % in men: below 30 % low, 30–40 % standard, above 40 %
     * excellent. Labels: no_red_status.
     */
    public static final float[] GGJ = {30f, 40f};

    /**
     * Bone mass in kg. Tanita's reference averages run from 1.95 kg (women under 50 kg) to
     * 3.29 kg (men of 65–95 kg): below 2.0 kg low, 2.0–3.3 kg standard, above excellent. Labels:
     * no_red_status; BodyUtil.getUnits converts the bounds to the weight unit.
     */
    public static final float[] GL = {2.0f, 3.3f};

    /**
     * Protein as % of body weight: 16–20 % standard, below low, above excellent. Labels:
     * no_red_status.
     */
    public static final float[] DBZ = {16f, 20f};

    /**
     * Basal metabolic rate in kcal/day: below 1200 not reached, from 1200 reached. 1200 kcal is
     * about the Mifflin–St Jeor BMR of a small adult woman (10 × 50 kg + 6.25 × 158 cm − 5 × 30 y
     * − 161 ≈ 1177). Labels: base_metabolic.
     */
    public static final float[] JCDX = {1200f};

    /**
     * Colours are #RRGGBB strings shared by several band arrays, so changing one recolours every
     * band that uses it; BLUE marks the lowest band of COLORSHaveRed, COLORSWeight and COLORSFat.
     */
    private static final String BLUE = "#56A3FA";
    /**
     * Marks the standard band in all five arrays: a BMI of 22 lies between 18.5 and 25, which is
     * band 1 and gives COLORSHaveRed[1].
     */
    private static final String GREEN = "#0EDAAE";
    /**
     * Used only by COLORSNoRed, for its top band: protein at 21 % is above DBZ's 20, which is band
     * 2 and gives DEEP_GREEN.
     */
    private static final String DEEP_GREEN = "#12A77A";
    /**
     * Band 1 (high) in COLORS, band 0 (low) in COLORSNoRed and band 2 in the four-band arrays, so
     * orange means high in some tables and low in one; a visceral rating of 12 lies between 10 and
     * 15 and gives ORANGE.
     */
    private static final String ORANGE = "#FFA940";
    /**
     * Top band of COLORS, COLORSHaveRed, COLORSWeight and COLORSFat: a visceral rating of 16
     * passes both NZZZ bounds, which is band 2 and gives RED.
     */
    private static final String RED = "#FF5B5B";

    /**
     * Visceral fat bands: standard, high, very high.
     */
    public static final String[] COLORS = {GREEN, ORANGE, RED};

    /**
     * no_red_status bands: low, standard, excellent (also BMR: not reached, reached; and the body
     * score: low, standard, excellent).
     */
    public static final String[] COLORSNoRed = {ORANGE, GREEN, DEEP_GREEN};

    /**
     * have_red_status bands: low, standard, high.
     */
    public static final String[] COLORSHaveRed = {BLUE, GREEN, RED};

    /**
     * weight_status bands: underweight, standard, overweight, obese.
     */
    public static final String[] COLORSWeight = {BLUE, GREEN, ORANGE, RED};

    /**
     * fat_status bands: low, standard, high, obese.
     */
    public static final String[] COLORSFat = {BLUE, GREEN, ORANGE, RED};

    /**
     * Icons of the 15 metrics in R.array.details_body order: weight, BMI, body fat, body shape,
     * fat-free mass, subcutaneous fat, visceral fat, body water, skeletal muscle, muscle mass,
     * bone mass, protein, BMR, standard weight, body score.
     */
    public static final int[] IMGS = {
            R.drawable.ic_data_weight, R.drawable.ic_data_bmi, R.drawable.ic_data_fat,
            R.drawable.ic_data_shape, R.drawable.ic_data_ffm, R.drawable.ic_data_subfat,
            R.drawable.ic_data_visceral, R.drawable.ic_data_water, R.drawable.ic_data_skeletal,
            R.drawable.ic_data_muscle, R.drawable.ic_data_bone, R.drawable.ic_data_protein,
            R.drawable.ic_data_bmr, R.drawable.ic_data_ideal, R.drawable.ic_data_score
    };

    /**
     * Icons of the 15 metrics on the shared result image, same order; the same icons as IMGS.
     */
    public static final int[] IMGS2 = IMGS;
}
