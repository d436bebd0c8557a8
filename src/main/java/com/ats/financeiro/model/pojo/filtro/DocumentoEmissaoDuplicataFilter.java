/*
 * Dynamic filter for issuing duplicatas. It holds one branch, issue and due periods, a person, a
 * document type, a wallet, a single document, a cash-sale flag, an ordering, a grouped-issue flag
 * and document situations. The issue period and the ordering are filled in on first read. The due
 * period is filled in only when grouped issue is not requested. Call order therefore matters:
 * reading getPeriodoVencimento before setEmitirDuplicataAgrupada(true) stores a month default that
 * survives the flag change.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.enumeration.OrdenacaoEmissaoDuplicata;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.validation.annotations.PeriodoValido;
import com.ats.framework.util.NullUtil;

public class DocumentoEmissaoDuplicataFilter extends DynamicFilter {

    private static final long serialVersionUID = -7550639769386920639L;

    private Filial filial;
    private Periodo periodoEmissao;
    private Periodo periodoVencimento;

    private Pessoa pessoa;
    private TipoDocumento tipoDocumento;
    private Carteira carteira;
    private Documento documento;

    /**
     * This Boolean is returned as it is, null included. Consumers must treat null as its own case.
     */
    private Boolean documentosAVista;
    private OrdenacaoEmissaoDuplicata ordenacao;

    /**
     * getPeriodoVencimento reads this through NullUtil.booleanNotNull, so null counts as false
     * there. Its own getter still returns null.
     */
    private Boolean emitirDuplicataAgrupada;

    /**
     * The situations array is stored and returned by reference, with no default.
     */
    private TipoSituacaoDocumento[] situacoes;

    public Filial getFilial() {
	return this.filial;
    }

    public void setFilial(final Filial filial) {
	this.filial = filial;
    }

    @PeriodoValido
    public Periodo getPeriodoEmissao() {
	if (this.periodoEmissao == null)
	    this.periodoEmissao = PeriodoUtil.mes();
	return this.periodoEmissao;
    }

    public void setPeriodoEmissao(final Periodo periodoEmissao) {
	this.periodoEmissao = periodoEmissao;
    }

    @PeriodoValido
    public Periodo getPeriodoVencimento() {
	// A default is set only when the period is null and the grouped flag is null or false. With
	// emitirDuplicataAgrupada = true and no period set, this returns null. With the flag null, it
	// stores and returns PeriodoUtil.mes().
	if (this.periodoVencimento == null && !NullUtil.booleanNotNull(emitirDuplicataAgrupada))
	    this.periodoVencimento = PeriodoUtil.mes();
	return this.periodoVencimento;
    }

    public void setPeriodoVencimento(final Periodo periodoVencimento) {
	this.periodoVencimento = periodoVencimento;
    }

    public Pessoa getPessoa() {
	return this.pessoa;
    }

    public void setPessoa(final Pessoa pessoa) {
	this.pessoa = pessoa;
    }

    public TipoDocumento getTipoDocumento() {
	return this.tipoDocumento;
    }

    public void setTipoDocumento(final TipoDocumento tipoDocumento) {
	this.tipoDocumento = tipoDocumento;
    }

    public Carteira getCarteira() {
	return this.carteira;
    }

    public void setCarteira(final Carteira carteira) {
	this.carteira = carteira;
    }

    public Documento getDocumento() {
	return this.documento;
    }

    public void setDocumento(final Documento documento) {
	this.documento = documento;
    }

    public Boolean getDocumentosAVista() {
	return this.documentosAVista;
    }

    public void setDocumentosAVista(final Boolean documentosAVista) {
	this.documentosAVista = documentosAVista;
    }

    public OrdenacaoEmissaoDuplicata getOrdenacao() {
	// A null ordering falls back to DATA_DE_EMISSAO and is stored, so setOrdenacao(null) brings
	// that back on the next read.
	if (this.ordenacao == null)
	    this.ordenacao = OrdenacaoEmissaoDuplicata.DATA_DE_EMISSAO;
	return this.ordenacao;
    }

    public void setOrdenacao(final OrdenacaoEmissaoDuplicata ordenacao) {
	this.ordenacao = ordenacao;
    }

    public TipoSituacaoDocumento[] getSituacoes() {
	return this.situacoes;
    }

    public void setSituacoes(final TipoSituacaoDocumento[] situacoes) {
	this.situacoes = situacoes;
    }

    public Boolean getEmitirDuplicataAgrupada() {
	return emitirDuplicataAgrupada;
    }

    public void setEmitirDuplicataAgrupada(final Boolean emitirDuplicataAgrupada) {
	this.emitirDuplicataAgrupada = emitirDuplicataAgrupada;
    }

}
