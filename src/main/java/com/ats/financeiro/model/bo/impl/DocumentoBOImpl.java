/*
 * Business rules for financial documents, payable or receivable, sit on top of the generic
 * persistence BO. Before a document is validated, preparacao zeroes null amounts and derives the
 * other-discounts total, the net value, bank, currency, parcel counters and apportionment values;
 * valida then checks the fields and validaMovimentacao re-sums the movements to set paid amount,
 * returned amount and situation. Saving runs super.inclui, records an entry movement and then
 * altera, which deletes apportionments dropped from the document; deleting removes movements
 * first. The rest serves due-date queries, cobrança reports, pagination and credit checks, mostly
 * by delegating to the DocumentoDAO behind getDao. Collaborators are injected by setters, and each
 * getter throws ConfigurationException when its field was never set.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.bo.BancoBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoConta;
import com.ats.basico.model.pojo.auxiliar.DadoDocumentoPessoa;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.MoedaBO;
import com.ats.financeiro.model.bo.MovimentoDocumentoBO;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.decorator.DocumentoDecorator;
import com.ats.financeiro.model.pojo.DescontoDocumento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.auxiliar.DadosPessoaConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.DadosVencimentosAdicionaisCobranca;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.TotDocumentos;
import com.ats.financeiro.model.pojo.auxiliar.TotalGeralDocumentos;
import com.ats.financeiro.model.pojo.enumeration.AgrupamentoConsultaVencimento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoLoteManutencaoFilter;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.JurosMultasService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Parametrizando responsabilidades adicionais da regra de negócio da classe genérica <code>Pojo</code> no 
 * <b>module</b> <i>financeiro</i> ({@link Documento}).
 */
public class DocumentoBOImpl<Pojo extends Documento> extends GenericBO<Pojo, Long> implements DocumentoBO<Pojo> {

	private static final long serialVersionUID = 110895157570300199L;
	
	private static final Logger logger = Logger.getLogger(DocumentoBOImpl.class);
	
	/**
	 * Looked up by validaContacaixa to confirm that each cash account named in an apportionment
	 * exists.
	 */
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
	private BancoBO<Banco> bancoBO;
	private MoedaBO<Moeda> moedaBO;
	private MovimentoDocumentoBO<MovimentoDocumento> movimentoDocumentoBO;
	private AcessoService<Permissao> acessoService;
	
	/**
	 * Source of the default bank and carteira that valida puts on a document lacking them.
	 */
	private ParametroContas parametroContas;
	/**
	 * Used by decora to wrap pessoas and documents for the contact and open-value figures in the
	 * due-date reports.
	 */
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	
	/**
	 * Used only by altera, to delete stored cost-centre apportionments that are no longer in the
	 * document's list.
	 */
	private GenericBO<RateioCentroCusto, Long> rateioCentroCustoBO;
	/**
	 * Used only by altera, to delete stored cash-account apportionments that are no longer in the
	 * document's list.
	 */
	private GenericBO<RateioContaCaixa, Long> rateioContaCaixaBO;
	private PessoaBO<Pessoa> pessoaBO;
	/**
	 * Supplies the simple interest and the fine added to the open value when a cobrança row's
	 * final value is built.
	 */
	private JurosMultasService jurosMultaService;
	private UsuarioBO<Usuario> usuarioBO;
	/**
	 * Its open-cheque total is subtracted from the client's limit in validaLimiteCreditoCliente.
	 */
	private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;
	
	public DocumentoBOImpl() {
		super();
	}
	
	/*Busca documento pelo codigo e data de vencimento*/
	@Override
	public Pojo buscaPeloCodigoVencimento(String codigo, Date dataVencimento)
	{
		return this.getDocumentoDAO().buscaPeloCodigoVencimento(
				codigo, dataVencimento);
	}
	
	/**
	 * preparacao runs first, so every rule below sees zeroed amounts, a computed net value, bank,
	 * currency and parcel counters of at least 1. Field errors are gathered in msg and handed to
	 * trataMensagens. Only after that does validaMovimentacao recompute the paid amounts and the
	 * situation, and it can throw a ValidationException of its own. The generic validation runs
	 * last.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		logger.debug("EXECUTANDO valida(Pojo).");

		ListaMensagens msg = new ListaMensagens();
		
		//Preenche os campos nulos
		pojo = this.preparacao(pojo);
		
		// The subtype hook gets the receivable/payable kind, so it only runs when a document type
		// exists to read it from.
		if(ValidationUtil.validaCampoNaoNulo(msg, "Tipo de documento", pojo.getTipoDocumento()))
		{
			//Valida o Documento a Pagar ou o Documento a Receber separadamente:
			final AmbasReceberPagar tipo = pojo.getTipoDocumento().getTipo();
			
			this.validaTipoAmbasReceberPagar(pojo, tipo, msg);			
		}
		
		//Valida se o banco padrão foi setado, caso contrário pega o default
		if(pojo.getBanco() == null) {
			// preparacao has already reloaded any bank that has an id; only a missing bank falls
			// back to the configured default, and when there is no default either the bank stays
			// null and an error is recorded.
			if(this.getParametroContas().getBancoDefault() == null) {
				msg.adicionarErro("Para finalizar a venda é necessário que antes seja inserido um banco padrão. Solução: Acesse “Menu > Utilitários > Configurações > Configuração do Documento Receber/Pagar” e insira um banco padrão.");
			} else {
				pojo.setBanco(this.getParametroContas().getBancoDefault());
			}
		}
		
		//Valida se o carteira padrão foi setado, caso contrário pega o default
		if(pojo.getCarteira() == null) {
			if(this.getParametroContas().getCarteiraDefault() == null) {
				msg.adicionarErro("Para finalizar é necessário que antes seja inserido uma carteira padrão. Solução: Acesse “Menu > Utilitários > Configurações > Configuração do Documento Receber/Pagar” e insira uma carteira padrão.");
			} else {
				pojo.setCarteira(this.getParametroContas().getCarteiraDefault());
			}
		}
		
		//Verifica se está preenchido e é válido
		if (    ValidationUtil.validaCampoNaoNulo(msg, "Data de emissão", pojo.getDataEmissao()) &
				ValidationUtil.validaCampoNaoNulo(msg, "Data de vencimento", pojo.getDataVencimento())
		) {
			//Caso as datas estejam ok, valida a sequência
			if(pojo.getDataVencimento().before(pojo.getDataEmissao())) {
				// The two null checks above are joined by a single &, so both run and each missing
				// date gets its own message; this comparison is reached only when both dates
				// exist, and a due date equal to the emission date passes because before is
				// strict.
				msg.adicionarErro("A data de vencimento não pode ser anterior à data de emissão. Informe uma data de vencimento válida, e tente novamente.");
			}
		}
		
		ValidationUtil.validaCampoNaoNulo(msg, "Moeda", pojo.getMoeda());
		ValidationUtil.validaCampoNaoNulo(msg, "Filial", pojo.getFilial());
		ValidationUtil.validaCampoNaoNulo(msg, "Pessoa", pojo.getPessoa());
		// Unboxes both counters, which is only possible because preparacao has already forced each
		// of them to at least 1.
		this.validaSequenciaENumeroParcelas(pojo, msg);
		ValidationUtil.validaCampoNaoNulo(msg, "Tipo de documento", pojo.getTipoDocumento());
		ValidationUtil.maiorQueZero(pojo.getValorOriginal(), "Documento", "Valor original", msg);
		ValidationUtil.maiorIgualAZero(pojo.getValorDescontoDocto(), "Documento", "Desconto", msg);
		ValidationUtil.maiorIgualAZero(pojo.getValorOutrosDescontos(), "Documento", "Outros descontos", msg);
		// Document discount plus the summed other discounts, as a double; e.g. original 100,
		// document discount 60 and other discounts 40 give 100, which is not below 100 and so is
		// rejected.
		Double totalDescontos = NullUtil.doubleNotNull(pojo.getValorDescontoDocto()) + NullUtil.bigDecimalNotNull(pojo.getValorOutrosDescontos()).doubleValue();
		if ((NullUtil.doubleNotNull(pojo.getValorOriginal()) > 0) && (totalDescontos > 0) && (totalDescontos >= pojo.getValorOriginal())) {
			msg.adicionarErro("O desconto não pode ser maior ou igual ao valor original.");
		}
		ValidationUtil.maiorIgualAZero(pojo.getValorAcrescimo(), "Documento", "Acréscimo", msg);
		
		// Runs after the date checks, so a document with no emission date also keeps a null entry
		// date.
		if ( pojo.getDataEntrada()==null ) {
			pojo.setDataEntrada(pojo.getDataEmissao());
		}
		
		// Both apportionment checks compare against the net value that preparacao has just
		// recalculated.
		this.validaRateioCentroCusto(pojo, msg);
		this.validaRateioContaCaixa(pojo, msg);
		
		ValidationUtil.trataMensagens(msg);
		// Runs after trataMensagens so that movement totals are only worked out for a document
		// whose fields were checked.
		this.validaMovimentacao(pojo);
		return super.valida(pojo);
	}
	
	/**
	 * Extension point for checks that depend on the receivable/payable kind; the base version adds
	 * no message and returns true.
	 */
	protected boolean validaTipoAmbasReceberPagar(Pojo pojo, final AmbasReceberPagar tipo, ListaMensagens msg) {
		return true; //Implementar as validacoes especificas caso precise
	}

