/*
 * Two plain constants, DANFE_ENTRADA and DANFE_SAIDA, without fields or methods.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoAnexoDocumento {
    DANFE_ENTRADA,
    DANFE_SAIDA
}
