/*
 * Holds a wallet order reply: retvalue plus a MsgEntity carrying order_no and amount strings and a
 * nested DisplayEntity with a name and a list of content strings. Each level is a static nested
 * bean whose setters store references unchanged and whose getters return them, so a reader goes
 * through getMsg, then getDisplay, then getContents, and any level may be null if never set.
 */
package com.fentetia.dyshop.store.data.dto;

import java.util.List;

public class WalletOrderDto {

    private String retvalue;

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

    public static class MsgEntity {
        private String order_no;
        /**
         * amount is a String, not a number; no parsing happens here, so callers convert it
         * themselves.
         */
        private String amount;

        private DisplayEntity display;

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setDisplay(DisplayEntity display) {
            this.display = display;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getAmount() {
            return amount;
        }

        public DisplayEntity getDisplay() {
            return display;
        }

        public static class DisplayEntity {
            private String name;
            /**
             * The list set here is the same one getContents returns, not a copy.
             */
            private List<String> contents;

            public void setName(String name) {
                this.name = name;
            }

            public void setContents(List<String> contents) {
                this.contents = contents;
            }

            public String getName() {
                return name;
            }

            public List<String> getContents() {
                return contents;
            }
        }
    }
}