	/**
	 * Recomputes valorPago and valorDevolvido from scratch, overwriting what the pojo carried. A
	 * reversed liquidation is skipped, and ENTRADA_DOCUMENTO or any other type adds nothing. Each
	 * movement's amount comes from MovimentoDocumentoBO.valorPago. The situation is rewritten only
	 * when it is null, open, liquidated, partially liquidated or in protest, so other situations
	 * are kept.
	 */
	protected void validaMovimentacao(Pojo pojo) {
		//Valida a movimentação do documento, summarizando os valores:
		double valorPago = 0.0;
		double valorDevolvido = 0.0;
		
		//Soma os movimentos de liquidações totais, parciais e de agrupamento como valor pago
		//e os de devolução como valor devolvido, ignorando liquidações estornadas
		if (!NullUtil.isEmpty(pojo.getMovimentoDocumento())) {
			for(MovimentoDocumento movimento : pojo.getMovimentoDocumento()) {
				// A null reversal flag counts as not reversed, so the movement is summed.
				if (!NullUtil.booleanNotNull(movimento.getLiquidacaoEstornada())) {
					switch(movimento.getTipoMovimento()) {
						case LIQUIDACAO_TOTAL:
						case LIQUIDACAO_PARCIAL:
						case AGRUPAMENTO_DOCUMENTO: {
							valorPago += this.valorPago(movimento);
							break;
						}
						case DEVOLUCAO: {
							valorDevolvido += this.valorPago(movimento); 
							break;
						}
						default: break;
					}
				}
			}
		}
		
		pojo.setValorPago(valorPago);
		pojo.setValorDevolvido(valorDevolvido);
		
		// The half-cent tolerance absorbs double rounding; an open value of -0.004 passes, while
		// -0.01 means overpayment and throws.
		if ( this.valorEmAberto(pojo) < -0.005 ) {
			throw new ValidationException("Total pago supera o valor total do documento. Verifique a movimentação deste documento e tente novamente.");
		}
		
		//Define seu status atual de acordo com a soma dos valores pagos gerados pela varredura em movimentos:
		if(Arrays.asList(
				null,
				TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.LIQUIDADO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.EM_PROTESTO
			).contains(pojo.getSituacaoDocumento())
		)
		{
			// Amounts within 0.005 of zero count as none; e.g. a paid total of 0.004 is treated as
			// no payment.
			final boolean tevePagamento = !NumberUtil.igual(pojo.getValorPago().doubleValue(), 0d, 0.005); //Comparacao muito arredondado!
			final boolean teveDevolucao = !NumberUtil.igual(pojo.getValorDevolvido().doubleValue(), 0d, 0.005); //Comparacao muito arredondado! 
			
			// With no payment and no return the document goes back to EM_ABERTO, which also moves
			// a document in EM_PROTESTO to open.
			if(!tevePagamento && !teveDevolucao) {
				pojo.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
			} else {
				final double aberto = valorEmAberto(pojo);
				if (NumberUtil.igual(aberto, 0d, 0.005)) { //Comparacao muito arredondado!
					// A zero balance reached through returns alone marks the document DEVOLVIDO;
					// any payment, with or without returns, marks it LIQUIDADO.
					if (!tevePagamento && teveDevolucao) {
						pojo.setSituacaoDocumento(TipoSituacaoDocumento.DEVOLVIDO);
					} else {
						pojo.setSituacaoDocumento(TipoSituacaoDocumento.LIQUIDADO);
					}
				} else {
					// Any balance outside the tolerance gives a partial liquidation, even when the
					// only movement was a return.
					pojo.setSituacaoDocumento(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
				}
			}
		}
	}
	
	/**
	 * Situation given by preparacao to a document that has none; it is protected so a subtype can
	 * start documents elsewhere.
	 */
	protected TipoSituacaoDocumento novaSituacaoDocumento() {
		return TipoSituacaoDocumento.EM_ABERTO;
	}
	
	
	/**
	 * Builds the same entry movement as gerarMovimentoEntradaDocumento but does not persist it.
	 * Its value is whatever valorLiquidoDocumento holds at call time, so preparacao should have
	 * run first. The access date is preferred over the clock for the movement date.
	 */
	@Override
	public void gerarMovimentoEntradaDocumentoLote(Pojo pojo) {
		//Cria o movimento de entrada do documento, sem incluí-lo:
		final Date dataAcesso = this.getAcessoService().getDataAcesso();
		final MovimentoDocumento movimentoDocumento = new MovimentoDocumento();
		
		//Preenche os atributos:
		movimentoDocumento.setDataMovimentacao((dataAcesso != null ? dataAcesso : DateUtil.getDataAtual()));
		movimentoDocumento.setDataSistema(DateUtil.getDataAtual());
		movimentoDocumento.setDocumento(pojo);
		movimentoDocumento.setTipoMovimento(TipoMovimento.ENTRADA_DOCUMENTO);
		movimentoDocumento.setUsuario(this.getAcessoService().getUsuario());
		movimentoDocumento.setValorDesconto(pojo.getValorDescontoDocto());
		movimentoDocumento.setValorJuros(0d);
		movimentoDocumento.setValorMovimento(pojo.getValorLiquidoDocumento());
		movimentoDocumento.setValorMulta(0d);
		movimentoDocumento.setValorOutrosAcrescimos(0d);
		
		final ArrayList<MovimentoDocumento> movimentosDocumento = new ArrayList<MovimentoDocumento>();
		movimentosDocumento.add(movimentoDocumento);
		// Replaces the document's movement list with a one-element list, dropping any movements
		// the pojo already held.
		pojo.setMovimentoDocumento(movimentosDocumento);
	}
	
	/**
	 * Persists the entry movement through MovimentoDocumentoBO before attaching it. inclui calls
	 * it only after super.inclui has saved the document that the movement points to.
	 */
	protected void gerarMovimentoEntradaDocumento(Pojo pojo) {
		//Cria o movimento de entrada do documento:
		final Date dataAcesso = this.getAcessoService().getDataAcesso();
		final MovimentoDocumento movimentoDocumento = new MovimentoDocumento();
		
		//Preenche os atributos:
		movimentoDocumento.setDataMovimentacao((dataAcesso != null ? dataAcesso : DateUtil.getDataAtual()));
		movimentoDocumento.setDataSistema(DateUtil.getDataAtual());
		movimentoDocumento.setDocumento(pojo);
		movimentoDocumento.setTipoMovimento(TipoMovimento.ENTRADA_DOCUMENTO);
		movimentoDocumento.setUsuario(this.getAcessoService().getUsuario());
		movimentoDocumento.setValorDesconto(pojo.getValorDescontoDocto());
		movimentoDocumento.setValorJuros(0d);
		movimentoDocumento.setValorMovimento(pojo.getValorLiquidoDocumento());
		movimentoDocumento.setValorMulta(0d);
		movimentoDocumento.setValorOutrosAcrescimos(0d);
		
		//Inclui diretamente pelo BO:
		this.getMovimentoDocumentoBO().inclui(movimentoDocumento);
		
		final ArrayList<MovimentoDocumento> movimentosDocumento = new ArrayList<MovimentoDocumento>();
		movimentosDocumento.add(movimentoDocumento);
		pojo.setMovimentoDocumento(movimentosDocumento);
	}
	
	/**
	 * The order matters: the document is stored first, then its entry movement is created against
	 * it, and altera saves the document again with the new movement list and prunes
	 * apportionments.
	 */
	@Override
	public void inclui(final Pojo pojo) {
		super.inclui(pojo);
		
		this.gerarMovimentoEntradaDocumento(pojo);
		this.altera(pojo);
	}
	
	/**
	 * Movements are deleted first, and excluiMovimentacao can throw a ValidationException that
	 * stops the deletion before super.exclui runs.
	 */
	@Override
	public boolean exclui(final Pojo pojo) {
		this.excluiMovimentacao(pojo);
		return super.exclui(pojo);
	}
	
	/**
	 * Needs both pessoa and filial; one message covers either one missing.
	 */
	protected boolean validaPessoas(Pojo pojo, ListaMensagens listaMensagens) {

		if(pojo.getPessoa() != null && pojo.getFilial() != null) {

			return true;
		}
		
		listaMensagens.adicionarErro("Pessoa ou Filial inválida.");
		
		return false;
	}

	/**
	 * The sequence must be positive and no greater than the parcel count; e.g. parcel 3 of 2 fails
	 * with both numbers quoted in the message.
	 */
	protected boolean validaSequenciaENumeroParcelas(Pojo pojo, ListaMensagens listaMensagens) {
		Integer sequencial = pojo.getSequencialParcela();
		Integer numeroParcelas = pojo.getNumeroParcelas();
		
		if((sequencial.intValue() > 0) && (numeroParcelas >= sequencial)) {
			
			return true;
		}
		
		listaMensagens.adicionarErro(new StringBuilder("Sequencial ").append("(").append(sequencial).append(")").append(" não pode ser zero, nem ser maior que o número de parcelas ").append("(").append(numeroParcelas).append(")").append(". Corrija as parcelas e tente novamente.").toString());
		return false;
	}
	
	/**
	 * With several cash-account apportionments, each account must exist and the values must add up
	 * to the net value within 0.01. Exactly one apportionment is instead forced to the whole net
	 * value. An empty or null list passes.
	 */
	protected boolean validaRateioContaCaixa(Pojo pojo, ListaMensagens listaMensagens) {
		
		if(!NullUtil.isEmpty(pojo.getRateiosContaCaixa())) {
			if ( pojo.getRateiosContaCaixa().size() != 1 ) { //Em caso de um (unico), sera feito diferente
				Double somaValor = 0d;
				
				for(RateioContaCaixa rateio : pojo.getRateiosContaCaixa()) {
					somaValor += rateio.getValor().doubleValue();
					this.validaContacaixa(rateio.getContaCaixa(), listaMensagens);
				}
				
				// preparacao has already set each value from its percentage, so a mismatch means
				// the percentages do not total 100; e.g. 50% and 40% of 200 give 100 + 80 = 180, a
				// difference of 20, which fails, while 33.33 three times against 100 leaves 0.01
				// and passes.
				Double dif = BigDecimalUtil.currency(Math.abs(somaValor - pojo.getValorLiquidoDocumento())).doubleValue();
				if(NumberUtil.menorIgual(dif, 0.01)) {
					
					return true;
				}
				else {
					listaMensagens.adicionarErro("O somatório dos rateios de conta caixa não é igual ao valor líquido.");
					return false;
				}				
			} else {
				this.validaContaCaixaUnica(pojo, listaMensagens);
			}
		}
		
		return true;
	}
	
	/**
	 * Whatever value or percentage was entered, the sole apportionment gets the whole net value at
	 * 100 percent, after its account is checked.
	 */
	private void validaContaCaixaUnica(Pojo pojo, ListaMensagens listaMensagens) {
		final RateioContaCaixa valorUnico = CollectionUtil.primeiro(pojo.getRateiosContaCaixa());
		this.validaContacaixa(valorUnico.getContaCaixa(), listaMensagens);
		valorUnico.setValor(BigDecimalUtil.currency(pojo.getValorLiquidoDocumento()));
		valorUnico.setPercentual(BigDecimalUtil.CEM);
	}

	/**
	 * Same sum rule as for cash accounts, within 0.01 of the net value, but with no special case
	 * for a single entry and no lookup of the cost centres.
	 */
	protected boolean validaRateioCentroCusto(Pojo pojo, ListaMensagens listaMensagens) {
		
		if(!NullUtil.isEmpty(pojo.getRateiosCentroCusto())) {
			Double somaValor = 0d;
			
			for(RateioCentroCusto rateio : pojo.getRateiosCentroCusto()) {
				
				somaValor += rateio.getValor().doubleValue();
			}
			
			Double dif = BigDecimalUtil.currency(Math.abs(somaValor - pojo.getValorLiquidoDocumento())).doubleValue();
			if(NumberUtil.menorIgual(dif, 0.01)) {
				
				return true;
			}
			else {
				listaMensagens.adicionarErro("O somatório dos rateios de centro de custo não é igual ao valor líquido.");
				return false;
			}
		}

		return true;
	}
	
	/**
	 * A blank account and an unregistered one get different messages. The reloaded account only
	 * goes into the local variable; the apportionment keeps its own reference.
	 */
	private void validaContacaixa(ContaCaixa contaCaixa, ListaMensagens msg) {
		
		if ( contaCaixa==null ) {
			msg.adicionarErro("A conta caixa não pode ficar em branco.");
		} else {
			contaCaixa = buscaContaCaixa(contaCaixa); //Obriga seja busca na base para validar
			if ( contaCaixa==null ) {
				msg.adicionarErro("A conta caixa informada não está cadastrada.");
			}
		}
	}

	/**
	 * Only these six amounts are defaulted; valorOutrosDescontos is not needed here because
	 * preparacao recomputes it right after.
	 */
	private void zerarValoresNulos(Pojo pojo) {
		
		if(pojo.getValorAcrescimo() == null) {
			
			pojo.setValorAcrescimo(Double.valueOf(0d));
		}
		
		if(pojo.getValorDescontoDocto() == null) {
			
			pojo.setValorDescontoDocto(Double.valueOf(0d));
		}
		
		if(pojo.getValorDevolvido() == null) {
			
			pojo.setValorDevolvido(Double.valueOf(0d));
		}
		
		if(pojo.getValorLiquidoDocumento() == null) {
			
			pojo.setValorLiquidoDocumento(Double.valueOf(0d));
		}
		
		if(pojo.getValorOriginal() == null) {
			
			pojo.setValorOriginal(Double.valueOf(0d));
		}
		
		if(pojo.getValorPago() == null) {
			
			pojo.setValorPago(Double.valueOf(0d));
		}
	}
	
	/**
	 * The order is required: nulls are zeroed first, other discounts are summed before the net
	 * value because calculaValorLiquido subtracts them, and apportionment values are derived from
	 * that net value. For example, original 100, document discount 10, other discounts of 5 and 5
	 * (plus an excluded one of 5, which is ignored) and surcharge 2 give 100 - 10 - 10 + 2 = 82.
	 */
	@Override
	public Pojo preparacao(Pojo pojo) {
		//Prepara o documento:
		this.zerarValoresNulos(pojo);
		
		//Outros descontos:
		pojo.setValorOutrosDescontos(this.calculaValorOutrosDescontos(pojo));
		
		//Valor do documento:
		pojo.setValorLiquidoDocumento(this.calculaValorLiquido(pojo));
		
		pojo.setBanco(buscaBanco(pojo));
		
		if(pojo.getSituacaoDocumento() == null) {
			pojo.setSituacaoDocumento(novaSituacaoDocumento());
		}
		
		//Moeda:
		if(pojo.getMoeda() != null && pojo.getMoeda().getId() != null) {
			
			pojo.setMoeda(this.buscaMoeda(pojo.getMoeda()));
		}else{
			pojo.setMoeda(this.moedaDefault());
		}
		
		//Sequencial e Número de Parcelas:
		if(pojo.getSequencialParcela() == null || pojo.getSequencialParcela() < 1) {
			pojo.setSequencialParcela(1);
		}
		if(pojo.getNumeroParcelas() == null || pojo.getNumeroParcelas() < 1) {
			pojo.setNumeroParcelas(1);
		}
		
		//Atualiza os valores dos rateios:
		for(RateioCentroCusto rateioCentroCusto : NullUtil.collectionNotNull(pojo.getRateiosCentroCusto())) {
			rateioCentroCusto.setValor(this.calculaValorRateio(rateioCentroCusto.getPercentual(), this.calculaValorLiquido(pojo)));
		}
		for(RateioContaCaixa rateioContaCaixa : NullUtil.collectionNotNull(pojo.getRateiosContaCaixa())) {
			rateioContaCaixa.setValor(this.calculaValorRateio(rateioContaCaixa.getPercentual(), this.calculaValorLiquido(pojo)));
		}
		
		//Retorna o documento preparado:
		return pojo;
	}

	/**
	 * Discounts flagged as excluded are skipped, a null flag counts as not excluded, and a null
	 * amount adds zero; an empty or null list gives ZERO.
	 */
	@Override
	public BigDecimal calculaValorOutrosDescontos(Pojo pojo) {
		BigDecimal valorOutrosDescontos = BigDecimal.ZERO;
		for (DescontoDocumento desconto : NullUtil.collectionNotNull(pojo.getOutrosDescontos())) {
			if (!NullUtil.booleanNotNull(desconto.getExcluido())) {
				valorOutrosDescontos = valorOutrosDescontos.add(NullUtil.bigDecimalNotNull(desconto.getValorDesconto()));
			}
		}
		return valorOutrosDescontos;
	}

	/**
	 * Percentage times total goes through BigDecimalUtil.currency and is then divided by 100; e.g.
	 * 25 and 200.0 give 5000 and then 50. A division by 100 always terminates, so divide needs no
	 * MathContext, and a null percentage yields zero.
	 */
	@Override
	public BigDecimal calculaValorRateio(BigDecimal percentual, Double total) {
		//Divide por cem:
		return BigDecimalUtil.currency(NullUtil.bigDecimalNotNull(percentual).multiply(new BigDecimal(total))).divide(new BigDecimal(100));
	}
	
	/**
	 * Reloads the bank through BancoBO only when it has an id; a bank without an id, or null, is
	 * returned as is.
	 */
	private Banco buscaBanco(Pojo pojo) {
		Banco result = pojo.getBanco();
		if ( result != null && result.getId() != null ) {
			result = getBancoBO().busca(result);
		}
		return result;
	}

	/**
	 * original - document discount - other discounts + surcharge, with nulls as zero. It reads the
	 * stored valorOutrosDescontos, so that field must be up to date first.
	 */
	@Override
	public Double calculaValorLiquido(Pojo pojo) {
		
		Double calculo = 0d ;
		
		calculo = NullUtil.doubleNotNull(pojo.getValorOriginal()) - NullUtil.doubleNotNull(pojo.getValorDescontoDocto()) - NullUtil.bigDecimalNotNull(pojo.getValorOutrosDescontos()).doubleValue() + NullUtil.doubleNotNull(pojo.getValorAcrescimo());
		
		return calculo;
	}
	
	/**
	 * The loaded account is passed to desanexa before being returned; a null argument skips the
	 * lookup.
	 */
	private ContaCaixa buscaContaCaixa(ContaCaixa contaCaixa) {
		if(contaCaixa != null) {
			
			contaCaixa = this.getContaCaixaBO().busca(contaCaixa);
			this.getContaCaixaBO().desanexa(contaCaixa);
		}
		
		return contaCaixa;
	}

	private Moeda moedaDefault() {
		return this.getMoedaBO().moedaDefault();
	}
	
	/**
	 * Reloads only when an id is present, otherwise returns the argument unchanged.
	 */
	private Moeda buscaMoeda(Moeda moeda) {
		if(moeda != null && moeda.getId() != null) {
			
			moeda = this.getMoedaBO().busca(moeda);
		}
		
		return moeda;
	}
	
	/**
	 * Gives a blank new document. Texts become "", parcel counters 1 and amounts zero,
	 * and id and version null so it is treated as unsaved.
	 */
	@Override
	public Pojo limpa(Pojo pojo) {
		// A new document: the one handed in may be the saved one, still in the request's session.
		pojo = super.limpa(pojo);
		
		// The observation is set to null rather than to an empty string, and the movement,
		// apportionment and other-discount lists are dropped.
		pojo.setBanco(null);
		pojo.setCarteira(null);
		pojo.setCodigoDocumento("");
		pojo.setDataEmissao(null);
		pojo.setDataVencimento(null);
		pojo.setDataEntrada(null);
		pojo.setFilial(null);
		pojo.setId(null);
		pojo.setMoeda(null);
		pojo.setMovimentoDocumento(null);
		pojo.setNossoNumero("");
		pojo.setNumeroParcelas(1);
		pojo.setObservacaoDocumento(null);
		pojo.setOrigemDocumento(null);
		pojo.setPessoa(null);
		pojo.setRateiosCentroCusto(null);
		pojo.setRateiosContaCaixa(null);
		pojo.setSequencialParcela(1);
		pojo.setSituacaoDocumento(null);
		pojo.setTipoDocumento(null);
		pojo.setValorAcrescimo(0d);
		pojo.setValorDescontoDocto(0d);
		pojo.setValorOutrosDescontos(BigDecimal.ZERO);
		pojo.setOutrosDescontos(null);
		pojo.setValorDevolvido(0d);
		pojo.setValorLiquidoDocumento(0d);
		pojo.setValorOriginal(0d);
		pojo.setValorPago(0d);
		pojo.setVersion(null);
		
		return pojo;
	}
	
	/**
	 * Returns the first match of a by-example search. With no match, it returns a new Documento
	 * put through limpa rather than null.
	 */
	@Override
	public Pojo buscaPeloCodigo(final Pojo pojo) {
		
		final Collection<Pojo> col = this.buscaPorExemplo(pojo);
		
		if(col != null && !col.isEmpty()) {
			
			return col.iterator().next();
		}
		
		final Pojo novo = (Pojo)new Documento();
		
		return this.limpa(novo);
	}

	/**
	 * Nothing is checked or deleted when no movement is stored. Otherwise the situation is checked
	 * twice, each check followed by valida: first against LIQUIDADO or PARCIALMENTE_LIQUIDADO,
	 * then it must be EM_ABERTO. The pojo's list is emptied before each stored movement is deleted
	 * through MovimentoDocumentoBO.
	 */
	protected void excluiMovimentacao(Pojo pojo) {
		Collection<MovimentoDocumento> movimentos = getMovimentoDocumentoBO().buscaMovimentosDocumento(pojo);
		
		if ( !NullUtil.isEmpty(movimentos) ) {
			new ValidationDSL()
			.falso(MessageFormat.format("Não foi possível excluir o {0}, pois o mesmo está total ou parcialmente liquidado.", this.descricaoDocumento(pojo)), ObjectUtil.estaDentre(pojo.getSituacaoDocumento(), TipoSituacaoDocumento.LIQUIDADO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO))
			.valida()
			.verdadeiro(MessageFormat.format("Não foi possível excluir o {0}, pois o mesmo não está em aberto", this.descricaoDocumento(pojo)), pojo.getSituacaoDocumento()==TipoSituacaoDocumento.EM_ABERTO)
			.valida();
			
			if ( pojo.getMovimentoDocumento()!=null ) {
				pojo.getMovimentoDocumento().clear();
			}
			
			for(MovimentoDocumento mov : movimentos) {
				this.getMovimentoDocumentoBO().exclui(mov);
			}
		}
	}
	
	@Override
	public boolean documentoAberto(Pojo pojo) {
		return DocumentoUtil.documentoAberto(pojo);
	}
	
	/**
	 * Delay is measured against the session's access date, not the system clock.
	 */
	@Override
	public int atrasoDocumento(Pojo pojo) {
		return DocumentoUtil.atrasoDocumento(pojo, this.getAcessoService().getDataAcesso());
	}

	@Override
	public Date dataUltimoPagamento(Pojo pojo)
	{
		return DocumentoUtil.dataUltimoPagamento(pojo);
	}

	@Override
	public Double valorEmAberto(Pojo pojo)
	{
		return DocumentoUtil.valorEmAberto(pojo);
	}
	
	/**
	 * Scopes the search to the filial the user is logged into.
	 */
	@Override
	public Pojo buscaPeloCodigo(String codPessoa, String codTipoDocumento, String numeroDocumento)
	{
		//Obtem a filial logada e chama o metodo real do BO:
		final Filial filial = this.getAcessoService().getFilial();

		return this.buscaPeloCodigo(filial, codPessoa, codTipoDocumento, numeroDocumento);
	}
	
	/**
	 * Returns the first document the DAO yields, or null when the collection is empty.
	 */
	protected Pojo buscaPeloCodigo(Filial filial, String codPessoa, String codTipoDocumento, String numeroDocumento)
	{
		final Collection<Pojo> pojos = this.getDocumentoDAO().buscaPeloCodigo(
				filial, codPessoa, codTipoDocumento, numeroDocumento);
		
		for(final Pojo pojo : pojos)
		  return pojo;
		
		return null;
	}		

	@Deprecated
	@Override
	public Pojo buscaPeloCodigo(String codigo)
	{
		return this.getDocumentoDAO().buscaPeloCodigo(codigo);
	}
	
	@Override
	public Map<String, Long> listaIdsPelosCodigosFiliais() {
		
		return this.getDocumentoDAO().listaIdsPelosCodigosFiliais();
	}
	
	@Override
	public Collection<Pojo> buscaPelaChave(final Long[] pk)
	{
		return this.getDocumentoDAO().buscaPelaChave(pk);
	}
	
	@Override
	public Collection<TotalDiario> totaisMes(DocumentoCalendarioFilter filtro){
		if (logger.isDebugEnabled()){
			logger.debug(new StringBuilder( "Entrando em totaisMes(")
				.append(filtro).append(")").toString());
		}
		return this.getDocumentoDAO().listaVencimentoDiario(filtro);
	}
	
	@Override
	public Collection<Pojo> documentosDia(DocumentoCalendarioFilter filtro, Date dataVencimento){
		if (logger.isDebugEnabled()){
			logger.debug(new StringBuilder( "Entrando em documentosDia(")
				.append(filtro).append(", ").append(dataVencimento).append(")").toString());
		}
		return this.getDocumentoDAO().listaDocumentosDia(filtro,dataVencimento);
	}
	
	@Override
	public Double valorPago(MovimentoDocumento movimento){
		if (logger.isDebugEnabled()){
			logger.debug(new StringBuilder( "Entrando em valorPago(")
				.append(movimento).append(")").toString());
		}
		return getMovimentoDocumentoBO().valorPago(movimento);
	}

	
	/**
	 * Sets the due-date range from the start of the current month to that month's end.
	 */
	@Override
	public void preencheDefaultsFiltro(DocumentoFilter filtro){
		filtro.getVencimento().setDataInicio(DateUtil.getInicioMes());
		filtro.getVencimento().setDataFinal(DateUtil.getFinalMes(filtro.getVencimento().getDataInicio()));
	}
	
	/**
	 * Unchecked cast: the DAO injected into this BO must be a DocumentoDAO, or this fails on first
	 * use.
	 */
	@SuppressWarnings("unchecked")
	protected DocumentoDAO<Pojo> getDocumentoDAO(){
		return (DocumentoDAO<Pojo>) this.getDao();
	}

	/**
	 * Builds one row per run of equal due dates, splitting net values into overdue and
	 * still-to-fall-due. A run ends when the date changes, and the last one is flushed when the
	 * counter reaches the list size. The DAO must return documents ordered by due date, or a date
	 * appears in several rows. For dates D1, D1, D2 with values 10, 20, 5 and D1 past, the rows
	 * are (D1, 30 overdue) and (D2, 5 pending). An empty list gives no rows.
	 */
	@Override
	public Collection<TotDocumentos> buscaVencimentosPorData(ConsultaSinteticaVencRecFilter filtro) {
		List<Pojo> documentos = (List<Pojo>) getDocumentoDAO().consultaSinteticaVencRec(filtro);
		
		List<TotDocumentos> listaDocumentos = new ArrayList<TotDocumentos>();
		Date lastDate = null;
		Double tot_Vencido = 0.0;
		Double tot_Vencer = 0.0;

		Integer contador = 0;
		
		
		for(Documento v : documentos){
			contador++;		
			if(lastDate == null){
				lastDate = v.getDataVencimento();
				tot_Vencido = 0.0;
				tot_Vencer = 0.0;
			}
			// compareTo compares full Date values, so two due dates on the same day but with
			// different times start separate rows.
			if(lastDate.compareTo(v.getDataVencimento()) != 0 ){
				//adicionar linha na lista
				TotDocumentos doc = new TotDocumentos();
				doc.setDataVenc(lastDate);
				doc.setTotAVencer(tot_Vencer);
				doc.setTotVencido(tot_Vencido);
				listaDocumentos.add(doc);
				
				//trocar data, zerar totais
				lastDate = v.getDataVencimento();
				tot_Vencido = 0.0;
				tot_Vencer = 0.0;
			}
			if(!isVencido(v))
				tot_Vencer += v.getValorLiquidoDocumento();
			if(isVencido(v))
				tot_Vencido += v.getValorLiquidoDocumento();
			
			lastDate = v.getDataVencimento();
			
			//Essa comparção verifica se estamos no último elemento da lista
			if(documentos.size() == contador){
				//adicionar linha na lista
				TotDocumentos doc = new TotDocumentos();
				doc.setDataVenc(lastDate);
				doc.setTotAVencer(tot_Vencer);
				doc.setTotVencido(tot_Vencido);
				listaDocumentos.add(doc);				
				//trocar data, zerar totais
				lastDate = v.getDataVencimento();
				tot_Vencido = 0.0;
				tot_Vencer = 0.0;
			}
		}
		return listaDocumentos;
	}
	
	
	/**
	 * The DAO gets the access date so that its overdue split matches isVencido.
	 */
	@Override
	public TotalGeralDocumentos totalDocumentos(ConsultaSinteticaVencRecFilter filtro) {
		return getDocumentoDAO().totalDocumentos(filtro, getAcessoService().getDataAcesso());
	}
	
	/**
	 * Overdue means strictly before the session's access date; a document due exactly at that
	 * instant is not overdue.
	 */
	private boolean isVencido(Documento v){
		if(v.getDataVencimento().compareTo(getAcessoService().getDataAcesso()) < 0){
			return true;
		}else
			return false;
	}
	
	
	@Override
	public Collection<Documento> buscaDocumentosPorData(ConsultaSinteticaVencRecFilter filtro) {
		return (Collection<Documento>) getDocumentoDAO().consultaSinteticaVencRec(filtro);
	}

	/**
	 * Only a Cliente with a billing address gives text, as type, street and number, then
	 * complement, district and city/state joined by ", ". The separators are written even when
	 * complement or district is empty; any other pessoa gives an empty string.
	 */
	private String processaEnderecoPessoa(Pessoa pessoa){
		StringBuilder retorno = new StringBuilder();
		if (pessoa instanceof Cliente){
			Endereco cobranca = ((Cliente)pessoa).getEnderecoCobranca();
			if (cobranca != null){
				retorno.append(cobranca.getTipo()).append(" ").append(cobranca.getLogradouro()).append(" ")
					   .append(cobranca.getNumero()).append(", ").append(NullUtil.stringNotNull(cobranca.getComplemento())).append(", ")
					   .append(NullUtil.stringNotNull(cobranca.getBairro())).append(", ");
				if (cobranca.getCidade()!=null){
					retorno.append(cobranca.getCidade().getNome());
					if(cobranca.getCidade().getEstado()!=null){
						retorno.append("/").append(cobranca.getCidade().getEstado().getUf());
					}
				}
			}
		}
		return retorno.toString();
	}

	/**
	 * Builds the cobrança row for one document. The final value is the open value plus
	 * JurosMultasService's simple interest and fine. The seller comes from the page context and
	 * only for receivable documents. The in-arrears flag compares the due date with the clock,
	 * while the day count uses the session's access date.
	 */
	private DadosVencimentosAdicionaisCobranca preencheVencimentosCobranca(Pojo pojo,ContextoConsultaVencimento<Pojo> contexto){
		DadosVencimentosAdicionaisCobranca dadosVencimentos = new DadosVencimentosAdicionaisCobranca();
		if (pojo.getBanco()!=null){
			dadosVencimentos.setBanco(pojo.getBanco().getNome());
		}
		if (pojo.getCarteira()!=null){
			dadosVencimentos.setCarteira(pojo.getCarteira().getDescricao());
		}
		dadosVencimentos.setValorDocumento(BigDecimalUtil.valueOf(NullUtil.doubleNotNull(pojo.getValorOriginal()),2)); //Valor Original
		// For example, 100 open plus 2 interest and 1.50 fine give a final value of 103.50, kept
		// as a 2-decimal BigDecimal.
		Double valorFinalJurosMulta = valorEmAberto(pojo) + getJurosMultaService().getJurosSimples(pojo) + getJurosMultaService().getMulta(pojo); //Valor Final (Valor em aberto + Juros/Multa)
		dadosVencimentos.setValorFinal(BigDecimalUtil.valueOf(NullUtil.doubleNotNull(valorFinalJurosMulta),2));
		dadosVencimentos.setDataVencimento(pojo.getDataVencimento());
		dadosVencimentos.setNumeroDocumento(NullUtil.stringNotNull(pojo.getCodigoDocumento())); //Numero do Documento
		if (pojo.getFilial()!=null){
			dadosVencimentos.setCodigoFilial(pojo.getFilial().getCodigoFilial());
			dadosVencimentos.setDescricaoFilial(pojo.getFilial().getNome());
		}
		dadosVencimentos.setDocumentoEmAtraso(dadosVencimentos.getDataVencimento().before(DateUtil.getDataAtual()));
		
		//Preenche dados da pessoa
		dadosVencimentos.setCodigoPessoaDocumento(pojo.getPessoa().getCodigo());
		dadosVencimentos.setNomePessoa(pojo.getPessoa().getNome());
		
		if ( pojo instanceof DocumentoReceber ) {
			ChaveValor<String,String> vendedor = contexto.vendedoresPorDocumento.get(pojo);
			if (vendedor!=null){
				dadosVencimentos.setCodigoVendedorDocumento(vendedor.getChave());
				dadosVencimentos.setNomeVendedor(vendedor.getValor());
			}
		}
		dadosVencimentos.setNumeroRenegociacao(NullUtil.integerNotNull(pojo.getNumeroRenegociacoes()));
		dadosVencimentos.setDataEmissao(pojo.getDataEmissao());
		if (pojo.getTipoDocumento()!=null){ //Tipo Documento
			dadosVencimentos.setTipoDocumento(pojo.getTipoDocumento().getTipoDocto());
		}
		dadosVencimentos.setDescontos(BigDecimal.valueOf(NullUtil.doubleNotNull(pojo.getValorDescontoDocto())));
		dadosVencimentos.setValorLiquidoDoc(BigDecimal.valueOf(NullUtil.doubleNotNull(pojo.getValorLiquidoDocumento())));
		Integer diferencaDias = DateUtil.diferencaDias(pojo.getDataVencimento(), this.getAcessoService().getDataAcesso());
		// Negative or zero day differences are shown as 0 days overdue.
		dadosVencimentos.setDiasEmAtraso(diferencaDias > 0 ? diferencaDias : 0);
		dadosVencimentos.setAcrescimo(BigDecimalUtil.currency(pojo.getValorAcrescimo()));
		dadosVencimentos.setValorDevolvido(BigDecimalUtil.currency(pojo.getValorDevolvido()));
		return dadosVencimentos;
	}
	
	/**
	 * Contact fields come from the decorator, with nulls passed through stringNotNull; the trade
	 * name is filled only when the pessoa's type is Juridica and is otherwise left unset.
	 */
	private DadosPessoaConsultaVencimento preenchePessoaVencimento(Pessoa pessoa){	
		DadosPessoaConsultaVencimento dadosPessoa = new DadosPessoaConsultaVencimento();
		PessoaDecorator decoratorPessoa = this.decora(pessoa);
		dadosPessoa.setEmail(NullUtil.stringNotNull(decoratorPessoa.getEmail()));
		dadosPessoa.setTelefone(NullUtil.stringNotNull(decoratorPessoa.getTelefone()));
		dadosPessoa.setCelular(NullUtil.stringNotNull(decoratorPessoa.getCelular()));
		dadosPessoa.setFax(NullUtil.stringNotNull(decoratorPessoa.getFax()));
		dadosPessoa.setEnderecoCompleto(NullUtil.stringNotNull(this.processaEnderecoPessoa(pessoa)));
		dadosPessoa.setLogradouro(NullUtil.stringNotNull(decoratorPessoa.getTextoLogradouroNumeroComplemento()));
		dadosPessoa.setBairro(NullUtil.stringNotNull(decoratorPessoa.getBairro()));
		dadosPessoa.setCidade(NullUtil.stringNotNull(decoratorPessoa.getNomeCidade()));
		dadosPessoa.setEstado(NullUtil.stringNotNull(decoratorPessoa.getUf()));
		if ( pessoa.getTipoPessoa() instanceof Juridica ) {
			dadosPessoa.setNomeFantasia(decoratorPessoa.getNomeFantasia());
		}
		dadosPessoa.setCodigoPessoa(pessoa.getCodigo());
		return dadosPessoa;
	}
	
	/**
	 * Loads the documents of every master on the page in one DAO call. Seller and pessoa data for
	 * all of them are fetched in batch into the context maps, and their pessoas are initialized.
	 * Each master is then expanded, so the row builders only look documents up instead of querying
	 * per document.
	 */
	private List<MestreDetalhe<MestreConsultaVencimento,DetalheConsultaVencimento>> retornoVencimentosCobranca(Iterable<MestreConsultaVencimento> mestres,final ConsultaVencimentoFilter filtro) {
		Map<MestreConsultaVencimento, List<Pojo>> documentosPorMestre = this.getDocumentoDAO().consultaVencimentos(mestres, filtro);
		Iterable<Pojo> documentos = Iterables.concat(documentosPorMestre.values());
		ContextoConsultaVencimento<Pojo> contexto = new ContextoConsultaVencimento<Pojo>();
		contexto.vendedoresPorDocumento = this.getDocumentoDAO().retornaVendedoresDocumentosReceber(documentos);
		contexto.pessoasPorDocumento = this.getDocumentoDAO().retornaDadosConsultaVencimento(documentos);
		this.getDocumentoDAO().inicializaPessoasDocumentos(documentos);
		final List<MestreDetalhe<MestreConsultaVencimento,DetalheConsultaVencimento>> listaRetorno = new ArrayList<MestreDetalhe<MestreConsultaVencimento,DetalheConsultaVencimento>>();
		for (Map.Entry<MestreConsultaVencimento, List<Pojo>> en : documentosPorMestre.entrySet()) {
			listaRetorno.addAll(this.montaRetornoVencimentosCobranca(en.getKey(), filtro, en.getValue(), contexto));
		}
		return listaRetorno;
	}

	/**
	 * Produces one MestreDetalhe per document, not one per master, and each gets its own copy of
	 * the master. The totals, pessoa data and cobrança data are left out of the copy so that rows
	 * do not share them.
	 */
	private List<MestreDetalhe<MestreConsultaVencimento,DetalheConsultaVencimento>> montaRetornoVencimentosCobranca(final MestreConsultaVencimento mestre, final ConsultaVencimentoFilter filtro, List<Pojo> documentos, ContextoConsultaVencimento<Pojo> contexto){
		List<MestreDetalhe<MestreConsultaVencimento,DetalheConsultaVencimento>> retorno = new ArrayList<MestreDetalhe<MestreConsultaVencimento,DetalheConsultaVencimento>>();
		Pessoa pessoa = null;
		if (!NullUtil.isEmpty(documentos)) {
			pessoa = CollectionUtil.primeiro(documentos).getPessoa();
		}
		if(pessoa == null){
			Long id = NullUtil.longNotNull(NumberUtil.parseLong(mestre.getChave().toString()));
			pessoa = this.getPessoaBO().buscaPeloId(id);
		}
		
		for(Pojo documento : documentos){
			MestreConsultaVencimento mestreIteracao = new MestreConsultaVencimento();
			// Excluded properties go as a single comma-separated string.
			ClassUtil.copiaPropriedadesExceto(mestre, mestreIteracao, "totAVencer, totVencido, dadosPessoa, dadosVencimentosAdicionaisCobranca");
			MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento> md = new MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>();
			md.setMestre(mestreIteracao);
			md.getMestre().setDadosPessoa(contexto.pessoasPorDocumento.get(documento));
			md.getMestre().setDadosVencimentosAdicionaisCobranca(this.preencheVencimentosCobranca(documento,contexto));
			// Product lines are fetched per document and only for the cobrança-with-products
			// grouping; other groupings leave the details unset.
			if (filtro.getAgrupamento() == AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO_COM_PRODUTO) {
				md.setDetalhes(NullUtil.listNotNull(this.getDocumentoDAO().retornaProdutosVendaDoDocumento(documento)));
			}
			retorno.add(md);
		}
		
		return retorno;
	}
	
	/**
	 * Three groupings (cobrança by due date, the same with products, and analytic by due date)
	 * build each page eagerly with one row per document. Every other grouping maps each master
	 * lazily through montaMestreDetalhe, so its DAO queries run as the caller advances the
	 * iterator. size returns -1 rather than a count.
	 */
	@Override
	public Paginator<MestreDetalhe<MestreConsultaVencimento,DetalheConsultaVencimento>> paginadorConsultaVencimento(final ConsultaVencimentoFilter filtro){
		
		// Turns one grouped master into a master with its documents as details, plus pessoa
		// contact data for person-based groupings and the overdue and pending open totals.
		Function<MestreConsultaVencimento, MestreDetalhe<MestreConsultaVencimento,DetalheConsultaVencimento>> montaMestreDetalhe = new Function<MestreConsultaVencimento, MestreDetalhe<MestreConsultaVencimento,DetalheConsultaVencimento>>() {
			
			@Override
			public MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento> apply(MestreConsultaVencimento mestre) {
				if (NullUtil.isEmpty(mestre.getDescricao())) {
					mestre.setDescricao("** indeterminado **");
				}
				
				MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento> md = new MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>();
				md.setMestre(mestre);
				// Runs one query per master, at the moment the lazy iterator reaches it.
				List<Pojo> dados = getDocumentoDAO().consultaVencimento(mestre, filtro); //mestra (mestre) com detalhes (documento)!
				List<DetalheConsultaVencimento> detalhes = new ArrayList<DetalheConsultaVencimento>();
				for(Pojo doc : NullUtil.listNotNull(dados)){	
					if ( doc instanceof DocumentoReceber ) { 
						ChaveValor<String, String> vendedor = getDocumentoDAO().retornaVendedorDocumentoReceber(doc);
						if(vendedor != null){					
							DetalheConsultaVencimento det = new DetalheConsultaVencimento();
							// The cobrança data on the master is replaced for each receivable
							// document that has a seller, so the master ends up with the last such
							// document's seller.
							mestre.setDadosVencimentosAdicionaisCobranca(new DadosVencimentosAdicionaisCobranca());
							mestre.getDadosVencimentosAdicionaisCobranca().setCodigoVendedorDocumento(vendedor.getChave()); //Codigo Vendedor Documento - Por documento no filtro por periodo
							mestre.getDadosVencimentosAdicionaisCobranca().setNomeVendedor(vendedor.getValor()); //Nome Vendedor - Por documento no filtro por periodo
							det.setDocumento(doc);
							detalhes.add(det);
						}else{
							DetalheConsultaVencimento det = new DetalheConsultaVencimento();
							det.setDocumento(doc);
							detalhes.add(det);
						}
					}else{
						DetalheConsultaVencimento det = new DetalheConsultaVencimento();
						det.setDocumento(doc);
						detalhes.add(det);
					}
				}
				md.setDetalhes(detalhes);
				
				// Only PESSOA and CLIENTE_SIMPLIFICADO groupings get phone, fax and e-mail; the
				// pessoa comes from the first document or else from the master key parsed as an
				// id.
				if(filtro != null && preencheTelefoneFaxEmail(filtro.getAgrupamento())){//Preenche os dados da Pessoa
					Pessoa pessoa = null;
					if (!NullUtil.isEmpty(md.getDetalhes())){
						pessoa = CollectionUtil.primeiro(md.getDetalhes()).getDocumento().getPessoa();
					}
					if(pessoa == null){
						Long id = NullUtil.longNotNull(NumberUtil.parseLong(mestre.getChave().toString()));
						pessoa = getPessoaBO().buscaPeloId(id);
					}
					mestre.setDadosPessoa(preenchePessoaVencimento(pessoa));
				}

				//Preenche total a vencer e vencido
				BigDecimal totVencido = BigDecimal.ZERO;
				BigDecimal totAVencer = BigDecimal.ZERO;
				for (DetalheConsultaVencimento detalhe : md.getDetalhes()) {
					// Associations are loaded before decorating, so the decorator can compute the
					// open value from an initialized document.
					inicializaParaExibicao(detalhe.getDocumento());
					DocumentoDecorator<Pojo> decorator = (DocumentoDecorator<Pojo>) decora(detalhe.getDocumento());
					// Split with the same access-date rule as buscaVencimentosPorData; e.g. open
					// values of 40 (overdue) and 60 (pending) give 40 overdue and 60 to fall due.
					if (isVencido(detalhe.getDocumento())) {
						totVencido = totVencido.add(BigDecimalUtil.currency(decorator.getValorAberto()));
					} else {
						totAVencer = totAVencer.add(BigDecimalUtil.currency(decorator.getValorAberto()));
					}
				}
				mestre.setTotAVencer(totAVencer);
				mestre.setTotVencido(totVencido);
				
				return md;
			}
			
		};
		
		return new Paginator<MestreDetalhe<MestreConsultaVencimento,DetalheConsultaVencimento>>() {
			
			@Override
			public Iterator<MestreDetalhe<MestreConsultaVencimento,DetalheConsultaVencimento>> page(final int posicaoInicial, final int tamanhoPagina) {
				
				List<MestreConsultaVencimento> dadosConsulta = (List<MestreConsultaVencimento>) getDocumentoDAO().consultaVencimento(filtro, posicaoInicial, tamanhoPagina);
				
				if(filtro.getAgrupamento().equals(AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO)
						|| filtro.getAgrupamento().equals(AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO_COM_PRODUTO)
						|| filtro.getAgrupamento().equals(AgrupamentoConsultaVencimento.ANALITICO_VENCIMENTO)) {
					
					List<MestreDetalhe<MestreConsultaVencimento,DetalheConsultaVencimento>> dadosCobrancaVenc = new ArrayList<MestreDetalhe<MestreConsultaVencimento,DetalheConsultaVencimento>>();
					dadosCobrancaVenc.addAll(NullUtil.listNotNull(retornoVencimentosCobranca(dadosConsulta,filtro)));
					return dadosCobrancaVenc.iterator();
				}
				
				Iterator<MestreConsultaVencimento> it = dadosConsulta.iterator();
				return Iterators.transform(it, montaMestreDetalhe);
			}
			
			@Override
			public int size() {
				return -1;
			}
		};
	}

	/**
	 * True only for the PESSOA and CLIENTE_SIMPLIFICADO groupings; null is false.
	 */
	private boolean preencheTelefoneFaxEmail(final AgrupamentoConsultaVencimento agrupamento){
		if(agrupamento != null && (agrupamento == AgrupamentoConsultaVencimento.PESSOA || agrupamento == AgrupamentoConsultaVencimento.CLIENTE_SIMPLIFICADO)){
			return true;
		}
		return false;
	}

	
	
	/**
	 * Inicializa as associações do documento para exibição do mesmo, evitando
	 * problema de Lazy Initialization Exception
	 * @param documento
	 */
	@Override
	public void inicializaParaExibicao(Documento documento){
		PersistentUtil.inicializa(documento.getFilial());
		PersistentUtil.inicializa(documento.getPessoa());
		PersistentUtil.inicializa(documento.getBanco());
		PersistentUtil.inicializa(documento.getCarteira());
		PersistentUtil.inicializa(documento.getTipoDocumento());
		// validaMovimentacao sums the movements again when the document is changed
		PersistentUtil.inicializa(documento.getMovimentoDocumento());
		PersistentUtil.inicializa(documento.getOutrosDescontos());
		// The per-discount links are initialized after the collection itself, so the loop runs
		// over loaded entries.
		for ( DescontoDocumento descontoDoc : NullUtil.collectionNotNull(documento.getOutrosDescontos()) ) {
			PersistentUtil.inicializa(descontoDoc.getUsuario());
			PersistentUtil.inicializa(descontoDoc.getCentroCusto());
			PersistentUtil.inicializa(descontoDoc.getContaCaixa());
		}
	}

	/**
	 * The filtro is changed before the paginator is returned. Without "all filiais" it holds only
	 * the logged filial. With it, it holds the user's liquidation filiais reloaded from the
	 * database, plus the logged filial when that one is absent, so no filial appears twice.
	 */
	@Override
	public Paginator<Pojo> paginadorSelecaoDocumento(final SelecaoDocumentoFilter filtro) {
		//Se não for todas filiais, obtem logada, senão, obtem as que usuário pode acessar mais a logada
		if(!NullUtil.booleanNotNull(filtro.getConsiderarTodasFiliais())) {
			filtro.setFiliais( new Filial[] { this.getAcessoService().getFilial() } );
		} else {
			Usuario usuario = this.getUsuarioBO().busca(this.getAcessoService().getUsuario()); //Recarrega do banco para ter as filiais de acesso a liquidacao inicializadas
			PersistentUtil.inicializa(usuario.getFiliaisAcessoLiquidacao());
			List<Filial> filiais = new ArrayList<Filial>( NullUtil.setNotNull(usuario.getFiliaisAcessoLiquidacao()) );
			if ( !filiais.contains(this.getAcessoService().getFilial()) ) {
				filiais.add(this.getAcessoService().getFilial());
			}
			filtro.setFiliais( filiais.toArray(new Filial[]{}) );
		}
		
		return new Paginator<Pojo>() {
			
			@Override
			public Iterator<Pojo> page(final int posicaoInicial, final int tamanhoPagina) {
				return getDocumentoDAO().consultaSelecao(filtro, posicaoInicial, tamanhoPagina).iterator();
			}
			
			@Override
			public int size() {
				return -1;
			}
		};
	}
	
	/**
	 * Unchecked: the caller's target type decides W, and a decorator of another type fails with a
	 * ClassCastException where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) this.getDecoratorFactory().decora(t);
	}
	
	/**
	 * Returns null, not an empty collection, when the period is missing or no filial is given.
	 */
	@Override
	public Collection<Pojo> listaDocPeriodoFilial(Periodo periodo, Filial[] filiais, Date dataCorte){
		if ( periodo == null || filiais == null || filiais.length <=0 ) return null;
		
		return this.getDocumentoDAO().listaDocPeriodoFilial(periodo, filiais, dataCorte);
	}
	/**
	 * Same guards as listaDocPeriodoFilial, but backed by the DAO's saldoDocAnterior query.
	 */
	@Override
	public Collection<Pojo> listaDocAnterior(Periodo periodo, Filial[] filiais, Date dataCorte){
		if ( periodo == null || filiais == null || filiais.length <=0 ) return null;
		
		return this.getDocumentoDAO().saldoDocAnterior(periodo, filiais, dataCorte);
	}
	
	@Override
	public List<Documento> listaDocumentos(LiquidacaoLoteManutencaoFilter filtro) {
		return ((DocumentoDAO<Documento>) this.getDao()).listaDocumentos(filtro);					
	}
	
	@Override
	public Collection<SaldoGeralContasDetalhe> buscaDocumentosSaldoGeralContas(SaldoGeralContasFilter filter){
		return this.getDocumentoDAO().buscaDocumentosSaldoGeralContas(filter);
	}
	
	@Override
	public Collection<SaldoGeralContasDetalhe> buscaOutrosDescontosDocumentosSaldoGeralContas(SaldoGeralContasFilter filter){
		return this.getDocumentoDAO().buscaOutrosDescontosDocumentosSaldoGeralContas(filter);
	}

	protected String descricaoDocumento() {
		return "documento";
	}
	
	/**
	 * Text for messages such as the exclusion errors: the description, the document type and the
	 * code, with "??" and "????????" standing in when the type or code is missing.
	 */
	protected String descricaoDocumento(Pojo doc) {
		return MessageFormat.format("{0} {1} {2}", this.descricaoDocumento(), StringUtil.coalesce(doc.getTipoDocumento()==null?null:doc.getTipoDocumento().getTipoDocto(), "??"), StringUtil.coalesce(doc.getCodigoDocumento(), "????????"));
	}
	
	/**
	 * Returns 0 for every document; the cobrança rows in this class take interest from
	 * JurosMultasService instead.
	 */
	@Override
	public Double getJurosDocumento(final Pojo pojo) { //Supérfluo com o serviço de Juros e Multa
		return 0d;
	}
	
	@Override
	public Double getMultaDocumento(final Pojo pojo) { //Supérfluo com o serviço de Juros e Multa
		return 0d;
	}
	
	/**
	 * Stored apportionments missing from the pojo's current lists are deleted through their own
	 * BOs before the document is saved; a null list in the pojo deletes every stored one.
	 * Membership uses the apportionment classes' equals, and each stored entry goes through
	 * desanexa first.
	 */
	@Override
	public void altera(Pojo pojo){
		final List<RateioCentroCusto> rateioCentroCustos = this.getDocumentoDAO().buscaRateiosCentroCusto(pojo);
		final List<RateioContaCaixa> rateioContaCaixas = this.getDocumentoDAO().buscaRateiosContaCaixa(pojo);
		
		for(RateioCentroCusto centroCusto : NullUtil.collectionNotNull(rateioCentroCustos)) {			
			this.desanexa(centroCusto);
			if(!NullUtil.collectionNotNull(pojo.getRateiosCentroCusto()).contains(centroCusto)) {
				this.getRateioCentroCustoBO().exclui(centroCusto);
			}
		}
		
		for(RateioContaCaixa contaCaixa : NullUtil.collectionNotNull(rateioContaCaixas)) {
			this.desanexa(contaCaixa);
			if(!NullUtil.collectionNotNull(pojo.getRateiosContaCaixa()).contains(contaCaixa)) {
				this.getRateioContaCaixaBO().exclui(contaCaixa);
			}
		}
		
		super.altera(pojo);
	}
	
	@Override
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasCaixa){
		return getDocumentoDAO().buscaDespesasReceitasContasCaixas(periodo, filial, contasCaixa);
	}
	
