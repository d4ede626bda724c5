/*
 * Callback for deleting the list item at a given adapter position.
 */
package com.velreria.birthdaysongwithname.interfaces;

public interface Delete_interface {
    void onDelete(int position);
}
