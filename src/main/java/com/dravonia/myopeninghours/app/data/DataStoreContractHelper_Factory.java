/*
 * Dagger factory that returns a new DataStoreContractHelper on every get call; the single enum
 * constant serves as the factory.
 */
package com.dravonia.myopeninghours.app.data;

import dagger.internal.Factory;

public enum DataStoreContractHelper_Factory implements Factory<DataStoreContractHelper> {
    INSTANCE;


    @Override
    public DataStoreContractHelper get() {
        return new DataStoreContractHelper();
    }

    public static Factory<DataStoreContractHelper> create() {
        return INSTANCE;
    }
}
