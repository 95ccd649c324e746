/*
 * Single-method contract that receives a message as a JSON string.
 */
package com.fentavel.receiver;

public interface NotifyMessage
{
   

    /**
     * 提示消息
     * 
     * @param jsonStr
     */
    public void notifyMessage(String jsonStr);
}
