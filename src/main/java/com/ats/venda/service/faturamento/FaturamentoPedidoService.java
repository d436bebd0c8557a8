/*
 * Declares the closing steps for an order type: a validation that reports errors into a
 * ListaMensagens, and closing variants for kept stock, exchanges, service orders and other
 * branches.
 */
package com.ats.venda.service.faturamento;

import com.ats.framework.util.ListaMensagens;
import com.ats.venda.model.pojo.Pedido;

import java.io.Serializable;

public interface FaturamentoPedidoService<Pojo extends Pedido> extends Serializable{

	public void validaEncerramento(Pojo pedido, ListaMensagens erros);

	public void encerra(Pojo entidadePersistida);

	public void encerraMantemEstoque(Pojo entidadePersistida);

	public void encerraTroca(Pojo pedido);

	public void inicializaParaExibicao(Pojo pedido);

	public void encerraOrdemServico(Pojo entidadePersistida);

	public void apagaEstoqueOrdemServico(Pojo pedido);

	public void encerraPedidoOutraFilial(Pojo pedido);

}
