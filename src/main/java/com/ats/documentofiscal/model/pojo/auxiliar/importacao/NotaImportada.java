/*
 * Mutable holder for one fiscal note being imported as an entry. It keeps the note key, the XML
 * both as text and as parsed objects, and the environment and purchase order it relates to. It
 * also carries the entry operation, entry date, freight ICMS base and rate, payment, supplier and
 * item list. Two flag sets are attached: confirmations, and pending items of the subclass type.
 * All members are plain fields with getters and setters that store and return references as given.
 * No setter fills or checks any other field, so callers must keep the text, the parsed forms and
 * the items consistent themselves.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

import br.inf.portalfiscal.nfe.TNFe;
import br.inf.portalfiscal.nfe.TNfeProc;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.Pagamento;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class NotaImportada {
    private OrdemCompra ordemCompra;
    private AmbienteNFe ambiente;
    private String chaveNFe;
    /**
     * The XML text is stored next to nfeProc and infNFe below; setting one never updates the
     * others.
     */
    private String xml;
    private TNfeProc nfeProc;
    private TNFe.InfNFe infNFe;

    private OperacaoEntrada operacao;
    private Date dataEntrada;

    /**
     * Both freight ICMS values are nullable BigDecimal fields with no default, so arithmetic on
     * them must first handle null.
     */
    private BigDecimal baseIcmsFrete;
    private BigDecimal aliquotaIcmsFrete;

    private Pagamento pagamento;
    private FornecedorImportado fornecedorImportado;
    /**
     * The getter returns this same list, so adding or removing items through it changes the note
     * directly.
     */
    private List<ItemNotaImportada> itens;
    /**
     * A PendenciasNotaImportada has the same four Boolean flags as confirmacoes, but it is held in
     * its own field, so the two sets are read and written independently.
     */
    private PendenciasNotaImportada pendencias;
    private ConfirmacoesNotaImportada confirmacoes;

    public OrdemCompra getOrdemCompra() {
        return ordemCompra;
    }

    public void setOrdemCompra(OrdemCompra ordemCompra) {
        this.ordemCompra = ordemCompra;
    }

    public String getChaveNFe() {
        return chaveNFe;
    }

    public void setChaveNFe(String chaveNFe) {
        this.chaveNFe = chaveNFe;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public TNfeProc getNfeProc() {
        return nfeProc;
    }

    public void setNfeProc(TNfeProc nfeProc) {
        this.nfeProc = nfeProc;
    }

    public TNFe.InfNFe getInfNFe() {
        return infNFe;
    }

    public void setInfNFe(TNFe.InfNFe infNFe) {
        this.infNFe = infNFe;
    }

    public OperacaoEntrada getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoEntrada operacao) {
        this.operacao = operacao;
    }

    public Date getDataEntrada() {
        return dataEntrada;
    }

    /**
     * The parameter is named dataEmissao, yet the value goes into dataEntrada, the field that
     * getDataEntrada returns.
     */
    public void setDataEntrada(Date dataEmissao) {
        this.dataEntrada = dataEmissao;
    }

    public BigDecimal getBaseIcmsFrete() {
        return baseIcmsFrete;
    }

    public void setBaseIcmsFrete(BigDecimal baseIcmsFrete) {
        this.baseIcmsFrete = baseIcmsFrete;
    }

    public BigDecimal getAliquotaIcmsFrete() {
        return aliquotaIcmsFrete;
    }

    public void setAliquotaIcmsFrete(BigDecimal aliquotaIcmsFrete) {
        this.aliquotaIcmsFrete = aliquotaIcmsFrete;
    }

    public Pagamento getPagamento() {
        return pagamento;
    }

    public void setPagamento(Pagamento pagamento) {
        this.pagamento = pagamento;
    }

    public FornecedorImportado getFornecedorImportado() {
        return fornecedorImportado;
    }

    public void setFornecedorImportado(FornecedorImportado fornecedorImportado) {
        this.fornecedorImportado = fornecedorImportado;
    }

    public List<ItemNotaImportada> getItens() {
        return itens;
    }

    public void setItens(List<ItemNotaImportada> itens) {
        this.itens = itens;
    }

    public PendenciasNotaImportada getPendencias() {
        return pendencias;
    }

    public void setPendencias(PendenciasNotaImportada pendencias) {
        this.pendencias = pendencias;
    }

    public ConfirmacoesNotaImportada getConfirmacoes() {
        return confirmacoes;
    }

    public void setConfirmacoes(ConfirmacoesNotaImportada confirmacoes) {
        this.confirmacoes = confirmacoes;
    }

    public AmbienteNFe getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(AmbienteNFe ambiente) {
        this.ambiente = ambiente;
    }
}
