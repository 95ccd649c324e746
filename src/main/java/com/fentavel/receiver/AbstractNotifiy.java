/*
 * Base for Notifiy implementations that keeps the SnsService it was built with and looks up the
 * system NotificationManager from that service once in the constructor; subclasses reach both
 * through the getters.
 */
package com.fentavel.receiver;

import android.app.NotificationManager;
import android.content.Context;

import com.fentavel.service.SnsService;

public abstract class AbstractNotifiy implements Notifiy
{
    private NotificationManager notificationManager;
    private SnsService service;
    public AbstractNotifiy(SnsService service)
    {
        this.service=service;
        notificationManager=(NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
    }
   
    public  NotificationManager getNotificationManager()
    {
    	return notificationManager;
    }
	/**
	 * @return the service
	 */
	public SnsService getService() {
		return service;
	}
    
 
   
}
