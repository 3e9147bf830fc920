package com.fentetia.dyshop.store.data.dto;

/**
 * Reply of DYShopSpreadUsersStatistics: how many users the shop's promotion brought in.
 */
public class StatisticsResponseDto {

    /**
     * dayCount : 3
     * weekCount : 12
     * monthCount : 40
     * allCount : 256
     */

    private MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    /**
     * Counts for today, this week, this month and in total.
     */
    public static class MsgEntity {
        private int dayCount;
        private int weekCount;
        private int monthCount;
        private int allCount;

        public int getDayCount() {
            return dayCount;
        }

        public int getWeekCount() {
            return weekCount;
        }

        public int getMonthCount() {
            return monthCount;
        }

        public int getAllCount() {
            return allCount;
        }
    }
}
