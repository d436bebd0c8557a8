/*
 * Holds one C420 partial-totalizer record with four values at posicaoInicial 2 to 5, stored by
 * unchecked setters.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Totalizador parcial da Redução Z.
 */
public class RegistroC420RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 671797249076611634L;

	private String codigoTotalizador;
	/**
	 * These fields are a boxed Double and Integer, unlike the double in C405. An unset accumulated
	 * value or totalizer number reads as null, and unboxing it in caller code throws
	 * NullPointerException.
	 */
	private Double valorAcumulado;
	private Integer numeroTotalizador;
	private String descricaoSituacaoTributaria;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C420;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 7, posicaoInicial = 2)
	public String getCodigoTotalizador() {
		return codigoTotalizador;
	}

	public void setCodigoTotalizador(final String valor) {
		this.codigoTotalizador = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public Double getValorAcumulado() {
		return valorAcumulado;
	}

	public void setValorAcumulado(final Double valor) {
		this.valorAcumulado = valor;
	}

	/**
	 * numeroTotalizador is an Integer marked tamanho = 2, yet setNumeroTotalizador accepts 7 or
	 * 123 alike.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 4)
	public Integer getNumeroTotalizador() {
		return numeroTotalizador;
	}

	public void setNumeroTotalizador(final Integer valor) {
		this.numeroTotalizador = valor;
	}

	/**
	 * Only posicaoInicial is given here, with no tamanho or tamanhoMaximo, so the description has
	 * no declared length.
	 */
	@CampoArquivoFiscal(posicaoInicial = 5)
	public String getDescricaoSituacaoTributaria() {
		return descricaoSituacaoTributaria;
	}

	public void setDescricaoSituacaoTributaria(final String valor) {
		this.descricaoSituacaoTributaria = valor;
	}
}
