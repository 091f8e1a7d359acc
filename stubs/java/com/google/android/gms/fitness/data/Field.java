/*
 * Stand-in for play-services-fitness (com.google.android.gms.fitness.data), which the registry
 * doesn't serve: one value field of a data type.
 */
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_WEIGHT = new Field("weight");
    public static final Field FIELD_CALORIES = new Field("calories");
    public static final Field FIELD_BPM = new Field("bpm");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
