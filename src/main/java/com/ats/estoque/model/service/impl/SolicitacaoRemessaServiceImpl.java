package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.bo.SolicitacaoRemessaBO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.service.ReservaEstoqueService;
import com.ats.estoque.model.service.SolicitacaoRemessaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Both collaborators are set by setters and checked on every access, so a missing one fails with
 * ConfigurationException at first use, not at construction.
 */
public class SolicitacaoRemessaServiceImpl implements SolicitacaoRemessaService {
	private SolicitacaoRemessaBO<SolicitacaoRemessa> solicitacaoRemessaBO;
	private ReservaEstoqueService reservaEstoqueService;
	private static final Logger logger = Logger.getLogger(SolicitacaoRemessaServiceImpl.class);

	public SolicitacaoRemessaServiceImpl() {
		super();
	}

	/**
	 * @see com.ats.estoque.model.service.SolicitacaoRemessaService#criaReservaSolicitacoes(java.util.List,
	 *      com.ats.framework.model.pojo.Persistent)
	 */
	@Override
	public void criaReservaSolicitacoes(List<SolicitacaoRemessa> solicitacoes, Persistent entidade) {
		// Each request is reserved and then saved on its own, through the single-request overload.
		for (SolicitacaoRemessa solicitacao : solicitacoes) {
			this.criaReservaSolicitacoes(solicitacao, entidade);
		}
	}

	/**
	 * @see com.ats.estoque.model.service.SolicitacaoRemessaService#criaReservaSolicitacoesEstoqueLocal(java.util.List,
	 *      com.ats.framework.model.pojo.Persistent)
	 */
	@Override
	public void criaReservaSolicitacoesEstoqueLocal(List<SolicitacaoRemessa> solicitacoes, Persistent entidade) {
		// Unlike criaReservaSolicitacoes, this only creates the reservations; the requests
		// themselves are not saved here.
		for (SolicitacaoRemessa solicitacao : solicitacoes) {
			this.getReservaEstoqueService().criarReserva(solicitacao, entidade);
		}
	}

	/**
	 * Gera a reserva para os itens da solicitação e salva a solicitação.
	 * 
	 * @param solicitacao
	 *            - solicitação a qual terá a reserva criada.
	 * @param entidade
	 *            - entidade que disparou o comando.
	 */
	@Override
	public void criaReservaSolicitacoes(SolicitacaoRemessa solicitacao, Persistent entidade) {
		// The request is saved after the reservation step, so altera persists any change that step
		// made to the request or its items.
		this.getReservaEstoqueService().criarReserva(solicitacao, entidade);
		this.getSolicitacaoRemessaBO().altera(solicitacao);
	}

	/**
	 * Cria a reserva dos itens da solicitação que possuem ID presente no
	 * parâmetro.
	 * 
	 * @param solicitacao
	 *            - solicitação a qual terá a reserva criada.
	 * @param idsItensSelecionados
	 *            - IDs dos itens que terão a reserva criada.
	 */
	@Override
	public void criaReservaSolicitacoes(SolicitacaoRemessa solicitacao, List<Long> idsItensSelecionados) {
		this.getReservaEstoqueService().criarReserva(solicitacao, idsItensSelecionados);
		this.getSolicitacaoRemessaBO().altera(solicitacao);
	}

	/**
	 * Cria a transferência para os itens da solicitação.
	 * 
	 * @param solicitacao
	 *            - solicitação que terá a transferência criada.
	 */
	@Override
	public void criaTransferencia(SolicitacaoRemessa solicitacao) {
		this.getSolicitacaoRemessaBO().criaTransferencia(solicitacao, null);
	}

	/**
	 * Cria a transferência para este item.
	 * 
	 * @param solicitacaoItem
	 *            - item da solicitação.
	 */
	@Override
	public void criaTransferencia(SolicitacaoRemessaItem solicitacaoItem) {
		this.getSolicitacaoRemessaBO().criaTransferencia(solicitacaoItem);
	}

	/**
	 * @see com.ats.estoque.model.service.SolicitacaoRemessaService#excluirReservaSolicitacaoItem(com.ats.estoque.model.pojo.ReservaEstoque)
	 */
	@Override
	public void excluirReservaSolicitacaoItem(ReservaEstoque reservaSolicitacaoRemessaItem) {
		getReservaEstoqueService().excluirReservaSolicitacaoItem(reservaSolicitacaoRemessaItem);
	}

	/**
	 * Aplica a reprovação nos itens selecionados.
	 * 
	 * @param solicitacao
	 *            - solicitação de remessa.
	 * @param idsItensSelecionados
	 *            - itens que serão reprovados.
	 */
	@Override
	public void reprovaItensSelecionados(SolicitacaoRemessa solicitacao, List<Long> idsItensSelecionados) {
		// Items whose IDs are not in the list keep their current flag, and IDs that match no item
		// are ignored. A missing item set is treated as empty.
		for (SolicitacaoRemessaItem item : NullUtil.setNotNull(solicitacao.getItens())) {
			if (idsItensSelecionados.contains(item.getId())) {
				item.setReprovado(true);
			}
		}

		this.getSolicitacaoRemessaBO().altera(solicitacao);
	}

	/**
	 * Aplica a aprovação e cria a reserva nos itens selecionados.
	 * 
	 * @param solicitacao
	 *            - solicitação de remessa.
	 * @param idsItensSelecionados
	 *            - itens que serão aprovados e o estoque reservado.
	 */
	@Override
	public void aprovarItensSelecionados(SolicitacaoRemessa solicitacao, List<Long> idsItensSelecionados) {
		// Reserving comes first, so if it throws, no item is flagged as approved and nothing is
		// saved.
		this.getReservaEstoqueService().criarReserva(solicitacao, idsItensSelecionados);

		for (SolicitacaoRemessaItem item : NullUtil.setNotNull(solicitacao.getItens())) {
			if (idsItensSelecionados.contains(item.getId())) {
				item.setReprovado(false);
			}
		}

		this.getSolicitacaoRemessaBO().altera(solicitacao);
	}

