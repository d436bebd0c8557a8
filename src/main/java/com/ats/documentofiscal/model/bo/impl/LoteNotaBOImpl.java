/*
 * Manages lots of incoming fiscal documents (LoteNota): adding, altering and removing simple
 * documents and composite goods notes, then finalizing a lot. Finalizing checks branch parameters,
 * clears earlier stock movements, generates payables through NumDocOrigService and stock entries
 * with serials through ItemNotaEntradaEstoqueService, then marks the lot finished. After that it
 * removes purchase-order forecasts, deletes temporary import data and creates return credit
 * entries. Most edits refuse a finished lot through validaPermissaoAlteracao; a simple document is
 * altered by deleting it and adding it back with cleared ids. Many steps flush the DAO between
 * writes, so the session reaches the database in the order shown.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.bo.LoteNotaBO;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.bo.NotaImportadaSalvaBO;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.dao.LoteNotaDAO;
import com.ats.documentofiscal.model.pojo.CTe;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaLote;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.NotaImportadaSalva;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.PagamentoRetencao;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.filtro.ConsultaLoteNotaFilter;
import com.ats.documentofiscal.service.FinalizaLoteService;
import com.ats.documentofiscal.service.ItemNotaEntradaEstoqueService;
import com.ats.documentofiscal.service.NumDocOrigService;
import com.ats.estoque.model.bo.ItemNotaEntradaEstoqueBO;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialAtributos;
import com.ats.estoque.model.service.ComplementoSerialService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.NumDocOrigBO;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.PagamentoCancelamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @see LoteNota
 */
public class LoteNotaBOImpl<Pojo extends LoteNota> extends GenericBO<Pojo, Long> implements LoteNotaBO<Pojo> {

	private static final Logger logger = LoggerFactory.getLogger(LoteNotaBOImpl.class);

	private static final long serialVersionUID = -1039361520660773670L;

	/**
	 * The fields below hold collaborators set through the setters at the end of the class. Code
	 * reaches them only through the getters, so a missing one fails with a ConfigurationException
	 * at first use instead of a NullPointerException.
	 */
	private MessageService messageService;

	private AcessoService<Permissao> acessoService;

	private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;

	private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> documentoEntradaCompostoBO;

	private FinalizaLoteService<Pojo> finalizaLoteService;

	private NumDocOrigService<NumDocOrig> numDocOrigService;

	private NumDocOrigBO<NumDocOrig> numDocOrigBO;

	private ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, NotaEntradaMercadoria> itemNotaEntradaEstoqueService;

	private ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO;
	
	private ItemNotaBO<ItemNota> itemNotaEntradaBO;

	private ItemCadastroFacade<Item> itemCadastroFacade;

	private SeriaisService<ItemNotaEntradaSerial> seriaisService;

	private DocumentoBO<Documento> documentoBO;

	private OrdemCompraBO<OrdemCompra> ordemCompraBO;
	
	private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;

	private PagamentoBO<Pagamento> pagamentoBO;
	
	private PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService;

	private ComplementoSerialService<ComplementoSerial> complementoSerialService;
	
	private NotaImportadaSalvaBO<NotaImportadaSalva> notaImportadaSalvaBO;
	
	private ParametroContasPagar parametroContasPagar;
	
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;

	/**
	 * Creates the payable documents for one entry document and links them to it through a new
	 * NumDocOrig. The document comes back unchanged when it has no operation or its operation does
	 * not generate financial entries.
	 */
	protected DocumentoEntrada geraDocumentosPagar(final DocumentoEntrada documentoFiscal, final ListaMensagens msg) {
		if (documentoFiscal.getOperacao() == null || !documentoFiscal.getOperacao().getGeraFinanceiro()) {
			return documentoFiscal;
		}

		final NumDocOrig doc = new NumDocOrig();

		try {
			// The service builds the documents from the fiscal document and the new NumDocOrig. A
			// validation failure is rethrown with the document number prefixed, so the user can
			// tell which document of the lot failed; the original messages and cause are kept.
			doc.setDocumentos(getNumDocOrigService().geraDocumentosPagar(documentoFiscal, doc));
		} catch (final ValidationException e) {
			throw new ValidationException("Documento " + documentoFiscal.getNumero(), e.getMensagens(), e);
		}

		// The NumDocOrig is included before it is set on the document, so the document holds a
		// NumDocOrig that has already been included.
		getNumDocOrigBO().inclui(doc);

		documentoFiscal.setNumDocOrig(doc);

		return documentoFiscal;
	}

	/**
	 * Writes the stock entries for a composite goods note; other document types are ignored.
	 * ItemNotaEntradaEstoqueService turns the lot and the freshly loaded note into
	 * ItemNotaEntradaEstoque records. Each record is included and flushed in turn. Items that
	 * carry typed serials first get their old serial links deleted, then new ones written and tied
	 * to that record.
	 */
	protected void geraMovimentacaoEstoque(final Pojo pojo, final DocumentoEntrada documentoFiscal, final ListaMensagens msg) {
		if (!(documentoFiscal instanceof NotaEntradaMercadoria)) {
			return;
		}

		// The note passed in may not hold loaded items, so it is reloaded and its items
		// initialized before being read.
		NotaEntradaMercadoria notaAtual = getDocumentoEntradaCompostoBO().busca((NotaEntradaMercadoria) documentoFiscal);

		(getDocumentoEntradaCompostoBO()).inicializaPropriedade(notaAtual, "itens");
		
		ArrayList<ItemNota> itens = new ArrayList<>();
		// Each item is reloaded together with its register entry from ItemCadastroFacade, so the
		// stock service sees complete item data. The new list replaces the note's items only after
		// a flush.
		for (ItemNota item : notaAtual.getItens()) {
			item = getItemNotaEntradaBO().busca(item);
			getItemNotaEntradaBO().inicializaPropriedade(item, "item");
			item.setItem(getItemCadastroFacade().busca(item.getItem()));
			itens.add(item);
		}
		getDao().flush();
		notaAtual.setItens(itens);

		Collection<ItemNotaEntradaEstoque> itensEstoque = getItemNotaEntradaEstoqueService().geraMovimentoEstoque(pojo, notaAtual);

		// A ValidationException from any record is rethrown prefixed with that item's code, so the
		// message names the failing item. Processing stops at that item.
		for (final ItemNotaEntradaEstoque item : itensEstoque) {
			try {
				ItemNota itemNota = item.getItemNota();
				// Old serial links are removed before the new ones are written, so the item ends
				// up with only the serials typed now. The new links point back to the stock record
				// and are set both on the note item and on the stock record.
				if (!NullUtil.isEmpty(itemNota.getSeriaisDigitados())) {
					final ItemNota itemNotaEntrada = itemNota;
					apagaSeriaisItemNota(itemNotaEntrada);

					Collection<ItemNotaEntradaSerial> series = gravaSeriaisItemNota(itemNota);
					for(ItemNotaEntradaSerial ines : series) {
						ines.setRelacaoEstoque(item);
					}
					itemNotaEntrada.setItensNotaEntradaSerial(series);
					item.setRelacoesSeriais(new ArrayList<>(series));
				}
				getItemNotaEntradaEstoqueBO().inclui(item);
				getDao().flush();
			} catch (final ValidationException e) {
				throw new ValidationException("Item " + item.getMovimentoEstoque().getItem().getCodigo(), e.getMensagens(), e);
			}
		}
	}

