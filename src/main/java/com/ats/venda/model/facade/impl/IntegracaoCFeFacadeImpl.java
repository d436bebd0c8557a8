/*
 * Imports one CF-e (SAT) fiscal receipt, received as a DadosCFeDelphi, into the persistent receipt
 * model and links it to its order. processaDadosCFe validates the input and looks up an existing
 * receipt by branch and a number built from the PDV and the receipt number. It then either creates
 * the receipt (complement, SAT device record and tax totals), cancels it, or only logs and skips
 * it. Cancelling first cancels each payment form through a service chosen per form, then the
 * receipt itself, then records the cancellation data. Collaborators are injected through setters,
 * and each getter throws ConfigurationException when its collaborator was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.ValorCOFINS;
import com.ats.documentofiscal.model.pojo.ValorICMS;
import com.ats.documentofiscal.model.pojo.ValorISS;
import com.ats.documentofiscal.model.pojo.ValorPIS;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.bo.InformacaoSATBO;
import com.ats.ecf.model.pojo.ComplementoCFe;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.InformacaoSAT;
import com.ats.ecf.model.pojo.XmlCFe;
import com.ats.ecf.model.pojo.XmlCancelamentoCFe;
import com.ats.ecf.model.pojo.XmlPadraoCFe;
import com.ats.ecf.model.pojo.enumeration.StatusCFe;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.ecf.model.pojo.enumeration.TipoFabricanteSAT;
import com.ats.ecf.service.CancelamentoCupomFiscalService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.IntegracaoCFeFacade;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCFeDelphi;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Keeps no per-call state beyond the injected collaborators. Each call works on the receipt and
 * order it loads and detaches both before returning.
 */
public class IntegracaoCFeFacadeImpl implements IntegracaoCFeFacade {

	private static final Logger logger = Logger.getLogger(IntegracaoCFeFacadeImpl.class);

	private MontaCupomFiscalImportacaoService montaCupomService;
	private CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO;
	private InformacaoSATBO<InformacaoSAT> informacaoSATBO;
	private FilialBO<Filial> filialBO;
	private ExceptionTranslationService exceptionTranslationService;
	/**
	 * Picks, for each FormaPagamentoPedido, the cancellation service responsible for it. Used only
	 * by getCancelamentoService.
	 */
	private ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory;
	private CancelamentoCupomFiscalService<CupomFiscalEletronico> cancelamentoCupomFiscalService;
	private PedidoBO<Pedido> pedidoBO;

