/*
 * Lists one item of the daily summary: item code, quantity, unit and the item's monetary values,
 * at positions 2 to 10. Overridden getters for item code and unit satisfy RegistroItem and
 * RegistroUnidade, as in C170, but there is no nature-code interface here. Every numeric field is
 * a BigDecimal that starts as null, and setters assign without rounding.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;
import com.ats.efd.model.pojo.auxiliar.RegistroUnidade;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

/**
 * Itens do resumo diário (modelo 02).
 */
public class RegistroC321RegistroEFD extends AbstractRegistroEFD implements RegistroItem, RegistroUnidade {

	private static final long serialVersionUID = 768020715397491350L;

	private String codigoItem;
	/**
	 * The quantity is a BigDecimal with three decimals, while C170 keeps its quantity as a double
	 * with five, so 1.2345 fits that layout but exceeds this one's declared scale.
	 */
	private BigDecimal quantidade;
	private String unidade;
	private BigDecimal valorItem;
	private BigDecimal valorDesconto;
	private BigDecimal valorBaseIcms;
	private BigDecimal valorIcms;
	private BigDecimal valorPis;
	private BigDecimal valorCofins;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C321;
	}

	/**
	 * Overridden interface getter bounded to 60 characters, the same limit C170 declares for its
	 * item code.
	 */
	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String valor) {
		this.codigoItem = valor;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 3)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final BigDecimal valor) {
		this.quantidade = valor;
	}

	/**
	 * Overridden interface getter bounded to 6 characters.
	 */
	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 4)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(final String valor) {
		this.unidade = valor;
	}

	/**
	 * Item value, discount, ICMS base and ICMS amount occupy positions 5 to 8 with two decimals
	 * each; PIS and COFINS follow at 9 and 10.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorItem() {
		return valorItem;
	}

	public void setValorItem(final BigDecimal valor) {
		this.valorItem = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(final BigDecimal valor) {
		this.valorDesconto = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorBaseIcms() {
		return valorBaseIcms;
	}

	public void setValorBaseIcms(final BigDecimal valor) {
		this.valorBaseIcms = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(final BigDecimal valor) {
		this.valorIcms = valor;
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
}
