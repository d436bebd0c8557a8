/*
 * Chooses, for each service order, which report service builds the print data or lists the report
 * layouts. The order id from the filter is loaded through the order BO. An OrdemServicoVeiculo
 * goes to the vehicle report service and anything else goes to the equipment one. Collaborators
 * arrive through setters, and each getter throws ConfigurationException when its field is unset,
 * so missing wiring shows up on first use rather than at construction. Each routed call performs
 * one BO lookup before it delegates.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.filtro.RelatorioOrdemServicoFilter;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.util.Collection;

public class ImpressaoOrdemServicoDelegationService<Filtro extends RelatorioOrdemServicoFilter> implements SimplesRelatorioService<Filtro> {

	private OrdemServicoVeiculoRelatorioServiceImpl impressaoOrdemServicoVeiculo;
	private OrdemServicoEquipamentoRelatorioServiceImpl impressaoOrdemServicoEquipamento;
	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioOrdemServicoFilter filtro) {
		return delegaMontagemDataSource(rel, filtro);
	}
	
	private DadosRelatorioSimples delegaMontagemDataSource(Relatorio rel, RelatorioOrdemServicoFilter filtro) {
		DadosRelatorioSimples dados = null;
		// Anything not recognised as a vehicle order falls to the equipment branch, including an
		// id for which the lookup finds no order.
		if(isVeiculo(filtro.getIdPedido())) {
			dados = getImpressaoOrdemServicoVeiculo().montaDataSource(rel, filtro);
		} else {
			dados = impressaoOrdemServicoEquipamento.montaDataSource(rel, filtro);
		}
		return dados;
	}
	
	/**
	 * Uses the same routing as the data source, so the layouts offered match the service that will
	 * later fill them; the view name is passed through unchanged.
	 */
	public Collection<Relatorio> listaRelatorios(RelatorioOrdemServicoFilter filtro, String nomeView) {
		Collection<Relatorio> relatorios = null;
		if(isVeiculo(filtro.getIdPedido())) {
			relatorios = getImpressaoOrdemServicoVeiculo().listaRelatorios(nomeView);
		} else {
			relatorios = getImpressaoOrdemServicoEquipamento().listaRelatorios(nomeView);
		}
		return relatorios;
	}
	
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		return null;
	}
	
	private Boolean isVeiculo(Long idOrdemServico) {
		OrdemServico os = getOrdemServicoBO().buscaPeloId(NullUtil.longNotNull(idOrdemServico));
		// instanceof is false for null, so an id with no matching order reads as not a vehicle
		// instead of failing here.
		return os instanceof OrdemServicoVeiculo;
	}

	/**
	 * @return the impressaoOrdemServicoVeiculo
	 */
	public OrdemServicoVeiculoRelatorioServiceImpl getImpressaoOrdemServicoVeiculo() {
		// Throws ConfigurationException instead of returning null, so callers never receive an
		// unwired service; the other two getters follow the same rule.
		if(impressaoOrdemServicoVeiculo == null) {
			throw new ConfigurationException("Serviço de impressão da OS de veículo não configurado");
		}
		return impressaoOrdemServicoVeiculo;
	}

	/**
	 * @param impressaoOrdemServicoVeiculo the impressaoOrdemServicoVeiculo to set
	 */
	public void setImpressaoOrdemServicoVeiculo(OrdemServicoVeiculoRelatorioServiceImpl impressaoOrdemServicoVeiculo) {
		this.impressaoOrdemServicoVeiculo = impressaoOrdemServicoVeiculo;
	}

	/**
	 * @return the impressaoOrdemServicoEquipamento
	 */
	public OrdemServicoEquipamentoRelatorioServiceImpl getImpressaoOrdemServicoEquipamento() {
		if(impressaoOrdemServicoEquipamento == null) {
			throw new ConfigurationException("Serviço de impressão da OS de equipamento não configurado");
		}
		return impressaoOrdemServicoEquipamento;
	}

	/**
	 * @param impressaoOrdemServicoEquipamento the impressaoOrdemServicoEquipamento to set
	 */
	public void setImpressaoOrdemServicoEquipamento(OrdemServicoEquipamentoRelatorioServiceImpl impressaoOrdemServicoEquipamento) {
		this.impressaoOrdemServicoEquipamento = impressaoOrdemServicoEquipamento;
	}

	/**
	 * @return the ordemServicoBO
	 */
	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if(ordemServicoBO == null) {
			throw new ConfigurationException("BO de ordem de serviço não configurado corretamente.");
		}
		return ordemServicoBO;
	}

	/**
	 * @param ordemServicoBO the ordemServicoBO to set
	 */
	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}	
}
