/*
 * Holds four enum-valued settings for one REGISTRO_0110 record. Each setting is stored by a plain
 * setter and read back through a getter whose CampoArquivoFiscal annotation gives it position 2,
 * 3, 4 or 5 and tamanhoMaximo 1. The setters store whatever they receive, including null, without
 * any checks, so validation happens in whatever code reads the annotated getters.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.CriterioEscrituracaoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.MetodoApropriacaoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoContribuicaoApuradaEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class Registro0110RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = -7993925373116265745L;
	private IncidenciaTributariaPeriodoEFDContribuicao incidenciaTributariaPeriodo;
	private MetodoApropriacaoCreditoEFDContribuicao metodoApropriacaoCredito;
	private TipoContribuicaoApuradaEFDContribuicao tipoContribuicaoApurada;
	private CriterioEscrituracaoEFDContribuicao criterioEscrituracao;

	/**
	 * This is a fixed tag for REGISTRO_0110 that does not depend on any field, so an instance
	 * reports the same type even before any setter has been called.
	 */
	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_0110;
	}

	/**
	 * Positions run 2, 3, 4 and 5 across the four getters with no gaps. A new field belongs at 6,
	 * and reusing a number would give two getters the same position.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 2)
	public IncidenciaTributariaPeriodoEFDContribuicao getIncidenciaTributariaPeriodo() {
		return incidenciaTributariaPeriodo;
	}

	public void setIncidenciaTributariaPeriodo(IncidenciaTributariaPeriodoEFDContribuicao incidenciaTributariaPeriodo) {
		this.incidenciaTributariaPeriodo = incidenciaTributariaPeriodo;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 3)
	public MetodoApropriacaoCreditoEFDContribuicao getMetodoApropriacaoCredito() {
		return metodoApropriacaoCredito;
	}

	public void setMetodoApropriacaoCredito(MetodoApropriacaoCreditoEFDContribuicao metodoApropriacaoCredito) {
		this.metodoApropriacaoCredito = metodoApropriacaoCredito;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 4)
	public TipoContribuicaoApuradaEFDContribuicao getTipoContribuicaoApurada() {
		return tipoContribuicaoApurada;
	}

	public void setTipoContribuicaoApurada(TipoContribuicaoApuradaEFDContribuicao tipoContribuicaoApurada) {
		this.tipoContribuicaoApurada = tipoContribuicaoApurada;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 5)
	public CriterioEscrituracaoEFDContribuicao getCriterioEscrituracao() {
		return criterioEscrituracao;
	}

	public void setCriterioEscrituracao(CriterioEscrituracaoEFDContribuicao criterioEscrituracao) {
		this.criterioEscrituracao = criterioEscrituracao;
	}
}
