package com.fentavel.Entity;

import java.io.Serializable;

/**
 * A message that the push service hands to a notifier, shown as one notification.
 */
public class SNSMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;
	public String content;
}
