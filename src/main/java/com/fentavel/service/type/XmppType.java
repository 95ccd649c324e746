/*
 * Holds string constants: one key name and five state values for authentication success,
 * authentication error, re-authentication, service start and service stop.
 */
package com.fentavel.service.type;

public class XmppType {
	/**key**/
	public final static String XMPP_KEY="xskey";
	
	/**验证成功**/
	public final static String XMPP_STATE_AUTHENTICATION="xsauth";
	
	/**验证异常**/
	public final static String XMPP_STATE_AUTHERR="xserauth";
	
	/**重新验证**/
	public final static String XMPP_STATE_REAUTH="xsreauth";
	
	/**服务启动**/
	public final static String XMPP_STATE_START="xsstart";
	
	/**服务停止**/
	public final static String XMPP_STATE_STOP="xsstop";
}
