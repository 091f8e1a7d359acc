/*
 * Wraps the process-wide default EventBus so screens register, unregister and post without
 * checking state, and defines the one message type they exchange. A sender builds an EventMessage
 * with the constructor matching its code and posts it; each subscriber switches on getCode and
 * reads only the fields that constructor set, while the rest keep null or 0. Sticky events are
 * kept per event class, and every code shares EventMessage, so a subscriber registering later
 * receives only the last message posted, whatever its code.
 */
package com.valsato.health.utils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The app's use of the default EventBus, and the message its screens pass to each other.
 */
public class EventBusUtils {

    /**
     * Registers subscriber unless it already is, so a page built again does not throw.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * The check makes unregistering a subscriber that is not registered, or unregistering it
     * twice, do nothing.
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Posts event and keeps it, so subscribers registering later receive the latest one of its
     * type as well.
     */
    public static void postSticky(Object event) {
        // Delivery thread depends on each subscriber method's ThreadMode; the stored copy stays
        // until replaced by the next EventMessage of any code.
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Message between the shell and its tabs. Codes:
     * 0..3 Trend range (week, month, year, custom) with start/end "yyyy-MM-dd";
     * 5 the member list (MainActivity, to Home and Mine);
     * 6 the member picked on Home, with its weight and body-fat goal.
     *
     * @param <T> element type of the member list carried by code 5
     */
    public static class EventMessage<T> {
        /**
         * Tells which constructor built the message and so which fields hold values.
         */
        private int code;
        private String startTime;
        private String endTime;
        private int selectUserId;
        /**
         * Goals are kept as the text the sender passed, not parsed.
         */
        private String targetWeight;
        private String targetTz;
        /**
         * Holds the list reference passed in, not a copy, so every subscriber sees the same list
         * object.
         */
        private List<T> userBeanList;

        /**
         * A Trend range: code 0..3, from startTime to endTime. The member id the Trend tab passes
         * is not kept; no subscriber reads it.
         */
        public EventMessage(int code, String startTime, String endTime, int userId) {
            this.code = code;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /**
         * The picked member (code 6): its id (0 for the main user), weight goal and body-fat goal.
         */
        public EventMessage(int code, int selectUserId, String targetWeight, String targetTz) {
            this.code = code;
            this.selectUserId = selectUserId;
            this.targetWeight = targetWeight;
            this.targetTz = targetTz;
        }

        /**
         * The member list (code 5), e.g. {@code new EventMessage<UserBean>(5, members)}.
         */
        public EventMessage(int code, List<T> userBeanList) {
            this.code = code;
            this.userBeanList = userBeanList;
        }

        public int getCode() {
            return code;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getSelectUserId() {
            return selectUserId;
        }

        public String getTargetWeight() {
            return targetWeight;
        }

        public String getTargetTz() {
            return targetTz;
        }

        public List<T> getUserBeanList() {
            return userBeanList;
        }
    }
}
