/*
 * Holds one C370 item line of six values at posicaoInicial 2 to 7, each read through an annotated
 * getter and written by an unchecked setter. getCodigoItem and getUnidade carry @Override, so code
 * working through RegistroItem or RegistroUnidade reads those two values from here.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;
import com.ats.efd.model.pojo.auxiliar.RegistroUnidade;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

/**
 * Itens da nota fiscal de venda a consumidor (modelo 02).
 */
public class RegistroC370RegistroEFD extends AbstractRegistroEFD implements RegistroItem, RegistroUnidade {

	private static final long serialVersionUID = 910898002368517554L;

	/**
	 * sequencia is an Integer rather than an int, so an unset sequence stays null instead of 0.
	 */
	private Integer sequencia;
	private String codigoItem;
	private BigDecimal quantidade;
	private String unidade;
	private BigDecimal totalItem;
	private BigDecimal valorDesconto;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C370;
	}

	/**
	 * tamanhoMaximo = 3 is not checked against the Integer, so setSequencia accepts 1000.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 2)
	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(final Integer valor) {
		this.sequencia = valor;
	}

	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 3)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String valor) {
		this.codigoItem = valor;
	}

	/**
	 * Quantity carries decimais = 3, while the two money values below carry decimais = 2. The
	 * BigDecimal itself is stored with whatever scale the caller gave.
	 */
	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 4)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final BigDecimal valor) {
		this.quantidade = valor;
	}

	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 5)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(final String valor) {
		this.unidade = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(final BigDecimal valor) {
		this.totalItem = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(final BigDecimal valor) {
		this.valorDesconto = valor;
	}
}
