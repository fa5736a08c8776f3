/*
 * Single callback that receives the selected picture as an int.
 */
package com.renlenix.combatespaceko.interfaces;

public interface SelectPictureDialogListener {
    void onItemSelected(int picture);
}
