package com.ats.venda.service.validation;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.util.ListaMensagens;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.util.Collection;

/**
 * Validates service items together with the items that make them up. Each boolean method writes
 * its reasons into listaMensagens when it fails. The telephony variant takes no naoOficial
 * argument.
 */
public interface PedidoItemServicoValidationService
{
    /**
     * Valida inclusão de serviço.<br>
     * Lista mensagem de acordo com a validação efetuada em caso de erro.
     *
     * @param pedidoItemServico         Serviço a ser incluído
     * @param itensEmProcessamento      Itens quem formam o serviço
     * @param listaMensagens            Mensagens de validação
     */
	boolean validaServico(PedidoItem pedidoItemServico, Collection<PedidoItem> itensEmProcessamento, ListaMensagens listaMensagens, boolean semErros, Filial filial, Boolean utilizaNFSe);

	/**
	 * Valida inclusão de serviço voltado para o segmento telefonia.<br>
     * Lista mensagem de acordo com a validação efetuada em caso de erro.
	 */
	boolean validaServicoPedidoItemTelefonia( PedidoItemTelefonia pedidoItemServico, Collection<PedidoItemTelefonia> itensEmProcessamento, ListaMensagens listaMensagens, boolean semErros, Filial filial);
	
	/**
	 * Se é um serviço NÃO OFICIAL da operadora
	 */
	Boolean validaServicoNaoOficialOperadora(Item item);
}
