/*
 * Turns an incoming fiscal document into financial payables. geraDocumentosPagar picks a document
 * type and cash account from the entry-document parameters and computes the amount due. For a
 * simples entry that is not a conhecimento, it also creates one separate payable per retained tax
 * (ISS, IRRF, INSS, PIS/COFINS/CSLL) when the branch flag allows. Each of those is sent to the
 * configured tax supplier and recorded on the document as a PagamentoRetencao. Collaborators are
 * injected through setters, and five of the getters throw ConfigurationException when their
 * collaborator was never set.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.bo.BancoBO;
import com.ats.basico.model.pojo.Banco;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.PagamentoRetencao;
import com.ats.documentofiscal.model.pojo.TipoLiquidacaoDocumentoFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.TipoRetencao;
import com.ats.documentofiscal.service.NumDocOrigService;
import com.ats.financeiro.model.bo.CarteiraBO;
import com.ats.financeiro.model.bo.MoedaBO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * Pojo is the origin record passed to DocumentoPagamentoService.geraDocumentos for the main
 * payable; retention payables are generated with a null origin instead.
 */
public class NumDocOrigServiceImpl<Pojo extends NumDocOrig> extends AbstractValidationService<Pojo> implements NumDocOrigService<Pojo> {

	private static final long serialVersionUID = -4895958261573571834L;

	private BancoBO<Banco> bancoBO;
	private CarteiraBO<Carteira> carteiraBO;
	private MoedaBO<Moeda> moedaBO;
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	/**
	 * Source of the per-branch settings: document types, cash accounts, payment conditions, tax
	 * suppliers and the flags that enable retention payables.
	 */
	private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
	private AcessoService<Permissao> acessoService;
	private DocumentoPagamentoService<Documento> documentoPagamentoService;
	private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;

	/**
	 * Financial documents generated by this service are classified as document-entry movements.
	 */
	public TipoMovimento getTipo() {
		return TipoMovimento.ENTRADA_DOCUMENTO;
	}

	/**
	 * Builds "<numeroNF>-<suffix>". With opcao true the sequence is left-padded with zeros to
	 * three digits (123, 7 gives "123-007"); longer sequences are not truncated (1234 gives
	 * "123-1234"). With opcao false the sequence becomes a letter by adding 64 to its value (1
	 * gives "123-A", 2 gives "123-B"). A null sequencia throws NullPointerException in either
	 * branch.
	 */
	protected String calculaNumeroNF(final String numeroNF, final boolean opcao, final Integer sequencia) {
		if (opcao) {
			final StringBuilder sq = new StringBuilder();

			for (int i = sequencia.toString().length(); i < 3; i++) {
				sq.append("0");
			}

			sq.append(sequencia.toString());

			return new StringBuilder(String.valueOf(numeroNF)).append("-").append(sq).toString();
		}

		return new StringBuilder(String.valueOf(numeroNF)).append("-").append((char) (sequencia + 64)).toString();
	}

	@Override
	public boolean valida(final Pojo pojo, final String descricao, final ListaMensagens msg) {
		return true;
	}

	@Override
	public void preencheValoresDefault(final Pojo pojo) {

	}

