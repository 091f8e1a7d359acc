/*
 * Stand-in for play-services-fitness (com.google.android.gms.fitness.data), which the registry
 * doesn't serve: where fitness data comes from. Only the data type is kept; the app, stream name
 * and raw/derived type describe the source and are not used by the stand-in.
 */
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class DataSource {
    public static final int TYPE_RAW = 0;

    private final DataType dataType;

    private DataSource(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }

    public static final class Builder {
        private DataType dataType;

        public Builder setAppPackageName(Context context) {
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        public DataSource build() {
            // Builds even when no data type was set, whereas the real builder throws in that case.
            return new DataSource(dataType);
        }
    }
}
