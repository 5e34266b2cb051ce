// Stand-in for the MSA device identifier SDK (miitmdid) supplier.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