	/**
	 * Turns the serials typed on a note item into Serial and ItemNotaEntradaSerial pairs and
	 * stores them; the two objects of each pair reference each other. Each Serial takes its number
	 * from the typed entry, its movement date from the note's entry date and its item from the
	 * typed entry's note item. Example: three typed serials give three pairs, three complement
	 * entries and a returned collection of three.
	 */
	private Collection<ItemNotaEntradaSerial> gravaSeriaisItemNota(final ItemNota itemNota) {
		final Collection<ItemNotaEntradaSerial> series = new ArrayList<>();
		Collection<ChaveValor<Serial, SerialAtributos>> dadosGravacaoComplemento = new ArrayList<ChaveValor<Serial,SerialAtributos>>();
		for (final ItemNotaSerial ins : itemNota.getSeriaisDigitados()) {
			final Serial ser = new Serial();
			ser.setSerial(ins.getSerial());
			// The note is cast to DocumentoEntrada to read its entry date, so the item's note must
			// be an entry document.
			ser.setDataMovimento(((DocumentoEntrada) itemNota.getNota()).getDataEntrada());
			ser.setItem(ins.getItemNota().getItem());
			
			final ItemNotaEntradaSerial ines = new ItemNotaEntradaSerial();
			
			ser.setRelacaoSerial(ines);

			ines.setSerial(ser);
			series.add(ines);
			dadosGravacaoComplemento.add(new ChaveValorImpl<>(ser, ins.getAtributos()));
		}
		// Complements are written and flushed before the serials are filled and stored. Fill
		// problems go to their own message list, and ValidationUtil handles that list before
		// gravaSeries is called.
		getComplementoSerialService().montaEGrava(dadosGravacaoComplemento);
		getDao().flush();
		final ListaMensagens msg2 = new ListaMensagens();
		getSeriaisService().preencheColecao(series, msg2, TipoMovEstoque.ENTRADA.getCodigo(), itemNota.getItem());
		ValidationUtil.trataMensagens(msg2);
		getDao().flush();
		getSeriaisService().gravaSeries(series);
		getDao().flush();
		return series;
	}

	/**
	 * Removes the serial links already stored for a note item. The links are copied before the
	 * item's collection is cleared, so SeriaisService still receives them for deletion. The DAO is
	 * flushed even when there was nothing to remove.
	 */
	private void apagaSeriaisItemNota(final ItemNota itemNotaEntrada) {
		if (!NullUtil.isEmpty(itemNotaEntrada.getItensNotaEntradaSerial())) {
			final Collection<ItemNotaEntradaSerial> series = new ArrayList<>(itemNotaEntrada.getItensNotaEntradaSerial());
			itemNotaEntrada.getItensNotaEntradaSerial().clear();
			getSeriaisService().apagaSeries(series);
		}

		getDao().flush();
	}

