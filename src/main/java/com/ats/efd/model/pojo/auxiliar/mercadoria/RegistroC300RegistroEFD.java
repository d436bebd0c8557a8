/*
 * Summarizes one day of consumer sale documents: model, series and sub-series, a range of document
 * numbers, the issue date and monetary totals. Annotated getters place these at positions 2 to 11.
 * By implementing RegistroApuracao through dataApuracao, it reports the issue date as its period.
 * Setters assign without checks, and tipoRegistro returns REGISTRO_C300.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroApuracao;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Resumo diário das notas fiscais de venda a consumidor (modelo 02).
 */
public class RegistroC300RegistroEFD extends AbstractRegistroEFD implements RegistroApuracao {

	private static final long serialVersionUID = 229061762761229083L;

	private String modelo;
	private String serie;
	private String subSerie;
	/**
	 * Start and end numbers are ints that default to 0 and are each limited to 6 characters; the
	 * class does not compare them.
	 */
	private int numeroDocumentoInicial;
	private int numeroDocumentoFinal;
	private Date dataEmissao;
	private BigDecimal valorTotal;
	private BigDecimal valorPis;
	private BigDecimal valorCofins;
	private String codigoContaContabil;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C300;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getModelo() {
		return modelo;
	}

	public void setModelo(final String valor) {
		this.modelo = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 3)
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String valor) {
		this.serie = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 4)
	public String getSubSerie() {
		return subSerie;
	}

	public void setSubSerie(final String valor) {
		this.subSerie = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 5)
	public int getNumeroDocumentoInicial() {
		return numeroDocumentoInicial;
	}

	public void setNumeroDocumentoInicial(final int valor) {
		this.numeroDocumentoInicial = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 6)
	public int getNumeroDocumentoFinal() {
		return numeroDocumentoFinal;
	}

	public void setNumeroDocumentoFinal(final int valor) {
		this.numeroDocumentoFinal = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 7)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date valor) {
		this.dataEmissao = valor;
	}

	/**
	 * Total, PIS and COFINS amounts are BigDecimals with two decimals that read null until set.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(final BigDecimal valor) {
		this.valorTotal = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valor) {
		this.valorPis = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valor) {
		this.valorCofins = valor;
	}

	/**
	 * No size bound is declared for the account code.
	 */
	@CampoArquivoFiscal(posicaoInicial = 11)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String valor) {
		this.codigoContaContabil = valor;
	}

	/**
	 * The period of a summary record comes from the emission date.
	 */
	@Override
	public Date dataApuracao() {
		// Delegates to the getter, so it returns null while the issue date is unset, and any later
		// setDataEmissao changes the reported period.
		return getDataEmissao();
	}
}