	/**
	 * Recebe uma coleção de Solicitações e um Set de reservas. Percorre a lista
	 * de solicitacões e revoga as reservas dos itens que as possuem. Após o
	 * desvinculo da reserva com os itens da solicitacão eles serão salvos e as
	 * reservas serão excluídas.
	 */
	@Override
	public void desfazReservaSolicitacaoRemessa(Collection<SolicitacaoRemessa> solicitacoes,
			Set<Long> reservasEstoqueId) {
		// Null arguments become empty collections. With no requests, nothing is saved or flushed.
		reservasEstoqueId = NullUtil.setNotNull(reservasEstoqueId);
		solicitacoes = NullUtil.collectionNotNull(solicitacoes);

		if (!NullUtil.isEmpty(solicitacoes)) {
			for (SolicitacaoRemessa solicitacao : solicitacoes) {
				List<ReservaEstoque> reservas = new ArrayList<>();

				// Desvincula as reservas da solicitacao e salva antes de
				// excluí-las.
				for (SolicitacaoRemessaItem solicitacaoItem : NullUtil.setNotNull(solicitacao.getItens())) {
					ReservaEstoque reserva = solicitacaoItem.getReserva();
					if (reserva != null) {
						// The concrete ReservaEstoque is kept, not the proxy, because it is still
						// logged and deleted after the item stops referencing it.
						reserva = PersistentUtil.deproxy(reserva, ReservaEstoque.class);
						reservas.add(reserva);
						solicitacaoItem.setReserva(null);
					}
				}

				// The unlinked items are saved before the deletes, so no item is left pointing at
				// a deleted reservation.
				this.getSolicitacaoRemessaBO().alteraManual(solicitacao);

				// Exclui as reservas desvinculadas.
				if (!NullUtil.isEmpty(reservas)) {
					for (ReservaEstoque reserva : reservas) {
						// Building the message dereferences the reservation's item and filial, so
						// both must be set.
						logger.debug(descreveItemSolicitacao(reserva));
						this.getReservaEstoqueService().excluirReservaSolicitacaoItem(reserva);
					}
				}

				reservas.clear();
			}

			// Both flushes run once, after every request has been processed, with the reservation
			// service flushed first.
			getReservaEstoqueService().flush();
			this.flush();
		}
	}

	/**
	 * @see com.ats.estoque.model.service.SolicitacaoRemessaService#exclui(com.ats.estoque.model.pojo.SolicitacaoRemessa)
	 */
	@Override
	public void exclui(SolicitacaoRemessa solicitacaoRemessa) {
		this.getSolicitacaoRemessaBO().exclui(solicitacaoRemessa);
	}

	/**
	 * @see com.ats.estoque.model.service.SolicitacaoRemessaService#alteraManual(com.ats.estoque.model.pojo.SolicitacaoRemessa)
	 */
	@Override
	public void alteraManual(SolicitacaoRemessa solicitacaoRemessa) {
		this.getSolicitacaoRemessaBO().alteraManual(solicitacaoRemessa);
	}

	/**
	 * @see com.ats.estoque.model.service.SolicitacaoRemessaService#flush()
	 */
	@Override
	public void flush() {
		this.getSolicitacaoRemessaBO().executaFlush();
	}

	protected Boolean contemDespacho(SolicitacaoRemessa solicitacao) {
		return NullUtil.booleanNotNull(this.getSolicitacaoRemessaBO().contemDespacho(solicitacao));
	}

	/**
	 * Returns an empty string for a null reservation. The quantity is formatted with the default
	 * locale, so 1500.0 prints as "1.500" in pt-BR and "1,500" in English.
	 */
	protected String descreveItemSolicitacao(ReservaEstoque reserva) {
		String msg = "";
		if (reserva != null) {
			msg = "Desfazendo a reserva de {0} quantidade(s), criada para o item {1}-{2}, na filial {3}-{4}.";
			Item it = PersistentUtil.deproxy(reserva.getItem(), Item.class);
			Double qtde = reserva.getQuantidade();
			Filial fil = reserva.getFilial();
			msg = MessageFormat.format(msg, qtde, it.getCodigo(), it.getDescricao(), fil.getCodigo(), fil.getNome());
		}
		return msg;
	}

	/**
	 * Throws ConfigurationException instead of returning null when the BO was not injected.
	 */
	public SolicitacaoRemessaBO<SolicitacaoRemessa> getSolicitacaoRemessaBO() {
		if (solicitacaoRemessaBO == null) {
			throw new ConfigurationException("BO de solicitação de remessa não configurado.");
		}
		return solicitacaoRemessaBO;
	}

	public void setSolicitacaoRemessaBO(SolicitacaoRemessaBO<SolicitacaoRemessa> solicitacaoRemessaBO) {
		this.solicitacaoRemessaBO = solicitacaoRemessaBO;
	}

	public ReservaEstoqueService getReservaEstoqueService() {
		if (reservaEstoqueService == null) {
			throw new ConfigurationException("Serviço de reserva não configurado.");
		}
		return reservaEstoqueService;
	}

	public void setReservaEstoqueService(ReservaEstoqueService reservaEstoqueService) {
		this.reservaEstoqueService = reservaEstoqueService;
	}

}
