/*
 * Handles typed outgoing invoices, including invoices that return goods to a supplier.
 * preencheGravaDevolucao and preencheDevolucao take the user's tree of selected incoming invoices
 * (masters) and their items (details). They validate it, drop unchecked entries, and turn each
 * checked detail into an order item, a tax complement and an ItemDevolucaoCompra that points back
 * at the invoice item. Serials are linked last. montaMestreDetalheDevolucao goes the other way and
 * rebuilds that selection tree from a saved record. One ValidationDSL is passed through the
 * private steps to gather messages. Collaborators arrive through @Resource setters, and each
 * getter throws ConfigurationException when its collaborator is missing.
 */
package com.ats.venda.model.bo.impl;

import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisVeiculo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.TipoOperacaoVendaVeiculo;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.ImpostoItemNota;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.pojo.auxiliar.QuantidadeDevolvidaItemNota;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.venda.model.bo.DigitacaoEmissaoNfBO;
import com.ats.venda.model.pojo.ComplementoPedidoItemNF;
import com.ats.venda.model.pojo.DevolucaoCompra;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.ItemDevolucaoCompra;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;
import com.google.common.base.Predicate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Specialises the inherited order-and-return business object for DigitacaoEmissaoNF records, which
 * are used both for freely typed invoices and for purchase returns.
 */
