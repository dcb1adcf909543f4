// Stand-in for the MSA OAID SDK (com.bun): the supplier of device ids.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
