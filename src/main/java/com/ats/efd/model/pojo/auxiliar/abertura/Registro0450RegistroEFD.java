/*
 * Holds a REGISTRO_0450 record that pairs a code of up to six characters with its complementary
 * description, each placed in the pipe-delimited line by the slot in its @CampoArquivoFiscal
 * annotation. The getters and setters only store and return the values.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Tabela de informação complementar.
 *
 */
public class Registro0450RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -7192598344981405491L;

	private String codigoInformacaoComplementar;
	private String descricaoComplementar;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_0450;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 2)
	public String getCodigoInformacaoComplementar() {
		return codigoInformacaoComplementar;
	}

	public void setCodigoInformacaoComplementar(String codigoInformacaoComplementar) {
		this.codigoInformacaoComplementar = codigoInformacaoComplementar;
	}

	/**
	 * Declares no tamanhoMaximo, unlike the code in slot 2.
	 */
	@CampoArquivoFiscal(posicaoInicial = 3)
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}

}
