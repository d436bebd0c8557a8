/*
 * Declares the settlement operations for a financing record whose type is bound to Financiamento.
 * The interface extends Serializable, so every implementation must be serializable. Separate steps
 * fill in the payment, record it, post to cash and post a bank movement, each taking a document
 * number, and two fatura overloads take the inputs of all of them at once. Three calculations
 * return a double from the financing record alone.
 */
package com.ats.financeiro.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;

import java.io.Serializable;
import java.util.Date;

public interface PagamentoFinanciamentoService<Pojo extends Financiamento> extends Serializable {
    
    public void preenchePagamento(Pojo cobranca, String numeroDocumento);
    
    public void gravaPagamento(Pojo financiamento, Filial filial, TipoDocumento tipoDocumento, ContaCaixa contaCaixa, String numeroDocumento);
    
    public void geraCaixa(Pojo financiamento, Filial filial, SubCaixa subCaixa, String numeroDocumento, String historico);
    
    public void geraMovimentoBancario(Pojo financiamento, TipoLancamentoBanco tipoLancamento, String numeroDocumento);
    
    /**
     * Its parameters are exactly those of gravaPagamento, geraCaixa and geraMovimentoBancario
     * combined, with documento in place of numeroDocumento, plus the deveGerarCaixa flag.
     */
    public void fatura(Pojo financiamento, Filial filial, SubCaixa subCaixa, TipoDocumento tipoDocumento, ContaCaixa contaCaixa, TipoLancamentoBanco tipoLancamento, String documento, String historico, boolean deveGerarCaixa);
    
    public void fatura(Pojo financiamento, Filial filial, SubCaixa subCaixa, TipoDocumento tipoDocumento, ContaCaixa contaCaixa, TipoLancamentoBanco tipoLancamento, String documento, String historico, boolean deveGerarCaixa, Date dataLancamento);
    
    public double calculaValorBrutoParcelaOperadora(Pojo financiamento);
    
    public double calculaValorBrutoParcelaCliente(Pojo financiamento);
    
    public double calculaDescontoParcelaOperadora(Pojo financiamento);
}
