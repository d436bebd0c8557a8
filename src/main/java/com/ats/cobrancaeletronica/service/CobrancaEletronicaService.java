/*
 * Contract for producing boletos and a remittance file from receivable documents under one
 * ParametroCobranca, each returned as a String; implementations accept pluggable
 * DemonstrativoBoletoPlugin beans.
 */
package com.ats.cobrancaeletronica.service;

import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.service.util.PluggableBeanSupport;

import java.util.List;

public interface CobrancaEletronicaService extends PluggableBeanSupport<DemonstrativoBoletoPlugin>
{
    String gerarBoletos(List<DocumentoReceber> documentos, ParametroCobranca modalidade);

    String gerarRemessa(List<DocumentoReceber> documentos, ParametroCobranca modalidade, String layoutRemessa);

}
