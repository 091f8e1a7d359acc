/*
 * Holds one profile and derives what an analysis needs: height in whole cm through UnitUtils, and
 * age by passing the birthday text through strToDate and then getAgeByBirthday. The eight-argument
 * constructor fills the fields every real user has, and the eleven-argument one adds nickname,
 * avatar and member id on top of it. The two-argument one makes list placeholders whose other
 * fields stay null or 0.
 */
package com.valsato.health.bean;

import com.valsato.health.utils.UnitUtils;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A member of the account as the server lists it, or the main user copied into the same shape
 * (mainUser true). m_weight is the goal weight in the account's unit ("S:L" for st:lb), m_goal the
 * goal body-fat percentage. pic 1 marks the "add member" entry of a list; real users have 0.
 */
public class UserBean implements Serializable {

    private int member_id;

    private String m_nickname;

    private int m_gender;

    private String m_height;

    private String m_weight;

    private String m_birthday;

    private String m_avatar;

    private double m_goal;

    private String heightunit;

    private String weightunit;

    private boolean mainUser;

    private int pic;

    public UserBean() {
    }

    /**
     * Leaves nickname and avatar null, member_id 0 and pic 0.
     */
    public UserBean(int m_gender, String m_height, String m_weight, String m_birthday, String heightunit,
                    String weightunit, boolean mainUser, double m_goal) {
        this.m_gender = m_gender;
        this.m_height = m_height;
        this.m_weight = m_weight;
        this.m_birthday = m_birthday;
        this.heightunit = heightunit;
        this.weightunit = weightunit;
        this.mainUser = mainUser;
        this.m_goal = m_goal;
    }

    public UserBean(String m_nickname, int m_gender, String m_height, String m_weight, String m_avatar,
                    String m_birthday, int member_id, String heightunit, String weightunit, boolean mainUser,
                    double m_goal) {
        this(m_gender, m_height, m_weight, m_birthday, heightunit, weightunit, mainUser, m_goal);
        this.m_nickname = m_nickname;
        this.m_avatar = m_avatar;
        this.member_id = member_id;
    }

    /**
     * A list entry that is not a user, such as "add member" (pic 1).
     */
    public UserBean(String m_nickname, int pic) {
        // Every profile field stays null or 0, so height, birthday and goal mean nothing on such
        // an entry.
        this.m_nickname = m_nickname;
        this.pic = pic;
    }

    public int getMember_id() {
        return member_id;
    }

    public String getM_nickname() {
        return m_nickname;
    }

    public void setM_nickname(String m_nickname) {
        this.m_nickname = m_nickname;
    }

    /**
     * 0 man, 1 woman.
     */
    public int isM_gender() {
        // An int despite the is prefix, so callers compare it with 0 or 1.
        return m_gender;
    }

    public String getM_height() {
        return m_height;
    }

    public String getM_weight() {
        return m_weight;
    }

    public String getM_birthday() {
        return m_birthday;
    }

    public String getM_avatar() {
        return m_avatar;
    }

    public void setM_avatar(String m_avatar) {
        this.m_avatar = m_avatar;
    }

    public double getM_goal() {
        return m_goal;
    }

    public String getHeightunit() {
        return heightunit;
    }

    public String getWeightunit() {
        return weightunit;
    }

    public boolean isMainUser() {
        return mainUser;
    }

    public int getPic() {
        return pic;
    }

    /**
     * Height in whole cm, from m_height in cm ("170") or in feet and inches (5'7").
     */
    public int getHeight() {
        // The (int) cast truncates toward zero, so a converted 170.9 gives 170, not 171.
        return (int) UnitUtils.getHeight(m_height);
    }

    /**
     * Full years from birthday to today.
     */
    public int getAgeByBirthday(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        // A plain difference of calendar years, one too high until this year's birthday has
        // passed.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Subtracts one while this year's birthday is still ahead. Example: a year difference of
        // 24 with the same month and today's day 19 against a born day 20 gives 23. Someone born
        // on February 29 counts the new year from March 1 in years without that day.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Parses a "yyyy-MM-dd" birthday; null when the text is not such a date.
     */
    public Date strToDate(String birthday) {
        // A new format per call avoids sharing SimpleDateFormat, which is not thread-safe. The
        // fixed locale keeps parsing independent of the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // This ParsePosition overload returns null instead of throwing ParseException. It stops
        // after the date, so trailing text is ignored. Parsing is lenient by default, so a day 30
        // in February rolls over into March.
        return format.parse(birthday, new ParsePosition(0));
    }
}
