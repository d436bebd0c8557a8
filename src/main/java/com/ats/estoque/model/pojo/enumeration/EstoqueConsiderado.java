/*
 * Two constants, ATUAL and DA_DATA, with no fields or methods.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum EstoqueConsiderado {
    ATUAL,
    DA_DATA
}