	@Override
	public Set<Documento> geraDocumentosPagar(final DocumentoFiscal docFis, final Pojo pojo) {
		try {
			final Pagamento pagamento = docFis.getPagamento();
			// Default type for the document's own branch; replaced further down when the entry
			// carries its own TipoDocumento.
			TipoDocumento tipoDocumento = this.getParametroDocumentoFiscalEntrada().getTipoDocumentoNF(docFis.getFilial());
			ContaCaixa contaCaixa = null;

			// Conhecimento entries post to the CTR cash account, all other documents to the NF
			// account.
			if (docFis instanceof DocumentoEntrada && this.getDocumentoEntradaSimplesBO().isConhecimento((DocumentoEntrada) docFis)) {
				contaCaixa = this.getParametroDocumentoFiscalEntrada().getContaCaixaCTR(docFis.getFilial());
			} else {
				contaCaixa = this.getParametroDocumentoFiscalEntrada().getContaCaixaNF(docFis.getFilial());
			}

			if (docFis instanceof DocumentoEntrada && ((DocumentoEntrada) docFis).getTipoDocumento() != null) {
				tipoDocumento = ((DocumentoEntrada) docFis).getTipoDocumento();
			}

			// Read for the logged-in branch from AcessoService, not for docFis's branch; NAO_GERAR
			// turns the last geraDocumentos argument into false.
			final TipoLiquidacaoDocumentoFiscal tipoLiquidacao = this.getParametroDocumentoFiscalEntrada()
					.getTipoLiquidacaoDocumentoFiscal(this.getAcessoService().getFilial());

			// Only DocumentoEntrada instances have a bonus total; other fiscal documents subtract
			// zero.
			BigDecimal totalBonificacao = BigDecimalUtil.ZERO;

			if (docFis instanceof DocumentoEntrada) {
				totalBonificacao = this.getDocumentoEntradaBO().getTotalBonificacao((DocumentoEntrada) docFis);
			}

			// Each total is zero unless its retention payable is enabled and applicable, so the
			// comparisons below double as the on/off switches.
			final BigDecimal totalContasPagarRetidoISS = this.retornaTotalContasPagarISSRetido(docFis);
			final BigDecimal totalContasPagarRetidoIRRF = this.retornaTotalContasPagarIRRFRetido(docFis);
			final BigDecimal totalContasPagarRetidoINSS = this.retornaTotalContasPagarINSSRetido(docFis);
			final BigDecimal totalContasPagarRetidoPisCofinsCsll = this.retornaTotalContasPagarPisCofinsCsllRetido(docFis);
			// Worked example: note total 1000.00, off-note discount 50.00, bonus 30.00 gives 920.0
			// as a double. Retained taxes are not subtracted here; the off-note discount is passed
			// through BigDecimalUtil.currency before the subtraction.
			final double valorPagar = docFis.getValorNF().getTotalNF().getValorTotalNota()
					.subtract(BigDecimalUtil.currency(docFis.getValorNF().getDesconto().getForaNF())).subtract(totalBonificacao)
					.doubleValue();

			// A fresh list must exist before the retention helpers run, because each of them
			// appends to docFis.getPagamentosRetencoes() directly.
			docFis.setPagamentosRetencoes(new ArrayList<PagamentoRetencao>());

			if (totalContasPagarRetidoISS.compareTo(BigDecimalUtil.ZERO) > 0) {
				this.geraContasPagarIssRetido(docFis, totalContasPagarRetidoISS);
			}

			if (totalContasPagarRetidoIRRF.compareTo(BigDecimalUtil.ZERO) > 0) {
				this.geraContasPagarIrrfRetido(docFis, totalContasPagarRetidoIRRF);
			}

			if (totalContasPagarRetidoINSS.compareTo(BigDecimalUtil.ZERO) > 0) {
				this.geraContasPagarInssRetido(docFis, totalContasPagarRetidoINSS);
			}

			if (totalContasPagarRetidoPisCofinsCsll.compareTo(BigDecimalUtil.ZERO) > 0) {
				this.geraContasPagarPisCofinsCsllRetido(docFis, totalContasPagarRetidoPisCofinsCsll);
			}

			// An empty list is stored as null, so a document without retentions carries no list at
			// all.
			if (NullUtil.isEmpty(docFis.getPagamentosRetencoes())) {
				docFis.setPagamentosRetencoes(null);
			}

			// Exact double comparison: a payable of 0 yields an empty set, but retention payables
			// created above are still kept. A negative value is not caught here and goes on to
			// geraDocumentos.
			if (valorPagar == 0) {
				return Collections.emptySet();
			}

			return this.getDocumentoPagamentoService().geraDocumentos(pagamento, docFis.getFilial(), docFis.getPessoa(),
					tipoDocumento, contaCaixa, docFis.getNumero(), valorPagar, pojo,
					tipoLiquidacao != TipoLiquidacaoDocumentoFiscal.NAO_GERAR);

		} catch (final ValidationException e) {
			// Keeps the original messages and cause under the heading "Documentos a pagar".
			throw new ValidationException("Documentos a pagar", e.getMensagens(), e);
		}
	}

