/*
 * Carries the establishment CNPJ string for record type F010, with tipoRegistro naming the record
 * and the annotated getter giving the field layout.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class RegistroF010RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = -4955315785737740648L;

	private String cnpjEstabelecimento;

	public RegistroF010RegistroEFDContribuicao() {
		super();
	}

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_F010;
	}

	/**
	 * Declares a fixed size of 14 at position 2, but the setter is a plain assignment with no
	 * length check, so meeting that size rests on the caller.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 2)
	public String getCnpjEstabelecimento() {
		return this.cnpjEstabelecimento;
	}

	public void setCnpjEstabelecimento(String cnpjEstabelecimento) {
		this.cnpjEstabelecimento = cnpjEstabelecimento;
	}

}
