package com.fentetia.dyshop.store.data.dto;

/**
 * Reply of DYShopSpreadUsersStatistics: how many users the shop's promotion brought in.
 */
public class StatisticsResponseDto {

    private String retvalue;
    /**
     * dayCount : 3
     * weekCount : 12
     * monthCount : 40
     * allCount : 256
     */

    private MsgEntity msg;

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public String getRetvalue() {
        return retvalue;
    }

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

        public void setDayCount(int dayCount) {
            this.dayCount = dayCount;
        }

        public void setWeekCount(int weekCount) {
            this.weekCount = weekCount;
        }

        public void setMonthCount(int monthCount) {
            this.monthCount = monthCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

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
