// Stand-in for the esafirm image picker library (not served by any registry here): when the picker returns its result.
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    /** The picker returns only when the user confirms the selection. */
    NONE
}