	/**
	 * Retorna uma lista de documentos abertos de uma pessoa. 
	 */
	@Override
	public List<Pojo> buscaDocumentosAbertosPessoa(Pessoa pessoa) {
		return getDocumentoDAO().buscaDocumentosAbertosPessoa(pessoa);
	}
	
	@Override
	public BigDecimal valorTotalDocumentosAbertosPessoa(Pessoa pessoa) {
		return getDocumentoDAO().valorTotalDocumentosAbertosPessoa(pessoa);
	}

	/**
	 * These four lookups pass the session's access date, so overdue, due-today and to-fall-due
	 * follow the working date rather than the clock.
	 */
	@Override
	public DadoConta buscaDadosContasVencidasNaoProtestadas(Pessoa pessoa) {
		Date dataAcesso = getAcessoService().getDataAcesso();
		return getDocumentoDAO().buscaDadosContasVencidasNaoProtestadas(pessoa, dataAcesso);
	}
	
	@Override
	public DadoConta buscaDadosContasVencidasProtestadas(Pessoa pessoa) {
		Date dataAcesso = getAcessoService().getDataAcesso();
		return getDocumentoDAO().buscaDadosContasVencidasProtestadas(pessoa, dataAcesso);
	}
	
	@Override
	public DadoConta buscaDadosContasVencendoHoje(Pessoa pessoa) {
		Date dataAcesso = getAcessoService().getDataAcesso();
		return getDocumentoDAO().buscaDadosContasVencendoHoje(pessoa, dataAcesso);
	}
	
