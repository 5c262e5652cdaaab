package com.nordenex.hepaiandroidnew.imagedeal;

/**
 * What the image editor is opened for; its name travels in the "key_image_edit_action" extra.
 */
public enum ImageEditAction {
    Type_CutAndFither,
    Type_MultiPhotoEditer
}
