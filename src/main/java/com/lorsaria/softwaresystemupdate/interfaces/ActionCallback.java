/*
 * Single-method callback; onAction takes no arguments and returns nothing.
 */
package com.lorsaria.softwaresystemupdate.interfaces;

public interface ActionCallback {
    void onAction();
}
