/*
 * Holds one C350 record as a mutable bean. Each value has a field, a setter that stores it
 * unchecked, and a getter annotated with @CampoArquivoFiscal that gives its posicaoInicial (2 to
 * 12) plus a size or decimais attribute. tipoRegistro ties the object to
 * TipoRegistroEFD.REGISTRO_C350, and dataApuracao exposes the emission date through
 * RegistroApuracao. Nothing here enforces the sizes or scales, so a 20-character serie or a
 * BigDecimal with five decimal places is stored as given.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroApuracao;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Nota fiscal de venda a consumidor (modelo 02).
 */
public class RegistroC350RegistroEFD extends AbstractRegistroEFD implements RegistroApuracao {

	/**
	 * Only relevant to Java serialization; changing it makes previously serialized instances of
	 * this class fail to deserialize.
	 */
	private static final long serialVersionUID = 468997975090343967L;

	/**
	 * All fields are reference types, so any value never set stays null and its getter returns
	 * that null.
	 */
	private String serie;
	private String subserie;
	private String numeroDocumento;
	private Date dataEmissao;
	private String cnpjCpfDestinatario;
	private BigDecimal totalMercadorias;
	private BigDecimal valorTotal;
	private BigDecimal totalDesconto;
	private BigDecimal valorPis;
	private BigDecimal valorCofins;
	private String codContaContabil;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C350;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 2)
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String valor) {
		this.serie = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 3)
	public String getSubserie() {
		return subserie;
	}

	public void setSubserie(final String valor) {
		this.subserie = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 4)
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(final String valor) {
		this.numeroDocumento = valor;
	}

	/**
	 * Every getter in this class returns the stored reference. setDataEmissao keeps the caller's
	 * Date object, so mutating it afterwards also changes what getDataEmissao and dataApuracao
	 * report.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 5)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date valor) {
		this.dataEmissao = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 14, posicaoInicial = 6)
	public String getCnpjCpfDestinatario() {
		return cnpjCpfDestinatario;
	}

	public void setCnpjCpfDestinatario(final String valor) {
		this.cnpjCpfDestinatario = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getTotalMercadorias() {
		return totalMercadorias;
	}

	public void setTotalMercadorias(final BigDecimal valor) {
		this.totalMercadorias = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(final BigDecimal valor) {
		this.valorTotal = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getTotalDesconto() {
		return totalDesconto;
	}

	public void setTotalDesconto(final BigDecimal valor) {
		this.totalDesconto = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valor) {
		this.valorPis = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valor) {
		this.valorCofins = valor;
	}

	/**
	 * This is the only getter here with posicaoInicial alone and no size or decimais attribute.
	 */
	@CampoArquivoFiscal(posicaoInicial = 12)
	public String getCodContaContabil() {
		return codContaContabil;
	}

	public void setCodContaContabil(final String valor) {
		this.codContaContabil = valor;
	}

	/**
	 * The period of a summary record comes from the emission date.
	 */
	@Override
	public Date dataApuracao() {
		// Returns null when setDataEmissao was never called or was given null.
		return getDataEmissao();
	}
}
