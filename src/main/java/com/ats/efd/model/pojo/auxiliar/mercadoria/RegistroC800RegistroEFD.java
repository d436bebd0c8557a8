/*
 * Holds one C800 record for a CF-e: model code, situation, number, emission date and access key,
 * the SAT equipment serial, the customer CNPJ or CPF, and totals for the document, PIS, COFINS,
 * discount, goods, other charges, ICMS and the two ST amounts. Every getter carries
 * CampoArquivoFiscal with posicaoInicial 2 through 17 in getter order. Text fields set tamanho or
 * tamanhoMaximo, and BigDecimal amounts set decimais = 2. Through RegistroSituacao it exposes the
 * situation enum, and through RegistroApuracao it exposes dataApuracao, so code holding it by
 * either interface gets those values without knowing the class.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroApuracao;
import com.ats.efd.model.pojo.auxiliar.RegistroSituacao;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Cupom fiscal eletrônico (CF-e SAT, código 59).
 */
public class RegistroC800RegistroEFD extends AbstractRegistroEFD implements RegistroApuracao, RegistroSituacao {

	private static final long serialVersionUID = 211932097395010264L;

	private String codigoModeloDocFiscal;
	/**
	 * Kept as the SituacaoDocumentoFiscalEFD enum rather than as text. Its getter is annotated
	 * with tamanho = 2 and is the override that supertype-typed code reads.
	 */
	private SituacaoDocumentoFiscalEFD situacao;
	private String numeroCFe;
	/**
	 * A mutable java.util.Date stored by reference, so changing the object passed to
	 * setDataEmissao after the call also changes what getDataEmissao and dataApuracao return.
	 */
	private Date dataEmissao;
	private BigDecimal valorTotalCFe;
	private BigDecimal valorTotalPis;
	private BigDecimal valorTotalCofins;
	/**
	 * One String holds either kind of identifier. Its getter uses tamanhoMaximo = 14 rather than
	 * the fixed tamanho used for the serial and the access key.
	 */
	private String cnpjCpfDestinatario;
	private String numeroSerieEquipamentoSAT;
	/**
	 * Annotated with tamanho = 44, the largest tamanho among this record's fields.
	 */
	private String chaveAcessoCFe;
	private BigDecimal valorTotalDesconto;
	private BigDecimal valorTotalMercadoriaServico;
	private BigDecimal valorTotalOutrasDespesasAcrescimo;
	private BigDecimal valorTotalIcms;
	private BigDecimal valorTotalPisSt;
	private BigDecimal valorTotalCofinsSt;

	/**
	 * Fixed constant. The record type never depends on the field values, codigoModeloDocFiscal
	 * included.
	 */
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C800;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCodigoModeloDocFiscal() {
		return codigoModeloDocFiscal;
	}

	public void setCodigoModeloDocFiscal(final String valor) {
		this.codigoModeloDocFiscal = valor;
	}

	@Override
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 3)
	public SituacaoDocumentoFiscalEFD getSituacao() {
		return situacao;
	}

	public void setSituacao(final SituacaoDocumentoFiscalEFD valor) {
		this.situacao = valor;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 4)
	public String getNumeroCFe() {
		return numeroCFe;
	}

	public void setNumeroCFe(final String valor) {
		this.numeroCFe = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 5)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date valor) {
		this.dataEmissao = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorTotalCFe() {
		return valorTotalCFe;
	}

	public void setValorTotalCFe(final BigDecimal valor) {
		this.valorTotalCFe = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorTotalPis() {
		return valorTotalPis;
	}

	public void setValorTotalPis(final BigDecimal valor) {
		this.valorTotalPis = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorTotalCofins() {
		return valorTotalCofins;
	}

	public void setValorTotalCofins(final BigDecimal valor) {
		this.valorTotalCofins = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 14, posicaoInicial = 9)
	public String getCnpjCpfDestinatario() {
		return cnpjCpfDestinatario;
	}

	public void setCnpjCpfDestinatario(final String valor) {
		this.cnpjCpfDestinatario = valor;
	}

	@CampoArquivoFiscal(tamanho = 9, posicaoInicial = 10)
	public String getNumeroSerieEquipamentoSAT() {
		return numeroSerieEquipamentoSAT;
	}

	public void setNumeroSerieEquipamentoSAT(final String valor) {
		this.numeroSerieEquipamentoSAT = valor;
	}

	@CampoArquivoFiscal(tamanho = 44, posicaoInicial = 11)
	public String getChaveAcessoCFe() {
		return chaveAcessoCFe;
	}

	public void setChaveAcessoCFe(final String valor) {
		this.chaveAcessoCFe = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getValorTotalDesconto() {
		return valorTotalDesconto;
	}

	public void setValorTotalDesconto(final BigDecimal valor) {
		this.valorTotalDesconto = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public BigDecimal getValorTotalMercadoriaServico() {
		return valorTotalMercadoriaServico;
	}

	public void setValorTotalMercadoriaServico(final BigDecimal valor) {
		this.valorTotalMercadoriaServico = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public BigDecimal getValorTotalOutrasDespesasAcrescimo() {
		return valorTotalOutrasDespesasAcrescimo;
	}

	public void setValorTotalOutrasDespesasAcrescimo(final BigDecimal valor) {
		this.valorTotalOutrasDespesasAcrescimo = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public BigDecimal getValorTotalIcms() {
		return valorTotalIcms;
	}

	public void setValorTotalIcms(final BigDecimal valor) {
		this.valorTotalIcms = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public BigDecimal getValorTotalPisSt() {
		return valorTotalPisSt;
	}

	public void setValorTotalPisSt(final BigDecimal valor) {
		this.valorTotalPisSt = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 17)
	public BigDecimal getValorTotalCofinsSt() {
		return valorTotalCofinsSt;
	}

	public void setValorTotalCofinsSt(final BigDecimal valor) {
		this.valorTotalCofinsSt = valor;
	}

	/**
	 * The period of a summary record comes from the emission date.
	 */
	@Override
	public Date dataApuracao() {
		// Returns null until setDataEmissao is given a date. It calls the getter rather than
		// reading the field, so a subclass overriding getDataEmissao changes this result too.
		return getDataEmissao();
	}
}
