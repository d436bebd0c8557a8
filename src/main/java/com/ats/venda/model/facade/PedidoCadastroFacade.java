/*
 * Contract for the service that registers sales orders (Pedido). It adds creation of orders, DAVs
 * and pre-sales, checks on whether an order may be changed or printed, queries on the fiscal notes
 * linked to an order, and handling of Liberacao records. Methods that write are marked with
 * read-write transactions using REQUIRED propagation, so they join the caller's transaction or
 * open a new one. Checks and lookups are marked read-only. Methods with no annotation run in
 * whatever transaction context the caller already has.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.util.factory.annotations.DontRestoreOnException;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Generic in the order type, so every method taking Pojo accepts only the Pedido subtype an
 * implementation is bound to. preparaParaAlteracao is the exception: it takes any Pedido.
 */
public interface PedidoCadastroFacade<Pojo extends Pedido> extends DoctoPedidoDevolucaoCadastroFacade<Pojo> {

	public Date getDataEntregaCabecalho(Pojo pojo);

	public void setDataEntregaCabecalho(Pojo pojo, Date data);

	public void selecionaTabelaPreco(PedidoItem pedidoItem, TabelaPreco tabelaPreco);

	/**
	 * Overload that also takes a telephony operation and a special price. The final modifiers on
	 * interface parameters do not bind implementations.
	 */
	public void selecionaTabelaPreco(PedidoItem pedidoItem, TabelaPreco tabelaPreco, final OperacaoTelefonia operacaoTelefonia, final PrecoEspecialTelefonia precoEspecialTelefonia);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Pojo criaPedido();

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Pojo criaDAV(Pojo pedido);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Pojo criaPreVenda();

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void preparaParaAlteracao(Pedido pedido);

	/**
	 * Runs in a read-only transaction, so the permission check should not persist changes. The
	 * parameter carries the framework's DontRestoreOnException marker.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public void validaPermissaoAlteracao(@DontRestoreOnException Pojo pedido);

	/**
	 * No transactional annotation, so this runs in the caller's current persistence context rather
	 * than one it opens itself.
	 */
	public void evict(Pojo pedido);

	public void validaPermissaoImpressao(Long idPedido);

	/**
	 * Takes only the order id, not the loaded order. Unlike the permission check above it, this
	 * one writes, so it needs a read-write transaction.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void registraImpressao(Long idPedido);

	public boolean possuiNota(Pojo pedido);

	public boolean possuiNotaFechada(Pojo pedido);

	public boolean possuiNotaNaoCancelada(Pojo pedido);

	public List<DocumentoSaida> notasFechadas(Pojo pedido);

	public List<DocumentoSaida> notasFechadasOuEditaveis(Pojo pedido);

	public String descreveNumerosNotas(List<DocumentoSaida> notas);

	public String numeroNotaFechada(Pojo pedido);

	public boolean isNotaEditavel(Pojo pedido);

	/**
	 * Overload over a note list, so a caller that already holds the notes, for example from
	 * notasFechadasOuEditaveis, need not fetch them again.
	 */
	public boolean isNotaEditavel(List<DocumentoSaida> notas);

	/**
	 * emiteNfse is a Boolean wrapper, so null can be passed as well as true or false.
	 */
	public void validaPedidoPodeEmitirNota(Pojo pedido, MensagensConfirmacao mensagensConfirmacao, Boolean emiteNfse);

	/**
	 * Returns the Boolean wrapper, so unboxing the result directly would throw if an
	 * implementation returns null.
	 */
	public Boolean getUtilizaNFE();

	public Boolean getUtilizaNFSE();

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void salvaLiberacao(Liberacao liberacao);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void excluiLiberacao(Liberacao liberacao);

	/**
	 * Looks up the Liberacao for one order and one MotivoLiberacao in a read-only transaction.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Liberacao buscaLiberacao(Pojo pedido, MotivoLiberacao motivoLiberacao);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void salvaCancelamento(Liberacao liberacao);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void alteracaoDireta(Pojo pedido);

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public void validaUsoControleCaixa(Usuario usuario);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void regravaRentabilidade(Pojo pojo);

	public boolean possuiAcessoRentabilidadeFilial();

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public void validaPedidoParaLiberacao(Pojo pedido);

	/**
	 * Read-only reload. Callers should go on with the returned instance, not the one they passed
	 * in.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	Pojo recarrega(Pojo pojo);

	/**
	 * SUPPORTS propagation joins a running transaction if there is one and otherwise runs without
	 * any. The result maps each product-and-grade key to a Double amount.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Map<ChaveProdutoGrade, Double> valoresReservasLocais(final Pojo origem);

	public void preencheDadosCancelamentoLiberacao(Liberacao liberacao);

	/**
	 * Receives both the current order item and the full item collection, so the figure can cover
	 * the other items that use the same item and grade.
	 */
	public double utilizacaoEstoqueLocalOutrosItens(final Item item, final RelacionamentoGrade relacionamentoGrade, final PedidoItem pedidoItemAtual, final Collection<? extends PedidoItem> pedidoItens);
}
