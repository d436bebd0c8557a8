/*
 * Reopens a finalized batch of entry notes. cancela first refuses, by throwing
 * ValidationException, when any payable of the batch is settled or when stock cannot absorb
 * reversing the entries. It then flushes, reverses the batch's stock and payables through the
 * batch BO, marks the batch unfinished, sets the blind-check flag and saves it. The checks must
 * run before the reversals, because the stock check reads the item movements. Dependencies are
 * injected by setters, and flushing uses the item BO's FlushingBO implementation.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.bo.LoteNotaBO;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.service.CancelaFinalizacaoLoteService;
import com.ats.documentofiscal.service.FinalizaLoteService;
import com.ats.estoque.model.bo.ItemNotaEntradaEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("unchecked")
public class CancelaFinalizacaoLoteServiceImpl<Pojo extends LoteNota> implements CancelaFinalizacaoLoteService<Pojo> {
	
	/**
	 * Used only to ask whether any document of the batch has been paid.
	 */
	private FinalizaLoteService<Pojo> finalizaLoteService;
	
	/**
	 * Reloads each merchandise note during the stock check.
	 */
	private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> documentoEntradaCompostoBO;
	
	/**
	 * Reloads items, and its FlushingBO implementation is what flush pushes to the database.
	 */
	private ItemNotaBO<ItemNota> itemNotaEntradaBO;
	
	private ProdutoBO<Produto> produtoBO;
	
	/**
	 * Finds the stock movements generated by a note item.
	 */
	private ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO;
	
	private SeriaisService<ItemNotaEntradaSerial> seriaisService;
	
	/**
	 * Performs the stock and payables reversals and saves the reopened batch.
	 */
	private LoteNotaBO<LoteNota> loteNotaBO;
	
	/**
	 * Delegate for verificaSerialUtilizadaPedido.
	 */
	private SerialBO<Serial> serialBO;
	
	/**
	 * Source of the per-branch blind-check setting.
	 */
	private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
	

	/**
	 * Never returns a message: a paid or partly paid payable raises ValidationException, otherwise
	 * the result is null, so callers rely on the exception alone.
	 */
	@Override
	public String existeDocumentoPagoLote(Pojo pojo) {
		//Verifica se existe documento pago do lote
		if (getFinalizaLoteService().existeDocumentoPagoLote(pojo)) {
			throw new ValidationException("Este lote de notas de entrada possui contas a pagar total ou parcialmente liquidadas.");
		}
		return null;
	}

	/**
	 * Only merchandise notes are checked. For each product item, the quantities of its stock
	 * movements are summed; if the current operation generates stock and the product controls
	 * stock, the current stock must cover that sum, since cancellation takes it back out.
	 * Shortfalls are collected and reported together at the end, while operation mismatches abort
	 * on the first note that has one. Returns null when nothing fails.
	 */
	@Override
	public String existeEstoqueSuficiente(Pojo pojo) {
		// Gathers items across all notes so the final message lists every shortfall at once.
		ArrayList<ItemNota> itensSemEstoque = new ArrayList<ItemNota>();
		// This list is emptied for each merchandise note, so the checks below see only the
		// movements of the current note.
		List<ItemNotaEntradaEstoque> movimentosEstoque = new ArrayList<ItemNotaEntradaEstoque>();
		for (DocumentoEntrada nota : pojo.getDocumentos()){
			if (nota instanceof NotaEntradaMercadoria) {
				movimentosEstoque.clear();
				//Obtendo nota
				NotaEntradaMercadoria notaAtual = getDocumentoEntradaCompostoBO().busca((NotaEntradaMercadoria) nota);
				getDocumentoEntradaCompostoBO().inicializaPropriedade(notaAtual, "itens");
				for (ItemNota item : notaAtual.getItens()) {
					//Obtendo item
					item = getItemNotaEntradaBO().busca(item);
					getItemNotaEntradaBO().inicializaPropriedade(item, "item");
					
					//Tentando fazer o cast para descobrir se o item é um produto
					Item itemEstoque = PersistentUtil.deproxy(item.getItem(), Item.class);
					if (itemEstoque instanceof Produto) {
						Produto prod = (Produto) itemEstoque;
						//Obtendo movimentos do item no estoque
						Collection<ItemNotaEntradaEstoque> movimentos = getItemNotaEntradaEstoqueBO().buscaPorItem(item);
						// Movements are gathered before the stock-control test, so the mismatch
						// checks below see them even for products that do not control stock.
						movimentosEstoque.addAll(movimentos);
						Double quantidadeConvertida = 0D;
						//Somando a quantidade movimentada
						for (ItemNotaEntradaEstoque mov : NullUtil.collectionNotNull(movimentos)) {
							// Example: movements of 3 and 2 sum to 5; with 4 in stock, compare
							// returns a negative value and the item is listed.
							quantidadeConvertida += mov.getMovimentoEstoque().getQuantidade();
						}
						// Only the current operation's flag is read, so an operation changed since
						// finalization triggers the mismatch checks below.
						if (NullUtil.booleanNotNull(notaAtual.getOperacao().getGeraEstoque()) && prod.getControlaEstoque()) {
							//Comparando o estoque atual do produto com a quantidade movimentada pela nota
							BigDecimal estoqueProd = BigDecimalUtil.quantity(getProdutoBO().getEstoque(prod));
							//se o produto não possui a quantidade para baixar o estoque totalmente isso não pode ser realizado
							if (BigDecimalUtil.compare(estoqueProd, quantidadeConvertida) < 0) {
								itensSemEstoque.add(item);
							}
						}
					}
				}
				//se não gerava estoque e possui movimentacoes no estoque NAO PODE
				if (!NullUtil.booleanNotNull(notaAtual.getOperacao().getGeraEstoque()) && !NullUtil.isEmpty(movimentosEstoque)) {
					throw new ValidationException("Não será possível realizar o cancelamento, pois a operação no dia da entrada do lote gerou movimentações de estoque e a operação atual está para não movimentar estoque. Sugestão: Desfaça a alteração na operação e tente novamente.");
				}
				//se gerava estoque e não possui movimentacoes no estoque NAO PODE
				if (NullUtil.booleanNotNull(notaAtual.getOperacao().getGeraEstoque()) && NullUtil.isEmpty(movimentosEstoque)) {
					throw new ValidationException("Não será possível realizar o cancelamento, pois a operação no dia da entrada do lote não gerou movimentações de estoque e a operação atual está para movimentar estoque. Sugestão: Desfaça a alteração na operação e tente novamente.");
				}
			}
		}
		// Each item is listed as code, a dash and description followed by a space, for example
		// "10-Parafuso ", together with the batch id.
		if (itensSemEstoque.size() > 0) {
			String itens = new String();
			for (ItemNota item : itensSemEstoque) {
				itens += item.getItem().getCodigo().toString() + '-' + item.getItem().getDescricao() + " ";
			}
			throw new ValidationException("Não será possível realizar o cancelamento, pois os seguintes itens não possuem estoque suficiente a ser deduzido pelo cancelamento da finalização do lote " + pojo.getId() + ": (" + itens + ") Sugestão: Desfaça as movimentações que deram baixas no estoque que fora alimentado " +
					"na finalização do lote e tente novamente. ");
		}
		return null;
	}

	/**
	 * Both checks run before anything is changed, so a refusal leaves the batch untouched. The
	 * first flush writes pending changes before the BO reversals; each reversal flushes again, and
	 * the last flush writes the reopened batch.
	 */
	@Override
	public void cancela(Pojo pojo) {
		//Verificando pagamentos
		this.existeDocumentoPagoLote(pojo);
		//Verificando estoque
		this.existeEstoqueSuficiente(pojo);
		//enviando ao banco o que já está em cache
		this.flush();
		// Loads the grade relationships of product items before the reversals run.
		inicializaCampos(pojo);
		//Cancelando estoque
		this.limpaMovimentoEstoqueLoteCancelamento(pojo);
		//Cancelando movimentação do pagar
		this.cancelaMovimentacaoPagar(pojo);
		// The blind-check flag becomes true only when the branch requires it and at least one
		// merchandise note has an item; a batch with only other documents or empty notes is never
		// left pending.
		pojo.setFinalizado(false);
		Boolean contemItens = false;
		//Verificando se o lote possui itens
		for (DocumentoEntrada nota : pojo.getDocumentos()) {
			if (nota instanceof NotaEntradaMercadoria) {
				NotaEntradaMercadoria notaEntrada = (NotaEntradaMercadoria) nota;
				for (ItemNota itemNota : NullUtil.collectionNotNull(notaEntrada.getItens())) {
					//Vincula o item à nota e marca que o lote possui itens
					itemNota.setNota(nota);
					contemItens = true;
				}		
			}
		}
		//exige conferencia cega && possui itens a ser revisados/conferidos
		if (exigeConferenciaCega(pojo.getFilial()) && NullUtil.booleanNotNull(contemItens)) {
			pojo.setPendenteConferenciaCega(true);
		} else {
			pojo.setPendenteConferenciaCega(false);
		}
		//Cancelando finalizacao do lote
		getLoteNotaBO().altera(pojo);
		//jogando o cancelamento e entradas nos itens para o banco
		this.flush();
	}

	/**
	 * For every item of a merchandise note whose deproxied item is a Produto, forces its grade
	 * relationships to load; other documents and items are skipped.
	 */
	private void inicializaCampos(Pojo pojo) {
		for (DocumentoEntrada nota : pojo.getDocumentos()) {
			if (nota instanceof NotaEntradaMercadoria) {
				NotaEntradaMercadoria notaEntrada = (NotaEntradaMercadoria) nota;
				for (ItemNota itemNota : NullUtil.collectionNotNull(notaEntrada.getItens())) {
					Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
					if (item instanceof Produto) {
						Produto produto = (Produto) item;
						PersistentUtil.inicializa(produto.getRelacionamentosGrade());
					}
				}
			}
		}
	}

	/**
	 * Delegates the stock reversal for the whole batch to the batch BO and flushes at once, so the
	 * payables reversal runs after it reaches the database.
	 */
	public void limpaMovimentoEstoqueLoteCancelamento(Pojo pojo) {
		getLoteNotaBO().limpaMovimentoEstoqueLoteCancelamento(pojo);
		flush();
	}
	
	/**
	 * Delegates the payables reversal to the batch BO and flushes, before cancela changes the
	 * batch itself.
	 */
	public void cancelaMovimentacaoPagar(Pojo pojo) {
		getLoteNotaBO().cancelaMovimentacaoPagar(pojo);
		flush();
	}
	
	/**
	 * Joga todas as alterações do persistente para o banco
	 */
	private void flush() {
		((FlushingBO) this.getItemNotaEntradaBO()).flush();
	}
	

	/**
	 * Pure delegation to the serial BO; cancela does not call it.
	 */
	@Override
	public void verificaSerialUtilizadaPedido(Item item, TipoMovEstoque tipoMovEstoque, List<String> seriais) {
		getSerialBO().verificaSerialUtilizadaPedido(item, tipoMovEstoque, seriais);
		
	}
	
	
	/**
	 * Reads the blind-check setting for the batch's branch from the entry-document parameters.
	 */
	private Boolean exigeConferenciaCega(Filial filial) {
		return NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().getExigeConferenciaCega(filial));
	}
	

	//Get´s e Set´s
	
	public FinalizaLoteService<Pojo> getFinalizaLoteService() {
		// This getter and those below, except getSerialBO, throw ConfigurationException when their
		// dependency was not injected, so a misconfiguration shows on first use.
		if(finalizaLoteService == null) {
			throw new ConfigurationException("O serviço de finalização dos lotes não foi configurado corretamente");
		}
		return finalizaLoteService;
	}

	public void setFinalizaLoteService(FinalizaLoteService<Pojo> finalizaLoteService) {
		this.finalizaLoteService = finalizaLoteService;
	}

	public NotaEntradaMercadoriaBO<NotaEntradaMercadoria> getDocumentoEntradaCompostoBO() {
		if(documentoEntradaCompostoBO == null) {
			throw new ConfigurationException("DocumentoEntradaCompostoBO não foi configurado");
		}
		return documentoEntradaCompostoBO;
	}

	public void setDocumentoEntradaCompostoBO(NotaEntradaMercadoriaBO<NotaEntradaMercadoria> documentoEntradaCompostoBO) {
		this.documentoEntradaCompostoBO = documentoEntradaCompostoBO;
	}

	public ItemNotaBO<ItemNota> getItemNotaEntradaBO() {
		if(itemNotaEntradaBO == null) {
			throw new ConfigurationException("O BO de itens de nota de entrada não foi configurado corretamente.");
		}
		return itemNotaEntradaBO;
	}

	public void setItemNotaEntradaBO(ItemNotaBO<ItemNota> itemNotaEntradaBO) {
		this.itemNotaEntradaBO = itemNotaEntradaBO;
	}
	
	public ProdutoBO<Produto> getProdutoBO() {
		if(produtoBO == null) {
			throw new ConfigurationException("BO de produtos não configurado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> getItemNotaEntradaEstoqueBO() {
		if(itemNotaEntradaEstoqueBO == null) {
			throw new ConfigurationException("O BO de itens de nota de entrada em estoque não foi configurado corretamente");
		}
		return itemNotaEntradaEstoqueBO;
	}

	public void setItemNotaEntradaEstoqueBO(ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO) {
		this.itemNotaEntradaEstoqueBO = itemNotaEntradaEstoqueBO;
	}

	public SeriaisService<ItemNotaEntradaSerial> getSeriaisService() {
		if(seriaisService == null) {
			throw new ConfigurationException("Serviço de controle de série não configurado.");
		}
		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<ItemNotaEntradaSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}
	
	public LoteNotaBO<LoteNota> getLoteNotaBO() {
		if(loteNotaBO == null) {
			throw new ConfigurationException("BO de lotes de nota não informado.");
		}
		return loteNotaBO;
	}

	public void setLoteNotaBO(LoteNotaBO<LoteNota> loteNotaBO) {
		this.loteNotaBO = loteNotaBO;
	}

	public SerialBO<Serial> getSerialBO() {
		return serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}
	
	public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
		if(parametroDocumentoFiscalEntrada == null) {
			throw new ConfigurationException("O parâmetro de documentos fiscais de entrada não foi configurado corretamente!");
		}

		return parametroDocumentoFiscalEntrada;
	}

	public void setParametroDocumentoFiscalEntrada(ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
		this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
	}
}
