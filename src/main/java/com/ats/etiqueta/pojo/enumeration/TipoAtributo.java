/*
 * Kinds of attribute an Atributo can have; the constants carry no data.
 */
package com.ats.etiqueta.pojo.enumeration;

public enum TipoAtributo {
    LABEL(),
    TEXTO(),
    NUMERICO(),
    BARCODE(),
    IMAGEM();
}