	@Override
	public DadoConta buscaDadosContasAVencer(Pessoa pessoa) {
		Date dataAcesso = getAcessoService().getDataAcesso();
		return getDocumentoDAO().buscaDadosContasAVencer(pessoa, dataAcesso);
	}
	
	@Override
	public DadoConta buscaTotaisContasPagas(Pessoa pessoa) {
		return getDocumentoDAO().buscaTotaisContasPagas(pessoa);
	}

	@Override
	public DadoConta buscaDadosContasAntecipadas(Pessoa pessoa) {
		return getDocumentoDAO().buscaDadosContasAntecipadas(pessoa);
	}

	@Override
	public DadoConta buscaDadosContasAtrasadasSemProtesto(Pessoa pessoa) {
		return getDocumentoDAO().buscaDadosContasAtrasadasSemProtesto(pessoa);
	}

	@Override
	public DadoConta buscaDadosContasAtrasadasAposProtesto(Pessoa pessoa) {
		return getDocumentoDAO().buscaDadosContasAtrasadasAposProtesto(pessoa);
	}

	@Override
	public List<DadoDocumentoPessoa> buscaDocumentosPessoa(Pessoa pessoa) {
		return getDocumentoDAO().buscaDocumentosPessoa(pessoa);
	}
	
	/**
	 * Totals come from the documents' recomputed net values rather than from a DAO aggregate.
	 */
	@Override
	public DadoConta buscaTitulosRenegociadosEmAberto(Pessoa pessoa) {
		Date dataAcesso = getAcessoService().getDataAcesso();
		List<Documento> documentos = NullUtil.listNotNull(getDocumentoDAO().buscaTitulosRenegociadosEmAberto(pessoa, dataAcesso));
		return criaDadoConta(documentos);
	}
	
