/*
 * Saves, cancels and validates outgoing fiscal notes, and links them to the orders they came from.
 * A new note is numbered, its closing is taken off while it is saved, then put back, and the
 * number is confirmed after the flush. Saving a group of notes collects every note's errors, then
 * runs billing once for the shared closing and moves stock for each note. Cancelling undoes stock
 * before billing. Validation checks numbering, contingency settings, header, items and taxes, and
 * totals are computed before and after it. Collaborators are injected through setters, and their
 * getters throw ConfigurationException when one is missing.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.basico.model.pojo.auxiliar.DadoNotaPessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ItemCsosn;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.dao.DocumentoSaidaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoNotaConsumidorPisCofins;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoSaidaPorModeloEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaFatPedidoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaLivrosAux;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.documentofiscal.model.pojo.auxiliar.RelacaoNotaPedido;
import com.ats.documentofiscal.model.pojo.auxiliar.ResumoNotaConsumidorEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalNFCalculado;
import com.ats.documentofiscal.model.pojo.enumeration.CsosnPadrao;
import com.ats.documentofiscal.model.pojo.enumeration.CstPadrao;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaService;
import com.ats.documentofiscal.service.ItemNotaSaidaEstoqueService;
import com.ats.documentofiscal.service.ItemNotaSaidaSeriaisService;
import com.ats.documentofiscal.service.NumeroNotaService;
import com.ats.documentofiscal.util.DocumentoFiscalUtil;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.estoque.model.pojo.ItemNotaSaidaEstoque;
import com.ats.financeiro.model.bo.OperacaoMovimentacaoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.service.OrigemDocumentoFinanceiroService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagensDetalhada;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SimpleKeyFactory;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.venda.model.bo.PedidoItemBO;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.ComplementoPedidoItemNF;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.DadoNotaPedido;
import com.ats.venda.model.pojo.auxiliar.RelatorioRetencoesImpostos;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.RelatorioRetencoesImpostosFilter;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.hibernate.LazyInitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over the concrete note type. Besides the note business logic, it answers
 * financial-origin lookups through buscaOrigemDocumento and listaOrigensDocumentoFinanceiro, which
 * pass straight to the DAO.
 */
public class DocumentoSaidaBOImpl<Pojo extends DocumentoSaida> extends DocumentoFiscalBOImpl<Pojo> implements DocumentoSaidaBO<Pojo>, OrigemDocumentoFinanceiroService {

	private static final long serialVersionUID = -879237493568947129L;
	
	private static final Logger logger = LoggerFactory.getLogger(DocumentoSaidaBOImpl.class);

	/**
	 * Each collaborator field below is filled by its setter, and its getter throws
	 * ConfigurationException while the field is still null, so a missing injection fails on first
	 * use.
	 */
	private ItemNotaBO<ItemNota> itemNotaBO;
	private ItemNotaSaidaEstoqueService<ItemNotaSaidaEstoque, ItemNota, Pojo> itemNotaSaidaEstoqueService;
	private ItemNotaSaidaSeriaisService<ItemNotaEntradaSerial, Pojo> itemNotaSaidaSeriaisService;
	private NumeroNotaService numeroNotaService;
	private OperacaoMovimentacaoBO<OperacaoMovimentacao> operacaoMovimentacaoBO;
	private EncerramentoDocumentoSaidaService encerramentoDocumentoSaidaService;
	private CidadeBO<Cidade> cidadeBO;
	private EstadoBO<Estado> estadoBO;
	private ParametroNFe parametroNFe;
	private ParametroNFSe parametroNFSe;
	
	/**
	 * Read only by validaOperacaoNota, to find out whether cash closing is on.
	 */
	private PedidoConfigurationService<PedidoConfiguration> parametrosPDV;
	
	/**
	 * Turns the exception raised while saving one note of a batch into messages, so the other
	 * notes are still tried.
	 */
	private ExceptionTranslationService translator;
	
	/**
	 * Used by atualizaItemPedido to load order items and replace their tax complement.
	 */
	private PedidoItemBO<PedidoItem> pedidoItemBO;

	@Override
	public Pojo buscaDocumento(long numero, String serie) {
		// The numbering service formats the number into the string form used to store it, and the
		// string overload is then called with the same series.
		return buscaDocumento(getNumeroNotaService().formata(numero), serie);
	}
	
