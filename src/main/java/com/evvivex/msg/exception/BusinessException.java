/*
 * Carries one or more Message objects as an unchecked exception, which ReturnMsg.getException and
 * getWarn hand out and Return.msg() throws on failure. getMessage joins the msgInfo of all
 * messages with newlines, and getReturnMsg turns the list back into a failed ReturnMsg, unless a
 * ReturnMsg was attached with setReturnMsg, which then takes precedence.
 */
package com.evvivex.msg.exception;

import com.evvivex.msg.Return;
import com.evvivex.msg.ReturnMsg;
import com.evvivex.msg.pojo.Message;
import com.evvivex.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务异常消息对象<br/>
 * 实现异常消息对象传输
 *
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private List<Message> msgList = new ArrayList<>();
    /**
     * When set, getReturnMsg returns this object as it is and msgList is not used for it.
     */
    private ReturnMsg returnMsg = null;

    /**
     * 缺省构造函数
     */
    public BusinessException() {
        super();
    }

    /**
     * 异常构造函数
     * 
     * @param msg 消息内容
     * @param e 被包装异常
     */
    public BusinessException(String msg, Throwable e) {
        // The wrapped cause is kept, but getMessage reports only the text in msgList, not the
        // cause's message.
        super(e);
        this.msgList.add(new Message("", msg));
    }

    /**
     * 异常构造函数
     * 
     * @param msg 消息内容
     */
    public BusinessException(Message msg) {
        super();
        this.msgList.add(msg);
    }

    /**
     * 异常构造函数
     * 
     * @param msg 消息内容
     */
    public BusinessException(String msg) {
        this.msgList.add(new Message("", msg));
    }

    /**
     * 合并异常消息列表，返回合并后消息
     */
    @Override
    public String getMessage() {
        StringBuilder msg = new StringBuilder();
        for(Message msgObj : msgList ) {
            // Messages are joined with a newline through StrUtils.append, in the order they were
            // added.
            StrUtils.append(msg, msgObj.getMsgInfo(), "\n");
        }
        return msg.toString();
    }

    /**
     * 增加一条异常消息
     * 
     * @param msg 消息内容
     */
    public void addMessage(Message msg) {
        this.msgList.add(msg);
    }

    /**
     * 返回错误消息对象
     *
     * @return 错误消息对象
     */
    public ReturnMsg getReturnMsg() {
        if(this.returnMsg != null) {
            return this.returnMsg;
        }
        Return msg = new Return();
        // Without this, msg() would see the failure and throw a new exception instead of returning
        // the ReturnMsg.
        msg.setAutoRollback(false);
        msg.setFailMsg(msgList);
        return msg.msg();
    }

    /**
     * 设置是默认的错误消息对象
     *
     * @param returnMsg 错误消息对象
     */
    public void setReturnMsg(ReturnMsg returnMsg) {
        this.returnMsg = returnMsg;
    }
}
