/*
 * Generates service order codes from a sequence per branch, named "g_codigo_ordemservico_" plus
 * the current branch id. garanteExistenciaGeradorNumerico creates that sequence when it is absent
 * and seeds it one past the branch's highest order number. It should therefore run before
 * proximoValor for a branch whose sequence may not exist yet. Both methods take the branch from
 * the access service and throw ValidationException when there is none.
 */
package com.ats.ordemservico.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumericoDinamico;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.service.GeradorNumericoOrdemServico;

public class GeradorNumericoOrdemServicoImpl implements GeradorNumericoOrdemServico {

	private AcessoService<Permissao> acessoService;
	private GeradorNumericoDinamico geradorNumericoDinamico;
	private OrdemServicoBO<OrdemServico> ordemServicoBO;

	@Override
	public Long proximoValor() {
		Filial filial = getAcessoService().getFilial();

		if (filial == null) {
			throw new ValidationException("Não foi possivel gerar o código da ordem de serviço, pois a filial não foi encontrada");
		}

		// For branch id 3 the sequence read is "g_codigo_ordemservico_3", so each branch numbers
		// its orders independently.
		return getGeradorNumericoDinamico().proximoValor("g_codigo_ordemservico_" + filial.getId().toString());
	}

	@Override
	public void garanteExistenciaGeradorNumerico() {
		Filial filial = getAcessoService().getFilial();

		if (filial == null) {
			throw new ValidationException("Não foi possivel gerar o código da ordem de serviço, pois a filial não foi encontrada");
		}

		String nomeSequence = "g_codigo_ordemservico_" + filial.getId().toString();

		// An existing sequence is left untouched, so repeated calls never reset numbering that is
		// already running.
		if (!getGeradorNumericoDinamico().sequenciaExiste(nomeSequence)) {

			getGeradorNumericoDinamico().criaGenerator(nomeSequence);

			// A branch with no orders (null maximum) seeds 1; a highest number of 57 seeds 58.
			Integer proximoValor = NullUtil.integerNotNull(getOrdemServicoBO().retornaMaiorNumeroOS(filial)) + 1;

			getGeradorNumericoDinamico().setaProximoValor(nomeSequence, proximoValor);
		}
	}

	/**
	 * These getters throw ConfigurationException when the matching setter was never called.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public GeradorNumericoDinamico getGeradorNumericoDinamico() {
		if (geradorNumericoDinamico == null) {
			throw new ConfigurationException("Serviço de gerador número não configurado corretamente.");
		}
		return geradorNumericoDinamico;
	}

	public void setGeradorNumericoDinamico(GeradorNumericoDinamico geradorNumericoDinamico) {
		this.geradorNumericoDinamico = geradorNumericoDinamico;
	}

	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if (ordemServicoBO == null) {
			throw new ConfigurationException("BO de ordem de serviço não configurado corretamente.");
		}
		return ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}
}
