/*
 * Subclass of WeiYuanParameters that adds no members or behaviour.
 */
package com.fentavel.net;

public class ResearchParameters extends WeiYuanParameters {

}
