/*
 * Computes telephony allowance values for a batch of orders by running a rule package. It first
 * finds the earliest and latest order dates, then asks the operator facade for the allowances in
 * force and the rule sources for that span. It compiles those sources through the rule service and
 * executes them under the configured call name, passing a data map that holds the allowances, the
 * orders, the mediator and the logger. SOAP faults from the operator service are rethrown as
 * ValidationException, and every collaborator and rule setting comes through a getter that throws
 * ConfigurationException when unset.
 */
package com.ats.verba.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.rule.RuleService;
import com.ats.framework.util.NullUtil;
import com.ats.operadora.facade.OperadoraServiceFacade;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.operadora.model.pojo.auxiliar.RegraTelefonia;
import com.ats.venda.model.pojo.Pedido;
import com.ats.verba.model.pojo.consulta.ValorVerbaTelefonia;
import com.ats.verba.service.VerbaTelefoniaMediator;
import com.ats.verba.service.VerbaTelefoniaService;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.ws.soap.SOAPFaultException;

import org.apache.log4j.Logger;

public class VerbaTelefoniaServiceImpl implements VerbaTelefoniaService {

	
	private static final Logger logger = Logger.getLogger(VerbaTelefoniaServiceImpl.class);

	private RuleService<ValorVerbaTelefonia> ruleService;

	private OperadoraServiceFacade fachadaOperadora;
	
	private VerbaTelefoniaMediator mediadorVerbaTelefonia;

	/**
	 * Rule package identifier, passed to getRegras as the package filter.
	 */
	private String pacoteRegras;
	
	/**
	 * Passed to executa along with the compiled rule and the data map; its meaning is defined by
	 * the rule service.
	 */
	private String chamadaRegras;

	
	@Override
	public Collection<ValorVerbaTelefonia> calculaVerbas(Collection<Pedido> pedidos) {
		if(logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em calculaVerbas(").append(pedidos).append(")").toString());
		}
		
		try {
			// Null or empty input returns null rather than an empty collection, and no facade call
			// is made.
			if(NullUtil.isEmpty(pedidos)) {
				return null;
			}

			// Determina a data inicial e final sobre os pedidos considerados
			Date dataInicio = null;
			Date dataFinal = null;
			
			// A single pass keeps the minimum and maximum date. The first order seeds both bounds,
			// and later dates only move the start earlier or the end later. For example, dates 10,
			// 5 and 20 give start 5 at the second order and end 20 at the third. The else-if is
			// sufficient because a date below the start cannot also lie above the end.
			for(Pedido pedido : pedidos) {
				Date dataPedido = pedido.getDataPedido();
				if(dataInicio == null) {
					dataInicio = dataPedido;
					dataFinal = dataPedido;
				}
				else if(dataPedido.compareTo(dataInicio) < 0) {
					dataInicio = dataPedido;
				}
				else if(dataPedido.compareTo(dataFinal) > 0) {
					dataFinal = dataPedido;
				}
			}
			if(logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Período a ser considerado: ").append(dataInicio).append(" a ").append(dataFinal).toString());
			}
			
			// Recebe as listas de verbas vigentes no período
			Collection<VerbaTelefonia> verbas = getFachadaOperadora().listaVerbasVigentes(dataInicio, dataFinal);
			
			// Recebe os dados a serem disponibilizados para as regras de aplicação
			Map<String, Object> dados = new HashMap<>();
			
			VerbaTelefoniaMediator mediador = getMediadorVerbaTelefonia();
			
			dados.put("verbas", verbas);
			dados.put("pedidos", pedidos);
			dados.put("global mediador", mediador);
			dados.put("global logger", logger);
			
			// Compila as regras
			Collection<RegraTelefonia> fontesOrigem = getFachadaOperadora().getRegras(dataInicio, dataFinal, getPacoteRegras());
			// LinkedHashMap preserves the facade's rule order for compila. A repeated rule name
			// overwrites the earlier content but keeps the first entry's position.
			Map<String, String> fontes = new LinkedHashMap<>();
			// A null or empty rule list still reaches compila, with an empty source map.
			if(!NullUtil.isEmpty(fontesOrigem)) {
				for(RegraTelefonia rt : fontesOrigem) {
					fontes.put(rt.getNome(), rt.getConteudo());
				}
			}

			RuleService.Regra regra = getRuleService().compila(fontes);
			
			// Executa
			return getRuleService().executa(regra, getChamadaRegras(), dados);
		}
		catch(SOAPFaultException e) {
			throw new ValidationException("Ocorreu um erro ao acessar o serviço da operadora. Não será possível efetuar o cálculo das verbas.", e);
		}
	}


	public OperadoraServiceFacade getFachadaOperadora() {
		if(fachadaOperadora == null) {
			throw new ConfigurationException("Fachada de operadora não informada.");
		}
		return fachadaOperadora;
	}

	public void setFachadaOperadora(OperadoraServiceFacade fachadaOperadora) {
		this.fachadaOperadora = fachadaOperadora;
	}

	public RuleService<ValorVerbaTelefonia> getRuleService() {
		if(ruleService == null) {
			throw new ConfigurationException("Serviço de regras não informado.");
		}
		return ruleService;
	}

	public void setRuleService(RuleService<ValorVerbaTelefonia> ruleService) {
		this.ruleService = ruleService;
	}

	public String getChamadaRegras() {
		if(chamadaRegras == null) {
			throw new ConfigurationException("Chamada de resultado das regras não configurada.");
		}
		return chamadaRegras;
	}

	public void setChamadaRegras(String chamadaRegras) {
		this.chamadaRegras = chamadaRegras;
	}

	public String getPacoteRegras() {
		if(pacoteRegras == null) {
			throw new ConfigurationException("Identificação do pacote de regras não configurada.");
		}
		return pacoteRegras;
	}

	public void setPacoteRegras(String pacoteRegras) {
		this.pacoteRegras = pacoteRegras;
	}

	public VerbaTelefoniaMediator getMediadorVerbaTelefonia() {
		if(mediadorVerbaTelefonia == null) {
			throw new ConfigurationException("Mediador de verba de telefonia não configurado.");
		}

		return mediadorVerbaTelefonia;
	}

	public void setMediadorVerbaTelefonia(
			VerbaTelefoniaMediator mediadorVerbaTelefonia) {
		this.mediadorVerbaTelefonia = mediadorVerbaTelefonia;
	}

}
