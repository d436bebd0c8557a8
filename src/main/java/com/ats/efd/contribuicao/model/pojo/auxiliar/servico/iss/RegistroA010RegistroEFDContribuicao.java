/*
 * Holds the establishment CNPJ for the A010 record, exposed through a getter whose annotation
 * fixes it at 14 characters in the second position, after the record code that tipoRegistro
 * returns.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

/**
 * Classe que representa o Registro A010 (Identificação do Estabelecimento).
 * 
 */
public class RegistroA010RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = -5991788513104720481L;
	private String cnpjEstabelecimento;

	/**
	 * @see com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao#tipoRegistro()
	 */
	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_A010;
	}

	/**
	 * @return the cnpjEstabelecimento
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 2)
	public String getCnpjEstabelecimento() {
		// Returned as stored, because nothing in this class pads, trims or checks the text against
		// the length of 14 declared above.
		return cnpjEstabelecimento;
	}

	/**
	 * @param cnpjEstabelecimento
	 *            the cnpjEstabelecimento to set
	 */
	public void setCnpjEstabelecimento(String cnpjEstabelecimento) {
		this.cnpjEstabelecimento = cnpjEstabelecimento;
	}

}
