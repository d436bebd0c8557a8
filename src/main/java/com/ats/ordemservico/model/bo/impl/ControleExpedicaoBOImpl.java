/*
 * Manages dispatch-control records, which are requisitions and returns of items against a service
 * order, and applies them to that order. Before saving, each item is linked to its record and each
 * serial to its item. Validation checks the order, date, type, mechanic, items and user. After an
 * insert or an update, and only when the service-order parameter enables dispatch control,
 * fazControleNaOS reloads the order, adds or updates its lines for a requisition or reduces or
 * removes them for a return, and saves the order once.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.bo.ControleExpedicaoBO;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.ComplementoItemOs;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.ControleExpedicaoSerial;
import com.ats.ordemservico.model.pojo.ItemControleExpedicao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoRegistroExpedicao;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ControleExpedicaoBOImpl<Pojo extends ControleExpedicao> extends GenericBO<Pojo, Long> implements ControleExpedicaoBO<Pojo>, ExibicaoBO<Pojo> {

	private static final long serialVersionUID = -4158536764683025702L;

	/**
	 * Collaborators are injected through the setters below, and each getter throws
	 * ConfigurationException while its field is still unset.
	 */
	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	private ItemBO<Item> itemBO;
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	private OrdemServicoConfigurationService oSConfService;

	/**
	 * Sets the parent back-references before the generic save, so that each item points to this
	 * record and each serial points to its item.
	 */
	@Override
	protected void preparaGravacao(Pojo pojo) {

		if (!NullUtil.isEmpty(pojo.getItens())) {

			for (ItemControleExpedicao item : pojo.getItens()) {

				item.setControleExpedicao(pojo);

				if (!NullUtil.isEmpty(item.getSeriais())) {
					for (ControleExpedicaoSerial serial : item.getSeriais())
						serial.setItemControleExpedicao(item);
				}
			}
		}

		// The superclass runs only after every link is set, so the children are saved with their
		// parents filled in.
		super.preparaGravacao(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {

		// A record with no service order gives null for the order fields, so their validation
		// messages are reported.
		new ValidationDSL()
				.naoNulo("Numero OS", pojo.getOrdemServico() == null ? null : pojo.getOrdemServico().getCodigoPedido())
				.naoNulo("Data", pojo.getData()).naoNulo("Tipo registro", pojo.getTipoRegistro())
				.naoNulo("Mecânico", pojo.getOrdemServico() == null ? null : pojo.getOrdemServico().getMecanico())
				.verdadeiro(
						"É necessario ao menos um item para a realização do controle de expedição",
						!NullUtil.isEmpty(pojo.getItens()))
				.naoNulo("Usuario", pojo.getUsuario()).valida();

		// The field checks above run before the superclass's own validation.
		return super.valida(pojo);
	}

	/**
	 * Loads the lazy associations a screen needs: the order, the order's lines, the user, the
	 * record's items, and the serials and grade of each item.
	 */
	@Override
	public void inicializaParaExibicao(Pojo t) {

		PersistentUtil.inicializa(t.getOrdemServico());

		// The order's lines can only be reached through the order, so they are skipped when no
		// order is set.
		if (t.getOrdemServico() != null)
			PersistentUtil.inicializa(t.getOrdemServico().getItens());

		PersistentUtil.inicializa(t.getUsuario());

		PersistentUtil.inicializa(t.getItens());

		for (ItemControleExpedicao item : NullUtil.listNotNull(t.getItens())) {

			PersistentUtil.inicializa(item.getSeriais());
			PersistentUtil.inicializa(item.getGrade());
		}

	}

	/**
	 * Both insert and update apply the record to the order only when the parameter
	 * getUsaControleExpedicao is on. Otherwise the order is left as it is.
	 */
	@Override
	protected void aposInclusao(Pojo pojo) {

		if (getoSConfService().getParametroOrdemServicoService().getUsaControleExpedicao()) {

			fazControleNaOS(pojo);
		}
	}

	@Override
	protected void aposAlteracao(Pojo pojo) {

		if (getoSConfService().getParametroOrdemServicoService().getUsaControleExpedicao()) {

			fazControleNaOS(pojo);

		}
	}

	/**
	 * Reloads the order with busca, so the lines it changes are the stored ones. The order must be
	 * ABERTO; any other status reports an error. A record type other than REQUISICAO or DEVOLUCAO
	 * leaves the order untouched.
	 */
	@Override
	public void fazControleNaOS(Pojo pojo) {

		OrdemServico ordemServico = getOrdemServicoBO().busca(pojo.getOrdemServico());

		if (ordemServico.getStatus().equals(StatusOrdemSevico.ABERTO)) {

			if (pojo.getTipoRegistro().equals(TipoRegistroExpedicao.REQUISICAO)) {

				for (ItemControleExpedicao itemControle : NullUtil.listNotNull(pojo.getItens())) {

					// A line for the same item id is updated in place. If no line has that item, a
					// new line is added.
					if (contemItemControleNaOs(itemControle, ordemServico)) {

						alteraPedidoItemOs(itemControle, ordemServico);

					} else {
						criaPedidoItemOs(itemControle, ordemServico);
					}
				}

				// The order is saved once, after every item has been applied.
				getOrdemServicoBO().altera(ordemServico);

			} else if (pojo.getTipoRegistro().equals(TipoRegistroExpedicao.DEVOLUCAO)) {

				for (ItemControleExpedicao itemControle : NullUtil.listNotNull(pojo.getItens())) {

					alteraPedidoItemDevolucaoOs(itemControle, ordemServico);

				}

				getOrdemServicoBO().altera(ordemServico);

			}

		} else {

			new ValidationDSL()
					.erro("A ordem serviço não se encontra em aberto para a realização do controle de expedição e devolução.")
					.valida();
		}

	}
	/**
	 * Builds a new order line priced from the item's entry in the default price table, with no
	 * discounts. For example, price 12.5 and quantity 4 give 50.0 for both the item total and the
	 * prorated total. The new line is marked as dispatched and takes the mechanic and seller from
	 * the order.
	 */
	private void criaPedidoItemOs(ItemControleExpedicao itemControle, OrdemServico ordemServico) {

		PedidoItem pedidoItem = new PedidoItem();
		pedidoItem.setItem(itemControle.getItem());
		pedidoItem.setQuantidade(NullUtil.bigDecimalNotNull(itemControle.getQuantidade()).doubleValue());

		TabelaPrecoItem tabelaPreco = getItemBO().getTabelaPreco(itemControle.getItem(),
				getTabelaPrecoBO().retornaTabelaPrecoPadrao());

		Double preco = tabelaPreco.getPreco();

		pedidoItem.setPreco(preco);
		pedidoItem.setDescontoValor(0.0);
		pedidoItem.setDescontoPerc(0.0);
		pedidoItem.setDescontoSobreTotalItem(BigDecimalUtil.ZERO);

		Double valorTotalItem = pedidoItem.getPreco() * pedidoItem.getQuantidade();
		pedidoItem.setTotalItem(valorTotalItem);
		pedidoItem.setTotalItemRateado(valorTotalItem);
		pedidoItem.setPrecoConvertido(preco);
		pedidoItem.setQuantidadeConvertida(
				NullUtil.bigDecimalNotNull(itemControle.getQuantidade()).doubleValue());
		// The sequence follows the current line count. For example, an order with 3 lines gets
		// sequence 4.
		pedidoItem.setSequencia(NullUtil.setNotNull(ordemServico.getItens()).size() + 1);
		pedidoItem.setTabelaPrecoItem(tabelaPreco);

		pedidoItem.setUnidade(itemControle.getItem().getUnidade().getUnidade());

		if (itemControle.getGrade() != null)
			pedidoItem.setGrade(itemControle.getGrade());

		if (!NullUtil.isEmpty(itemControle.getSeriais())) {

			// Each serial of the dispatch item becomes a SerialPedido that points back to the new
			// line.
			pedidoItem.setSeriaisPedido(new ArrayList<>());
			for (ControleExpedicaoSerial serial : itemControle.getSeriais()) {

				SerialPedido serialPedido = new SerialPedido();
				serialPedido.setSerial(serial.getSerial());
				serialPedido.setPedidoItem(pedidoItem);

				pedidoItem.getSeriaisPedido().add(serialPedido);
			}
		}

		ComplementoItemOs complementoItemOs = new ComplementoItemOs();
		complementoItemOs.setMecanico(ordemServico.getMecanico());
		complementoItemOs.setVendedor(ordemServico.getVendedor());
		complementoItemOs.setQuantidadeRequisitada(itemControle.getQuantidade());
		complementoItemOs.setExpedido(true);

		pedidoItem.setComplemento(complementoItemOs);
		ordemServico.getItens().add(pedidoItem);

	}

	/**
	 * Applies a requisition to every order line with the same item id, not just the first one. A
	 * line's quantity is only ever raised, never lowered.
	 */
	private void alteraPedidoItemOs(ItemControleExpedicao itemControle, OrdemServico ordemServico) {

		for (PedidoItem itemOS : NullUtil.setNotNull(ordemServico.getItens())) {

			if (itemControle != null && itemControle.getItem().getId()
					.equals(itemOS.getItem().getId())
					&& NullUtil.booleanNotNull(((ComplementoItemOs) itemOS.getComplemento()).getExpedido())) {

				// Quantity rises to at least the requested amount. For example, a line of 1 with a
				// dispatch of 3 becomes 3.
				if (itemOS.getQuantidade() < NullUtil.bigDecimalNotNull(itemControle.getQuantidade()).doubleValue())
					itemOS.setQuantidade(NullUtil.bigDecimalNotNull(itemControle.getQuantidade()).doubleValue());

				// A line already dispatched with a positive requested amount accumulates it, e.g.
				// 2 + 3 = 5, and its quantity is raised to that total. Otherwise the requested
				// amount is replaced.
				if (NullUtil.bigDecimalNotNull(((ComplementoItemOs) itemOS.getComplemento()).getQuantidadeRequisitada())
						.compareTo(BigDecimalUtil.ZERO) > 0) {

					BigDecimal quantidadeRequisitada = ((ComplementoItemOs) itemOS.getComplemento())
							.getQuantidadeRequisitada()
									.add(NullUtil.bigDecimalNotNull
											(itemControle.getQuantidade()));

					((ComplementoItemOs) itemOS.getComplemento())
							.setQuantidadeRequisitada(quantidadeRequisitada);

					if (itemOS.getQuantidade() < quantidadeRequisitada.doubleValue())
						itemOS.setQuantidade(quantidadeRequisitada.doubleValue());

				} else {

					((ComplementoItemOs) itemOS.getComplemento())
							.setQuantidadeRequisitada(NullUtil.bigDecimalNotNull(itemControle.getQuantidade()));
				}

			} else if (itemControle != null && itemControle.getItem().getId()
					.equals(itemOS.getItem().getId())) {

				// For a line not yet dispatched, the quantity is raised if it is smaller, the
				// requested amount is set to the dispatch quantity, and the line is marked as
				// dispatched.
				if (itemOS.getQuantidade() < NullUtil.bigDecimalNotNull(itemControle.getQuantidade()).doubleValue())
					itemOS.setQuantidade(NullUtil.bigDecimalNotNull(itemControle.getQuantidade()).doubleValue());

				((ComplementoItemOs) itemOS.getComplemento())
						.setQuantidadeRequisitada(NullUtil.bigDecimalNotNull(itemControle.getQuantidade()));
				((ComplementoItemOs) itemOS.getComplemento())
						.setExpedido(true);
			}
		}

	}


	/**
	 * Applies a return to the matching order lines that are already dispatched. The returned
	 * amount is compared with the requested amount on each line, and the outcome decides whether
	 * the line is reduced, zeroed or removed.
	 */
	private void alteraPedidoItemDevolucaoOs(ItemControleExpedicao itemControle, OrdemServico ordemServico) {

		Boolean isDevolucaoErro = false;
		List<PedidoItem> itensRemovidos = new ArrayList<>();

		for (PedidoItem itemOS : NullUtil.setNotNull(ordemServico.getItens())) {

			if (itemControle != null && itemControle.getItem().getId()
					.equals(itemOS.getItem().getId()) && (((ComplementoItemOs) itemOS.getComplemento()).getExpedido())) {

				if (itemControle.getQuantidade().compareTo(((ComplementoItemOs) itemOS.getComplemento())
						.getQuantidadeRequisitada()) > 0) {

					// A return larger than the requested amount is only flagged here. The error is
					// reported once, after every line has been checked.
					isDevolucaoErro = true;

				} else if (itemControle.getQuantidade().compareTo((((ComplementoItemOs) itemOS.getComplemento()

				).getQuantidadeRequisitada())) < 0) {

					// Partial return: the requested amount drops by the returned amount, for
					// example 5 − 2 = 3. The line quantity becomes the absolute difference between
					// the returned amount and the line quantity, for example |2 − 5| = 3.
					BigDecimal quant = new BigDecimal(0);
					quant = NullUtil
							.bigDecimalNotNull(
									(((ComplementoItemOs) itemOS.getComplemento())
											.getQuantidadeRequisitada()))
											.subtract(NullUtil
													.bigDecimalNotNull(itemControle.getQuantidade()));

					((ComplementoItemOs) itemOS.getComplemento())
							.setQuantidadeRequisitada(quant);

					BigDecimal quantidade = NullUtil
							.bigDecimalNotNull(itemControle.getQuantidade()).
								subtract(new BigDecimal(itemOS.getQuantidade()));

					if (BigDecimalUtil.isNegative(quantidade))
						quantidade = quantidade.multiply(new BigDecimal(-1));

					itemOS.setQuantidade(NullUtil
							.bigDecimalNotNull(quantidade)
								.doubleValue());

				} else {

					// Full return: the line quantity becomes |returned − line quantity|. If that
					// is not zero, the requested amount is reset to 0. If it is zero, for example
					// 4 returned against a line of 4, the line is removed.
					BigDecimal quant = new BigDecimal(0);
					quant = NullUtil.bigDecimalNotNull(itemControle.getQuantidade())
							.subtract(BigDecimal.valueOf(itemOS.getQuantidade()));

					if (quant.compareTo(new BigDecimal(0)) != 0) {

						if (BigDecimalUtil.isNegative(quant)) {
							quant = quant.multiply(new BigDecimal(-1));
						}

						((ComplementoItemOs) itemOS.getComplemento()).setQuantidadeRequisitada(new BigDecimal(0));
						itemOS.setQuantidade(quant.doubleValue());

					} else {

						// Lines are collected here and removed after the loop, because removing
						// them from the set while iterating over it would break the iteration.
						itensRemovidos.add(itemOS);
					}
				}
			}
		}
		if (isDevolucaoErro) {
			new ValidationDSL()
			.erro("A quantidade do item devolvido e maior que a quantidade requisitada.").valida();
		}

		if (!NullUtil.isEmpty(itensRemovidos)) {
			ordemServico.getItens().removeAll(itensRemovidos);
		}
	}

	/**
	 * Returns true at the first line whose item id equals the dispatch item's id. Lines with no
	 * item, and a dispatch item with no item, never match.
	 */
	private Boolean contemItemControleNaOs(ItemControleExpedicao itemControle, OrdemServico os) {

		for (PedidoItem itemOs : NullUtil.setNotNull(os.getItens())) {

			if (itemOs.getItem() != null && itemControle.getItem() != null &&
					itemOs.getItem().getId().equals(itemControle.getItem().getId())) {

				return true;

			}
		}
		return false;
	}

	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if (ordemServicoBO == null)
			throw new ConfigurationException("BO de Ordem servico não informado");
		return ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null)
			throw new ConfigurationException("BO de Item não informado");

		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		if (tabelaPrecoBO == null)
			throw new ConfigurationException("BO de tabela de preco não informado");
		return tabelaPrecoBO;
	}

	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

	public OrdemServicoConfigurationService getoSConfService() {

		if (oSConfService == null) {

			throw new ConfigurationException("Servico de Configuracao da OS não informado");
		}

		return oSConfService;
	}

	public void setoSConfService(OrdemServicoConfigurationService oSConfService) {
		this.oSConfService = oSConfService;
	}

}