	/**
	 * True only when the first linked order is a DigitacaoEmissaoNF that points to a note being
	 * complemented for tax. Such notes skip serial linking in inclui and item validation in
	 * valida.
	 */
	private boolean isDocumentoComplementarImposto(Pojo pojo) {
		if (!NullUtil.isEmpty(pojo.getPedidos()) && CollectionUtil.primeiro(pojo.getPedidos()) instanceof DigitacaoEmissaoNF) {
			DigitacaoEmissaoNF digitacao = (DigitacaoEmissaoNF) CollectionUtil.primeiro(pojo.getPedidos());
			if(digitacao != null && digitacao.getNotaComplementoImposto() != null) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void inclui(Pojo pojo) {
		try {
			// NFC-e notes get no number here. For other models preencheNumeroNota still returns
			// early for manual notes.
			if(!ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(pojo.getModeloNotaFiscal())) {
				preencheNumeroNota(pojo);
			}
			
			// The closing is taken off for the insert and restored in the finally block, so the
			// caller's note keeps its closing whether or not the insert succeeds.
			EncerramentoDocumentoSaida enc = pojo.getEncerramento();
			
			pojo.setEncerramento(null);
			if(!isDocumentoComplementarImposto(pojo)) {
				// Points each typed serial back to its note item before saving. Notes with no
				// serials are left alone.
				for (ItemNota i : pojo.getItens()){
					if (!NullUtil.isEmpty(i.getSeriaisDigitados())){
						for (ItemNotaSerial it : i.getSeriaisDigitados()){
							it.setItemNota(i);
						}
					}
				}
			}
			try {
				super.inclui(pojo);
				// The flush sends the insert to the database now, so a constraint failure is
				// raised before the number is confirmed.
				flush();
			} finally {
				pojo.setEncerramento(enc);
			}
			// Reached only after a successful flush. The number is confirmed for generated numbers
			// and may advance the sequence for manual ones.
			confirmaNumeroNota(pojo);
		} catch (RuntimeException e) {
			throw e;
		}
	}
	
	/**
	 * Used for converted notes, which must already carry a number: an empty number is rejected,
	 * and none is ever generated. Unlike inclui, serials are not linked and the model is not
	 * checked.
	 */
	private void incluiNotaConvertida(Pojo pojo) {
		try {
			if (NullUtil.isEmpty(pojo.getNumero())){
				throw new ValidationException("O preenchimento do campo \"Número\" é obrigatório.");
			}

			EncerramentoDocumentoSaida enc = pojo.getEncerramento();
			
			pojo.setEncerramento(null);
			try {
				super.inclui(pojo);
				flush();
			} finally {
				pojo.setEncerramento(enc);
			}
			confirmaNumeroNota(pojo);
		} catch (RuntimeException e) {
			throw e;
		}
	}

	@Override
	public void altera(Pojo pojo) {
		try {
			// A number is generated, and later confirmed, only when the note has none yet. Notes
			// that already have a number keep it, and the sequence is not touched.
			boolean deveGerarNumero = NullUtil.isEmpty(pojo.getNumero());
	
			if (deveGerarNumero){
				preencheNumeroNota(pojo);
			}
			
			EncerramentoDocumentoSaida enc = pojo.getEncerramento();
	
			pojo.setEncerramento(null);
			try {
				super.altera(pojo);
				flush();
			} finally {
				pojo.setEncerramento(enc);
			}
			
			if (deveGerarNumero){
				confirmaNumeroNota(pojo);
			}
		} catch (RuntimeException e) {
			throw e;
		}
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// Stock, serials and billing are undone first, using cancela with physical removal of
		// manual notes. The entity is then detached and deleted, and the result is always true.
		cancela(pojo);
		desanexa(pojo);
		super.exclui(pojo);
		flush();
		return true;
	}

	@Override
	public void gravacaoInicial(Collection<Pojo> pojos) {
		// The first note's closing is taken as the closing of all notes, so an empty collection
		// fails at iterator().next(). Each note is saved on its own, and any exception is logged
		// and collected, so one bad note does not stop the rest. valida then throws all messages
		// together. Billing and stock run only when every note was saved.
		ValidationDSL validation = new ValidationDSL();

		EncerramentoDocumentoSaida encerramento = pojos.iterator().next().getEncerramento();
		
		try {
			// The closing's document set is emptied and each note's link is cut during the
			// individual saves. The finally block restores both, even when validation throws.
			encerramento.setDocumentos(null);
			for (Pojo pojo : pojos) {
				try {
					pojo.setEncerramento(null);
					gravacaoInicial(pojo);
				} catch (Exception e) {
					logger.warn("Problema ao gravar a nota.", e);
					validation.adiciona(getTranslator().toListaMensagens(e));
				}
			}
			validation.valida();
		} finally {
			// The LinkedHashSet keeps the caller's order of notes when the closing is rebuilt.
			encerramento.setDocumentos(new LinkedHashSet<>(pojos));
			for (DocumentoSaida doc : encerramento.getDocumentos()) {
				doc.setEncerramento(encerramento);
			}
		}
		// Billing runs once for the whole closing. Stock is then created note by note, each with
		// its own operation check.
		fatura(encerramento);
		for (DocumentoSaida doc : encerramento.getDocumentos()) {
			geraEstoque((Pojo) doc);
		}
	}

	@Override
	public void gravacaoInicialNotaConvertida(Collection<Pojo> pojos) {
		// Same flow as gravacaoInicial above, but each note goes through the converted-note path,
		// which requires a number already set and does not update order items.
		ValidationDSL validation = new ValidationDSL();
		EncerramentoDocumentoSaida encerramento = pojos.iterator().next().getEncerramento();
		try {
			encerramento.setDocumentos(null);
			for (Pojo pojo : pojos) {
				try {
					pojo.setEncerramento(null);
					gravacaoInicialNotaConvertida(pojo);
				} catch (Exception e) {
					logger.warn("Problema ao gravar a nota.", e);
					validation.adiciona(getTranslator().toListaMensagens(e));
				}
			}
			validation.valida();
		} finally {
			encerramento.setDocumentos(new LinkedHashSet<>(pojos));
			for (DocumentoSaida doc : encerramento.getDocumentos()) {
				doc.setEncerramento(encerramento);
			}
		}
		fatura(encerramento);
		for (DocumentoSaida doc : encerramento.getDocumentos()) {
			geraEstoque((Pojo) doc);
		}
	}

	@Override
	public void gravacaoInicial(Pojo pojo) {
		// The manual flag is decided first, because inclui and altera read it to choose between
		// generating and confirming a number. A note whose only order is an NFC-e coupon gets the
		// NFC-e model; any other note has its model loaded by DocumentoFiscalUtil.
		pojo.setNotaManual(deveSerManual(pojo));
		if(!isNFCe(NullUtil.setNotNull(pojo.getPedidos()))) {
			DocumentoFiscalUtil.carregaModeloNF(pojo);
		} else {
			pojo.setModeloNotaFiscal(ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA);
		}
		// Order item tax complements are refreshed from the note items before the note itself is
		// saved.
		atualizaItemPedido(pojo);
		// A note without an id is inserted; one with an id is updated.
		if (pojo.getId() == null) {
			inclui(pojo);
		} else {
			altera(pojo);
		}
	}

	@SuppressWarnings("unchecked")
	private void atualizaItemPedido(Pojo pojo) {
		for(DoctoPedidoDevolucao pedido: pojo.getPedidos()) {
			if(pedido instanceof DigitacaoEmissaoNF) {
				for(PedidoItem item: pedido.getItens()) {
					// Usa somente o primeiro item da nota correspondente ao item do pedido
					for(ItemNota itemNota: pojo.getItens()) {
						if(getItemBO().buscaPeloId(item.getItem().getId()).getId() == getItemBO().buscaPeloId(itemNota.getItem().getId()).getId()) {
							ComplementoPedidoItemNF compl = new ComplementoPedidoItemNF();

							compl.setAproveitamentoCredito(itemNota.getAproveitamentoCredito() != null ? itemNota.getAproveitamentoCredito() : 
								((ComplementoPedidoItemNF)getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getAproveitamentoCredito());
							compl.setCest(itemNota.getCest() != null  ? itemNota.getCest() : 
								((ComplementoPedidoItemNF) getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getCest());
							compl.setCfop(itemNota.getCfop() != null  ? itemNota.getCfop() : 
								((ComplementoPedidoItemNF) getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getCfop());
							compl.setCofins(itemNota.getCofins() != null  ? itemNota.getCofins() : 
								((ComplementoPedidoItemNF) getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getCofins());
							compl.setCsosn(itemNota.getCsosn() != null  ? itemNota.getCsosn() : 
								((ComplementoPedidoItemNF) getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getCsosn());
							compl.setCst(itemNota.getCst() != null  ? itemNota.getCst() : 
								((ComplementoPedidoItemNF) getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getCst());
							compl.setIcms(itemNota.getIcm() != null  ? itemNota.getIcm() : 
								((ComplementoPedidoItemNF) getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getIcms());
							compl.setIpi(itemNota.getIpi() != null  ? itemNota.getIpi() : 
								((ComplementoPedidoItemNF) getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getIpi());
							compl.setIss(itemNota.getIss() != null  ? itemNota.getIss() : 
								((ComplementoPedidoItemNF) getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getIss());
							compl.setPis(itemNota.getPis() != null  ? itemNota.getPis() : 
								((ComplementoPedidoItemNF) getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getPis());
							compl.setSt(itemNota.getSt() != null  ? itemNota.getSt() : 
								((ComplementoPedidoItemNF) getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getSt());
							compl.setStForaNF(itemNota.getStForaNF() != null  ? itemNota.getStForaNF() : 
								((ComplementoPedidoItemNF) getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getStForaNF());
							compl.setObservacao(((ComplementoPedidoItemNF)getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getObservacao());
							compl.setTipoOperacaoVenda(((ComplementoPedidoItemNF)getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getTipoOperacaoVenda());
							compl.setItemDevolucaoCompra(((ComplementoPedidoItemNF)getPedidoItemBO().buscaPeloId(item.getId()).getComplemento()).getItemDevolucaoCompra());
							// The new complement replaces the one on the order item returned by
							// buscaPeloId, and the loop moves on to the next order item.
							getPedidoItemBO().buscaPeloId(item.getId()).setComplemento(compl);
							break;
						}
					}
				}
			}
		}
		
	}

	/**
	 * True only when exactly one order is linked and it is a CupomFiscal of type NFC_E. Two
	 * coupons, or one coupon of another type, give false.
	 */
	private boolean isNFCe(Set<DoctoPedidoDevolucao> pedidos) {
		if(pedidos.size() == 1 && (pedidos.iterator().next()) instanceof CupomFiscal && TipoCupom.NFC_E.equals(((CupomFiscal)pedidos.iterator().next()).getTipoCupom())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean deveSerManual(Pojo pojo) {
		if(isNFCe(NullUtil.setNotNull(pojo.getPedidos()))) {
			return false;
		}
		Filial filial = getAcessoService().getFilial();
		boolean usaNota = NullUtil.booleanNotNull(isNotaServico(pojo) ? getParametroNFSe().getUtilizaNFSe(filial) : getParametroNFe().getUtilizaNFe(filial));
		return !usaNota || (pojo.getOperacao() != null && NullUtil.booleanNotNull(pojo.getOperacao().getNotaFiscalManual()));
	}

	/**
	 * Converted notes read only the NFe flag, even for services, and always have their model
	 * loaded by DocumentoFiscalUtil before being inserted or updated.
	 */
	private void gravacaoInicialNotaConvertida(Pojo pojo) {
		/* 
		 * Se a configuração não está "emissão automática de notas" ou operação
		 * do pedido é "pedidos para nota fiscal manual"
		*/
		pojo.setNotaManual(!NullUtil.booleanNotNull(getParametroNFe().getUtilizaNFe(getAcessoService().getFilial()))
				|| (pojo.getOperacao() != null && NullUtil.booleanNotNull(pojo.getOperacao().getNotaFiscalManual())));

		DocumentoFiscalUtil.carregaModeloNF(pojo);
		if (pojo.getId() == null){
			incluiNotaConvertida(pojo);			
		} else {
			altera(pojo);
		}
	}

	@Override
	public void cancela(Pojo pojo, boolean excluirNotaManualFisicamente) {
		apagaEstoque(pojo);
		flush();
		cancelaFaturamento(pojo, excluirNotaManualFisicamente);
		flush();
	}

	@Override
	public void cancela(Pojo pojo) {
		cancela(pojo, true);
	}

	@Override
	public void cancelaFaturamentoEnvio(Pojo pojo) {
		cancelaFaturamentoEnvio(Collections.singleton(pojo));
	}
	
	@Override
	public void cancelaFaturamentoEnvio(Collection<Pojo> pojos) {
		Set<EncerramentoDocumentoSaida> encerramentos = new LinkedHashSet<>();
		for (Pojo pojo : pojos) {
			apagaEstoque(pojo);
			flush();
			
			if (pojo.getNotaFiscalEletronica() != null && !NullUtil.booleanNotNull(pojo.getNotaManual())){
				if (pojo.getNotaFiscalEletronica().getStatusInterno() == null ||
						pojo.getNotaFiscalEletronica().getStatusInterno() == StatusInternoNFe.CRIADA){
					pojo.getNotaFiscalEletronica().setChaveAcesso(null);
					flush();
				}
			}
			encerramentos.add(pojo.getEncerramento());
		}
		for (EncerramentoDocumentoSaida enc : encerramentos) {
			getEncerramentoDocumentoSaidaService().cancelaEnvio(enc);
			flush();
		}
	}

	@Override
	public void cancelaCompleto(Pojo pojo, boolean excluirNotaManualFisicamente) {
		apagaEstoque(pojo);
		flush();
		cancelaFaturamentoCompleto(pojo, excluirNotaManualFisicamente);
		flush();
	}

	@Override
	public void cancelaCompleto(Pojo pojo) {
		cancelaCompleto(pojo, true);
	}

	@Override
	public void cancelaCompleto(Pojo pojo, String statusCancelamentoOS,
			String idMotivoRecusa, boolean excluirNotaManualFisicamente) {
		apagaEstoque(pojo);
		flush();
		cancelaFaturamentoCompleto(pojo, statusCancelamentoOS, idMotivoRecusa, excluirNotaManualFisicamente);
		flush();
	}

	@Override
	public void cancelaCompleto(Pojo pojo, String statusCancelamentoOS,
			String idMotivoRecusa) {
		cancelaCompleto(pojo, statusCancelamentoOS, idMotivoRecusa, true);
	}

	@Override
	public void salvaNFe(Pojo pojo) {
		getDao().altera(pojo);
	}

	/**
	 * Billing for the whole closing is done by the closing service and flushed at once.
	 */
	private void fatura(EncerramentoDocumentoSaida encerramento) {
		getEncerramentoDocumentoSaidaService().fatura(encerramento);
		flush();
	}
	
	private void cancelaFaturamento(Pojo pojo, boolean excluirNotaManualFisicamente) {
		getEncerramentoDocumentoSaidaService().cancela(pojo.getEncerramento(), excluirNotaManualFisicamente);
	}

	private void cancelaFaturamentoCompleto(Pojo pojo, boolean excluirNotaManualFisicamente) {
		getEncerramentoDocumentoSaidaService().cancelaCompleto(pojo.getEncerramento(), excluirNotaManualFisicamente);
	}

	private void cancelaFaturamentoCompleto(Pojo pojo,
			String statusCancelamentoOS, String idMotivoRecusa, boolean excluirNotaManualFisicamente) {
		getEncerramentoDocumentoSaidaService().cancelaCompleto(pojo.getEncerramento(), 
				statusCancelamentoOS, idMotivoRecusa, excluirNotaManualFisicamente);
	}

	/**
	 * Pending changes are flushed so the operation check and stock services see the saved note.
	 * Serials are written before stock quantities. Any ValidationException is rethrown under the
	 * "Estoque" title, keeping its messages.
	 */
	private void geraEstoque(Pojo pojo) {
		try {
			flush();
			validaGeracaoEstoque(pojo);
			flush();
			getItemNotaSaidaSeriaisService().gravaSeriais(pojo);
			getItemNotaSaidaEstoqueService().gravaEstoqueNota(pojo);
		} catch (ValidationException e) {
			throw new ValidationException("Estoque", e.getMensagens(), e);
		}
	}

	/**
	 * Serials are removed before stock, and validation errors are rethrown under the same
	 * "Estoque" title as in geraEstoque.
	 */
	private void apagaEstoque(Pojo pojo) {
		try {
			getItemNotaSaidaSeriaisService().apagaSeriais(pojo);
			getItemNotaSaidaEstoqueService().apagaEstoqueNota(pojo);
		} catch (ValidationException e) {
			throw new ValidationException("Estoque", e.getMensagens(), e);
		}
	}

	/**
	 * Only when the note's operation moves stock and orders are linked: each linked order that is
	 * not a DigitacaoEmissaoNF must have an operation that is either not found or does not move
	 * stock. All failures are collected and thrown once.
	 */
	private void validaGeracaoEstoque(Pojo pojo) {
		ValidationDSL validation = new ValidationDSL();
		if (pojo.getOperacao().getGeraEstoque() && pojo.getPedidos() != null) {
			for (DoctoPedidoDevolucao pedido : pojo.getPedidos()) {
				if(!(pedido instanceof DigitacaoEmissaoNF)) {
					OperacaoMovimentacao op = getOperacaoMovimentacaoBO().busca(pedido.getOperacao());
					validation.falso("O tipo de operação da nota é incompatível com o(s) do(s) pedido(s). Se o(s) pedido(s) baixar(em) estoque, a nota não deverá fazê-lo.",
							op != null && op.getGeraEstoque());
				}
			}
		}
		validation.valida();
	}

	@Override
	public void validaOperacaoNota(OperacaoSaida operacao) {
		new ValidationDSL()
		.falso("O tipo de operação da nota é incompatível com o fechamento de caixa. Se utiliza fechamento de caixa, a operação "
				+ "não deve gerar financeiro.", operacao != null
				&& NullUtil.booleanNotNull(operacao.getGeraFinanceiro())
				&& NullUtil.booleanNotNull(getParametrosPDV().getFinanceiro().getUtFechCaixa())).valida();
	}

	/**
	 * Manual notes keep the number the user typed. Others get the next number from the numbering
	 * service for the note's filial and series.
	 */
	private void preencheNumeroNota(Pojo pojo) {
		if (isNotaManual(pojo)){
			return;
		}
		
		pojo.setNumero(getNumeroNotaService().geraNumero(pojo.getFilial(), pojo.getSerie()));
	}

	private boolean isNotaManual(Pojo pojo) {
		return NullUtil.booleanNotNull(pojo.getNotaManual());
	}

	/**
	 * For a manual note the service may advance the series sequence for the typed number. A
	 * generated number is confirmed as written.
	 */
	private void confirmaNumeroNota(Pojo pojo) {
		if (isNotaManual(pojo)) {
			getNumeroNotaService().avancaNumeroSeNecessario(pojo.getFilial(), pojo.getSerie(), pojo.getNumero());
		} else {
			getNumeroNotaService().confirmaGravacao(pojo.getFilial(),
					pojo.getSerie(), pojo.getNumero());
		}
	}

	@Override
	public boolean valida(Pojo pojo) {
		if(!ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(pojo.getModeloNotaFiscal())) {
			computaValoresCalculados(pojo);
		}
		
		validaNumeroNota(pojo);
		validaParametros(pojo);
		
		// Item tax pre-checks and the CSOSN credit rule run before the header. Full item
		// validation is skipped for tax-complement notes.
		preValidaItens(pojo);
		validaCabecalho(pojo);
		if(!isDocumentoComplementarImposto(pojo)) {
			validaItens(pojo);
		}
		
		if (isNotaServico(pojo)) {
			trataRetencaoPisCofinsCsll(pojo);
		}
		
		if(!ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(pojo.getModeloNotaFiscal())) {
			computaValoresCalculados(pojo);
		}
		
		return super.valida(pojo);
	}

	/**
	 * When PIS, COFINS and CSLL withheld on other notes are all zero, the list of retention notes
	 * is cleared. Otherwise each listed note is flagged as withheld at source and updated.
	 * Example: PIS withheld 12.50, the others zero, marks every listed note.
	 */
	private void trataRetencaoPisCofinsCsll(Pojo pojo) {
		if (pojo.getValorNF().getPis().getValorRetidoOutrasNotas().compareTo(BigDecimalUtil.ZERO) == 0
				&& pojo.getValorNF().getCofins().getValorRetidoOutrasNotas().compareTo(BigDecimalUtil.ZERO) == 0
				&& pojo.getValorNF().getCsll().getValorRetidoOutrasNotas().compareTo(BigDecimalUtil.ZERO) == 0) {
			pojo.setNotasRetencaoPisCofinsCsll(null);
			return;
		}

		for (DocumentoSaida doc : NullUtil.collectionNotNull(pojo.getNotasRetencaoPisCofinsCsll())) {
			doc.setPisCofinsCsllRetidoFonte(true);
			getDocumentoFiscalDAO().altera((Pojo) doc);
		}
	}

	/**
	 * Manual notes get a message naming the number and series, electronic notes the standard
	 * repeated-NFe message. The check fails when the DAO reports the number as repeated.
	 */
	private void validaNumeroNota(Pojo pojo) {
		String mensagemNotaRepetida;
		if (isNotaManual(pojo)) {
			mensagemNotaRepetida = MessageFormat.format("O número {0} da a ser atribuído para esta nota fiscal já foi utilizado na série {1}.", pojo.getNumero(), pojo.getSerie());
		} else {
			mensagemNotaRepetida = DocumentoFiscalUtil.mensagemNFeRepetida(pojo.getNumero());
		}
		new ValidationDSL()
				.falso(mensagemNotaRepetida, getDocumentoSaidaDAO().isNotaRepetida(pojo))
				.valida();
	}

	@Override
	public void computaValoresCalculados(Pojo pojo) {
		ValorNF valorNF = pojo.getValorNF();

		TotalNFCalculado calc = getValorNFService().totaliza(pojo.getOperacao(), pojo.getPessoa(), valorNF, pojo.getItens());
		getValorNFService().preencheComCalculado(valorNF, calc);
	}

	@Override
	public Collection<Pojo> notasPedido(List<DoctoPedidoDevolucao> pedidos) {
		new ValidationDSL().falso("Pedido", NullUtil.isEmpty(pedidos))
				.valida();
		return getDocumentoSaidaDAO().listaNotasPedido(pedidos);
	}
	
	@Override
	public Collection<DadoNotaPessoa> buscaNotasPessoa(Pessoa pessoa){
		return getDocumentoSaidaDAO().buscaNotasPessoa(pessoa);
	}
	
	@Override
	public Collection<DocumentoSaida> buscaUltimasNotasServicoProdutoDuplicada(List<DoctoPedidoDevolucao> pedidos) {
		return getDocumentoSaidaDAO().buscaUltimasNotasServicoProdutoDuplicada(pedidos);
	}

	@Override
	public Collection<DadoNotaPedido> listaDadosNotasPedido(List<DoctoPedidoDevolucao> pedidos) {
		new ValidationDSL().naoNulo("Pedido", pedidos)
				.valida();
		return getDocumentoSaidaDAO().listaDadosNotasPedido(pedidos);
	}
	
	@Override
	public Pojo notasPedidoNaoCanceladas(DoctoPedidoDevolucao pedido) {
		new ValidationDSL().verdadeiro("Pedido", NullUtil.nenhumNulo(pedido))
				.valida();
		return getDocumentoSaidaDAO().listaNotasPedidoNaoCanceladas(pedido);
	}

	@Override
	public RelacaoNotaPedido relacaoNotaIncomplPedido(
			Collection<DoctoPedidoDevolucao> pedidos) {
		Collection<Pojo> pojo = notasIncomplPedidoCancelamentoFat(pedidos);
		
		Set<DoctoPedidoDevolucao> pedidosProcessados = new HashSet<>(pedidos);
		Set<DocumentoFiscal> notasProcessadas = new HashSet<DocumentoFiscal>(pojo);
		
		RelacaoNotaPedido relacao = new RelacaoNotaPedido();
		relacao.setPedidos(pedidosProcessados);
		relacao.setNotas(notasProcessadas);
		return relacao;
	}

	@Override
	public RelacaoNotaPedido relacaoNotaPedido(DoctoPedidoDevolucao pedido) {
		Collection<Pojo> pojo = notasPedidoCancelamentoFat(pedido);
		return relacaoNotaPedido(Collections.singleton(pedido), pojo);
	}

	@Override
	public RelacaoNotaPedido relacaoNotaPedido(DocumentoSaida nota) {
		Pojo pojo = busca((Pojo) nota);
		if (pojo == null){
			return null;
		}
		return relacaoNotaPedido(Collections.<DoctoPedidoDevolucao>emptySet(), Collections.singleton(pojo));
	}

	@Override
	public boolean foiEnviadoEmail(long idNota) {
		Pojo doc = buscaPeloId(idNota);
		if (doc == null){
			logger.warn("Documento com id = {} não encontrado.", idNota);
			return false;
		}
		if (doc.getNotaFiscalEletronica() == null){
			logger.warn("NFe do documento com id = {} não encontrado.", idNota);
			return false;
		}
		return NullUtil.booleanNotNull(doc.getNotaFiscalEletronica().getEnviouEmail());
	}

	/**
	 * Builds every order and note connected to the inputs. The order queue and the note queue are
	 * drained in turns: each new order adds its notes from the cancellation query, and each new
	 * note adds its orders. The processed sets stop repeats, so the loop ends. Example: P1 has
	 * notes N1 and N2, and N2 also lists P2, so P2 and its notes are added in the next turn. Null
	 * is returned when both inputs are empty.
	 */
	private RelacaoNotaPedido relacaoNotaPedido(Collection<DoctoPedidoDevolucao> pedidos, Collection<Pojo> notas) {
		if (NullUtil.isEmpty(pedidos) && NullUtil.isEmpty(notas)){
			return null;
		}
		
		Set<DoctoPedidoDevolucao> pedidosProcessados = new HashSet<>();
		Set<Pojo> notasProcessadas = new HashSet<>();
		Queue<DoctoPedidoDevolucao> pedidosRestantes = new LinkedList<>(pedidos);
		Queue<Pojo> notasRestantes = new LinkedList<>(notas);
		// The outer loop is needed because draining the notes can add orders again.
		while (! (pedidosRestantes.isEmpty() && notasRestantes.isEmpty()) ){
			while (! pedidosRestantes.isEmpty() ){
				DoctoPedidoDevolucao ped = pedidosRestantes.remove();
				if (pedidosProcessados.contains(ped)){
					continue;
				}
				pedidosProcessados.add(ped);

				List<DoctoPedidoDevolucao> listaPedidos = new ArrayList<>();
				listaPedidos.add(ped);
				Collection<Pojo> notasPedido = notasPedidoCancelamentoFat(listaPedidos);
				if (NullUtil.isEmpty(notasPedido)){
					//Nenhuma nota faturada
					continue;
				}
				notasRestantes.addAll(notasPedido);
			}
			
			while (! notasRestantes.isEmpty() ){
				Pojo nota = notasRestantes.remove();
				if (notasProcessadas.contains(nota)){
					continue;
				}
				notasProcessadas.add(nota);
				
				if (NullUtil.isEmpty(nota.getPedidos())){
					//Nota não formada por pedido
					continue;
				}
				pedidosRestantes.addAll(nota.getPedidos());
			}
		}
		
		// Copied into a Set of DocumentoFiscal because that is the element type RelacaoNotaPedido
		// takes.
		Set<DocumentoFiscal> docsFiscais = new HashSet<>();
		for (DocumentoSaida doc : notasProcessadas) {
			docsFiscais.add(doc);
		}
		RelacaoNotaPedido relacao = new RelacaoNotaPedido();
		relacao.setPedidos(pedidosProcessados);
		relacao.setNotas(docsFiscais);
		return relacao;
	}

	/**
	 * Skipped when the note has no filial. In SCAN contingency mode, both the contingency date and
	 * time and the justification must be set, and both messages are gathered before throwing.
	 */
	private void validaParametros(Pojo pojo) {
		if (pojo.getFilial() == null){
			return;
		}
		Filial filial = pojo.getFilial();
		if (getParametroNFe().getModoScan(pojo.getFilial())) {
			new ValidationDSL()
				.verdadeiro("A NFe está em modo de contingência, mas não foi informada a data e hora da contingência. Verifique os parâmetros, e tente novamente.", 
						getParametroNFe().getDataHoraContingencia(filial) != null)
				.verdadeiro(
						"A NFe está em modo de contingência, mas não foi informada a justificativa da contingência. Verifique os parâmetros, e tente novamente.",
						getParametroNFe().getJustificativaContingencia(filial) != null)
				.valida();
		}
	}

	protected void validaCabecalho(Pojo pojo) {
		// Runs the base validation and turns a null withheld-at-source flag into a definite value.
		// Most checks below go into one ValidationDSL, thrown at the end.
		super.valida(pojo);
		pojo.setPisCofinsCsllRetidoFonte(NullUtil.booleanNotNull(pojo.getPisCofinsCsllRetidoFonte()));
		
		ValidationDSL validation = new ValidationDSL()
				.naoNulo("Data de saída", pojo.getDataSaida())
				.naoVazio("Hora de saída", pojo.getHoraSaida())
				.horaValida("Hora de saída", pojo.getHoraSaida());
		
		if (isNotaManual(pojo)){
			// The label lets the access key checks be skipped with break when the series is not
			// numeric.
			filial: {
				String mensagem = "Além de número, a série da nota manual só pode ser: \"D\", \"A\" ou \"U\".";
				// The series must be 001, D, U, A or one to three digits, and not all zeros.
				// Example: "1" and "45" pass; "000", "0001" and "B" fail.
				validation
					.verdadeiro(mensagem, pojo.getSerie().matches("(001|D|U|A|[1-9]|[0-9][0-9]|[0-9][0-9][0-9])") && ! pojo.getSerie().matches("^0+$"));

				if (NullUtil.isEmpty(pojo.getSerie()) || ! StringUtil.contemSomenteDigitos(pojo.getSerie())) {
					break filial;
				}
				String chave = pojo.getNotaFiscalEletronica() == null ? null : pojo.getNotaFiscalEletronica().getChaveAcesso();
				// A Simples filial with no key has it set to empty and not checked. Any other case
				// requires a key. This valida throws at once with every message collected so far,
				// before validaChaveNFe runs.
				if (RegimeTributario.isSimples(pojo.getFilial().getRegimeTributario()) && NullUtil.isEmpty(chave)) {
					if (pojo.getNotaFiscalEletronica() != null) {
						pojo.getNotaFiscalEletronica().setChaveAcesso("");
					}
				} else {
					validation
				    	.naoVazio("Chave da NFe", chave)
				    	.valida();
					validaChaveNFe(chave);
				}
				// A missing environment is filled from the NFe settings of the logged filial, not
				// the note's filial.
				if (pojo.getNotaFiscalEletronica() != null) {
					if (pojo.getNotaFiscalEletronica().getAmbiente() == null) {
						pojo.getNotaFiscalEletronica().setAmbiente(getParametroNFe().getAmbienteNFe(getAcessoService().getFilial()));
					}
				}
		    }
		}
		// Except for NFC-e, emission and exit dates may not be earlier than the date part of the
		// access date.
		if(!ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(pojo.getModeloNotaFiscal())) {
			Date dataAtual = DateUtil.somenteData(getAcessoService().getDataAcesso());
			validation
				.maiorIgualA(pojo.getDataEmissao(), dataAtual, "", "Data de emissão", "data atual")
				.maiorIgualA(pojo.getDataSaida(), dataAtual, "", "Data de saída", "data atual");
		}
		validation
			.maiorIgualA(pojo.getDataSaida(), pojo.getDataEmissao(), "", "Data de saída", "Data de emissão");
			
		Pessoa cliente = pojo.getPessoa();
		Filial filial = pojo.getFilial();
		// A Fisica customer needs a CPF. Any other customer is cast to Juridica and needs a CNPJ
		// and a non-null state registration. The registration is checked against the state of the
		// customer's city only when it is not empty and the customer has an address and a city.
		if (cliente.getTipoPessoa() instanceof Fisica) {
			Fisica fisica = (Fisica) cliente.getTipoPessoa();
			validation
				.naoVazio("CPF do cliente", fisica.getCpf());
		}else{
			Juridica juridica = (Juridica) cliente.getTipoPessoa();
			validation
				.naoVazio("CNPJ do cliente", juridica.getCnpj())
				.naoNulo("Inscrição Estadual do cliente", juridica.getInscricaoEstadual())
				.verdadeiro("Inscrição Estadual do cliente não é válida. Favor, corrigir esta informação no cadastro do cliente.", 
						NullUtil.isEmpty(juridica.getInscricaoEstadual()) 
						|| cliente.getEndereco() == null 
						|| cliente.getEndereco().getCidade() == null
						|| NullUtil.booleanNotNull(getEstadoBO().inscricaoEstadualValida(
								cliente.getEndereco().getCidade().getEstado(), juridica.getInscricaoEstadual())));
		}
		// Only a Juridica filial is checked this way. A Simples filial must also have a special
		// tax regime.
		if (filial.getTipoPessoa() instanceof Juridica) {
			Juridica juridica = (Juridica) filial.getTipoPessoa();
			validation
				.naoVazio("CNPJ da filial", juridica.getCnpj())
				.naoVazio("Inscrição Estadual da filial", juridica.getInscricaoEstadual())
				.verdadeiro("Inscrição Estadual da filial não é válida. Favor, corrigir esta informação no cadastro da filial.",
						NullUtil.isEmpty(juridica.getInscricaoEstadual()) 
						|| filial.getEndereco() == null 
						|| filial.getEndereco().getCidade() == null
						|| NullUtil.booleanNotNull(getEstadoBO().inscricaoEstadualValida(
								filial.getEndereco().getCidade().getEstado(), juridica.getInscricaoEstadual())))
				.falso("O Regime Especial Tributário não pode ficar em branco se a filial for SIMPLES",RegimeTributario.isSimples(filial.getRegimeTributario()) && filial.getRegimeEspecTribut() == null);
		}
		validation.naoNulo("CNAE da filial", filial.getCnae());
		
		// Transport checks add to this same collection. validaTransportadora may throw it early.
		validaTransportadora(validation, pojo);
		
		validation.valida();
		
		// After every check passes, non-ANSI characters are removed from the observation.
		pojo.setObservacao(StringUtil.removeCaracteresNaoAnsi(pojo.getObservacao()));
	}

	private void validaTransportadora(ValidationDSL validation, Pojo pojo) {
		// Skipped when there is no transporter company. The first valida throws every message
		// gathered so far, header ones included. The UF check added after it is reported by the
		// caller's final valida.
		if (pojo.getTransportador() == null || pojo.getTransportador().getTransportadora() == null){
			return;
		}
		Transportador transp = pojo.getTransportador();
		validation
			.naoNulo("Tipo do frete", transp.getTipoFrete())
			.naoNulo("Cidade da transportadora", transp.getTransportadora().getEndereco().getCidade());
		
		if (transp.getTransportadora().getTipoPessoa() instanceof Fisica) {
			Fisica fisica = (Fisica) transp.getTransportadora().getTipoPessoa();
			validation
				.naoVazio("CPF da transportadora", fisica.getCpf());
		}else{
			Juridica juridica = (Juridica) transp.getTransportadora().getTipoPessoa();
			validation
				.naoVazio("CNPJ da transportadora", juridica.getCnpj());
		}
		
		validation.valida()
			.naoNulo("UF da transportadora", transp.getTransportadora().getEndereco().getCidade().getEstado());
	}

	private void preValidaItens(Pojo pojo) {
		// Tax checks per item and the ISS rate check are gathered and thrown together. The CSOSN
		// credit rule runs only after they pass, and throws on its own.
		if (NullUtil.isEmpty(pojo.getItens())){
			return;
		}
		ValidationDSL validation = new ValidationDSL();
		for (ItemNota itemNota : pojo.getItens()) {
			validaImpostoItem(validation, itemNota);
		}
		
		validaIssItens(pojo, validation);
		validation.valida();
		
		preValidaCsosnItens(pojo);
	}

	protected void preValidaCsosnItens(Pojo pojo) {
		// Applies only to a Simples filial that does not allow credit use. Every item whose CSOSN
		// code allows credit is listed, and a single exception carries the whole list.
		Filial filial = pojo.getFilial();
		if (RegimeTributario.isSimples(filial.getRegimeTributario())
				&& !NullUtil.booleanNotNull(filial.getAproveitaCredito())) {
			List<ItemCsosn> itensAproveitamento = new ArrayList<ItemCsosn>();
			for (ItemNota pi : pojo.getItens()) {
				Item item = PersistentUtil.deproxy(pi.getItem(), Item.class);
				String csosn = pi.getCsosn() == null ? null : getCsosnBO().busca(pi.getCsosn()).getCodigoCSOSN();
				if (csosn != null && CsosnPadrao.isPermissaoCredito(csosn)) {
					ItemCsosn itemNotaCsosn = new ItemCsosn(item, pi.getCsosn());
					itensAproveitamento.add(itemNotaCsosn);
				}
			}
			if (!itensAproveitamento.isEmpty()) {
				throw new ValidationException(new ListaMensagensDetalhada("Os itens listados na tabela abaixo utilizam CSOSNs com permissão "
						+ "de aproveitamento de crédito de ICMS, mas o parâmetro Permissão de aproveitamento de crédito na aba \"Outros dados\" "
						+ "do cadastro da filial logada está desativado e portanto não será possível emitir a nota em questão.", itensAproveitamento));
			}
		}
	}

	private void validaIssItens(Pojo pojo, ValidationDSL validation) {
		// Service items are grouped by ISS rate as a percentage. More than one group gives one
		// error naming the first item of each of the first two groups. Example: items at 2% and 5%
		// give one error.
		Map<BigDecimal, Collection<ItemNota>> itensPorISS = MapUtil.classifica(itensServico(pojo), new SimpleKeyFactory<ItemNota>() {
			@Override
			public Object newInstance(ItemNota t) {
				return BigDecimalUtil.percent(t.getIss().getAliquota());
			}
		});
		if (itensPorISS.size() > 1) {
			Iterator<Collection<ItemNota>> it = itensPorISS.values().iterator();

			// Exibe somente as duas primeiras alíquotas divergentes
			ItemNota itemNota1 = CollectionUtil.primeiro(it.next());
			ItemNota itemNota2 = CollectionUtil.primeiro(it.next());

			validation.erro(MessageFormat.format(
					"A alíquota de ISS do item {0} {1} ({2}%) difere da alíquota do item {3} {4} ({5}%). As alíquotas de todos os itens da nota de serviço devem ser iguais.",
					itemNota1.getItem().getCodigo(), itemNota1.getItem().getDescricao(), itemNota1.getIss().getAliquota(),
					itemNota2.getItem().getCodigo(), itemNota2.getItem().getDescricao(), itemNota2.getIss().getAliquota()));
		}
	}

	private Iterable<ItemNota> itensServico(Pojo pojo) {
		// The filter is lazy. Each item is deproxied so the real Servico class is tested.
		return Iterables.filter(pojo.getItens(), new Predicate<ItemNota>() {
			@Override
			public boolean apply(ItemNota t) {
				Item item = PersistentUtil.deproxy(t.getItem(), Item.class);
				return item instanceof Servico;
			}
		});
	}
	
	protected void validaItens(Pojo pojo) {
		// Each item is pointed back to this note first, because validaImpostoItem reads the filial
		// through item.getNota(). Item BO checks come next, then a classification fiscal and tax
		// checks per item, all thrown at once.
		if (pojo.getItens() != null){
			for (ItemNota item : pojo.getItens()) {
				item.setNota(pojo);
			}
		}
		getItemNotaBO().validaItens(pojo.getItens());
		ValidationDSL validation = new ValidationDSL();
		if (pojo.getItens() != null){
			for (ItemNota item : pojo.getItens()) {
				Item itemEstoque = item.getItem();
				String descrProduto = MessageFormat.format("do produto {0} - {1}", itemEstoque.getCodigo(), itemEstoque.getDescricao());
				validation
					.naoNulo("Classificação fiscal " + descrProduto, itemEstoque.getClassificacaoFiscal());
				validaImpostoItem(validation, item);
			}
		}
		validation.valida();
		
	}

	private void validaImpostoItem(ValidationDSL validation, ItemNota item) {
		// PIS and COFINS are normalised first, so the CST checks see the adjusted codes. Simples
		// filials are checked by CSOSN. Others are checked by CST, need PIS and COFINS CSTs, and
		// reject any that end in "03". Example: a PIS CST of "3" is reformatted with width 3
		// before that check and then fails.
		trataPisCofinsItem(item);
		RegimeTributario rt = item.getNota().getFilial().getRegimeTributario();
		if (RegimeTributario.isSimples(rt)) {
			validaImpostoItemCSOSN(validation, item);
		}else{
			validaImpostoItemCST(validation, item);
			validation
				.naoVazio("CST do PIS", item.getPis().getCst())
				.naoVazio("CST do COFINS", item.getCofins().getCst())
				.falso("PIS com CST 03 (Alíquota por unidade) não á atualmente suportado pelo sistema.", 
						NullUtil.stringNotNull(item.getPis().getCst()).endsWith("03"))
				.falso("COFINS com CST 03 (Alíquota por unidade) não á atualmente suportado pelo sistema.", 
						NullUtil.stringNotNull(item.getCofins().getCst()).endsWith("03"));
		}
	}

	@Override
	public void trataPisCofinsItem(ItemNota item) {
		RegimeTributario rt = item.getNota().getFilial().getRegimeTributario();
		if (RegimeTributario.isSimples(rt)) {
			item.getPis().setCst("099");
			item.getPis().setAliquota(BigDecimalUtil.ZERO);
			item.getCofins().setCst("099");
			item.getCofins().setAliquota(BigDecimalUtil.ZERO);
		}else{
			if (! NullUtil.isEmpty(item.getPis().getCst())){
				item.getPis().setCst(StringUtil.strZero(item.getPis().getCst(), 3));
			}
			if (! NullUtil.isEmpty(item.getCofins().getCst())){
				item.getCofins().setCst(StringUtil.strZero(item.getCofins().getCst(), 3));
			}
		}
	}
	
	private void validaImpostoItemCSOSN(ValidationDSL validation, ItemNota item) {
		// Only requires a CSOSN. An unknown code is logged, not rejected.
		Item itemEstoque = PersistentUtil.deproxy(item.getItem(), Item.class);
		validation
				.naoNulo("CSOSN", item.getCsosn());
		
		if (item.getCsosn() != null){
			CsosnPadrao csosn = CsosnPadrao.doCSOSN(item.getCsosn().getCodigoCSOSN());
			if (csosn == null){
				logger.warn("Não foi encontrada regra para o CSOSN {}", item.getCsosn().getCodigoCSOSN());
			}else if (itemEstoque instanceof Produto){
				csosn.isIcms();
			}
		}
	}

	private void validaImpostoItemCST(ValidationDSL validation, ItemNota item) {
		// A CST is required. NFC-e items and unknown codes skip the rules. The rules apply only to
		// Produto items: a CST that needs ICMS needs a positive base and rate; one that refuses
		// ICMS allows neither; a reduced base must be under 100; a CST without ST forbids a
		// positive MVA, and for typed notes also a positive ST base or value.
		Item itemEstoque = PersistentUtil.deproxy(item.getItem(), Item.class);
		String descrItemNota = descreveItemNota(item, itemEstoque);
		
		validation
				.naoNulo("CST", item.getCst());
		boolean isNFCe = item!= null && item.getNota() != null && ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(item.getNota().getModeloNotaFiscal());
		if (item.getCst() != null && !isNFCe){
			CstPadrao cst = CstPadrao.doCST(item.getCst().getCodigoCST());
			if (cst == null){
				logger.warn("Não foi encontrada regra para o CST {}", item.getCst().getCodigoCST());
			}else{
				if (itemEstoque instanceof Produto){
					boolean isDigitacao = isDigitacao(item);
					if (cst.exigeICMS()){
						validation
							.falso(descrItemNota + ": A base de ICMS não pode ser zero, pois o CST exige ICMS. Confira o CST e a base, e tente novamente.", 
									!BigDecimalUtil.isPositive(item.getIcm().getBasePerc()))
				    		.falso(descrItemNota + ": A alíquota de ICMS não pode ser zero, pois o CST exige ICMS. Confira o CST e a alíquota, e tente novamente.", 
				    				!BigDecimalUtil.isPositive(item.getIcm().getAliquota()));
					}
					
					if (cst.recusaICMS()){
						validation
							.falso(descrItemNota + ": A base de ICMS deve ser zero, pois o CST não possui ICMS. Confira o CST e a base, e tente novamente.", 
									BigDecimalUtil.isPositive(item.getIcm().getBasePerc()))
				    		.falso(descrItemNota + ": A alíquota de ICMS deve ser zero, pois o CST não possui ICMS. Confira o CST e a alíquota, e tente novamente.", 
				    				BigDecimalUtil.isPositive(item.getIcm().getAliquota()));
					}
					
					if (cst.reduzidoICMS()){
						validation
							.verdadeiro(descrItemNota + ": A base de ICMS não pode ser 100%, pois o CST tem base reduzida. Confira o CST e a base, e tente novamente.", 
									item.getIcm().getBasePerc().compareTo(BigDecimalUtil.CEM) < 0);
					}
					
					if (cst.proibeICMS_ST()){
						validation
							.falso(descrItemNota + ": O MVA da ST deve ser zero, pois o CST não possui ST. Confira o CST e o MVA, e tente novamente.", 
									BigDecimalUtil.isPositive(item.getSt().getMva()))
							.falso(descrItemNota + ": A base da ST deve ser zero, pois o CST informado não possui ST. Confira o CST e a base de ST, e tente novamente.",
									isDigitacao && BigDecimalUtil.isPositive(item.getSt().getBaseValor()))
							.falso(descrItemNota + ": O valor da ST deve ser zero, pois o CST informado não possui ST. Confira o CST e o valor de ST, e tente novamente.",
									isDigitacao && BigDecimalUtil.isPositive(item.getSt().getValor()));
					}
				}
			}
		}
	}

	private String descreveItemNota(ItemNota item, Item itemEstoque) {
		// Builds the message prefix from the item sequence, code and description.
		String descrItemNota = MessageFormat.format("Item de nota nº {0}, produto {1} - {2}", 
				item.getSequencia(), itemEstoque.getCodigo(), itemEstoque.getDescricao());
		return descrItemNota;
	}

	private DocumentoSaidaDAO<Pojo> getDocumentoSaidaDAO() {
		// Unchecked cast: the configured DAO has to be a DocumentoSaidaDAO for any of the queries
		// below to work.
		return (DocumentoSaidaDAO<Pojo>) getDao();
	}

	@Override
	public Collection<Pojo> notasPedidoCancelamentoFat(DoctoPedidoDevolucao pedido) {
		new ValidationDSL().naoNulo("Pedido", pedido)
				.valida();
		// The single order is wrapped in a list for the same cancellation query that the list
		// overload uses.
		return getDocumentoSaidaDAO().listaNotasPedidoCancelamento(CollectionUtil.listOf(pedido), false, true);
	}
	
	@Override
	public Collection<Pojo> notasIncomplPedidoCancelamentoFat(Collection<DoctoPedidoDevolucao> pedidos) {
		new ValidationDSL().naoNulo("Pedido", pedidos)
				.valida();
		return getDocumentoSaidaDAO().listaNotasIncomplPedidoCancelamento(pedidos, false, true);
	}

	@Override
	public Collection<Pojo> notasPedidoCancelamentoFat(List<DoctoPedidoDevolucao> pedidos) {
		// Rejects a null or empty list, unlike the incomplete variant above, which checks only for
		// null.
		new ValidationDSL().falso("Pedido", NullUtil.isEmpty(pedidos))
				.valida();
		return getDocumentoSaidaDAO().listaNotasPedidoCancelamento(pedidos, false, true);
	}

	@Override
	public void impressoDanfe(long idNota) {
		Pojo doc = buscaPeloId(idNota);
		if (doc == null){
			logger.error("Documento com id = {} não encontrado.", idNota);
			return;
		}
		if (doc.getNotaFiscalEletronica() == null){
			logger.error("NFe do documento com id = {} não encontrado.", idNota);
			return;
		}
		doc.getNotaFiscalEletronica().setImprimiuDanfe(true);
		getDao().altera(doc);
		flush();
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// Loads lazy data needed for display: each item through the item BO, and, for financing
		// payments, the plan and the bank movements they generated.
		super.inicializaParaExibicao(pojo);
		
		if (! NullUtil.isEmpty(pojo.getItens())){
			for (ItemNota itemNota : pojo.getItens()) {
				getItemNotaBO().inicializaParaExibicao(itemNota);
			}
		}
		
		// Without a closing or its payment forms, only the items are loaded.
		if (pojo.getEncerramento() == null || pojo.getEncerramento().getFormasPagamento() == null){
			return;
		}
		
		for (FormaPagamentoPedido forma : pojo.getEncerramento().getFormasPagamento()) {
			if (forma instanceof AbstractPagamentoPedidoFinanciamento) {
				AbstractPagamentoPedidoFinanciamento ppf = (AbstractPagamentoPedidoFinanciamento) forma;
				if (ppf.getFinanciamento() != null){
					PersistentUtil.inicializa(ppf.getFinanciamento().getPlano());
					PersistentUtil.inicializa(ppf.getFinanciamento().getMovimentosBancariosGerados());
				}
			}
		}
	}

	@Override
	public void validaImpressaoNota(Pojo doc) {
		// Manual notes need no electronic record to be printed. Any other note needs one whose
		// status is finalised and usable.
		if(doc != null && isNotaManual(doc)) {
			return;
		}
		// Each valida throws before the next check reads the note or its status, so a null note or
		// record gives "Erro ao carregar a nota.".
		new ValidationDSL()
			.verdadeiro("Erro ao carregar a nota.", doc != null)
			.valida()
			.verdadeiro("Erro ao carregar a nota.", doc.getNotaFiscalEletronica() != null)
			.valida();
		
		StatusInternoNFe status = doc.getNotaFiscalEletronica().getStatusInterno();
		// A null or unfinished status is reported as pending. Once finished, the status must also
		// be usable.
		new ValidationDSL()
			.verdadeiro("Processamento da nota fiscal está pendente.", status != null && status.isFinalizada())
			.valida()
			.verdadeiro("Nota fiscal não utilizável.", status.isUtilizavel())
			.valida();
	}

	@Override
	public void consertaReferenciasFormasPagamento(Encerramento encerramento, Collection<FormaPagamentoPedido> formas) {
		if (! NullUtil.isEmpty(encerramento.getFormasPagamento())){
			logger.debug("Não será necessário reconstituir as referências às formas de pagamento.");
			return;
		}
		logger.debug("Reconstituindo as referências às formas de pagamento.");
		formas = getDocumentoSaidaDAO().buscaFormasPagamento(formas);
		encerramento.setFormasPagamento(new LinkedHashSet<FormaPagamentoPedido>(formas));
		for (FormaPagamentoPedido forma : encerramento.getFormasPagamento()) {
			forma.setEncerramento(encerramento);
		}
	}

	@Override
	public void gravaCartaCorrecao(Pojo doc) {
		getDao().altera(doc);
		getDao().flush();
	}
	
	@Override
	protected void validaEndereco(ValidationDSL validation, String deQuem, Pessoa pessoa) {
		if (pessoa == null){
			return;
		}
		validation.naoVazio("Email " + deQuem, pessoa.getEmail());
		super.validaEndereco(validation, deQuem, pessoa);
	}

	@Override
	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento) {
		return getDocumentoSaidaDAO().buscaOrigemDocumento(documento);
	}

	@Override
	public List<DocumentoSaidaLivrosAux> buscaDocumentoSaidaLivros(RelatorioLivroFiscalFilter filter) {
		return getDocumentoSaidaDAO().buscaDocumentoSaidaLivros(filter);
	}
	
	@Override
	public boolean requerFormasPagamento(
			EncerramentoDocumentoSaida encerramento) {
		return CollectionUtil.existe(encerramento.getDocumentos(), new Predicate<DocumentoSaida>() {
			@Override
			public boolean apply(DocumentoSaida doc) {
				return requerFormasPagamento(doc);
			}
		});
	}
	
	@Override
	public boolean requerFormasPagamento(DocumentoFiscal doc) {
		if(doc instanceof DocumentoSaida) {
			DocumentoSaida docSai = (DocumentoSaida) doc;
			
			if (docSai.getOperacao() != null && ! NullUtil.booleanNotNull(docSai.getOperacao().getGeraFinanceiro())) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public Collection<Pojo> listaNotasServicoEFDContribuicao(ArquivoEFDContribuicaoFilter filtro, Filial filial) {
		return getDocumentoSaidaDAO().listaNotasServicoEFDContribuicao(filtro, filial);
	}
	
	@Override
	public ResumoNotaConsumidorEFDContribuicao listaNotasConsumidorEFDContribuicao(Periodo periodo, Filial filial) {
		return getDocumentoSaidaDAO().listaNotasConsumidorEFDContribuicao(periodo, filial);
	}
	
	@Override
	public Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorPis(Filial filial, Periodo periodo) {
		return getDocumentoSaidaDAO().listaConsolidacaoNotasVendasConsumidorPis(filial, periodo);
	}

	@Override
	public Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorCofins(Filial filial, Periodo periodo) {
		return getDocumentoSaidaDAO().listaConsolidacaoNotasVendasConsumidorCofins(filial, periodo);
	}

	@Override
	public Collection<ConsolidacaoSaidaEFDContribuicao> listaConsolidacaoNotasSaidaEFDContribuicao(Filial filial, Periodo periodo) {
		return getDocumentoSaidaDAO().listaConsolidacaoNotasSaidaEFDContribuicao(filial, periodo);
	}
	
	@Override
	public Collection<ConsolidacaoSaidaPorModeloEFDContribuicao> listaConsolidacaoPorModeloEFDContribuicao(List<Filial> filiais, Periodo periodo) {
		return getDocumentoSaidaDAO().listaConsolidacaoPorModeloEFDContribuicao(filiais, periodo);
	}

	@Override
	public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial) {
		return getDocumentoSaidaDAO().totalFaturadoPeriodo(periodo, filial);
	}
	
	@Override
	public Collection<Pojo> listaNotasPedido(List<DoctoPedidoDevolucao> pedidos) {
		return getDocumentoSaidaDAO().listaNotasPedido(pedidos);
	}
	
	@Override
	public Collection<Pojo> listaNotasClienteParaRetencao(Filial filial, Date dataEmissao, Pessoa pessoa) {
		return getDocumentoSaidaDAO().listaNotasClienteParaRetencao(filial, dataEmissao, pessoa);
	}
	
	@Override
	public BigDecimal retornaPercentualAproveitamentoCredito(Periodo periodo, Collection<Filial> filiais) {
		return getDocumentoSaidaDAO().retornaPercentualAproveitamentoCredito(periodo, filiais);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public boolean isDevolucao(ItemNota itemNota) {
		return isDevolucao(itemNota, TipoNfSaidaDigitada.DEVOLUCAO_COMPRA);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public boolean isDigitacao(ItemNota itemNota) {
		return isDevolucao(itemNota, TipoNfSaidaDigitada.DIGITADA);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private boolean isDevolucao(ItemNota itemNota, TipoNfSaidaDigitada tipoNota) {
		DocumentoFiscal nota = PersistentUtil.deproxy(itemNota.getNota(), DocumentoFiscal.class);
		if (! (nota instanceof DocumentoSaida)) {
			return false;
		}
		Collection<DoctoPedidoDevolucao> pedidos;
		try {
			pedidos = NullUtil.collectionNotNull(((DocumentoSaida) nota).getPedidos());
			PersistentUtil.inicializa(pedidos);
		} catch (LazyInitializationException e) {
			logger.trace("Não foi possível carregar a tabela de clientes via lazy initialization; informação será "
					+ "buscada diretamente do banco.", e);
			return getDocumentoSaidaDAO().isDevolucao(itemNota);
		}
		for (DoctoPedidoDevolucao docPed : pedidos) {
			if (docPed instanceof DigitacaoEmissaoNF && ((DigitacaoEmissaoNF)docPed).getTipoNota() == tipoNota) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public List<RelatorioRetencoesImpostos> listaDadosRelatorioRetencaoImpostos(RelatorioRetencoesImpostosFilter filtro) {
		// The DAO result is passed through NullUtil.listNotNull before it is returned.
		return NullUtil.listNotNull(getDocumentoSaidaDAO().listaDadosRelatorioRetencaoImpostos(filtro));
	}
	
	@Override
	public Collection<String> listaClassFiscMovimentadasCodReceitaVazio(ArquivoEFDContribuicaoFilter filtro) {
		return getDocumentoSaidaDAO().listaClassFiscMovimentadasCodReceitaVazio(filtro);
	}
	
	@Override
	public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais, Periodo periodo) {
		return getDocumentoSaidaDAO().buscaReceitasConsolidadasEFDContribuicao(filiais, periodo);
	}
	
	@Override
	public DocumentoSaidaFatPedidoAuxiliar buscaNotaFaturamentoPedido(DoctoPedidoDevolucao pedido) {
		return getDocumentoSaidaDAO().buscaNotaFaturamentoPedido(pedido);
	}
	
	@Override
	public DocumentoSaidaFatPedidoAuxiliar buscaNotaFaturamentoPedido(Long pedidoId) {
		return getDocumentoSaidaDAO().buscaNotaFaturamentoPedido(pedidoId);
	}
	
	@Override
	public List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filtro) {
		return getDocumentoSaidaDAO().buscaItensComissaoLiquidacao(filtro);
	}

	/**
	 * Part of OrigemDocumentoFinanceiroService: the DAO maps the given document ids to their
	 * origins.
	 */
	public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> ids){
		return getDocumentoSaidaDAO().listaOrigensDocumentoFinanceiro(ids);
	}
	
	public ItemNotaBO<ItemNota> getItemNotaBO() {
		if (itemNotaBO == null){
			throw new ConfigurationException("BO de itens de nota não configurado.");
		}
		return itemNotaBO;
	}

	public void setItemNotaBO(ItemNotaBO<ItemNota> itemNotaBO) {
		this.itemNotaBO = itemNotaBO;
	}

	public NumeroNotaService getNumeroNotaService() {
		if (numeroNotaService == null){
			throw new ConfigurationException("Serviço de número de nota não informado.");
		}
		return numeroNotaService;
	}

	public void setNumeroNotaService(NumeroNotaService numeroNotaService) {
		this.numeroNotaService = numeroNotaService;
	}

	public ItemNotaSaidaEstoqueService<ItemNotaSaidaEstoque, ItemNota, Pojo> getItemNotaSaidaEstoqueService() {
		if (itemNotaSaidaEstoqueService == null){
			throw new ConfigurationException("Serviço de estoque de item de nota de saída não informado.");
		}
		return itemNotaSaidaEstoqueService;
	}

	public void setItemNotaSaidaEstoqueService(
			ItemNotaSaidaEstoqueService<ItemNotaSaidaEstoque, ItemNota, Pojo> estoqueNotaService) {
		this.itemNotaSaidaEstoqueService = estoqueNotaService;
	}

	public ItemNotaSaidaSeriaisService<ItemNotaEntradaSerial, Pojo> getItemNotaSaidaSeriaisService() {
		if (itemNotaSaidaSeriaisService == null){
			throw new ConfigurationException("Serviço de seriais de item de nota de saída não informado.");
		}
		return itemNotaSaidaSeriaisService;
	}

	public void setItemNotaSaidaSeriaisService(ItemNotaSaidaSeriaisService<ItemNotaEntradaSerial, Pojo> itemNotaSaidaSeriaisService) {
		this.itemNotaSaidaSeriaisService = itemNotaSaidaSeriaisService;
	}

	public OperacaoMovimentacaoBO<OperacaoMovimentacao> getOperacaoMovimentacaoBO() {
		if (operacaoMovimentacaoBO == null){
			throw new ConfigurationException("BO de operação de movimentação não informado.");
		}
		return operacaoMovimentacaoBO;
	}

	public void setOperacaoMovimentacaoBO(OperacaoMovimentacaoBO<OperacaoMovimentacao> operacaoMovimentacaoBO) {
		this.operacaoMovimentacaoBO = operacaoMovimentacaoBO;
	}

	public EncerramentoDocumentoSaidaService getEncerramentoDocumentoSaidaService() {
		if (encerramentoDocumentoSaidaService == null){
			throw new ConfigurationException("Serviço de encerramento de documento de saída não informado.");
		}
		return encerramentoDocumentoSaidaService;
	}

	public void setEncerramentoDocumentoSaidaService(EncerramentoDocumentoSaidaService encerramentoDocumentoSaidaService) {
		this.encerramentoDocumentoSaidaService = encerramentoDocumentoSaidaService;
	}

	/**
	 * Overrides the base accessor so the city BO injected here is the one used.
	 */
	@Override
	public CidadeBO<Cidade> getCidadeBO() {
		if (cidadeBO == null){
			throw new ConfigurationException("BO de cidade não informado.");
		}
		return cidadeBO;
	}

	@Override
	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	public ParametroNFe getParametroNFe() {
		if (parametroNFe == null){
			throw new ConfigurationException("Serviço de parâmetros de NFe não informado.");
		}
		return parametroNFe;
	}

	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}

	public ParametroNFSe getParametroNFSe() {
		if (parametroNFSe == null){
			throw new ConfigurationException("Serviço de parâmetros de NFSe não informado.");
		}
		return parametroNFSe;
	}

	public void setParametroNFSe(ParametroNFSe parametroNFSe) {
		this.parametroNFSe = parametroNFSe;
	}

	public EstadoBO<Estado> getEstadoBO() {
		if (estadoBO == null){
			throw new ConfigurationException("BO de estado não informado.");
		}
		return estadoBO;
	}

	public void setEstadoBO(EstadoBO<Estado> estadoBO) {
		this.estadoBO = estadoBO;
	}

	public ExceptionTranslationService getTranslator() {
		if (translator == null){
			throw new ConfigurationException("Serviço de tradução de exceções não informado.");
		}
		return translator;
	}

	public void setTranslator(ExceptionTranslationService translator) {
		this.translator = translator;
	}

	public PedidoConfigurationService<PedidoConfiguration> getParametrosPDV() {
		if(parametrosPDV == null) {
			throw new ConfigurationException("ParametroFinanceiroPDV não foi informado.");
		}
		return parametrosPDV;
	}

	public void setParametrosPDV(PedidoConfigurationService<PedidoConfiguration>  parametrosPDV) {
		this.parametrosPDV = parametrosPDV;
	}
	
	public PedidoItemBO<PedidoItem> getPedidoItemBO() {
		if(pedidoItemBO == null) {
			throw new ConfigurationException("PedidoItem não foi informado.");
		}
		return pedidoItemBO;
	}

	public void setPedidoItemBO(PedidoItemBO<PedidoItem> pedidoItemBO) {
		this.pedidoItemBO = pedidoItemBO;
	}
}
