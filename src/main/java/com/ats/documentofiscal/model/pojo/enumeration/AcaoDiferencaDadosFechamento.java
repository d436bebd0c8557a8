/*
 * Plain enum of three constants, IGNORA, RECUSA and TOLERA_ATE, with no fields or behavior.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum AcaoDiferencaDadosFechamento {
    IGNORA,
    RECUSA,
    TOLERA_ATE;
}
