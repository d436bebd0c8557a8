/*
 * Holds one C500 record as a mutable bean: tipoRegistro returns REGISTRO_C500, each annotated
 * getter supplies one field with its size or decimals, and each setter stores its argument with no
 * checks. The annotated positions run from 2 to 14 in getter order with no gaps, so inserting a
 * field means renumbering every field after it. Through RegistroParticipante and
 * RegistroMovimentacaoFilial, code typed on those interfaces reads the participant code and the
 * filial code without knowing which register it holds.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroMovimentacaoFilial;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.RegistroParticipante;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Nota fiscal de energia elétrica, água canalizada e gás - documentos de entrada (crédito).
 */
public class RegistroC500RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroMovimentacaoFilial, RegistroParticipante {

	private static final long serialVersionUID = 57644532352614768L;

	/**
	 * Read both as a numbered field and through RegistroParticipante, via the overriding getter;
	 * its annotation caps it at 60 characters.
	 */
	private String codigoParticipante;
	private String modelo;
	/**
	 * An enum rather than a String; its getter gives it a fixed size of 2.
	 */
	private SituacaoDocumentoFiscalEFD situacao;
	/**
	 * Serie allows up to 4 characters here, one more than the serie in C100.
	 */
	private String serie;
	private String subSerie;
	/**
	 * A primitive long, so an unset number reads as 0 rather than null.
	 */
	private long numeroDocumento;
	/**
	 * Setters keep the Date reference they are given, so changing that Date afterwards also
	 * changes this record.
	 */
	private Date dataEmissao;
	private Date dataEntrada;
	/**
	 * Amounts are BigDecimal and stay null until set; their getters annotate 2 decimals.
	 */
	private BigDecimal valorTotal;
	private BigDecimal valorIcms;
	private String codigoInformacaoComplementar;
	private BigDecimal valorPis;
	private BigDecimal valorCofins;
	private String codigoFilial;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C500;
	}

	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getCodigoParticipante() {
		return codigoParticipante;
	}

	public void setCodigoParticipante(final String valor) {
		this.codigoParticipante = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 3)
	public String getModelo() {
		return modelo;
	}

	public void setModelo(final String valor) {
		this.modelo = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 4)
	public SituacaoDocumentoFiscalEFD getSituacao() {
		return situacao;
	}

	public void setSituacao(final SituacaoDocumentoFiscalEFD valor) {
		this.situacao = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 5)
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String valor) {
		this.serie = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 6)
	public String getSubSerie() {
		return subSerie;
	}

	public void setSubSerie(final String valor) {
		this.subSerie = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 9, posicaoInicial = 7)
	public long getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(final long valor) {
		this.numeroDocumento = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 8)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date valor) {
		this.dataEmissao = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 9)
	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(final Date valor) {
		this.dataEntrada = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(final BigDecimal valor) {
		this.valorTotal = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
	public BigDecimal getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(final BigDecimal valor) {
		this.valorIcms = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 12)
	public String getCodigoInformacaoComplementar() {
		return codigoInformacaoComplementar;
	}

	public void setCodigoInformacaoComplementar(final String valor) {
		this.codigoInformacaoComplementar = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valor) {
		this.valorPis = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valor) {
		this.valorCofins = valor;
	}

	/**
	 * This getter and tipoRegistro are the only members without a field annotation, so adding one
	 * here would move the field layout.
	 */
	@Override
	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(final String valor) {
		this.codigoFilial = valor;
	}
}
