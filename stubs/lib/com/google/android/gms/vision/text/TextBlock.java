// Stand-in for Google Play services vision's TextBlock (not served by any registry here): one
// paragraph of recognised text.
package com.google.android.gms.vision.text;

public class TextBlock {
    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
