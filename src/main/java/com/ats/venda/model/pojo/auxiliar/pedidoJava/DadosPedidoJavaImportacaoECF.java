/*
 * Holds one order as a tree of nested data objects: header, customer, items, payment data, grade
 * links, audit record and change log. It adds nothing beyond get/set pairs. The class declares no
 * constructor, so the implicit no-argument one leaves every part null until its setter runs. No
 * setter checks or copies its argument. Code reading an order must null-check each part. A caller
 * that keeps a reference to an object it passed in shares that object with this order.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;

public class DadosPedidoJavaImportacaoECF {

    private DadosCabecalhoJavaImportacaoECF cabecalho;
    private DadosClienteJavaImportacaoECF cliente;
    private ArrayDadosItemJavaImportacaoECF produtos;

    private DadosCondPagJavaImportacaoECF condicaoPagamento;
    private ArrayDadosParcelasAvulsasJavaImportacaoECF parcelasAvulsas;
    private DadosFinanceiraJavaImportacaoECF financeira;
    private DadosPlanoFinancJavaImportacaoECF planoFinanceiro;
    private DadosConvenioJavaImportacaoECF convenio;
    /**
     * Single grade-link record, kept apart from arrayDadosRelacionamentoGrade below. Nothing in
     * this class keeps the two in step, so setting one leaves the other as it was.
     */
    private DadosRelacionamentoGradeProdutoImportacaoECF relacionamentoGrade;
    private ArrayDadosCartaoJavaImportacaoECF admCartao;
    private ArrayDadosChequesJavaImportacaoECF cheques;
    private ArrayDadosCreditoJavaSincronizacaoECF creditosUtilizadosNoPedido;
    
    /**
     * Only the reference is stored, so edits made through getAlteracaoManual() change the very
     * object this order holds, and a null here means no record was set.
     */
    private AlteracaoManual alteracaoManual;
    private ArrayDadosRelacionamentoGradeImportacaoECF arrayDadosRelacionamentoGrade;
    
    /**
     * Like every other part, the change log starts null. Code that appends entries must create the
     * ArrayLogDav and pass it to setLogAlteracoes first.
     */
    private ArrayLogDav logAlteracoes;

    public DadosCabecalhoJavaImportacaoECF getCabecalho() {
        return cabecalho;
    }

    public void setCabecalho(DadosCabecalhoJavaImportacaoECF cabecalho) {
        this.cabecalho = cabecalho;
    }

    public DadosClienteJavaImportacaoECF getCliente() {
        return cliente;
    }

    public void setCliente(DadosClienteJavaImportacaoECF cliente) {
        this.cliente = cliente;
    }

    public ArrayDadosItemJavaImportacaoECF getProdutos() {
        return produtos;
    }

    public void setProdutos(ArrayDadosItemJavaImportacaoECF produtos) {
        this.produtos = produtos;
    }    

    public void setCondicaoPagamento(DadosCondPagJavaImportacaoECF condicaoPagamento) {
        this.condicaoPagamento = condicaoPagamento;
    }

    public DadosCondPagJavaImportacaoECF getCondicaoPagamento() {
        return condicaoPagamento;
    }

    public DadosFinanceiraJavaImportacaoECF getFinanceira() {
        return financeira;
    }

    public void setFinanceira(DadosFinanceiraJavaImportacaoECF financeira) {
        this.financeira = financeira;
    }

    public DadosPlanoFinancJavaImportacaoECF getPlanoFinanceiro() {
        return planoFinanceiro;
    }

    public void setPlanoFinanceiro(DadosPlanoFinancJavaImportacaoECF planoFinanceiro) {
        this.planoFinanceiro = planoFinanceiro;
    }

    public void setCheques(ArrayDadosChequesJavaImportacaoECF cheques) {
        this.cheques = cheques;
    }

    public ArrayDadosChequesJavaImportacaoECF getCheques() {
        return cheques;
    }
    
    /**
     * parcelasAvulsas and condicaoPagamento are set independently, and nothing here checks that
     * they agree or that only one of them is filled.
     */
    public void setParcelasAvulsas(ArrayDadosParcelasAvulsasJavaImportacaoECF parcelasAvulsas) {
        this.parcelasAvulsas = parcelasAvulsas;
    }

    public ArrayDadosParcelasAvulsasJavaImportacaoECF getParcelasAvulsas() {
        return parcelasAvulsas;
    }

    public AlteracaoManual getAlteracaoManual() {
        return alteracaoManual;
    }

    public void setAlteracaoManual(AlteracaoManual alteracaoManual) {
        this.alteracaoManual = alteracaoManual;
    }

    public DadosConvenioJavaImportacaoECF getConvenio() {
        return convenio;
    }

    public void setConvenio(DadosConvenioJavaImportacaoECF convenio) {
        this.convenio = convenio;
    }


    /**
     * admCartao, cheques and creditosUtilizadosNoPedido are separate holders with no shared total,
     * so any check that payments match the order total has to be done by the code that reads them.
     */
    public void setAdmCartao(ArrayDadosCartaoJavaImportacaoECF admCartao) {
        this.admCartao = admCartao;
    }

    public ArrayDadosCartaoJavaImportacaoECF getAdmCartao() {
        return admCartao;
    }

    public DadosRelacionamentoGradeProdutoImportacaoECF getRelacionamentoGrade() {
        return relacionamentoGrade;
    }

    public void setRelacionamentoGrade(DadosRelacionamentoGradeProdutoImportacaoECF relacionamentoGrade) {
        this.relacionamentoGrade = relacionamentoGrade;
    }

    public ArrayDadosRelacionamentoGradeImportacaoECF getArrayDadosRelacionamentoGrade() {
        return arrayDadosRelacionamentoGrade;
    }

    public void setArrayDadosRelacionamentoGrade(ArrayDadosRelacionamentoGradeImportacaoECF arrayDadosRelacionamentoGrade) {
        this.arrayDadosRelacionamentoGrade = arrayDadosRelacionamentoGrade;
    }

    public ArrayDadosCreditoJavaSincronizacaoECF getCreditosUtilizadosNoPedido() {
        return creditosUtilizadosNoPedido;
    }

    public void setCreditosUtilizadosNoPedido(ArrayDadosCreditoJavaSincronizacaoECF creditosUtilizadosNoPedido) {
        this.creditosUtilizadosNoPedido = creditosUtilizadosNoPedido;
    }

    public ArrayLogDav getLogAlteracoes() {
        return logAlteracoes;
    }

    public void setLogAlteracoes(ArrayLogDav logAlteracoes) {
        this.logAlteracoes = logAlteracoes;
    }       
    
}
