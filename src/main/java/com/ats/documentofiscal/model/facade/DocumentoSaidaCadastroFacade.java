package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade de DocumentoSaida 
 *
 */
public interface DocumentoSaidaCadastroFacade {
	
	/**
	 * Grava carta de correção de documento de saída
	 * 
	 * @param documento documento e carta de correcao a ser validada
	 */
	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	void gravaCartaCorrecao(DocumentoSaida documento);
	
	/**
	 * Busca a nota de saída pela nota de pedido, e que não esteja cancelada
	 * @param doctoPedido nota de reserva
	 * @return nota de saída
	 */
	@Transactional(readOnly=true)
	DocumentoSaida buscaNotaSaidaPedidoNaoCancelada(DoctoPedidoDevolucao doctoPedido);
}
