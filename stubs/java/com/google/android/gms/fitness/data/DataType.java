/*
 * Stand-in for play-services-fitness (com.google.android.gms.fitness.data), which the registry
 * doesn't serve: a kind of fitness data, its fields and the OAuth scopes that read or write it.
 */
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.List;

public final class DataType {
    private static final String SCOPE = "https://www.googleapis.com/auth/fitness.";

    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", "body", Field.FIELD_WEIGHT);
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", "activity", Field.FIELD_CALORIES);
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", "body", Field.FIELD_BPM);

    private final String name;
    private final String scopeCategory;
    private final List<Field> fields;

    private DataType(String name, String scopeCategory, Field... fields) {
        this.name = name;
        this.scopeCategory = scopeCategory;
        this.fields = Arrays.asList(fields);
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    public String getReadScope() {
        return SCOPE + scopeCategory + ".read";
    }

    public String getWriteScope() {
        return SCOPE + scopeCategory + ".write";
    }
}
