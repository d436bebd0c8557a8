/*
 * Moves the service-order parameters between a ParametroOrdemServico value object and
 * ParametroOrdemServicoService, one property at a time. carrega builds a new object from the
 * service's getters, and salva validates the incoming object and then copies each property back
 * through the service's setters. Collaborators are injected through setters, and each getter
 * throws ConfigurationException while its field is still null, so a missing injection surfaces at
 * first use rather than as a NullPointerException. The property lists in carrega and salva must be
 * kept in step, because a property present in only one of them would be lost on a load and save
 * round trip.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.ordemservico.facade.ParametroOrdemServicoFacade;
import com.ats.ordemservico.model.config.ParametroOrdemServicoService;
import com.ats.ordemservico.model.pojo.ParametroOrdemServico;

import org.springframework.transaction.annotation.Transactional;

public class ParametroOrdemServicoFacadeImpl implements ParametroOrdemServicoFacade {

	private static final long serialVersionUID = 380888496582478459L;

	/**
	 * Source and destination of every parameter value; carrega reads it and salva writes it, both
	 * through getParametroOrdemServicoService().
	 */
	private ParametroOrdemServicoService parametroOrdemServicoService;
	private ParametroOrdemServico parametroOrdemServico;

	private AcessoService<Permissao> acessoService;

	@Override
	@Transactional(readOnly = false)
	public ParametroOrdemServico carrega() {
		ParametroOrdemServico param = new ParametroOrdemServico();
		param.setBloqueiaAlteracaoItemServ(getParametroOrdemServicoService().getBloqueiaAlteracaoItemServ());
		param.setImprimePrecoProdServComDesc(getParametroOrdemServicoService().getImprimePrecoProdServComDesc());
		param.setLiberaRecusaOsComDtDifDaAtual(getParametroOrdemServicoService().getLiberaRecusaOsComDtDifDaAtual());
		param.setPermiteAbrirOsComDtDifDaAtual(getParametroOrdemServicoService().getPermiteAbrirOsComDtDifDaAtual());
		param.setPermiteAbrirOsComOsEmAberto(getParametroOrdemServicoService().getPermiteAbrirOsComOsEmAberto());
		param.setPermiteInfPrecoInfAoCusto(getParametroOrdemServicoService().getPermiteInfPrecoInfAoCusto());
		param.setOpSdBxEstoqueGeraFinanc(getParametroOrdemServicoService().getOpSdBxEstoqueGeraFinanc());
		param.setOpSdBxEstoqueNaoGeraFinanc(getParametroOrdemServicoService().getOpSdBxEstoqueNaoGeraFinanc());
		param.setOpSdNaoBxEstoqueNaoGeraFinc(getParametroOrdemServicoService().getOpSdNaoBxEstoqueNaoGeraFinc());
		param.setFamilia(getParametroOrdemServicoService().getFamilia());
		param.setUnidade(getParametroOrdemServicoService().getUnidade());
		param.setTipoOrdemServico(getParametroOrdemServicoService().getTipoOrdemServico());
		param.setUsaControleExpedicao(getParametroOrdemServicoService().getUsaControleExpedicao());
		param.setTipoVeiculoPadrao(getParametroOrdemServicoService().getTipoVeiculoPadrao());
		param.setUsuariosReabrirOS(getParametroOrdemServicoService().getUsuariosReabrirOS());
		param.setPermiteAlterarOSNoPDV(getParametroOrdemServicoService().getPermiteAlterarOSNoPDV());
		// The value object names this property PermiteDescontoFaturamentoOSNoPDV while the service
		// names it PermiteDescontoFaturOSNoPDV; salva maps the same pair in reverse, so renaming
		// either side means updating both methods.
		param.setPermiteDescontoFaturamentoOSNoPDV(getParametroOrdemServicoService().getPermiteDescontoFaturOSNoPDV());
		param.setDataMovimentoDiario(getParametroOrdemServicoService().getDataMovimentoDiario());
		param.setVerLimiteCredNaAbertura(getParametroOrdemServicoService().getVerLimiteCredNaAbertura());
		param.setObgCamposKmTanque(getParametroOrdemServicoService().getObgCamposKmTanque());
		param.setGrupo(getParametroOrdemServicoService().getGrupo());
		param.setMarkupVendCasada(getParametroOrdemServicoService().getMarkupVendCasada());
		return param;
	}

	@Override
	public void salva(ParametroOrdemServico configuracoes) {
		// Validation runs before the first setter, so if it throws, no value has been written yet;
		// salva itself declares no transaction, and the writes then follow one by one in the order
		// listed.
		valida(configuracoes);
		getParametroOrdemServicoService().setBloqueiaAlteracaoItemServ(configuracoes.getBloqueiaAlteracaoItemServ());
		getParametroOrdemServicoService().setImprimePrecoProdServComDesc(configuracoes.getImprimePrecoProdServComDesc());
		getParametroOrdemServicoService().setLiberaRecusaOsComDtDifDaAtual(configuracoes.getLiberaRecusaOsComDtDifDaAtual());
		getParametroOrdemServicoService().setPermiteAbrirOsComDtDifDaAtual(configuracoes.getPermiteAbrirOsComDtDifDaAtual());
		getParametroOrdemServicoService().setPermiteAbrirOsComOsEmAberto(configuracoes.getPermiteAbrirOsComOsEmAberto());
		getParametroOrdemServicoService().setPermiteInfPrecoInfAoCusto(configuracoes.getPermiteInfPrecoInfAoCusto());
		getParametroOrdemServicoService().setOpSdBxEstoqueGeraFinanc(configuracoes.getOpSdBxEstoqueGeraFinanc());
		getParametroOrdemServicoService().setOpSdBxEstoqueNaoGeraFinanc(configuracoes.getOpSdBxEstoqueNaoGeraFinanc());
		getParametroOrdemServicoService().setOpSdNaoBxEstoqueNaoGeraFinc(configuracoes.getOpSdNaoBxEstoqueNaoGeraFinc());
		getParametroOrdemServicoService().setFamilia(configuracoes.getFamilia());
		getParametroOrdemServicoService().setUnidade(configuracoes.getUnidade());
		getParametroOrdemServicoService().setTipoOrdemServico(configuracoes.getTipoOrdemServico());
		getParametroOrdemServicoService().setUsaControleExpedicao(configuracoes.getUsaControleExpedicao());
		getParametroOrdemServicoService().setTipoVeiculoPadrao(configuracoes.getTipoVeiculoPadrao());
		getParametroOrdemServicoService().setUsuariosReabrirOS(configuracoes.getUsuariosReabrirOS());
		getParametroOrdemServicoService().setPermiteAlterarOSNoPDV(configuracoes.getPermiteAlterarOSNoPDV());
		getParametroOrdemServicoService().setPermiteDescontoFaturOSNoPDV(configuracoes.getPermiteDescontoFaturamentoOSNoPDV());
		getParametroOrdemServicoService().setDataMovimentoDiario(configuracoes.getDataMovimentoDiario());
		getParametroOrdemServicoService().setVerLimiteCredNaAbertura(configuracoes.getVerLimiteCredNaAbertura());
		getParametroOrdemServicoService().setObgCamposKmTanque(configuracoes.getObgCamposKmTanque());
		getParametroOrdemServicoService().setGrupo(configuracoes.getGrupo());
		getParametroOrdemServicoService().setMarkupVendCasada(configuracoes.getMarkupVendCasada());
	}

	/**
	 * Each of the four checks adds to the same ListaMensagens before trataMensagens handles the
	 * list once. The required settings are the system type and the three output operations; no
	 * other parameter is checked here.
	 */
	private void valida(ParametroOrdemServico configuracoes) {
		ListaMensagens msg = new ListaMensagens();
		ValidationUtil.validaCampoNaoNulo(msg, "Tipo de sistema de ordem de serviço", configuracoes.getTipoOrdemServico());
		ValidationUtil.validaCampoNaoNulo(msg, "Operação de saída para orçamento", configuracoes.getOpSdNaoBxEstoqueNaoGeraFinc());
		ValidationUtil.validaCampoNaoNulo(msg, "Operação de saída para brinde e garantia", configuracoes.getOpSdBxEstoqueNaoGeraFinanc());
		ValidationUtil.validaCampoNaoNulo(msg, "Operação de saída para venda e outros", configuracoes.getOpSdBxEstoqueGeraFinanc());
		ValidationUtil.trataMensagens(msg);
	}

	/**
	 * Fails fast with ConfigurationException when the service was never injected; carrega and
	 * salva call this getter for every property, so either method stops at its first property
	 * access.
	 */
	public ParametroOrdemServicoService getParametroOrdemServicoService() {
		if (parametroOrdemServicoService == null) {
			throw new ConfigurationException("Servico de parametros da ordem de servico não foi configurado corretamente.");
		}
		return parametroOrdemServicoService;
	}

	public void setParametroOrdemServicoService(ParametroOrdemServicoService parametroOrdemServicoService) {
		this.parametroOrdemServicoService = parametroOrdemServicoService;
	}

	/**
	 * Same null guard as the service getter, applied to the injected parameter object.
	 */
	public ParametroOrdemServico getParametroOrdemServico() {
		if (parametroOrdemServico == null) {
			throw new ConfigurationException("Pojo de parâmetros da ordem de servico não foi configurado corretamente.");
		}
		return parametroOrdemServico;
	}

	public void setParametroOrdemServico(ParametroOrdemServico parametroOrdemServico) {
		this.parametroOrdemServico = parametroOrdemServico;
	}

	/**
	 * Throws ConfigurationException instead of returning null when no access service has been set.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null){
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
