/*
 * Business rules for receivable documents, built on the generic document logic of the base class.
 * Validation first fills in a default operation. It then collects errors for required fields,
 * duplicates, the customer's credit limit and the operation's cost-center and cash-account rules,
 * hands them to ValidationUtil, and then runs the base validation. Preparation, clearing and
 * deletion extend the base steps: they load the seller, reset seller, commission and operation,
 * and delete a linked bank collection first. Card and reconciliation queries check their filters
 * and then delegate to the DAO. Paged results are post-processed per page with days overdue, open
 * value or financial origins. Collaborators are injected through setters, and most getters throw
 * ConfigurationException when one is missing.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.TipoOrigemDocLiquidacao;
import com.ats.documentofiscal.service.OrigemDocLiquidacaoFactory;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.dao.DocumentoReceberDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoDocAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoDocAux.DadoReceber;
import com.ats.financeiro.model.pojo.auxiliar.AjusteDocReceberConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.financeiro.model.pojo.filtro.AjusteDocReceberConciliacaoFilter;
import com.ats.financeiro.model.pojo.filtro.EfetivacaoCartaoFilter;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.financeiro.service.JurosMultasService;
import com.ats.financeiro.service.OrigemDocumentoFinanceiroService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.IterableUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.log4j.Logger;

/**
 * Generic over Pojo so that subtypes of DocumentoReceber reuse these rules. The DAO from getDao is
 * cast to DocumentoDAO or DocumentoReceberDAO where specific queries are needed, so the configured
 * DAO must implement those interfaces.
 */
public class DocumentoReceberBOImpl<Pojo extends DocumentoReceber> extends DocumentoBOImpl<Pojo> implements DocumentoReceberBO<Pojo> {

	private static final long		serialVersionUID	= 3053598534850576134L;

	private static final Logger		logger				= Logger.getLogger(DocumentoReceberBOImpl.class);

	/**
	 * Receivable-specific settings: the fallback and default operations, whether bank and carteira
	 * are filled in per branch, and the interest rate per branch.
	 */
	private ParametroContasReceber	parametroContasReceber;

	private VendedorBO<Vendedor>	vendedorBO;
	private UsuarioBO<Usuario>		usuarioBO;

	/**
	 * Computes simple interest and fines for a document; used by getJurosDocumento,
	 * getMultaDocumento and decorate.
	 */
	private JurosMultasService	jurosMultaService;

	private CobrancaBancariaBO<CobrancaBancaria>	cobrancaBancariaBO;

	private OrigemDocLiquidacaoFactory				origemDocLiquidacaoFactory;

	private OrigemDocumentoFinanceiroService		origemDocumentoFinanceiroService;

