/*
 * Stand-in for the Nanigans SDK's event parameter (not served): a name with its values.
 */
package com.nanigans.android.sdk;

import java.util.Arrays;

public class NanigansEventParameter {

    private final String name;
    private final Object[] values;

    public NanigansEventParameter(String name, Object... values) {
        this.name = name;
        this.values = values;
    }

    @Override
    public String toString() {
        return name + "=" + Arrays.toString(values);
    }
}
