/*
 * Getter-only contract that lets different record types supply COFINS code, rate and totals as one
 * type.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar;

import java.math.BigDecimal;

public interface RegistroCofinsAliquotaZero
{
    public String getCstCofins();
    
    public BigDecimal getAliquotaCofins();
    
    public String getNaturezaReceita();
    
    public BigDecimal getValorTotalMovimento();
    
    public String getClassificacaoFiscal();
}
