/*
 * Reconciles card payment return rows against receivable documents. processa groups the raw rows
 * into confirmations keyed by operator, send date and the trimmed authorization, document and RO
 * numbers. It then attaches the matching receivables and bank accounts and records divergences as
 * status codes and messages on each result. Before saving, antesGravacao rewrites the due date,
 * discount and RO of receivables whose results have no problems, and moves results still PENDENTE
 * to AGUARDANDO_VENCIMENTO. atualizaStatus resets the statuses and reruns the receivable and
 * difference checks on results that are already filled.
 */
package com.ats.financeiro.service.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.bo.ProdutoBandeiraCartaoBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.ProdutoBandeiraCartao;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao.ResultadoConciliacao;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.util.ConciliacaoCartaoUtil;
import com.ats.financeiro.service.ConciliacaoCartaoConfirmacaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConciliacaoCartaoConfirmacaoServiceImpl implements ConciliacaoCartaoConfirmacaoService {

	private static final Logger logger = LoggerFactory.getLogger(ConciliacaoCartaoConfirmacaoServiceImpl.class);

	/**
	 * A day gap beyond this, in either direction, only adds an error message in confereDiferencas;
	 * no status code is tied to it.
	 */
	private static final int TOLERANCIA_DIAS = 3;
	/**
	 * Compared as a double against the BigDecimal difference. For example, 0.06 gives
	 * VALOR_SUPERIOR, -0.06 gives VALOR_INFERIOR, and anything from -0.05 to 0.05 adds no value
	 * status.
	 */
	private static final double TOLERANCIA_VALOR = 0.05d;
	/**
	 * Gives the specific status for some non-open situations; any other non-open situation falls
	 * back to RECEBER_NAO_ABERTO in preencheStatusReceber.
	 */
	private static final Map<TipoSituacaoDocumento, StatusRetornoCartao> SITUACAO_PARA_STATUS = new MapBuilder<TipoSituacaoDocumento, StatusRetornoCartao>()
			.put(TipoSituacaoDocumento.LIQUIDADO, StatusRetornoCartao.RECEBER_LIQUIDADO)
			.put(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, StatusRetornoCartao.RECEBER_LIQ_PARCIAL)
			.put(TipoSituacaoDocumento.EM_PROTESTO, StatusRetornoCartao.RECEBER_PROTESTADO).getMap();

	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	private ExceptionTranslationService translator;
	private BO<FilialContratoCartao> filialContratoCartaoBO;
	private RetornoCartaoBO<RetornoCartao> retornoCartaoBO;
	private ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> produtoBandeiraCartaoBO;

	@Override
	public List<ConciliacaoCartao> processa(RetornoPagamentoCartaoV3[] dados) {
		logger.info("Iniciando a conciliação dos cartões.");

		// The order matters: confereDiferencas reads the receivable and bank account that the two
		// previous steps set on each result.
		List<ConciliacaoCartaoConfirmacao> conciliacoes = processaRetorno(dados);
		preencheReceberRelacionado(conciliacoes);
		preencheContaBancariaRelacionada(conciliacoes);
		confereDiferencas(conciliacoes);

		logger.debug("Ordenando os dados.");
		// Groups come out of a HashMap in no fixed order, so sorting by the confirmations' natural
		// ordering gives a stable result list.
		Collections.sort(conciliacoes);
		return new ArrayList<ConciliacaoCartao>(conciliacoes);
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void antesGravacao(Iterable<ConciliacaoCartao> conciliacao) {
		// The raw cast requires every element to be a ConciliacaoCartaoConfirmacao; any other
		// subtype would fail with ClassCastException during iteration. Documents are corrected
		// before pending statuses are advanced.
		corrigeContasReceber((Iterable) conciliacao);
		atualizaStatusPendentes(conciliacao);
	}

	@Override
	public void aposGravacao(Iterable<ConciliacaoCartao> conciliacoes) {
		// nada
	}

	@Override
	public void atualizaStatus(Iterable<ConciliacaoCartaoConfirmacao> conciliacoes) {
		// Statuses are cleared and reset to PENDENTE so that the addStatus calls that follow do
		// not pile onto statuses from an earlier run. The receivable and bank account already on
		// each result are reused and not looked up again.
		for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
			for (ResultadoConciliacao res : conc.getResultados()) {
				res.limpaStatus();
				res.setStatus(StatusRetornoCartao.PENDENTE);
			}
		}
		preencheStatusReceber(conciliacoes);
		confereDiferencas(conciliacoes);
	}

	private void atualizaStatusPendentes(Iterable<ConciliacaoCartao> conciliacao) {
		for (ConciliacaoCartao conc : conciliacao) {
			ConciliacaoCartaoConfirmacao conf = (ConciliacaoCartaoConfirmacao)conc;
			for (ResultadoConciliacao res : conf.getResultados()) {
				// Only a result whose status is exactly PENDENTE changes; every other status is
				// left as it is.
				if (res.getStatus() == StatusRetornoCartao.PENDENTE) {
					res.setStatus(StatusRetornoCartao.AGUARDANDO_VENCIMENTO);
				}
			}
		}
	}

	private void preencheStatusReceber(Iterable<ConciliacaoCartaoConfirmacao> conciliacoes) {
		// The contract map is built once per call and shared by every result.
		Map<String, Filial> contratoParaFilial = contratoParaFilial();
		for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
			for (ResultadoConciliacao res : conc.getResultados()) {
				if (res.getReceber() != null) {
					preencheStatusReceber(res, res.getReceber(), contratoParaFilial);
				}
			}
		}
	}

	/**
	 * Atualiza data, valor e RO dos documentos a receber que estiverem sem problemas.
	 */
	private void corrigeContasReceber(Iterable<ConciliacaoCartaoConfirmacao> conciliacoes) {
		logger.debug("Conciliando as Contas a Receber que estiverem sem problemas.");

		for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
			// A group with header problems is skipped entirely, including the product/brand
			// recording.
			if (conc.isSemProblemasCabecalho()) {
				for (ResultadoConciliacao res : conc.getResultados()) {
					// O produto/bandeira do cartão deve ser gravado independente do documento poder ser conciliado automaticamente ou não.
					gravaProdutoBandeiraCartao(res, conc.getOperadora());

					if (res.isSemProblemas()) {
						// No write when the day and value differences are zero and the RO numbers
						// are equal; a null day difference counts as 0.
						if (NullUtil.integerNotNull(res.getDiferencaDias()) == 0 && BigDecimalUtil.isZero(res.getDiferencaValor()) &&
								NullUtil.equals(res.getReceber().getNumeroRoCartao(), res.getRetorno().getNumeroRO())) {
							logger.debug("Data, valor e RO do documento {} estão de acordo com o arquivo de retorno.", res.getReceber().getCodigoDocumento());
						} else {
							logger.info("Atualizando data, valor e RO do documento {}.", res.getReceber().getCodigoDocumento());
							try {
								DocumentoReceber doc = res.getReceber();
								// The document is detached and reloaded so that changes go to a
								// fresh persistent instance; res keeps referring to the detached
								// one.
								getDocumentoReceberBO().desanexa(doc);
								doc = getDocumentoReceberBO().busca(doc);
								// Forces loading of the movement and other-discount collections
								// before altera is called.
								PersistentUtil.inicializa(doc.getMovimentoDocumento());
								PersistentUtil.inicializa(doc.getOutrosDescontos());
								
								doc.setDataVencimento(res.getRetorno().getDataMovimento());
								// Moves the difference into the discount. For example, a return
								// net of 98.00 against a receivable net of 100.00 gives a
								// difference of -2.00, so a discount of 5.00 becomes 7.00, rounded
								// to 2 decimals.
								doc.setValorDescontoDocto(DoubleUtil.round(doc.getValorDescontoDocto() - res.getDiferencaValor().doubleValue(), 2));
								doc.setNumeroRoCartao(res.getRetorno().getNumeroRO());
								getDocumentoReceberBO().altera(doc);
								((FlushingBO)getDocumentoReceberBO()).flush();
							} catch (Exception e) {
								// A failure is recorded on that result's messages, and the loop
								// goes on with the remaining documents.
								logger.error("Erro ao atualizar o documento a receber " + res.getReceber().getCodigoDocumento(), e);
								res.getMensagens().adicionarLista("Problema ao atualizar o documento", getTranslator().toListaMensagens(e));
							}
						}
					}
				}
			}
		}
	}

	private void gravaProdutoBandeiraCartao(ResultadoConciliacao res, TipoOperadoraCartao operadora) {
		// Runs only when both sides are present and the receivable is still EM_ABERTO.
		if (res.getRetorno() != null && res.getReceber() != null && res.getReceber().getSituacaoDocumento() == TipoSituacaoDocumento.EM_ABERTO) {
			// The operator's product code is preferred. When it is empty, the brand code is used
			// and looked up as BANDEIRA instead of PRODUTO.
			String codigoProdutoBandeira = NullUtil.isEmpty(res.getRetorno().getCodigoProdutoOperadora()) ? res.getRetorno().getCodigoBandeira() : res.getRetorno().getCodigoProdutoOperadora();
			TipoProdutoBandeira tipoProdutoBandeira = NullUtil.isEmpty(res.getRetorno().getCodigoProdutoOperadora()) ? TipoProdutoBandeira.BANDEIRA : TipoProdutoBandeira.PRODUTO;

			ProdutoBandeiraCartao prodBandCart = getProdutoBandeiraCartaoBO().buscaPelaOperadoraTipoCodigo(operadora, tipoProdutoBandeira, codigoProdutoBandeira);
			// When no product/brand record matches, the document is not touched.
			if (prodBandCart != null) {
				DocumentoReceber doc = res.getReceber();
				getDocumentoReceberBO().desanexa(doc);
				doc = getDocumentoReceberBO().busca(doc);
				PersistentUtil.inicializa(doc.getMovimentoDocumento());
				PersistentUtil.inicializa(doc.getOutrosDescontos());
				
				doc.setProdutoBandeiraCartao(prodBandCart);
				getDocumentoReceberBO().altera(doc);
				((FlushingBO)getDocumentoReceberBO()).flush();
			}
		}
	}
	
	/**
	 * Utilizado para buscar os detalhes das diferenças.
	 */
	private void confereDiferencas(Iterable<ConciliacaoCartaoConfirmacao> conciliacoes) {
		logger.debug("Processamento final das informações de conciliação.");

		for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
			for (ResultadoConciliacao res : conc.getResultados()) {

				// With no bank account, a return whose bank data cannot be derived only gets the
				// status added. Otherwise setStatus replaces the statuses already present and an
				// error message names the bank that was not found.
				if (res.getContaBancaria() == null) {
					ConciliacaoCartaoUtil.BancoAgenciaConta bac = ConciliacaoCartaoUtil.bancoAgenciaConta(res.getRetorno());
					if (bac == null) {
						res.addStatus(StatusRetornoCartao.CONTA_BANCARIA_NAO_CADASTRADA);
					} else {
						res.setStatus(StatusRetornoCartao.CONTA_BANCARIA_NAO_CADASTRADA);
						res.getMensagens().adicionarErro(ConciliacaoCartaoUtil.mensagemBancoNaoEncontrado(bac));
					}
				}

				if (res.getReceber() == null) {
					res.addStatus(StatusRetornoCartao.RECEBER_NAO_ENCONTRADO);
				}

				if (res.getReceber() != null && res.getRetorno() != null) {
					// diferencaDias is taken between the return's movement date and the
					// receivable's due date, and it is stored for corrigeContasReceber.
					int diferencaDias = DateUtil.diferencaDias(res.getRetorno().getDataMovimento(), res.getReceber().getDataVencimento());
					// Positive when the return pays more than the receivable's net value, which is
					// first converted with BigDecimalUtil.currency.
					BigDecimal diferencaValor = res.getRetorno().getValorLiquido().subtract(BigDecimalUtil.currency(res.getReceber().getValorLiquidoDocumento()));

					if (diferencaValor.doubleValue() > TOLERANCIA_VALOR) {
						res.addStatus(StatusRetornoCartao.VALOR_SUPERIOR);
					} else if (diferencaValor.doubleValue() < -TOLERANCIA_VALOR) {
						res.addStatus(StatusRetornoCartao.VALOR_INFERIOR);
					}

					// Each message is tied to a divergence: a movement type other than
					// CONFIRMACAO, a day gap over TOLERANCIA_DIAS, or a value gap over
					// TOLERANCIA_VALOR.
					new ValidationDSL(res.getMensagens()).
							falso(MessageFormat.format("Retornos do tipo {0} não são suportados.", res.getRetorno().getTipoMovimento()), res.getRetorno().getTipoMovimento() != TipoMovimentoCartao.CONFIRMACAO).
							falso(MessageFormat.format("A diferença entre as datas é maior que {0} dias.", TOLERANCIA_DIAS), Math.abs(diferencaDias) > TOLERANCIA_DIAS).
							falso(MessageFormat.format("A diferença entre os valores é maior que R$ {0}.", TOLERANCIA_VALOR), diferencaValor.abs().doubleValue() > TOLERANCIA_VALOR);

					// These stored differences decide whether corrigeContasReceber updates the
					// document later.
					res.setDiferencaDias(diferencaDias);
					res.setDiferencaValor(diferencaValor);

					if (res.getReceber().getNumeroParcelas() != res.getRetorno().getQuantidadeParcelas()) {
						res.addStatus(StatusRetornoCartao.QTD_PARCELAS_DIVERGE);
					}
					
					// operadoraReceber returns null when the receivable's person is not an
					// AdmCartaoFinanceira or has no administrator, so such a receivable differs
					// from any non-null return operator.
					if (res.getRetorno().getOperadora() != operadoraReceber(res.getReceber().getPessoa())) {
						res.addStatus(StatusRetornoCartao.OPERADORA_DIFERE);
					}
				}
			}
		}
	}
	
	private TipoOperadoraCartao operadoraReceber(Pessoa pessoa) {
		// Deproxying lets instanceof see the real subclass and not a persistence proxy.
		pessoa = PersistentUtil.deproxy(pessoa, Pessoa.class);
		AdministradoraCartao administradora = pessoa instanceof AdmCartaoFinanceira ? ((AdmCartaoFinanceira)pessoa).getAdministradora() : null;
		return administradora == null ? null : administradora.getTipoOperadora();
	}

	/**
	 * Recupera todas as {@link DocumentoReceber} relacionados ao arquivo de retorno.
	 */
	private void preencheReceberRelacionado(List<ConciliacaoCartaoConfirmacao> conciliacoes) {
		logger.debug("Listando as contas a receber do arquivo de retorno.");

		Map<String, Filial> contratoParaFilial = contratoParaFilial();
		for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
			try {
				// Indexes the group's results by installment number so that each receivable can
				// find its row.
				Map<Integer, ResultadoConciliacao> porParcela = MapUtil.cria(conc.getResultados(), new Function<ResultadoConciliacao, Integer>() {
					@Override
					public Integer apply(ResultadoConciliacao res) {
						return res.getNumeroParcela();
					}
				});

				// A receivable whose installment sequence matches no result is ignored.
				for (DocumentoReceber doc : getDocumentoReceberBO().listaDocumentosCartao(conc)) {
					ResultadoConciliacao res = porParcela.get(doc.getSequencialParcela());
					if (res != null) {
						if (res.getReceber() != null) {
							// A second receivable for the same installment flags a repeated
							// authorization. It then replaces the first one without going through
							// preencheStatusReceber.
							res.addStatus(StatusRetornoCartao.COD_AUTORIZACAO_REPETIDO);
						} else {
							preencheStatusReceber(res, doc, contratoParaFilial);
						}

						res.setReceber(doc);
					}
				}
			} catch (Exception e) {
				// A failure in one group is recorded on that group's messages, and the other
				// groups are still processed.
				logger.error("Erro ao processar os documentos a receber", e);
				conc.getMensagens().adicionarLista(getTranslator().toListaMensagens(e));
			}
		}
	}
	
	private void preencheContaBancariaRelacionada(List<ConciliacaoCartaoConfirmacao> conciliacoes) {
		for (ConciliacaoCartaoConfirmacao conc : conciliacoes) {
			for (ResultadoConciliacao res : conc.getResultados()) {
				// Every result's bank account is overwritten by the lookup; a null value is
				// handled later in confereDiferencas.
				res.setContaBancaria(getRetornoCartaoBO().buscaBancoCorrespondente(res.getRetorno()));
			}
		}		
	}

	private void preencheStatusReceber(ResultadoConciliacao res, DocumentoReceber doc, Map<String, Filial> contratoParaFilial) {
		// An open document adds no status. For example, LIQUIDADO adds RECEBER_LIQUIDADO, and a
		// situation missing from the map adds RECEBER_NAO_ABERTO.
		if (doc.getSituacaoDocumento() != TipoSituacaoDocumento.EM_ABERTO) {
			StatusRetornoCartao status = SITUACAO_PARA_STATUS.get(doc.getSituacaoDocumento());
			res.addStatus(status == null ? StatusRetornoCartao.RECEBER_NAO_ABERTO : status);
		}

		// The contract is checked only when the return carries a contract number.
		if (res.getRetorno() != null && !NullUtil.isEmpty(res.getRetorno().getNumeroContrato())) {
			Filial filial = contratoParaFilial.get(res.getRetorno().getNumeroContrato());
			if (filial == null) {
				// An unknown contract and a branch mismatch both give CONTRATO_NAO_CADASTRADO;
				// only the mismatch also adds an explanatory message.
				res.addStatus(StatusRetornoCartao.CONTRATO_NAO_CADASTRADO);
			} else if (!filial.equals(doc.getFilial())) {
				res.addStatus(StatusRetornoCartao.CONTRATO_NAO_CADASTRADO);
				res.getMensagens().adicionarErro(MessageFormat.format("A filial correspondente ao contrato, {0} - {1}, não corresponde à filial do documento a receber, {2} - {3}.",
						filial.getCodigoFilial(), filial.getNome(), doc.getFilial().getCodigoFilial(), doc.getFilial().getNome()));
			}
		}

		// Loads the document type before valorEmAberto is called on the document.
		PersistentUtil.inicializa(doc.getTipoDocumento());
		// Stored as a currency BigDecimal for display next to the return values.
		res.setValorAbertoReceber(BigDecimalUtil.currency(getDocumentoReceberBO().valorEmAberto(doc)));
	}

	private List<ConciliacaoCartaoConfirmacao> processaRetorno(RetornoPagamentoCartaoV3[] dados) {
		logger.debug("Processando os dados do arquivo de retorno.");

		Map<Object, ConciliacaoCartaoConfirmacao> mapaConciliacoes = new HashMap<Object, ConciliacaoCartaoConfirmacao>();

		// agrupando as conciliações
		for (RetornoPagamentoCartaoV3 dado : dados) {
			// Null becomes empty and whitespace is trimmed, so " 123" and "123" build the same
			// key.
			String codigoAutorizacaoCartao = NullUtil.stringNotNull(dado.getNumeroAutorizacao()).trim();
			String numeroDocumentoCartao = NullUtil.stringNotNull(dado.getNumeroDocumento()).trim();
			String numeroRoCartao = NullUtil.stringNotNull(dado.getNumeroRO()).trim();
			Object chave = ConciliacaoCartaoConfirmacao.criaChave(dado.getOperadora(), dado.getDataEnvio(), codigoAutorizacaoCartao, numeroDocumentoCartao, numeroRoCartao);

			// The header fields of a group come from the first row that created it; later rows
			// only add results.
			ConciliacaoCartaoConfirmacao conc = mapaConciliacoes.get(chave);
			if (conc == null) {
				conc = new ConciliacaoCartaoConfirmacao();
				conc.setOperadora(dado.getOperadora());
				conc.setTipoMovimento(dado.getTipoMovimento());
				conc.setNumeroContrato(dado.getNumeroContrato());
				conc.setDataEnvioCartao(dado.getDataEnvio());
				conc.setCodigoAutorizacaoCartao(codigoAutorizacaoCartao);
				conc.setNumeroDocumentoCartao(numeroDocumentoCartao);
				conc.setNumeroRoCartao(numeroRoCartao);

				mapaConciliacoes.put(chave, conc);
			}

			ResultadoConciliacao rc = new ResultadoConciliacao();
			rc.setRetorno(dado);
			conc.getResultados().add(rc);
		}

		return new ArrayList<ConciliacaoCartaoConfirmacao>(mapaConciliacoes.values());
	}

	private Map<String, Filial> contratoParaFilial() {
		Map<String, Filial> retorno = new HashMap<String, Filial>();
		for (FilialContratoCartao fc : getFilialContratoCartaoBO().buscaTodos()) {
			// A contract number that repeats keeps the last branch read. Deproxying lets
			// preencheStatusReceber compare against the underlying Filial rather than a proxy.
			retorno.put(fc.getNumeroContrato(), PersistentUtil.deproxy(fc.getFilial(), Filial.class));
		}
		return retorno;
	}

	/**
	 * Each getter fails fast with ConfigurationException when its dependency was never injected,
	 * so a missing bean surfaces on first use.
	 */
	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (documentoReceberBO == null) {
			throw new ConfigurationException("BO de documentos a receber não informado.");
		}
		return documentoReceberBO;
	}

	/**
	 * Injected by bean name; the remaining setters follow the same pattern.
	 */
	@Resource(name = "documentoReceberBO")
	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}

	public ExceptionTranslationService getTranslator() {
		if (translator == null) {
			throw new ConfigurationException("Serviço de tradução de exceções não informado.");
		}
		return translator;
	}

	@Resource(name = "exceptionTranslationService")
	public void setTranslator(ExceptionTranslationService translator) {
		this.translator = translator;
	}

	public BO<FilialContratoCartao> getFilialContratoCartaoBO() {
		if (filialContratoCartaoBO == null) {
			throw new ConfigurationException("BO de contratos por filial não informado.");
		}
		return filialContratoCartaoBO;
	}

	@Resource(name = "filialContratoCartaoBO")
	public void setFilialContratoCartaoBO(BO<FilialContratoCartao> filialContratoCartaoBO) {
		this.filialContratoCartaoBO = filialContratoCartaoBO;
	}

	public ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> getProdutoBandeiraCartaoBO() {
		if (produtoBandeiraCartaoBO == null) {
			throw new ConfigurationException("BO de produto bandeira cartão não informado.");
		}
		return produtoBandeiraCartaoBO;
	}

	@Resource(name = "produtoBandeiraCartaoBO")
	public void setProdutoBandeiraCartaoBO(ProdutoBandeiraCartaoBO<ProdutoBandeiraCartao> produtoBandeiraCartaoBO) {
		this.produtoBandeiraCartaoBO = produtoBandeiraCartaoBO;
	}

	public RetornoCartaoBO<RetornoCartao> getRetornoCartaoBO() {
		if (retornoCartaoBO == null) {
			throw new ConfigurationException("BO de retorno de cartão não foi informado.");
		}
		return retornoCartaoBO;
	}

	@Resource(name = "retornoCartaoBO")
	public void setRetornoCartaoBO(RetornoCartaoBO<RetornoCartao> retornoCartaoBO) {
		this.retornoCartaoBO = retornoCartaoBO;
	}
}
