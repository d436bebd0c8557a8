/*
 * Handles cash withdrawal and supply records on top of the generic CRUD facade. The sangria BO
 * finds the open register and checks edit permission. Deletion and the initial-supply check go
 * through the control service after the record is converted to its control form. The balance check
 * builds a temporary closing record, has the closing BO fill its computed values, and weighs the
 * requested withdrawal against the cash derived from them. All three collaborators are injected,
 * and each getter throws ConfigurationException while its field is null.
 */
package com.ats.venda.model.facade.caixa.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.caixa.FechamentoCaixaBO;
import com.ats.venda.model.bo.caixa.SangriaSuprimentoCaixaBO;
import com.ats.venda.model.facade.caixa.SangriaSuprimentoCaixaCadastroFacade;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.FormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoSangriaSuprimentoCaixa;
import com.ats.venda.service.caixa.ControleCaixaService;
import com.ats.framework.exception.ConfigurationException;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SangriaSuprimentoCaixaCadastroFacadeImpl<Pojo extends SangriaSuprimentoCaixa> extends
		GenericCadastroFacade<Pojo> implements
		SangriaSuprimentoCaixaCadastroFacade<Pojo> {

	private static final long serialVersionUID = 2482361074330678477L;

	private static final Logger logger = LoggerFactory
			.getLogger(SangriaSuprimentoCaixaCadastroFacadeImpl.class);

	private FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO;
	private SangriaSuprimentoCaixaBO<Pojo> sangriaSuprimentoCaixaBO;
	private ControleCaixaService controleCaixaService;
	
	@Override
	public AberturaCaixa buscaAberturaCaixa(Usuario usuario) {
		return getSangriaSuprimentoCaixaBO().buscaCaixaSeAberto(usuario);
	}

	@Override
	public boolean isAlteracaoPermitida(Pojo pojo) {
		// Only ValidationException is turned into false, logged at trace level. Any other
		// exception still propagates to the caller.
		try {
			getSangriaSuprimentoCaixaBO().validaPermissaoAlteracao(pojo);
		} catch (ValidationException e) {
			logger.trace("Erro de validação de permissão de alteração", e);
			return false;
		}
		return true;
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// Deletion bypasses the inherited BO and goes through the control service. Failures
		// surface as exceptions, so the method returns true whenever it completes.
		getControleCaixaService().exclui(getControleCaixaService().converteParaControleCaixa(pojo));
		return true;
	}
	
	@Override
	public void validaSeSuprimentoInicial(Pojo pojo) {
		getControleCaixaService().validaSeSuprimentoInicial(getControleCaixaService().converteParaControleCaixa(pojo));
	}
	
	@Override
	public boolean getPossuiSaldoParaSangria(Pojo pojo) {
		// The check applies only to a positive SANGRIA linked to an opening. Supplies, zero
		// amounts and unlinked records fall through to true at the end.
		if(pojo.getAberturaCaixa() != null 
			&& NullUtil.bigDecimalNotNull(pojo.getValor()).compareTo(BigDecimal.ZERO) > 0 
			&& pojo.getTipoMovimento()  == TipoSangriaSuprimentoCaixa.SANGRIA) {
			// This temporary closing exists only to receive the computed per-form values for this
			// opening.
			FechamentoCaixa temp = new FechamentoCaixa();
			temp.setAberturaCaixa(pojo.getAberturaCaixa());
			
			getFechamentoCaixaBO().preencheValoresCalculados(temp);
			
			BigDecimal total = BigDecimal.ZERO;
			// Available cash is DINHEIRO plus SUPRIMENTO minus SANGRIA, and other payment forms
			// are ignored. For example, cash 100, supplies 50 and withdrawals 30 give 120.
			for(FormaPagamentoFechamentoCaixa forma : temp.getValores()) {
				if(forma.getForma() == TipoFormaPagamentoFechamentoCaixa.DINHEIRO
					|| forma.getForma() == TipoFormaPagamentoFechamentoCaixa.SUPRIMENTO) {
					total = total.add(forma.getValorCalculado());
				} else if(forma.getForma() == TipoFormaPagamentoFechamentoCaixa.SANGRIA) {
					total = total.subtract(forma.getValorCalculado());
				}
			}
			//alteração
			if(pojo.getId() != null) {
				List<Pojo> sangriasSuprimentos = getSangriaSuprimentoCaixaBO().lista(pojo.getAberturaCaixa());
				for(SangriaSuprimentoCaixa ssc : sangriasSuprimentos) {
					if(ssc.getTipoMovimento() == TipoSangriaSuprimentoCaixa.SANGRIA 
						&& ssc.getId().equals(pojo.getId())) {
						total = total.add(BigDecimalUtil.currency(ssc.getValor()));
					}
				}
			}
			
			// compareTo below 1 means the value is less than or equal to the total, so withdrawing
			// exactly the available amount is allowed. For example, 150 against 150 returns true.
			if(pojo.getValor().compareTo(total) < 1) {
				return true;
			}
			return false;
				
		}
		return true;
	}

	public SangriaSuprimentoCaixaBO<Pojo> getSangriaSuprimentoCaixaBO() {
		if(sangriaSuprimentoCaixaBO == null) {
			throw new ConfigurationException("BO de sangria e suprimento não informado.");
		}
		return sangriaSuprimentoCaixaBO;
	}

	public void setSangriaSuprimentoCaixaBO(
			SangriaSuprimentoCaixaBO<Pojo> sangriaSuprimentoCaixaBO) {
		this.sangriaSuprimentoCaixaBO = sangriaSuprimentoCaixaBO;
	}

	public ControleCaixaService getControleCaixaService() {
		if(controleCaixaService == null) {
			throw new ConfigurationException("ControleCaixaService não foi configurado.");
		}
		return controleCaixaService;
	}

	public void setControleCaixaService(
			ControleCaixaService controleCaixaService) {
		this.controleCaixaService = controleCaixaService;
	}

	/**
	 * Only getPossuiSaldoParaSangria uses this BO, so a missing injection surfaces there.
	 */
	public FechamentoCaixaBO<FechamentoCaixa> getFechamentoCaixaBO() {
		if(fechamentoCaixaBO == null) {
			throw new ConfigurationException("FechamentoCaixaBO não foi configurado.");
		}
		return fechamentoCaixaBO;
	}

	public void setFechamentoCaixaBO(
			FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO) {
		this.fechamentoCaixaBO = fechamentoCaixaBO;
	}

}
