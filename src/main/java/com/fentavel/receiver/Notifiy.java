/*
 * Single-method contract for presenting an SNSMessage as a notification.
 */
package com.fentavel.receiver;

import com.fentavel.Entity.SNSMessage;

public interface Notifiy
{
    /**
     * 提示通知
     * @param snsMessage
     */
    public void notifiy(SNSMessage snsMessage);
    

}
