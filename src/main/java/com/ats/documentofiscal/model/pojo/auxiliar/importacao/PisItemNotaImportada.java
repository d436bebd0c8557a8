/*
 * Read-only view of one imported item's PIS data: a CST string plus BigDecimal getters, with no
 * setters.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

import java.math.BigDecimal;

public interface PisItemNotaImportada {
    String getCST();
    BigDecimal getVBC();
    BigDecimal getPPIS();
    BigDecimal getVPIS();

    BigDecimal getQBCProd();
    BigDecimal getVAliqProd();
}
