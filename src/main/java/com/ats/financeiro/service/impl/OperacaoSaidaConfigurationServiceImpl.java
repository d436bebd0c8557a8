package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.service.OperacaoSaidaConfigurationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.config.impl.AbstractConfigurationService;

/**
 * Reads and writes the sale operations kept as configuration parameters, each under a fixed key.
 */
public class OperacaoSaidaConfigurationServiceImpl extends AbstractConfigurationService implements OperacaoSaidaConfigurationService {

	private static final long serialVersionUID = 1L;

	private BO<OperacaoSaida> operacaoSaidaBO;

	/**
	 * Operação para gerar ECF do pedido - implantação
	 */
	@Override
	public OperacaoSaida getOperacaoImpECF() {
		// The getter and setter of each operation must use the same key string. Changing a key
		// leaves values stored under the old key unreadable. Reads resolve the stored operation
		// through getOperacaoSaidaBO, so that BO must be configured.
		return getBo().getParametroPersistent("pedido.geral.operacaoImpECF", OperacaoSaida.class, getOperacaoSaidaBO());
	}

	/**
	 * Operação para gerar ECF do pedido - implantação
	 */
	@Override
	public void setOperacaoImpECF(OperacaoSaida operacaoImpECF) {
		getBo().setParametro("pedido.geral.operacaoImpECF", operacaoImpECF);
	}

	/**
	 * Operação para gerar ECF do pedido - venda direta
	 */
	@Override
	public OperacaoSaida getOperacaoVendaDiretaECF() {
		return getBo().getParametroPersistent("pedido.geral.operacaoVdDiretaECF", OperacaoSaida.class, getOperacaoSaidaBO());
	}

	/**
	 * Operação para gerar ECF do pedido - venda direta
	 */
	@Override
	public void setOperacaoVendaDiretaECF(OperacaoSaida operacaoVendaDiretaECF) {
		getBo().setParametro("pedido.geral.operacaoVdDiretaECF", operacaoVendaDiretaECF);
	}

	/**
	 * Operação para gerar ECF do pedido - venda normal
	 */
	@Override
	public OperacaoSaida getOperacaoVenda() {
		return getBo().getParametroPersistent("pedido.geral.operacaoVenda", OperacaoSaida.class, getOperacaoSaidaBO());
	}

	/**
	 * Operação para gerar ECF do pedido - venda normal
	 */
	@Override
	public void setOperacaoVenda(OperacaoSaida operacaoVenda) {
		getBo().setParametro("pedido.geral.operacaoVenda", operacaoVenda);
	}

	/**
	 * Operação para gerar a NFC-e 
	 */
	@Override
	public OperacaoSaida getOperacaoNFCe() {
		return getBo().getParametroPersistent("pedido.geral.operacaoNFC_e", OperacaoSaida.class, getOperacaoSaidaBO());
	}

	/**
	 * Operação para gerar a NFC-e
	 */
	@Override
	public void setOperacaoNFCe(OperacaoSaida operacaoNFCe) {
		getBo().setParametro("pedido.geral.operacaoNFC_e", operacaoNFCe);
	}

	@Override
	public void desanexaOperacao(OperacaoSaida operacao) {
		// Delegates to the operation BO; fails with ConfigurationException if none was injected.
		getOperacaoSaidaBO().desanexa(operacao);

	}

	/**
	 * Throws when not injected, which makes every operation getter fail.
	 */
	public BO<OperacaoSaida> getOperacaoSaidaBO() {
		if (operacaoSaidaBO == null){
			throw new ConfigurationException("BO de Operação de Venda não configurado.");
		}
		return operacaoSaidaBO;
	}

	public void setOperacaoSaidaBO(BO<OperacaoSaida> operacaoSaidaBO) {
		this.operacaoSaidaBO = operacaoSaidaBO;
	}
}
