/*
 * Read-only view of one imported item's ICMS data, exposed only through getters so the
 * implementing class decides how each value is filled. Codes come back as String and amounts
 * mostly as BigDecimal.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

import java.math.BigDecimal;

public interface IcmsItemNotaImportada {
    String getOrig();
    String getCST();
    String getCSOSN();
    String getModBC();
    BigDecimal getVBC();
    BigDecimal getPICMS();
    BigDecimal getVICMS();
    BigDecimal getModBCST();
    BigDecimal getMotDesICMS();
    BigDecimal getPRedBC();
    BigDecimal getVBCSTRet();
    BigDecimal getVICMSSTRet();
    BigDecimal getPMVAST();
    BigDecimal getPRedBCST();
    BigDecimal getVBCST();
    BigDecimal getPICMSST();
    BigDecimal getVICMSST();

    BigDecimal getPBCOp();
    BigDecimal getPCredSN();
    BigDecimal getVCredICMSSN();

    BigDecimal getVBCSTDest();
    String getVICMSSTDest();
}
