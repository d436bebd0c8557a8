/*
 * Data holder for record type REGISTRO_0190: a unit code with a maximum size of 6 at position 2
 * and a descricao at position 3 with no size attribute.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class Registro0190RegistroEFD extends AbstractRegistroEFD {

	private static final long	serialVersionUID	= 9155018239338186908L;

	private String				unidade;
	private String				descricao;

	/**
	 * Runs inside the base constructor, so it returns the constant REGISTRO_0190 only.
	 */
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_0190;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 2)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	@CampoArquivoFiscal(posicaoInicial = 3)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
