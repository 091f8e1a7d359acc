/*
 * Gson fills only the fields present in a given report's reply, and the rest keep Java defaults: 0
 * for numbers and null for texts and rows. A screen must therefore read only the fields of its own
 * report type. Nothing is computed here; the differences arrive from the server already worked
 * out.
 */
package com.valsato.health.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of a weekly or monthly report; each report type fills its own part:
 * 1 total (readings), days (days with readings), maxdate and maxvalue (day and value of the
 * heaviest reading); 2 avg_score, max_score, min_score and difference (max minus min);
 * 3 mdate (day of the latest reading), weight, target and difference (weight minus target);
 * 4 diffweight and diffate (change of weight and of body fat over the range) and rows.
 * Weights are texts in the account's unit.
 */
public class ReportBean {

    private int total;

    private int days;

    private String maxdate;

    private String maxvalue;

    private double avg_score;

    private double max_score;

    private double min_score;

    /**
     * Shared by type 2 (spread of scores) and type 3 (weight minus target), so what it means
     * depends on the report type; in type 2 a max of 88 and a min of 80 give 8.
     */
    private String difference;

    private String mdate;

    private String weight;

    private String target;

    private String diffweight;

    private String diffate;

    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public int getDays() {
        return days;
    }

    public String getMaxdate() {
        return maxdate;
    }

    public String getMaxvalue() {
        return maxvalue;
    }

    public double getAvg_score() {
        return avg_score;
    }

    public double getMax_score() {
        return max_score;
    }

    public double getMin_score() {
        return min_score;
    }

    public String getDifference() {
        return difference;
    }

    public String getMdate() {
        return mdate;
    }

    public String getWeight() {
        return weight;
    }

    public String getTarget() {
        return target;
    }

    public String getDiffweight() {
        return diffweight;
    }

    public String getDiffate() {
        return diffate;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One reading of the report's charts: its weight text and body-fat rate.
     */
    public static class RowsBean {

        /**
         * The JSON key "weight" is read into weightX for each chart row.
         */
        @SerializedName("weight")
        private String weightX;

        /**
         * A double, so a missing value reads as 0.0 and cannot be told apart from a real zero.
         */
        private double bodyfat_rate;

        public String getWeightX() {
            return weightX;
        }

        public double getBodyfat_rate() {
            return bodyfat_rate;
        }
    }
}
