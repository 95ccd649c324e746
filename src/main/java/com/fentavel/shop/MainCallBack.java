/*
 * Callback to swap a fragment into a container and to get or set the current classify id.
 */
package com.fentavel.shop;

public interface MainCallBack {
    public void replaceFragment(int containerId, int id);
    public int getClassifyId();
    public void setClassifyId(int classifyId);
}