	/**
	 * Three outcomes: no stored receipt leads to creation (and cancellation too when cancelado is
	 * "S"); a stored, not-yet-cancelled receipt with cancelado "S" is cancelled only; anything
	 * else is logged as already imported and ignored.
	 */
	@Override
	public void processaDadosCFe(DadosCFeDelphi dadosCFe, Filial filial) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em processaDadosCFe(").append(dadosCFe).append(")"));
		}

		// Runs before the lookup because retornaCupomEletronico parses the receipt number into the
		// search key.
		validacaoInicial(dadosCFe, filial);

		Pedido ped = getMontaCupomService().getPedido(dadosCFe);

		CupomFiscalEletronico cfe = retornaCupomEletronico(dadosCFe, filial);

		if (podeProcessaCfe(cfe, dadosCFe)) {

			// Checked only on the processing path, so a duplicate with an invalid status is
			// skipped with a warning rather than rejected.
			validaDadosCfe(dadosCFe);

			if (cfe == null) {
				// A stored receipt is never rebuilt; only a missing one is assembled and persisted
				// here.
				cfe = getMontaCupomService().montaCupomFiscalEletronico(dadosCFe);
				montaDadosCupomEletronico(cfe, dadosCFe);
				getCupomFiscalEletronicoBO().inclui(cfe, true);
			}

			// stringNotNull keeps the comparison from failing on a null flag. A receipt created
			// just above is cancelled in the same call when the flag is "S".
			if (NullUtil.stringNotNull(dadosCFe.getCancelado()).equals("S")) {
				cancelaCFe(dadosCFe, cfe);
			}

			// Flushes the receipt changes before the order is reloaded and the DAV/OS/PDV link is
			// handled.
			getCupomFiscalEletronicoBO().executaFlush();
			// Service orders are passed on as received. Other orders are reloaded and have their
			// telephony collections initialised before being detached.
			if (!PersistentUtil.isNull(ped) && !(ped instanceof OrdemServico)) {
				ped = getPedidoBO().busca(ped);
				inicializaPedido(ped);
			}
			getMontaCupomService().trataVinculoDavOsPdv(cfe, ped, TipoCupom.CF_E, dadosCFe.getCupomFinalizado());
			// Detaching order and receipt means later changes to these objects in this thread are
			// no longer tracked by the persistence layer.
			getPedidoBO().desanexa(ped);
			getCupomFiscalEletronicoBO().desanexa(cfe);
		} else {
			// Reached when the receipt already exists and either is already cancelled or the
			// incoming data does not ask for cancellation.
			logger.warn("------------- IGNORANDO RETORNO DO CF-e (SAT) ------------------------");
			logger.warn(MessageFormat.format(
					"O retorno do CF-e (SAT):{0} gerando em (data/hora:{1}) na filial:{2} ser"
							+ "\u00e1 ignorada pois j\u00e1 existe no banco de dados.",
					dadosCFe.getNumeroCupomSat(), dadosCFe.getDataHoraCupom(), dadosCFe.getFilial()));
		}
	}

	/**
	 * Payment forms are cancelled before the receipt. The closing's form set is emptied during the
	 * loop and the copied set is put back in finally, so the closing holds its forms again whether
	 * the loop succeeds or throws.
	 */
	private void cancelaCFe(DadosCFeDelphi dadosCFe, CupomFiscalEletronico cfe) {
		Encerramento encerramento = cfe.getEncerramento();
		if (encerramento != null) {
			// A LinkedHashSet copy keeps the original iteration order and stays usable after the
			// closing's own reference is set to null.
			Set<FormaPagamentoPedido> formas = new LinkedHashSet<>(encerramento.getFormasPagamento());
			try {
				encerramento.setFormasPagamento(null);
				for (FormaPagamentoPedido forma : formas) {
					getCancelamentoService(forma).cancela(forma);
					getMontaCupomService().cancelaCaixa(forma, cfe.getCodigoPedido().toString());
				}
			} catch (RuntimeException e) {
				String msg = MessageFormat.format("Erro ao cancelar as formas de pagamento da CF-e (SAT) {0}",
						NullUtil.stringNotNull(dadosCFe.getNumeroCupomSat()));
				logger.error(msg, e);
				throw traduzExcecao(msg, e);
			} finally {
				encerramento.setFormasPagamento(formas);
			}
		}
		// After the receipt cancellation is flushed, the receipt is read again so the date and
		// complement updates below apply to its current persistent state.
		getCancelamentoCupomFiscalService().cancela(cfe);
		getCupomFiscalEletronicoBO().executaFlush();
		cfe = getCupomFiscalEletronicoBO().busca(cfe);
		cfe.setDataCancelamento(getMontaCupomService().converteDataHora(dadosCFe.getDataCancelamento()));
		// The complement is updated only when the receipt has one. Its status becomes CANCELADO
		// regardless of the status sent in the input.
		if (cfe.getComplementoCFe() != null) {
			ComplementoCFe complemento = cfe.getComplementoCFe();
			complemento.setMotivoCancelamento(dadosCFe.getMotivoCancelamento());
			complemento.setStatus(StatusCFe.CANCELADO);
			complemento.setXmlCancelamentoCFe(criaXmlCancelamento(dadosCFe.getXmlCancelamentoCFe()));
		}
		getCupomFiscalEletronicoBO().altera(cfe);
	}

	/**
	 * Fills a freshly built receipt. criaOuCarregaInformacaoSAT runs first and throws when serial
	 * number, activation code or manufacturer is missing, so nothing below it runs for such input.
	 */
	private void montaDadosCupomEletronico(CupomFiscalEletronico cfe, DadosCFeDelphi dadosCFe) {
		cfe.setNumeroCupomSat(NullUtil.stringNotNull(dadosCFe.getNumeroCupomSat()));
		cfe.setInformacaoSAT(criaOuCarregaInformacaoSAT(dadosCFe));
		montaComplementoCFe(cfe, dadosCFe);
		cfe.setValorOutrasDespesas(parseBigdecimal(dadosCFe.getValorOutrasDespesas()));
		cfe.setDataCancelamento(getMontaCupomService().converteDataHora(dadosCFe.getDataCancelamento()));
		cfe.setIcms(processaICMS(dadosCFe));
		cfe.setPis(processaPIS(dadosCFe));
		cfe.setCofins(processaCOFINS(dadosCFe));
		cfe.setIss(processaISS(dadosCFe));
		cfe.setValorAproxTributoFederal(parseBigdecimal(dadosCFe.getValorAproxTributoFederal()));
		cfe.setValorAproxTributoEstadual(parseBigdecimal(dadosCFe.getValorAproxTributoEstadual()));
		cfe.setValorAproxTributoMunicipal(parseBigdecimal(dadosCFe.getValorAproxTributoMunicipal()));
	}

	/**
	 * retido is true only when the withheld amount is above zero. For example, null gives zero and
	 * false, while 1.5 gives true.
	 */
	private ValorISS processaISS(DadosCFeDelphi dadosCFe) {
		ValorISS valorISS = new ValorISS();
		valorISS.setBase(parseBigdecimal(dadosCFe.getTotalBaseISS()));
		valorISS.setValor(parseBigdecimal(dadosCFe.getTotalISS()));
		valorISS.setValorRetido(parseBigdecimal(dadosCFe.getTotalRetidoISS()));
		valorISS.setRetido(valorISS.getValorRetido().compareTo(BigDecimal.ZERO) > 0);
		return valorISS;
	}

	/**
	 * Unlike ISS, no retained flag is derived here; only base, value and withheld amount are
	 * copied.
	 */
	private ValorCOFINS processaCOFINS(DadosCFeDelphi dadosCFe) {
		ValorCOFINS valorCOFINS = new ValorCOFINS();
		valorCOFINS.setBase(parseBigdecimal(dadosCFe.getTotalBaseCOFINS()));
		valorCOFINS.setValor(parseBigdecimal(dadosCFe.getTotalCOFINS()));
		valorCOFINS.setValorRetido(parseBigdecimal(dadosCFe.getTotalRetidoCOFINS()));

		return valorCOFINS;
	}

	/**
	 * Same mapping as COFINS: base, value and withheld amount, each null becoming zero.
	 */
	private ValorPIS processaPIS(DadosCFeDelphi dadosCFe) {
		ValorPIS valorPIS = new ValorPIS();
		valorPIS.setBase(parseBigdecimal(dadosCFe.getTotalBasePIS()));
		valorPIS.setValor(parseBigdecimal(dadosCFe.getTotalPIS()));
		valorPIS.setValorRetido(parseBigdecimal(dadosCFe.getTotalRetidoPIS()));

		return valorPIS;
	}

	/**
	 * Copies the ICMS base, value, exempt amount and other amount, each defaulting to zero when
	 * absent.
	 */
	private ValorICMS processaICMS(DadosCFeDelphi dadosCFe) {
		ValorICMS valorICMS = new ValorICMS();
		valorICMS.setBase(parseBigdecimal(dadosCFe.getTotalBaseICMS()));
		valorICMS.setValor(parseBigdecimal(dadosCFe.getTotalICMS()));
		valorICMS.setValorIsenta(parseBigdecimal(dadosCFe.getValorIsentaICMS()));
		valorICMS.setValorOutras(parseBigdecimal(dadosCFe.getValorOutrasICMS()));
		return valorICMS;
	}

	/**
	 * Null becomes zero. BigDecimal.valueOf(double) uses the shortest decimal text of the value,
	 * so 0.1 becomes 0.1.
	 */
	private BigDecimal parseBigdecimal(Double valor) {
		if (valor == null) {
			return BigDecimalUtil.ZERO;
		}
		// Scale follows that text, so 10.0 gives 10.0 with scale 1, not 10.
		return BigDecimal.valueOf(valor);
	}

	/**
	 * Status "A" maps to AUTORIZADO and any other value to CANCELADO. validaDadosCfe runs first
	 * and admits only "A" or "C", so "C" is the only other value that reaches here.
	 */
	private void montaComplementoCFe(CupomFiscalEletronico cfe, DadosCFeDelphi dadosCFe) {
		ComplementoCFe complemento = new ComplementoCFe();
		complemento.setChaveAcesso(dadosCFe.getChaveAcesso());
		complemento.setQrcode(dadosCFe.getQrcode());
		complemento.setMotivoCancelamento(dadosCFe.getMotivoCancelamento());
		complemento.setStatus(dadosCFe.getStatus().equals("A") ? StatusCFe.AUTORIZADO : StatusCFe.CANCELADO);
		complemento.setXmlCFe(criaXmlCFe(dadosCFe.getXmlCFe()));
		complemento.setXmlCancelamentoCFe(criaXmlCancelamento(dadosCFe.getXmlCancelamentoCFe()));
		cfe.setComplementoCFe(complemento);
	}

	/**
	 * Empty or missing XML yields null, so no empty cancellation XML record is attached to the
	 * complement.
	 */
	private XmlCancelamentoCFe criaXmlCancelamento(String xml) {
		if (NullUtil.isEmpty(xml)) {
			return null;
		}
		XmlCancelamentoCFe xmlCancel = new XmlCancelamentoCFe();
		criaXmlPadraoCFe(xmlCancel, xml);
		return xmlCancel;
	}

	/**
	 * Same rule as the cancellation XML: no record is created for empty text.
	 */
	private XmlCFe criaXmlCFe(String xml) {
		if (NullUtil.isEmpty(xml)) {
			return null;
		}
		XmlCFe xmlCFe = new XmlCFe();
		criaXmlPadraoCFe(xmlCFe, xml);
		return xmlCFe;
	}

	/**
	 * Both XML kinds share XmlPadraoCFe, so the raw document text is stored the same way for each.
	 */
	private void criaXmlPadraoCFe(XmlPadraoCFe xmlPadrao, String xml) {
		xmlPadrao.setDocXml(xml);
	}

	/**
	 * Looks up the SAT device by serial number within the branch named in the input, which is not
	 * the filial passed to processaDadosCFe. When none is found, a new one is created and
	 * persisted, so repeated imports from one device reuse the same record.
	 */
	private InformacaoSAT criaOuCarregaInformacaoSAT(DadosCFeDelphi dadosCFe) {
		validaInformacacaoSAT(dadosCFe);
		if (!NullUtil.isEmpty(dadosCFe.getNumeroSerie())) {
			Filial filial = getFilialCFe(dadosCFe);
			InformacaoSAT informacaoSAT = getInformacaoSATBO().buscaPeloNumero(dadosCFe.getNumeroSerie(), filial);
			if (informacaoSAT == null) {
				informacaoSAT = new InformacaoSAT();
				informacaoSAT.setCodigoAtivacao(dadosCFe.getCodigoAtivacao());
				informacaoSAT.setFilial(filial);
				informacaoSAT.setNumeroSerie(dadosCFe.getNumeroSerie());
				// Manufacturer code "0" selects one specific TipoFabricanteSAT constant; every
				// other code maps to OUTROS.
				informacaoSAT.setFabricante(dadosCFe.getFabricante() != "" && dadosCFe.getFabricante().equals("0")
						? TipoFabricanteSAT.BEMATECH : TipoFabricanteSAT.OUTROS);
				getInformacaoSATBO().inclui(informacaoSAT);
			}
			return informacaoSAT;
		}
		return null;
	}

	/**
	 * Checks run in order and the first missing field is the one reported.
	 */
	private void validaInformacacaoSAT(DadosCFeDelphi dadosCFe) {
		if (NullUtil.isEmpty(dadosCFe.getNumeroSerie())) {
			throw new ValidationException(
					MessageFormat.format("N\u00e3o foi poss\u00edvel sincronizar o CF-e (SAT) {0}"
							+ " porque n\u00e3o foi enviado o n\u00famero de s\u00e9rie do SAT.",
							dadosCFe.getNumeroCupomSat()));
		}
		if (NullUtil.isEmpty(dadosCFe.getCodigoAtivacao())) {
			throw new ValidationException(
					MessageFormat.format("N\u00e3o foi poss\u00edvel sincronizar o CF-e (SAT) {0}"
							+ " porque n\u00e3o foi enviado o c\u00f3digo de ativa\u00e7\u00e3o do SAT.",
							dadosCFe.getNumeroCupomSat()));
		}
		if (NullUtil.isEmpty(dadosCFe.getFabricante())) {
			throw new ValidationException(MessageFormat.format(
					"N\u00e3o foi poss\u00edvel sincronizar o CF-e (SAT) {0}" + " porque n\u00e3o foi enviado o fabricante do SAT.",
					dadosCFe.getNumeroCupomSat()));
		}
	}

	/**
	 * Only authorised ("A") or cancelled ("C") receipts can be synchronised; any other status
	 * value raises a ValidationException.
	 */
	private void validaDadosCfe(DadosCFeDelphi dadosCFe) {
		if (!ObjectUtil.estaDentre(dadosCFe.getStatus(), new String[] { "A", "C" })) {
			throw new ValidationException(MessageFormat.format(
					"N\u00e3o ser\u00e1 poss\u00edvel sincronizar a CF-e (SAT) {0} porque s\u00f3 \u00e9 poss\u00edvel sincronizar"
							+ " CF-e (SAT)com status autorizada ou cancelada.",
					dadosCFe.getNumeroCupomSat()));
		}
	}

	/**
	 * A null cancelled flag on the stored receipt counts as not cancelled. For example, a stored
	 * receipt with cancelado null plus input cancelado "S" returns true, while input cancelado "N"
	 * returns false.
	 */
	private boolean podeProcessaCfe(CupomFiscalEletronico cfe, DadosCFeDelphi dadosCFe) {
		if (cfe == null) {
			return true;
		}
		if (cfe != null && !NullUtil.booleanNotNull(cfe.getCancelado())
				&& NullUtil.stringNotNull(dadosCFe.getCancelado()).equals("S")) {
			return true;
		}
		return false;
	}

	/**
	 * The key is the PDV text followed by the receipt number, parsed as an int. For example, PDV 3
	 * and number "001234" give "3001234", which parses to 3001234. Non-digit text, or a value
	 * above 2147483647, makes parseInt throw NumberFormatException.
	 */
	private CupomFiscalEletronico retornaCupomEletronico(DadosCFeDelphi dadosCFe, Filial filial) {
		return getCupomFiscalEletronicoBO().busca(filial,
				Integer.parseInt(new StringBuilder(String.valueOf(dadosCFe.getPdv())).append(dadosCFe.getNumeroCupomSat()).toString()));
	}

	/**
	 * Checks receipt number, access key, send XML and QR code in that order. filial is
	 * dereferenced only when a message is built.
	 */
	private void validacaoInicial(DadosCFeDelphi dadosCFe, Filial filial) {
		if (NullUtil.isEmpty(dadosCFe.getNumeroCupomSat())) {
			throw new ValidationException(
					MessageFormat.format("N\u00e3o foi poss\u00edvel sincronizar o CF-e (SAT) {0}"
							+ " da filial {1} porque n\u00e3o foi enviado o n\u00famero do cupom SAT.",
							dadosCFe.getNumeroCupomSat(), filial.getCodigo()));
		}
		if (NullUtil.isEmpty(dadosCFe.getChaveAcesso())) {
			throw new ValidationException(MessageFormat.format("N\u00e3o foi poss\u00edvel sincronizar a CF-e (SAT) {0}"
					+ " da filial {1} porque n\u00e3o foi enviado a chave de acesso do CF-e (SAT).", dadosCFe.getNumeroCupomSat(),
					filial.getCodigo()));
		}
		if (NullUtil.isEmpty(dadosCFe.getXmlCFe())) {
			throw new ValidationException(MessageFormat.format("N\u00e3o foi poss\u00edvel sincronizar a CF-e (SAT) {0}"
					+ " da filial {1} porque n\u00e3o foi enviado o xml de envio do CF-e (SAT).", dadosCFe.getNumeroCupomSat(),
					filial.getCodigo()));
		}
		if (NullUtil.isEmpty(dadosCFe.getQrcode())) {
			throw new ValidationException(MessageFormat.format("N\u00e3o foi poss\u00edvel sincronizar a CF-e (SAT) {0}"
					+ " da filial {1} porque n\u00e3o foi enviado QR-code do CF-e (SAT).", dadosCFe.getNumeroCupomSat(), filial.getCodigo()));
		}
	}

	/**
	 * An empty branch code gives null, and the SAT lookup and any new SAT record then use a null
	 * branch.
	 */
	private Filial getFilialCFe(DadosCFeDelphi dadosCFe) {
		if (NullUtil.isEmpty(dadosCFe.getFilial())) {
			return null;
		}
		return getFilialBO().buscaPeloCodigo(dadosCFe.getFilial());
	}

	/**
	 * Only telephony items are touched: the group list of an operation and the operation list of a
	 * plan are initialised when that operation or plan is present.
	 */
	private void inicializaPedido(Pedido ped) {
		for (PedidoItem pedIt : NullUtil.collectionNotNull(ped.getItens())) {
			if (pedIt instanceof PedidoItemTelefonia) {
				if (((PedidoItemTelefonia) pedIt).getOperacaoTelefonia() != null) {
					PersistentUtil.inicializa(((PedidoItemTelefonia) pedIt).getOperacaoTelefonia().getListaGrupoTelefonia());
				}
				if (((PedidoItemTelefonia) pedIt).getPlanoTelefonia() != null) {
					PersistentUtil.inicializa(((PedidoItemTelefonia) pedIt).getPlanoTelefonia().getListaOperacaoTelefonia());
				}
			}
		}
	}

	/**
	 * The factory's result is cast to the typed cancellation service, hence the unchecked
	 * suppression.
	 */
	protected CancelamentoPagamentoPedidoService<FormaPagamentoPedido> getCancelamentoService(FormaPagamentoPedido forma) {
		@SuppressWarnings("unchecked")
		CancelamentoPagamentoPedidoService<FormaPagamentoPedido> servico = getCancelamentoServiceFactory()
				.getResponsavel(forma);
		return servico;
	}

	/**
	 * Wraps the failure as a ValidationException with the given prefix, the translated message
	 * list and the original cause.
	 */
	private ValidationException traduzExcecao(String prefixo, Exception e) {
		ListaMensagens detalhes = getExceptionTranslationService().toListaMensagens(e);
		return new ValidationException(prefixo, detalhes, e);
	}

	/**
	 * Each getter below fails fast with ConfigurationException when its setter was never called,
	 * so missing wiring surfaces at first use rather than as a NullPointerException.
	 */
	public MontaCupomFiscalImportacaoService getMontaCupomService() {
		if (montaCupomService == null) {
			throw new ConfigurationException("Service de montagem de cupom fiscal n\u00e3o informado.");
		}
		return montaCupomService;
	}

	public void setMontaCupomService(MontaCupomFiscalImportacaoService montaCupomService) {
		this.montaCupomService = montaCupomService;
	}

	/**
	 * Used for lookup, insertion, flush, reload, update and detach of receipts.
	 */
	public CupomFiscalEletronicoBO<CupomFiscalEletronico> getCupomFiscalEletronicoBO() {
		if (cupomFiscalEletronicoBO == null) {
			throw new ConfigurationException("BO de cupom fiscal eletronico n\u00e3o informado.");
		}
		return cupomFiscalEletronicoBO;
	}

	public void setCupomFiscalEletronicoBO(CupomFiscalEletronicoBO<CupomFiscalEletronico> cupomFiscalEletronicoBO) {
		this.cupomFiscalEletronicoBO = cupomFiscalEletronicoBO;
	}

	/**
	 * Needed only when a receipt is created, to find or insert the SAT device.
	 */
	public InformacaoSATBO<InformacaoSAT> getInformacaoSATBO() {
		if (informacaoSATBO == null) {
			throw new ConfigurationException("Bo de informacao SAT n\u00e3o informado.");
		}
		return informacaoSATBO;
	}

	public void setInformacaoSATBO(InformacaoSATBO<InformacaoSAT> informacaoSATBO) {
		this.informacaoSATBO = informacaoSATBO;
	}

	/**
	 * Used only by getFilialCFe to resolve the branch code sent in the input.
	 */
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial n\u00e3o informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	/**
	 * Used only by traduzExcecao when a payment-form cancellation fails.
	 */
	public ExceptionTranslationService getExceptionTranslationService() {
		if (exceptionTranslationService == null) {
			throw new ConfigurationException("Servi\u00e7o de tradu\u00e7\u00e3o de exce\u00e7\u00f5es n\u00e3o foi informado.");
		}
		return exceptionTranslationService;
	}

	public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
		this.exceptionTranslationService = exceptionTranslationService;
	}

	public ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> getCancelamentoServiceFactory() {
		if (cancelamentoServiceFactory == null) {
			throw new ConfigurationException("ServiceFactory de faturamento de formas de pagamento n\u00e3o configurado.");
		}
		return cancelamentoServiceFactory;
	}

	public void setCancelamentoServiceFactory(
			ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory) {
		this.cancelamentoServiceFactory = cancelamentoServiceFactory;
	}

	/**
	 * Called once per cancellation, after every payment form has been cancelled.
	 */
	public CancelamentoCupomFiscalService<CupomFiscalEletronico> getCancelamentoCupomFiscalService() {
		if (cancelamentoCupomFiscalService == null) {
			throw new ConfigurationException("Servi\u00e7o de cancelamento de cupom fiscal n\u00e3o informado.");
		}
		return cancelamentoCupomFiscalService;
	}

	public void setCancelamentoCupomFiscalService(
			CancelamentoCupomFiscalService<CupomFiscalEletronico> cancelamentoCupomFiscalService) {
		this.cancelamentoCupomFiscalService = cancelamentoCupomFiscalService;
	}

	/**
	 * Reloads orders before the telephony data is initialised and detaches them at the end of
	 * processing.
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedido n\u00e3o informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

}
