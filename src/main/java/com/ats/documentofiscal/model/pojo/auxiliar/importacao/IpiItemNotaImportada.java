/*
 * Read-only view of one imported item's IPI data: a CST string and BigDecimal getters, with no
 * setters.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

import java.math.BigDecimal;

public interface IpiItemNotaImportada {
    String getCST();
    BigDecimal getVBC();
    BigDecimal getPIPI();

    BigDecimal getQUnid();
    BigDecimal getVUnid();

    BigDecimal getVIPI();
}
