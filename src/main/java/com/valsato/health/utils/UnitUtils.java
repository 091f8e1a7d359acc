/*
 * Converts weights between kg, lb and stones, and parses the text forms used for weights and
 * heights, rounding half up through BigDecimal. Number conversions return two decimals, while
 * "S:L" text is built by lbToStlb, which rounds pounds to one decimal and carries a full 14 lb
 * into the next stone. getIndex and getWeight go from a unit name to an index to a display value,
 * and getKgWeight goes back to kg. The parsers throw NumberFormatException on text that is not
 * numeric.
 */
package com.valsato.health.utils;

import android.text.TextUtils;

import com.valsato.health.base.Constant;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Weight and height units. Weights are kept as numbers in the user's unit: kg, lb, or for "st:lb"
 * stones as a decimal (10.25 st); the "st:lb" text form is "S:L", whole stones and pounds with one
 * decimal ("10:3.5"). Heights are cm, or feet and inches as 5'11".
 * 1 kg = 2.2046226 lb, 1 st = 14 lb = 6.35029318 kg, 1 ft = 30.48 cm, 1 in = 2.54 cm.
 */
public class UnitUtils {
    public static final float LB_PER_KG = 2.2046226f;
    public static final float LB_PER_ST = 14f;
    public static final float KG_PER_ST = 6.35029318f;
    private static final float CM_PER_FT = 30.48f;
    private static final float CM_PER_IN = 2.54f;

    /**
     * Rounded half up to one decimal: 3.45 gives 3.5.
     */
    public static float oneF(float value) {
        return round(value, 1);
    }

    /**
     * Rounded half up to two decimals: 70.125 gives 70.13.
     */
    public static float twoF(float value) {
        return round(value, 2);
    }

    public static float kg2Lb(float kg) {
        // Example: 70 kg × 2.2046226 = 154.32358, rounded to 154.32 lb.
        return twoF(kg * LB_PER_KG);
    }

    public static float kg2St(float kg) {
        // Example: 70 / 6.35029318 = 11.0231, giving 11.02 decimal stones, not stones and pounds.
        return twoF(kg / KG_PER_ST);
    }

    /**
     * kg as "S:L", e.g. 65 kg gives "10:3.3".
     */
    public static String kg2Stlb(float kg) {
        // Not rounded to two decimals first, since lbToStlb rounds the pounds itself: 65 kg is
        // 143.30047 lb, that is 10 st and 3.3 lb.
        return lbToStlb(kg * LB_PER_KG);
    }

    public static float lb2Kg(float lb) {
        return twoF(lb / LB_PER_KG);
    }

    public static float lb2St(float lb) {
        return twoF(lb / LB_PER_ST);
    }

    /**
     * lb as "S:L", e.g. 143.5 lb gives "10:3.5".
     */
    public static String lb2Stlb(float lb) {
        return lbToStlb(lb);
    }

    public static float st2Kg(float st) {
        return twoF(st * KG_PER_ST);
    }

    public static float st2Lb(float st) {
        return twoF(st * LB_PER_ST);
    }

    /**
     * Decimal stones as "S:L", e.g. 10.25 gives "10:3.5".
     */
    public static String st2StLb(float st) {
        return lbToStlb(st * LB_PER_ST);
    }

    /**
     * "S:L" as decimal stones, e.g. "10:3.5" gives 10.25. Text without ":" is read as stones.
     */
    public static float stlb2St(String stlb) {
        if (!stlb.contains(":")) {
            // Text without ":" is taken as whole stones and returned unrounded, unlike the split
            // branch.
            return Float.parseFloat(stlb.trim());
        }
        String[] parts = stlb.split(":");
        float st = Float.parseFloat(parts[0].trim());
        // A missing or blank pound part, as in "10:", which splits into one part, counts as 0 lb.
        float lb = parts.length > 1 && !TextUtils.isEmpty(parts[1].trim()) ? Float.parseFloat(parts[1].trim()) : 0f;
        return twoF(st + lb / LB_PER_ST);
    }

    /**
     * Index of a weight unit in Constant.UNIT_WEIGHT: "kg" 0, "lb" 1, "st:lb" 2; 0 for any other.
     */
    public static int getIndex(String unit) {
        for (int i = 0; i < Constant.UNIT_WEIGHT.length; i++) {
            if (Constant.UNIT_WEIGHT[i].equals(unit)) {
                return i;
            }
        }
        // Unknown or null units map to kg, the same fallback getKgWeight uses.
        return 0;
    }

