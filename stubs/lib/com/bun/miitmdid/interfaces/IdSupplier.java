/* Stand-in for the MSA SDK's identifier holder (see core.MdidSdkHelper). */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
