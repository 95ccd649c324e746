package com.fentavel.receiver;

import com.fentavel.Entity.MessageInfo;

/**
 * Receives an already-parsed MessageInfo together with the id of the group it belongs to.
 */
public interface PushMessage {
	 /**
     * 提示消息
     * @param messageInfo
     * @param groupId
     */
   public void pushMessage(MessageInfo messageInfo,String groupId);
}