	@Override
	public DadoConta buscaTitulosVencidosRenegociados(Pessoa pessoa) {
		return getDocumentoDAO().buscaTitulosVencidosRenegociados(pessoa);
	}

	@Override
	public DadoConta buscaTitulosRenegociadosPagos(Pessoa pessoa) {
		List<Documento> documentos = NullUtil.listNotNull(getDocumentoDAO().buscaTitulosRenegociadosPagos(pessoa));
		return criaDadoConta(documentos);
	}
	
	/**
	 * Counts the documents and sums calculaValorLiquido for each one, through currency, instead of
	 * using the stored net value; an empty list gives 0 and zero.
	 */
	private DadoConta criaDadoConta(List<Documento> documentos) {
		Integer qtde = 0;
		BigDecimal valorTotal = BigDecimalUtil.ZERO;
		
		for (Documento doc : documentos) {
			qtde++;
			valorTotal = valorTotal.add(BigDecimalUtil.currency(this.calculaValorLiquido((Pojo) doc)));
		}
		DadoConta dadoConta = new DadoConta();
		dadoConta.setQuantidade(qtde);
		dadoConta.setValorTotal(valorTotal);
	
		return dadoConta;	
	}
	
	@Override
	public boolean isDocumentoIntegrado(DocumentoReceber doc){ //TODO Definir metodo
		return false;
	}
	
