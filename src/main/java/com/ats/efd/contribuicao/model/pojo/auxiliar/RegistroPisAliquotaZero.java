/*
 * Getter-only contract that lets different record types supply PIS code, rate and totals as one
 * type.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar;

import java.math.BigDecimal;

public interface RegistroPisAliquotaZero
{
    public String getCstPis();
    
    public BigDecimal getAliquotaPis();
    
    public String getNaturezaReceita();
    
    public BigDecimal getValorTotalMovimento();
    
    public String getClassificacaoFiscal();
}