    /**
     * kg in the unit of index (see getIndex): kg, lb, or decimal stones for "st:lb".
     */
    public static float getWeight(int index, float kg) {
        switch (index) {
            case 1:
                return kg2Lb(kg);
            case 2:
                return kg2St(kg);
            default:
                // kg is still rounded to two decimals, so every branch returns the same precision.
                return twoF(kg);
        }
    }

    /**
     * value, given in unit ("kg", "lb", or decimal stones for "st:lb"), in kg. A null or other
     * unit counts as kg.
     */
    public static float getKgWeight(float value, String unit) {
        if ("lb".equals(unit)) {
            return lb2Kg(value);
        } else if ("st:lb".equals(unit)) {
            return st2Kg(value);
        }
        // The kg branch returns value unrounded, unlike the other two.
        return value;
    }

    /**
     * A weight text from the server as a number in its own unit: "S:L" gives decimal stones,
     * anything else is read as a number. An empty text gives 0 (no value).
     */
    public static float getFloatWeight(String weight) {
        if (TextUtils.isEmpty(weight)) {
            return 0f;
        }
        if (weight.contains(":")) {
            // The result is decimal stones, not kg: it stays in the unit the text was written in.
            return stlb2St(weight);
        }
        return Float.parseFloat(weight.trim());
    }

    /**
     * Like getFloatWeight, but "S:L" gives pounds (S * 14 + L), so that two weights can be
     * subtracted and the difference shown in lb.
     */
    public static double getFloatWeight2(String weight) {
        if (TextUtils.isEmpty(weight)) {
            return 0d;
        }
        if (weight.contains(":")) {
            String[] parts = weight.split(":");
            double st = Double.parseDouble(parts[0].trim());
            double lb = parts.length > 1 && !TextUtils.isEmpty(parts[1].trim()) ? Double.parseDouble(parts[1].trim()) : 0d;
            // Example: "10:3.5" gives 10 × 14 + 3.5 = 143.5 lb.
            return st * LB_PER_ST + lb;
        }
        return Double.parseDouble(weight.trim());
    }

    /**
     * A height text in cm: "170" gives 170, and feet and inches such as 5'11" give 180.3. An empty
     * text gives 0.
     */
    public static float getHeight(String height) {
        if (TextUtils.isEmpty(height)) {
            return 0f;
        }
        if (height.contains("'")) {
            // split drops trailing empty strings, so 5' gives a single part and 0 inches.
            String[] parts = height.split("'");
            float ft = Float.parseFloat(parts[0].trim());
            String inches = parts.length > 1 ? parts[1].replace("\"", "").trim() : "";
            float in = TextUtils.isEmpty(inches) ? 0f : Float.parseFloat(inches);
            // Example: 5'11" is 5 × 30.48 + 11 × 2.54 = 152.4 + 27.94 = 180.34, rounded to 180.3.
            return oneF(ft * CM_PER_FT + in * CM_PER_IN);
        }
        return Float.parseFloat(height.trim());
    }

    /**
     * A goal weight text as a chart value in unit: "S:L" for "st:lb" gives decimal stones, other
     * texts are read as numbers. An empty text (no goal) gives 0.
     */
    public static float computeWeight2(String weight, String unit) {
        if (TextUtils.isEmpty(weight)) {
            return 0f;
        }
        // "S:L" text is split only when the unit is "st:lb"; with any other unit it reaches
        // parseFloat and throws NumberFormatException.
        if ("st:lb".equals(unit) && weight.contains(":")) {
            return stlb2St(weight);
        }
        return Float.parseFloat(weight.trim());
    }

    /**
     * Pounds as "S:L" with the pounds rounded to one decimal; 13.96 lb rounds up to the next
     * stone ("1:0.0").
     */
    private static String lbToStlb(float totalLb) {
        // Pounds are rounded before splitting, so the stones and the remainder agree: 143.5 lb
        // gives floor(143.5 / 14) = 10 stones and a rest of 3.5.
        float lb = oneF(totalLb);
        int st = (int) Math.floor(lb / LB_PER_ST);
        float rest = oneF(lb - st * LB_PER_ST);
        // When float division leaves lb just under a multiple of 14, floor takes one stone too few
        // and rest rounds to 14.0; this carries it into the stones.
        if (rest >= LB_PER_ST) {
            st++;
            rest = oneF(rest - LB_PER_ST);
        }
        // rest prints through Float's string form, so whole pounds keep ".0", as in "10:3.0".
        return st + ":" + rest;
    }

    private static float round(float value, int scale) {
        // BigDecimal cannot hold NaN or infinity, so they pass through unchanged instead of
        // throwing.
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        // Rounding works on the float's shortest decimal text, not its exact binary value: 2.675f
        // is stored just below 2.675, yet "2.675" rounds half up to 2.68.
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}
