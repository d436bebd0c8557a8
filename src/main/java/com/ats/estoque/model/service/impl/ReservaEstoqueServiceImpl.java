/*
 * Creates, lists, settles and deletes stock reservations tied to shipment requests and other
 * origin entities, handing each persistence step to the injected reservation BO. The two
 * criarReserva overloads build one history text per request, then walk the request items; for each
 * one they deproxy the referenced entities, ask the BO for a reservation and store it back on the
 * item. The other public methods forward their arguments straight to the BO. Both collaborators
 * must be injected through their setters before use, because the getters throw
 * ConfigurationException when they are null.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.ReservaEstoqueBO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.service.ReservaEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.util.Date;
import java.util.List;

public class ReservaEstoqueServiceImpl implements ReservaEstoqueService {

	private ReservaEstoqueBO<ReservaEstoque> reservaEstoqueBO;

	private AcessoService<Permissao> acessoService;

	/**
	 * Reserves the desired quantity of every item, dated with the request date and with the given
	 * entity as origin. The history names the origin branch, but the reservation itself goes to
	 * the destination branch. A null request does nothing.
	 */
	public void criarReserva(SolicitacaoRemessa solicitacao, Persistent entidade) {
		if (!solicitacaoValida(solicitacao)) {
			return;
		}

		String historico = criaObservacao(entidade, solicitacao.getFilialOrigem());

		for (SolicitacaoRemessaItem item : NullUtil.setNotNull(solicitacao.getItens())) {
			// The BigDecimal quantity is normalised by BigDecimalUtil.quantity and then converted,
			// because the BO takes a Double.
			Double qtde = BigDecimalUtil.quantity(item.getQuantidadeDesejada()).doubleValue();
			Date dataReserva = solicitacao.getDataSolicitacao();
			Filial fil = solicitacao.getFilialDestino();
			ReservaEstoque reserva = criaReserva(entidade, item.getItem(), item.getGrade(), qtde, item.getUnidade(),
					historico, dataReserva, fil);
			item.setReserva(reserva);
		}
	}

	/**
	 * Reserves only the items whose id appears in idsItensSelecionados, using the approved
	 * quantity, the current access date and the request itself as origin. The list must be
	 * non-null whenever the request has items.
	 */
	public void criarReserva(SolicitacaoRemessa solicitacao, List<Long> idsItensSelecionados) {
		if (!solicitacaoValida(solicitacao)) {
			return;
		}
		Date dataReserva = getAcessoService().getDataAcesso();
		String historico = criaObservacao(solicitacao, solicitacao.getFilialOrigem());

		for (SolicitacaoRemessaItem item : NullUtil.setNotNull(solicitacao.getItens())) {

			if (idsItensSelecionados.contains(item.getId())) {

				Double qtde = BigDecimalUtil.quantity(item.getQuantidadeAprovada()).doubleValue();

				ReservaEstoque reserva = criaReserva(solicitacao, item.getItem(), item.getGrade(), qtde,
						item.getUnidade(), historico, dataReserva, solicitacao.getFilialDestino());
				item.setReserva(reserva);
			}

		}
	}

	private ReservaEstoque criaReserva(Persistent entidade, Item item, RelacionamentoGrade grade, Double quantidade,
			Unidade unidade, String historico, Date dataReserva, Filial filial) {

		// Each reference is unwrapped through PersistentUtil.deproxy to its expected class before
		// it reaches the BO.
		item = deprox(Item.class, item);
		grade = deprox(RelacionamentoGrade.class, grade);
		filial = deprox(Filial.class, filial);
		unidade = deprox(Unidade.class, unidade);
		// The quantity passes through NullUtil.doubleNotNull before the call, so a null Double is
		// not handed on as is.
		quantidade = NullUtil.doubleNotNull(quantidade);

		ReservaEstoque reserva = getReservaEstoqueBO().criaReserva(entidade, item, grade, quantidade, dataReserva,
				filial, historico, unidade);
		return reserva;
	}

	public List<ReservaEstoque> retornaListaReservaEstoque(Persistent origem, Filial filial) {
		return getReservaEstoqueBO().retornaListaReservaEstoque(origem, filial);
	}

	public List<ReservaEstoque> retornaListaReservaEstoque(Long idOrigem, String entidadeOrigem) {
		return getReservaEstoqueBO().retornaListaReservaEstoque(idOrigem, entidadeOrigem);
	}

	public List<ReservaEstoque> retornaListaReservaEstoque(Long idOrigem, String entidadeOrigem, Filial filial) {
		return getReservaEstoqueBO().retornaListaReservaEstoque(idOrigem, entidadeOrigem, filial);
	}

	/**
	 * For an entity of class Pedido with id 5 and a branch with code 1, branch code "01" and name
	 * "Matriz", the result is "Reserva no estoque referente ao objeto Pedido de id=5, gerado na
	 * filial 1 (01) - Matriz". The entity may be null, but the branch must not be.
	 */
	public String criaObservacao(Persistent entidade, Filial filial) {
		return "Reserva no estoque referente ao objeto "
				+ ((entidade != null) ? entidade.getClass().getSimpleName() : "")
				+ ((entidade != null) ? " de id=" + entidade.getId() : "") + ", gerado na filial "
				+ filial.getCodigo() + " (" + filial.getCodigoFilial() + ")" + " - " + filial.getNome();
	}

	/**
	 * The BO reloads the reservation before deleting it, so the deletion acts on the instance the
	 * BO returns rather than on the one passed in.
	 */
	public void excluirReservaSolicitacaoItem(ReservaEstoque reservaSolicitacaoRemessaItem) {
		reservaSolicitacaoRemessaItem = getReservaEstoqueBO().busca(reservaSolicitacaoRemessaItem);
		getReservaEstoqueBO().exclui(reservaSolicitacaoRemessaItem);
	}

	@Override
	public void baixaReserva(Item item, RelacionamentoGrade grade, Date dataReserva, Filial filial, Persistent entidade,
			Double quantidade, String historico) {
		getReservaEstoqueBO().baixaReserva(item, grade, dataReserva, filial, entidade, quantidade, historico);

	}

	@Override
	public void flush() {
		getReservaEstoqueBO().flush();
	}

	/**
	 * Returns true exactly when the request is non-null.
	 */
	private Boolean solicitacaoValida(SolicitacaoRemessa solicitacaoRemessa) {
		if (solicitacaoRemessa != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Narrows the generic deproxy call to the class that is asked for.
	 */
	private <T> T deprox(Class<T> t, Object obj) {
		return PersistentUtil.deproxy(obj, t);
	}

	/**
	 * Fails fast with ConfigurationException instead of a NullPointerException deep inside a call.
	 */
	public ReservaEstoqueBO<ReservaEstoque> getReservaEstoqueBO() {
		if (reservaEstoqueBO == null) {
			throw new ConfigurationException("O BO de Reserva Estoque não configurado.");
		}

		return reservaEstoqueBO;
	}

	public void setReservaEstoqueBO(ReservaEstoqueBO<ReservaEstoque> reservaEstoqueBO) {
		this.reservaEstoqueBO = reservaEstoqueBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	@Override
	public void excluiBaixaReservaEstoque(Long idOrigem, String entidadeOrigem, Filial filial) {
		getReservaEstoqueBO().excluiBaixaReservaEstoque(idOrigem, entidadeOrigem, filial);

	}

}
