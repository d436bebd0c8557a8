/*
 * Holds one C425 daily item summary of six values at posicaoInicial 2 to 7. getCodigoItem and
 * getUnidade override RegistroItem and RegistroUnidade, so item- and unit-oriented code can read
 * them without knowing the concrete type. The setters only assign, so any accumulation across
 * items has to read the current value, add to it and set the sum back.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;
import com.ats.efd.model.pojo.auxiliar.RegistroUnidade;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

/**
 * Resumo de itens do movimento diário.
 */
public class RegistroC425RegistroEFD extends AbstractRegistroEFD implements RegistroItem, RegistroUnidade {

	private static final long serialVersionUID = 677819848622392964L;

	private String codigoItem;
	/**
	 * Accumulated values are BigDecimal and start as null, so the first addition needs a starting
	 * value. Calling getQuantidadeAcumulada().add(x) before any set throws NullPointerException.
	 */
	private BigDecimal quantidadeAcumulada;
	private String unidade;
	private BigDecimal valorAcumulado;
	private BigDecimal valorPIS;
	private BigDecimal valorCOFINS;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C425;
	}

	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String valor) {
		this.codigoItem = valor;
	}

	/**
	 * Quantity uses decimais = 3, while the money values below use 2.
	 */
	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 3)
	public BigDecimal getQuantidadeAcumulada() {
		return quantidadeAcumulada;
	}

	public void setQuantidadeAcumulada(final BigDecimal valor) {
		this.quantidadeAcumulada = valor;
	}

	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 4)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(final String valor) {
		this.unidade = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorAcumulado() {
		return valorAcumulado;
	}

	public void setValorAcumulado(final BigDecimal valor) {
		this.valorAcumulado = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorPIS() {
		return valorPIS;
	}

	public void setValorPIS(final BigDecimal valor) {
		this.valorPIS = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorCOFINS() {
		return valorCOFINS;
	}

	public void setValorCOFINS(final BigDecimal valor) {
		this.valorCOFINS = valor;
	}
}