	@Override
	public String retornaNumDocIntegrado(DocumentoReceber doc){ //TODO Definir metodo
		return null;
	}
	
	/**
	 * Mapa com informações dos descontos do documento
	 * @param documento
	 */
	@Override
	public Map<Long,Boolean> mapDescontosDocumento(Documento documento){
		return getDocumentoDAO().mapDescontosDocumento(documento);
	}
	
	@Override
	public List<RateioContaCaixa> buscaRateiosContaCaixa(Long idDocumento) {
		return getDocumentoDAO().buscaRateiosContaCaixa(idDocumento);
	}
	
	/**
	 * Runs only for a client with a positive limit. Available credit is the limit minus the amount
	 * owed and the open cheques. The document counts at its net value, or, when that is not
	 * positive, at original - discount + surcharge, times the parcel count (null means 1). For
	 * example, a limit of 1000 with 600 owed and 100 in cheques leaves 300; 120 over 3 parcels is
	 * 360, which is rejected with 300.00 shown. A negative balance is shown as 0.
	 */
	@Override
	public void validaLimiteCreditoCliente(Cliente cliente, Documento documento, ListaMensagens msg){
		if(cliente != null && NullUtil.doubleNotNull(cliente.getLimiteCredito()) > 0){
			Double valorTotalDocumentos = getDocumentoDAO().valorTotalDevidoCliente(cliente, documento);
			Double valorTotalCheques = getChequeRecebidoBO().valorTotalChequesAbertosPessoa(cliente);
			Double creditoDisponivel = cliente.getLimiteCredito() - valorTotalDocumentos - valorTotalCheques;
			Double valorDocumento = (NullUtil.doubleNotNull(documento.getValorLiquidoDocumento()) > 0d) ? documento.getValorLiquidoDocumento() : (NullUtil.doubleNotNull(documento.getValorOriginal()) - NullUtil.doubleNotNull(documento.getValorDescontoDocto()) + NullUtil.doubleNotNull(documento.getValorAcrescimo()));
			Double valorTotalDocumento = valorDocumento * NullUtil.integerNotNull(documento.getNumeroParcelas(), 1);
			if (creditoDisponivel < valorTotalDocumento) {
				// String.format uses the default locale, so the decimal separator follows the
				// JVM's locale.
				msg.adicionarErro("O cliente não possui crédito suficiente para o valor do documento.\n Valor disponível: R$ " + String.format("%.2f", (creditoDisponivel < 0 ? 0 : creditoDisponivel)) + " ");
			}
		}
	}
	
	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		
		if(this.contaCaixaBO == null) {
			
			throw new ConfigurationException(new StringBuilder("ContaCaixaBO no DocumentoBO não está configurado.").toString());
		}
		
