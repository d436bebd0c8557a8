/*
 * Read-only view of one imported item's COFINS data: a CST string plus BigDecimal getters, with no
 * setters.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

import java.math.BigDecimal;

public interface CofinsItemNotaImportada {
    String getCST();
    BigDecimal getVBC();
    BigDecimal getPCOFINS();
    BigDecimal getVCOFINS();

    BigDecimal getQBCProd();
    BigDecimal getVAliqProd();
}
