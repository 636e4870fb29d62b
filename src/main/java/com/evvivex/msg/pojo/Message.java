/*
 * Holds a message code and remark plus an optional caller trace, and renders them as one display
 * string. Setting the code also sets the info text, and setting the remark may store
 * Ulog.callMethod output depending on the current log level, so getMsgInfo reflects whichever
 * setters ran.
 */
package com.evvivex.msg.pojo;

import com.evvivex.logger.Ulog;
import com.evvivex.utils.StrUtils;

import java.io.Serializable;

import org.apache.logging.log4j.Level;

/**
 * <h1>Message Object</h1>
 */
public class Message implements Serializable {

    private String msgCode = "";
    private String msgRemark = "";
    private String msgInfo = "";
    private String msgStackTrace = "";

    public Message() {

    }

    public Message(String msgCode) {
        // A null code throws NullPointerException here from trim.
        setMsgCode(msgCode.trim());
    }

    public Message(String msgCode, String msgRemark) {
        setMsgCode(StrUtils.trimStr(msgCode));
        setMsgRemark(StrUtils.trimStr(msgRemark));
    }

    public String getMsgInfo() {
        String returnMsg = "";
        if (msgInfo != null && !"".equals(msgInfo)) {
            // Info is non-empty only after setMsgCode ran; e.g. code "E01" with remark "bad" gives
            // "E01：E01【bad】".
            returnMsg = returnMsg + msgCode + "：" + msgInfo;
        }
        if (msgRemark != null && !"".equals(msgRemark)) {
            returnMsg += "【" + msgRemark + "】";
        }
        if (!StrUtils.isNull(msgStackTrace)) {
            returnMsg += "【" + msgStackTrace + "】";
        }
        return returnMsg;
    }

    public String getMessage() {
        return getMsgInfo();
    }

    public void setMsgCode(String msgCode) {
        // Info keeps the untrimmed argument while the code is stored trimmed.
        this.msgInfo = msgCode;
        this.msgCode = msgCode.trim();
    }

    public void setMsgRemark(String msgRemark) {
        this.msgRemark = msgRemark.trim();
        // Log4j intLevel grows as levels get less severe, so at INFO or stricter the trace is
        // skipped and only finer levels like DEBUG record it.
        if (Ulog.getLogLevel().intLevel() <= Level.INFO.intLevel()) {
            return;
        }
        this.msgStackTrace = Ulog.callMethod();
    }

    public String getMsgCode() {
        return this.msgCode;
    }

    public String getMsgRemark() {
        return this.msgRemark;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Message)) {
            return false;
        }
        Message other = (Message) obj;
        if (getMsgCode().equals(other.getMsgCode()) && getMsgRemark().equals(other.getMsgRemark())) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Depends only on the remark, so messages that are equal (same code and remark) share a
        // hash.
        return this.msgRemark.hashCode() + this.msgRemark.hashCode();
    }
}
