/*
 * Holds the D010 record, whose only data field is an establishment CNPJ string that the getter's
 * annotation places at position 2 with a fixed size of 14. The setter stores any string it gets,
 * checking neither its length nor its characters.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class RegistroD010RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {
	private static final long serialVersionUID = 6817043496418025814L;

	private String cnpjEstabelecimento;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_D010;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 2)
	public String getCnpjEstabelecimento() {
		return this.cnpjEstabelecimento;
	}

	public void setCnpjEstabelecimento(String cnpjEstabelecimento) {
		this.cnpjEstabelecimento = cnpjEstabelecimento;
	}

}
