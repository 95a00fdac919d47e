/*
 * Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper), which is not served here.
 * Only the guideline setting the app passes to the crop screen.
 */
package com.theartofdev.edmodo.cropper;

/**
 * Not a View here, unlike the library's crop widget; only the enum.
 */
public class CropImageView {

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
