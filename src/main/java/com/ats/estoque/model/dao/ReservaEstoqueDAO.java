package com.ats.estoque.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueAux;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosPedido;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueRelacionada;
import com.ats.estoque.model.pojo.filtro.ReservaEstoqueFilter;
import com.ats.framework.model.dao.DAO;

import java.util.Date;
import java.util.List;

public interface ReservaEstoqueDAO<Pojo extends ReservaEstoque> extends DAO<Pojo, Long> {
	/**
	 * Two forms: one starts from an existing reservation, the other from item, grid link, branch
	 * and date.
	 */
	public Pojo buscaReservaEstoqueAnterior(Pojo reservaEstoque);

	public Pojo buscaReservaEstoqueAnterior(Item item, RelacionamentoGrade relacionamento, Filial filial, Date data);

	/**
	 * Paged: firstResult skips rows and maxResults limits them.
	 */
	public List<Pojo> listaMovimentosPosterior(Pojo reservaEstoque, int maxResults, int firstResult);

	public List<Pojo> listaMovimentosPosterior(Filial filial, Item item, RelacionamentoGrade relacionamento, Date data, int maxResults, int firstResult);

	/**
	 * Updates the given reservations in one call; failure can surface only as an exception.
	 */
	public void atualizaReservas(List<Pojo> reservas);

	public Pojo buscaUltimaReserva(Item item, Filial filial, RelacionamentoGrade relacionamento);

	public Pojo buscaReserva(Item item, Filial filial, RelacionamentoGrade relacionamento, Date data, Long id);

	/**
	 * The overload below adds a Filial to narrow the result; entidadeOrigem is a plain String, so its
	 * accepted values are not checked at compile time.
	 */
	public List<Pojo> retornaListaReservaEstoque(Long idOrigem, String entidadeOrigem);

	public List<Pojo> retornaListaReservaEstoque(Long idOrigem, String entidadeOrigem, Filial filial);

	public List<Pojo> listaBaixaReservaEstoque(Long idOrigem, String entidadeOrigem, Filial filial);

	public List<ReservaEstoqueAux> listaDados(ReservaEstoqueFilter filtro);

	/**
	 * Both arguments are Long, so passing them in the wrong order still compiles.
	 */
	public List<ReservaEstoqueRelacionada> buscaReservasRelacionadas(Long id, Long cnpjAutorizadoId);

	/**
	 * Método elaborado para buscar os dados da reserva via pedido, onde esta ação ocorre automaticamente sem o usuário precisar digitar as reservas
	 * manualmente.
	 */
	public ReservaEstoqueDadosPedido buscaDadosPedido(Long pedidoId);

	/**
	 * Order data can be reached from a reservation id or a transfer id; both return
	 * ReservaEstoqueDadosPedido.
	 */
	public ReservaEstoqueDadosPedido buscaDadosPedidoPelaReserva(Long reservaId);

	public ReservaEstoqueDadosPedido buscaDadosPedidoPelaTransferencia(Long transfarenciaId);
}
