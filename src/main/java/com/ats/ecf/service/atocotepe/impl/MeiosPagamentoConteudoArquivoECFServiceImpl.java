package com.ats.ecf.service.atocotepe.impl;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.ConteudoArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.auxiliar.MeioPagamentoArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoIndicadorEstornoECF;
import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.arquivofiscal.ecf.service.ConteudoArquivoECFService;
import com.ats.arquivofiscal.ecf.util.ArquivoECFUtil;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.bo.DocumentoECFBO;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.DocumentoECF;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.hash.HashCamposService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;

import java.util.Collection;

/**
 * Implementação dos serviços de conteúdo do arquivo do ECF para os meios de pagamento do cupom.
 * 
 */
public class MeiosPagamentoConteudoArquivoECFServiceImpl implements ConteudoArquivoECFService {

	private BaseCupomFiscalBO<CupomFiscal> baseCupomFiscalBO;

	private InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO;

	private DocumentoECFBO<DocumentoECF> documentoECFBO;

	private HashCamposService hashCamposService;

	/**
	 * Fixed sequence number 7 for this service; the Z reduction service in this package returns 2.
	 */
	public int numeroSequencia() {
		return 7;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.arquivofiscal.ecf.service.ConteudoArquivoECFService#geraConteudo(com.ats.arquivofiscal.ecf.pojo.auxiliar.ConteudoArquivoECF)
	 */
	@Override
	public void geraConteudo(ConteudoArquivoECF conteudo) {
		// The coupon payment records are produced first, followed by the supply records.
		this.geraConteudoCupons(conteudo);
		this.geraConteudoSuprimento(conteudo);
	}

	private void geraConteudoSuprimento(ConteudoArquivoECF conteudo) {
		Collection<DocumentoECF> suprimentos = this.getDocumentoECFBO().listaSuprimentos(conteudo.getFiltro().getNumeroFabricacaoECF(),
				conteudo.getFiltro().getPeriodo().getDataInicio(), conteudo.getFiltro().getPeriodo().getDataFinal());
		for (DocumentoECF suprimento : suprimentos) {
			MeioPagamentoArquivoECF meio = this.montaSuprimento(suprimento);
			conteudo.getRegistros().add(meio);
		}
	}

	private MeioPagamentoArquivoECF montaSuprimento(DocumentoECF suprimento) {
		MeioPagamentoArquivoECF meio = new MeioPagamentoArquivoECF();
		this.getInformacaoImpressoraECFBO().preencheRegistro(suprimento.getImpressora(), meio);
		meio.setCoo(suprimento.getRegistro().getCoo());
		meio.setCcf(0);
		meio.setGnf(suprimento.getRegistro().getGnf());
		meio.setMeioPagamento("Suprimento");
		meio.setValorPago(suprimento.getValor());
		meio.setIndicadorEstorno(TipoIndicadorEstornoECF.NAO_ESTORNADO);
		meio.setValorEstornado(0D);
		if (!this.validaSuprimento(suprimento)) {
			ArquivoECFUtil.marcaInvalido(meio);
		}
		return meio;
	}

	private boolean validaSuprimento(DocumentoECF suprimento) {
		if (this.getHashCamposService().validaHash(suprimento) && this.getHashCamposService().validaHash(suprimento.getImpressora())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Adds one record per payment form of each coupon matching the filter. A coupon with no
	 * encerramento, or with a null form list, adds nothing. Records that fail hash validation are
	 * still added, only marked invalid.
	 */
	private void geraConteudoCupons(ConteudoArquivoECF conteudo) {
		Collection<CupomFiscal> cupons = this.getBaseCupomFiscalBO().listaCupons(conteudo.getFiltro());
		for (CupomFiscal cupom : cupons) {
			Encerramento encerramento = cupom.getEncerramento();
			// Checked once per coupon. The encerramento and the printer are validated together, so
			// a bad hash on either invalidates every form of that coupon.
			boolean valido = this.getHashCamposService().validaHash(new Object[] { encerramento, cupom.getImpressora() });
			if ((encerramento != null) && (encerramento.getFormasPagamento() != null)) {
				for (FormaPagamentoPedido forma : encerramento.getFormasPagamento()) {
					MeioPagamentoArquivoECF meio = this.montaFormaPagamento(cupom, forma);
					// A form is also invalid when its own hash fails, even if the coupon-level
					// check passed.
					if (!valido || !this.getHashCamposService().validaHash(forma)) {
						ArquivoECFUtil.marcaInvalido(meio);
					}
					conteudo.getRegistros().add(meio);
				}
			}
		}
	}

	/**
	 * Coupon records carry the coupon's COO and CCF, with GNF fixed at 0.
	 */
	private MeioPagamentoArquivoECF montaFormaPagamento(CupomFiscal cupom, FormaPagamentoPedido forma) {
		MeioPagamentoArquivoECF meio = new MeioPagamentoArquivoECF();
		this.getInformacaoImpressoraECFBO().preencheRegistro(cupom.getImpressora(), meio);
		meio.setCoo(cupom.getCoo());
		meio.setCcf(cupom.getCcf());
		meio.setGnf(0);
		meio.setMeioPagamento(this.tipoForma(forma));
		meio.setValorPago(NullUtil.doubleNotNull(forma.getValor()));
		// A cancelled coupon reports a total reversal of each form. Example: a form of 50.0 on a
		// cancelled coupon gives valorPago 50.0 and valorEstornado 50.0; if not cancelled,
		// valorEstornado is 0.0.
		meio.setIndicadorEstorno(NullUtil.booleanNotNull(cupom.getCancelado()) ? TipoIndicadorEstornoECF.ESTORNO_TOTAL
				: TipoIndicadorEstornoECF.NAO_ESTORNADO);
		// Reads back valorPago, so this line must stay after setValorPago.
		meio.setValorEstornado(NullUtil.booleanNotNull(cupom.getCancelado()) ? meio.getValorPago() : 0D);
		return meio;
	}

	/**
	 * Maps the payment subclass to the name written in the record. Any subclass not listed returns
	 * an empty string.
	 */
	private String tipoForma(FormaPagamentoPedido forma) {
		if (forma instanceof PagamentoPedidoDinheiro) {
			return "Dinheiro";
		} else if (forma instanceof PagamentoPedidoCartao) {
			return "Cartao";
		} else if (forma instanceof PagamentoPedidoCheque) {
			PagamentoPedidoCheque ppc = (PagamentoPedidoCheque) forma;
			ChequeRecebido chq = ppc.getCheque();
			// The dates are compared with equals, so any difference between emission and entry
			// gives "Pre Datado".
			if (chq.getDataEmissao().equals(chq.getDataEntrada())) {
				return "Cheque";
			} else {
				return "Pre Datado";
			}
		} else if (forma instanceof PagamentoPedidoReceber) {
			return "Receber";
		} else if (forma instanceof PagamentoPedidoConvenio) {
			return "Convenio";
		} else if (forma instanceof PagamentoPedidoFinanciamento) {
			return "Financeira";
		} else if (forma instanceof PagamentoPedidoCredito) {
			return "Credito";
		}
		return "";
	}

	/**
	 * Retorna uma referência do objeto de BO de cupom fiscal.
	 * 
	 * @return referência válida do objeto de BO de cupom fiscal.
	 */
	public BaseCupomFiscalBO<CupomFiscal> getBaseCupomFiscalBO() {
		// Dependencies are injected through the setters. Each getter throws ConfigurationException
		// when its setter was never called, so all four must be set before geraConteudo runs.
		if (this.baseCupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}
		return this.baseCupomFiscalBO;
	}

	/**
	 * Seta uma referência do objeto de BO de cupom fiscal.
	 * 
	 * @param baseCupomFiscalBO
	 *            BO de cupom fiscal referência válida.
	 */
	public void setBaseCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> baseCupomFiscalBO) {
		this.baseCupomFiscalBO = baseCupomFiscalBO;
	}

	/**
	 * Retorna uma referência do objeto de BO de informação de impressora do ECF.
	 * 
	 * @return referência válida do objeto de BO de informação de impressora do ECF.
	 */
	public InformacaoImpressoraECFBO<InformacaoImpressoraECF> getInformacaoImpressoraECFBO() {
		if (this.informacaoImpressoraECFBO == null) {
			throw new ConfigurationException("BO de informações de impressora não informado.");
		}
		return this.informacaoImpressoraECFBO;
	}

	/**
	 * Seta uma referência do objeto de BO de informação de impressora do ECF.
	 * 
	 * @param informacaoImpressoraECFBO
	 *            BO de informação de impressora do ECF referência válida.
	 */
	public void setInformacaoImpressoraECFBO(InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO) {
		this.informacaoImpressoraECFBO = informacaoImpressoraECFBO;
	}

	/**
	 * Retorna uma referência do objeto de BO de documentos ECF.
	 * 
	 * @return referência válida do objeto de BO de documentos ECF.
	 */
	public DocumentoECFBO<DocumentoECF> getDocumentoECFBO() {
		if (this.documentoECFBO == null) {
			throw new ConfigurationException("BO de documentos de ECF não informado.");
		}
		return this.documentoECFBO;
	}

	/**
	 * Seta uma referência do objeto de BO de documentos ECF.
	 * 
	 * @param documentoECFBO
	 *            BO de documentos ECF referência válida.
	 */
	public void setDocumentoECFBO(DocumentoECFBO<DocumentoECF> documentoECFBO) {
		this.documentoECFBO = documentoECFBO;
	}

	/**
	 * Retorna uma referência do objeto de serviço de Hash.
	 * 
	 * @return referência válida do objeto de serviço de Hash.
	 */
	public HashCamposService getHashCamposService() {
		if (this.hashCamposService == null) {
			throw new ConfigurationException("Serviço de hash de campos não informado.");
		}
		return this.hashCamposService;
	}

	/**
	 * Seta uma referência do objeto de serviço de Hash.
	 * 
	 * @param hashCamposService
	 *            serviço de Hash referência válida.
	 */
	public void setHashCamposService(HashCamposService hashCamposService) {
		this.hashCamposService = hashCamposService;
	}

}
