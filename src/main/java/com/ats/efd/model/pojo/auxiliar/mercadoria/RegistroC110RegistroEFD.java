/*
 * Holds the two text fields of a complementary-information register. Its getters carry
 * CampoArquivoFiscal annotations that give each field a position, starting at 2 (no getter claims
 * position 1), and a size limit. The setters store values as given, so no length check happens
 * here.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Informação complementar da nota fiscal.
 */
public class RegistroC110RegistroEFD extends AbstractRegistroEFD {

	/**
	 * Fixed serialization id, so instances serialized by this class stay readable as long as it is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1108887003140210096L;

	private String codigoInformacaoComplementar;
	private String descricaoComplementar;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C110;
	}

	/**
	 * tamanhoMaximo bounds the code at 6 characters without requiring that length.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 2)
	public String getCodigoInformacaoComplementar() {
		return codigoInformacaoComplementar;
	}

	public void setCodigoInformacaoComplementar(final String valor) {
		this.codigoInformacaoComplementar = valor;
	}

	/**
	 * No size bound is declared for the description.
	 */
	@CampoArquivoFiscal(posicaoInicial = 3)
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(final String valor) {
		this.descricaoComplementar = valor;
	}
}