	/**
	 * Builds a standalone Pagamento using the configured condition, the date of the note's own
	 * payment and an observation naming the note and supplier. It generates it against the
	 * PIS/COFINS/CSLL supplier, type and cash account of the logged-in branch, numbered "PC" plus
	 * the note number (note 4512 gives "PC4512"), then records it on docFis.
	 */
	private void geraContasPagarPisCofinsCsllRetido(final DocumentoFiscal docFis, final BigDecimal totalContasPagarRetidoPisCofinsCsll) {
		final PagamentoRetencao pagRetencaoPisCofinsCsll = new PagamentoRetencao();

		pagRetencaoPisCofinsCsll.setTipoRetencao(TipoRetencao.PIS_COFINS_CSLL);
		pagRetencaoPisCofinsCsll.setPagamento(new Pagamento());
		pagRetencaoPisCofinsCsll.getPagamento().setCondicaoPagamento(
				this.getParametroDocumentoFiscalEntrada().getCondPagPisCofCsll(this.getAcessoService().getFilial()));
		pagRetencaoPisCofinsCsll.getPagamento().setData(docFis.getPagamento().getData());
		pagRetencaoPisCofinsCsll.getPagamento().setObservacao(
				"Referente ao valor do imposto PIS/COFINS/CSLL retido na nota de entrada (simples) Nº " + docFis.getNumero() + " do fornecedor " + docFis.getPessoa().getNome() + ".");
		this.getDocumentoPagamentoService().geraDocumentos(pagRetencaoPisCofinsCsll.getPagamento(), docFis.getFilial(),
				this.getParametroDocumentoFiscalEntrada().getFornecPisCofCsll(this.getAcessoService().getFilial()), this.getParametroDocumentoFiscalEntrada()
						.getTipoDocPisCofCsll(this.getAcessoService().getFilial()), this.getParametroDocumentoFiscalEntrada().getContaCxPisCofCsll(this.getAcessoService().getFilial()),
				new StringBuilder("PC").append(docFis.getNumero()).toString(), totalContasPagarRetidoPisCofinsCsll.doubleValue(), null, false);
		docFis.getPagamentosRetencoes().add(pagRetencaoPisCofinsCsll);
	}

	/**
	 * Same flow as the other retention helpers, using the INSS parameters and the "IN" number
	 * prefix; docFis.getPagamento() must be non-null for the date copy.
	 */
	private void geraContasPagarInssRetido(final DocumentoFiscal docFis, final BigDecimal totalContasPagarRetidoINSS) {
		final PagamentoRetencao pagRetencaoINSS = new PagamentoRetencao();

		pagRetencaoINSS.setTipoRetencao(TipoRetencao.INSS);
		pagRetencaoINSS.setPagamento(new Pagamento());
		pagRetencaoINSS.getPagamento().setCondicaoPagamento(
				this.getParametroDocumentoFiscalEntrada().getCondPagINSS(this.getAcessoService().getFilial()));
		pagRetencaoINSS.getPagamento().setData(docFis.getPagamento().getData());
		pagRetencaoINSS.getPagamento().setObservacao(
				"Referente ao valor do imposto INSS retido na nota de entrada (simples) Nº " + docFis.getNumero() + " do fornecedor " + docFis.getPessoa().getNome() + ".");
		this.getDocumentoPagamentoService().geraDocumentos(pagRetencaoINSS.getPagamento(), docFis.getFilial(),
				this.getParametroDocumentoFiscalEntrada().getFornecINSS(this.getAcessoService().getFilial()), this.getParametroDocumentoFiscalEntrada()
						.getTipoDocINSS(this.getAcessoService().getFilial()), this.getParametroDocumentoFiscalEntrada().getContaCxINSS(this.getAcessoService().getFilial()),
				new StringBuilder("IN").append(docFis.getNumero()).toString(), totalContasPagarRetidoINSS.doubleValue(), null, false);
		docFis.getPagamentosRetencoes().add(pagRetencaoINSS);
	}

