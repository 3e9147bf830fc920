/*
 * Maps a response made of a status string and a nested object that carries an integer exists code
 * and a message string.
 */
package com.fentetia.dyshop.store.data.dto;

public class CheckApplyPassResponseDto {

    /**
     * retvalue : 0
     * msg : {"message":"1","exists":"-1"}
     */

    private String retvalue;
    /**
     * message : 1
     * exists : -1
     */

    private MsgEntity msg;

    public String getRetvalue() {
        return retvalue;
    }

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public MsgEntity getMsg() {
        return msg;
    }

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public static class MsgEntity {
        /**
         * Declared int, while the class comment's sample sends it quoted as "-1". Gson's int
         * adapter parses numeric strings, so that value binds as -1.
         */
        private int exists;
        private String message;

        public int getExists() {
            return exists;
        }

        public void setExists(int exists) {
            this.exists = exists;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
