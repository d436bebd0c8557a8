/*
 * Extends the simple report service for LiquidacaoDocumento and adds five getters, each returning
 * one String section for a given settlement. The sections are the header, the settled documents,
 * interest, fine and payment method, the grouping, and the footer.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface ReciboLiquidacaoService extends SimplesRelatorioService<LiquidacaoDocumento> {

    public String getDadosReciboLiquidacaoBobinaMatricialCabecalho(LiquidacaoDocumento liquidacao);
    
    public String getDadosReciboLiquidacaoBobinaMatricialDocumentosLiquidados(LiquidacaoDocumento liquidacao);
    
    public String getDadosReciboLiquidacaoBobinaMatricialJurosMultaFormaPagamento(LiquidacaoDocumento liquidacao);

    public String getDadosReciboLiquidacaoBobinaMatricialDocumentosAgrupamento(LiquidacaoDocumento liquidacao);
    
    public String getDadosReciboLiquidacaoBobinaMatricialRodape(LiquidacaoDocumento liquidacao);
    
}
