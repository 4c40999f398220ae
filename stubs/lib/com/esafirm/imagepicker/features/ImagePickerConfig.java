// Stand-in for the esafirm image picker library (not served by any registry here): the settings the picker reads.
package com.esafirm.imagepicker.features;

public class ImagePickerConfig {
    public String imageTitle;
    public int limit;
    public boolean log;
}
