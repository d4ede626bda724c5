/*
 * Callback for sharing the list item at a given adapter position.
 */
package com.velreria.birthdaysongwithname.interfaces;

public interface Share_interface {
    void onShare(int position);
}
