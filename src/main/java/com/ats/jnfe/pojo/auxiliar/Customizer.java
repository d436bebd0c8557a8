/*
 * Supplies a number pattern and turns a long number into a code string; implementations define
 * both.
 */
package com.ats.jnfe.pojo.auxiliar;

public interface Customizer {

    String getNumberPattern();

    String buildCode(long number);
}