public class DigitacaoEmissaoNfBOImpl<Pojo extends DigitacaoEmissaoNF> extends DoctoPedidoDevolucaoBOImpl<Pojo>
		implements DigitacaoEmissaoNfBO<Pojo>, DoctoPedidoDevolucaoNotaService<Pojo> {

	private static final long serialVersionUID = -544349288724491839L;

	/**
	 * Loads incoming invoices by id and builds their master/detail rows for the return screen.
	 */
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	/**
	 * Sequence injected as geradorCodigoDigitacaoEmissaoNF; every new record takes its order code
	 * from it.
	 */
	private GeradorNumerico geradorCodigoPedido;
	/**
	 * Used only to look up CSOSN "900" when the branch is under the Simples regime.
	 */
	private CSOSNBO<CSOSN> csosnBO;
	/**
	 * Converts an incoming IPI CST into the code used on the outgoing return invoice.
	 */
	private ItemNotaBO<ItemNota> itemNotaBO;

	@Override
	protected int geraCodigoPedido(Pojo obj) {
		// Takes the generator's next value and narrows it with intValue().
		return getGeradorCodigoPedido().proximo().intValue();
	}

	@Override
	protected int getTipoPedido() {
		// Records of this class are tagged with the stock movement code for typed-invoice output.
		return TipoMovEstoque.SAIDA_DIGITACAO_NF.getCodigo();
	}

	@Override
	public Collection<String> listaDocsOrigensDevolucao(Pojo obj) {
		// Each entry has the form "serie numero"; for example, series 1 and number 250 give "1
		// 250". A null series becomes the text "null" through String.valueOf.
		Collection<String> retorno = new ArrayList<String>();
		// Only the local parameter is reassigned to the reloaded instance, so the caller keeps its
		// own reference.
		obj = recarrega(obj);
		if (obj.getDevolucaoCompra() != null) {
			PersistentUtil.inicializa(obj.getDevolucaoCompra().getDocumentosEntrada());
			for (DocumentoEntrada doc : NullUtil.setNotNull(obj.getDevolucaoCompra().getDocumentosEntrada())) {
				String documento = new StringBuilder(String.valueOf(doc.getSerie())).append(" ").append(doc.getNumero())
						.toString();
				retorno.add(documento);
			}
		} else {
			// With no return record the list stays empty.
			return retorno;
		}
		return retorno;
	}

	@Override
	public Map<Long, List<Long>> listaMapNotasDevolucaoItensDevolvidos(Pojo obj) {
		// Maps each incoming invoice id to the ids of its items being returned. For example,
		// documents 10 and 11 with returned items 100 and 101 from invoice 10 give {10=[100,101],
		// 11=[]}.
		Map<Long, List<Long>> mapRetorno = new HashMap<Long, List<Long>>();
		// Only a persisted record (id > 0) is reloaded with its lazy collections forced; an
		// unsaved one is read from its in-memory collections.
		if (NullUtil.longNotNull(obj.getId()) > 0) {
			obj = recarrega(obj);
			if (obj.getDevolucaoCompra() != null) {
				PersistentUtil.inicializa(obj.getDevolucaoCompra().getDocumentosEntrada());
				PersistentUtil.inicializa(obj.getDevolucaoCompra().getItensDevolvidos());
			}
		}
		if (obj.getDevolucaoCompra() != null) {
			// Inicializa mapa
			for (DocumentoEntrada doc : NullUtil.setNotNull(obj.getDevolucaoCompra().getDocumentosEntrada())) {
				// Every linked invoice gets a key up front, so invoices with nothing returned
				// still show up with an empty list.
				if (!mapRetorno.containsKey(doc.getId())) {
					mapRetorno.put(doc.getId(), new ArrayList<Long>());
				}
			}
			for (ItemDevolucaoCompra item : obj.getDevolucaoCompra().getItensDevolvidos()) {
				// Returned items whose invoice is not among the linked documents are left out of
				// the map.
				if (mapRetorno.containsKey(item.getItemNota().getNota().getId()))
					mapRetorno.get(item.getItemNota().getNota().getId()).add(item.getItemNota().getId());
			}
		} else {
			return mapRetorno;
		}
		return mapRetorno;
	}

	@Override
	public void preencheDevolucao(Pojo obj,
			Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecao,
			Set<EntradaDevolucaoMestre> mestresRemover, Set<EntradaDevolucaoDetalhe> detalhesRemover) {

		// Null arguments are rejected before any other check runs.
		new ValidationDSL().naoNulo("Digitação da nota", obj).naoNulo("Seleção dos itens", selecao).validaParametros();

		// Both type checks also pass when the value is null. A missing type or operation therefore
		// produces only the naoNulo message, not a second message about the wrong type.
		ValidationDSL validation = new ValidationDSL().naoNulo("Tipo de nota", obj.getTipoNota())
				.verdadeiro("O tipo de nota informado não é de devolução de compras.",
						obj.getTipoNota() == null || obj.getTipoNota() == TipoNfSaidaDigitada.DEVOLUCAO_COMPRA)
				.naoNulo("Operação", obj.getOperacao())
				.verdadeiro("O tipo de operação informado não é de devolução de compras.",
						obj.getOperacao() == null
								|| NullUtil.booleanNotNull(((OperacaoSaida) obj.getOperacao()).getDevolucaoCompra()));

		// Adds the single-supplier and empty-selection messages to the same validation. valida()
		// then checks them together with the type checks before the selection is used.
		Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecionados = obtemNotaSelecionada(
				selecao, validation);
		validation.valida();

		// Valida se marcou itens (todos mestres e detalhes marcados)
		validaSelecaoItens(selecionados, obj.getDevolucaoCompra() != null
				? mestresRemover.size() == NullUtil.setNotNull(obj.getDevolucaoCompra().getDocumentosEntrada()).size()
						+ selecionados.size()
				: false, validation);

		// Remove itens desmarcados
		if (!mestresRemover.isEmpty() || !detalhesRemover.isEmpty()) {
			// Unchecked entries can only be removed from a return record that already exists.
			if (obj.getDevolucaoCompra() != null) {
				removeItensDesmarcados(obj, mestresRemover, detalhesRemover);
			}
		}
	
		// Preenche o objeto de acordo com o novo selecionado
		if (obj.getId() == null
				&& (obj.getDevolucaoCompra() == null || obj.getDevolucaoCompra().getId() == null)) {
			// Copia dados da nota de entrada
			DocumentoEntrada primeiraNota = getDocumentoEntradaBO()
					.buscaPeloId(CollectionUtil.primeiro(selecionados).getMestre().getIdNota());
			// The new record takes its branch and supplier from the first selected invoice. This
			// holds for all invoices because obtemNotaSelecionada rejects mixed suppliers.
			primeiraNota = PersistentUtil.deproxy(primeiraNota, DocumentoEntrada.class);
			obj.setFilial(primeiraNota.getFilial());
			obj.setPessoa(primeiraNota.getPessoa());
			if (obj.getDevolucaoCompra() == null) {
				obj.setDevolucaoCompra(new DevolucaoCompra());
			}
			if (obj.getDevolucaoCompra().getItensDevolvidos() == null) {
				obj.getDevolucaoCompra().setItensDevolvidos(new HashSet<ItemDevolucaoCompra>());
			}
			if (obj.getItens() == null) {
				obj.setItens(new HashSet<PedidoItem>());
			}
			// Each old complement is unlinked from its return record before both collections are
			// cleared. This way the rebuild starts empty and no stale link survives.
			for (PedidoItem pi : obj.getItens()) {
				if (pi.getComplemento() instanceof ComplementoPedidoItemNF)
					((ComplementoPedidoItemNF) pi.getComplemento()).setItemDevolucaoCompra(null);
			}
			obj.getDevolucaoCompra().getItensDevolvidos().clear();
			obj.getItens().clear();

		}
		// Each selected master is reloaded by id. The lookup must succeed and must be a
		// DocumentoFiscalItem, because preencheItens casts it to read the items; otherwise
		// valida() stops right away.
		for (MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> selecionado : selecionados) {
			DocumentoEntrada nota = getDocumentoEntradaBO().buscaPeloId(selecionado.getMestre().getIdNota());
			nota = PersistentUtil.deproxy(nota, DocumentoEntrada.class);
			validation.falso("A nota não foi encontrada no banco de dados.", nota == null).valida();
			validation.verdadeiro("A nota não possui itens.", nota instanceof DocumentoFiscalItem).valida();
			// The documents set is created the first time it is needed.
			if (obj.getDevolucaoCompra().getDocumentosEntrada() == null) {
				obj.getDevolucaoCompra().setDocumentosEntrada(new HashSet<DocumentoEntrada>());
				obj.getDevolucaoCompra().getDocumentosEntrada().add(nota);
			} else {
				obj.getDevolucaoCompra().getDocumentosEntrada().add(nota);
			}
			// Clears the excluded flag that preparaExclusao may have set, so a re-edited return
			// becomes active again.
			obj.getDevolucaoCompra().setExcluido(false);
			preencheItens(obj, selecionado, nota, validation);
		}
		// Serials are linked only after every invoice has produced its items, because the order
		// items must already carry their return records. eliminaNulos and the final valida() then
		// report the item-level messages gathered during the loop.
		preencheSeriaisDevolucao(obj, validation);
		// Excluir nulos
		eliminaNulos(obj);
		validation.valida();
	}

	@Override
	protected void preparaExclusao(Pojo obj) {
		// Deletion is refused for an already excluded record or one with closed invoices, and this
		// check runs before the parent prepares the deletion. The return record is only flagged as
		// excluded, and the invoiced flag is cleared.
		validaPermissaoExclusao(obj);
		super.preparaExclusao(obj);
		if (obj.getDevolucaoCompra() != null) {
			obj.getDevolucaoCompra().setExcluido(true);
		}
		obj.setFaturado(false);
	}

	private void preencheItens(Pojo obj, MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> selecionado,
			DocumentoEntrada nota, ValidationDSL validation) {
		
		// The invoice items are indexed by id so each detail can find its item. The two maps live
		// for one invoice only, so several details of the same item, such as one per serial, share
		// a single PedidoItem and a single ItemDevolucaoCompra.
		Map<Long, ItemNota> itensNota = PersistentUtil.mapeiaPorId(((DocumentoFiscalItem) nota).getItens());
		Map<ItemNota, PedidoItem> itensGerados = new HashMap<ItemNota, PedidoItem>();
		Map<ItemNota, ItemDevolucaoCompra> itensDevolucao = new HashMap<ItemNota, ItemDevolucaoCompra>();
		
		for (EntradaDevolucaoDetalhe det : selecionado.getDetalhes()) {
			// Unchecked details of a checked invoice add nothing.
			if (!det.isSelecionado()) {
				continue;
			}
			
			ItemNota itemNota = itensNota.get(det.getItemNotaId());
			// A detail whose item is gone only adds a message and is skipped. The error surfaces
			// at the final valida() in preencheDevolucao.
			validation.falso(MessageFormat.format("Não foi encontrado o item da nota correspondente a {0}",
					det.getDescricao()), itemNota == null);
			if (itemNota == null) {
				continue;
			}

			// Gera o pedido item / seriais pedido / complemento pedido item
			// nota
			PedidoItem pedidoItem = montaItemPedido(obj, det, itemNota, itensGerados);

			// Gera o item pedido devolução compra com a quantidade referente ao
			// item da nota
			montaItemDevolucaoCompra(obj, itemNota, pedidoItem, itensDevolucao);
		}
	}

	/**
	 * Removes order items and return records whose invoice item matches an unchecked detail, and
	 * linked invoices whose id matches an unchecked master. Invoice items are compared by Long id
	 * with equals.
	 */
	private void removeItensDesmarcados(Pojo obj, Set<EntradaDevolucaoMestre> mestresRemover,
			Set<EntradaDevolucaoDetalhe> detalhesRemover) {
		// Copia coleção original, para não iterar em uma coleção e remover dela
		// ao mesmo tempo
		Set<PedidoItem> copiaAuxiliarItens = new HashSet<PedidoItem>();
		ClassUtil.copiaColecao(NullUtil.setNotNull(obj.getItens()), copiaAuxiliarItens, PedidoItem.class);
		Set<ItemDevolucaoCompra> copiaAuxiliarItensDevolucao = new HashSet<ItemDevolucaoCompra>();
		ClassUtil.copiaColecao(NullUtil.setNotNull(obj.getDevolucaoCompra().getItensDevolvidos()),
				copiaAuxiliarItensDevolucao, ItemDevolucaoCompra.class);
		Set<DocumentoEntrada> copiaAuxiliarDocumentosDevolucao = new HashSet<DocumentoEntrada>();
		ClassUtil.copiaColecao(NullUtil.setNotNull(obj.getDevolucaoCompra().getDocumentosEntrada()),
				copiaAuxiliarDocumentosDevolucao, DocumentoEntrada.class);

		// The outer loop runs once per unchecked detail. Each pass scans the copied sets, so one
		// detail can remove several records that point at the same invoice item.
		for (EntradaDevolucaoDetalhe detRemover : detalhesRemover) {
			for (ItemDevolucaoCompra itDv : copiaAuxiliarItensDevolucao) {
				if (itDv.getItemNota().getId().equals(detRemover.getItemNotaId())) {
					obj.getDevolucaoCompra().getItensDevolvidos().remove(itDv);
				}
			}
			for (PedidoItem itPed : copiaAuxiliarItens) {
				// Order items are matched by the note item of their devolution record, the same key
				// used for the devolution records above.
				ComplementoPedidoItemNF compl = PersistentUtil.deproxy(itPed.getComplemento(),
						ComplementoPedidoItemNF.class);
				if (compl != null && compl.getItemDevolucaoCompra() != null
						&& compl.getItemDevolucaoCompra().getItemNota().getId().equals(detRemover.getItemNotaId())) {
					obj.getItens().remove(itPed);
				}
			}
		}
		// Removing a master removes only the invoice from the set. Its items go only if their
		// details are also listed in detalhesRemover.
		for (EntradaDevolucaoMestre mestreRemover : mestresRemover) {
			for (DocumentoEntrada doc : copiaAuxiliarDocumentosDevolucao) {
				if (doc.getId().equals(mestreRemover.getIdNota()))
					obj.getDevolucaoCompra().getDocumentosEntrada().remove(doc);
			}
		}
	}

	/**
	 * Requires every order item to carry a ComplementoPedidoItemNF linked to an
	 * ItemDevolucaoCompra, as preencheItens leaves it. Each item's returned serials are rebuilt
	 * from scratch on every call.
	 */
	private void preencheSeriaisDevolucao(Pojo obj, ValidationDSL validation) {
		for (PedidoItem pi : obj.getItens()) {
			ComplementoPedidoItemNF compl = (ComplementoPedidoItemNF) pi.getComplemento();
			compl.getItemDevolucaoCompra().setSeriaisDevolvidos(new HashSet<ItemNotaSerial>());
			if (!NullUtil.isEmpty(pi.getSeriaisPedido())) {
				// Builds a lookup of the invoice item's typed serials keyed through the "serial"
				// property, so each serial on the order item can find its ItemNotaSerial.
				Map<Object, ItemNotaSerial> seriaisItemNota = MapUtil
						.cria(compl.getItemDevolucaoCompra().getItemNota().getSeriaisDigitados(), ItemNotaSerial.class,
								"serial");
				for (SerialPedido ser : pi.getSeriaisPedido()) {
					ItemNotaSerial serialNota = seriaisItemNota.get(ser.getSerial());
					// A serial that is not on the invoice item only adds a message and is not
					// linked.
					validation.falso(MessageFormat.format("O serial \"{0}\" não foi encontrado no item da nota.",
							ser.getSerial()), serialNota == null);
					if (serialNota != null) {
						compl.getItemDevolucaoCompra().getSeriaisDevolvidos().add(serialNota);
					}
				}
			}
		}
	}

	/**
	 * Reuses the PedidoItem already made for this invoice item within the current invoice, or
	 * creates one and attaches it to the order. Item, quantity and price are overwritten on each
	 * call, so for items without serials the last detail's quantity is kept.
	 */
	private PedidoItem montaItemPedido(Pojo obj, EntradaDevolucaoDetalhe det, ItemNota itemNota,
			Map<ItemNota, PedidoItem> itensGerados) {
		Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
		PedidoItem pedidoItem = itensGerados.get(itemNota);
		if (pedidoItem == null) {
			pedidoItem = new PedidoItem();
			pedidoItem.setPedido(obj);
			obj.getItens().add(pedidoItem);
			itensGerados.put(itemNota, pedidoItem);
		}
		pedidoItem.setItem(item);
		pedidoItem.setQuantidade(det.getQuantidadeDevolver().doubleValue());
		pedidoItem.setPreco(itemNota.getPreco().doubleValue());
		// Runs after the quantity is set, because the proportional tax values scale by
		// pedidoItem's quantity.
		montaComplementoPedidoItemNF(pedidoItem, itemNota, det, obj);
		// Items that use serials gain one SerialPedido per detail, and the quantity becomes the
		// serial count. For example, details for serials A, B and C leave the quantity at 3.0.
		if (item instanceof Produto && NullUtil.booleanNotNull(((Produto) item).getUsaSerial())) {
			if (pedidoItem.getSeriaisPedido() == null) {
				pedidoItem.setSeriaisPedido(new ArrayList<SerialPedido>());
			}
			SerialPedido serialPedido = new SerialPedido();
			serialPedido.setPedidoItem(pedidoItem);
			serialPedido.setSerial(det.getGradeSerie());
			pedidoItem.getSeriaisPedido().add(serialPedido);
			pedidoItem.setQuantidade((double) pedidoItem.getSeriaisPedido().size());
		}
		// The grade comes from the invoice item, not from the detail.
		pedidoItem.setGrade(itemNota.getGrade());
		return pedidoItem;
	}

	/**
	 * Fills the tax complement from the invoice item and the detail. CST and CEST are copied, the
	 * CFOP is the detail's return CFOP, and each tax is copied and then scaled to the returned
	 * quantity.
	 */
	private void montaComplementoPedidoItemNF(PedidoItem pedidoItem, ItemNota itemNota, EntradaDevolucaoDetalhe det,
			Pojo obj) {
		if (pedidoItem.getComplemento() == null)
			pedidoItem.setComplemento(new ComplementoPedidoItemNF());
		ComplementoPedidoItemNF complemento = (ComplementoPedidoItemNF) pedidoItem.getComplemento();
		complemento.setCst(itemNota.getCst());
		// Under the Simples regime the CSOSN is always 900, looked up by code; if 900 is not
		// registered, a ValidationException stops the process. Otherwise the invoice item's CSOSN
		// is copied.
		if (RegimeTributario.isSimples(obj.getFilial().getRegimeTributario())) {
			complemento.setCsosn(getCsosnBO().buscaPeloCodidoCSOSN("900"));
			if (complemento.getCsosn() == null) {
				throw new ValidationException("O CSOSN 900, que deverá ser utilizado nesta nota, não está "
						+ "cadastrado no sistema. Favor realizar o cadastro e tentar novamente.");
			}
		} else {
			complemento.setCsosn(itemNota.getCsosn());
		}
		complemento.setCfop(det.getCfopDevolucao());
		complemento.setCest(itemNota.getCest());
		// copiaImposto writes into the complement's tax objects, so they must already exist on the
		// complement.
		copiaImposto(complemento.getIcms(), itemNota.getIcm());
		copiaImposto(complemento.getIpi(), itemNota.getIpi());
		// A non-empty IPI CST is turned from its incoming form into the outgoing code.
		if (complemento.getIpi() != null && !NullUtil.isEmpty(complemento.getIpi().getCst())) {
			complemento.getIpi().setCst(getItemNotaBO().transformaCstIpiParaSaida(complemento.getIpi().getCst()));
		}
		copiaImposto(complemento.getAproveitamentoCredito(), itemNota.getAproveitamentoCredito());
		copiaImposto(complemento.getPis(), itemNota.getPis());
		copiaImposto(complemento.getCofins(), itemNota.getCofins());
		copiaImposto(complemento.getSt(), itemNota.getSt());
		copiaImposto(complemento.getStForaNF(), itemNota.getStForaNF());
		copiaImposto(complemento.getIss(), itemNota.getIss());
		// Ajustes de valores proporcionais à quantidade de devolução
		ajustaValorImposto(complemento.getIcms(), itemNota, pedidoItem);
		// ajustaValorImposto scales only the base and the value, so the ICMS credit, exempt and
		// other amounts are scaled here one by one.
		complemento.getIcms().setValorCredito(
				ajustaValor(complemento.getIcms().getValorCredito(), itemNota, pedidoItem));
		complemento.getIcms().setValorIsento(
				ajustaValor(complemento.getIcms().getValorIsento(), itemNota, pedidoItem));
		complemento.getIcms().setValorOutras(
				ajustaValor(complemento.getIcms().getValorOutras(), itemNota, pedidoItem));
		ajustaValorImposto(complemento.getIpi(), itemNota, pedidoItem);
		ajustaValorImposto(complemento.getAproveitamentoCredito(), itemNota, pedidoItem);
		ajustaValorImposto(complemento.getPis(), itemNota, pedidoItem);
		ajustaValorImposto(complemento.getCofins(), itemNota, pedidoItem);
		ajustaValorImposto(complemento.getSt(), itemNota, pedidoItem);
		ajustaValorImposto(complemento.getStForaNF(), itemNota, pedidoItem);
		ajustaValorImposto(complemento.getIss(), itemNota, pedidoItem);
		
		// When the item's additional data for PROTHEUS is vehicle data marked as new, the sale
		// operation type is set to OUTROS; otherwise it is left unchanged.
		if (itemNota.getItem() != null) {
			DadosAdicionaisVeiculo dados = ((DadosAdicionaisVeiculo) getItemBO()
					.getDadosAdicionais(itemNota.getItem(), TipoDadosAdicionais.PROTHEUS));
			if (dados != null && NullUtil.booleanNotNull(dados.getNovo())) {
				complemento.setTipoOperacaoVenda(TipoOperacaoVendaVeiculo.OUTROS);
			}
		}
	}

	/**
	 * Copies every property of the invoice tax, then passes the percentages through
	 * BigDecimalUtil.percent and the amounts through BigDecimalUtil.currency.
	 */
	private void copiaImposto(ImpostoItemNota impostoComplemento, ImpostoItemNota impostoItemNota) {
		ClassUtil.copiaPropriedades(impostoItemNota, impostoComplemento);
		impostoComplemento.setBasePerc(BigDecimalUtil.percent(impostoComplemento.getBasePerc()));
		impostoComplemento.setBaseValor(BigDecimalUtil.currency(impostoComplemento.getBaseValor()));
		impostoComplemento.setAliquota(BigDecimalUtil.percent(impostoComplemento.getAliquota()));
		impostoComplemento.setValor(BigDecimalUtil.currency(impostoComplemento.getValor()));
	}

	/**
	 * A null tax is skipped.
	 */
	private void ajustaValorImposto(ImpostoItemNota imp, ItemNota itemNota, PedidoItem pedidoItem) {
		if (imp != null) {
			imp.setBaseValor(ajustaValor(imp.getBaseValor(), itemNota, pedidoItem));
			imp.setValor(ajustaValor(imp.getValor(), itemNota, pedidoItem));
		}
	}

	/**
	 * Computes original value × returned quantity ÷ invoice quantity, rounded to 2 places HALF_UP.
	 * For example, 10.00 × 1 / 3 = 3.333… becomes 3.33. If the invoice quantity comes out as zero,
	 * BigDecimal.divide throws ArithmeticException.
	 */
	private BigDecimal ajustaValor(BigDecimal valorOriginal, ItemNota itemNota, PedidoItem pedidoItem) {
		return BigDecimalUtil.currency(valorOriginal).multiply(BigDecimalUtil.quantity(pedidoItem.getQuantidade()))
				.divide(BigDecimalUtil.quantity(itemNota.getQuantidade()), 2, RoundingMode.HALF_UP);
	}

	/**
	 * Reuses the return record already made for this invoice item within the current invoice, or
	 * creates one and adds it to the order's return. That return's itensDevolvidos set must not be
	 * null.
	 */
	private void montaItemDevolucaoCompra(Pojo obj, ItemNota itemNota, PedidoItem pedidoItem,
			Map<ItemNota, ItemDevolucaoCompra> itensDevolucao) {
		ItemDevolucaoCompra itemDev = itensDevolucao.get(itemNota);
		if (itemDev == null) {
			itemDev = new ItemDevolucaoCompra();
			DevolucaoCompra devolucaoCompra = ((DigitacaoEmissaoNF) pedidoItem.getPedido()).getDevolucaoCompra();
			devolucaoCompra.getItensDevolvidos().add(itemDev);
			itemDev.setDevolucaoCompra(devolucaoCompra);
			itensDevolucao.put(itemNota, itemDev);
		}
		((ComplementoPedidoItemNF) pedidoItem.getComplemento()).setItemDevolucaoCompra(itemDev);
		itemDev.setItemNota(itemNota);
		// The returned quantity follows the order item, so for serial items it equals the number
		// of serials gathered so far.
		itemDev.setQuantidadeDevolvida(BigDecimalUtil.quantity(pedidoItem.getQuantidade()));
	}

	/**
	 * Every checked detail must have a quantity above zero, at most its remaining quantity, and a
	 * return CFOP. For example, 6 to return against 5 remaining gives compareTo = -1 and a
	 * message.
	 */
	private void validaSelecaoItens(Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecionados,
			Boolean todosDesmarcados, ValidationDSL validation) {
		boolean existeItemSelecionado = false;
		for (MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> selecionado : selecionados) {
			for (EntradaDevolucaoDetalhe det : selecionado.getDetalhes()) {
				if (!det.isSelecionado())
					continue;
				existeItemSelecionado = true;
				validation.maiorQueZero(MessageFormat.format("Quantidade a devolver de {0}", det.getDescricao()),
						det.getQuantidadeDevolver())
						.verdadeiro(
								MessageFormat.format(
										"A quantidade a devolver de {0} ({1}) não pode ser maior que a quantidade restante ({2})",
										det.getDescricao(), det.getQuantidadeDevolver(), det.getQuantidadeRestante()),
								det.getQuantidadeRestante().compareTo(det.getQuantidadeDevolver()) >= 0)
						.naoNulo(MessageFormat.format("CFOP de {0}", det.getDescricao()), det.getCfopDevolucao());
			}
		}
		validation.verdadeiro("Não foi selecionado nenhum item.", existeItemSelecionado || !todosDesmarcados.booleanValue())
		.valida();
	}

	/**
	 * Keeps only the checked masters and requires all of them to belong to one supplier, compared
	 * by Pessoa equals.
	 */
	private Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> obtemNotaSelecionada(
			Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecao,
			ValidationDSL validation) {
		// Valida se as notas de entrada são do mesmo fornecedor
		List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecionados = CollectionUtil.filtra(selecao,
				new Predicate<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>>() {
					@Override
					public boolean apply(MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> mesteDetalhe) {
						return mesteDetalhe.getMestre().isSelecionado();
					}
				});
		DocumentoEntrada doc;
		boolean fornecedorDivergente = false;
		if (!NullUtil.isEmpty(selecionados)) {
			// The first invoice is compared with itself too. The loop stops at the first supplier
			// that differs.
			DocumentoEntrada primeiraNota = getDocumentoEntradaBO()
					.buscaPeloId(CollectionUtil.primeiro(selecionados).getMestre().getIdNota());
			primeiraNota = PersistentUtil.deproxy(primeiraNota, DocumentoEntrada.class);
			for (MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> nota : selecionados) {
				doc = getDocumentoEntradaBO().buscaPeloId(nota.getMestre().getIdNota());
				doc = PersistentUtil.deproxy(doc, DocumentoEntrada.class);
				if (!primeiraNota.getPessoa().equals(doc.getPessoa())) {
					fornecedorDivergente = true;
					break;
				}
			}
		}
		// The messages are only recorded here; the caller decides when to raise them.
		validation.verdadeiro("É permitida a devolução de notas de apenas um fornecedor", !fornecedorDivergente)
				.falso("Nenhuma nota selecionada para importação", selecionados.isEmpty());
		return selecionados;
	}

	@Override
	public void preencheGravaDevolucao(Pojo obj,
			Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecao,
			Set<EntradaDevolucaoMestre> mestresRemover, Set<EntradaDevolucaoDetalhe> detalhesRemover) {
		// NULO PARA A BUSCA
		new ValidationDSL().falso("Digitação de nota não informada.", obj == null).valida();

		// ANTES DA INCLUSÃO
		// Resgata o pedido (não resgata o mestre ou detalhe)
		if (obj.getId() != null) {
			// An existing record is replaced by the result of busca, and a null result stops the
			// process.
			obj = busca(obj);
			new ValidationDSL().falso("Digitação de nota não encontrada no banco de dados.", obj == null).valida();
		}

		preencheDevolucao(obj, selecao, mestresRemover, detalhesRemover);

		// The record is marked invoiced and then inserted when its id is null or not positive, or
		// updated otherwise.
		obj.setFaturado(true);
		if (NullUtil.longNotNull(obj.getId()) <= 0) {
			inclui(obj);
		} else {
			altera(obj);
		}

	}

	@Override
	public void gravaNotaDigitada(Pojo obj) {
		// Only the DIGITADA type is accepted. It then follows the same invoiced flag and
		// insert-or-update rule as returns.
		new ValidationDSL().verdadeiro("O objeto informado não é uma digitação de nota.",
				obj.getTipoNota() == TipoNfSaidaDigitada.DIGITADA).valida();
		obj.setFaturado(true);
		if (NullUtil.longNotNull(obj.getId()) <= 0) {
			inclui(obj);
		} else {
			altera(obj);
		}
	}

	@Override
	public Pojo buscaPedido(Pojo obj) {
		// Delegates to the inherited busca.
		return busca(obj);
	}

	/**
	 * Does nothing for these records.
	 */
	@Override
	public void refazFaturamento(Pojo obj) {
	}

	// Não possui frete
	@Override
	public BigDecimal valorFrete(Pojo obj) {
		return BigDecimal.ZERO;
	}
	
	// Não esta vinculado ao CupomFiscal;
	@Override
	public CupomFiscal buscaCupomFiscalVinculado(Pojo obj) {
		return null;
	}

	@Override
	public List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> montaMestreDetalheDevolucao(Pojo obj) {
		// Restores the selection screen from a saved return. Each linked invoice becomes a
		// checked, expanded master, and its details are checked from the return records.
		new ValidationDSL().verdadeiro("A nota informada não é de devolução.",
				obj.getTipoNota() == TipoNfSaidaDigitada.DEVOLUCAO_COMPRA).valida();
		List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> retorno = new ArrayList<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>>();
		if (obj != null && NullUtil.longNotNull(obj.getId()) > 0) {
			obj = recarrega(obj);
		}
		// A record of type DEVOLUCAO_COMPRA is expected to carry a return record.
		DevolucaoCompra devolucao = obj.getDevolucaoCompra();
		PersistentUtil.inicializa(devolucao.getDocumentosEntrada());
		for (DocumentoEntrada entrada : devolucao.getDocumentosEntrada()) {
			MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> md = getDocumentoEntradaBO()
					.montaMestreDetalheParaDevolucao(entrada, devolucao);
			// Detalhes indexados pelo item da nota, sem serial e com serial
			Map<Object, EntradaDevolucaoDetalhe> detalhes = new HashMap<Object, EntradaDevolucaoDetalhe>();
			for (EntradaDevolucaoDetalhe det : md.getDetalhes()) {
				// Each detail is indexed twice, under its item id alone and under item id plus
				// grade/serial. This lets return records with and without serials both find their
				// detail. When several details share an item id, the item-only key keeps the last
				// one stored.
				detalhes.put(QuantidadeDevolvidaItemNota.chave(det.getItemNotaId(), null), det);
				detalhes.put(QuantidadeDevolvidaItemNota.chave(det.getItemNotaId(), det.getGradeSerie()), det);
			}
			// Marca os detalhes já devolvidos pelos itens da digitação
			for (PedidoItem pi : obj.getItens()) {
				ComplementoPedidoItemNF compl = PersistentUtil.deproxy(pi.getComplemento(),
						ComplementoPedidoItemNF.class);
				ItemDevolucaoCompra itemDev = compl == null ? null : compl.getItemDevolucaoCompra();
				// Order items without a ComplementoPedidoItemNF are skipped.
				if (compl == null) {
					continue;
				}
				// A return with no serials matches by item alone and restores the saved quantity
				// and CFOP.
				if (NullUtil.isEmpty(itemDev.getSeriaisDevolvidos())) {
					EntradaDevolucaoDetalhe det = detalhes
							.get(QuantidadeDevolvidaItemNota.chave(itemDev.getItemNota().getId(), null));
					if (det != null) {
						det.setSelecionado(true);
						det.setQuantidadeDevolver(itemDev.getQuantidadeDevolvida());
						det.setCfopDevolucao(compl.getCfop());
					}
					continue;
				}
				// Each returned serial checks its own detail with a quantity of one.
				for (ItemNotaSerial ser : itemDev.getSeriaisDevolvidos()) {
					EntradaDevolucaoDetalhe det = detalhes
							.get(QuantidadeDevolvidaItemNota.chave(itemDev.getItemNota().getId(), ser.getSerial()));
					if (det != null) {
						det.setSelecionado(true);
						det.setQuantidadeDevolver(BigDecimal.ONE);
						det.setCfopDevolucao(compl.getCfop());
					}
				}
			}
			// Every linked invoice is marked checked, even when none of its details matched.
			md.getMestre().setSelecionado(true);
			md.setExpandido(true);
			retorno.add(md);
		}
		return retorno;
	}

	@Override
	public void validaPermissaoAlteracao(Pojo obj) {
		// Editing is refused for excluded records or when possuiNotaFechada reports closed
		// invoices.
		new ValidationDSL()
				.falso("Não é possível alterar esta digitação, pois ela já foi excluída.",
						NullUtil.booleanNotNull(obj.getExcluido()))
				.falso("Não é possível alterar esta digitação, pois as suas notas já foram fechadas.",
						possuiNotaFechada(obj))
				.valida();
	}

	@Override
	public void validaPermissaoAlteracaoDigitacaoEmissaoNF(Pojo obj) {
		// Same rule as validaPermissaoAlteracao, but the closed check uses possuiNFeFechada;
		// valida() picks this version for purchase returns.
		new ValidationDSL()
				.falso("Não é possível alterar esta digitação, pois ela já foi excluída.",
						NullUtil.booleanNotNull(obj.getExcluido()))
				.falso("Não é possível alterar esta digitação, pois as suas notas já foram fechadas.",
						possuiNFeFechada(obj))
				.valida();
	}

	@Override
	public void validaPermissaoExclusao(Pojo obj) {
		new ValidationDSL()
				.falso("Não é possível excluir esta digitação, pois ela já está excluída.",
						NullUtil.booleanNotNull(obj.getExcluido()))
				.falso("Não é possível excluir esta digitação, pois as suas notas já foram fechadas.",
						possuiNotaFechada(obj))
				.valida();
	}

	@Override
	public boolean valida(Pojo obj) {
		// The parent validation runs first. Then the operation, once deproxied, must be an
		// OperacaoSaida.
		super.valida(obj);
		new ValidationDSL().verdadeiro("A operação informada não é de saída.",
				PersistentUtil.deproxy(obj.getOperacao(), OperacaoMovimentacao.class) instanceof OperacaoSaida)
				.valida();
		if (obj.getId() != null) {
			// Only persisted records get the edit-permission check, and which one depends on the
			// note type.
			if (obj.getTipoNota().equals(TipoNfSaidaDigitada.DEVOLUCAO_COMPRA)) {
				validaPermissaoAlteracaoDigitacaoEmissaoNF(obj);
			} else {
				validaPermissaoAlteracao(obj);
			}
		}
		return true;
	}

	@Override
	public void inicializaItens(Pojo obj) {
		// After the parent's initialization, forces the lazy CSOSN, CST, CFOP, IPI framing and
		// CEST of each item's complement. Every item is expected to have a complement with an IPI
		// object.
		super.inicializaItens(obj);
		if (obj.getItens() == null) {
			return;
		}
		for (PedidoItem pi : obj.getItens()) {
			ComplementoPedidoItemNF compl = PersistentUtil.deproxy(pi.getComplemento(),
					ComplementoPedidoItemNF.class);
			PersistentUtil.inicializa(compl.getCsosn());
			PersistentUtil.inicializa(compl.getCst());
			PersistentUtil.inicializa(compl.getCfop());
			PersistentUtil.inicializa(compl.getIpi().getEnquadramentoIPI());
			PersistentUtil.inicializa(compl.getCest());
		}
	}

	/**
	 * A missing collaborator shows up as a ConfigurationException at first use, not as a
	 * NullPointerException.
	 */
	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if (documentoEntradaBO == null) {
			throw new ConfigurationException("BO de documento de entrada não informado.");
		}
		return documentoEntradaBO;
	}

	/**
	 * Injected by the resource name documentoEntradaBO; the other setters below follow the same
	 * pattern.
	 */
	@Resource(name = "documentoEntradaBO")
	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

	public GeradorNumerico getGeradorCodigoPedido() {
		if (geradorCodigoPedido == null) {
			throw new ConfigurationException("Gerador de código de pedido não configurado.");
		}
		return geradorCodigoPedido;
	}

	@Resource(name = "geradorCodigoDigitacaoEmissaoNF")
	public void setGeradorCodigoPedido(GeradorNumerico geradorCodigoPedido) {
		this.geradorCodigoPedido = geradorCodigoPedido;
	}

	public CSOSNBO<CSOSN> getCsosnBO() {
		if (csosnBO == null) {
			throw new ConfigurationException("BO de CSOSN não informado.");
		}
		return csosnBO;
	}

	@Resource(name = "csosnBO")
	public void setCsosnBO(CSOSNBO<CSOSN> csosnBO) {
		this.csosnBO = csosnBO;
	}

	public ItemNotaBO<ItemNota> getItemNotaBO() {
		if (itemNotaBO == null) {
			throw new ConfigurationException("BO de item nota não informado.");
		}
		return itemNotaBO;
	}

	@Resource(name = "itemNotaBO")
	public void setItemNotaBO(ItemNotaBO<ItemNota> itemNotaBO) {
		this.itemNotaBO = itemNotaBO;
	}
}
