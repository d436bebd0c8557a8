/*
 * Pairs a unit code with its description for one REGISTRO_0190 record. The getters sit at
 * positions 2 and 3, and only the unit code declares a size limit, tamanhoMaximo 6.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class Registro0190RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = -7206019403776859544L;
	private String unidade;
	private String descricao;

	/**
	 * An explicit no-argument constructor; both fields start null and are filled in through the
	 * setters.
	 */
	public Registro0190RegistroEFDContribuicao() {
	}

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_0190;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 2)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String valor) {
		unidade = valor;
	}

	@CampoArquivoFiscal(posicaoInicial = 3)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String valor) {
		descricao = valor;
	}

}
