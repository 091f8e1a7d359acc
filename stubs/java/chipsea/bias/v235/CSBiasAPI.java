/*
 * Stand-in for Chipsea's body-composition library (chipsea.bias.v235.CSBiasAPI), which the
 * registry doesn't serve. cs_bias_v235 computes the body composition from sex, age, height, weight
 * and the scale's foot-to-foot impedance with published bioimpedance and energy equations (cited
 * at each step below), not with Chipsea's own, unpublished algorithm.
 */
package chipsea.bias.v235;

public class CSBiasAPI {

    /** Result codes: 0 computed; a negative code names the first input out of range. */
    public static final int RESULT_OK = 0;
    public static final int ERROR_MODE = -1;
    public static final int ERROR_SEX = -2;
    public static final int ERROR_AGE = -3;
    public static final int ERROR_HEIGHT = -4;
    public static final int ERROR_WEIGHT = -5;
    public static final int ERROR_IMPEDANCE = -6;

    public static class CSBiasV235Resp {
        /** RESULT_OK or one of the ERROR_ codes. */
        public int result;
        /** The body composition; null unless result is RESULT_OK. */
        public CSBiasV235Data data;
    }

    public static class CSBiasV235Data {
        /** Body fat, % of weight. */
        public double BFP;
        /** Soft lean mass (fat-free mass without bone mineral), kg. */
        public double SLM;
        /** Bone mineral content, kg. */
        public double BMC;
        /** Body water, % of weight. */
        public double BWP;
        /** Protein, % of weight. */
        public double PP;
        /** Skeletal muscle mass, kg. */
        public double SMM;
        /** Visceral fat rating, a whole number from 1 to 59. */
        public double VFR;
        /** Body mass index, kg/m². */
        public double BMI;
        /** Standard body weight (BMI 22 at this height), kg. */
        public double SBW;
        /** Basal metabolic rate, kcal/day. */
        public int BMR;
        /** Body score, 0 to 100. */
        public int SBC;
    }

    /**
     * @param mode      0, the adult model (the only one there is)
     * @param sex       1 male, 0 female
     * @param age       years, 18 to 99
     * @param height    cm, 90 to 220
     * @param weight    tenths of a kg, 200 to 1500 (20.0 to 150.0 kg)
     * @param impedance foot-to-foot impedance in tenths of an ohm, 2000 to 15000 (200 to 1500 Ω)
     * @param vkeyCode  the vendor key of Chipsea's library; this stand-in has nothing to unlock
     *                  and ignores it
     */
    public static CSBiasV235Resp cs_bias_v235(int mode, int sex, int age, int height, int weight,
                                              int impedance, int vkeyCode) {
        CSBiasV235Resp resp = new CSBiasV235Resp();
        if (mode != 0) {
            resp.result = ERROR_MODE;
        } else if (sex != 0 && sex != 1) {
            resp.result = ERROR_SEX;
        } else if (age < 18 || age > 99) {
            resp.result = ERROR_AGE;
        } else if (height < 90 || height > 220) {
            resp.result = ERROR_HEIGHT;
        } else if (weight < 200 || weight > 1500) {
            resp.result = ERROR_WEIGHT;
        } else if (impedance < 2000 || impedance > 15000) {
            resp.result = ERROR_IMPEDANCE;
        } else {
            resp.result = RESULT_OK;
            resp.data = compute(sex, age, height, weight / 10.0, impedance / 10.0);
        }
        return resp;
    }

