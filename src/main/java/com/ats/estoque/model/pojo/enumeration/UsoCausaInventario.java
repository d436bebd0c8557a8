/*
 * Three plain constants, AMBOS, ENTRADA and SAIDA, with no fields.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum UsoCausaInventario {
    AMBOS,
    ENTRADA,
    SAIDA
}
