package com.ats.venda.service.faturamento;

import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.service.SolicitacaoRemessaService;
import com.ats.framework.model.pojo.Persistent;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.List;
import java.util.Map;

/**
 * Extends SolicitacaoRemessaService with order-based creation of remittance requests, local
 * reservations and transfers between branches.
 */
public interface SolicitacaoRemessaPedidoService extends SolicitacaoRemessaService {

	/**
	 * 
	 * Cria com base num pedido uma lista de solicitações de remessa.
	 * Deve ser considerado o seguinte:
	 * 
	 * Para os itens da filial local do pedido, será verificado se todos
	 * os itens do pedido estão disponíveis na filial.
	 * 
	 * Caso todos os itens estejam disponíveis localmente, deverá ser gerado
	 * uma RESERVA DE ESTOQUE (como na action de pedido original) do pedido, da 
	 * filial.
	 * 
	 * Aqui, vamos ter um comportamento um pouco diferente do original, quando 
	 * estiver montando os itens da solicitação (com base nos itens do pedido
	 * deve-se abater das quantidades dos itens do pedido, todas as quantidades
	 * de reservas que já existem para o pedido do itens.
	 * 
	 * Exemplo: pedido numero 15, item 1 quantidade 10, já existe
	 *  	uma reserva para o pedido 15 na quantidade 5, portando, 
	 *  	ao gerar a solicitação para este item, temos que gerá-la
	 *  	com quantidade 5.
	 * 
	 * IMPORTANTE: caso não seja encontrado nenhum item no estoque local,
	 * ou tenha algum item com quantidade zero ou todas as quantidades
	 * de reserva somadas sejam iguais ao total do pedido (apagar todas
	 * as reservas dessa solicitação).
	 * 
	 * 
	 * Caso tenham itens que não estejam totalmente disponíveis
	 * localmente (qtd desejada é maior que a disponível) ou 
	 * não disponível, deve-se ler o estoque das demais filiais validas
	 * para verificar se possuem quantidades disponíveis, após a verificação
	 * comparar as quantidades disponíveis entre TODAS as filiais para saber
	 * se a soma das quantidades disponíveis é maior que o desejado. Caso
	 * seja, então gerar uma transferencia de mercadoria, comportamento idêntico
	 * a action atual.
	 * 
	 * Após geradas as transferencias, nos itens que já existem reservas para o        
	 * item da filial, deve-se excluir ambas as reservas. aProposito:
	 *  - Apagar a reserva do item da filial será feita através da chamada do 
	 *   	metodo de apagar reservas;
	 *  - Apagar a reserva da filial foi visto que devemos abater a quantidade
	 * 		da filial que estiver fazendo a transferencia. Caso a 
	 * 		quantidade venha a ser zero, devemos apagar a reserva criada
	 * 		para a filial atual.
	 * 
	 * ESTA FUNÇÃO DEVE LEVAR EM CONSIDERAÇÃO TODAS AS FILIAIS VALIDAS 
	 * (ATIVA, VENDEDOR, ...), para fazer a leitura de sua qtd disponivel,
	 * gerar reserva, apagar reserva.
	 * 
	 * Todas transfêrencias devem gerar solicitação de remessa de saída 
	 * e entrada, porem devem ser salvas como STILL_TO_OTHER_BRANCH. 
	 * 
	 * @param pedido o pedido do qual deseja que sejam criadas as solicitações.
	 */
	public List<SolicitacaoRemessa> criaSolicitacoes(Pedido pedido);

	public List<SolicitacaoRemessa> criaSolicitacoesApenasComDadosDoEstoqueLocal(Pedido pedido);

	/**
	 * Quantities are keyed per order item, the same map shape that
	 * ReservaEstoquePedidoService.gerarReservaItemLocal takes. The document is typed broadly as
	 * Persistent.
	 */
	public void criaReservaEstoqueLocal(Map<PedidoItem, Double> quantidadesItens, Persistent persistent);
	
	/*
	 * Cria a solicitação de transferência de mercadoria entre filiais
	 * de solicitação de remessa, quando necessário. 
	 */
	public void criaTransferencia(Pedido pedido);
	
	/**
	 * Apaga as reservas associadas ao documento.
	 * 
	 * @param docto documento do qual deseja desfazer as reservas.
	 */
	public void desfazReservaSolicitacaoRemessa(DoctoPedidoDevolucao docto);

	/**
	 * Takes DoctoPedidoDevolucao, so it applies to any document subtype, whereas the creation
	 * methods above accept only Pedido.
	 */
	public void desamaraSolicitacaoRemessaDoPedido(DoctoPedidoDevolucao docto);

	/**
	 * Returns only the request codes, not the requests themselves. Callers must load the requests
	 * separately if they need them.
	 */
	public List<Integer> listaCodigosSolicitacoesMovimentadas(DoctoPedidoDevolucao docto);

}