    private static CSBiasV235Data compute(int sex, int age, double heightCm, double weightKg, double ohm) {
        CSBiasV235Data data = new CSBiasV235Data();
        double heightM = heightCm / 100;
        double impedanceIndex = heightCm * heightCm / ohm;   // cm²/Ω

        // Fat-free mass from standing foot-to-foot BIA, the way a bathroom scale measures:
        // Wu C-S et al., "Predicting body composition using foot-to-foot bioelectrical impedance
        // analysis in healthy Asian individuals", Nutr J 2015;14:52 (DXA reference, 554 adults):
        // FFM = 13.055 + 0.204·W + 0.394·H²/Z − 0.136·age + 8.125·sex (sex 1 male, 0 female).
        double ffm = 13.055 + 0.204 * weightKg + 0.394 * impedanceIndex - 0.136 * age + 8.125 * sex;
        // The fat percentage is held to 5..50 %, about the span of the study's subjects; the fat-free
        // mass follows from it.
        data.BFP = Math.max(5, Math.min(50, (weightKg - ffm) / weightKg * 100));
        ffm = weightKg * (1 - data.BFP / 100);

        // Body water: 73 % of the fat-free mass (hydration of FFM, Pace & Rathbun 1945).
        double water = 0.73 * ffm;
        data.BWP = water / weightKg * 100;
        // Bone mineral: 5.5 % of the fat-free mass (adult DXA values, about 3 kg of bone mineral
        // in 55 kg of FFM).
        data.BMC = 0.055 * ffm;
        data.SLM = ffm - data.BMC;
        // Protein: what the fat-free mass holds besides water and bone mineral (four-compartment
        // split FFM = water + protein + mineral, soft-tissue mineral left in).
        data.PP = (ffm - water - data.BMC) / weightKg * 100;
        // Skeletal muscle: Janssen I et al., J Appl Physiol 2000;89:465-71:
        // SM = 0.401·H²/R + 3.825·sex − 0.071·age + 5.102, at most the soft lean mass.
        data.SMM = Math.min(data.SLM, 0.401 * impedanceIndex + 3.825 * sex - 0.071 * age + 5.102);

        data.BMI = weightKg / (heightM * heightM);
        data.SBW = 22 * heightM * heightM;
        // Basal metabolic rate from the lean mass: Katch-McArdle, BMR = 370 + 21.6·FFM.
        data.BMR = (int) Math.round(370 + 21.6 * ffm);

        // Visceral fat rating: no published equation works from these inputs alone, so this is a
        // stated approximation on the 1..59 scale of consumer scales. It rises with BMI above 20,
        // with age and with body fat above a sex-typical level, more steeply for men.
        double vfr;
        if (sex == 1) {
            vfr = 0.6 * (data.BMI - 20) + 0.12 * age + 0.25 * (data.BFP - 15);
        } else {
            vfr = 0.5 * (data.BMI - 20) + 0.08 * age + 0.15 * (data.BFP - 25);
        }
        data.VFR = Math.max(1, Math.min(59, Math.round(vfr)));

        // Body score: the mean of a BMI score and a fat score, each 90..100 inside its healthy
        // range (100 at the middle) and falling by 4 points per BMI unit and by 2 points per fat
        // percentage point outside it. Healthy BMI 18.5..25 (WHO); healthy fat percentage by sex
        // and age from Gallagher D et al., Am J Clin Nutr 2000;72:694-701.
        double[] fatRange;
        if (sex == 1) {
            fatRange = age < 40 ? new double[]{8, 20} : age < 60 ? new double[]{11, 22} : new double[]{13, 25};
        } else {
            fatRange = age < 40 ? new double[]{21, 33} : age < 60 ? new double[]{23, 34} : new double[]{24, 36};
        }
        double score = (rangeScore(data.BMI, 18.5, 25, 4) + rangeScore(data.BFP, fatRange[0], fatRange[1], 2)) / 2;
        data.SBC = (int) Math.round(Math.max(0, Math.min(100, score)));
        return data;
    }

    private static double rangeScore(double value, double low, double high, double pointsPerUnit) {
        if (value < low) {
            return 90 - pointsPerUnit * (low - value);
        }
        if (value > high) {
            return 90 - pointsPerUnit * (value - high);
        }
        double middle = (low + high) / 2;
        return 100 - 10 * Math.abs(value - middle) / (high - middle);
    }
}