	/**
	 * Same flow with the IRRF parameters and the "IR" prefix; the generated payable has a null
	 * origin and the last geraDocumentos flag is false.
	 */
	private void geraContasPagarIrrfRetido(final DocumentoFiscal docFis, final BigDecimal totalContasPagarRetidoIRRF) {
		final PagamentoRetencao pagRetencaoIRRF = new PagamentoRetencao();

		pagRetencaoIRRF.setTipoRetencao(TipoRetencao.IRRF);
		pagRetencaoIRRF.setPagamento(new Pagamento());
		pagRetencaoIRRF.getPagamento().setCondicaoPagamento(
				this.getParametroDocumentoFiscalEntrada().getCondPagIRRF(this.getAcessoService().getFilial()));
		pagRetencaoIRRF.getPagamento().setData(docFis.getPagamento().getData());
		pagRetencaoIRRF.getPagamento().setObservacao(
				"Referente ao valor do imposto IRRF retido na nota de entrada (simples) Nº " + docFis.getNumero() + " do fornecedor " + docFis.getPessoa().getNome() + ".");
		this.getDocumentoPagamentoService().geraDocumentos(pagRetencaoIRRF.getPagamento(), docFis.getFilial(),
				this.getParametroDocumentoFiscalEntrada().getFornecIRRF(this.getAcessoService().getFilial()), this.getParametroDocumentoFiscalEntrada()
						.getTipoDocIRRF(this.getAcessoService().getFilial()), this.getParametroDocumentoFiscalEntrada().getContaCxIRRF(this.getAcessoService().getFilial()),
				new StringBuilder("IR").append(docFis.getNumero()).toString(), totalContasPagarRetidoIRRF.doubleValue(), null, false);
		docFis.getPagamentosRetencoes().add(pagRetencaoIRRF);
	}

	/**
	 * Same flow with the ISS parameters and the "IS" prefix (note 4512 gives "IS4512").
	 */
	private void geraContasPagarIssRetido(final DocumentoFiscal docFis, final BigDecimal totalContasPagarRetidoISS) {
		final PagamentoRetencao pagRetencaoISS = new PagamentoRetencao();

		pagRetencaoISS.setTipoRetencao(TipoRetencao.ISS);
		pagRetencaoISS.setPagamento(new Pagamento());
		pagRetencaoISS.getPagamento().setCondicaoPagamento(
				this.getParametroDocumentoFiscalEntrada().getCondPagISS(this.getAcessoService().getFilial()));
		pagRetencaoISS.getPagamento().setData(docFis.getPagamento().getData());
		pagRetencaoISS.getPagamento().setObservacao(
				"Referente ao valor do imposto ISS retido na nota de entrada (simples) Nº " + docFis.getNumero() + " do fornecedor " + docFis.getPessoa().getNome() + ".");
		this.getDocumentoPagamentoService().geraDocumentos(pagRetencaoISS.getPagamento(), docFis.getFilial(),
				this.getParametroDocumentoFiscalEntrada().getFornecISS(this.getAcessoService().getFilial()), this.getParametroDocumentoFiscalEntrada()
						.getTipoDocISS(this.getAcessoService().getFilial()), this.getParametroDocumentoFiscalEntrada().getContaCxISS(this.getAcessoService().getFilial()),
				new StringBuilder("IS").append(docFis.getNumero()).toString(), totalContasPagarRetidoISS.doubleValue(), null, false);
		docFis.getPagamentosRetencoes().add(pagRetencaoISS);
	}

