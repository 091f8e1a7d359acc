/*
 * Stand-in for play-services-fitness (com.google.android.gms.fitness.data), which the registry
 * doesn't serve: the value of one field of a data point.
 */
package com.google.android.gms.fitness.data;

public final class Value {
    private float floatValue;

    Value() {
    }

    public void setFloat(float value) {
        floatValue = value;
    }

    public float asFloat() {
        return floatValue;
    }
}
