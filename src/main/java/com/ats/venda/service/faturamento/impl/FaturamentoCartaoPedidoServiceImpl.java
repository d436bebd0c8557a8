package com.ats.venda.service.faturamento.impl;

import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;

/**
 * Serviço referente ao processo de faturamento de cartões.<br>
 * Ações feitas pela classe:
 * <ul>
 * 		<li>Validações</li>
 * 		<li>Constrói histórico do documento a receber</li>
 * </ul>
 * 
 * Métodos abstratos:
 * <ul>
 * 		<li>Descrição do financiamento (usada na validação)</li>
 * 		<li>Prefixo histórico (usado na construção do histórico)</li>
 * </ul>
 */
public class FaturamentoCartaoPedidoServiceImpl<Pojo extends PagamentoPedidoCartao> extends AbstractFaturamentoFinanciamentoPedidoService<Pojo> {
	
	@Override
	protected String getDescricaoFinanciamento() {
		return "Cartão";
	}

	@Override
	protected String getPrefixoHistorico() {
		// Prefix the parent class uses when it builds the receivable history.
		return "Ref crt PDV";
	}


	@Override
	protected void valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		// The card-type check runs only when this reports the plan as present. A null plan leaves
		// only the "Operadora" message.
		if(ValidationUtil.validaCampoNaoNulo(msg, "Operadora", pojo.getFinanciamento().getPlano())){
			// verifica se a administradora é cartão
			if(pojo.getFinanciamento().getPlano().getAdmCartaoFinanceira().getTipoCartaoFinanceira() != TipoCartaoFinanceira.CARTAO){
				msg.adicionarErro("A operadora selecionada não é uma administradora de cartão.");
			}
		}
		
		// Collected messages are raised together here. Nothing is thrown before this point.
		ValidationUtil.trataMensagens(msg);
	}
}
