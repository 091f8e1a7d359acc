/*
 * Returns the bounds a reading is compared against, each as an ascending array one shorter than
 * the number of bands. Each method picks a row by sex and, where needed, age or height. Only the
 * weight bounds are computed, from height through BMI, and getQzWeight derives one mass from two
 * readings. Any sex value other than 1 is treated as a man.
 */
package com.valsato.health.utils;

/**
 * Healthy ranges that depend on sex, age or height (the fixed ones are in base.Constant), as
 * ascending band bounds like Constant's tables. sex: 0 man, 1 woman (UserBean.isM_gender).
 * Masses are in kg.
 */
public class RangeUtil {

    /**
     * Body-fat % bounds for BMI 18.5, 25 and 30 by sex and age, from Gallagher et al., "Healthy
     * percentage body fat ranges", Am J Clin Nutr 2000;72:694-701 (age groups 20–39, 40–59,
     * 60–79; younger counts as 20–39, older as 60–79). Bands: low, standard, high, obese
     * (fat_status).
     */
    public static float[] getFatRang(int sex, int age) {
        // Age 39 falls in group 0, ages 40 to 59 in group 1, and 60 and over in group 2; zero or a
        // negative age counts as the youngest group.
        int group = age < 40 ? 0 : age < 60 ? 1 : 2;
        if (sex == 1) {
            // A new array on each call, so a caller changing the returned row does not affect
            // later calls.
            float[][] woman = {{21f, 33f, 39f}, {23f, 34f, 40f}, {24f, 36f, 42f}};
            return woman[group];
        }
        float[][] man = {{8f, 20f, 25f}, {11f, 22f, 28f}, {13f, 25f, 30f}};
        return man[group];
    }

    /**
     * Weight bounds in kg for the WHO BMI classes at this height (cm): BMI 18.5, 25 and 30 times
     * height in m squared, the same for both sexes. Bands: underweight, standard, overweight,
     * obese (weight_status).
     */
    public static float[] getWeightArray(int sex, float height) {
        float m = height / 100f;
        // Example: height 170 gives m = 1.7 and m² = 2.89, so bounds of 53.5, 72.3 (72.25 rounded
        // half up) and 86.7 kg; a height of 0 gives all zeros.
        return new float[]{
                UnitUtils.oneF(18.5f * m * m),
                UnitUtils.oneF(25f * m * m),
                UnitUtils.oneF(30f * m * m)};
    }

    /**
     * Subcutaneous fat % bounds: men 8.6–16.7 %, women 18.5–26.7 %, the standard ranges given
     * with Chipsea-based BIA scales. Bands: low, standard, high (have_red_status).
     */
    public static float[] getPxRang(int sex) {
        if (sex == 1) {
            return new float[]{18.5f, 26.7f};
        }
        return new float[]{8.6f, 16.7f};
    }

    /**
     * Body water % bounds: Tanita's healthy ranges for adults, men 50–65 %, women 45–60 %. Bands:
     * low, standard, excellent (no_red_status).
     */
    public static float[] getTsRang(int sex) {
        if (sex == 1) {
            return new float[]{45f, 60f};
        }
        return new float[]{50f, 65f};
    }

    /**
     * Muscle mass bounds in kg by height (cm), the height-band table of BIA scales: men under
     * 160 cm 38.5–46.5, 160–170 cm 44.0–52.4, over 170 cm 49.4–59.4; women under 150 cm
     * 29.1–34.7, 150–160 cm 32.9–37.5, over 160 cm 36.5–42.5. Bands: low, standard, excellent
     * (no_red_status).
     */
    public static float[] getJRRange(int sex, float height) {
        if (sex == 1) {
            if (height < 150) {
                return new float[]{29.1f, 34.7f};
            } else if (height <= 160) {
                return new float[]{32.9f, 37.5f};
            }
            return new float[]{36.5f, 42.5f};
        }
        if (height < 160) {
            return new float[]{38.5f, 46.5f};
        } else if (height <= 170) {
            return new float[]{44.0f, 52.4f};
        }
        return new float[]{49.4f, 59.4f};
    }

    /**
     * Fat-free mass in kg: weight less its fat, weight × (1 − body fat % / 100).
     */
    public static float getQzWeight(float weight, float fatRate) {
        // Example: 70 kg at 20 % body fat gives 70 × 0.8 = 56 kg; the result is not rounded.
        return weight * (1 - fatRate / 100f);
    }
}
