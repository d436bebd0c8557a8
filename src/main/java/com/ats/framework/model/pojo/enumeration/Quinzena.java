/*
 * Two constants, PRIMEIRA_QUINZENA and SEGUNDA_QUINZENA, with no fields or methods.
 */
package com.ats.framework.model.pojo.enumeration;

public enum Quinzena {

    PRIMEIRA_QUINZENA
    , SEGUNDA_QUINZENA
}
