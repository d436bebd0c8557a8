/*
 * Names three key store formats: JKS, PEM and PKCS12.
 */
package com.ats.framework.model.pojo.enumeration;

public enum FormatoKeyStore {
    JKS,
    PEM,
    PKCS12;
}
