/*
 * Synchronizes an NFC-e described by a DadosNFCeDelphi into the back office for one Filial. The
 * public entry point processaDadosNFCe resolves the pedido, looks up an existing cupom fiscal by
 * pedido number and an existing DocumentoSaida by number, series and customer, and then decides
 * whether anything must change. A first sync builds a CupomFiscal plus a DocumentoSaida filled
 * with totals, taxes and electronic-invoice data. A cancellation flag cancels the payment forms,
 * the cupom and the note. Collaborators are injected through setters, and each getter throws
 * ConfigurationException when its collaborator is missing.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.ValorCOFINS;
import com.ats.documentofiscal.model.pojo.ValorICMS;
import com.ats.documentofiscal.model.pojo.ValorIPI;
import com.ats.documentofiscal.model.pojo.ValorISS;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.ValorPIS;
import com.ats.documentofiscal.model.pojo.ValorST;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFCe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFCeAssinada;
import com.ats.documentofiscal.service.PedidoNotaService;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.ecf.service.CancelamentoCupomFiscalService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.IntegracaoEcfNfceFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosNFCeDelphi;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class IntegracaoEcfNfceFacadeImpl implements IntegracaoEcfNfceFacade {

	private static final Logger logger = Logger.getLogger(IntegracaoEcfNfceFacadeImpl.class);
	
	private MontaCupomFiscalImportacaoService montaCupomService;
	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private CancelamentoCupomFiscalService<CupomFiscal> cancelamentoCupomFiscalService;
	private PedidoNotaService pedidoNotaService;
	private PedidoBO<Pedido> pedidoBO;
	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	/**
	 * Chooses, through getResponsavel, the CancelamentoPagamentoPedidoService for a given
	 * FormaPagamentoPedido; used once per payment form in cancelaEncerramentoNFCe.
	 */
	private ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory;
	/**
	 * Turns a failure while cancelling payment forms into the ListaMensagens detail that
	 * traduzExcecao attaches to its ValidationException.
	 */
	private ExceptionTranslationService exceptionTranslationService;
	
	/**
	 * Lookups run before any write, so a missing pedido number, NFC-e number, series or customer
	 * raises ValidationException with nothing persisted. When an update is needed, a new NFC-e is
	 * created first and cancelled afterwards if flagged, so an NFC-e that arrives already
	 * cancelled is stored and cancelled in one call. All three entities are detached at the end;
	 * an unneeded call only logs a warning.
	 */
	@Override
	public void processaDadosNFCe(DadosNFCeDelphi dados, Filial filial) throws Exception {
		
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em processaDadosNFCe(").append(dados).append(")").toString());
		}
		
		// The pedido is resolved first because buscaNFCe needs it to find the customer and
		// trataVinculoDavOsPdv needs it at the end.
		Pedido ped = getMontaCupomService().getPedido(dados);
		CupomFiscal cupom = getCupomNFCe(dados, filial);
		// Throws ValidationException when the customer cannot be resolved, even for a return that
		// would otherwise be ignored.
		DocumentoSaida notaNFCe = buscaNFCe(filial, ped, dados);		
		
		if (precisaAtualizarDadosNFCe(cupom, notaNFCe, dados)) {
		
			// Status is checked only on the update path, so a duplicate return is ignored whatever
			// its status.
			validaStatusNFCe(dados);
			
			// Both are null only on a first sync; for a pending cancellation both are present and
			// creation is skipped.
			if ((cupom == null) && (notaNFCe == null)) {
				
				cupom = getMontaCupomService().montaCupomFiscal(dados, TipoCupom.NFC_E); 				
				getCupomFiscalBO().inclui(cupom, getMontaCupomService().isOS(ped));				
				// criaNotas receives the new cupom as its only document, and the first note it
				// returns is taken as the NFC-e. That note is completed from dados before
				// gravacaoInicial stores it.
				notaNFCe = getPedidoNotaService().criaNotas(CollectionUtil.<DoctoPedidoDevolucao>listOf(cupom), true, false).iterator().next();
				completaDadosNFCe(notaNFCe, dados);				
				getDocumentoSaidaBO().gravacaoInicial(CollectionUtil.listOf(notaNFCe));
			}
			
			// Only the exact value "S" cancels; null, empty or lower-case "s" do not.
			if (NullUtil.stringNotNull(dados.getCancelado()).equals("S")) {
			  	cancelaNFCe(cupom,notaNFCe,dados);
			}
						
			// Flushes the pending inserts or cancellations before the pedido is re-read below.
			getCupomFiscalBO().executaFlush();
			
			// An OrdemServico or null pedido is used as resolved. Any other pedido is re-read
			// through PedidoBO, and its telephony lists are loaded before linking and detaching.
			if (!PersistentUtil.isNull(ped) && !(ped instanceof OrdemServico)) {				
				ped = getPedidoBO().busca(ped);
				inicializaPedido(ped);
			}
			
			getMontaCupomService().trataVinculoDavOsPdv(cupom, ped, TipoCupom.NFC_E, dados.getCupomFinalizado());
							
			// Detaching runs last, after inicializaPedido has loaded the lazy lists the pedido
			// needs.
			getPedidoBO().desanexa(ped);
			getCupomFiscalBO().desanexa(cupom);
			getDocumentoSaidaBO().desanexa(notaNFCe);	
			
		} else {
			// Reached for a repeated return, for a cancellation whose cupom or note is already
			// cancelled, and when only one of cupom and note exists.
			logger.warn("------------- IGNORANDO RETORNO DA NFC-e ------------------------");
			logger.warn(MessageFormat.format("O retorno da NFC-e:{0} de série:{1} gerando em (data/hora:{2}) na filial:{3} será ignorada pois já existe no banco de dados.",
					dados.getNumeroNFCe(),dados.getSerie(),dados.getDataHoraCupom(),dados.getFilial()));
		}
	}
	
	/**
	 * While the pedido is still attached, loads the telephony group and operation lists reachable
	 * from each PedidoItemTelefonia. Other item types are skipped, as are a null operacao or
	 * plano, and the item list goes through NullUtil.collectionNotNull first.
	 */
	private void inicializaPedido(Pedido ped) {
		
		for (PedidoItem pedIt : NullUtil.collectionNotNull(ped.getItens())) {

			if (pedIt instanceof PedidoItemTelefonia) {
				
				if (((PedidoItemTelefonia)pedIt).getOperacaoTelefonia() != null) {
					PersistentUtil.inicializa(((PedidoItemTelefonia)pedIt).getOperacaoTelefonia().getListaGrupoTelefonia());
				}
				
				if (((PedidoItemTelefonia)pedIt).getPlanoTelefonia() != null) {
					PersistentUtil.inicializa(((PedidoItemTelefonia)pedIt).getPlanoTelefonia().getListaOperacaoTelefonia());
				}
			}
		}
	}

	/**
	 * Accepts only status codes "100" and "101", the two codes that preencheNotaFiscalEletronica
	 * and cancelaNFCe map to AUTORIZADA and CANCELADA. Any other code stops the sync before
	 * anything is written.
	 */
	private void validaStatusNFCe(DadosNFCeDelphi dados) {
		if (!ObjectUtil.estaDentre(dados.getCodigoStatus(), "100", "101")) {
			throw new ValidationException(MessageFormat.format("Não será possível sincronizar a NFC-e {0} porque só é possível sincronizar NFC-e com status autorizada ou cancelada.",dados.getNumeroNFCe()));	
		}		
	}

	/**
	 * Number and series go through the same helpers that buscaNFCe uses, so the stored note
	 * carries the values that were searched and a later return finds it. Emission and exit dates
	 * keep only the date part, and the exit time keeps hour and minute. notaManual keeps its
	 * value, with null replaced through booleanNotNull. Taxes are filled before the
	 * electronic-invoice data.
	 */
	private void completaDadosNFCe(DocumentoSaida notaNFCe, DadosNFCeDelphi dados) {
		  
		notaNFCe.setNumero                 (getNumeroNFCe(dados.getNumeroNFCe(),"Falha ao processar a NFC-e porque não foi enviado o número da NFC-e."));
		notaNFCe.setSerie                  (getSerieNFCe(dados.getSerie(),MessageFormat.format("Falha ao processar a NFC-e nº {0}porque não foi enviada a série da NFC-e.",dados.getNumeroNFCe())));
		notaNFCe.setDataEmissao            (DateUtil.somenteData(getMontaCupomService().converteDataHora(dados.getDataEmissao())));
		notaNFCe.setDataSaida              (DateUtil.somenteData(getMontaCupomService().converteDataHora(dados.getDataSaida())));
		notaNFCe.setHoraSaida              (DateUtil.horaMinuto(getMontaCupomService().converteDataHora(dados.getHoraSaida())));
		notaNFCe.setNotaManual             (NullUtil.booleanNotNull(notaNFCe.getNotaManual()));
		    
		preencheImpostosCabecalho(notaNFCe,dados);
		preencheNotaFiscalEletronica(notaNFCe,dados);
	}

	/**
	 * Always attaches a new NotaFiscalEletronica, so nothing from a previous one survives.
	 * Ambiente and access key are validated after it is attached; a failure leaves the note half
	 * filled, and processaDadosNFCe then never passes it to gravacaoInicial.
	 */
	private void preencheNotaFiscalEletronica(DocumentoSaida notaNFCe, DadosNFCeDelphi dados) {
		
		notaNFCe.setNotaFiscalEletronica(new NotaFiscalEletronica());
		
		notaNFCe.getNotaFiscalEletronica().setTipoNotaEletronica(TipoNotaEletronica.NFC_E);
		
		// An empty or unknown ambiente is rejected below with the list of valid enum names.
		AmbienteNFe ambiente = null;
		try {
			// AmbienteNFe.valueOf matches constant names exactly and case-sensitively, throwing
			// IllegalArgumentException for anything else, which is caught below.
			ambiente = (NullUtil.isEmpty(dados.getTipoAmbiente())) ? null : AmbienteNFe.valueOf(dados.getTipoAmbiente());        
		} catch (IllegalArgumentException e) {
			ambiente = null;
		}
		if (ambiente == null) {
			throw new ValidationException(MessageFormat.format("O ambiente {0} da NFC-e enviado pelo ECF para atualização dos parâmetros de integração não é válido. Valores válidos: {1}.",dados.getTipoAmbiente(),StringUtil.join(EnumUtil.nomes(AmbienteNFe.values()),",")));
		}
		
		notaNFCe.getNotaFiscalEletronica().setAmbiente(ambiente);
				
		if (NullUtil.isEmpty(dados.getChaveAcesso())) {
			throw new ValidationException(MessageFormat.format("A NFC-e {0} não poderá ser sincronizada porque a chave de acesso não foi enviada.",dados.getNumeroNFCe()));	
		}
		
		// Example: a 43- or 45-character key is rejected. Only the length is checked, not the
		// characters.
		if (NullUtil.stringNotNull(dados.getChaveAcesso()).length() != 44) {
			throw new ValidationException(MessageFormat.format("A NFC-e {0} não poderá ser sincronizada porque a chave de acesso deve possuir exatamente 44 caracteres.",dados.getNumeroNFCe()));
		}
		notaNFCe.getNotaFiscalEletronica().setChaveAcesso(dados.getChaveAcesso());

		notaNFCe.getNotaFiscalEletronica().setCodigoStatus(dados.getCodigoStatus());
		
		// validaStatusNFCe has let only "100" or "101" reach this point; any other code would
		// leave statusInterno unset.
		if (dados.getCodigoStatus().equals("100")) {
			notaNFCe.getNotaFiscalEletronica().setStatusInterno(StatusInternoNFe.AUTORIZADA);
		} else if (dados.getCodigoStatus().equals("101")) {
			notaNFCe.getNotaFiscalEletronica().setStatusInterno(StatusInternoNFe.CANCELADA);
		}
		
		notaNFCe.getNotaFiscalEletronica().setStatus(dados.getStatus());
		
		notaNFCe.getNotaFiscalEletronica().setRecibo(dados.getRecibo());
		notaNFCe.getNotaFiscalEletronica().setDataHoraRecibo(getMontaCupomService().converteDataHora(dados.getDataHoraRecibo()));
		
		notaNFCe.getNotaFiscalEletronica().setMotivoCancelamento(dados.getMotivoCancelamento());
		notaNFCe.getNotaFiscalEletronica().setEnviouCartaCorrecao(false);
		
		// Null-safe comparison: only the exact value "S" marks the DANFE as printed.
		notaNFCe.getNotaFiscalEletronica().setImprimiuDanfe("S".equals(dados.getImprimiuDanfe()));
		
		// The XmlNFCe and signed-XML holders are created only when absent, and then the XML text
		// from dados is stored as the signed document.
		if (notaNFCe.getNotaFiscalEletronica().getXmlNFCe() == null) {
			notaNFCe.getNotaFiscalEletronica().setXmlNFCe(new XmlNFCe());
		}
		
		if (notaNFCe.getNotaFiscalEletronica().getXmlNFCe().getXmlNFCeAssinada() == null) {
			notaNFCe.getNotaFiscalEletronica().getXmlNFCe().setXmlNFCeAssinada(new XmlNFCeAssinada());
		}
		
		notaNFCe.getNotaFiscalEletronica().getXmlNFCe().getXmlNFCeAssinada().setDocXml(dados.getXmlNFCe());
	}

	/**
	 * Keeps an existing ValorNF but replaces each of its groups (TotalNF, ICMS, IPI, ICMS-ST, ISS,
	 * PIS, COFINS) with new objects, so values from an earlier fill do not remain. Every amount
	 * arrives as a Double, passes through NullUtil.doubleNotNull and is converted with new
	 * BigDecimal(double).
	 */
	private void preencheImpostosCabecalho(DocumentoSaida notaNFCe, DadosNFCeDelphi dados) {
		
		if (notaNFCe.getValorNF() == null) {
			notaNFCe.setValorNF(new ValorNF());
		}
				
		notaNFCe.getValorNF().setTotalNF(new TotalNF());
		notaNFCe.getValorNF().getTotalNF().setValorTotalItens                 (new BigDecimal(NullUtil.doubleNotNull(dados.getValorTotalItens()).doubleValue()));
		notaNFCe.getValorNF().getTotalNF().setValorTotalNota                  (new BigDecimal(NullUtil.doubleNotNull(dados.getValorTotalNF()).doubleValue()));
		notaNFCe.getValorNF().getTotalNF().setValorTotalSemRetencao           (new BigDecimal(NullUtil.doubleNotNull(dados.getValorTotalNFSemRetencao()).doubleValue()));
		notaNFCe.getValorNF().getTotalNF().setValorTotalProdutos              (new BigDecimal(NullUtil.doubleNotNull(dados.getValorTotalProdutos()).doubleValue()));
		notaNFCe.getValorNF().getTotalNF().setValorTotalServicos              (new BigDecimal(NullUtil.doubleNotNull(dados.getValorTotalServicos()).doubleValue()));
		
		notaNFCe.getValorNF().setIcms(new ValorICMS());
		notaNFCe.getValorNF().getIcms().setBase                     (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalBaseICMS()).doubleValue()));
		notaNFCe.getValorNF().getIcms().setValor                    (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalICMS()).doubleValue()));
		notaNFCe.getValorNF().getIcms().setValorIsenta              (new BigDecimal(NullUtil.doubleNotNull(dados.getValorIsentaICMS()).doubleValue()));
		notaNFCe.getValorNF().getIcms().setValorOutras              (new BigDecimal(NullUtil.doubleNotNull(dados.getValorOutrasICMS()).doubleValue()));

		notaNFCe.getValorNF().setIpi(new ValorIPI());
		notaNFCe.getValorNF().getIpi().setBase                                (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalBaseIPI()).doubleValue()));
		notaNFCe.getValorNF().getIpi().setValor                               (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalIPI()).doubleValue()));
		
		notaNFCe.getValorNF().setIcmsST(new ValorST());
		notaNFCe.getValorNF().getIcmsST().setBase                             (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalBaseICMSST()).doubleValue()));
		notaNFCe.getValorNF().getIcmsST().setValor                            (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalICMSST()).doubleValue()));

		// ISS retido somente quando houver valor de retenção positivo
		notaNFCe.getValorNF().setIss(new ValorISS());
		notaNFCe.getValorNF().getIss().setBase                                (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalBaseISS()).doubleValue()));
		notaNFCe.getValorNF().getIss().setValor                               (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalISS()).doubleValue()));
		notaNFCe.getValorNF().getIss().setValorRetido                         (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalRetidoISS()).doubleValue()));
		// Example: a retained amount of 1.50 sets retido to true; 0 or a negative amount sets it
		// to false.
		notaNFCe.getValorNF().getIss().setRetido                              (BigDecimalUtil.isPositive(notaNFCe.getValorNF().getIss().getValorRetido()));
		
		notaNFCe.getValorNF().setPis(new ValorPIS());
		notaNFCe.getValorNF().getPis().setBase                                (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalBasePIS()).doubleValue()));
		notaNFCe.getValorNF().getPis().setValor                               (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalPIS()).doubleValue()));
		notaNFCe.getValorNF().getPis().setValorRetido                         (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalRetidoPIS()).doubleValue()));
		
		notaNFCe.getValorNF().setCofins(new ValorCOFINS());
		notaNFCe.getValorNF().getCofins().setBase                             (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalBaseCOFINS()).doubleValue()));
		notaNFCe.getValorNF().getCofins().setValor                            (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalCOFINS()).doubleValue()));
		notaNFCe.getValorNF().getCofins().setValorRetido                      (new BigDecimal(NullUtil.doubleNotNull(dados.getTotalRetidoCOFINS()).doubleValue()));
	}

	/**
	 * The cupom is looked up by filial and the integer pedido number; a null result means no cupom
	 * exists yet. A non-numeric value makes Integer.parseInt throw NumberFormatException rather
	 * than ValidationException.
	 */
	private CupomFiscal getCupomNFCe(DadosNFCeDelphi dados, Filial filial) {
		
		if (NullUtil.isEmpty(dados.getNumeroPedidoNFCe())) {
		  throw new ValidationException(MessageFormat.format("Não foi possível sincronizar a NFC-e {0} da filial {1} porque não foi enviado o número do pedido da NFC-e.",
		  dados.getNumeroNFCe(),filial.getCodigo()));	
		}
		
		return getCupomFiscalBO().busca(filial,Integer.parseInt(dados.getNumeroPedidoNFCe()));
	}

	/**
	 * Number and series are normalized the same way as in completaDadosNFCe before the search, so
	 * a second return finds the note stored by the first.
	 */
	private DocumentoSaida buscaNFCe(Filial filial, Pedido ped, DadosNFCeDelphi dados) {
		
		Pessoa pessoa = getPessoa(dados,ped,filial);		
		String numeroNFCe = getNumeroNFCe(dados.getNumeroNFCe(),"Falha ao processar a NFC-e porque não foi enviado o número da NFC-e.");
		String serieNFCe  = getSerieNFCe(dados.getSerie(),MessageFormat.format("Falha ao processar a NFC-e nº {0}porque não foi enviada a série da NFC-e.",dados.getNumeroNFCe()));	
		
		return getDocumentoSaidaBO().buscaDocumento(filial, numeroNFCe, serieNFCe, pessoa);
	}

	/**
	 * Wraps MontaCupomFiscalImportacaoService.getPessoa so that a missing customer stops the sync
	 * with the NFC-e number, filial code and client code in the message.
	 */
	private Pessoa getPessoa(DadosNFCeDelphi dados, Pedido ped, Filial filial) {
		
		Pessoa pessoa = getMontaCupomService().getPessoa(dados, ped);		
		if (pessoa == null) {
			throw new ValidationException(MessageFormat.format("Não foi possível sincronizar a NFC-e {0} da filial {1} porque não foi encontrado o cliente {2}.",dados.getNumeroNFCe(),filial.getCodigo(),dados.getCodigoClie()));
		}
		
		return pessoa;
	}

	/**
	 * Example: flag "S" with the cupom present but the note null gives false, and so does flag "S"
	 * when either of them is already cancelled.
	 */
	private boolean precisaAtualizarDadosNFCe(CupomFiscal cupom, DocumentoSaida notaNFCe, DadosNFCeDelphi dados) {
		// Atualiza quando a NFC-e ainda não existe ou quando chega o cancelamento de uma NFC-e ainda não cancelada.
		if (((cupom == null) && (notaNFCe == null)) || ((NullUtil.stringNotNull(dados.getCancelado()).equals("S") && (cupom != null && !NullUtil.booleanNotNull(cupom.getCancelado())) && (notaNFCe != null && !NullUtil.booleanNotNull(notaNFCe.isCancelada()))))) {
		    return true;
		  } else {
		    return false;
		  }
	}
	
	/**
	 * Order matters: the note's lazy collections are loaded first, then the payment forms and
	 * cupom are cancelled, then the note. The note is re-read after DocumentoSaidaBO.cancela, and
	 * the status fields from dados are written onto that fresh copy before altera.
	 */
	private void cancelaNFCe(CupomFiscal cupom, DocumentoSaida notaNFCe, DadosNFCeDelphi dados) {
		  
		inicializaObjetos(notaNFCe);
		
		//  - cancelar os encerramentos a partir do cupom fiscal.
		cancelaEncerramentoNFCe(cupom,dados);
		
		//  - cancelar a NFC-e a partir da nota. (DocumentoSaida)
		getDocumentoSaidaBO().cancela(notaNFCe);
		
		notaNFCe = getDocumentoSaidaBO().busca(notaNFCe);
		
		notaNFCe.getNotaFiscalEletronica().setCodigoStatus(dados.getCodigoStatus());
		
		// With flag "S" but code "100", statusInterno is left unchanged here, and only
		// codigoStatus, status and motivo are copied.
		if (dados.getCodigoStatus().equals("101")) {
			notaNFCe.getNotaFiscalEletronica().setStatusInterno(StatusInternoNFe.CANCELADA);
		}
		
		notaNFCe.getNotaFiscalEletronica().setStatus(dados.getStatus());		
		notaNFCe.getNotaFiscalEletronica().setMotivoCancelamento(dados.getMotivoCancelamento());
		
		getDocumentoSaidaBO().altera(notaNFCe);
	}
	
	/**
	 * Called before DocumentoSaidaBO.cancela. The transportador reference on the note is replaced
	 * by whatever PersistentUtil.deproxy returns, and a null transportador is left as is.
	 */
	private void inicializaObjetos(DocumentoSaida notaNFCe) {
		
		// Inicializa os itens, os lotes dos itens e o transportador da NFC-e antes do cancelamento.
		PersistentUtil.inicializa(notaNFCe.getItens());
		for (ItemNota itemNota : NullUtil.collectionNotNull(notaNFCe.getItens())) {
			PersistentUtil.inicializa(itemNota.getItensNotaEntradaLote());
		}
		
		if (notaNFCe.getTransportador() != null) {
			notaNFCe.setTransportador(PersistentUtil.deproxy(notaNFCe.getTransportador(), Transportador.class));
		}	
	}
	
	/**
	 * Cancels each payment form of the cupom's encerramento through the service the factory picks,
	 * then through cancelaCaixa with the pedido code as a string, and afterwards the cupom itself.
	 * A cupom without encerramento goes straight to the cupom cancellation. The flush runs before
	 * the caller cancels the note.
	 */
	private void cancelaEncerramentoNFCe(CupomFiscal cupom, DadosNFCeDelphi dados) {	
		
		Encerramento encerramento = cupom.getEncerramento();			
		if (encerramento != null) {
		 
			// The forms are copied into an insertion-ordered set so they can be iterated and
			// restored while the encerramento's own reference is set to null.
			Set<FormaPagamentoPedido> formas = new LinkedHashSet<FormaPagamentoPedido>(encerramento.getFormasPagamento());		 
			try {
				encerramento.setFormasPagamento(null);
			 
				for (FormaPagamentoPedido forma : formas) {				 
					getCancelamentoService(forma).cancela(forma);				 
					getMontaCupomService().cancelaCaixa(forma,cupom.getCodigoPedido().toString());
				}
				
			} catch (RuntimeException e) {				
				// Only RuntimeException is caught; it is logged and rethrown as a
				// ValidationException carrying the translated messages and the cause. Forms
				// cancelled before the failure are not undone here.
				String msg = MessageFormat.format("Erro ao cancelar as formas de pagamento da NFC-e {0}",NullUtil.stringNotNull(dados.getNumeroNFCe()));
				logger.error(msg,e);
				throw traduzExcecao(msg,e);			
			} finally {
				// Runs on success and failure alike, so the encerramento ends with the same set of
				// forms it had before.
				encerramento.setFormasPagamento(formas);
			}
		}
		getCancelamentoCupomFiscalService().cancela(cupom);
		getCupomFiscalBO().executaFlush();
	}
	
	/**
	 * Builds but does not throw a ValidationException, with the prefix as message, the translated
	 * details and the original exception as cause; the caller throws the result.
	 */
	private ValidationException traduzExcecao(String prefixo,Exception e) {
		ListaMensagens detalhes = getExceptionTranslationService().toListaMensagens(e);
		return new ValidationException(prefixo,detalhes,e);
	}
	
	/**
	 * Being protected, this lookup can be overridden by a subclass to supply a different
	 * cancellation service per form.
	 */
	@SuppressWarnings("unchecked")	
	protected CancelamentoPagamentoPedidoService<FormaPagamentoPedido> getCancelamentoService(FormaPagamentoPedido forma) {		 
		CancelamentoPagamentoPedidoService<FormaPagamentoPedido> servico = getCancelamentoServiceFactory().getResponsavel(forma);
		return servico;
	}

	/**
	 * Rejects a null or empty number with the caller's message. Otherwise returns
	 * StringUtil.strZero(number, 9), the value both the search and the stored note use.
	 */
	private String getNumeroNFCe(String numeroNFCe,String mensagemVazio) {
		if (NullUtil.isEmpty(numeroNFCe)) {
			throw new ValidationException(mensagemVazio);
		}
		return StringUtil.strZero(numeroNFCe, 9);
	}
	
	/**
	 * Trims and upper-cases the series. A series that contemSomenteDigitos accepts goes through
	 * StringUtil.strZero with 3; any other is returned as is. Example: " 1a " becomes "1A" and
	 * skips strZero.
	 */
	private String getSerieNFCe(String serie,String mensagemVazio) {
		if (NullUtil.isEmpty(serie)) {
			throw new ValidationException(mensagemVazio);
		}
		serie = serie.trim().toUpperCase();
		if (StringUtil.contemSomenteDigitos(serie)) {
			return StringUtil.strZero(serie, 3);
		}
		return serie;
	}

	/**
	 * Each getter below throws ConfigurationException when its collaborator was never set, so a
	 * missing injection fails at first use with a clear message instead of a NullPointerException.
	 */
	public MontaCupomFiscalImportacaoService getMontaCupomService() {
		if (this.montaCupomService == null)
			throw new ConfigurationException("BO de montagem de cupom fiscal não informado."); 
		return this.montaCupomService;
	}

	public void setMontaCupomService(MontaCupomFiscalImportacaoService montaCupomService) {
		this.montaCupomService = montaCupomService;
	}

	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (this.cupomFiscalBO == null)
			throw new ConfigurationException("BO de cupom fiscal não informado."); 
		return this.cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (this.documentoSaidaBO == null)
			throw new ConfigurationException("BO de documento saída não informado."); 
		return this.documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	/**
	 * Used within this class only on the cancellation path, from cancelaEncerramentoNFCe.
	 */
	public CancelamentoCupomFiscalService<CupomFiscal> getCancelamentoCupomFiscalService() {
		if (this.cancelamentoCupomFiscalService == null)
			throw new ConfigurationException("Serviço de cancelamento de cupom fiscal não informado."); 
		return this.cancelamentoCupomFiscalService;
	}

	public void setCancelamentoCupomFiscalService(CancelamentoCupomFiscalService<CupomFiscal> cancelamentoCupomFiscalService) {
		this.cancelamentoCupomFiscalService = cancelamentoCupomFiscalService;
	}

	/**
	 * Used only when a first sync creates the NFC-e note.
	 */
	public PedidoNotaService getPedidoNotaService() {
		if (this.pedidoNotaService == null)
			throw new ConfigurationException("Serviço de geração de notas a partir de pedidos não informado."); 
		return this.pedidoNotaService;
	}

	public void setPedidoNotaService(PedidoNotaService pedidoNotaService) {
		this.pedidoNotaService = pedidoNotaService;
	}
	
	public PedidoBO<Pedido> getPedidoBO()
	{
		if (this.pedidoBO == null)
			throw new ConfigurationException("BO de pedidos não configurado."); 
		return this.pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO)
	{
		this.pedidoBO = pedidoBO;
	}
	
	public OrdemServicoBO<OrdemServico> getOrdemServicoBO()
	{
		if (this.ordemServicoBO == null)
			throw new ConfigurationException("BO de ordem de serviço não configurado corretamente."); 
		return this.ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO)
	{
		this.ordemServicoBO = ordemServicoBO;
	}
	
	/**
	 * Within this class it is reached only when cancelling an encerramento that has payment forms,
	 * so a missing factory surfaces only then.
	 */
	public ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> getCancelamentoServiceFactory() {
		if (this.cancelamentoServiceFactory == null )
			throw new ConfigurationException("ServiceFactory de faturamento de formas de pagamento não configurado."); 
		return this.cancelamentoServiceFactory;
	}

	public void setCancelamentoServiceFactory(ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory) {
		this.cancelamentoServiceFactory = pagamentoServiceFactory;
	}
	
	/**
	 * Needed only when a payment form fails to cancel, so a missing translator shows up only on
	 * that failure path.
	 */
	public ExceptionTranslationService getExceptionTranslationService() {
		if (this.exceptionTranslationService == null)
			throw new ConfigurationException("Serviço de tradução de exceções não foi informado."); 
		return this.exceptionTranslationService;
	}

	public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
		this.exceptionTranslationService = exceptionTranslationService;
	}
	
}
