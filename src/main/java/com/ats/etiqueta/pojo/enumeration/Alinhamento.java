/*
 * Alignment choices. getJasper gives each one's English text, which differs from the constant
 * name; for example, CENTRO gives "Center".
 */
package com.ats.etiqueta.pojo.enumeration;

public enum Alinhamento {
    ESQUERDA("Left"),
    CENTRO("Center"),
    DIREITA("Right");

    private final String jasper;

    Alinhamento(String jasper) {
        this.jasper = jasper;
    }

    public String getJasper() {
        return jasper;
    }
}