	/**
	 * Valida um documento a receber.
	 * 
	 * @param pojo
	 *            Objeto a ser validado.
	 * @return Verdadeiro se o objeto é valido e pode ser incluído.
	 */
	@Override
	public boolean valida(final Pojo pojo) {
		logger.debug("EXECUTANDO valida(Pojo).");
		ListaMensagens msg = new ListaMensagens();

		// trata a operação antes de fazer validações referentes a ela
		if (pojo.getOperacao() == null) {
			// A document with no operation gets the simple entry-document operation from the
			// parameters. If that is null too, the required-operation check below reports it. The
			// else branch means the clearing below never applies to this default.
			pojo.setOperacao(getParametroContasReceber().getOperacaoDocEntSimples());
		} // fim if
		else if(pojo.getOperacao().getInformarCentroCusto() == TipoConfirmacao.NUNCA && pojo.getOperacao().getInformarContaCaixa() == TipoConfirmacao.NUNCA){
			// When the operation forbids both cost centers and cash accounts, any apportionments
			// sent are dropped instead of rejected. So the NUNCA checks further down only fire
			// when just one of the two is forbidden.
			pojo.setRateiosCentroCusto(null);
			pojo.setRateiosContaCaixa(null);
		}
		
		if (pojo.getOperacao() == null) {
			msg.adicionarErro("O preenchimento do campo \"Operação\" é obrigatório.");
		}

		if (pojo.getPessoa() == null) {
			msg.adicionarErro("O preenchimento do campo \"Cliente\" é obrigatório.");
		}

		if (pojo.getTipoDocumento() == null) {
			msg.adicionarErro("O preenchimento do campo \"Tipo de documento\" é obrigatório.");
		}

		if (NullUtil.isEmpty(pojo.getCodigoDocumento())) {
			msg.adicionarErro("O preenchimento do campo \"Código\" é obrigatório.");
		} // fim if

		if (pojo.getDataEmissao() == null) {
			msg.adicionarErro("O preenchimento do campo \"Data de emissão\" é obrigatório.");
		} // fim if

		if (pojo.getDataVencimento() == null) {
			msg.adicionarErro("O preenchimento do campo \"Data de vencimento\" é obrigatório.");
		} // fim if

		if (pojo.getValorOriginal() == null) {
			msg.adicionarErro("O preenchimento do campo \"Valor original\" obrigatório.");
		} // fim if
		else if (pojo.getValorOriginal() <= 0) {
			msg.adicionarErro("\"Valor\" original precisa ser maior que zero.");
		} // fim if

		// The emission date may not be later than the system access date. The check is skipped
		// when the access service or its date is absent, so no error is raised then.
		if (pojo.getDataEmissao() != null && getAcessoService() != null && getAcessoService().getDataAcesso() != null
				&& pojo.getDataEmissao().after(getAcessoService().getDataAcesso())) {
			logger.warn(MessageFormat.format("Data de emissão: {0}, data do sistema: {1}", pojo.getDataEmissao(), getAcessoService().getDataAcesso()));
			msg.adicionarErro("A \"Data de emissão\" não pode ser superior a data do sistema.");
		} // fim if

		// verifica se o doc se encontra duplicado
		if (pojo.getCodigoDocumento() != null && pojo.getPessoa() != null && getDocumentoDAO().isDocumentoDuplicado(pojo)) {
			String mensagemDocDuplicado = MessageFormat.format("O cliente {0} {1} já possui um documento com o código {2}", pojo.getPessoa().getCodigo(), pojo
					.getPessoa().getNome(), pojo.getCodigoDocumento());
			msg.adicionarErro(mensagemDocDuplicado);
		} // fim if

		// The credit limit applies only when the person is a Cliente and no movement carries a
		// liquidation. A null movement list counts as empty, so a new customer document is always
		// checked against the limit.
		if (pojo.getPessoa() instanceof Cliente) {
			boolean isLiquidacao = false;
			for (MovimentoDocumento mov : NullUtil.collectionNotNull(pojo.getMovimentoDocumento())) {
				if (mov.getLiquidacaoDocumento() != null) {
					isLiquidacao = true;
					break;
				}
			}
			if (!isLiquidacao) {
				validaLimiteCreditoCliente((Cliente) pojo.getPessoa(), pojo, msg);
			}
		}
		
		// SEMPRE demands at least one apportionment and NUNCA demands none. For example, an
		// operation with centro de custo SEMPRE and an empty cost-center list yields the first
		// message, whatever the cash-account setting is.
		if (pojo.getOperacao() != null) {
			if(pojo.getOperacao().getInformarCentroCusto() == TipoConfirmacao.SEMPRE && NullUtil.isEmpty(pojo.getRateiosCentroCusto())){
				msg.adicionarErro("Para este tipo de operação é obrigatório informar pelo menos um centro de custo.");
			}
			if(pojo.getOperacao().getInformarContaCaixa() == TipoConfirmacao.SEMPRE && NullUtil.isEmpty(pojo.getRateiosContaCaixa())){
				msg.adicionarErro("Para este tipo de operação é obrigatório informar pelo menos uma conta caixa.");
			}
			if(pojo.getOperacao().getInformarCentroCusto() == TipoConfirmacao.NUNCA && pojo.getRateiosCentroCusto() != null && !pojo.getRateiosCentroCusto().isEmpty()){
				msg.adicionarErro("Este tipo de operação está configurado para nunca informar centro de custo. Retire o(s) centro(s) de custo ou altere o tipo de operação.");
			}
			if(pojo.getOperacao().getInformarContaCaixa() == TipoConfirmacao.NUNCA && pojo.getRateiosContaCaixa() != null && !pojo.getRateiosContaCaixa().isEmpty()){
				msg.adicionarErro("Este tipo de operação está configurado para nunca informar conta caixa. Retire a(s) conta(s) caixa ou altere o tipo de operação.");
			}
		}
		
		// All errors collected above are handed to ValidationUtil together before the base class
		// validation runs, so this class's messages come first.
		ValidationUtil.trataMensagens(msg);

		return super.valida(pojo);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ats.financeiro.model.bo.DocumentoBO#inicializaParaExibicao(com.ats.financeiro.model.pojo.Documento)
	 */
	@Override
	public void inicializaParaExibicao(final Pojo pojo) {
		super.inicializaParaExibicao(pojo);

		// Defaults are applied only to documents without an id, so reopening a saved document
		// never overwrites its bank, carteira or operation.
		if (pojo.getId() == null) {
			// Bank and carteira come from the general parameters, and only when the receivable
			// parameters require them for the logged-in branch.
			if (getParametroContasReceber().getInformarBancoCarteira(getAcessoService().getFilial())) {
				pojo.setBanco(getParametroContas().getBancoDefault());
				pojo.setCarteira(getParametroContas().getCarteiraDefault());
			}

			if (getParametroContasReceber().getOperacaoDefault() != null) {
				// The default operation is used only if the current user is allowed that
				// operation, the operation is active, and the document has none yet.
				Usuario usuario = getUsuarioBO().busca(getAcessoService().getUsuario());
				if (usuario.getOperacoes().contains(getParametroContasReceber().getOperacaoDefault()) && getParametroContasReceber().getOperacaoDefault().getAtivo()
						&& pojo.getOperacao() == null) {
					pojo.setOperacao(getParametroContasReceber().getOperacaoDefault());
				}
			}
		} // fim if
	}

	@Override
	protected boolean validaTipoAmbasReceberPagar(final Pojo pojo, final AmbasReceberPagar tipo, final ListaMensagens msg) {
		// Only RECEBER and AMBOS types are accepted for receivables; any other type adds the error
		// and returns false.
		if (!AmbasReceberPagar.AMBOS.equals(tipo) && !AmbasReceberPagar.RECEBER.equals(tipo)) {
			msg.adicionarErro("O tipo do documento precisa ser \"receber\" ou \"ambos\". Selecione um tipo de documento adequado e tente novamente.");
			return false;
		}// fim if

		return true;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ats.financeiro.model.bo.DocumentoBO#preparacao(com.ats.financeiro.model.pojo.Documento)
	 */
	@Override
	public Pojo preparacao(final Pojo pojo) {
		// The seller is replaced by its loaded version, or by null when it has no id, before the
		// base preparation runs.
		pojo.setVendedor(buscaVendedor(pojo));
		return super.preparacao(pojo);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ats.financeiro.model.bo.DocumentoBO#limpa(com.ats.financeiro.model.pojo.Documento)
	 */
	@Override
	public Pojo limpa(final Pojo pojo) {
		// Seller, commission and operation are reset here in addition to what the base class
		// clears, on the new document it gives.
		final Pojo novo = super.limpa(pojo);
		novo.setVendedor(null);
		novo.setComissao(0.0);
		novo.setOperacao(null);
		return novo;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ats.financeiro.model.bo.DocumentoBO#buscaPeloCodigo(com.ats.financeiro.model.pojo.Documento)
	 */
	@Override
	public Pojo buscaPeloCodigo(final Pojo pojo) {
		// Returns the first document found by example. When nothing matches, it returns a new
		// DocumentoReceber cleared by limpa, so callers never receive null.
		Collection<Pojo> col = buscaPorExemplo(pojo);

		if (col != null && !col.isEmpty()) {
			return col.iterator().next();
		} // fim if
		else {
			Pojo retorno = (Pojo) new DocumentoReceber();
			retorno = limpa(retorno);
			return retorno;
		} // fim else
	}

	/**
	 * Busca o vendedor do documento.
	 * 
	 * @param pojo
	 *            documento com o vendedor informado
	 * @return o vendedor carregado, ou null se não houver vendedor com id
	 */
	private Vendedor buscaVendedor(final Pojo pojo) {
		// A seller without an id is treated as absent and becomes null, so an unsaved seller
		// reference is never kept on the document.
		Vendedor vendedor = pojo.getVendedor();

		if (vendedor != null && vendedor.getId() != null) {
			vendedor = getVendedorBO().busca(vendedor);
		} // fim if
		else {
			vendedor = null;
		} // fim else
		return vendedor;
	}

	/**
	 * Valida o vendedor.
	 * 
	 * @param pojo
	 *            documento a validar
	 * @param listaMensagens
	 *            lista que recebe o erro, se houver
	 */
	protected boolean validaVendedor(final Pojo pojo, final ListaMensagens listaMensagens) {
		// Only checks that a seller with an id is present; it does not look the seller up.
		boolean retorno = false;

		if (pojo.getVendedor() != null && pojo.getVendedor().getId() != null) {
			retorno = true;
		} // fim if
		else {
			listaMensagens.adicionarErro("Vendedor inválido.");
		} // fim else

		return retorno;
	}

	@Override
	public Collection<SaldoGeralContasDetalhe> buscaDespesasCartaoSaldoGeralContas(final SaldoGeralContasFilter filter) {
		return getDocumentoDAO().buscaDespesasCartaoSaldoGeralContas(filter);
	}

	@Override
	public List<Pojo> listaDocPagarReceber(MovimentoDocPagarReceberFilter filter) {
		// The DAO is cast to DocumentoDAO for this query; the filter is passed through unchanged.
		return (List<Pojo>) ((DocumentoDAO<Pojo>) getDao()).consultaDocumnetoPagarReceber(filter);
	}

	@Override
	protected String descricaoDocumento() {
		return "documento a receber";
	}

	@Override
	public Double getJurosDocumento(final Pojo pojo) {
		return getJurosMultaService().getJurosSimples(pojo);
	}

	@Override
	public Double getMultaDocumento(final Pojo pojo) {
		return getJurosMultaService().getMulta(pojo);
	}

	/**
	 * The operator is mandatory. Cielo needs the card document number, while Redecard requires it
	 * to be empty; otherwise valida() reports the failure before the DAO is queried.
	 */
	@Override
	public List<Pojo> listaDocumentosCartao(ConciliacaoCartaoConfirmacao conc) {
		// valida número do doc cartão
		new ValidationDSL().naoNulo("Operadora", conc.getOperadora()) //
				.falso("Para operadora Cielo, o número do documento do cartão não pode ficar em branco.", conc.getOperadora() == TipoOperadoraCartao.CIELO
						&& NullUtil.isEmpty(conc.getNumeroDocumentoCartao())) //
				.falso("Para operadora Redecard, o número do documento do cartão tem que estar vazio.", conc.getOperadora() == TipoOperadoraCartao.REDECARD
						&& !NullUtil.isEmpty(conc.getNumeroDocumentoCartao())) //
				.valida();

		return getDocumentoReceberDAO().listaDocumentosCartao(conc);
	}

	/**
	 * Operator, branch and movement date are all mandatory before querying.
	 */
	@Override
	public List<Pojo> listaDocumentosCartao(ConciliacaoCartaoPagamento conc) {
		new ValidationDSL().naoNulo("Operadora", conc.getOperadora()).naoNulo("Filial", conc.getFilial()).naoNulo("Data de movimento", conc.getDataMovimento())
				.valida();

		List<Pojo> retorno = getDocumentoReceberDAO().listaDocumentosCartao(conc);
		for (Pojo doc : retorno) {
			// Each result's document type goes through PersistentUtil.inicializa before the list
			// is returned, so callers can read it.
			PersistentUtil.inicializa(doc.getTipoDocumento());
		}

		return retorno;
	}

	@Override
	protected void preparaExclusao(final Pojo pojo) {
		// Any bank collection tied to the document is deleted before the base deletion steps run.
		CobrancaBancaria cob = getCobrancaBancariaBO().buscaCobrancaBancaria(pojo);
		if (cob != null) {
			getCobrancaBancariaBO().exclui(cob);
		}

		super.preparaExclusao(pojo);
	}

	@SuppressWarnings("unchecked")
	private DocumentoReceberDAO<Pojo> getDocumentoReceberDAO() {
		return (DocumentoReceberDAO<Pojo>) getDao();
	}

	@Override
	public boolean isDocumentoIntegrado(final DocumentoReceber doc) {
		// A document counts as integrated only when it carries an original document number; null
		// input gives false.
		if (doc != null && doc.getNumDocOrig() != null) {
			return true;
		}

		return false;
	}

	@Override
	public String retornaNumDocIntegrado(final DocumentoReceber doc) {
		String message = "";

		// The message depends on the origin type. For example, a PDV origin with number 12 gives
		// "Este documento é referente ao PDV 12". With no origin, another type, or a missing
		// number, the result is an empty string.
		OrigemDocLiquidacaoAuxiliar aux = getOrigemDocLiquidacaoFactory().buscaOrigem(doc);

		if (aux != null) {
			if (TipoOrigemDocLiquidacao.CUPOM_FISCAL.equals(aux.getTipo()) && aux.getCoo() != null) {
				message = new StringBuilder("Este documento é referente ao cupom fiscal de coo ").append(aux.getCoo()).toString();
			} else if (TipoOrigemDocLiquidacao.PDV.equals(aux.getTipo()) && aux.getNumeroOrigem() != null) {
				message = new StringBuilder("Este documento é referente ao PDV ").append(aux.getNumeroOrigem()).toString();
			} else if (TipoOrigemDocLiquidacao.DOC_SAIDA.equals(aux.getTipo()) && aux.getNumeroOrigem() != null) {
				message = new StringBuilder("Este documento é referente a nota de saída ").append(aux.getNumeroOrigem()).toString();
			} else if (TipoOrigemDocLiquidacao.DOC_ENTRADA.equals(aux.getTipo()) && aux.getNumeroOrigem() != null) {
				message = new StringBuilder("Este documento é referente a nota de entrada ").append(aux.getNumeroOrigem()).toString();
			}
		}
		return message;
	}
	
	@Override
	public void alterarDocGestaoReceber(Pojo pojo){
		
		// Only the card authorization code and card document number are copied onto the stored
		// document. Any other change in the incoming pojo is discarded, and that pojo is detached
		// through desanexa before the stored copy is updated.
		Pojo pojoAux = buscaPeloId(pojo.getId());
		pojoAux.setCodigoAutorizacaoCartao(pojo.getCodigoAutorizacaoCartao());
		pojoAux.setNumeroDocumentoCartao(pojo.getNumeroDocumentoCartao());
		desanexa(pojo);
		getDao().altera(pojoAux);
	}

	@Override
	public List<AjusteDocReceberConciliacaoAux> buscaDocumentosCartoesConciliar(AjusteDocReceberConciliacaoFilter filtro) {
		return (List<AjusteDocReceberConciliacaoAux>) getDocumentoDAO().buscaDocumentosCartoes(filtro);
	}
	
	@Override
	public Paginator<DadoDocumento> buscaDocumentosCarta(final CartaClienteFilter filtro) {

		// Pages are fetched from the DAO on demand with an offset and page size. size() returns -1
		// because the total count is not known.
		Paginator<DadoDocumento> paginator = new Paginator<DadoDocumento>() {
			@Override
			public Iterator<DadoDocumento> page(int posicaoInicial, int tamanhoPagina) {
				return getDocumentoReceberDAO().buscaDocumentosCarta(filtro, posicaoInicial, tamanhoPagina).iterator();
			}

			@Override
			public int size() {
				// tamanho total desconhecido
				return -1;
			}
		};

		return PaginatorUtil.transform(paginator, new Function<DadoDocumento, DadoDocumento>() {
			@Override
			public DadoDocumento apply(DadoDocumento dado) {
				// Days overdue are computed per row from its due date and the current date as each
				// page is transformed.
				dado.setDiasAtraso(DateUtil.diferencaDias(dado.getDataVencimento(), DateUtil.getDataAtual()));
				return dado;
			}
		});
		
	}

	@Override
	public Paginator<AjusteConciliacaoDocAux> buscaAjusteConciliacao(final AjusteConciliacaoFilter filtro,
			final Iterable<AjusteConciliacaoAux> cartoes) {
		// The DAO pages raw DadoReceber rows. Each page is then turned into
		// AjusteConciliacaoDocAux items and enriched with origins, one page at a time.
		Paginator<DadoReceber> paginador = getDocumentoReceberDAO().paginaAjusteConciliacao(filtro, cartoes);

		return PaginatorUtil.transformIterator(paginador,
				new Function<Iterator<DadoReceber>, Iterator<AjusteConciliacaoDocAux>>() {
					@Override
					public Iterator<AjusteConciliacaoDocAux> apply(Iterator<DadoReceber> dados) {
						// Origins are attached after the whole page is built, so one service call
						// serves all documents of the page.
						List<AjusteConciliacaoDocAux> retorno = listaDocumentosReceber(dados);
						preencheOrigens(retorno);
						return retorno.iterator();
					}

					private void preencheOrigens(List<AjusteConciliacaoDocAux> retorno) {
						// Keyed by document id. If two rows share an id, the later one replaces
						// the earlier in the map, and only that row receives the origin.
						Map<Long, AjusteConciliacaoDocAux> porIdDocumento = new HashMap<Long, AjusteConciliacaoDocAux>();
						for (AjusteConciliacaoDocAux aj : retorno) {
							porIdDocumento.put(aj.getDoc().getDocumentoId(), aj);
						}

						// A single service call fetches the origins for every distinct document id
						// on the page.
						List<OrigemDocumentoFinanceiro> origens = getOrigemDocumentoFinanceiroService().listaOrigensDocumentoFinanceiro(
								new ArrayList<>(porIdDocumento.keySet()));
						
						for (OrigemDocumentoFinanceiro origem : origens) {
							AjusteConciliacaoDocAux aj = porIdDocumento.get(origem.getDocumentoId());
							// Origins whose document id is not on the current page are ignored.
							if (aj != null) {
								aj.setOrig(origem);
							}
						}
					}

					private List<AjusteConciliacaoDocAux> listaDocumentosReceber(Iterator<DadoReceber> dados) {
						List<AjusteConciliacaoDocAux> retorno = new ArrayList<AjusteConciliacaoDocAux>();
						// The page iterator is wrapped for a for-each loop and consumed once.
						for (DadoReceber dado : IterableUtil.singleUse(dados)) {
							// Open value is net minus paid minus returned, with nulls counted as
							// zero. For example, net 100, paid 30 and returned 10 give 60; a null
							// paid value gives 90.
							dado.setValorAberto(NullUtil.doubleNotNull(dado.getValorLiquido())
									- NullUtil.doubleNotNull(dado.getValorPago()) - NullUtil.doubleNotNull(dado.getValorDevolvido()));

							AjusteConciliacaoDocAux aux = new AjusteConciliacaoDocAux();
							aux.setDoc(dado);

							retorno.add(aux);
						}
						return retorno;
					}

				});
	}

	@Override
	public List<Pojo> listaDocumentosCartao(EfetivacaoCartaoFilter filtro) {
		return getDocumentoReceberDAO().listaDocumentosCartao(filtro);
	}

	@Override
	public void decorate(DadoDocumento dadoDocumento) {
		// The full document is loaded by id because the interest and fine services need it, not
		// just the summary row.
		Documento documento = (Documento) buscaPeloId(dadoDocumento.getDocId());
		
		// Charges are simple interest plus fine. The new total adds them to the net value; for
		// example, net 200.00, interest 3.50 and fine 4.00 give charges 7.50 and total 207.50.
		Double juros =  jurosMultaService.getJurosSimples(documento) + jurosMultaService.getMulta(documento);
		Double valorFinalJurosMulta = dadoDocumento.getValorLiquidoDocumento() + juros;
		
		// Both values are converted to two-decimal BigDecimal, and a null input is treated as
		// zero.
		BigDecimal jurosFinal = BigDecimalUtil.valueOf(NullUtil.doubleNotNull(juros), 2);
		BigDecimal valorFinal = BigDecimalUtil.valueOf(NullUtil.doubleNotNull(valorFinalJurosMulta), 2);
		
		// The displayed rate is the receivable interest rate configured for the document's branch.
		dadoDocumento.setTaxaJuros(parametroContasReceber.getTaxaJuros(documento.getFilial()));
		// When the conversion yields null, 0.0 is stored instead.
		dadoDocumento.setValorJuros(jurosFinal != null ? jurosFinal.doubleValue() : 0.0);
		dadoDocumento.setTotalNovoValor(valorFinal != null ? valorFinal.doubleValue() : 0.0);	
	}
	
	/**
	 * @return the parametroContasReceber
	 */
	public ParametroContasReceber getParametroContasReceber() {
		// Throws ConfigurationException when the parameter was never injected, so missing
		// configuration shows up on first use rather than as a null pointer.
		if (parametroContasReceber == null) {
			throw new ConfigurationException("O parâmetro de contas a receber não foi configurado corretamente");
		} // fim if

		return parametroContasReceber;
	}

	/**
	 * @param parametroContasReceber
	 *            the parametroContasReceber to set
	 */
	public void setParametroContasReceber(final ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	/**
	 * @return the vendedorBO
	 */
	public VendedorBO<Vendedor> getVendedorBO() {
		if (vendedorBO == null) {
			throw new ConfigurationException("VendedorBO não está configurado.");
		}

		return vendedorBO;
	}

	/**
	 * @param vendedorBO
	 *            the vendedorBO to set
	 */
	public void setVendedorBO(final VendedorBO<Vendedor> vendedorBO) {
		this.vendedorBO = vendedorBO;
	}

	/**
	 * @return the usuarioBO
	 */
	@Override
	public UsuarioBO<Usuario> getUsuarioBO() {
		// This class keeps its own user BO, and the override fails fast with
		// ConfigurationException when it is not set.
		if (usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não configurado.");
		}

		return usuarioBO;
	}

	/**
	 * @param usuarioBO
	 *            the usuarioBO to set
	 */
	@Override
	public void setUsuarioBO(final UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	/**
	 * @param jurosMultaService
	 *            the jurosMultaService to set
	 */
	@Override
	public void setJurosMultaService(final JurosMultasService jurosMultaService) {
		this.jurosMultaService = jurosMultaService;
	}

	/**
	 * @return the jurosMultaService
	 */
	@Override
	public JurosMultasService getJurosMultaService() {
		// Interest and fine calculations fail with ConfigurationException when the service has not
		// been injected.
		if (jurosMultaService == null) {
			throw new ConfigurationException("O serviço de cálculo de juros e multas não foi configurado corretamente.");
		} // fim if

		return jurosMultaService;
	}

	/**
	 * @return the cobrancaBancariaBO
	 */
	public CobrancaBancariaBO<CobrancaBancaria> getCobrancaBancariaBO() {
		// Needed by preparaExclusao, so a deletion fails with ConfigurationException when this BO
		// is missing.
		if (cobrancaBancariaBO == null) {
			throw new ConfigurationException("BO de cobrança bancária não informado.");
		}

		return cobrancaBancariaBO;
	}

	/**
	 * @param cobrancaBancariaBO
	 *            the cobrancaBancariaBO to set
	 */
	public void setCobrancaBancariaBO(CobrancaBancariaBO<CobrancaBancaria> cobrancaBancariaBO) {
		this.cobrancaBancariaBO = cobrancaBancariaBO;
	}

	/**
	 * @return the origemDocLiquidacaoFactory
	 */
	public OrigemDocLiquidacaoFactory getOrigemDocLiquidacaoFactory() {
		return origemDocLiquidacaoFactory;
	}

	/**
	 * @param origemDocLiquidacaoFactory
	 *            the origemDocLiquidacaoFactory to set
	 */
	public void setOrigemDocLiquidacaoFactory(OrigemDocLiquidacaoFactory origemDocLiquidacaoFactory) {
		this.origemDocLiquidacaoFactory = origemDocLiquidacaoFactory;
	}

	/**
	 * @return the origemDocumentoFinanceiroService
	 */
	public OrigemDocumentoFinanceiroService getOrigemDocumentoFinanceiroService() {
		// This collaborator is injected by name through @Resource on its setter. Its getter throws
		// ConfigurationException when it is still unset, which would stop the reconciliation
		// paging at its first page.
		if (origemDocumentoFinanceiroService == null) {
			throw new ConfigurationException("Serviço de origem de documento financeiro não informado");
		}
		return origemDocumentoFinanceiroService;
	}

	/**
	 * @param origemDocumentoFinanceiroService the origemDocumentoFinanceiroService to set
	 */
	@Resource(name = "origemDocumentoFinanceiroService")
	public void setOrigemDocumentoFinanceiroService(OrigemDocumentoFinanceiroService origemDocumentoFinanceiroService) {
		this.origemDocumentoFinanceiroService = origemDocumentoFinanceiroService;
	}
}
