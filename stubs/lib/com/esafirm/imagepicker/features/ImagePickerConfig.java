// Stand-in for the esafirm image picker library (not served by any registry here): the settings the builder collects.
package com.esafirm.imagepicker.features;

public class ImagePickerConfig {
    public ReturnMode returnMode = ReturnMode.NONE;
    public boolean folderMode;
    public String folderTitle;
    public String imageTitle;
    public boolean showCamera;
    public int limit;
    public int theme;
    public boolean log;
}