	@Override
	public Pojo finalizaLote(final Pojo pojo) {
		// Pending changes are flushed first, so the reads below work on the current state.
		getDao().flush();

		final ListaMensagens msg = new ListaMensagens();
		boolean validou = true;

		// Both document types, NF and CTR, must be configured for the lot's branch; if either is
		// missing, an error is added.
		if (getParametroDocumentoFiscalEntrada().getTipoDocumentoNF(pojo.getFilial()) == null || getParametroDocumentoFiscalEntrada().getTipoDocumentoCTR(pojo.getFilial()) == null) {
			msg.adicionarErro("Não foi(ram) informado(s) o(s) tipo(s) de documento nos parâmetros. Informe-os para finalizar o lote de notas.");
			validou = false;
		}
		
		// When the default payable operation always asks for a cash account, the NF and CTR cash
		// accounts must both be set for the branch.
		if (getParametroContasPagar().getOperacaoDefault() != null && getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE
				&& (getParametroDocumentoFiscalEntrada().getContaCaixaNF(pojo.getFilial()) == null || getParametroDocumentoFiscalEntrada().getContaCaixaCTR(pojo.getFilial()) == null)
				) {
			msg.adicionarErro("É necessário configurar nos parâmetros do lote de notas a conta caixa a ser utilizada nos documentos a pagar gerados pela NF/CTR. OBS.: Este parâmetro é de preenchimento obrigatório porque a operação definida na \"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.");
			validou = false;
		}
		
		// Checked only when the lot has a DocumentoEntradaSimples that isConhecimento rejects and
		// the default operation always asks for a cash account. Each retention kind set to
		// generate payables (ISS, IRRF, INSS, PIS/COFINS/CSLL) then needs its own cash account.
		// Example: ISS enabled with no ISS account adds the error even if the other kinds are
		// complete.
		if (possuiNotaEntradaSimplesGeraRetencao(pojo) && getParametroContasPagar().getOperacaoDefault() != null && getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE
				&& (
					(NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().getGerarPagarISS(pojo.getFilial())) && getParametroDocumentoFiscalEntrada().getContaCxISS(pojo.getFilial()) == null)
						||
					(NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().getGerarPagarIRRF(pojo.getFilial())) && getParametroDocumentoFiscalEntrada().getContaCxIRRF(pojo.getFilial()) == null)
						||
					(NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().getGerarPagarINSS(pojo.getFilial())) && getParametroDocumentoFiscalEntrada().getContaCxINSS(pojo.getFilial()) == null)
						||
					(NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().getGeraPagPisCofCsll(pojo.getFilial())) && getParametroDocumentoFiscalEntrada().getContaCxPisCofCsll(pojo.getFilial()) == null)
				)) {
			msg.adicionarErro("É necessário configurar nos parâmetros do lote de notas a conta caixa a ser utilizada nos documentos a pagar das retenções de impostos. OBS.: Este parâmetro é de preenchimento obrigatório porque a operação definida na \"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.");
			validou = false;
		}
		
		if (validou) {
			// Existing stock records of the lot's notes are deleted before they are generated
			// again below.
			limpaMovimentoEstoqueLote(pojo);
	
			for (DocumentoEntrada documento : pojo.getDocumentos()) {
				// Payables are generated only for documents without a NumDocOrig, so documents
				// that already have one keep it. The flush makes them visible before the stock
				// step.
				if (documento.getNumDocOrig() == null) {
					documento = geraDocumentosPagar(documento, msg);
				}
				getDao().flush();
				geraMovimentacaoEstoque(pojo, documento, msg);
			}
		}

		// The messages collected by the checks are handed to ValidationUtil before the lot is
		// marked finished and saved.
		ValidationUtil.trataMensagens(msg);

		pojo.setFinalizado(true);
		altera(pojo);
		
		//Apaga previsões do financeiro das ordens de compra que pertence o lote finalizado.
		List<String> prevRemovidas = new ArrayList<String>();
		// The codes of orders whose forecasts were removed are collected for a single info
		// message. Example: orders A and B give a message listing "A,B". A failure for any order
		// is turned into a RuntimeException that names that order's code.
		for (DocumentoEntrada doc : NullUtil.collectionNotNull(pojo.getDocumentos())) {
			if (doc.getOrdemCompra() != null) {
				try {
					this.getOrdemCompraBO().removeDocumentosAtuais(doc.getOrdemCompra());
					prevRemovidas.add(doc.getOrdemCompra().getCodigo());
				}catch (Exception e) {
					throw new RuntimeException( MessageFormat.format("Não foi possivel deletar as previssões a pagar da ordem de compra {0}", doc.getOrdemCompra().getCodigo() ) );
				}
			}
		}

		if (!prevRemovidas.isEmpty()) {
			this.getMessageService().info( MessageFormat.format("As previsões a pagar da(s) ordem(ns) de compras {0} foram removidas.", StringUtil.join(prevRemovidas,",") ) );
		}

		// Temporary data saved for each imported document is deleted once the lot is finished.
		for (DocumentoEntrada doc : pojo.getDocumentos()) {
			this.getNotaImportadaSalvaBO().excluiDadosTemporarios(doc);
		}
		
		// For documents whose operation is flagged for sales returns, DocumentoEntradaBO creates
		// the return credit cash entry.
		for (DocumentoEntrada docEntrada : pojo.getDocumentos()) {
			if (NullUtil.booleanNotNull(docEntrada.getOperacao().getDevolucaoVendas())) {
				this.getDocumentoEntradaBO().geraCaixaDevolucaoCredito(docEntrada);
			}//if devolucaoVendas
		}//for
		
		return pojo;
	}
	
	/**
	 * Returns true at the first DocumentoEntradaSimples that isConhecimento rejects. Composite
	 * notes are skipped, and a lot without such a document, including an empty lot, gives false.
	 */
	private boolean possuiNotaEntradaSimplesGeraRetencao(Pojo pojo) {
		for (DocumentoEntrada docFis : pojo.getDocumentos()) {
			if (docFis instanceof DocumentoEntradaSimples) {
				if (!getDocumentoEntradaSimplesBO().isConhecimento(docFis)) {
					return true;
				}
			}
			// Every document of the lot is examined. An empty lot gives false.
		}

		return false;
	}

	/**
	 * Loads the stored lot and applies desanexa to it before returning it.
	 */
	public Pojo buscaDesanexado(Pojo pojo) {
		pojo = busca(pojo);
		desanexa(pojo);
		return pojo;
	}

	@Override
	public void inclui(final Pojo pojo) {
		pojo.setDataEntrada(getAcessoService().getDataAcesso());
		pojo.setFinalizado(Boolean.FALSE);
		pojo.setFilial(getAcessoService().getFilial());
		super.inclui(pojo);
	}

	@Override
	public boolean exclui(final Pojo pojo) {
		if (pojo.getFinalizado()) {
			throw new ValidationException(
					"Este lote de notas está finalizado. Desta forma, nenhuma alteração, inclusão ou exclusão poderá ser realizada.");
		}

		super.exclui(pojo);

		return false;
	}

	@Override
	protected void preparaExclusao(final Pojo pojo) {
		// Before the lot itself is removed, each of its documents is taken out of the lot and
		// deleted; composite notes are removed without finalizing.
		final Pojo pj = busca(pojo);

		if (pj != null && !NullUtil.isEmpty(pj.getDocumentos())) {
			// Iteration runs over a copy because both remove methods take the document out of the
			// lot's own collection.
			for (final DocumentoEntrada doc : new ArrayList<>(pj.getDocumentos())) {
				if (doc instanceof NotaEntradaMercadoria) {
					removeDocumentoComposto(pj, (NotaEntradaMercadoria) doc, false);
				} else {
					removeDocumentoSimples(pj, (DocumentoEntradaSimples) doc);
				}
			}

			// The collection is cleared and flushed, so the lot is stored without documents before
			// the generic preparation runs.
			pj.getDocumentos().clear();

			flush();
		}

		super.preparaExclusao(pojo);
	}

	@Override
	public Pojo adicionaDocumentoComposto(final Pojo pojo, final NotaEntradaMercadoria documento, final boolean finaliza) {
		// Adds a new composite note to the lot, creating the lot first when PersistentUtil.isNull
		// holds for it.
		return adicionaAlteraDocumentoComposto(pojo, documento, finaliza, false);
	}

	@Override
	public void validaDadosDocumentoComposto(final NotaEntradaMercadoria nota, final MensagensConfirmacao confirmacao) {
		final ListaMensagens msg = new ListaMensagens();

		if (nota.getOrdemCompra() != null) {
			final OrdemCompra oc = getOrdemCompraBO().recarrega(nota.getOrdemCompra());
			PersistentUtil.inicializa(oc.getItensOrdemCompra());
			nota.setOrdemCompra(oc);
		}

		try {
			validaDadosFornecedor(nota);
		} catch (final ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}

		try {
			getDocumentoEntradaCompostoBO().valida(nota);
		} catch (final ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}

		ValidationUtil.trataMensagens(msg);

		if (nota != null && nota.getOrdemCompra() != null) {

			getDocumentoEntradaCompostoBO().validaDiferencaQtdeValorUnitarioOrdemCompra(nota, confirmacao);
			getDocumentoEntradaCompostoBO().validaItensInexistentesOrdemCompra(nota, confirmacao);
		}
	}

	/**
	 * Adiciona ou altera um documento composto ao lote.
	 */
	private Pojo adicionaAlteraDocumentoComposto(Pojo pojo, final NotaEntradaMercadoria documento,
			final boolean finaliza, final boolean altera) {
		// The lot is loaded or created, must not be finished, and must accept the note's supplier
		// before anything is written.
		pojo = buscaOuCriaLote(pojo);

		validaPermissaoAlteracao(pojo);

		validaLotesFornecedor(pojo, documento);

		if (pojo.getDocumentos() == null) {
			pojo.setDocumentos(new ArrayList<>());
		}

		// When altering, the lot is reloaded and desanexa is applied to each document and to the
		// lot before the altered note is saved. The lot is then loaded again, so it carries the
		// stored note. Without altera, the new note is included and appended instead.
		if (altera) {
			pojo = busca(pojo);

			for (final DocumentoEntrada doc : pojo.getDocumentos()) {
				desanexa(doc);
			}

			desanexa(pojo);

			flush();

			getDocumentoEntradaCompostoBO().altera(documento);

			flush();

			pojo = busca(pojo);

			flush();

		} else {
			getDocumentoEntradaCompostoBO().inclui(documento);
			pojo.getDocumentos().add(documento);
		}
		
		// On both paths the lot's association with the note is refreshed and the lot is saved.
		pojo = alteraAssociacaoDocumento(pojo, documento, finaliza);

		return pojo;
	}

	/**
	 * Re-associates a note with the lot and saves the lot. Removing and then adding replaces an
	 * equal entry with the given instance, or appends the note if it is absent. On an open lot,
	 * the pending blind check flag is recomputed. On a finished lot, the save is flushed on both
	 * sides and, when finaliza is set, the lot is finalized again.
	 */
	private Pojo alteraAssociacaoDocumento(Pojo pojo, final NotaEntradaMercadoria documento, final boolean finaliza) {
		if (!pojo.getFinalizado()) {
			pojo.getDocumentos().remove(documento);
			pojo.getDocumentos().add(documento);
			// The pending blind check flag is set only when the branch parameter requires it and
			// the lot has a composite note with at least one item; otherwise it is reset to false.
			if (exigeConferenciaCega() && contemDocumentoComItens(pojo)) {
				pojo.setPendenteConferenciaCega(true);
			} else {
				pojo.setPendenteConferenciaCega(false);
			}
			altera(pojo);
		} else {
			pojo.getDocumentos().remove(documento);
			pojo.getDocumentos().add(documento);
			getDao().flush();
			altera(pojo);
			getDao().flush();
			if (finaliza) {
				pojo = finalizaLote(pojo);
			}
		}
		return pojo;
	}

	/**
	 * Cria caso o id esteja nulo.
	 */
	private Pojo buscaOuCriaLote(final Pojo pojo) {
		Pojo pojoLote = pojo;
		// A lot for which PersistentUtil.isNull holds is created here through inclui, so it gets
		// its date, branch and open state. Otherwise the stored lot is required, and a missing one
		// fails with a ValidationException.
		if (PersistentUtil.isNull(pojo)) {
			pojoLote = (Pojo) new LoteNota();
			inclui(pojoLote);
		} else {
			pojoLote = buscaLoteRequerido(pojo);
		}

		// A null collection is replaced, so callers can add documents without checking for null.
		if (pojoLote.getDocumentos() == null) {
			pojoLote.setDocumentos(new ArrayList<>());
		}

		return pojoLote;
	}
	
	/**
	 * Loads a lot matching the given one and throws a ValidationException when it is not found, so
	 * callers never continue with null.
	 */
	private Pojo buscaLoteRequerido(final Pojo pojo) {
		final Pojo novoPojo = busca(pojo);
		if (novoPojo == null) {
			throw new ValidationException("Não foi possível encontrar o lote especificado");
		}
		return novoPojo;
	}

	/**
	 * Guards changes to a lot: a finished lot raises a ValidationException with a fixed message.
	 */
	private void validaPermissaoAlteracao(final Pojo pojo) {
		if (pojo.getFinalizado()) {
			throw new ValidationException(
					"Este lote de notas está finalizado. Desta forma, nenhuma alteração, inclusão ou exclusão poderá ser realizada.");
		}
	}

	@Override
	public Pojo adicionaDocumentoSimples(final Pojo pojo, final DocumentoEntradaSimples documento) {
		final Pojo pojoLote = buscaOuCriaLote(pojo);
		
		validaPermissaoAlteracao(pojoLote);

		validaLotesFornecedor(pojoLote, documento);

		if (pojoLote.getDocumentos() == null) {
			pojoLote.setDocumentos(new ArrayList<DocumentoEntrada>());
		}
		pojoLote.getDocumentos().add(documento);

		getDocumentoEntradaSimplesBO().inclui(documento);
		altera(pojoLote);

		return pojoLote;
	}

	@Override
	public Pojo removeDocumentoSimples(final Pojo pojo, final DocumentoEntradaSimples documento) {
		if (PersistentUtil.isNull(pojo)) {
			throw new ConfigurationException("O lote não existe");
		}

		validaPermissaoAlteracao(pojo);

		if (pojo.getDocumentos() != null && !pojo.getDocumentos().remove(documento)) {
			throw new ValidationException("O documento especificado não existe no lote");
		}

		altera(pojo);

		getDocumentoEntradaSimplesBO().exclui(documento);

		return pojo;
	}

	@Override
	public Pojo removeDocumentoComposto(final Pojo pojo, final NotaEntradaMercadoria documento,
			final boolean finaliza) {
		if (PersistentUtil.isNull(pojo)) {
			throw new ConfigurationException("O lote não existe");
		}

		validaPermissaoAlteracao(pojo);

		if (!pojo.getFinalizado()) {
			// A note that the lot does not hold raises a ValidationException before anything is
			// saved. Otherwise the lot is saved without the note before the note is deleted.
			if (pojo.getDocumentos() != null && !pojo.getDocumentos().remove(documento)) {
				throw new ValidationException("O documento especificado não existe no lote");
			}
			
			altera(pojo);
			
			getDocumentoEntradaCompostoBO().exclui(documento);
		} else {
			if (!getFinalizaLoteService().deixaEstoqueNegativo()) {
				for (final ItemNota item : documento.getItens()) {
					if (!getFinalizaLoteService().podeExcluirItem(item)) {
						throw new ValidationException("O item de código " + item.getItem().getCodigo()
								+ " não pode ser excluído, pois fará com que o estoque fique negativo.");
					}
				}
			}
			
			limpaMovimentoEstoqueLote(pojo);

			getDocumentoEntradaCompostoBO().exclui(documento);
			
			if (pojo.getDocumentos() != null && !pojo.getDocumentos().remove(documento)) {
				throw new ValidationException("O documento especificado não existe no lote");
			}

			altera(pojo);
			
			if (finaliza) {
				return finalizaLote(pojo);
			}
		}

		return pojo;
	}

	/**
	 * Compara cabeçalho de dois documentos compostos. Caso eles sejam iguais então retorna verdadeiro.
	 */
	protected boolean comparaCabecalhoDocumentoComposto(final NotaEntradaMercadoria documentoNovo,
			final NotaEntradaMercadoria documentoVelho) {		
		// True only when every listed header field matches, compared with equals on the new note's
		// values, and the total note value matches as well. Example: two notes that differ only in
		// series give false.
		if ((documentoNovo.getDataEmissao().equals(documentoVelho.getDataEmissao()))
				&& (documentoNovo.getDataEntrada().equals(documentoVelho.getDataEntrada()))
				&& (documentoNovo.getEspecieNotaFiscal().equals(documentoVelho.getEspecieNotaFiscal()))
				&& (documentoNovo.getModeloNotaFiscal().equals(documentoVelho.getModeloNotaFiscal()))
				&& (documentoNovo.getNumero().equals(documentoVelho.getNumero()))
				&& (documentoNovo.getObservacao().equals(documentoVelho.getObservacao()))
				&& (documentoNovo.getObservacaoLivrosFiscais().equals(documentoVelho.getObservacaoLivrosFiscais()))
				&& (documentoNovo.getOperacao().equals(documentoVelho.getOperacao()))
				&& (documentoNovo.getPessoa().equals(documentoVelho.getPessoa()))
				&& (documentoNovo.getSerie().equals(documentoVelho.getSerie()))
				&& (BigDecimalUtil.equals(documentoNovo.getValorNF().getTotalNF().getValorTotalNota(),
						documentoVelho.getValorNF().getTotalNF().getValorTotalNota()))
				&& (documentoNovo.getValorNF().getTotalNF().getValorTotalNota()
						.equals(documentoVelho.getValorNF().getTotalNF().getValorTotalNota()))) {
			return true;
		}

		return false;
	}

	/**
	 * Compara itens de uma nota de entrada fiscal. Caso eles sejam iguais então retorna verdadeiro.
	 */
	protected boolean comparaItensDocumentoComposto(final ItemNota itemNovo, final ItemNota itemVelho) {
		// True only when CFOP, CST, discount, grade, ICMS and IPI values, item, prices, quantities
		// and unit all match. alteraDocumentoComposto uses it to tell whether the tax data of an
		// item changed.
		if ((itemNovo.getCfop().equals(itemVelho.getCfop())) && (itemNovo.getCst().equals(itemVelho.getCst()))
				&& (itemNovo.getDescontoItem().getValor().equals(itemVelho.getDescontoItem().getValor()))
				&& (itemNovo.getGrade().equals(itemVelho.getGrade()))
				&& (itemNovo.getIcm().getValor().equals(itemVelho.getIcm().getValor()))
				&& (itemNovo.getIpi().getValor().equals(itemVelho.getIpi().getValor()))
				&& (itemNovo.getItem().equals(itemVelho.getItem()))
				&& (itemNovo.getPreco().equals(itemVelho.getPreco()))
				&& (itemNovo.getPrecoConvertido().equals(itemVelho.getPrecoConvertido()))
				&& (itemNovo.getQuantidade().equals(itemVelho.getQuantidade()))
				&& (itemNovo.getQuantidadeConvertida().equals(itemVelho.getQuantidadeConvertida()))
				&& (itemNovo.getUnidade().equals(itemVelho.getUnidade()))) {
			return true;
		}

		return false;
	}

	@Override
	public Pojo alteraDocumentoComposto(final Pojo pojo, final NotaEntradaMercadoria documento) {
		if (getFinalizaLoteService().existeDocumentoPagoLote(pojo)) {
			NotaEntradaMercadoria documentoConferencia = null;

			// The last document in the lot that has the note's id is taken as the stored version
			// to compare against.
			for (final DocumentoEntrada docFis : pojo.getDocumentos()) {
				if (docFis.getId().equals(documento.getId())) {
					documentoConferencia = (NotaEntradaMercadoria) docFis;
				}
			}

			if (comparaCabecalhoDocumentoComposto(documento, documentoConferencia)) {
				// Each item is compared with its stored copy; a single tax difference rejects the
				// whole change.
				for (final ItemNota itemNovo : documento.getItens()) {
					final ItemNota itemVelho = getItemNotaEntradaBO().busca(itemNovo);
					
					if (!comparaItensDocumentoComposto(itemNovo, itemVelho)) {
						throw new ValidationException("Este lote de notas de entrada já foi finalizado gerando "
								+ "documentos a pagar. Pelo menos um destes documentos já "
								+ "foi liquidado, o que impossibilita de alterar os dados de "
								+ "tributação do item");
					}

					// Verifica se os lotes dos itens contidos estão sendo
					// alterados e se eles já foram utilizados em
					// alguma venda.
					if (!itemNovo.getItensNotaEntradaLote().equals(itemVelho.getItensNotaEntradaLote())) {
						// The note is altered when loteJaFoiVendido returns false. A true result
						// throws and nothing is altered.
						if (getFinalizaLoteService().loteJaFoiVendido(itemNovo)) {
							throw new ValidationException("Existe um lote dentro do documento "
									+ documento.getNumero()
									+ " que já foi vendido. Isto impede que o lote seja " + "alterado");
						} else {
							getDocumentoEntradaCompostoBO().altera(documento);
						}
					}

					// Verifica se os seriais contidos estão sendo alterados e
					// se eles já foram utilizados em alguma venda.

					if (!itemNovo.getItensNotaEntradaSerial().equals(itemVelho.getItensNotaEntradaSerial())) {
						// The note is altered when serieJaFoiVendida returns false and
						// rejected otherwise.
						if (!getFinalizaLoteService().serieJaFoiVendida(itemNovo)) {
							getDocumentoEntradaCompostoBO().altera(documento);
						} else {
							throw new ValidationException("Existe um serial informado no documento "
									+ documento.getNumero()
									+ " que já foi vendido. Isto impede que o serial seja" + " alterado");
						}
					}
				}
			} else {
				throw new ValidationException(
						"Este lote de notas de entrada já foi finalizado gerando documentos a pagar. Pelo menos um destes documentos já "
								+ "foi liquidado, o que impossibilita de alterar dados do cabeçalho do documento.");
			}
		} else {
			desanexa(pojo);
			
			final Pojo novoPojo = buscaLoteRequerido(pojo);

			if (novoPojo.getFinalizado()) {
				limpaMovimentoEstoqueLote(novoPojo);
				getDao().flush();
			}

			return adicionaAlteraDocumentoComposto(novoPojo, documento, novoPojo.getFinalizado(), true);
		}

		// On the paid-document path the note is saved only when an item's lots or serials changed;
		// otherwise the lot is returned as given.
		return pojo;
	}


	@Override
	public Pojo alteraInformacoesTributarias(final Pojo pojo, final NotaEntradaMercadoria documento) {
		desanexa(pojo);
		
		final Pojo novoPojo = buscaLoteRequerido(pojo);

		return adicionaAlteraDocumentoCompostoIT(novoPojo, documento, false, true);
	}
	
	/**
	 * Adiciona ou altera um documento composto ao lote.
	 */
	private Pojo adicionaAlteraDocumentoCompostoIT(Pojo pojo, final NotaEntradaMercadoria documento, final boolean finaliza, final boolean altera) {
		// Same steps as adicionaAlteraDocumentoComposto, but without validaPermissaoAlteracao and
		// validaLotesFornecedor.
		pojo = buscaOuCriaLote(pojo);

		if (pojo.getDocumentos() == null) {
			pojo.setDocumentos(new ArrayList<>());
		}

		if (altera) {
			pojo = busca(pojo);

			for (final DocumentoEntrada doc : pojo.getDocumentos()) {
				desanexa(doc);
			}

			desanexa(pojo);

			flush();

			getDocumentoEntradaCompostoBO().altera(documento);

			flush();

			pojo = busca(pojo);

			flush();

		} else {
			getDocumentoEntradaCompostoBO().inclui(documento);
			pojo.getDocumentos().add(documento);
		}
		
		pojo = alteraAssociacaoDocumento(pojo, documento, finaliza);

		return pojo;
	}


	/**
	 * Limpa documento para inclusao.<br>
	 * <br>
	 * Temos que limpar tudo que eh id ou version e depois realizar um flush para que possamos adicionar uma nova
	 * entidade e nao descartar a antiga.
	 */
	protected void limpaDocumentoParaInclusao(final NotaEntradaMercadoria documento) {
		// Id and version are cleared on the note, its items, their lot entries and lots, and its
		// typed serials, so saving creates new rows. Stored serial links are dropped, and each
		// item and typed serial is pointed at its new parent.
		documento.setId(null);
		documento.setVersion(null);
		getDao().flush();
		for (final ItemNota item : documento.getItens()) {
			item.setId(null);
			item.setNota(documento);

			if (item.getItensNotaEntradaLote() != null) {
				for (final ItemNotaEntradaLote lote : item.getItensNotaEntradaLote()) {
					lote.setId(null);
					lote.getLote().setRelacaoLote(null);
					lote.getLote().setId(null);
				}
			}

			if (item.getItensNotaEntradaSerial() != null) {
				item.getItensNotaEntradaSerial().clear();
			}

			if (item.getSeriaisDigitados() != null) {
				for (final ItemNotaSerial ins : item.getSeriaisDigitados()) {
					ins.setId(null);
					ins.setVersion(null);
					ins.setItemNota(item);
				}
			}
		}
		getDao().flush();
	}

	@Override
	public void limpaMovimentoEstoqueLote(final Pojo pojo) {
		for (final DocumentoEntrada documento : pojo.getDocumentos()) {
			if (documento instanceof NotaEntradaMercadoria && documento.getOperacao() != null && NullUtil.booleanNotNull(documento.getOperacao().getGeraEstoque())) {
				limpaMovimentoEstoque((NotaEntradaMercadoria) documento, false);
			}
		}
	}

	@Override
	public void limpaMovimentoEstoqueLoteCancelamento(Pojo pojo) {
		for (final DocumentoEntrada documento : pojo.getDocumentos()) {
			if (documento instanceof NotaEntradaMercadoria && documento.getOperacao() != null && NullUtil.booleanNotNull(documento.getOperacao().getGeraEstoque())) {
				limpaMovimentoEstoque((NotaEntradaMercadoria) documento, true);
			}
		}
	}

	/**
	 * Removes a note's stock effect. Serial links are dropped from every item and the note is
	 * saved first. Then, for each item, its ItemNotaEntradaEstoque records are found, their serial
	 * links deleted, and each record deleted with a flush. The cancelamento flag only chooses
	 * alteraNotaCancelamento over altera for the save.
	 */
	protected void limpaMovimentoEstoque(final NotaEntradaMercadoria documento, final boolean cancelamento) {

		for (final ItemNota itemNotaEntrada : documento.getItens()) {
			apagaSeriaisItemNota(itemNotaEntrada);
			itemNotaEntrada.getItensNotaEntradaSerial().clear();
		}
		

		if (!cancelamento) {
			getDocumentoEntradaCompostoBO().altera(documento);
		} else {
			getDocumentoEntradaCompostoBO().alteraNotaCancelamento(documento);
		}
		getDao().flush();

		for (final ItemNota itemNotaEntrada : documento.getItens()) {
			final Collection<ItemNotaEntradaEstoque> colecao = getItemNotaEntradaEstoqueBO()
					.buscaPorItem(itemNotaEntrada);
			getDao().flush();
			if (colecao != null) {
				for (final ItemNotaEntradaEstoque estoque : colecao) {
					// The serial links are copied before clearing, so SeriaisService still
					// receives them while the record no longer holds them when it is deleted.
					if(!NullUtil.isEmpty(estoque.getRelacoesSeriais())) {
						final Collection<ItemNotaEntradaSerial> itensNotaEntradaSerial = new ArrayList(estoque.getRelacoesSeriais());
						estoque.getRelacoesSeriais().clear();
						getSeriaisService().apagaSeries(itensNotaEntradaSerial);
					}
					getItemNotaEntradaEstoqueBO().exclui(estoque);
					getDao().flush();
				}
			}
			getDao().flush();
			if (!NullUtil.isEmpty(itemNotaEntrada.getItensNotaEntradaSerial())) {
				itemNotaEntrada.getItensNotaEntradaSerial().clear();
			}
			getDao().flush();
		}

		getDao().flush();
	}

	@Override
	public void cancelaMovimentacaoPagar(Pojo pojo) {
		for (final DocumentoEntrada nota : pojo.getDocumentos()) {
			boolean alterou = false;

			if (nota.getNumDocOrig() != null) {
				// The payables are copied first, so the NumDocOrig's list can be cleared and the
				// document's reference dropped before the deletions run.
				final Collection<Documento> documentosPagar = new ArrayList<>(nota.getNumDocOrig().getDocumentos());
				nota.getNumDocOrig().getDocumentos().clear();
				nota.setNumDocOrig(null);
				for (final Documento doc : documentosPagar) {
					doc.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
					getDocumentoBO().exclui(doc);
				}
				alterou = true;
			}
			
			if(!NullUtil.isEmpty(nota.getPagamentosRetencoes())) {
				for (final PagamentoRetencao pag : nota.getPagamentosRetencoes()) {
					getPagamentoCancelamentoService().cancela(pag.getPagamento());
				}
				nota.getPagamentosRetencoes().clear();
				alterou = true;
			}

			if (alterou) {
				if (nota instanceof NotaEntradaMercadoria) {
					getDocumentoEntradaCompostoBO().alteraNotaCancelamento((NotaEntradaMercadoria) nota);
				} else if (nota instanceof DocumentoEntradaSimples) {
					getDocumentoEntradaSimplesBO().altera((DocumentoEntradaSimples) nota);
				}
				getDao().flush();
			}
		}
	}

	@Override
	public Pojo alteraDocumentoSimples(Pojo pojo, final DocumentoEntradaSimples documento) {
		if (PersistentUtil.isNull(pojo)) {
			throw new ValidationException("O lote especificado não foi encontrado");
		}
		
		pojo = buscaLoteRequerido(pojo);

		validaPermissaoAlteracao(pojo);

		if (pojo.getDocumentos() != null && !pojo.getDocumentos().contains(documento)) {
			throw new ValidationException("O lote especificado não contem o documento");
		}

		// Lazy parts are loaded while the document is still stored, because removeDocumentoSimples
		// deletes it.
		inicializaPropriedadesDocumento(documento);

		pojo = removeDocumentoSimples(pojo, documento);
		
		flush();
		
		limpaParaReinclusao(documento);

		//Se o pagamento não possui parcelas e não possui condição de pagamento,
		//então não há pagamento a ser salvo, visto que não há informações nesse
		//pagamento.
		if (documento.getPagamento() != null) {
			if (NullUtil.longNotNull(documento.getPagamento().getId()) <= 0
					&& documento.getPagamento().getCondicaoPagamento() == null
					&& NullUtil.isEmpty(documento.getPagamento().getParcelas())) {
				documento.setPagamento(null);
			} else {
				// A payment that is kept has its empty parcel or origin collections set to null.
				if (NullUtil.isEmpty(documento.getPagamento().getParcelas())) {
					documento.getPagamento().setParcelas(null);
				}
				
				if (NullUtil.isEmpty(documento.getPagamento().getDocumentosOrigem())) {
					documento.getPagamento().setDocumentosOrigem(null);
				}
			}
		}

		pojo = adicionaDocumentoSimples(pojo, documento);

		flush();
		
		return pojo;
	}

	/**
	 * Inicializa as propriedades lazy do documento.
	 */
	private void inicializaPropriedadesDocumento(final DocumentoEntradaSimples documento) {
		// A proxied payment with a positive id is loaded through PagamentoBO with its origin
		// documents initialized; otherwise the proxy itself is deproxied. CTe and transporter are
		// deproxied too, so limpaParaReinclusao works on plain objects.
		if (documento.getPagamento() != null && PersistentUtil.isProxy(documento.getPagamento())) {
			if (NullUtil.longNotNull(documento.getPagamento().getId()) > 0) {
				documento.setPagamento(PersistentUtil.deproxy(getPagamentoBO().busca(documento.getPagamento()), Pagamento.class));
				PersistentUtil.inicializa(documento.getPagamento().getDocumentosOrigem());
			} else {
				documento.setPagamento(PersistentUtil.deproxy(documento.getPagamento(), Pagamento.class));
			}
		}

		if (documento.getCte() != null) {
			documento.setCte(PersistentUtil.deproxy(documento.getCte(), CTe.class));
		}

		if (documento.getTransportador() != null) {
			documento.setTransportador(PersistentUtil.deproxy(documento.getTransportador(), Transportador.class));
		}
	}

	@Override
	public void validaLotesFornecedor(final Pojo pojo, final DocumentoEntrada documento) {
		if (documento.getPessoa() == null) {
			return;
		}
		
		validaFornecedoresDiferentes(pojo, documento);
		validaDadosFornecedor(documento);
	}

	/**
	 * Válida se não existem dois ou mais fornecedores associados no lote.
	 */
	private void validaFornecedoresDiferentes(final Pojo pojo, final DocumentoEntrada documento) {
		// Documents for which isConhecimento holds may have any supplier, and they are also
		// skipped as the other side of the comparison. The document with the same id is skipped,
		// so an altered document is not compared with its stored copy. A null lot passes. Example:
		// a lot holding notes from supplier 7 rejects a note from supplier 9.
		if (getDocumentoEntradaSimplesBO().isConhecimento(documento)) {
			return;
		}
		
		if (pojo != null) {
			
			for (DocumentoEntrada outro : pojo.getDocumentos()) {
				if (ObjectUtil.equals(outro.getId(), documento.getId()) 
						|| getDocumentoEntradaSimplesBO().isConhecimento(outro)) {
					continue;
				}
				
				if (!ObjectUtil.equals(outro.getPessoa().getId(), documento.getPessoa().getId())) {
					throw new ValidationException("Não será possível realizar a entrada da nota utilizando este fornecedor, pois já existem gravadas no lote em questão notas para outro fornecedor.\n\nSugestão: Crie um novo lote de notas para o fornecedor cuja nota deseja dar entrada acessando a tela de lote de notas.");
				}
			}
		}

	}

	/**
	 * Válida os dados do fornecedor para a entrada de notas.
	 */
	private void validaDadosFornecedor(final DocumentoEntrada documento) {
		// Documents for which isConhecimento holds are not checked. Each falso call gets a message
		// together with the condition that describes the failure: an incomplete address (type,
		// street, number, district or city missing), a missing CPF for Fisica, or a missing CNPJ
		// for Juridica. valida runs once after all checks, also when there is no supplier.
		if (getDocumentoEntradaSimplesBO().isConhecimento(documento)) {
			return;
		}
		
		final Pessoa forn = documento.getPessoa();
		final String mensagem = "Não será possível realizar a entrada da nota utilizando este fornecedor, pois ";

		final ValidationDSL validation = new ValidationDSL();

		if (forn != null) {
			validation.falso(mensagem + "seu endereço não está completo.",
					forn.getEndereco() == null ||
							NullUtil.isEmpty(forn.getEndereco().getTipo()) ||
							NullUtil.isEmpty(forn.getEndereco().getLogradouro()) ||
							NullUtil.isEmpty(forn.getEndereco().getNumero()) ||
							NullUtil.isEmpty(forn.getEndereco().getBairro()) ||
							PersistentUtil.isNull(forn.getEndereco().getCidade())
					);

			if (forn.getTipoPessoa() != null && forn.getTipoPessoa() instanceof Fisica) {
				validation.falso(mensagem + "seu CPF não foi informado.",
						NullUtil.isEmpty(((Fisica) forn.getTipoPessoa()).getCpf()));
			} else if (forn.getTipoPessoa() != null && forn.getTipoPessoa() instanceof Juridica) {
				validation.falso(mensagem + "seu CNPJ não foi informado.",
						NullUtil.isEmpty(((Juridica) forn.getTipoPessoa()).getCnpj()));
			}
		}

		validation.valida();
	}

	/**
	 * Limpa documento para reinclusão
	 */
	private void limpaParaReinclusao(final DocumentoEntrada documento) {
		// Clears id and version on the document, its values, its transporter and its payment, so
		// they are inserted as new rows. The payment's origin documents are set to null, and its
		// parcels are replaced by copies without id and version. Example: two stored parcels
		// become two new Parcela objects with the same other properties.
		limpaIdentificacao(documento);

		limpaIdentificacao(documento.getValorNF());

		limpaIdentificacao(documento.getTransportador());

		limpaIdentificacao(documento.getPagamento());
		
		if (documento.getPagamento() != null) {
			documento.getPagamento().setDocumentosOrigem(null);
			
			if (!NullUtil.isEmpty(documento.getPagamento().getParcelas())) {
				final Collection<Parcela> parcelas = new ArrayList<>();
				
				for (final Parcela parcelaOld : documento.getPagamento().getParcelas()) {
					final Parcela parcelaNova = new Parcela();
					
					ClassUtil.copiaPropriedadesExceto(parcelaOld, parcelaNova, "id", "version");
					
					parcelas.add(parcelaNova);
				}	
				
				documento.getPagamento().setParcelas(parcelas);
			}
		}
		

		// For a simple document the CTe is cleared too, and its items are replaced by copies
		// without id and version that point to this document.
		if (documento instanceof DocumentoEntradaSimples) {
			limpaIdentificacao(((DocumentoEntradaSimples) documento).getCte());
			
			final Collection<ItemNota> itens = new ArrayList<>();
			
			for (final ItemNota itemNotaOld : NullUtil.collectionNotNull(((DocumentoEntradaSimples) documento).getItens())) {
				final ItemNota itemNotaNovo = new ItemNota();
				
				ClassUtil.copiaPropriedadesExceto(itemNotaOld, itemNotaNovo, "id", "version");
				
				//Atualizando o documento entrada
				itemNotaNovo.setNota(documento);
				
				itens.add(itemNotaNovo);
			}
			
			((DocumentoEntradaSimples) documento).setItens(itens);
		}
	}

	/**
	 * Limpa a identificação e fica pronto para reinclusão.
	 */
	private void limpaIdentificacao(final Persistent persistent) {
		// Null parts are skipped, so callers need not check each one.
		if (persistent == null) {
			return;
		}
		
		persistent.setId(null);
		persistent.setVersion(null);
	}
	
	/**
	 * Evicts the lot through the DAO, which must be a HibernateGenericDAO for the cast to succeed.
	 */
	public void evict(Pojo pojo) {
		((HibernateGenericDAO<?, ?>) getDao()).evict(pojo);
	}

	@Override
	public Collection<Pojo> buscaLotesPorFilial() {
		final Collection<Pojo> lotes = getLoteNotaDAO().getLotesPorFilial(getAcessoService().getFilial());
		final Collection<Pojo> lotesFiltrados = new ArrayList<>();

		for (final Pojo lote : lotes) {
			if (lote.getDocumentos().size() != 0) {
				lotesFiltrados.add(lote);
			}
		}
		return lotesFiltrados;
	}

	@Override
	public Collection<Pojo> buscaLotesPorFilial(final String numLote, final Periodo periodo, final Fornecedor fornecedor) {
		final Collection<Pojo> lotes = getLoteNotaDAO().getLotesPorFilial(getAcessoService().getFilial(), numLote, periodo, fornecedor);
		final Collection<Pojo> lotesFiltrados = new ArrayList<>();

		for (final Pojo lote : lotes) {
			if (lote.getDocumentos().size() != 0) {
				lotesFiltrados.add(lote);
			}
		}
		return lotesFiltrados;
	}

	@Override
	public boolean isFormulaPadraoValida() {
		final String formula = getItemNotaEntradaEstoqueService().getFormulaPadrao();

		return !NullUtil.isEmpty(formula);
	}

	@Override
	public Collection<Pojo> lotesAbertosFornecedor(final Fornecedor fornecedor, final Filial filial) {
		return getLoteNotaDAO().listaLotesAbertosFornecedor(fornecedor, filial);
	}

	@Override
	public Collection<Pojo> outrosLotesAbertosFornecedor(final Pojo pojo, final Fornecedor fornecedor) {
		final Collection<Pojo> lotes = lotesAbertosFornecedor(fornecedor, getAcessoService().getFilial());
		if (pojo != null) {
			lotes.remove(pojo);
		}
		return lotes;
	}

	@Override
	public void inicializaParaExibicao(final Pojo t) {
		if(t == null) {
			return;
		}
		
		PersistentUtil.inicializa(t.getDocumentos());
	}
	
	@Override
	public List<LoteNota> realizaConsulta(final ConsultaLoteNotaFilter filtro) {
		return getLoteNotaDAO().realizaConsulta(filtro);
	}

	/**
	 * The configured DAO is cast to LoteNotaDAO, so it must implement that interface for the
	 * queries in this class.
	 */
	private LoteNotaDAO<Pojo> getLoteNotaDAO() {
		return (LoteNotaDAO<Pojo>) getDao();
	}
	
	@Override
	public Long numeroLote(DocumentoEntrada documento) {
		return getLoteNotaDAO().numeroLote(documento);
	}
	
	@Override
	public void validaConfirmacoes(final DocumentoEntrada documento, final MensagensConfirmacao confirmacoes) {
		if (documento instanceof NotaEntradaMercadoria) {
			getDocumentoEntradaCompostoBO().validaDiferencaCabecalhoItens((NotaEntradaMercadoria) documento, confirmacoes);
		}
	}

	/**
	 * Reads the blind check requirement for the session's branch.
	 */
	private Boolean exigeConferenciaCega() {
		final Filial filial = filialLogada();
		return NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().getExigeConferenciaCega(filial));
	}

	/**
	 * True when the lot holds a document whose class is exactly NotaEntradaMercadoria and that has
	 * items, so subclasses do not count. The loop stops at the first match. A null lot or an empty
	 * collection gives false.
	 */
	private Boolean contemDocumentoComItens(final Pojo lote) {
		boolean contem = false;
		if (isNotNull(lote)) {
			if (!NullUtil.isEmpty(lote.getDocumentos())) {
				if (NullUtil.collectionNotNull(lote.getDocumentos()).size() > 0) {
					for (DocumentoFiscal doc : lote.getDocumentos()) {
						if (doc.getClass().equals(NotaEntradaMercadoria.class)) {
							if (!NullUtil.isEmpty(((NotaEntradaMercadoria) doc).getItens())) {
								if (NullUtil.collectionNotNull(((NotaEntradaMercadoria) doc).getItens()).size() > 0) {
									contem = true;
									break;
								}
							}
						}
					}
				}
			}
		}
		return contem;
	}

	private boolean isNotNull(Object obj) {
		if (obj != null) {
			return true;
		}
		return false;
	}
	
	private Filial filialLogada() {
		return getAcessoService().getFilial();
	}

	/**
	 * 
	 * @return o item cadastro facade
	 */
	public ItemCadastroFacade<Item> getItemCadastroFacade() {
		// Like every getter below, an unset collaborator ends the call with a
		// ConfigurationException.
		if (itemCadastroFacade == null) {
			throw new ConfigurationException("O ItemCadastroFacade não foi configurado corretamente!");
		}
		return itemCadastroFacade;
	}

	/**
	 * Seta o item cadastro facade
	 * 
	 * @param itemCadastroFacade
	 */
	public void setItemCadastroFacade(final ItemCadastroFacade<Item> itemCadastroFacade) {
		this.itemCadastroFacade = itemCadastroFacade;
	}

	/**
	 * 
	 * @return o BO de itens de nota de entrada.
	 */
	public ItemNotaBO<ItemNota> getItemNotaEntradaBO() {
		if (itemNotaEntradaBO == null) {
			throw new ConfigurationException("O BO de itens de nota de entrada não foi configurado corretamente.");
		}
		return itemNotaEntradaBO;
	}

	/**
	 * Seta o BO de itens de nota de entrada.
	 * 
	 * @param itemNotaEntradaBO
	 */
	public void setItemNotaEntradaBO(final ItemNotaBO<ItemNota> itemNotaEntradaBO) {
		this.itemNotaEntradaBO = itemNotaEntradaBO;
	}

	/**
	 * 
	 * @return o BO do item de nota de entrada para o estoque.
	 */
	public ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> getItemNotaEntradaEstoqueBO() {
		if (itemNotaEntradaEstoqueBO == null) {
			throw new ConfigurationException(
					"O BO de itens de nota de entrada em estoque não foi configurado corretamente");
		}
		return itemNotaEntradaEstoqueBO;
	}

	/**
	 * Seta o BO do item de nota de entrada para o estoque.
	 * 
	 * @param itemNotaEntradaEstoqueBO
	 */
	public void setItemNotaEntradaEstoqueBO(final ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO) {
		this.itemNotaEntradaEstoqueBO = itemNotaEntradaEstoqueBO;
	}

	/**
	 * 
	 * @return o servico do item de nota de entrada em estoque
	 */
	public ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, NotaEntradaMercadoria> getItemNotaEntradaEstoqueService() {
		if (itemNotaEntradaEstoqueService == null) {
			throw new ConfigurationException("Serviço de item de nota de entrada em estoque não foi configurado corretamente");
		}
		return itemNotaEntradaEstoqueService;
	}

	/**
	 * Seta o servico do item de nota de entrada em estoque
	 * 
	 * @param itemNotaEntradaEstoqueService
	 */
	public void setItemNotaEntradaEstoqueService(final ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, NotaEntradaMercadoria> itemNotaEntradaEstoqueService) {
		this.itemNotaEntradaEstoqueService = itemNotaEntradaEstoqueService;
	}

	public void setNumDocOrigService(final NumDocOrigService<NumDocOrig> numDocOrigService) {
		this.numDocOrigService = numDocOrigService;
	}

	public NumDocOrigService<NumDocOrig> getNumDocOrigService() {
		if (numDocOrigService == null) {
			throw new ConfigurationException("O serviço do numDocOrig não foi configurado corretamente");
		}
		return numDocOrigService;
	}

	public NumDocOrigBO<NumDocOrig> getNumDocOrigBO() {
		if (numDocOrigBO == null) {
			throw new ConfigurationException("O BO do numDocOrig não foi configurado corretamente");
		}
		return numDocOrigBO;
	}

	public void setNumDocOrigBO(final NumDocOrigBO<NumDocOrig> numDocOrigBO) {
		this.numDocOrigBO = numDocOrigBO;
	}

	/**
	 * Used for the paid-document, sold-lot and sold-serial checks in alteraDocumentoComposto.
	 */
	public FinalizaLoteService<Pojo> getFinalizaLoteService() {
		if (finalizaLoteService == null) {
			throw new ConfigurationException(
					"O serviço de finalização dos lotes não foi configurado corretamente");
		}
		return finalizaLoteService;
	}

	public void setFinalizaLoteService(final FinalizaLoteService<Pojo> finalizaLoteService) {
		this.finalizaLoteService = finalizaLoteService;
	}

	public SeriaisService<ItemNotaEntradaSerial> getSeriaisService() {
		if (seriaisService == null) {
			throw new ConfigurationException("Serviço de controle de série não configurado.");
		}

		return seriaisService;
	}

	public void setSeriaisService(final SeriaisService<ItemNotaEntradaSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}

	public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
		if (documentoEntradaSimplesBO == null) {
			throw new ConfigurationException("DocumentoEntradaSimplesBO não configurado");
		}
		return documentoEntradaSimplesBO;
	}

	public void setDocumentoEntradaSimplesBO(
			final DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO) {
		this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
	}

	/**
	 * Supplies the session's branch and access date used when lots are created and listed.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado");
		}
		return acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public NotaEntradaMercadoriaBO<NotaEntradaMercadoria> getDocumentoEntradaCompostoBO() {
		if (documentoEntradaCompostoBO == null) {
			throw new ConfigurationException("DocumentoEntradaCompostoBO não foi configurado");
		}
		return documentoEntradaCompostoBO;
	}

	public void setDocumentoEntradaCompostoBO(
			final NotaEntradaMercadoriaBO<NotaEntradaMercadoria> documentoEntradaCompostoBO) {
		this.documentoEntradaCompostoBO = documentoEntradaCompostoBO;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documentos não informado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(final DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	/**
	 * Branch-specific settings read by finalizaLote and exigeConferenciaCega.
	 */
	public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
		if (parametroDocumentoFiscalEntrada == null) {
			throw new ConfigurationException("Parâmetros de documento fiscal de entada não configurado");
		}
		return parametroDocumentoFiscalEntrada;
	}

	public void setParametroDocumentoFiscalEntrada(final ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
		this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
	}

	/**
	 * Used to reload purchase orders and to remove their forecasts after finalization.
	 */
	public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
		if (ordemCompraBO == null) {
			throw new ConfigurationException("BO de ordem de compra não foi configurado.");
		}
		return ordemCompraBO;
	}

	public void setOrdemCompraBO(OrdemCompraBO<OrdemCompra> ordemCompraBO) {
		this.ordemCompraBO = ordemCompraBO;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("MessageService não foi configurado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public PagamentoBO<Pagamento> getPagamentoBO() {
		if(pagamentoBO == null) {
			throw new ConfigurationException("O bo de pagamentos não foi informado.");
		}
		return pagamentoBO;
	}

	public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
		this.pagamentoBO = pagamentoBO;
	}

	/**
	 * Used by cancelaMovimentacaoPagar to cancel retention payments.
	 */
	public PagamentoCancelamentoService<Pagamento> getPagamentoCancelamentoService() {
		if (pagamentoCancelamentoService == null) {
			throw new ConfigurationException("Serviço de cancelamento de pagamento não configurado.");
		}
		return pagamentoCancelamentoService;
	}

	public void setPagamentoCancelamentoService(PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService) {
		this.pagamentoCancelamentoService = pagamentoCancelamentoService;
	}

	public ComplementoSerialService<ComplementoSerial> getComplementoSerialService() {
		if (complementoSerialService == null) {
			throw new ConfigurationException("ComplementoSerialService não foi configurado.");
		}
		return complementoSerialService;
	}

	public void setComplementoSerialService(ComplementoSerialService<ComplementoSerial> complementoSerialService) {
		this.complementoSerialService = complementoSerialService;
	}

	/**
	 * Used by finalizaLote to delete temporary data of imported documents.
	 */
	public NotaImportadaSalvaBO<NotaImportadaSalva> getNotaImportadaSalvaBO() {
		if (notaImportadaSalvaBO == null) {
			throw new ConfigurationException("BO de nota importada salva não configurado.");
		}
		return notaImportadaSalvaBO;
	}

	public void setNotaImportadaSalvaBO(NotaImportadaSalvaBO<NotaImportadaSalva> notaImportadaSalvaBO) {
		this.notaImportadaSalvaBO = notaImportadaSalvaBO;
	}

	/**
	 * Supplies the default payable operation whose cash-account rule finalizaLote checks.
	 */
	public ParametroContasPagar getParametroContasPagar() {
		if (parametroContasPagar == null) {
			throw new ConfigurationException("Bean parâmetros de contas a pagar não configurado corretamente.");
		}
		return parametroContasPagar;
	}

	public void setParametroContasPagar(final ParametroContasPagar parametroContasPagar) {
		this.parametroContasPagar = parametroContasPagar;
	}

    /**
     * Used by finalizaLote to create return credit entries.
     */
    public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
        if (documentoEntradaBO == null) {
            throw new ConfigurationException("BO de Documento Entrada não configurado corretamente.");
        }
        return documentoEntradaBO;
    }

    public void setDocumentoEntradaBO(final DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
        this.documentoEntradaBO = documentoEntradaBO;
    }
}
