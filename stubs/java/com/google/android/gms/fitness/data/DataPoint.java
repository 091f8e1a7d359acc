/*
 * Stand-in for play-services-fitness (com.google.android.gms.fitness.data), which the registry
 * doesn't serve: one reading, a value per field of its data type. Its time interval is accepted
 * and not kept.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataType dataType;
    private final Value[] values;

    DataPoint(DataType dataType) {
        this.dataType = dataType;
        values = new Value[dataType.getFields().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new Value();
        }
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
        return this;
    }

    /**
     * The value of one of the data type's fields.
     */
    public Value getValue(Field field) {
        int index = dataType.getFields().indexOf(field);
        if (index < 0) {
            throw new IllegalArgumentException(field.getName() + " is not a field of " + dataType.getName());
        }
        return values[index];
    }

    /**
     * One value per field, in the data type's field order.
     */
    public DataPoint setFloatValues(float... floatValues) {
        if (floatValues.length != values.length) {
            throw new IllegalArgumentException(dataType.getName() + " has " + values.length + " fields, got " + floatValues.length + " values");
        }
        for (int i = 0; i < floatValues.length; i++) {
            values[i].setFloat(floatValues[i]);
        }
        return this;
    }
}
