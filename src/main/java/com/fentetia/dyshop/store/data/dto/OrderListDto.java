package com.fentetia.dyshop.store.data.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of DYOrder, DYOrderstateo and OrderId: retvalue as text and the orders in msg (OrderId
 * sends a list of one). An empty page answers msg "无此数据" instead of a list.
 */
public class OrderListDto implements Serializable {

    private String retvalue;
    /**
     * oid : 56
     * osn : 201602081037016
     * name : 体验套餐
     * consignee : 张三
     * mobile : 13800000000
     * buycount : 2
     * shopprice : 100
     * couponmoney : 30
     * buyerremark : 周末到店
     * createtime : 2016-02-08 10:37:01
     * orderstate : 1
     * showimg : Image/product/1.jpg
     * stageInfo : 第一期
     */

    private List<OrderInfo> msg;

    public String getRetvalue() {
        return retvalue;
    }

    public List<OrderInfo> getMsg() {
        return msg;
    }

    /**
     * One order. Money fields are whole yuan: the paid total is shopprice * buycount -
     * couponmoney. orderstate 1 待接单, 2 待到店, 3 体验中, 4 已成交, 5 已取消. showimg is a path
     * relative to the image host.
     */
    public static class OrderInfo implements Serializable {
        private int oid;
        private String osn;
        private String name;
        private String consignee;
        private String mobile;
        private int buycount;
        private int shopprice;
        private int couponmoney;
        private String buyerremark;
        private String createtime;
        private int orderstate;
        private String showimg;
        private String stageInfo;

        public int getOid() {
            return oid;
        }

        public String getOsn() {
            return osn;
        }

        public String getName() {
            return name;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public int getBuycount() {
            return buycount;
        }

        public int getShopprice() {
            return shopprice;
        }

        public int getCouponmoney() {
            return couponmoney;
        }

        public String getBuyerremark() {
            return buyerremark;
        }

        public String getCreatetime() {
            return createtime;
        }

        public int getOrderstate() {
            return orderstate;
        }

        public String getShowimg() {
            return showimg;
        }

        public String getStageInfo() {
            return stageInfo;
        }
    }
}
