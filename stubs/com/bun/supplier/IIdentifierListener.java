// Stand-in for the MSA OAID SDK (com.bun): the listener told whether ids are supported.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
