package com.renlalio.comm.data.support;

/**
 * A response of the remote-access cloud with the array of data entries it carries.
 *
 * @param <T> the type of the data entries
 */
public class AdcResponseArray<T> {
    private T[] data;

    public T[] getData() {
        return this.data;
    }
}
