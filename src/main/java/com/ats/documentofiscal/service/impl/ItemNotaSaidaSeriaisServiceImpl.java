/*
 * Records and undoes serial-number movements for outgoing notes. When the operation generates
 * stock, gravaSeriais builds a Serial and ItemNotaEntradaSerial pair for each serial typed on each
 * item. It fills the pairs through the inherited preencheColecao as SAIDA_NF, saves them and
 * attaches them to the item. apagaSeriais detaches each item's serials, flushes, deletes them and
 * flushes again. Both methods collect per-item errors, keep processing the remaining items, and
 * pass everything to ValidationUtil.trataMensagens at the end.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.service.ItemNotaSaidaSeriaisService;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.impl.SeriaisServiceImpl;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemNotaSaidaSeriaisServiceImpl extends SeriaisServiceImpl<ItemNotaEntradaSerial> implements ItemNotaSaidaSeriaisService<ItemNotaEntradaSerial, DocumentoSaida> {

	private static final long serialVersionUID = -8830972081374600769L;

	private static final Logger logger = LoggerFactory.getLogger(ItemNotaSaidaSeriaisServiceImpl.class);

	@Override
	public void gravaSeriais(final DocumentoSaida nota) {
		if (!NullUtil.booleanNotNull(nota.getOperacao().getGeraEstoque())) {
			logger.debug("Operação da nota não gera estoque. Não serão baixados os seriais.");
			return;
		}

		ListaMensagens msg = new ListaMensagens();
		for (ItemNota itemNota : nota.getItens()) {
			// The list is reset first, so an item with no typed serials, or whose serials fail to
			// prepare, ends with no serial list.
			itemNota.setItensNotaEntradaSerial(null);
			List<ItemNotaEntradaSerial> seriais = new ArrayList<>();

			if (!NullUtil.isEmpty(itemNota.getSeriaisDigitados())) {
				for (ItemNotaSerial digitado : itemNota.getSeriaisDigitados()) {
					Serial ser = new Serial();
					ser.setSerial(digitado.getSerial());
					ser.setDataMovimento(nota.getDataSaida());

					ItemNotaEntradaSerial baixado = new ItemNotaEntradaSerial();
					baixado.setSerial(ser);
					// Links the serial and its relation both ways before the pair is filled and
					// saved.
					ser.setRelacaoSerial(baixado);
					seriais.add(baixado);
				}

				ListaMensagens msgGravacao = new ListaMensagens();
				// Each item gets its own message list, so one item's errors do not stop the other
				// items from being saved.
				preencheColecao(seriais, msgGravacao, Integer.valueOf(TipoMovEstoque.SAIDA_NF.getCodigo()), itemNota.getItem(), nota.getFilial(), getAcessoService().getUsuario());

				// Serials are saved and attached only when preparation produced no errors.
				// Otherwise the errors are nested under a heading with the item code.
				if (!msgGravacao.contemErros()) {
					gravaSeries(seriais);
					itemNota.setItensNotaEntradaSerial(seriais);
				} else {
					msg.adicionarLista(new StringBuilder("Erro ao gravar seriais do item \"").append(itemNota.getItem().getCodigo()).append("\"").toString(), msgGravacao);
				}
			}
		}

		// Called once, after every item, with the errors of all failed items.
		ValidationUtil.trataMensagens("Controle de séries", msg);
	}

	@Override
	public void apagaSeriais(final DocumentoSaida nota) {
		// A null or empty item list means there is nothing to undo.
		if (NullUtil.isEmpty(nota.getItens())) {
			return;
		}

		ListaMensagens msg = new ListaMensagens();
		for (ItemNota itemNota : nota.getItens()) {
			try {
				// The list is copied before the item's own list is cleared, because the copy is
				// what apagaSeries receives.
				List<ItemNotaEntradaSerial> lista = new ArrayList<>(NullUtil.collectionNotNull(itemNota.getItensNotaEntradaSerial()));

				if (itemNota.getItensNotaEntradaSerial() != null) {
					itemNota.getItensNotaEntradaSerial().clear();
				}

				// The detached state is flushed before the deletion, and the deletion is flushed
				// before the next item.
				flush();

				apagaSeries(lista);

				flush();
			} catch (ValidationException e) {
				String s = new StringBuilder("Erro ao desfazer a movimentação de série do item \"").append(itemNota.getItem().getCodigo()).append("\"").toString();
				logger.error(s, e);
				msg.adicionarLista(s, e.getMensagens());
			} catch (Exception e) {
				String s = new StringBuilder("Erro inesperado ao desfazer a movimentação de série do item \"").append(itemNota.getItem().getCodigo()).append("\".").toString();
				logger.error(s, e);
				msg.adicionarErro(s);
			}
		}

		ValidationUtil.trataMensagens("Controle de séries", msg);
	}

}
