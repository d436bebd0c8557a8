/*
 * Builds and writes stock serial-number movements for the items of an invoiced sale or return
 * document. gravaSeriais first checks usaGravacaoEstoque. For each non-cancelled item that has
 * order serials but no stock serials yet, it turns every order serial into a linked Serial and
 * PedidoItemSerial pair. It then validates them through preencheColecao and saves them with
 * gravaSeries. Validation errors are gathered per item and raised together at the end as one
 * ValidationException.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.impl.SeriaisServiceImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemSerial;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.UsuarioPedidoDevolucao;
import com.ats.venda.service.faturamento.PedidoItemSeriaisService;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PedidoItemSeriaisServiceImpl<Venda extends DoctoPedidoDevolucao>
	extends SeriaisServiceImpl<PedidoItemSerial>
	implements PedidoItemSeriaisService<PedidoItemSerial, Venda> {

	private static final long serialVersionUID = 5156442984765963985L;

	private static final Logger logger = LoggerFactory.getLogger(PedidoItemSeriaisServiceImpl.class);

	/**
	 * Injected through the setter. It supplies the suggested stock date for each item, and the
	 * getter throws ConfigurationException while it is unset.
	 */
	private DoctoPedidoDevolucaoBO<Venda> vendaBO;

	@Override
	public void gravaSeriais(Venda venda) {

		try {

			if (!usaGravacaoEstoque(venda)) return;

			// Collects the errors of every item, so one failing item does not stop the others from
			// being written.
			ListaMensagens msg = new ListaMensagens();

			for (PedidoItem item : venda.getItens()) {

				// Não permite gravar série para item cancelado
				if (!NullUtil.booleanNotNull(item.getCancelado())) {

					if (!NullUtil.isEmpty(item.getSeriaisPedido())) {

						// Serials are only built when the item has none, so calling this again on
						// the same document does not add them twice.
						if (NullUtil.isEmpty(item.getSeriais())) {

							item.setSeriais(new ArrayList<>());

							// Each order serial becomes a Serial and a PedidoItemSerial that point
							// at each other, with the item, branch, movement type and suggested
							// date copied in.
							for (SerialPedido serp : item.getSeriaisPedido()) {

								Serial serial = new Serial();
								PedidoItemSerial pser = new PedidoItemSerial();

								serial.setSerial(serp.getSerial());
								serial.setItem(item.getItem());
								serial.setFilial(venda.getFilial());
								serial.setTipoMovEstoque(venda.getTipoPedido());
								serial.setDataMovimento(getVendaBO().getDataEstoqueSugerida(item));
								serial.setRelacaoSerial(pser);

								pser.setPedidoItem(item);
								pser.setSerial(serial);

								item.getSeriais().add(pser);
							}

							ListaMensagens msg2 = new ListaMensagens();
							// The loop keeps the last user action whose user is not null. When
							// there is none, an empty Usuario is passed on.
							Usuario user = new Usuario();
							if (!NullUtil.isEmpty(venda.getAcoesUsuarios())) {
								for (Integer x = 0; x < venda.getAcoesUsuarios().size(); x++) {
									if (venda.getAcoesUsuarios().get(x).getUsuario() != null) {
										user = venda.getAcoesUsuarios().get(x).getUsuario();
									}
								}
							}
							preencheColecao(item.getSeriais(), msg2, venda.getTipoPedido(), item.getItem(), venda.getFilial(),
								user, getVendaBO().getDataEstoqueSugerida(item));

							// An item's serials are saved only when its own validation produced no
							// errors. Otherwise its messages are filed under the item code.
							if (!msg2.contemErros()) {
								gravaSeries(item.getSeriais());
							}
							else {
								msg.adicionarLista("Erro ao gravar seriais do item \"" + item.getItem().getCodigo() + "\"", msg2);
							}
						}
					}
				}
			}

			ValidationUtil.trataMensagens(msg);
		}
		catch (ValidationException e) {

			// Wraps the messages under the series-control title. Any ValidationException from
			// preencheColecao or gravaSeries gets the same wrapping.
			throw new ValidationException("Controle de séries", e.getMensagens(), e);
		}
	}

	/**
	 * The invoiced check applies only to Pedido instances. Other document types go straight to the
	 * operation's stock flag.
	 */
	protected boolean usaGravacaoEstoque(Venda pedido) {

		if (pedido instanceof Pedido && !((Pedido)pedido).getFaturado()) {

			logger.info("Não faturado. Movimento de séries não será gravado para o pedido " + pedido);
			return false;
		}

		if (!NullUtil.booleanNotNull(pedido.getOperacao().getGeraEstoque())) {

			logger.info("Operação não gera estoque. Movimento de séries não será gravado para o pedido " + pedido);
			return false;
		}

		return true;
	}

	public DoctoPedidoDevolucaoBO<Venda> getVendaBO() {

		if (vendaBO == null) throw new ConfigurationException("BO de vendas não informado.");
		return vendaBO;
	}

	public void setVendaBO(DoctoPedidoDevolucaoBO<Venda> vendaBO) {
		this.vendaBO = vendaBO;
	}
}
