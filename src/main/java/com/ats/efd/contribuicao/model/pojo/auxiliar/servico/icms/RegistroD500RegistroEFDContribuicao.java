/*
 * Holds one D500 record as mutable properties. Each getter's CampoArquivoFiscal annotation gives
 * its layout position, numbered 2 to 22 without gaps, plus a fixed size, a maximum size or a
 * decimal count. tipoRegistro() names the record type. Like D100 it implements
 * RegistroParticipante to expose the participant code. It differs from D100 in these ways: the
 * sub-series is an Integer, there are no access keys and no freight type, and it has extra amounts
 * for non-taxed service, third parties, accessory expenses, PIS and COFINS. Setters store values
 * unchecked, so null and oversized values pass through.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.RegistroParticipante;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroD500RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroParticipante {
	private static final long serialVersionUID = 2090270496176590786L;

	private IndicadorOperacaoEFD indicadorOperacao;
	private IndicadorEmitenteEFD indicadorEmitente;
	private String codigoParticipante;
	private String modelo;
	private SituacaoDocumentoFiscalEFD situacao;
	private String serie;
	/**
	 * Unlike D100's String sub-series, this is a boxed Integer, so it may be null and it loses
	 * leading zeros: a set value of 7 reads back as 7, not "007".
	 */
	private Integer subSerie;
	/**
	 * The primitive long defaults to 0 when never set.
	 */
	private long numeroDocumento;
	private Date dataEmissao;
	private Date dataEntradaSaida;
	private BigDecimal valorTotal;
	private BigDecimal totalDesconto;
	private BigDecimal valorServico;
	private BigDecimal valorServicoNT;
	private BigDecimal valorTerceiro;
	private BigDecimal valorDespesasAcessorias;
	private BigDecimal valorBaseIcms;
	private BigDecimal valorIcms;
	private String codigoInformacaoComplementar;
	private BigDecimal valorPis;
	private BigDecimal valorCofins;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_D500;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public IndicadorOperacaoEFD getIndicadorOperacao() {
		return this.indicadorOperacao;
	}

	public void setIndicadorOperacao(IndicadorOperacaoEFD valor) {
		this.indicadorOperacao = valor;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 3)
	public IndicadorEmitenteEFD getIndicadorEmitente() {
		return this.indicadorEmitente;
	}

	public void setIndicadorEmitente(IndicadorEmitenteEFD valor) {
		this.indicadorEmitente = valor;
	}

	/**
	 * Implements the RegistroParticipante accessor, limited by its annotation to 60 characters at
	 * position 4.
	 */
	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 4)
	public String getCodigoParticipante() {
		return this.codigoParticipante;
	}

	public void setCodigoParticipante(String valor) {
		this.codigoParticipante = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 5)
	public String getModelo() {
		return this.modelo;
	}

	public void setModelo(String valor) {
		this.modelo = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 6)
	public SituacaoDocumentoFiscalEFD getSituacao() {
		return this.situacao;
	}

	public void setSituacao(SituacaoDocumentoFiscalEFD valor) {
		this.situacao = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 7)
	public String getSerie() {
		return this.serie;
	}

	public void setSerie(String valor) {
		this.serie = valor;
	}

	/**
	 * The maximum of 3 characters applies to the Integer's written form, so values from 0 to 999
	 * fit.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 8)
	public Integer getSubSerie() {
		return this.subSerie;
	}

	public void setSubSerie(Integer valor) {
		this.subSerie = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 9, posicaoInicial = 9)
	public long getNumeroDocumento() {
		return this.numeroDocumento;
	}

	public void setNumeroDocumento(long valor) {
		this.numeroDocumento = valor;
	}

	/**
	 * Two 8-character date fields follow each other at positions 10 and 11. The same Date instance
	 * that was passed in is returned.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 10)
	public Date getDataEmissao() {
		return this.dataEmissao;
	}

	public void setDataEmissao(Date valor) {
		this.dataEmissao = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 11)
	public Date getDataEntradaSaida() {
		return this.dataEntradaSaida;
	}

	public void setDataEntradaSaida(Date valor) {
		this.dataEntradaSaida = valor;
	}

	/**
	 * All BigDecimal amounts here, positions 12 to 19 and 21 to 22, declare two decimal places and
	 * no size.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getValorTotal() {
		return this.valorTotal;
	}

	public void setValorTotal(BigDecimal valor) {
		this.valorTotal = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public BigDecimal getTotalDesconto() {
		return this.totalDesconto;
	}

	public void setTotalDesconto(BigDecimal valor) {
		this.totalDesconto = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public BigDecimal getValorServico() {
		return this.valorServico;
	}

	public void setValorServico(BigDecimal valor) {
		this.valorServico = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public BigDecimal getValorServicoNT() {
		return this.valorServicoNT;
	}

	public void setValorServicoNT(BigDecimal valor) {
		this.valorServicoNT = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public BigDecimal getValorTerceiro() {
		return this.valorTerceiro;
	}

	public void setValorTerceiro(BigDecimal valor) {
		this.valorTerceiro = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 17)
	public BigDecimal getValorDespesasAcessorias() {
		return this.valorDespesasAcessorias;
	}

	public void setValorDespesasAcessorias(BigDecimal valor) {
		this.valorDespesasAcessorias = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public BigDecimal getValorBaseIcms() {
		return this.valorBaseIcms;
	}

	public void setValorBaseIcms(BigDecimal valor) {
		this.valorBaseIcms = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 19)
	public BigDecimal getValorIcms() {
		return this.valorIcms;
	}

	public void setValorIcms(BigDecimal valor) {
		this.valorIcms = valor;
	}

	/**
	 * The only String field after position 7, with at most 6 characters, placed between the ICMS
	 * amount and the PIS amount.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 20)
	public String getCodigoInformacaoComplementar() {
		return this.codigoInformacaoComplementar;
	}

	public void setCodigoInformacaoComplementar(String valor) {
		this.codigoInformacaoComplementar = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 21)
	public BigDecimal getValorPis() {
		return this.valorPis;
	}

	public void setValorPis(BigDecimal valor) {
		this.valorPis = valor;
	}

	/**
	 * The last position, 22. Any field added after it would take 23.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 22)
	public BigDecimal getValorCofins() {
		return this.valorCofins;
	}

	public void setValorCofins(BigDecimal valor) {
		this.valorCofins = valor;
	}

}