	private BigDecimal retornaTotalContasPagarISSRetido(final DocumentoFiscal docFis) {
		// The instanceof test short-circuits before the cast. All four conditions must hold: a
		// simples entry, not a conhecimento, a positive retained ISS, and the GerarPagarISS flag
		// set for the logged-in branch.
		if (docFis instanceof DocumentoEntradaSimples && !this.getDocumentoEntradaSimplesBO().isConhecimento((DocumentoEntrada) docFis)
				&& NullUtil.bigDecimalNotNull(docFis.getValorNF().getIss().getValorRetido()).compareTo(BigDecimalUtil.ZERO) > 0
				&& NullUtil.booleanNotNull(this.getParametroDocumentoFiscalEntrada().getGerarPagarISS(this.getAcessoService().getFilial()))) {
			return docFis.getValorNF().getIss().getValorRetido();
		}
		return BigDecimalUtil.ZERO;
	}

	/**
	 * Same conditions as the ISS check, applied to the retained IRRF and the GerarPagarIRRF flag.
	 */
	private BigDecimal retornaTotalContasPagarIRRFRetido(final DocumentoFiscal docFis) {
		if (docFis instanceof DocumentoEntradaSimples && !this.getDocumentoEntradaSimplesBO().isConhecimento((DocumentoEntrada) docFis)
				&& NullUtil.bigDecimalNotNull(docFis.getValorNF().getIrrf().getValorRetido()).compareTo(BigDecimalUtil.ZERO) > 0
				&& NullUtil.booleanNotNull(this.getParametroDocumentoFiscalEntrada().getGerarPagarIRRF(this.getAcessoService().getFilial()))) {
			return docFis.getValorNF().getIrrf().getValorRetido();
		}
		return BigDecimalUtil.ZERO;
	}

	private BigDecimal retornaTotalContasPagarINSSRetido(final DocumentoFiscal docFis) {
		// Unlike the other taxes, INSS is read from getValor rather than getValorRetido.
		if (docFis instanceof DocumentoEntradaSimples && !this.getDocumentoEntradaSimplesBO().isConhecimento((DocumentoEntrada) docFis)
				&& NullUtil.bigDecimalNotNull(docFis.getValorNF().getInss().getValor()).compareTo(BigDecimalUtil.ZERO) > 0
				&& NullUtil.booleanNotNull(this.getParametroDocumentoFiscalEntrada().getGerarPagarINSS(this.getAcessoService().getFilial()))) {
			return docFis.getValorNF().getInss().getValor();
		}
		return BigDecimalUtil.ZERO;
	}

	/**
	 * A positive retained amount in any one of PIS, COFINS or CSLL enables the payable, and the
	 * result is the sum of all three. Example: PIS 6.50, COFINS 30.00, CSLL 10.00 gives 46.50.
	 */
	private BigDecimal retornaTotalContasPagarPisCofinsCsllRetido(final DocumentoFiscal docFis) {
		BigDecimal totalContasPagarRetidoPisCofinsCsll = BigDecimalUtil.ZERO;
		if (docFis instanceof DocumentoEntradaSimples && !this.getDocumentoEntradaSimplesBO().isConhecimento((DocumentoEntrada) docFis)
				&& (NullUtil.bigDecimalNotNull(docFis.getValorNF().getPis().getValorRetido()).compareTo(BigDecimalUtil.ZERO) > 0
						|| NullUtil.bigDecimalNotNull(docFis.getValorNF().getCofins().getValorRetido()).compareTo(BigDecimalUtil.ZERO) > 0
						|| NullUtil.bigDecimalNotNull(docFis.getValorNF().getCsll().getValorRetido()).compareTo(BigDecimalUtil.ZERO) > 0)
				&& NullUtil.booleanNotNull(this.getParametroDocumentoFiscalEntrada().getGeraPagPisCofCsll(this.getAcessoService().getFilial()))) {
			totalContasPagarRetidoPisCofinsCsll = totalContasPagarRetidoPisCofinsCsll
					.add(NullUtil.bigDecimalNotNull(docFis.getValorNF().getPis().getValorRetido()));
			totalContasPagarRetidoPisCofinsCsll = totalContasPagarRetidoPisCofinsCsll
					.add(NullUtil.bigDecimalNotNull(docFis.getValorNF().getCofins().getValorRetido()));
			totalContasPagarRetidoPisCofinsCsll = totalContasPagarRetidoPisCofinsCsll
					.add(NullUtil.bigDecimalNotNull(docFis.getValorNF().getCsll().getValorRetido()));
		}
		return totalContasPagarRetidoPisCofinsCsll;
	}

