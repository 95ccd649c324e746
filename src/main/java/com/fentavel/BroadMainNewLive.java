/*
 * An empty BaseActivity subclass that adds no fields, methods or overrides.
 */
package com.fentavel;

public class BroadMainNewLive extends BaseActivity {
}