		return this.contaCaixaBO;
	}
	
	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		
		this.contaCaixaBO = contaCaixaBO;
	}

	public BancoBO<Banco> getBancoBO() {
		
		if(this.bancoBO == null) {
			
			throw new ConfigurationException(new StringBuilder("BancoBO não está configurada.").toString());
		}
		
		return this.bancoBO;
	}
	
	public void setBancoBO(BancoBO<Banco> bancoBO) {
		
		this.bancoBO = bancoBO;
	}
	
	public MoedaBO<Moeda> getMoedaBO() {
		
		if(this.moedaBO == null) {
			
			throw new ConfigurationException(new StringBuilder("MoedaBO não está configurada no DocumentoBO").toString());
		}
		
		return this.moedaBO;
	}
	
	public void setMoedaBO(MoedaBO<Moeda> moedaBO) {
		
		this.moedaBO = moedaBO;
	}

	public MovimentoDocumentoBO<MovimentoDocumento> getMovimentoDocumentoBO() {
		
		if(this.movimentoDocumentoBO == null) {
			
			throw new ConfigurationException(new StringBuilder("MovimentoDocumentoBO não está configurado.").toString());
		}
		
		return this.movimentoDocumentoBO;
	}
	
	public void setMovimentoDocumentoBO(MovimentoDocumentoBO<MovimentoDocumento> movimentoDocumentoBO) {
		
		this.movimentoDocumentoBO = movimentoDocumentoBO;
	}
	
	/**
	 * Source of the access date, the logged user and the logged filial that the methods above rely
	 * on.
	 */
	public AcessoService<Permissao> getAcessoService() {
		
		if(this.acessoService == null) {
			
			throw new ConfigurationException(new StringBuilder("AcessoService não está configurado.").toString());
		}
		
		return this.acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		
		this.acessoService = acessoService;
	}
	
	public ParametroContas getParametroContas() {
		if(this.parametroContas == null) {
			throw new ConfigurationException(new StringBuilder("Serviço de parâmetros de contas não configurado.").toString());
		}
		return this.parametroContas;
	}

	public void setParametroContas(ParametroContas parametroContas) {
		this.parametroContas = parametroContas;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if(this.decoratorFactory == null) {
			throw new ConfigurationException(new StringBuilder("DecoratorFactory não informado.").toString());
		}
		return this.decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public GenericBO<RateioCentroCusto, Long> getRateioCentroCustoBO() {
		if(this.rateioCentroCustoBO == null) {
			throw new ConfigurationException(new StringBuilder("BO de rateio centro de custo não configurado").toString());
		}
		return this.rateioCentroCustoBO;
	}

	public void setRateioCentroCustoBO(GenericBO<RateioCentroCusto, Long> rateioCentroCustoBO) {
		this.rateioCentroCustoBO = rateioCentroCustoBO;
	}

	public GenericBO<RateioContaCaixa, Long> getRateioContaCaixaBO() {
		if(this.rateioContaCaixaBO == null) {
			throw new ConfigurationException(new StringBuilder("BO de rateio conta caixa não configurado.").toString());
		}
		return this.rateioContaCaixaBO;
	}

	public void setRateioContaCaixaBO(GenericBO<RateioContaCaixa, Long> rateioContaCaixaBO) {
		this.rateioContaCaixaBO = rateioContaCaixaBO;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if(this.pessoaBO == null) {
			throw new ConfigurationException(new StringBuilder("BO de pessoa não configurado.").toString());
		}
		return this.pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}
	
	public JurosMultasService getJurosMultaService() {
		if(this.jurosMultaService == null) {
			throw new ConfigurationException(new StringBuilder("O serviço de juros e multa não foi configurado corretamente.").toString());
		}
		return this.jurosMultaService;
	}

	public void setJurosMultaService(JurosMultasService jurosMultaService) {
		this.jurosMultaService = jurosMultaService;
	}
	
	public UsuarioBO<Usuario> getUsuarioBO() {
		if(this.usuarioBO == null) {
			throw new ConfigurationException(new StringBuilder("BO de usuário não configurado.").toString());
		}
		return this.usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}
	
	public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
		if(this.chequeRecebidoBO == null) {
			throw new ConfigurationException(new StringBuilder("BO de cheque recebido não configurado.").toString());
		}
		return this.chequeRecebidoBO;
	}

	public void setChequeRecebidoBO(
			ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
		this.chequeRecebidoBO = chequeRecebidoBO;
	}

	/**
	 * Per-page lookup maps filled by retornoVencimentosCobranca and read while rows are built;
	 * lookups rely on the document classes' equals and hashCode.
	 */
	private static class ContextoConsultaVencimento<Pojo extends Documento>{
		public Map<Pojo,ChaveValor<String,String>> vendedoresPorDocumento;
		public Map<Pojo,DadosPessoaConsultaVencimento> pessoasPorDocumento;
	}
}