	/**
	 * Offers no default settlement forms; callers receive null, not an empty collection.
	 */
	public Collection<FormaLiquidacao> getFormaLiquidacaoDefault() {
		return null;
	}

	/**
	 * No default settlement is built from the movements; always returns null.
	 */
	public LiquidacaoDocumento geraLiquidacaoMovimentoDefault(final ArrayList<MovimentoDocumento> movimentos) {
		return null;
	}

	/**
	 * New entry documents start in the EM_ABERTO situation.
	 */
	public TipoSituacaoDocumento getSituacaoEntradaEmAberto() {
		return TipoSituacaoDocumento.EM_ABERTO;
	}

	/**
	 * Fails fast with ConfigurationException when the collaborator was never injected.
	 */
	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if (this.documentoEntradaBO == null) {
			throw new ConfigurationException("DocumentoEntradaBO não foi configurado.");
		}
		return this.documentoEntradaBO;
	}

	public void setDocumentoEntradaBO(final DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

	public void setCarteiraBO(final CarteiraBO<Carteira> carteiraBO) {
		this.carteiraBO = carteiraBO;
	}
	/**
	 * Returns the field as is, so it may be null when not configured.
	 */
	public CarteiraBO<Carteira> getCarteiraBO() {
		return this.carteiraBO;
	}

	/**
	 * No configuration check; may return null.
	 */
	public BancoBO<Banco> getBancoBO() {
		return this.bancoBO;
	}

	public void setBancoBO(final BancoBO<Banco> bancoBO) {
		this.bancoBO = bancoBO;
	}

	/**
	 * Throws ConfigurationException when unset; every parameter lookup per logged-in branch
	 * depends on this.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso.");
		}
		return this.acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Throws when unset; nearly every step of geraDocumentosPagar reads from this object.
	 */
	public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
		if (this.parametroDocumentoFiscalEntrada == null) {
			throw new ConfigurationException("O parâmetro de documentos fiscais de entrada não foi configurado corretamente");
		}
		return this.parametroDocumentoFiscalEntrada;
	}

	public void setParametroDocumentoFiscalEntrada(final ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
		this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
	}

	/**
	 * Returns the raw field without a configuration check.
	 */
	public MoedaBO<Moeda> getMoedaBO() {
		return this.moedaBO;
	}

	public void setMoedaBO(final MoedaBO<Moeda> moedaBO) {
		this.moedaBO = moedaBO;
	}

	/**
	 * Throws when unset; both the main payable and every retention payable are generated through
	 * it.
	 */
	public DocumentoPagamentoService<Documento> getDocumentoPagamentoService() {
		if (this.documentoPagamentoService == null) {
			throw new ConfigurationException("Serviço de pagamento não informado.");
		}
		return this.documentoPagamentoService;
	}

	public void setDocumentoPagamentoService(final DocumentoPagamentoService<Documento> documentoPagamentoService) {
		this.documentoPagamentoService = documentoPagamentoService;
	}

	/**
	 * Throws when unset; used for the conhecimento test in the cash-account choice and in each
	 * retention check.
	 */
	public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
		if (this.documentoEntradaSimplesBO == null) {
			throw new ConfigurationException("DocumentoEntradaSimplesBO não foi configurado.");
		}
		return this.documentoEntradaSimplesBO;
	}

	public void setDocumentoEntradaSimplesBO(final DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO) {
		this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
	}
}
