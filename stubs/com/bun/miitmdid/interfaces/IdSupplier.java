/*
 * Stand-in for the identifier service's supplier of ids (com.bun.miitmdid.interfaces.IdSupplier).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
