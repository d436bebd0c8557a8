/*
 * Implements the sale-order rules on top of DoctoPedidoDevolucaoBOImpl: defaults, validation,
 * inclusion and alteration with billing, deletion, DAV and pre-venda export to the ECF,
 * fiscal-note readiness checks, stock reservations and telephony report filtering. Inclusion and
 * alteration write the order with its encerramento (payment closing) detached, then restore it,
 * validate it and pass the order to FaturamentoPedidoService when it is marked faturado.
 * Reservations take one of two paths, chosen by geraReservaSolicitacao and geraReservaPedido:
 * remittance solicitations for billed orders that used another branch's stock, or local
 * reservations for unbilled orders. Collaborators are injected through setters, and most getters
 * throw when one is missing. Queries that need no rule go straight to PedidoDAO, which is the DAO
 * from getDao() cast to that type.
 */
package com.ats.venda.model.bo.impl;

import com.ats.arquivofiscal.dav.pojo.filter.ArquivoDAVFilter;
import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.ParametroPorFilialSPCSerasaBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisVeiculo;
import com.ats.basico.model.pojo.itemestoque.ImpostoItem;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ItemCsosn;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.documentofiscal.model.bo.ProximoNumeroNotaBO;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.ProximoNumeroNota;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.documentofiscal.model.pojo.enumeration.CsosnPadrao;
import com.ats.documentofiscal.model.pojo.filtro.NotaVariosPedidosFilter;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.service.ReservaEstoqueService;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConciliacaoConfirmacaoMestreDetalhe;
import com.ats.financeiro.model.pojo.filtro.DocumentoConciliacaoConfirmacaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ListaMensagensDetalhada;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;
import com.ats.telefoniapojo.model.pojo.filter.HabilitacaoTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RankingVendasFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioComissaoTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioMetasTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasPlanoProdutoFilter;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.PedidoDevolucaoEstoqueBO;
import com.ats.venda.model.dao.PedidoDAO;
import com.ats.venda.model.pojo.ComplementoPedItemVeiculo;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.LogDavPedidoItem;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemOutraFilial;
import com.ats.venda.model.pojo.UsuarioPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaHora;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.consulta.troca.UtilizacaoItemTroca;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcFornecedorFilter;
import com.ats.venda.model.pojo.filtro.DAVPedidoFilter;
import com.ats.venda.model.pojo.filtro.PreVendaPedidoFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TabelaPrecoParamPDV;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPedidoService;
import com.ats.venda.service.faturamento.RentabilidadeService;
import com.ats.venda.util.PedidoUtil;
import com.google.common.base.Function;
import com.google.common.base.Predicate;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;

/**
 * Implemetacao do {@link PedidoBO}.
 * 
 * @param <Pojo> Tipo de {@link Pedido}.
 */
public class PedidoBOImpl<Pojo extends Pedido> extends DoctoPedidoDevolucaoBOImpl<Pojo>
	implements PedidoBO<Pojo> {

    private static final long serialVersionUID = 4245403312053186812L;

    /**
     * Class logger; the methods below build their "Entrando em" trace strings only when debug is
     * enabled, so the string concatenation costs nothing otherwise.
     */
    private static final Logger logger = Logger.getLogger(PedidoBOImpl.class);

    /**
     * Billing collaborator that carries out encerra, encerraMantemEstoque, encerraTroca,
     * validaEncerramento and the display initialisation of the closing; read through
     * getFaturamentoService, which throws ConfigurationException when it was not injected.
     */
    private FaturamentoPedidoService<Pojo> faturamentoService;

    /**
     * Module configuration read by almost every rule here (default sale operation, DAV mode,
     * price-table mode, delivery-date mode, stock date, reservation switch); getConfiguracao
     * throws when it was not injected.
     */
    private PedidoConfigurationService<PedidoConfiguration> configuracao;

    private SerialBO<Serial> serialBO;

    /**
     * Source of the order code that geraCodigoPedido returns, reached only when setaCodigoPedido
     * finds the code still at 0 or -1.
     */
    private GeradorNumerico geradorCodigoPedido;

    /**
     * Source of DAV numbers; valida and criaDAV pass its next value through NumberUtil.strZero
     * with width 10 before storing it in numeroDAV.
     */
    private GeradorNumerico geradorDAV;

    /**
     * Source of pre-venda numbers; criaPreVenda passes its next value through NumberUtil.strZero
     * with width 10.
     */
    private GeradorNumerico geradorPreVenda;

    private PessoaBO<Pessoa> pessoaBO;

    private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;

    private TabelaIbptBO<TabelaIBPT> tabelaIbptBO;

    private ServicoBO<Servico> servicoBO;

    private ParametroNFSe parametroNFSe;

    private ParametroNFe parametroNFe;

    private CupomFiscalBO<CupomFiscal> cupomFiscalBO;

    private ProximoNumeroNotaBO<ProximoNumeroNota> proximoNumeroNotaBO;

    /**
     * Per-branch switch that decides whether inclui and altera record the order's profitability
     * through rentabilidadeService.
     */
    private ParametroRentabilidade parametroRentabilidade;

    /**
     * Writes the profitability of an order; its getter returns the field as it is, with no check
     * for a missing instance.
     */
    private RentabilidadeService rentabilidadeService;

    private UsuarioBO<Usuario> usuarioBO;

    private ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida;

    private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;

    private ProdutoBO<Produto> produtoBO;

    /**
     * Gives access to the service-order parameters, from which osGarantiaReceber reads the
     * stock-only operation that does not generate financial records.
     */
    private OrdemServicoConfigurationService osConfService;

    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

    private ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> parametroPorFilialSPCBO;

    private AcessoService<Permissao> acessoService;

    private PedidoDevolucaoEstoqueBO<PedidoDevolucaoEstoque> pedidoDevolucaoBO;

    /**
     * Reads, writes down and deletes the stock reservations tied to an order, keyed by order id,
     * class name and branch.
     */
    private ReservaEstoqueService reservaEstoqueService;

    /**
     * Fails fast with ConfigurationException instead of letting a later call end in a
     * NullPointerException deep inside the reservation code.
     */
    public ReservaEstoqueService getReservaEstoqueService() {
	if (reservaEstoqueService == null) {
	    throw new ConfigurationException(
		    "o serviço reservaEstoqueService não foi configurado corretamente.");
	}
	return reservaEstoqueService;
    }

    public void setReservaEstoqueService(ReservaEstoqueService reservaEstoqueService) {
	this.reservaEstoqueService = reservaEstoqueService;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pojo preencheDefaults(Pojo pojo) {

	// Only an order without an operation gets the configured default sale operation; an operation
	// already set by the caller is kept.
	if (pojo.getOperacao() == null)
	    pojo.setOperacao(getConfiguracao().getGeral().getOperacaoVenda());

	//SELEÇÃO DA TABELA DE PREÇO.
	pojo.setTabelaPreco(retornaTabelaPreco());

	// The superclass fills its own defaults after the operation and price table are in place.
	return super.preencheDefaults(pojo);
    }

    /**
     * Retorna a tabela de preco padrao/configurada, que seria utilizada ao incluir um pedido.
     * 
     * @return {@link TabelaPreco} A tabela padrão, pode ser nula.
     */
    public TabelaPreco retornaTabelaPreco() {
	// Chooses the table from the PDV parameter. With TABELAPADRAO or NAOUTILIZAR the default table
	// is returned. With DOUSUARIO the logged user's table wins and the default table is the
	// fallback. Any other value returns null, and so does a missing default table.
	TabelaPrecoParamPDV paramTab = getConfiguracao().getGeral().getTabPrecoParamPDV();
	TabelaPreco tab = getTabelaPrecoBO().retornaTabelaPrecoPadrao();
	TabelaPreco retorno = null;
	if (paramTab.equals(TabelaPrecoParamPDV.TABELAPADRAO)
		|| paramTab.equals(TabelaPrecoParamPDV.NAOUTILIZAR)) {

	    if (tab != null) {
		retorno = tab;
	    }
	} else if (paramTab.equals(TabelaPrecoParamPDV.DOUSUARIO)) {
	    // Example: parameter DOUSUARIO, user with a table assigned, so the user's table is
	    // returned; user without one, so the default table is returned when it exists.
	    Usuario usuario = getAcessoService().getUsuario();
	    if (usuario != null && usuario.getTabelaPreco() != null) {
		// The session user is read again by id and its table is reloaded through TabelaPrecoBO, so
		// the caller gets an instance loaded by the BO and not the one held by the access service.
		usuario = getUsuarioBO().buscaPeloId(usuario.getId());
		retorno = getTabelaPrecoBO().recarrega(usuario.getTabelaPreco());
	    } else if (tab != null) {
		retorno = tab;
	    }
	}
	return retorno;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean valida(Pojo pojo) {
	// Errors are gathered in one list so that the superclass checks and the checks below reach the
	// user together instead of stopping at the first failure.
	ListaMensagens msg = new ListaMensagens();

	// Null flags are normalised here so the rest of the class can read getFaturado() and
	// getExcluido() as primitives.
	pojo.setFaturado(NullUtil.booleanNotNull(pojo.getFaturado()));
	pojo.setExcluido(NullUtil.booleanNotNull(pojo.getExcluido()));

	// In DAV mode an order with no DAV number gets the next generator value, widened by strZero to
	// 10 characters, before any other check runs.
	if (getConfiguracao().getGeral() != null
		&& NullUtil.booleanNotNull(getConfiguracao().getGeral().getTipoDav())
		&& pojo.getNumeroDAV() == null) {
	    pojo.setNumeroDAV(NumberUtil.strZero(getGeradorDAV().proximo(), 10));
	}

	// The superclass's ValidationException is caught and its messages are merged, so validation
	// continues with the rules of this class.
	try {
	    super.valida(pojo);
	} catch (ValidationException e) {
	    msg.adicionarLista(e.getMensagens());
	}

	validaNumeroPedidoCliente(pojo, msg);

	// Applies only when the configuration does not enable choosing the sale operation, and never
	// to service orders. A missing operation takes the default; a new order (id null) whose
	// operation differs from the default is rejected; an existing order keeps its operation.
	if (!(pojo instanceof OrdemServico)
		&& !NullUtil.booleanNotNull(getConfiguracao().getGeral().getHabilitaOperacaoVenda())) {
	    OperacaoSaida padrao = getConfiguracao().getGeral().getOperacaoVenda();
	    if (pojo.getOperacao() == null) {
		pojo.setOperacao(padrao);
	    } else if (pojo.getId() == null && padrao != null && !padrao.equals(pojo.getOperacao())) {
		msg.adicionarErro("A operação de venda difere da operação padrão. Corrija esta informação e tente novamente.");
	    }
	}
	// A DAV must identify its customer: a customer without CPF/CNPJ blocks validation, while a DAV
	// with no customer passes this check.
	if (isDAV(pojo)) {
	    if (pojo.getPessoa() != null && !getPessoaBO().temCnpjCpf(pojo.getPessoa())) {
		msg.adicionarErro("O cliente informado está com o CPF/CNPJ em branco. Acesse a rotina de cadastro de clientes para corrigí-lo.");
	    }
	}

	// Define a tabela de preços do pedido conforme a configuração do módulo de produtos.
	if (getConfiguracao().getProdutoEstoque().getSolicitaTabelaPrecos() != null) {
	    // Only the first item in the collection's iteration order is taken, to tell a telephony
	    // order from a regular one.
	    PedidoItem pedidoItem = null;
	    for (PedidoItem pi : pojo.getItens()) {
		pedidoItem = pi;
		break;
	    }

	    SimNaoDefault solicitaTabelaPrecos = null;
	    // Telephony orders never ask for a price table, whatever the product module is configured
	    // to do.
	    if (pedidoItem instanceof PedidoItemTelefonia) {
		solicitaTabelaPrecos = SimNaoDefault.NAO;
	    } else {
		solicitaTabelaPrecos = getConfiguracao().getProdutoEstoque().getSolicitaTabelaPrecos();
	    }
	    TabelaPreco tabela = null;
	    if (pojo.getPessoa() != null && pojo.getPessoa() instanceof Cliente) {
		tabela = ((Cliente) pojo.getPessoa()).getTabelaPreco();
	    }
	    // SIM fills a missing table from listaTabelasPrecoValidas. DEFAULT binds the order to the
	    // customer's table. Other values leave the table untouched.
	    switch (solicitaTabelaPrecos) {
		case SIM:
		    if (pojo.getTabelaPreco() == null) {
			pojo.setTabelaPreco(getTabelaPrecoBO().listaTabelasPrecoValidas());
		    }
		    break;
		// Example: the customer has table A and a new order comes with table B, so an error is
		// recorded and the table is replaced by A. An existing order with B keeps B, and an
		// existing order with no table gets A.
		case DEFAULT:
		    if (tabela != null) {
			if (pojo.getTabelaPreco() != null && !pojo.getTabelaPreco().equals(tabela)
				&& pojo.getId() == null) {
			    msg.adicionarErro("A tabela de preços informada difere da do cliente. Favor, informar a tabela de preços correta e tentar novamente.");
			}
			if (pojo.getId() == null || pojo.getTabelaPreco() == null) {
			    pojo.setTabelaPreco(tabela);
			}
		    }
		    break;
		default:
		    break;
	    }
	}

	// A freight with no value is evicted from the Hibernate session and removed from the order, so
	// an empty freight row is not persisted; a freight with a value must be zero or more.
	if (pojo.getFrete() != null) {
	    if (pojo.getFrete().getValor() == null) {
		((HibernateGenericDAO) getDao()).evict(pojo.getFrete());
		pojo.setFrete(null);
	    } else {
		ValidationUtil.maiorIgualAZero(pojo.getFrete().getValor(), null, "Valor do frete", msg);
	    }
	}

	// Bonus items are checked only when the operation exists and does not explicitly allow
	// bonuses; a null permission counts as not allowed.
	if (pojo.getOperacao() != null) {
	    if (pojo.getOperacao().getPermiteBonificacao() == null
		    || !pojo.getOperacao().getPermiteBonificacao()) {
		validaItemBonificado(pojo, msg);
	    }
	}

	validaParcelas(pojo, msg);

	// Items whose additional vehicle data marks them as new require a ComplementoPedItemVeiculo
	// with a sale operation type; used vehicles and other items are not affected.
	for (PedidoItem pedItem : NullUtil.setNotNull(pojo.getItens())) {
	    if (pedItem.getItem() != null) {
		DadosAdicionaisVeiculo dados;
		dados = (DadosAdicionaisVeiculo) getItemBO().getDadosAdicionais(pedItem.getItem(),
			TipoDadosAdicionais.VEICULO);
		if (dados != null && NullUtil.booleanNotNull(dados.getNovo())) {
		    if (!(pedItem.getComplemento() instanceof ComplementoPedItemVeiculo)
			    || ((ComplementoPedItemVeiculo) pedItem.getComplemento())
			    .getTipoOperacaoVenda() == null) {
			msg.adicionarErro("Para veículos novos o preenchimento do tipo da operação de venda de veículo é obrigatorio.");
		    }
		}

	    }
	}

	// The collected errors are handed to trataMensagens before a code is drawn, so the order-code
	// generator is reached only after these checks have been processed.
	ValidationUtil.trataMensagens(msg);

	// The definitive code is assigned only now, replacing the temporary -1 or the 0 placeholder,
	// and its validity is checked straight after.
	setaCodigoPedido(pojo);
	validaCodigoPedido(pojo, msg);

	ValidationUtil.trataMensagens(msg);
	return true;
    }

    /**
     * Draws a new code when automatic numbering is on and the code maps to 0 or -1 through
     * integerNotNull. A positive code is never replaced, so validating an existing order again
     * keeps its number.
     */
    private void setaCodigoPedido(Pojo pojo) {
	// Gera o código apenas quando ainda não definido (0) ou temporário (-1).
	if (pojo != null && usaNumeracaoAutomatica()
		&& (NullUtil.integerNotNull(pojo.getCodigoPedido()) == 0
			|| NullUtil.integerNotNull(pojo.getCodigoPedido()) == -1)) {
	    pojo.setCodigoPedido(geraCodigoPedido(pojo));
	}
    }

    /**
     * Nothing happens when the parameter is unset or set to anything but SEMPRE; with SEMPRE an
     * empty customer order number adds an error.
     */
    protected void validaNumeroPedidoCliente(Pojo pojo, ListaMensagens msg) {
	if (getConfiguracao().getGeral().getSolicitaPedidoCliente() != null) {
	    NuncaSempreOpcional solicitaPedidoCliente = getConfiguracao()
		    .getGeral()
		    .getSolicitaPedidoCliente();
	    if (NuncaSempreOpcional.SEMPRE.equals(solicitaPedidoCliente)
		    && NullUtil.isEmpty(pojo.getPedidoCliente())) {
		msg.adicionarErro("O nº do pedido do cliente não foi informado. Favor preencher este campo, e tentar novamente.");
	    }

	}
    }

    /**
     * Only a null code is replaced; an existing code, including 0, is kept, and setaCodigoPedido
     * later replaces both 0 and -1.
     */
    private void setaCodigoPedidoTemporario(Pojo pojo) {
	/*
	 * Código -1 é temporário, apenas para passar nas validações; o código definitivo é gerado
	 * depois por setaCodigoPedido.
	 */
	if (pojo != null) {
	    if (pojo.getCodigoPedido() == null) {
		pojo.setCodigoPedido(-1);
	    }
	}
    }
    
    /**
     * Same sequence as inclui, but writing through PedidoDevolucaoEstoqueBO and without billing,
     * profitability or trade finalisation; any other Pojo type is ignored without error.
     */
    @Override
    public void incluiPedidoDevolucao(Pojo pojo){
	if (pojo instanceof PedidoDevolucaoEstoque) {
	    
	    // Forcing the id to null makes the call always insert, even if the object came from an
	    // earlier load.
	    pojo.setId(null);

	    logaAcaoPedido(pojo, AcaoPedido.INCLUSAO);

	    final Encerramento encerramento = pojo.getEncerramento();
	    setaCodigoPedidoTemporario(pojo);

	    try {
		// The order is written without its encerramento first, then the closing is restored and
		// validated against the rows already flushed.
		pojo.setEncerramento(null);
		setaCodigoPedido(pojo);
		getPedidoDevolucaoBO().inclusaoNormal((PedidoDevolucaoEstoque) pojo);
		getDao().flush();
		desanexa(pojo);
		// Volta o encerramento para inclui-lo de uma vez.
		pojo.setEncerramento(encerramento);
		getDao().flush();

		// Valida encerramento de explicitamente para que consiga
		// validar as contas.
		validaEncerramento(pojo);

		getPedidoDevolucaoBO().altera((PedidoDevolucaoEstoque) pojo);
		getPedidoDevolucaoBO().busca((PedidoDevolucaoEstoque) pojo);
		preparaLogPedido(pojo);
		
	    } catch (RuntimeException e) {
		pojo.setEncerramento(encerramento);
		limpaIdsPedido(pojo);
		throw e;
	    }
	}
    }
    
    /**
     * Applies only when the order's customer equals the configured walk-in customer; any payment
     * form other than card, cash or trade then stops the closing with a ValidationException.
     */
    public void validaEncerramentoClienteAvulso(Pojo pedido) {
	boolean clienteAvulso = pedido.getPessoa().equals(getConfiguracao().getVendedorCliente().getClienteAvulso());
	if (clienteAvulso) {
	    if (pedido.getEncerramento() != null && pedido.getEncerramento().getFormasPagamento() != null) {
		for (FormaPagamentoPedido forma : pedido.getEncerramento().getFormasPagamento()) {
		    if (!(forma instanceof PagamentoPedidoCartao) && 
			    !(forma instanceof PagamentoPedidoDinheiro) && 
			    !(forma instanceof PagamentoPedidoTroca)) {
			throw new ValidationException("Para o Cliente Avulso, é permitido " + 
				"apenas as formas de pagamento 'Cartão', 'Dinheiro' e 'Troca'"); 
		    }
		}
	    }
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void inclui(Pojo pojo) {

	// Forcing the id to null makes this an insert even for an object that carries an old id.
	pojo.setId(null);

	// The inclusion action is appended to the order's user log before anything is written, so the
	// log rows are saved with the order.
	logaAcaoPedido(pojo, AcaoPedido.INCLUSAO);

	// The closing is kept aside because the order must exist in the database before the closing
	// and its payment forms can be validated and billed against it.
	final Encerramento encerramento = pojo.getEncerramento();
	// The temporary code -1 lets the order pass code validation; setaCodigoPedido swaps it for a
	// generated code during validation.
	setaCodigoPedidoTemporario(pojo);

	try {
	    pojo.setEncerramento(null);

	    // Writes the order alone; the superclass hooks then run, including aposInclusao, which
	    // this class uses to create reservations and solicitations.
	    inclusaoNormal(pojo);

	    // Flushing and then detaching the order lets the closing be reattached to an object that
	    // the session no longer tracks, so nothing is written until altera below.
	    getDao().flush();
	    desanexa(pojo);

	    // Volta o encerramento para inclui-lo de uma vez.
	    pojo.setEncerramento(encerramento);
	    // The restored closing's payment forms are prepared and flushed before validaEncerramento,
	    // which validates the accounts against the flushed state.
	    preparaFormasPagamento(pojo);
	    getDao().flush();

	    // Valida encerramento de explicitamente para que consiga
	    // validar as contas.
	    validaEncerramento(pojo);

	    // Bills the order only when it is marked faturado or is a service order; stock is always
	    // moved here because mantemEstoque is false.
	    executaFaturamento(pojo, false);

	    // Grava a rentabilidade SE o parâmetro estiver ativo.
	    if (getParametroRentabilidade() != null
		    && getParametroRentabilidade().getAtivo(getAcessoService().getFilial()))
		getRentabilidadeService().gravaRentabilidadePedido(pojo);

	    // Persists the closing, billing results and profitability in one update, then reloads the
	    // order so preparaLogPedido links the user-log rows to the loaded instance.
	    getDao().altera(pojo);
	    super.busca(pojo);
	    preparaLogPedido(pojo);

	    // Closing the trade requires a billed order; finalizaTroca returns at once otherwise.
	    finalizaTroca(pojo);

	} catch (RuntimeException e) {
	    // Restores the caller's closing and clears ids on any runtime failure, then rethrows so
	    // the transaction can roll back.
	    pojo.setEncerramento(encerramento);
	    limpaIdsPedido(pojo);
	    throw e;
	}

    }

    /**
     * Called by the superclass after an insert; it chains into creating solicitations,
     * reservations and transfers for the new order.
     */
    @Override
    protected void aposInclusao(Pojo pojo) {
	super.aposInclusao(pojo);
	criaSolicitacaoReserva(pojo);
    }

    /**
     * Called by the superclass after an update; it rewrites local reservations unless the order
     * follows the remittance-solicitation path.
     */
    @Override
    protected void aposAlteracao(Pojo pojo) {
	super.aposAlteracao(pojo);
	alteraSolicitacaoReserva(pojo);
    }

    /**
     * The order is loaded again before the three steps run, so each step sees the persisted items
     * and state; each step checks geraReservaSolicitacao or geraReservaPedido on its own.
     */
    private void criaSolicitacaoReserva(Pojo pojo) {
	super.aposInclusao(pojo);
	// Recarrega o pedido antes de criar as solicitações, reservas e transferências.
	pojo = busca(pojo);
	criaSolicitacaoRemessa(pojo);
	criaReservaParaPedido(pojo);
	criaTransferenciasSolicitacao(pojo);
    }

    /**
     * Only local reservations are rewritten on alteration; orders on the solicitation path return
     * without changes inside alteraReservaParaPedido.
     */
    private void alteraSolicitacaoReserva(Pojo pojo) {
	// Recarrega o pedido antes de regravar as reservas.
	pojo = busca(pojo);
	alteraReservaParaPedido(pojo);
	
    }

    /**
     * Caso a operação seja a de baixa de estoque da ordem de serviço sem gerar financeiro, a OS
     * seja do tipo garantia e seu status seja liberada, adiciona ao encerramento um pagamento do
     * tipo a receber.
     * 
     * @param pojo
     * @param encerramento
     */
    public void osGarantiaReceber(Pojo pojo, Encerramento encerramento) {

	// All conditions must hold: the order's operation equals the OS stock-only operation, that
	// operation does not generate financial records, the OS is of type GARANTIA with status
	// LIBERADA, and a closing exists. The cast to OrdemServico means only service orders may reach
	// this method.
	if (pojo.getOperacao() != null
		&& pojo.getOperacao()
		.equals(getOsConfService().getParametroOrdemServicoService()
			.getOpSdBxEstoqueNaoGeraFinanc())
		&& !NullUtil.booleanNotNull(getOsConfService().getParametroOrdemServicoService()
			.getOpSdBxEstoqueNaoGeraFinanc().getGeraFinanceiro())
		&& ((OrdemServico) pojo).getTipoOrdemServico().equals(TipoOrdemServico.GARANTIA)
		&& ((OrdemServico) pojo).getStatus().equals(StatusOrdemSevico.LIBERADA)
		&& encerramento != null) {

	    // Builds a single receivable payment worth the whole order total, with one instalment due
	    // on the current date.
	    final PagamentoPedidoReceber receber = new PagamentoPedidoReceber();
	    final Pagamento pag = new Pagamento();
	    final Parcela parcela = new Parcela();

	    parcela.setValorParcela(pojo.getTotalPedido());
	    parcela.setPagamento(pag);
	    parcela.setDataVencimento(DateUtil.getDataAtual());
	    // The document number concatenates "65", the order code passed through strZero with width
	    // 8, and "01"; for code 123 it reads "65", then that eight-character code, then "01".
	    parcela.setDocumento("65"
		    + StringUtil.strZero(pojo.getCodigoPedido() + "", 8) + "01");
	    pag.setParcelas(new ArrayList<Parcela>());
	    pag.getParcelas().add(parcela);
	    receber.setPagamento(pag);
	    receber.setValor(pojo.getTotalPedido());
	    receber.setValorBruto(pojo.getTotalPedido());
	    receber.setEncerramento(encerramento);
	    // The added receivable is sequence 1 of the closing's payment forms and is linked back to
	    // the closing so the two are saved together.
	    receber.setSequencia(1);

	    encerramento.getFormasPagamento().add(receber);
	}

    }

    /**
     * Limpa os IDs do pedido.
     * 
     * @param pojo
     */
    @Override
    protected void limpaIdsPedido(Pojo pojo) {
	// Besides the ids cleared by the superclass, the payment, the closing and each payment form
	// lose their ids, so a retried inclusion inserts them as new rows.
	super.limpaIdsPedido(pojo);
	if (pojo.getPagamento() != null) {
	    pojo.getPagamento().setId(null);
	}
	if (pojo.getEncerramento() != null) {
	    pojo.getEncerramento().setId(null);
	    for (FormaPagamentoPedido fp : NullUtil.setNotNull(pojo.getEncerramento()
		    .getFormasPagamento())) {
		fp.setId(null);
	    }
	}
    }

    /**
     * Public alteration always passes mantemEstoque false, so billing on update moves stock.
     */
    @Override
    public void altera(Pojo pojo) {
	this.altera(pojo, false);
    }

    /**
     * Redoing billing uses the same path as a normal alteration, also with mantemEstoque false.
     */
    @Override
    public void refazFaturamento(Pojo pojo) {
	this.altera(pojo, false);
    }

    private void altera(Pojo pojo, boolean mantemEstoque) {

	// An excluded order cannot be altered at all; the check runs before any data is loaded or
	// changed.
	if (NullUtil.booleanNotNull(pojo.getExcluido())) {
	    throw new ValidationException(
		    "Não é permitido alterar este pedido, pois o mesmo já está excluído. Não será possível realizar esta operação.");
	}

	// Lazy associations are loaded first, so the later detach and validation steps do not hit
	// uninitialised proxies.
	inicializaParaExibicao(pojo);

	// As in inclui, the order is updated without its closing; the finally block reattaches it even
	// when the update fails.
	final Encerramento encerramento = pojo.getEncerramento();
	try {
	    // Altera o pedido sem o encerramento; ele é restaurado logo em seguida.
	    pojo.setEncerramento(null);

	    // For service orders the guarantee receivable is added to the detached closing before the
	    // update, so it is already present when the closing returns.
	    if (pojo instanceof OrdemServico) {
		osGarantiaReceber(pojo, encerramento);
	    }

	    super.altera(pojo);
	} finally {
	    // The closing date is set to the session's access date whenever a closing exists, whether
	    // or not the update succeeded.
	    if (encerramento != null) {
		encerramento.setDataEncerramento(getAcessoService().getDataAcesso());
	    }
	    pojo.setEncerramento(encerramento);
	    preparaFormasPagamento(pojo);
	}

	// Grava a rentabilidade SE o parâmetro estiver ativo.
	if (getParametroRentabilidade() != null
		&& getParametroRentabilidade().getAtivo(getAcessoService().getFilial()))
	    getRentabilidadeService().gravaRentabilidadePedido(pojo);

	// The billing sequence runs only for orders marked faturado: reservations and solicitations,
	// flush and detach, closing validation, billing, a second update, reservation write-down,
	// removal of deleted items, and trade finalisation, in that order.
	if (pojo.getFaturado()) {
	    criaSolicitacaoReserva(pojo);
	    
	    // Flushing and detaching before validating the closing follows inclui: validation reads
	    // flushed data, and the detached object is written again by super.altera below.
	    flush();
	    desanexa(pojo);

	    validaEncerramento(pojo);
	    executaFaturamento(pojo, mantemEstoque);
	    super.altera(pojo);
	    // Reservations are written down only after billing and the second update, so the history
	    // text can quote the conclusion date set by the billing.
	    baixarReservasPedidoFaturado(pojo);
	    apagaDetalhesExcluidos(pojo);

	    finalizaTroca(pojo);
	}
    }

    /**
     * Baixa as reservas de quantidades dos itens e gera o histórico, indicando que a baixa ocorreu
     * pelo usuário xxxx que faturou o pedido numero xx na filial xxxx.
     * 
     * @param pojo {@link DoctoPedidoDevolucao}.
     */
    private void baixarReservasPedidoFaturado(Pojo pojo) {
	// Orders on the remittance-solicitation path keep their reservations here; only the
	// local-reservation path is written down.
	if (geraReservaSolicitacao(pojo)) {
	    return;
	}
	// Previous write-downs for this order are deleted first, so billing the same order again does
	// not write down its reservations twice.
	getReservaEstoqueService().excluiBaixaReservaEstoque(pojo.getId(),
		pojo.getClass().getCanonicalName(), pojo.getFilial());
	List<ReservaEstoque> reservas = getReservaEstoqueService().retornaListaReservaEstoque(
		pojo.getId(), pojo.getClass().getCanonicalName(), pojo.getFilial());
	for (ReservaEstoque reserva : NullUtil.listNotNull(reservas)) {
	    StringBuilder historico = new StringBuilder();
	    // Example history text: "Baixa realizada pelo faturamento do pedido 123, faturado em"
	    // followed by the conclusion date and time, then "pelo usuário", the user's name, "na
	    // filial", the branch code, " - " and the branch name.
	    historico.append("Baixa realizada pelo faturamento do pedido ")
		    .append(pojo.getCodigoPedido().toString()).append(", faturado em ")
		    .append(DateUtil.dataHoraMinutoSegundoParaString(pojo.getDataHoraConclusao()))
		    .append(" pelo usuário ")
		    .append(getAcessoService().getUsuario().getNome()).append(" na filial ")
		    .append(pojo.getFilial().getCodigoFilial()).append(" - ")
		    .append(pojo.getFilial().getNome());
	    getReservaEstoqueService().baixaReserva(reserva.getItem(),
		    reserva.getRelacionamentoGrade(), pojo.getDataHoraConclusao(),
		    pojo.getFilial(), pojo, reserva.getQuantidade(),
		    historico.toString());
	}
    }

    /**
     * Ao excluir o pedido, excluir as reservas pendentes do mesmo.
     * 
     * @param pojo {@link DoctoPedidoDevolucao}.
     */
    private void excluirReservasPedidoExcluido(Pojo pojo) {
	// Deletes every reservation still registered for the order in its branch; a null list from the
	// service counts as empty.
	List<ReservaEstoque> reservas = getReservaEstoqueService().retornaListaReservaEstoque(
		pojo.getId(), pojo.getClass().getCanonicalName(), pojo.getFilial());
	for (ReservaEstoque reserva : NullUtil.listNotNull(reservas)) {
	    getReservaEstoqueService().excluirReservaSolicitacaoItem(reserva);

	}
    }

    /**
     * Apaga os itens excluídos do pedido em questão.
     * 
     * @param pojo Pedido.
     */
    public void apagaDetalhesExcluidos(Pojo pojo) {
	// Removes from the database the item rows of this order that are no longer in its items
	// collection, keyed by the "pedido" property of PedidoItem.
	getPedidoDAO().apagaDetalhesExcluidos(pojo, "pedido", PedidoItem.class, pojo.getItens());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean exclui(final Pojo pojo) {

	// Every check must pass before anything is deleted: not already excluded, not billed, not a
	// DAV, not a pre-venda, not imported by the ECF without a COO, and not a service order.
	new ValidationDSL()
		.falso("Este pedido já está excluído. Não será possível excluí-lo novamente.",
			pojo.getExcluido())
		.falso("Não é permitido excluir este pedido, pois o mesmo está faturado. Cancele o faturamento antes de efetuar a exclusão.",
			pojo.getFaturado())
		.falso("Não é permitido cancelar um DAV.", isDAV(pojo))
		.falso("Não é permitido cancelar uma pré-venda a partir da retaguarda. Cancele-a via através do ECF, ou aguarde a sua expiração.",
			isPreVenda(pojo))
		.falso("Este pedido foi importado para o ECF, mas ainda não foi sincronizado para o sistema web. Não será possível excluí-lo.",
			NullUtil.booleanNotNull(pojo.getImportadoPeloEcf())
				&& pojo.getCooECFImportado() == null)
		.falso("Este pedido foi originado de uma ordem de serviço, portano não será possível exclui-lo. Utilize a rotina de ordem de serviço para alterar o status do mesmo.",
			pojo instanceof OrdemServico)
		.valida();

	// Reservations are removed before the superclass deletes the order, while the order's id and
	// branch still identify them.
	excluirReservasPedidoExcluido(pojo);

	return super.exclui(pojo);
    }

    /**
     * Finalising a trade needs a billed order; unbilled orders return without calling the billing
     * service.
     */
    protected void finalizaTroca(Pojo pj) {

	// Se não faturou, não pode finalizar uma troca;
	if (!pj.getFaturado()) {
	    return;
	}

	getFaturamentoService().encerraTroca(pj);
    }

    /**
     * Atribui o código do pedido como documento das parcelas do pagamento.
     * 
     * @param pojo
     * @param msg
     */
    protected void validaParcelas(Pojo pojo, ListaMensagens msg) {

	// An order without payment has no instalments to number.
	if (pojo.getPagamento() == null) {
	    // Não há parcelas a validar.
	    return;
	}

	if (!NullUtil.isEmpty(pojo.getPagamento().getParcelas())) {

	    // Each instalment's document field receives the order code as text; for code 123 the
	    // document becomes "123".
	    for (Parcela parcela : pojo.getPagamento().getParcelas()) {
		StringBuffer sb = new StringBuffer();
		sb.append(pojo.getTipoPedido());
		String cod = pojo.getCodigoPedido().toString();

		for (int i = cod.length(); i < 8; i++) {
		    sb.append('0');
		}

		sb.append(cod);
		parcela.setDocumento(cod.toString());
	    }
	}
    }

    /**
     * Adiciona a mensagem de erro caso exista item bonificado e a operação nao permita.
     * 
     * @param pojo
     * @param msg
     */
    protected void validaItemBonificado(Pojo pojo, ListaMensagens msg) {

	// Collects the codes of bonus items joined by " - "; items A1 and B2 give "A1 - B2", and an
	// empty result means no error is added.
	String relacao = "";
	for (PedidoItem pedidoItem : pojo.getItens()) {
	    if (pedidoItem.getItemBonificado() != null && pedidoItem.getItemBonificado()) {
		relacao = relacao
			+ (relacao.length() > 0 ? " - " + pedidoItem.getItem().getCodigo()
				: pedidoItem.getItem().getCodigo());
	    }
	}
	if (relacao.length() > 0) {
	    msg.adicionarErro("A operação está configurada para não permitir bonificação, por este motivo não é possível finalizar a venda com itens bonificados. "
		    + "Relação de itens bonficados ("
		    + relacao
		    + ")");
	}
    }

    /**
     * Valida o encerramento do pedido Caso o faturamento esteja marcado.
     * 
     * @param pojo
     */
    protected void validaEncerramento(Pojo pojo) {

	// Runs the walk-in customer rule first, which throws directly, then the billing-service
	// checks, which are gathered and reported together.
	ListaMensagens msg = new ListaMensagens();
	
	validaEncerramentoClienteAvulso(pojo);
	validaEncerramento(pojo, msg);

	ValidationUtil.trataMensagens(msg);
    }

    /**
     * Valida o encerramento do pedido Caso o faturamento esteja marcado.
     * 
     * @param pojo
     * @param msg
     */
    protected void validaEncerramento(Pojo pojo, ListaMensagens msg) {

	// Unbilled orders skip closing validation because they have nothing to close yet.
	if (!pojo.getFaturado()) {
	    // Não valida o encerramento sem faturamento.
	    return;
	}

	// Grava os dados pendentes antes de validar o encerramento.
	getDao().flush();

	getFaturamentoService().validaEncerramento(pojo, msg);
    }
    
    /**
     * Checks that the note type chosen on the order fits the items and the branch's NF-e and NFS-e
     * settings; nothing is checked when the branch uses neither.
     */
    private void validaParametrosNotaPedido(Boolean contemProduto, Boolean contemServico, Pojo pojo) {

	Boolean utilizaNFe = getUtilizaNFE();
	Boolean utilizaNFSe = getUtilizaNFSE();		

	contemProduto = NullUtil.booleanNotNull(contemProduto);
	contemServico = NullUtil.booleanNotNull(contemServico);
		
	if (utilizaNFe || utilizaNFSe) {
	    /*
	     * Quando a filial não permite emitir nota conjugada, o tipo de nota selecionado deve
	     * ser coerente com os itens do pedido.
	     */
	    if(!permiteNotaConjugada(getAcessoService().getFilial())){
		
		// With both note types enabled and no conjugated note allowed, the user must pick at least
		// one type; both flags null or both false stop the emission.
		if (utilizaNFe && utilizaNFSe && 
			((pojo.getEmiteNfProduto() == null && pojo.getEmiteNfServico() == null) 
				|| (!NullUtil.booleanNotNull(pojo.getEmiteNfProduto())
				&& !NullUtil.booleanNotNull(pojo.getEmiteNfServico())))) {
		    throw new ValidationException("Selecione o tipo de nota a emitir.");
		}
		
		// With only NF-e enabled, the NF-e flag must be on; the message says whether that is
		// because the order has no products or because the flag was left unmarked.
		if (utilizaNFe && !utilizaNFSe && (pojo.getEmiteNfProduto() == null || !NullUtil.booleanNotNull(pojo
				.getEmiteNfProduto()))) {
		    if (!contemProduto) {
			throw new ValidationException(msgNaoPossuiProdutoSevico("produtos",
				"Emitir NF-e"));
		    } else {
			throw new ValidationException(
				msgParametroNaoMarcado("Emitir NF-e"));
		    }
		}
		// Mirror of the NF-e rule for a branch that uses only NFS-e.
		if (utilizaNFSe && !utilizaNFe && (pojo.getEmiteNfServico() == null || !NullUtil.booleanNotNull(pojo
				.getEmiteNfServico()))) {
		    if (!contemServico) {
			throw new ValidationException(msgNaoPossuiProdutoSevico("serviços",
				"Emitir NFS-e"));
		    } else {
			throw new ValidationException(
				msgParametroNaoMarcado("Emitir NFS-e"));
		    }
		}
		// A note type that is marked but has no matching items is rejected, for example NFS-e
		// marked on an order with products only.
		if(utilizaNFSe && NullUtil.booleanNotNull(pojo.getEmiteNfServico()) && !contemServico){
		    throw new ValidationException(msgNaoPossuiProdutoSevico("serviços", "Emitir NFS-e"));
		}
		if(utilizaNFe && NullUtil.booleanNotNull(pojo.getEmiteNfProduto()) && !contemProduto){
		    throw new ValidationException(msgNaoPossuiProdutoSevico("produtos", "Emitir NF-e"));
		}
	    }
		
	    /*
	     * Quando a operação de nota do pedido gera financeiro, pedidos com produtos e serviços
	     * devem emitir ambas as notas.
	     */
	    if(contemProduto && contemServico){
		// Mixed orders, with products and services, must emit both notes when the note operation
		// of the branch generates financial records; otherwise either combination is accepted.
		OperacaoSaida operacao = getParametroDocumentoFiscalSaida().getOperacaoNotaPedido(
			getAcessoService().getFilial());
		if ((!PersistentUtil.isNull(operacao))
			&& NullUtil.booleanNotNull(operacao.getGeraFinanceiro())) {
		    if(!NullUtil.booleanNotNull(pojo.getEmiteNfProduto())
			    || !NullUtil.booleanNotNull(pojo.getEmiteNfServico())){
			throw new ValidationException(
				"Quando a operação de emissão de nota fiscal está configurada para gerar financeiro,  para pedidos que contem produtos e serviços só será permitida a emissão de ambas as notas (NF-e e NFS-e). "
					+ "Para emitir nota somente para produtos ou somente para serviços utilize uma operação de nota que não gere financeiro e uma operação de pedido que gera financeiro.");
		    }
		}
	    }
	}

    }

    /**
     * Builds the message for a marked note type that has no matching items, such as "produtos"
     * with "Emitir NF-e".
     */
    private String msgNaoPossuiProdutoSevico(String tipo, String parametro) {
	return MessageFormat
		.format("Não ha {0} neste pedido, portanto ao clicar no botão \"Emitir nota\" o parâmetro \"{1}\" deve estar desmarcado.",
			tipo, parametro);
    }

    private String msgParametroNaoMarcado(String tipoParametro) {
	return MessageFormat
		.format("O parâmetro {0} presente na aba de faturamento não foi marcado, marque o parâmetro e clique novamente no botão \"Emitir nota\".",
			tipoParametro);
    }

    /**
     * Executa o faturamento do pedido faturado ou da OS.
     * 
     * @param pojo
     * @param mantemEstoque - Indica se mantém o estoque.
     */
    protected void executaFaturamento(Pojo pojo, boolean mantemEstoque) {

	// Service orders are billed even when not marked faturado; other orders only when marked. The
	// billing action is logged before the service runs.
	if (pojo instanceof OrdemServico || pojo.getFaturado()) {

	    logaAcaoPedido(pojo, AcaoPedido.FATURAMENTO);

	    if (mantemEstoque) {
		getFaturamentoService().encerraMantemEstoque(pojo);
	    } else {
		getFaturamentoService().encerra(pojo);
	    }
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void preparaGravacao(PedidoItem item) {

	// After the superclass preparation, telephony items get their own preparation, and product
	// items must carry a grade that belongs to the product.
	super.preparaGravacao(item);

	//Preparando gravação no caso de ser do item telefonia.
	if (item instanceof PedidoItemTelefonia) {
	    this.preparaGravacao((PedidoItemTelefonia) item);
	}

	// Para produtos, a grade é obrigatória e deve pertencer ao produto.
	Item it = item.getItem();
	// Services and other non-product items skip the grade checks.
	if (it instanceof Produto) {
	    Collection<RelacionamentoGrade> grades = getProdutoBO().buscaGrades((Produto) it);

	    RelacionamentoGrade grade = item.getGrade() != null ? item.getGrade() : null;

	    if (PersistentUtil.isNull(grade)) {
		throw new ValidationException("Item " + it.getCodigo() + " - " + it.getDescricao()
			+ ": O preenchimento do campo \"Grade\" é obrigatório.");
	    }

	    // The grade must be one of those returned by buscaGrades for the product; a grade taken
	    // from another product is refused.
	    if (!grades.contains(grade)) {
		throw new ValidationException("Item "
			+ it.getCodigo()
			+ " - "
			+ it.getDescricao()
			+ ": A grade informada não pertence ao produto selecionado.");
	    }

	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Date getDataMovimento() {
	// The stock movement date is the session's access date, not the system clock.
	return getAcessoService().getDataAcesso();
    }

    /**
     * @return the faturamentoService
     */
    public FaturamentoPedidoService<Pojo> getFaturamentoService() {

	if (faturamentoService == null) {
	    throw new ConfigurationException("Serviço de faturamento de pedido não configurado.");
	}
	return faturamentoService;
    }

    /**
     * @param faturamentoService the faturamentoService to set
     */
    public void setFaturamentoService(FaturamentoPedidoService<Pojo> faturamentoService) {

	this.faturamentoService = faturamentoService;
    }

    /**
     * Calcula o total liquido do pedido, considerando a retenção de impostos caso seja uma ordem
     * de serviço.
     * 
     * @param pojo
     * @return {@link Double} Total liquido do pedido.
     */
    @Override
    public Double calculaTotalLiquido(Pojo pojo) {

	if (logger.isDebugEnabled())
	    logger.debug("Entrando em calculaTotalLiquido(" + pojo + ")");

	// Example: items 200.00, 10% and 5.00 discount gives 175.00; plus 10.00 surcharge gives
	// 185.00; a service order with 15.00 retained gives 170.00, rounded to two decimals at the
	// end.
	double total = NullUtil.doubleNotNull(pojo.getTotalItens());

	total = aplicaDesconto(total, pojo.getDescontoValor(), pojo.getDescontoPerc());
	total += NullUtil.doubleNotNull(pojo.getAcrescimo());

	if (isOS(pojo)) {
	    total -= totalRetencaoImpostoOrdemServico(pojo);
	}

	return DoubleUtil.round(total, 2);
    }

    /**
     * Aplica o desconto no valor.
     * 
     * @param valor
     * @param descontoValor
     * @param descontoPerc
     * @return {@link Double} Valor após os descontos informados.
     */
    @Override
    public Double aplicaDesconto(Double valor, Double descontoValor, Double descontoPerc) {

	if (logger.isDebugEnabled())
	    logger.debug("Entrando em aplicaDesconto(" + valor + ", " + descontoValor + ", "
		    + descontoPerc + ")");

	// The percentage applies first and the fixed discount afterwards: 200 with 10% and 5.00 gives
	// 200 × 90 × 0.01 = 180, then 175. Null discounts count as zero.
	double total = valor;
	total *= (100D - NullUtil.doubleNotNull(descontoPerc)) * .01D;
	total -= NullUtil.doubleNotNull(descontoValor);
	return total;
    }

    /**
     * Se o tipo do pedido for 65 considera que é Ordem de Serviço.
     * 
     * @param pojo
     * @return true se o pedido for uma ordem de serviço.
     */
    @Override
    public Boolean isOS(Pojo pojo) {

	// Only tipoPedido 65 marks a service order here; a null order or type answers false.
	if (pojo != null && pojo.getTipoPedido() != null && pojo.getTipoPedido().equals(65)) {
	    return true;
	}
	return false;
    }

    /**
     * Caso o pedido seja uma OS somar o valor retido (COFINS, IRRF, ISS, CSLL e PIS) e retorna o
     * {@link Double} total de todos.
     * 
     * @return {@link Double} total de todos.
     */
    @Override
    public Double totalRetencaoImpostoOrdemServico(Pojo pojo) {
	// Sums the retained COFINS, IRRF, ISS, CSLL and PIS, each passed through
	// BigDecimalUtil.currency; any other order type returns 0.
	Double total = 0d;

	if (isOS(pojo)) {
	    OrdemServico os = (OrdemServico) pojo;
	    total += NullUtil.doubleNotNull(BigDecimalUtil.currency(os.getTotalRetidoCOFINS()).doubleValue())
		    + NullUtil.doubleNotNull(BigDecimalUtil.currency(os.getTotalRetidoIRRF()).doubleValue())
		    + NullUtil.doubleNotNull(BigDecimalUtil.currency(os.getTotalRetidoISS()).doubleValue())
		    + NullUtil.doubleNotNull(BigDecimalUtil.currency(os.getTotalRetidoCSLL()).doubleValue())
		    + NullUtil.doubleNotNull(BigDecimalUtil.currency(os.getTotalRetidoPIS()).doubleValue());
	}
	return total;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logaAcaoPedido(Pojo pojo, AcaoPedido acao) {

	if (logger.isDebugEnabled())
	    logger.debug("Entrando em logaAcaoPedido(" + pojo + ", " + acao + ")");

	// Each call appends one entry with the action, the current timestamp and the logged user;
	// earlier entries are kept.
	UsuarioPedidoDevolucao up = new UsuarioPedidoDevolucao();
	up.setPedido(pojo);
	up.setAcao(acao);
	up.setDataHora(new Date());
	up.setUsuario(getAcessoService().getUsuario());

	// The collection is initialised before it is read, so a lazily loaded list is filled rather
	// than replaced by a new empty list.
	inicializaPropriedade(pojo, "acoesUsuarios");
	if (pojo.getAcoesUsuarios() == null)
	    pojo.setAcoesUsuarios(new ArrayList<UsuarioPedidoDevolucao>());
	pojo.getAcoesUsuarios().add(up);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void preparaLogPedido(Pojo pojo) {

	if (logger.isDebugEnabled())
	    logger.debug("Entrando em preparaLogPedido(" + pojo + ")");

	// An order with no logged actions has nothing to link.
	if (NullUtil.isEmpty(pojo.getAcoesUsuarios())) {
	    return;
	}

	// Each log entry points back to the given instance, which after inclui's reload is the loaded
	// order and not the object passed in.
	for (UsuarioPedidoDevolucao up : pojo.getAcoesUsuarios()) {
	    up.setPedido(pojo);
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Date getDataEntregaCabecalho(Pojo pojo) {

	if (logger.isDebugEnabled())
	    logger.debug("Entrando em getDataEntregaCabecalho(" + pojo + ")");

	// The header date is the first non-null delivery date in item iteration order; null when no
	// item has one.
	if (!NullUtil.isEmpty(pojo.getItens())) {
	    for (PedidoItem item : pojo.getItens()) {
		if (item.getDataEntrega() != null) {
		    return item.getDataEntrega();
		}
	    }
	}
	// Não há data de entrega para um item.
	return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDataEntregaCabecalho(Pojo pojo, Date data) {

	if (logger.isDebugEnabled())
	    logger.debug("Entrando em setDataEntregaCabecalho(" + pojo + ", " + data + ")");

	// Se a solicitação da data de entrega é necessária por item, não atualiza o campo do
	// cabeçalho;
	if (getConfiguracao().getGeral().getSolicitarDataEntrega() == PedidoSolicitacaoDataEntrega.NOS_ITENS) {
	    // When delivery dates are asked per item, a header date would overwrite them, so the
	    // header value is ignored.
	    return;
	}

	// In the other modes every item receives the same date, including null.
	if (!NullUtil.isEmpty(pojo.getItens())) {
	    for (PedidoItem item : pojo.getItens()) {
		item.setDataEntrega(data);
	    }
	}
    }

    /**
     * @throws {@link ValidationException} Caso não possa cancelar
     */
    @Override
    protected void validaCancelado(Pojo pojo) {

	if (logger.isDebugEnabled())
	    logger.debug("Entrando em validaCancelado(" + pojo + ")");

	// Superclass failures are merged with the checks below, so a cancelled order that is still
	// billed or still has a closing reports all problems at once.
	ListaMensagens msg = new ListaMensagens();
	try {
	    super.validaCancelado(pojo);
	} catch (ValidationException e) {
	    msg.adicionarLista(e.getMensagens());
	}
	if (NullUtil.booleanNotNull(pojo.getFaturado())) {
	    msg.adicionarErro("Falha no cancelamento: pedido continua faturado.");
	}
	if (pojo.getEncerramento() != null) {
	    msg.adicionarErro("Falha no cancelamento: encerramento não foi apagado.");
	}
	ValidationUtil.trataMensagens(msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selecionaTabelaPreco(PedidoItem item, TabelaPreco tabela) {

	// Looks up the item's price entry in the chosen table by item only; selecionaTabelaPreco_v2
	// also takes grade and unit into account.
	TabelaPrecoItem tpi = getItemBO().getTabelaPreco(item.getItem(), tabela);
	item.setTabelaPrecoItem(tpi);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selecionaTabelaPreco_v2(PedidoItem item, TabelaPreco tabela) {

	TabelaPrecoItem tpi = getItemBO().getTabelaPreco(item.getItem(), tabela, item.getGrade(),
		item.getUnidade());
	item.setTabelaPrecoItem(tpi);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Date getDataEstoqueSugerida(Pojo pojo) {

	if (logger.isDebugEnabled())
	    logger.debug("Entrando em getDataEstoqueSugerida(" + pojo + ")");

	// Without an explicit delivery date the order date is passed on to the two-argument variant.
	return getDataEstoqueSugerida(pojo, pojo.getDataPedido());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Date getDataEstoqueSugerida(Pojo pedido, Date dataEntrega) {

	if (logger.isDebugEnabled())
	    logger.debug("Entrando em getDataEstoqueSugerida(" + pedido + ", " + dataEntrega + ")");

	// Starts from the order date. Under DATA_FATURAMENTO it uses the closing date; when that is
	// missing, service orders and stock returns fall back to the current date and other orders are
	// rejected. Every other mode defers to the superclass.
	Date dataEstoque = pedido.getDataPedido();

	switch (getConfiguracao().getGeral().getDataBaixaEstoque()) {
	case DATA_FATURAMENTO:
	    if (pedido.getEncerramento() != null
		    && pedido.getEncerramento().getDataEncerramento() != null) {
		dataEstoque = pedido.getEncerramento().getDataEncerramento();
	    } else {
		if (pedido instanceof OrdemServico
			|| pedido instanceof PedidoDevolucaoEstoque) {
		    dataEstoque = pedido.getEncerramento() != null
			    && pedido.getEncerramento().getDataEncerramento() != null ? pedido
				.getEncerramento()
				.getDataEncerramento()
			    : DateUtil.getDataAtual();
		} else {
		    throw new ValidationException(
			    "Data de faturamento do pedido não especificada. Verifique se o faturamento está correto.");
		}
	    }
	    break;
	default:
	    dataEstoque = super.getDataEstoqueSugerida(pedido, dataEntrega);
	}

	return dataEstoque;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.ats.venda.model.bo.PedidoBO#getDataEstoqueSugerida(com.ats.venda.model.pojo.PedidoItem)
     */
    @Override
    public Date getDataEstoqueSugerida(PedidoItem item) {

	if (logger.isDebugEnabled())
	    logger.debug("Entrando em getDataEstoqueSugerida(" + item + ")");

	// First derives a candidate date from the mode (order date, access date or item delivery
	// date), then passes it to the order-level variant, which can still replace it under
	// DATA_FATURAMENTO.
	DoctoPedidoDevolucao pedido = item.getPedido();
	Date dataEntrega = null;

	switch (getConfiguracao().getGeral().getDataBaixaEstoque()) {
	case DATA_PEDIDO:
	    // A missing order date is tolerated only for service orders and stock returns, which use
	    // the closing date or the current date; other orders raise a ValidationException.
	    if (pedido.getDataPedido() == null) {
		if (pedido instanceof OrdemServico
			|| pedido instanceof PedidoDevolucaoEstoque) {
		    dataEntrega = pedido.getEncerramento() != null
			    && pedido.getEncerramento().getDataEncerramento() != null ? pedido
				.getEncerramento()
				.getDataEncerramento()
			    : DateUtil.getDataAtual();
		} else {
		    throw new ValidationException(
			    "Data do pedido não especificada. Verifique se o faturamento está correto.");
		}
	    } else {
		dataEntrega = pedido.getDataPedido();
	    }
	    break;
	case DATA_FATURAMENTO:
	    // With a closing date present the movement date (the access date) is used, not the closing
	    // date itself.
	    if (pedido.getEncerramento() != null && pedido.getEncerramento().getDataEncerramento() != null) {
		dataEntrega = getDataMovimento();
	    } else {
		if (pedido instanceof OrdemServico
			|| pedido instanceof PedidoDevolucaoEstoque) {
		    dataEntrega = getDataMovimento() != null ? getDataMovimento() : DateUtil
			    .getDataAtual();
		} else {
		    throw new ValidationException(
			    "Data de faturamento do pedido não especificada. Verifique se o faturamento está correto.");
		}
	    }
	    break;
	case DATA_ENTREGA:
	    if (pedido.getDataPedido() == null) {
		if (pedido instanceof OrdemServico
			|| pedido instanceof PedidoDevolucaoEstoque) {
		    dataEntrega = item.getDataEntrega() != null ? item.getDataEntrega() : DateUtil
			    .getDataAtual();
		} else {
		    throw new ValidationException(
			    "Data da entrega do pedido não especificada. Verifique se o faturamento está correto.");
		}
	    } else {
		// The item's delivery date may itself be null here; the order-level variant then receives
		// null for DATA_ENTREGA.
		dataEntrega = item.getDataEntrega();
	    }
	    break;
	default:
	    dataEntrega = getAcessoService().getDataAcesso();
	    break;
	}

	// Telephony items always use the movement date, whatever the configured mode.
	if (item instanceof PedidoItemTelefonia) {
	    return getDataMovimento();
	}

	return getDataEstoqueSugerida((Pojo) pedido, dataEntrega);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean possuiPagamentoReceber(Pedido pedido) {

	// Returns true at the first receivable payment form; a missing closing or payment list answers
	// false.
	if (pedido.getEncerramento() == null) {
	    return false;
	}

	if (pedido.getEncerramento().getFormasPagamento() == null) {
	    return false;
	}

	Collection<FormaPagamentoPedido> formas = pedido.getEncerramento().getFormasPagamento();
	for (FormaPagamentoPedido f : formas) {
	    if (f instanceof PagamentoPedidoReceber) {
		return true;
	    }
	}

	return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pedido buscaPedidoComPagamentoReceber(String codigo) {

	// Looks the order up by its key and returns it only when it has a receivable payment;
	// otherwise null.
	Pedido pedido = (Pedido) lookupPorChave(codigo);

	// Avalia as formas de recebimento do pedido e retorna o status.
	if (pedido != null && possuiPagamentoReceber(pedido)) {
	    return pedido;
	}

	return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Pojo> buscaPedidosComPagamentosReceber(String[] codigos) {

	// Keeps only the orders with a receivable payment, in the order returned by buscaPedidos.
	Collection<Pojo> pedidos = buscaPedidos(codigos);
	Collection<Pojo> pedidosPagReceber = new ArrayList<Pojo>();
	for (Pojo p : pedidos) {
	    if (possuiPagamentoReceber(p))
		pedidosPagReceber.add(p);
	}
	return pedidosPagReceber;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void inicializaParaExibicao(Pojo pojo) {

	// Forces the associations that views and later steps read outside the session: seller,
	// operation, price table with promotion items, the release records, and the billing service's
	// own data.
	super.inicializaParaExibicao(pojo);

	PersistentUtil.inicializa(pojo.getVendedor());

	// Força a carga da operação.
	if (pojo.getOperacao() != null)
	    pojo.getOperacao().getDescricao();

	// The price table is unwrapped from its proxy so its fields can be read after the session
	// closes.
	if (pojo.getTabelaPreco() != null) {
	    pojo.setTabelaPreco(PersistentUtil.deproxy(pojo.getTabelaPreco(),
		    TabelaPreco.class));

	    if (NullUtil.booleanNotNull(pojo.getTabelaPreco().getPromocao())) {
		// When the promotion items are no longer loadable through the proxy, they are reloaded
		// through TabelaPrecoBO and set on the table; a null result leaves the table as it was.
		try {
		    PersistentUtil.inicializa(pojo.getTabelaPreco().getItensPromocao());
		} catch (LazyInitializationException ex) {
		    Set<ItemPromocaoTabelaPreco> itensPromocao = getTabelaPrecoBO()
			    .recarregaItensTabelaPreco(pojo.getTabelaPreco());
		    if (itensPromocao != null) {
			pojo.getTabelaPreco().setItensPromocao(itensPromocao);
		    }
		}
	    }
	}

	if (pojo.getLiberacao() != null) {
	    PersistentUtil.inicializa(pojo.getLiberacao());
	}
	if (pojo.getLiberacaoPagChequeReceber() != null) {
	    PersistentUtil.inicializa(pojo.getLiberacaoPagChequeReceber());
	}

	if (pojo.getLiberacaoParcelas() != null) {
	    PersistentUtil.inicializa(pojo.getLiberacaoParcelas());
	}

	if (pojo.getLiberacaoDesconto() != null) {
	    PersistentUtil.inicializa(pojo.getLiberacaoDesconto());
	}

	getFaturamentoService().inicializaParaExibicao(pojo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Pojo> buscaDAV(DAVPedidoFilter filtro) {

	// At least one criterion (customer, order code, DAV number or period) is required, so the DAO
	// is never asked to list every DAV.
	new ValidationDSL()
		.verdadeiro(
			"Nenhum filtro informado.",
			filtro.getCliente() != null || filtro.getCodPedido() != null
				|| !NullUtil.isEmpty(filtro.getNumeroDAV())
				|| !PeriodoUtil.isEmpty(filtro.getPeriodo()))
		.valida();
	return getPedidoDAO().listaDAV(filtro);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registraImportacaoDAV(String numeroDAV, String codFilial, int coo, TipoCupom tipoCupom
	    ) {

	// The DAV number is parsed and looked up through buscaDAV(Integer, String), which also
	// resolves order and service-order numbers; an unknown DAV is ignored.
	Pojo pedido  = buscaDAV(NumberUtil.parseInt(numeroDAV), codFilial);
	
	if (!PersistentUtil.isNull(pedido)) {
	    registraImportacaoPedido(pedido, coo, tipoCupom);
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registraImportacaoDAV(String numeroDAV, int coo, TipoCupom tipoCupom) {

	// Without a branch the DAV is looked up by number alone; an unknown DAV is ignored.
	Pojo pedido = getPedidoDAO().buscaDAV(numeroDAV);
	if (!PersistentUtil.isNull(pedido)) {
	    registraImportacaoPedido(pedido, coo, tipoCupom);
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelaDAV(String numeroDAV) {

	// A missing DAV raises "DAV não encontrado."; an already excluded DAV is left as it is.
	Pojo dav = getPedidoDAO().buscaDAV(numeroDAV);
	new ValidationDSL().verdadeiro("DAV não encontrado.", dav != null).valida();

	if (!NullUtil.booleanNotNull(dav.getExcluido()))
	    exclui(dav);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Pojo> buscaDAV(ArquivoDAVFilter filtro) {

	// The first valida() runs before the next arguments are evaluated, so branch and period are
	// checked before the period's dates are read.
	new ValidationDSL()
		.naoNulo("filial", filtro.getFilial())
		.naoNulo("período", filtro.getPeriodo())
		.valida()
		.naoNulo("data inicial", filtro.getPeriodo().getDataInicio())
		.naoNulo("data final", filtro.getPeriodo().getDataFinal())
		.valida();

	return getPedidoDAO().listaDAV(filtro);
    }

    /**
     * Inclui o DAV quando ainda não numerado, ou altera o DAV existente.
     * 
     * @param pojo
     * @return O pedido DAV.
     */
    @Override
    public Pojo criaDAV(final Pojo pojo) {

	// A DAV without a number is numbered and saved only when it has exactly one item; with any
	// other item count nothing is saved and the order is returned unchanged.
	if (pojo.getNumeroDAV() == null) {

	    if (pojo.getItens().size() == 1) {

		if (pojo.getPessoa() == null) {
		    throw new ValidationException("O preenchimento do campo \"Cliente\" é obrigatório.");
		}

		// The number is drawn only after the customer check passes, so a rejected order does not
		// take a DAV number.
		String numeroDAV = NumberUtil.strZero(getGeradorDAV().proximo(), 10);
		pojo.setNumeroDAV(numeroDAV);

		valoresPadraoExportacaoECF(pojo);
		// an order already saved is altered, not included again
		if (pojo.getId() == null) {
		    inclui(pojo);
		} else {
		    altera(pojo);
		}
	    }
	} else {
	    // altera
	    if (pojo.getOperacao() == null)
		pojo.setOperacao(getConfiguracao().getGeral().getOperacaoVenda());

	    altera(pojo);
	}

	return pojo;
    }

    /**
     * DAV mode is on only when the tipoDav setting is true; null counts as off.
     */
    public Boolean utilizaDAV() {
	return NullUtil.booleanNotNull(getConfiguracao().getGeral().getTipoDav());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pojo criaPreVenda() {

	// Builds an order with defaults, numbers it from the pre-venda generator with width 10,
	// applies the ECF defaults and includes it.
	Pojo pedido = criaPedido();
	String numeroPreVenda = NumberUtil.strZero(getGeradorPreVenda().proximo(), 10);
	pedido.setNumeroPreVenda(numeroPreVenda);
	valoresPadraoExportacaoECF(pedido);

	inclui(pedido);

	return pedido;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Pojo> buscaPreVenda(PreVendaPedidoFilter filtro) {

	// At least one criterion (customer, order code, pre-venda number or period) is required before
	// the DAO lists pre-vendas.
	new ValidationDSL()
		.verdadeiro(
			"Nenhum filtro informado.",
			filtro.getCliente() != null
				|| filtro.getCodPedido() != null
				|| !NullUtil.isEmpty(filtro
					.getNumeroPreVenda())
				|| !PeriodoUtil.isEmpty(filtro
					.getPeriodo()))
		.valida();

	return getPedidoDAO().listaPreVenda(filtro);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registraImportacaoPreVenda(String numeroPreVenda, int coo, TipoCupom tipoCupom) {

	// A missing pre-venda reaches registraImportacaoPedido as null, where it is rejected with
	// "Pedido não encontrado".
	Pojo pedido = getPedidoDAO().buscaPreVenda(numeroPreVenda);
	registraImportacaoPedido(pedido, coo, tipoCupom);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelaPreVenda(String numeroPreVenda) {

	Pojo pv = getPedidoDAO().buscaPreVenda(numeroPreVenda);
	new ValidationDSL().verdadeiro("Pré-venda não encontrada.", pv != null).valida();

	// Calls super.exclui directly, so the checks of this class's exclui, which reject pre-vendas,
	// are not applied to this cancellation.
	if (!NullUtil.booleanNotNull(pv.getExcluido()))
	    super.exclui(pv);
    }

    /**
     * Registra a importação no pedido.
     * 
     * @param pedido
     * @param coo
     */
    protected void registraImportacaoPedido(Pojo pedido, int coo, TipoCupom tipoCupom) {

	// The current COO is read before the null check so a missing order gives 0; the validation on
	// the next line then rejects the null order.
	int cooAtual = pedido == null ? 0 : NullUtil.integerNotNull(pedido.getCooECFImportado());
	Boolean cupomCancelado;
	new ValidationDSL().verdadeiro("Pedido não encontrado", pedido != null).valida();
	// An order already linked to a COO can be relinked only when the previous document is
	// cancelled: the ECF coupon for TipoCupom.ECF, the NFC-e otherwise. Example: linked to COO 10
	// and importing COO 12, the import fails unless document 10 is cancelled.
	if(cooAtual > 0){
	    //Caso seja passado um cupom fiscal diferente do qual estava relacionado, ele só é relacionado ao pedido
	    //desde que o cupom anterior esteja cancelado.
	    cupomCancelado = TipoCupom.ECF.equals(tipoCupom) ? //
		    getCupomFiscalBO().isCupomCancelado(pedido.getFilial().getCodigo(), cooAtual) : //
			getCupomFiscalBO().isNFCeCancelada(pedido.getFilial().getCodigo(), cooAtual); //verificar se o ecf referenciado ja se encontra cancelado, se não for não podemos alterar.
	    
	    if(!NullUtil.booleanNotNull(cupomCancelado)){
		throw new ValidationException(MessageFormat.format("Não é possivel registrar a importação do pedido {0} com o cupom fiscal {1} pois o mesmo já se encontra registrado com outro cupom não cancelado."
			+ "\nCupom não cancelado: {2}.", pedido.getCodigoPedido(), coo, cooAtual));
	    }
	}
	// Importing the same COO again passes, since the check above only blocks when the previous
	// document is not cancelled.
	pedido.setCooECFImportado(coo);

	/*
	 * Caso o pedido ainda não esteja faturado, marca-o como faturado na importação.
	 */
	if (!NullUtil.booleanNotNull(pedido.getFaturado())) {
	    // Import through the ECF counts as billing, so an unbilled order is marked faturado; a
	    // billed order keeps its state.
	    pedido.setFaturado(true);
	    
	    //Atualiza campos de exportação
	    try{
		// For telephony orders, judged by the first item, the service activations are derived from
		// the order; any exception there is caught and ignored, and the import continues.
		if(!NullUtil.isEmpty(pedido.getItens()) && pedido.getItens().iterator().next() instanceof PedidoItemTelefonia){
		    Collection<AtivacoesServicos> colecaoAtivacoes = PedidoUtil.retornaAtivacoesServicosTelefonia(pedido);
		    pedido.setAtivacoesServicos(colecaoAtivacoes);
		}
	    }catch(Exception e){
		// erro ao gerar importação de informação adicionais
	    }
	}
	// Calling iterator() on each serial collection makes them load before the update while the
	// session is still open.
	for (PedidoItem item : pedido.getItens()) {
	    if (item.getSeriais() != null) {
		item.getSeriais().iterator();
	    }
	    if (item.getSeriaisPedido() != null) {
		item.getSeriaisPedido().iterator();
	    }
	}
	getDao().altera(pedido);
	flush();
    }

    /**
     * Define os valores padrão para um pedido exportado para o ECF (DAV ou pré-venda).
     * 
     * @param pedido
     */
    protected void valoresPadraoExportacaoECF(final Pojo pedido) {
	// ECF exports always use the default sale operation, the default price table and the access
	// date, replacing any values the order had.
	pedido.setOperacao(getConfiguracao().getGeral().getOperacaoVenda());
	pedido.setTabelaPreco(getItemBO().getTabelaPadrao());
	pedido.setDataPedido(getAcessoService().getDataAcesso());
	
	// Histórico de operação do DAV
	logCabecalhoPedido(pedido);
	// For DAVs the item history is rebuilt: the logged items are looked up, their relation is
	// removed and the log is written again with the current items.
	if (isDAV(pedido)) {
	    List<LogDavPedidoItemAuxiliar> listaItens = buscaItensLogPedido(pedido);
	    removeRelacaoItensLog(pedido, listaItens);
	    incluiLogDoctoPedidoDevolucao(pedido, listaItens, false);
	}
	
	// Sequencia inicial de itens e revisão é zero.
	pedido.setRevisaoAlteracao(0);
	// A fresh export starts at revision 0 and item sequence 0.
	pedido.setSequenciaItens(0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validaVendedorPedido(Pojo pojo, ListaMensagens msg) {

	// New ECF exports and DAVs skip the seller check; once saved they are checked again.
	if (isInclusaoExportacaoECF(pojo)) {
	    return;
	}
	
	super.validaVendedorPedido(pojo, msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validaPermissaoAlteracao(Pojo pojo) {
	// An order cannot be changed once billed or excluded, nor, for ECF exports, once imported (COO
	// above 0) or printed.
	new ValidationDSL()
		.falso("Não é possível alterar este pedido, pois ele já está faturado.",
			NullUtil.booleanNotNull(pojo.getFaturado()))
		.falso("Não é possível alterar este pedido, pois ele já está excluído.",
			NullUtil.booleanNotNull(pojo.getExcluido()))
		.falso("Não é possível alterar este pedido, pois ele já foi importado.",
			isExportacaoECF(pojo) && NullUtil.integerNotNull(pojo.getCooECFImportado()) > 0)
		.falso("Não é possível alterar este pedido, pois ele já foi impresso.",
			isExportacaoECF(pojo) && NullUtil.booleanNotNull(pojo.getImpresso()))
		.valida();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validaPermissaoImpressao(Long id) {
	
	// Pedido exportado para o ECF já impresso não pode ser impresso novamente.
	
	Pojo pojo = buscaPedidoPeloId(id);
	// Only ECF exports are limited to one printing; other orders can be printed again.
	new ValidationDSL()
		.falso("Não é permitido imprimir este pedido novamente.",
			isExportacaoECF(pojo) && NullUtil.booleanNotNull(pojo.getImpresso()))
		.valida();
    }

    /**
     * Registra a impressão do pedido.
     * 
     * @param id Identificador do pedido.
     */
    @Override
    public void registraImpressao(Long id) {
	// Marks the order as printed and writes it through the DAO, skipping the BO validation, then
	// flushes at once.
	Pojo pojo = buscaPedidoPeloId(id);
	pojo.setImpresso(true);
	getDao().altera(pojo);
	flush();
    }

    @Override
    public void preparaParaAlteracao(Pojo pojo) {

	// Reabre a pré-venda para alteração.
	if (isPreVenda(pojo)) {
	    // A pre-venda is reopened by clearing concluido and saving; other orders are not touched.
	    pojo.setConcluido(false);
	    altera(pojo);
	}
    }

    /**
     * Método que verifica se um pedido possui uma promocao associada.
     * 
     * @param idPromocao
     * @return boolean - true(Sim afirmativo)
     */
    @Override
    public boolean possuiPromocao(Long idPromocao) {
	return getPedidoDAO().possuiPromocao(idPromocao);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<PedidoItemTelefonia> listaItensTelefonia(ContaReceberOperadoraFilter filtro) {

	return getPedidoDAO().listaItensTelefonia(filtro);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<PedidoItemTelefonia> listaItensTelefonia(CicloImportacao cicloImportacao) {

	List<PedidoItemTelefonia> colecaoItens = getPedidoDAO().listaItensTelefonia(
		cicloImportacao);

	return colecaoItens;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PedidoItem buscaPedidoItemPeloId(Long pedidoItem_Id) {
	return getPedidoDAO().buscaPedidoItemPeloId(pedidoItem_Id);
    }

    /**
     * Método de busca de todos os dados do pedido pelo id.
     * 
     * @param id
     * @return
     */
    protected Pojo buscaPedidoPeloId(Long id) {
	// Loads the order by id through busca, using a Pedido instance that carries only the id as the
	// key.
	Pojo pojo = (Pojo) new Pedido();
	pojo.setId(id);
	return busca(pojo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void validaAusenciaItens(Pojo pojo, ListaMensagens msg) {

	// New ECF exports and DAVs may be saved without items; saved ones are checked again.
	if (isInclusaoExportacaoECF(pojo)) {
	    return;
	}

	super.validaAusenciaItens(pojo, msg);
    }

    protected boolean isExportacaoECF(Pojo pojo) {

	return PedidoUtil.isExportacaoECF(pojo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isDAV(Pojo pojo) {

	return PedidoUtil.isDAV(pojo);
    }

    protected boolean isPreVenda(Pojo pojo) {

	return PedidoUtil.isPreVenda(pojo);
    }

    @Override
    protected boolean isPedidoConcluido(Pojo pojo) {

	// An order the superclass does not consider concluded is never concluded here; for DAVs and
	// ECF exports the concluido flag must also be true.
	if (!super.isPedidoConcluido(pojo)) {
	    return false;
	}

	// Se não é uma exportação para o ECF ou não é um DAV.
	if (!isExportacaoECF(pojo) && !isDAV(pojo)) {
	    return true;
	}

	// DAV ou exportação para o ECF só está concluído quando marcado como concluído.
	return NullUtil.booleanNotNull(pojo.getConcluido());
    }

    protected boolean isInclusaoExportacaoECF(Pojo pojo) {

	// True only for a DAV or an ECF export that has not been saved yet (id null).
	if (!isExportacaoECF(pojo) && !isDAV(pojo)) {
	    return false;
	}
	if (pojo.getId() != null) {
	    return false;
	}
	return true;
    }

    /**
     * Cria um novo pedido com os valores padrão da entidades e configurações do sistema.
     * 
     * @return Novo pedido.
     */
    @Override
    public Pojo criaPedido() {

	// Creates a Pedido and fills defaults; the unchecked cast means this works only while Pojo is
	// Pedido itself.
	Pojo pojo = (Pojo) new Pedido();
	preencheDefaults(pojo);
	return pojo;
    }

    /**
     * Retorna o PedidoDAO.
     * 
     * @return {@link PedidoDAO}.
     */
    private PedidoDAO<Pojo> getPedidoDAO() {

	// Unchecked cast; the injected DAO must implement PedidoDAO for any of the queries below to
	// work.
	return (PedidoDAO<Pojo>) getDao();
    }

    @Override
    protected int geraCodigoPedido(Pojo pojo) {
	return getGeradorCodigoPedido().proximo().intValue();
    }

    @Override
    protected int getTipoPedido() {
	// Document type of this BO's orders; isOS tests type 65 to recognise service orders.
	return 55;
    }

    @Override
    public Pojo buscaPrimeiroPedido(Item item, String numeroSerial) {

	// A null item or an empty serial answers null without querying.
	if (item == null || NullUtil.isEmpty(numeroSerial)) {
	    return null;
	}
	DoctoPedidoDevolucao primeiroPedido = getPedidoDAO().buscaPrimeiroPedido(item, numeroSerial);

	if (primeiroPedido == null) {
	    return null;
	}

	// The first document with the serial can be an order, returned as it is, or a fiscal coupon,
	// whose DAV number is parsed and resolved back to the order through buscaDAV.
	if (primeiroPedido instanceof Pedido) {
	    return (Pojo) primeiroPedido;
	} else if (primeiroPedido instanceof CupomFiscal) {
	    Integer numdav = Integer.parseInt(((CupomFiscal) primeiroPedido).getNumeroDAV());
	    return buscaDAV(numdav, primeiroPedido.getFilial().getCodigoFilial());
	}

	return null;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Pojo> buscaPedidosFiltradosHabilitacaoTelefonia(HabilitacaoTelefoniaFilter filtro) {

	if (logger.isDebugEnabled())
	    logger.debug("Entrando em buscaPedidosFiltradosHabilitacaoTelefonia(" + filtro + ")");

	// Raw cast from the DAO list; no filtering is done here.
	List<Pojo> listaVendas = (List) getPedidoDAO().listaHabilitacoesTelefonia(filtro);

	return listaVendas;
    }

    private String montaChaveTelefonia(PedidoItemTelefonia pedido) {

	// Builds the de-duplication key from trimmed phone, contract and authorisation, each with a
	// label. Example: phone 11999, contract C1, authorisation A1 give " telefone:11999 contrato:C1
	// autorizacao:A1".
	String numTelefone = pedido.getNumeroTelefone() == null ? "" : " telefone:"
		+ pedido.getNumeroTelefone().toString().trim();
	String numContrato = pedido.getContrato() == null ? "" : " contrato:"
		+ pedido.getContrato().toString().trim();
	String numAutorizacao = pedido.getAutorizacao() == null ? "" : " autorizacao:"
		+ pedido.getAutorizacao().toString().trim();

	return numTelefone + numContrato + numAutorizacao;
    }

    /**
     * Retorna as vendas que possuem habilitações ou portabilidades, removendo os itens repetidos
     * (mesmo telefone, contrato e autorização).
     * 
     * {@inheritDoc}
     */
    @Override
    public Collection<Pojo> buscaPedidosFiltradosRelMetasTelefonia(RelatorioMetasTelefoniaFilter filtro) {

	if (logger.isDebugEnabled())
	    logger.debug("Entrando em buscaPedidosFiltradosRelMetasTelefonia(" + filtro + ")");

	// Keeps sales with at least one eligible telephony item and removes duplicate items inside
	// each sale; non-telephony items are left in the sale.
	List<Pojo> listaVendas = (List) getPedidoDAO().listaVendasRelMetasTelefonia(filtro);
	List<Pojo> listaVendasFiltradas = new ArrayList<Pojo>();

	for (Pojo v : listaVendas) {

	    List<PedidoItem> itensDeletar = new ArrayList<PedidoItem>();
	    HashMap<String, PedidoItemTelefonia> map = new HashMap<String, PedidoItemTelefonia>();

	    for (PedidoItem pi : v.getItens()) {
		if (pi instanceof PedidoItemTelefonia) {
		    // Only HABILITACAO and PORTABILIDADE operations count, compared by enum name; items
		    // without an operation or type are skipped.
		    PedidoItemTelefonia pit = (PedidoItemTelefonia) pi;
		    /*
		     * Tanto a habilitação como portabilidade devem ser incluidas no relatório.
		     */
		    if (pit.getOperacaoTelefonia() == null
			    || pit.getOperacaoTelefonia().getTipoOperacao() == null
			    || (!"HABILITACAO".equals(pit.getOperacaoTelefonia().getTipoOperacao()
				    .name()) && !"PORTABILIDADE".equals(pit.getOperacaoTelefonia()
				    .getTipoOperacao().name()))) {
			continue;
		    }

		    // Items missing authorisation, contract or phone are skipped, so every key built below
		    // has all three parts.
		    if (pit.getAutorizacao() == null || pit.getContrato() == null
			    || pit.getNumeroTelefone() == null) {
			continue;
		    }

		    // The first item with a given key is kept and later items with the same key are
		    // removed; the check applies within one sale only.
		    if (!map.containsKey(montaChaveTelefonia(pit))) {
			map.put(montaChaveTelefonia(pit), pit);
		    } else {
			itensDeletar.add(pi);
		    }
		}
	    }

	    if (!itensDeletar.isEmpty()) {
		v.getItens().removeAll(itensDeletar);
	    }

	    // A sale enters the report only if at least one item produced a key.
	    if (!map.isEmpty()) {
		listaVendasFiltradas.add(v);
	    }
	}

	return listaVendasFiltradas;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Pojo> buscaPedidosFiltradosRelComisTelefonia(RelatorioComissaoTelefoniaFilter filtro) {

	// Only billed sales are kept; inside each, non-telephony items and repeated telephony keys are
	// removed, and sales left without items are dropped.
	List<Pojo> listaVendas = (List) getPedidoDAO().listaVendasRelComissaoTelefonia(filtro);
	List<Pojo> listaVendasFiltradas = new ArrayList<Pojo>();

	for (Pojo v : listaVendas) {
	    if (!NullUtil.booleanNotNull(v.getFaturado())) {
		continue;
	    }

	    HashMap<String, PedidoItemTelefonia> map = new HashMap<String, PedidoItemTelefonia>();
	    List<PedidoItem> itensDeletar = new ArrayList<PedidoItem>();

	    for (PedidoItem pi : v.getItens()) {
		// Unlike the metas report, non-telephony items are removed from the sale here.
		if (!(pi instanceof PedidoItemTelefonia)) {
		    itensDeletar.add(pi);
		    continue;
		}

		PedidoItemTelefonia pit = (PedidoItemTelefonia) pi;
		// Incomplete telephony items are neither keyed nor removed, so they stay in the sale.
		if (pit.getAutorizacao() == null || pit.getContrato() == null
			|| pit.getNumeroTelefone() == null) {
		    continue;
		}

		if (!map.containsKey(montaChaveTelefonia(pit))) {
		    map.put(montaChaveTelefonia(pit), pit);
		} else {
		    itensDeletar.add(pi);
		}
	    }

	    if (!itensDeletar.isEmpty()) {
		v.getItens().removeAll(itensDeletar);
	    }

	    if (v.getItens().size() > 0) {
		listaVendasFiltradas.add(v);
	    }
	}

	return listaVendasFiltradas;
    }

    /**
     * Método de busca de itens de venda de um determinado serviço de contestação de velorização de
     * aparelhos.
     * 
     * @param filtro Filtro para seleção dos itens de venda.
     * @return Listas de itens
     */
    @Override
    public List<PedidoItemTelefonia> listaItensTelefonia(ContestacaoFilter filtro) {
	return getPedidoDAO().listaItensTelefonia(filtro);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<PedidoItemTelefonia> listaItensTelefonia(RankingVendasFilter filtro) {
	return getPedidoDAO().listaItensTelefonia(filtro);
    }

    /**
     * Método de busca dos itens de venda associados a um determinado extrato de telefonia
     * 
     * @param ntc Identificador do extrato de telefonia
     * @param dataVendaExtrato Data de referência para montar o período da consulta
     * @return Lista de itens
     */
    @Override
    public List<PedidoItemTelefonia> listaItensExtratoTelefonia(String ntc, Date dataVendaExtrato) {
	// The extract's date serves as the reference for the period the DAO queries.
	return getPedidoDAO().listaItensTelefonia(ntc, dataVendaExtrato);
    }

    /**
     * Retorna o pedido_item pesquisado por numero de série e data de pedido.
     * 
     * @param serial
     * @param dataPedido
     * @return {@link PedidoItemTelefonia}
     */
    @Override
    public List<PedidoItemTelefonia> listaPedidoItemTelefonia(String serial, Date dataPedido) {
	return getPedidoDAO().buscaPedidoSerialEData(serial, dataPedido);
    }

    /**
     * Retorna o pedido_item pesquisado por numero de série.
     * 
     * @param serial
     * @return {@link PedidoItemTelefonia}
     */
    @Override
    public List<PedidoItemTelefonia> listaPedidoItemTelefonia(String serial) {
	return getPedidoDAO().buscaPedidoSerial(serial);
    }

    /**
     * destinado a filtra os dados de vendas para o relatório em questão.
     * 
     * @param filtro
     * @return {@link Collection}<{@link Pojo}> Lista Filtrada
     */
    @Override
    public Collection<Pojo> buscaPedidosFiltradosRelVendasPlanoProduto(
	    RelatorioVendasPlanoProdutoFilter filtro) {

	// Same cast as getPedidoDAO; the filter goes to the DAO unchanged.
	return ((PedidoDAO<Pojo>) getDao()).listaVendasRelVendasPlanoProduto(filtro);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Pojo> buscaPedidosFiltradosRelCurvaAbcFornecedor(CurvaAbcFornecedorFilter filtro) {
	return getPedidoDAO().buscaPedidosFiltradosRelCurvaAbcFornecedor(filtro);
    }

    /**
     * Busca de DAV por número e código de filial. Números com prefixo 55 ou 65 são buscados como
     * pedido ou ordem de serviço pelos últimos 6 dígitos.
     * 
     * {@inheritDoc}
     */
    @Override
    public Pojo buscaDAV(Integer numeroDAV, String codFilial) {

	// The number is left-padded to 8 characters before taking its prefix; numbers whose prefix is
	// 55 or 65 are order or service-order codes, any other number is a real DAV.
	String dav = StringUtil.padLeft(numeroDAV + "", 8, '0');
	String prefixo = PedidoUtil.prefixoDAV(dav);
	Pojo pojo = null;

	if (!ObjectUtil.estaDentre(prefixo, new String[] { "55", "65" })) {
	    pojo = getPedidoDAO().buscaDAV(numeroDAV, codFilial);
	} else {
	    // Example: 55000123 gives the last 6 digits "000123", so order code 123; the regular order
	    // is searched first and the service order only when no order has that code.
	    Integer codigoPedido = NumberUtil.parseInt(StringUtil
		    .ultimos(numeroDAV.toString(), 6));
	    pojo = getPedidoDAO().buscaPedido(codigoPedido, codFilial);

	    if (pojo == null) {
		pojo = getPedidoDAO().buscaOrdemServico(codigoPedido, codFilial);
	    }

	}

	return pojo;
    }

    @Override
    public Pojo buscaDAV(Integer numeroDAV, String codFilial, Boolean cupomCancelado) {

	if (logger.isDebugEnabled())
	    logger.debug("Entrando em buscaPedidoPeloCodigo (" + numeroDAV + "," + codFilial + ")");

	// Passes the cancelled-coupon flag on to the DAO; only the debug text differs from the DAO
	// call.
	return getPedidoDAO().buscaDAV(numeroDAV, codFilial, cupomCancelado);
    }

    /**
     * 
     * Destinado a obter uma listagem pré definida de informações relacionadas a
     * pedidos (PreVendas, Dav) que sejam vinculadas ao ECF. As informações devem estar salvas na
     * base de dados do servidor.
     * 
     * {@inheritDoc}
     */
    @Override
    public List<DadosPedidoJavaImportacaoECF> buscaDavsImportacaoECF(Date dataIni, Date dataFim,
	    String codCliente, String codFilial) {
	if (logger.isDebugEnabled())
	    logger.debug("Entrando em buscaPedidosFaturadosImportacaoECF.");

	return getPedidoDAO().buscaDavsImportacaoECF(dataIni, dataFim, codCliente, codFilial);
    }

    /**
     * Retorna a coleção de pedidos que foram excluídos manualmente, porém que não são representadas
     * pelos IDs presentes na coleção de referência.
     * 
     * <br/>
     * {@inheritDoc}
     */
    @Override
    public List<Pojo> buscaDavsExcluidosManualmente(Collection<Pedido> carregados, Date dataIni,
	    Date dataFim, String codCliente, String codFilial) {

	// Empty codes mean no filter: customer and branch stay null. The branch code is resolved
	// through PessoaBO and cast to Filial.
	Pessoa cliente = NullUtil.isEmpty(codCliente) ? null : getPessoaBO()
		.buscaPeloCodigo(codCliente);
	Filial filial = NullUtil.isEmpty(codFilial) ? null : (Filial) getPessoaBO().buscaPeloCodigo(codFilial);

	return getPedidoDAO().buscaDavsExcluidosManualmente(carregados, dataIni, dataFim, cliente,
		filial);
    }

    /**
     * Busca de DAVs para pedido conforme o aquivo fiscal.
     * 
     * {@inheritDoc}
     */
    @Override
    public List<Pojo> buscaDavsArquivoFiscal(Date dataIni, Date dataFim, String codFilial) {
	if (logger.isDebugEnabled())
	    logger.debug("Entrando em buscaDavsArquivoFiscal.");

	return getPedidoDAO().buscaDavsArquivoFiscal(dataIni, dataFim, codFilial);
    }

    /**
     * Altera o pedido diretamente no DAO, sem as validações do BO.
     * 
     * {@inheritDoc}
     */
    @Override
    public void alteracaoDireta(Pojo pojo) {
	// Writes straight through the DAO, skipping valida and every hook of this BO.
	getDao().altera(pojo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UtilizacaoItemTroca quantidadeTrocada(
	    Pojo pedido, Item item, RelacionamentoGrade relacionamentoGrade, String serial,
	    Collection<ItemTrocado> exceto) {
	return getPedidoDAO().quantidadeTrocada(pedido, item, relacionamentoGrade, serial, exceto);
    }

    /**
     * @see com.ats.venda.model.bo.PedidoBO#buscaCodPedido(java.lang.String)
     */
    @Override
    public Long buscaCodPedido(String dav) {
	return getPedidoDAO().buscaCodPedido(dav);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<PedidoItem> buscaItensExcluidosManualmente(Pedido pedido) {
	return getPedidoDAO().buscaItensExcluidosManualmente(pedido);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<VendaHora> vendasHora(VendaAcumuladaFilter filtro) {
	return getPedidoDAO().vendasHora(filtro);
    }

    /**
     * Valida se o pedido tem todos os requisitos para gerar a nota.
     * {@inheritDoc}
     */
    // O parâmetro emiteNfse indica se emitirá nota de serviço.
    @Override
    public void validaPedidoPodeEmitirNota(final Pojo pojo, MensagensConfirmacao confirmacoes, Boolean emiteNfse) {
	
	// The first closed note, if any, is shown as "serie numero" in the message that blocks a new
	// emission.
	final DocumentoSaida notaFechada = CollectionUtil.primeiro(listaNotasFechadas(pojo));
	
	final String numeroNotaFechada = notaFechada == null ? null : new StringBuilder().
		append(notaFechada.getSerie()).append(" ").append(notaFechada.getNumero()).toString();
	
	// Items are checked and reported first; after the intermediate valida(), a closed note blocks
	// emission unless the notes are still editable, and an empty IBPT table blocks it too.
	ValidationDSL validation = new ValidationDSL();
	validation.falso("Não foram informados itens para este pedido.", NullUtil.isEmpty(pojo.getItens()))
	.valida()
	.verdadeiro(
		MessageFormat.format(
			"Este pedido já está associado a uma nota fiscal finalizada ou em processamento ({0}), não sendo possível gerar novas notas a partir do mesmo.", numeroNotaFechada),
			NullUtil.isEmpty(numeroNotaFechada) || isNotaEditavel(pojo))
	.verdadeiro(
		"Visando atender ao projeto de lei DE OLHO NO IMPOSTO, para emissão de nota fiscal é necessário possuir importada no sistema Resulth Web a tabela IBPT mais atual, através da rotina 'Menu > Utilitários > Configurações > Importação da tabela IBPT'. Faça a importação da tabela e tente novamente.",			
		getTabelaIbptBO().temRegistros())
	.valida();

	// Uses the order's branch, or the logged branch when the order has none, reloaded through
	// FilialBO so its settings are current.
	Filial filial = pojo.getFilial() == null ? getAcessoService().getFilial() : pojo.getFilial();
	filial = getFilialBO().busca(filial);

	Boolean utilizaNFSe = getUtilizaNFSE();
	Boolean possuiProduto = false;
	Boolean possuiServico = false;
	
	String serieNFSe;
	// Each item is loaded through ItemBO to classify it as service or product; the loop stops once
	// both kinds are found.
	if (!NullUtil.isEmpty(pojo.getItens())) {
	    for (PedidoItem ped : pojo.getItens()) {
        	Item item = getItemBO().busca(ped.getItem());
        	if (item instanceof Servico) {
        	    possuiServico = true;
        	} else {
        	    possuiProduto = true;
        	}
        	if (possuiProduto && possuiServico) {
        	    break;
        	}
	    }
	    validaParametrosNotaPedido(possuiProduto, possuiServico, pojo);
	    // Orders with services need NFS-e enabled, an ISSQN taxation type, a series, a next number
	    // for that series and a customer; the next-number check counts as passed when the series
	    // is empty, since that case is reported by the previous check.
	    if (possuiServico) {
		
		serieNFSe = getParametroNFSe().getSerieNFSe(filial);
		
		validation.verdadeiro(
            	"O sistema está configurado para não utilizar nota fiscal eletrônica de serviços. Verifique os parâmetros da filial logada e tente novamente",
            	utilizaNFSe)
            	.verdadeiro(
            		"Este pedido contém um ou mais serviços, mas a natureza de operação da NFS-e não foi configurada nos parâmetros da filial.",
            		getParametroNFSe().getTipoTributacaoIssqn(filial) != null)
            	.verdadeiro(
            		"Este pedido contém um ou mais serviços, mas a série da NFS-e não foi configurada nos parâmetros da filial.",
            		!NullUtil.isEmpty(serieNFSe))
            	.verdadeiro(
            		"Este pedido contém um ou mais serviços, mas o próximo número da NFS-e não foi configurada nos parâmetros da filial.",
            		NullUtil.isEmpty(serieNFSe)
            		|| getProximoNumeroNotaBO()
            		.busca(filial, serieNFSe) != null)
            	.naoNulo("Cliente", pojo.getPessoa()).valida();
	    }
	    // Customer data is checked for every order with items; the municipal registration is
	    // required only for orders with services.
	    validaClienteNota(validation, pojo ,possuiServico);
	}
	
	// Service taxation is checked only when the branch uses NFS-e; validaServicoSemTributacao
	// throws only when emiteNfse is true.
	if (utilizaNFSe && !NullUtil.isEmpty(pojo.getItens())) {
	    validaServicoSemTributacao(pojo, emiteNfse, filial);
	}
		
	// Under a Simples regime, on a branch that does not use credit, items whose CSOSN allows ICMS
	// credit block emission and are listed in a detailed message.
	if (RegimeTributario.isSimples(filial.getRegimeTributario())
			&& !NullUtil.booleanNotNull(filial.getAproveitaCredito())) {
	    //Itens com CSOSN que permite crédito não podem ser emitidos quando a filial não aproveita crédito.
	    Set<Item> itensAproveitamento = new TreeSet<Item>();
	    for (PedidoItem pi : pojo.getItens()) {
		    //Carregando item
		    Item item = getItemBO().busca(pi.getItem());
		    //Pega o imposto do item/servico.
		    Object o = 
			    item instanceof Produto ? ((Produto) item).getImposto() : 
				(item instanceof Servico ? ((Servico) item).getImposto() : null);
			    
		    //Pega o csosn desse item/servico
		    String csosn = o != null && ((ImpostoItem)o).getCsosn() != null ? 
			    ((ImpostoItem)o).getCsosn().getCodigoCSOSN() : null;
			    
		    //verifica a permissão
		    if(csosn != null && CsosnPadrao.isPermissaoCredito(csosn)){
			//Adiciona o item a lista de exceções
			itensAproveitamento.add(item);
		    }
	    }
	    // The CSOSN items are turned into ItemCsosn rows so the message can show them in a table.
	    if (!itensAproveitamento.isEmpty()) {
		List<ItemCsosn> csosns = CollectionUtil.transforma(itensAproveitamento, new Function<Item, ItemCsosn>() {
		    public ItemCsosn apply(Item item) {
			return new ItemCsosn(item);
		    }
		});
		throw new ValidationException(
			new ListaMensagensDetalhada(
				"Os itens listados na tabela abaixo utilizam CSOSNs com permissão de aproveitamento de crédito de ICMS, mas o parâmetro Permissão de aproveitamento de crédito na aba \"Outros dados\" do cadastro da filial logada está desativado e portanto não será possível emitir a nota em questão.",
				csosns));
	    }
	}
    }
	
    
    private void validaClienteNota(ValidationDSL validation, final Pojo pojo, boolean possuiServico) {
	// The customer is reloaded and its type unwrapped from the proxy, so the instanceof tests tell
	// Fisica from Juridica correctly.
	Pessoa pessoa = getPessoaBO().busca(pojo.getPessoa());

	TipoPessoa tipoPessoa = PersistentUtil.deproxy(pessoa.getTipoPessoa(),
		TipoPessoa.class);
	Fisica fisica = tipoPessoa instanceof Fisica ? (Fisica) tipoPessoa : null;
	Juridica juridica = tipoPessoa instanceof Juridica ? (Juridica) tipoPessoa : null;

	Endereco endereco = pessoa.getEndereco();

	boolean retemIss = false;
	if(pessoa instanceof Cliente){
	    retemIss = NullUtil.booleanNotNull(((Cliente)pessoa).getRetemISS());
	}
	// Adds CPF, CNPJ, municipal registration, name, phone and address checks to the shared
	// validation; the first valida() runs before the address fields are read, so a missing address
	// is reported instead of failing on null.
	validation
	.naoNulo("Tipo de pessoa do cliente", tipoPessoa)
	.falso("O CPF do cliente não pode ficar em branco.", fisica != null && NullUtil.isEmpty(fisica.getCpf()))
	.falso("O CNPJ do cliente não pode ficar em branco.", juridica != null
		&& NullUtil.isEmpty(juridica.getCnpj()))
	.falso("A inscrição municipal do cliente não pode ficar em branco.",
		possuiServico && juridica != null && NullUtil.isEmpty(juridica
			.getInscricaoMunicipal()) && retemIss
	)

	.falso("O nome do cliente não pode ficar em branco.", NullUtil.isEmpty(pessoa.getNome()))
	.verdadeiro("O telefone do cliente está incorreto.", TelefoneUtil.isValid(pessoa.getTelefone()))
	.falso("O endereço do cliente não pode ficar em branco.", endereco == null)
	.valida()
	.falso("O logradouro do cliente não pode ficar em branco.",
		NullUtil.isEmpty(endereco.getLogradouro()))
	.falso("O nº da rua do cliente não pode ficar em branco.",
		NullUtil.isEmpty(endereco.getNumero()))
		.falso("O bairro do cliente não pode ficar em branco.",
			NullUtil.isEmpty(endereco.getBairro()))
			.falso("A cidade do cliente não pode ficar em branco.",
				endereco.getCidade() == null)
				.falso("O CEP do cliente não pode ficar em branco.", endereco.getCep() == null)
				.valida();

    }



    private void validaServicoSemTributacao(final Pojo pojo, Boolean emiteNfse, final Filial filial) {
	// Varre os itens para verificar se todos os serviços são tributáveis para a cidade da
	// filial, se não for, uma mensagem de aviso com a relação dos serviços que não possuem
	// tributação é exibida.
	Set<Item> servicosSemTributacao = new LinkedHashSet<Item>();
	// A service counts as untaxed when the tax lookup for the branch's city returns nothing or has
	// no CNAE code; the set keeps the first-found order for the message.
	for (PedidoItem ped : pojo.getItens()) {
	    Item item = getItemBO().busca(ped.getItem());
	    if (item instanceof Servico) {
		InformacaoImpostoServico imposto = getServicoBO().obtemImposto(
			(Servico) item, filial.getEndereco().getCidade());
		if (imposto == null
			|| NullUtil.isEmpty(imposto.getCodigoCnae())
			) {
		    servicosSemTributacao.add(item);
		}
	    }
	}
	
	// emiteNfse is unboxed here, so callers must pass a non-null value.
	if (emiteNfse && !NullUtil.isEmpty(servicosSemTributacao)) {
	    throw new ValidationException(new ListaMensagensDetalhada(
		    "Os serviços listados abaixo não possuem dados tributários referentes à cidade da filial emissora do pedido/nota.",
		    servicosSemTributacao));
	}
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public CupomFiscal buscaCupomFiscalVinculaAoPedido(Pedido pedido) { 
	// The linked coupon is found by branch, imported COO (0 when none) and the DAV number encoded
	// by PedidoUtil.
	return getCupomFiscalBO().buscaCupomFiscal(pedido.getFilial(), NullUtil.integerNotNull(pedido.getCooECFImportado()),
		PedidoUtil.codificaNumeroDAV(pedido));
    }

    @Override
    public CupomFiscal buscaCupomFiscalVinculaAoPedido(ConsultaFaturamentoPedidoAuxiliar consulta) {
	// Same lookup from a query row, building the DAV number from its DAV number, order code and
	// type.
	String numeroDAV = PedidoUtil.codificaNumeroDAV(consulta.getNumeroDavPedido() ,consulta.getCodigoPedido(), consulta.getTipoPedido());
	Integer coo = NullUtil.integerNotNull(consulta.getCooECFImportado());
	return getCupomFiscalBO().buscaCupomFiscal(consulta.getFilialId(),
		coo, numeroDAV);
    }
    
    @Override
    public boolean isNotaEditavel(List<DocumentoSaida> notas) {
	// A note is editable when it is not cancelled and has no electronic note, no internal status,
	// or a status that reports itself editable.
	return CollectionUtil.todos(notas, new Predicate<DocumentoSaida>() {
	    @Override
	    public boolean apply(DocumentoSaida nota) {
		NotaFiscalEletronica nfe = nota.getNotaFiscalEletronica();
		return !nota.isCancelada()
			&& (nfe == null
			|| nfe.getStatusInterno() == null
			|| nfe.getStatusInterno().isEditavel());
	    }
	});
    }
    
    @Override
    public boolean isNotaEditavel(Pojo pojo) {
	// Checks the notes that are closed or editable for this order.
	return isNotaEditavel(listaNotasFechadasOuEditaveis(pojo));
    }

    /**
     * @see com.ats.venda.model.bo.PedidoBO#totalFaturadoPeriodo(
     *      com.ats.framework.model.pojo.Periodo, com.ats.basico.model.pojo.Filial)
     */
    @Override
    public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial) {
	return getPedidoDAO().totalFaturadoPeriodo(periodo, filial);
    }
    
    /**
     * @see com.ats.venda.model.bo.PedidoBO#listaVariosPedidosNF(com.ats.documentofiscal.model.pojo.filtro.
     * NotaVariosPedidosFilter)
     */
    @Override
    public List<Pojo> listaVariosPedidosNF(NotaVariosPedidosFilter filter) {
	return getPedidoDAO().listaVariosPedidosNF(filter);
    }
    
    /**
     * @see com.ats.venda.model.bo.PedidoBO#getUtilizaNFE()
     */
    public Boolean getUtilizaNFE(){
	// A null setting for the logged branch reads as false.
	return NullUtil.booleanNotNull(getParametroNFe().getUtilizaNFe(getAcessoService().getFilial()));
    }
    /**
     * @see com.ats.venda.model.bo.PedidoBO#getUtilizaNFSE()
     */
    public Boolean getUtilizaNFSE(){
	return NullUtil.booleanNotNull(getParametroNFSe().getUtilizaNFSe(getAcessoService().getFilial()));
    }
    
    @Override
    public List<DocumentoConciliacaoConfirmacaoMestreDetalhe> listaDocumentosConciliacao(DocumentoConciliacaoConfirmacaoFilter filtro) {
	// The DAO result is completed with the open amount of each detail's receivable, rounded
	// through BigDecimalUtil.currency.
	List<DocumentoConciliacaoConfirmacaoMestreDetalhe> retorno = getPedidoDAO().listaDocumentosConciliacao(filtro);
	for (DocumentoConciliacaoConfirmacaoMestreDetalhe md : retorno) {
	    for (DocumentoConciliacaoConfirmacaoMestreDetalhe.Detalhe det : md.getDetalhes()) {
		det.setValorEmAberto(BigDecimalUtil.currency(getDocumentoReceberBO().valorEmAberto(det.getReceber())));
	    }
	}
	return retorno;
    }
    
    @Override
    public Pedido buscaPedidoPeloCodigo(String codigo) {
        return (Pedido) lookupPorChave(codigo);
    }
    
    public BigDecimal valorFrete(Pojo pojo) {
	// Returns 0 for a null order or freight; the freight value must be set when a freight exists.
	return BigDecimalUtil.currency(Double.valueOf(pojo != null && pojo.getFrete() != null
		? pojo.getFrete().getValor().doubleValue() : 0d));
    }

    @Override
    public CupomFiscal buscaCupomFiscalVinculado(Pojo pojo) {
	return buscaCupomFiscalVinculaAoPedido(pojo);
    }

    public Pojo buscaPedido(Pojo pojo) {
	return busca(pojo);
    }

    @Override
    public List<Pojo> listaVariosPedidosNFId(List<Long> ids) {
	return getPedidoDAO().listaVariosPedidosNFId(ids);
    }

    @Override
    public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsRelacMovEstoque) {
	return getPedidoDAO().retornaDocumentoRelacMovEstoque(idsRelacMovEstoque);
    }
    
	@Override
	public List<LogDavPedidoItem> buscaLogDav(Date data) {
		return getPedidoDAO().buscaLogDav(data);
	}

	@Override
	public void removeRegistroItem(LogDavPedidoItemAuxiliar item, Pojo pojo,
			List<LogDavPedidoItemAuxiliar> itens) {
		getPedidoDAO().removeRegistroItem(item, pojo, itens);
	}

	@Override
	public Pojo buscaPedidoCodFilial(Integer codigo, String codigoFilial) {
		return getPedidoDAO().buscaPedidoTransMovFilial(codigo, codigoFilial);
	}

    /**
     * @see com.ats.venda.model.bo.PedidoBO#validaPedidoParaLiberacao(com.ats.venda.model.pojo.Pedido)
     */
    @Override
    public void validaPedidoParaLiberacao(Pojo pojo) {
	// The temporary code -1 is set first so a new order passes code validation, and
	// setaCodigoPedido inside valida then gives it a definitive code.
	setaCodigoPedidoTemporario(pojo);
	valida(pojo);
    }

    @Override
    public List<FormaPagamentoPedido> buscaFormasPagamentoPedidoDevolvido(Pojo pojo) {
	return getPedidoDAO().buscaFormasPagamentoPedidoDevolvido(pojo);	
    }

    /**
     * Verifica se o pedido possui reservas locais, e retorn o valor reservado localmente por
     * {@link ChaveProdutoGrade}
     * 
     * @param pojo {@link Pojo}.
     * @return {@link Map} de {@link ChaveProdutoGrade} com o valor retornado.
     */
    public Map<ChaveProdutoGrade, Double> valoresReservasLocais(Pojo pojo) {
	// New orders have no reservations yet, so they get an empty immutable map.
	if (pojo != null && !PersistentUtil.isNovo(pojo)) {
	    List<ReservaEstoque> lista = getReservaEstoqueService().retornaListaReservaEstoque(pojo,
		    pojo.getFilial());
	    Map<ChaveProdutoGrade, Double> totalizacao = new HashMap<ChaveProdutoGrade, Double>();
	    for (ReservaEstoque rsv : lista) {
		ChaveProdutoGrade chave = ChaveProdutoGrade.cria(rsv.getItem(),
			rsv.getRelacionamentoGrade());
		// Quantities are summed per item and grade; reservations of 2 and 3 for the same key give
		// 5, and a null quantity counts as 0.
		totalizacao.put(chave, NullUtil.doubleNotNull(rsv.getQuantidade())
			+ NullUtil.doubleNotNull(totalizacao.get(chave)));
	    }
	    return totalizacao;
	} else {
	    return Collections.emptyMap();
	}
    }

    @Override
    public double utilizacaoEstoqueLocalOutrosItens(Item item, RelacionamentoGrade grade,
	    PedidoItem pedidoItemAtual, Collection<? extends PedidoItem> itensPedido) {
	double total = 0d;
	// Sums what the other lines of the same item and grade use from local stock: each line's
	// converted quantity minus its other-branch reservations, floored at zero. Example: 10 with
	// reservations 4 and 8 contributes 0, not -2.
	for (PedidoItem pit : itensPedido) {
	    if (!PersistentUtil.mesmoId(pedidoItemAtual, pit) && PersistentUtil.mesmoId(item, pit.getItem())
		    && PersistentUtil.mesmoId(grade, pit.getGrade())) {
		double quantidade = NullUtil.doubleNotNull(pit.getQuantidadeConvertida());
		if (!NullUtil.isEmpty(pit.getReservasOutrasFiliais())) {
		    for (PedidoItemOutraFilial itemOutra : pit.getReservasOutrasFiliais()) {
			quantidade -= NullUtil.doubleNotNull(itemOutra.getQuantidade());
		    }
		}
		total += Math.max(quantidade, 0d);
	    }
	}
	return total;
    }

    
    @Override
    public Map<Long, ClienteInativoAuxiliar> listaDadosClienteInativo(
            Iterable<Long> idsVendas) {
        // Indexes the rows by order id; a repeated id keeps the last row.
        List<ClienteInativoAuxiliar> lista = getPedidoDAO().listaDadosClienteInativo(idsVendas);
        Map<Long, ClienteInativoAuxiliar> mapa = new HashMap<Long, ClienteInativoAuxiliar>();
        for (ClienteInativoAuxiliar dado : lista) {
            mapa.put(dado.getIdPedido(), dado);
        }
        return mapa;
    }
    
    /**
     * Grava cabeçalho do docto/pedido/devolução no histórico de alterações.
     */
    private void logCabecalhoPedido(Pojo pedido) {

	// Builds a single history entry for the header and replaces the order's whole history list
	// with it.
	List<LogDavPedidoItem> logDoctoPedidoDevolucao = new ArrayList<LogDavPedidoItem>();
	LogDavPedidoItem log = new LogDavPedidoItem();
	log.setDataPedido(pedido.getDataPedido());
	log.setCodDav(pedido.getNumeroDAV());
	// Any person type that is not Juridica is cast to Fisica, so the customer must have a person
	// type of one of these two kinds.
	if (pedido.getPessoa().getTipoPessoa() instanceof Juridica) {
	    log.setCpf_cnpj(((Juridica) pedido.getPessoa().getTipoPessoa()).getCnpj());
	    log.setTipoPessoa("J");
	} else {
	    log.setCpf_cnpj(((Fisica) pedido.getPessoa().getTipoPessoa()).getCpf());
	    log.setTipoPessoa("F");
	}
	log.setNomeCliente(pedido.getPessoa().getNome());
	log.setFilial(pedido.getFilial());
	log.setPedido(pedido);
	log.setTipoAlteracao(AcaoPedido.FATURAMENTO);
	log.setExistiaItensGravados(false);
	logDoctoPedidoDevolucao.add(log);
	pedido.setLogDoctoPedidoDevolucao(logDoctoPedidoDevolucao);
    }

    /**
     * Cria as solicitacoes de remessas para o pedido.
     * @param pojo - {@link Pedido}.
     */
    private void criaSolicitacaoRemessa(Pojo pojo) {
	// Solicitations are created only on the solicitation path; when the service returns any, they
	// are set on the order and written directly, skipping validation.
	if (geraReservaSolicitacao(pojo)) {
	    List<SolicitacaoRemessa> solicitacoes = getSolicitacaoRemessaPedidoService().criaSolicitacoes(
		    pojo);
	    if (!NullUtil.isEmpty(solicitacoes)) {
		pojo.setSolicitacoes(solicitacoes);
		alteracaoDireta(pojo);
	    }
	}
    }

    /**
     * Cria as reservas pertinentes aos outros itens que não são solicitações.
     * @param pojo - {@link Pedido}.
     */

    private void criaReservaParaPedido(Pojo pojo) {
	// On the solicitation path, reservations come from the solicitations plus local stock.
	// Otherwise only unbilled orders get local reservations, through gravaReservasEstoqueLocal.
	if (geraReservaSolicitacao(pojo)) {
	    getSolicitacaoRemessaPedidoService()
		    .criaReservaSolicitacoes(pojo.getSolicitacoes(), pojo);
	    Map<PedidoItem, Double> itensLocaisQueUsaEstOutraFilial = getItensLocaisDeItensQueUsaEstOutraFilial(pojo);
	    Map<PedidoItem, Double> itensLocais = getItensLocaisPedido(pojo);
	    // No key collides in this merge: getItensLocaisPedido leaves out items with other-branch
	    // reservations, and only those items appear in the other map.
	    itensLocais.putAll(itensLocaisQueUsaEstOutraFilial);
	    getSolicitacaoRemessaPedidoService().criaReservaEstoqueLocal(itensLocais, pojo);
	} else {
	    gravaReservasEstoqueLocal(pojo);
	}
    }
    
    /**
     * Monta o mapa de itens locais referentes a outra filial.
     * @param pojo {@link Pedido}.
     * @return {@link Map}.
     */
    private Map<PedidoItem, Double> getItensLocaisDeItensQueUsaEstOutraFilial(Pojo pojo) {
	// Returns, for each item, the quantity reserved in the logged branch; when an item has several
	// entries for that branch, the last one read wins.
	Map<PedidoItem, Double> mapa = new HashMap<PedidoItem, Double>();
	if (pojo == null || NullUtil.isEmpty(pojo.getItens())) {
	    return mapa;
	} else {
	    Filial filialLocal = getAcessoService().getFilial();
	    for (PedidoItem pedidoItem : NullUtil.setNotNull(pojo.getItens())) {
		for (PedidoItemOutraFilial dados : NullUtil.setNotNull(pedidoItem.getReservasOutrasFiliais())) {
		    Filial fil = dados.getFilial();
		    if (fil.getId().equals(filialLocal.getId())) {
			mapa.put(pedidoItem, dados.getQuantidade());
		    }
		}
	    }
	    return mapa;
	}
    }

    /**
     * Ao alterar o pedido, substitui as reservas do pedido para um novo processamento.
     * @param pojo - {@link Pedido}.
     */
    private void alteraReservaParaPedido(Pojo pojo) {
	// Orders on the solicitation path keep the reservations made at billing; the others get their
	// local reservations written again.
	if (geraReservaSolicitacao(pojo)) {
	    return;
	} else {
	    gravaReservasEstoqueLocal(pojo);
	}
    }

    /**
     * Grava a reserva não proveniente de itens que usam estoque de outra filial.
     * @param pojo - {@link Pedido}.
     */
    private void gravaReservasEstoqueLocal(Pojo pojo) {
	// Only unbilled orders whose operation moves stock and whose configuration reserves
	// undelivered products get local reservations.
	if (!geraReservaPedido(pojo)) {
	    return;
	}
	Map<PedidoItem, Double> itensLocais = getItensLocaisPedido(pojo);
	getSolicitacaoRemessaPedidoService().criaReservaEstoqueLocal(itensLocais, pojo);
    }

    /**
     * Monta o mapa para reserva do estoque local do pedido. Não utiliza reserva de estoque para
     * itens do pedido que utilizam estoque de outra filial.
     *
     * @param pojo - {@link Pedido}.
     * @return {@link Map}.
     */
    private Map<PedidoItem, Double> getItensLocaisPedido(Pojo pojo) {
	Map<PedidoItem, Double> itens = new HashMap<PedidoItem, Double>();
	for (PedidoItem item : NullUtil.setNotNull(pojo.getItens())) {
	    // Contemplar apenas produtos que devem ter a reserva.
	    if (!NullUtil.isEmpty(item.getReservasOutrasFiliais())
		    || !(item.getItem() instanceof Produto)) {
		// Services and items served from other branches are left out of local reservations.
		continue;
	    }
	    // The reserved amount is the item quantity as entered, not the converted quantity.
	    itens.put(item, item.getQuantidade());
	}
	return itens;
    }

    private void criaTransferenciasSolicitacao(Pojo pojo) {
	// Transfers between branches exist only on the solicitation path.
	if (geraReservaSolicitacao(pojo)) {
	    getSolicitacaoRemessaPedidoService().criaTransferencia(pojo);
	}
    }

    /**
     * Indica se o pedido deve gerar solicitação de remessa: faturado, com operação que gera
     * estoque e que usou estoque de outra filial.
     * 
     * @param pedido
     * @return Boolean indicando que deve ter uma SolicitacaoRemessa.
     */
    private Boolean geraReservaSolicitacao(Pedido pedido) {
	// Billed, operation moves stock and the order used another branch's stock; null flags count as
	// false.
	if (pedido != null
		&& NullUtil.booleanNotNull(pedido.getFaturado())
		&& pedido.getOperacao() != null
		&& NullUtil.booleanNotNull(pedido.getOperacao().getGeraEstoque())
		&& NullUtil.booleanNotNull(pedido.getUsouEstoqueOutraFilial())) {
	    return true;
	}
	return false;
    }

    /**
     * Retorna true caso o pedido não esteja faturado, sua operação gere estoque e a configuração
     * reserve produtos não entregues. Ou seja, gera uma reserva local.
     * 
     * @param pedido - {@link Pedido}.
     * @return {@link Boolean}.
     */
    private Boolean geraReservaPedido(Pedido pedido) {
	// Complement of the solicitation path for unbilled orders: not billed, operation moves stock
	// and the reservation setting is on.
	if (pedido != null
		&& !NullUtil.booleanNotNull(pedido.getFaturado())
		&& pedido.getOperacao() != null
		&& NullUtil.booleanNotNull(pedido.getOperacao().getGeraEstoque())
		&& NullUtil.booleanNotNull(getConfiguracao().getProdutoEstoque()
			.getReservaProdutoNaoEntregue())) {
	    return true;
	}
	return false;
    }
    
    @Override
    public BigDecimal pesquisaPrecoTabelaTelefonia(Item item, PlanoTelefonia planoTelefonia,
	    Date data, TipoPreco tipoPreco, TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia,
	    Servico servico) {
	return getPedidoDAO().pesquisaPrecoTabelaTelefonia(item, planoTelefonia, data, tipoPreco,
		tipoTabelaPrecoTelefonia, servico);
    }
    
    @Override
    public Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int inicial,
    	int maximo) {
        
        // Sale listings are always limited to the logged branch and get a default period; a code
        // of 0 is cleared so it does not filter by code.
        if (filtro instanceof VendaFilter) {
    	VendaFilter vendaFilter = (VendaFilter) filtro;
    	vendaFilter.setFilial(getAcessoService().getFilial());
    	preencheDefaultPeriodo(vendaFilter.getPeriodo());
    	if (NullUtil.integerNotNull(vendaFilter.getCodigoPedido()) == 0) {
    	    vendaFilter.setCodigoPedido(null);
    	}
        }
        return super.buscaDadosOrdenadosParaPaginacao(filtro, inicial, maximo);
    }
    
    
    /**
     * Retorna o Configuration.
     * 
     * @return {@link PedidoConfigurationService}
     */
    public PedidoConfigurationService<PedidoConfiguration> getConfiguracao() {
	// Throws ConfigurationException when the configuration service was not injected, instead of
	// failing later with a NullPointerException.
	if (configuracao == null) {
	    throw new ConfigurationException("Não foi informado o serviço de configuração de pedido.");
	}
	return configuracao;
    }

    /**
     * Seta o Configuration.
     * 
     * @param configuracao - {@link PedidoConfigurationService}
     */
    public void setConfiguracao(PedidoConfigurationService<PedidoConfiguration> configuracao) {
	this.configuracao = configuracao;
    }

    /**
     * Gerador de código de pedidos.
     * 
     * @return {@link GeradorNumerico}.
     */
    public GeradorNumerico getGeradorCodigoPedido() {
	if (geradorCodigoPedido == null) {
	    throw new ConfigurationException("Gerador de código de pedido não configurado.");
	}
	return geradorCodigoPedido;
    }

    /**
     * Seta o gerador de código de pedido.
     * 
     * @param geradorCodigoPedido - {@link GeradorNumerico}
     */
    public void setGeradorCodigoPedido(GeradorNumerico geradorCodigoPedido) {
	this.geradorCodigoPedido = geradorCodigoPedido;
    }

    /**
     * Retorna o gerador de DAV.
     * 
     * @return {@link GeradorNumerico}.
     */
    public GeradorNumerico getGeradorDAV() {
	if (geradorDAV == null) {
	    throw new ConfigurationException("Gerador de número de DAV não configurado.");
	}
	return geradorDAV;
    }

    /**
     * Seta o gerador de DAV.
     * 
     * @param geradorDAV - {@link GeradorNumerico}
     */
    public void setGeradorDAV(GeradorNumerico geradorDAV) {
	this.geradorDAV = geradorDAV;
    }

    /**
     * Retorna o gerador de PréVenda.
     * 
     * @return {@link GeradorNumerico}.
     */
    public GeradorNumerico getGeradorPreVenda() {

	if (geradorPreVenda == null) {
	    throw new ConfigurationException("Gerador de número de pré-venda não configurado.");
	}
	return geradorPreVenda;
    }

    /**
     * Seta o gerador de PréVenda.
     * 
     * @param geradorPreVenda - {@link GeradorNumerico}
     */
    public void setGeradorPreVenda(GeradorNumerico geradorPreVenda) {
	this.geradorPreVenda = geradorPreVenda;
    }

    /**
     * Retorna o serialBO.
     * 
     * @return {@link SerialBO}
     */
    public SerialBO<Serial> getSerialBO() {
	if (serialBO == null) {
	    throw new ConfigurationException("BO de seriais não informado.");
	}
	return serialBO;
    }

    /**
     * Seta o serialBO.
     * 
     * @param serialBO - {@link SerialBO}
     */
    public void setSerialBO(SerialBO<Serial> serialBO) {
	this.serialBO = serialBO;
    }

    /**
     * Retorna o pessoaBO.
     * 
     * @return {@link PessoaBO}
     */
    public PessoaBO<Pessoa> getPessoaBO() {
	if (pessoaBO == null) {
	    throw new ConfigurationException("BO de pessoa não informado.");
	}
	return pessoaBO;
    }

    /**
     * Seta o pessoaBO.
     * 
     * @param pessoaBO - {@link PessoaBO}
     */
    public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
	this.pessoaBO = pessoaBO;
    }

    /**
     * @return the tabelaPrecoBO
     */
    @Override
    public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
	if (tabelaPrecoBO == null) {
	    throw new ConfigurationException("BO de tabela de preço não informado.");
	}
	return tabelaPrecoBO;
    }

    /**
     * @param tabelaPrecoBO the tabelaPrecoBO to set
     */
    @Override
    public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
	this.tabelaPrecoBO = tabelaPrecoBO;
    }

    /**
     * Retorna o tabelaIbptBO.
     * 
     * @return {@link TabelaIbptBO}
     */
    public TabelaIbptBO<TabelaIBPT> getTabelaIbptBO() {
	if (tabelaIbptBO == null) {
	    throw new ConfigurationException("BO de tabela IBPT não informado.");
	}
	return tabelaIbptBO;
    }

    /**
     * Seta o TabelaIbptBO.
     * 
     * @param tabelaIbptBO - {@link TabelaIbptBO}
     */
    public void setTabelaIbptBO(TabelaIbptBO<TabelaIBPT> tabelaIbptBO) {
	this.tabelaIbptBO = tabelaIbptBO;
    }

    /**
     * Retorna o parametroNFSe.
     * 
     * @return {@link ParametroNFSe}
     */
    public ParametroNFSe getParametroNFSe() {
	if (parametroNFSe == null) {
	    throw new ConfigurationException("Parâmetros de NFSe não informados.");
	}
	return parametroNFSe;
    }

    /**
     * Seta o parametroNFSe.
     * 
     * @param parametroNFSe - {@link ParametroNFSe}
     */
    public void setParametroNFSe(ParametroNFSe parametroNFSe) {
	this.parametroNFSe = parametroNFSe;
    }

    /**
     * Retorna o ParametroNFe.
     * 
     * @return {@link ParametroNFe}
     */
    public ParametroNFe getParametroNFe() {
	if (parametroNFe == null) {
	    throw new ConfigurationException("Serviço de parâmetros de NFe não informado.");
	}
	return parametroNFe;
    }

    /**
     * Seta o ParametroNFe.
     * 
     * @param parametroNFe - {@link ParametroNFe}
     */
    public void setParametroNFe(ParametroNFe parametroNFe) {
	this.parametroNFe = parametroNFe;
    }

    /**
     * Retorna o servicoBO.
     * 
     * @return {@link ServicoBO}
     */
    public ServicoBO<Servico> getServicoBO() {
	if (servicoBO == null) {
	    throw new ConfigurationException("BO de serviços não informado.");
	}
	return servicoBO;
    }

    /**
     * Seta o servicoBO.
     * 
     * @param servicoBO - {@link ServicoBO}
     */
    public void setServicoBO(ServicoBO<Servico> servicoBO) {
	this.servicoBO = servicoBO;
    }

    /**
     * Retorna o cupomFiscalBO.
     * 
     * @return {@link CupomFiscalBO}
     */
    public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
	if (cupomFiscalBO == null) {
	    throw new ConfigurationException("BO de cupom fiscal não configurado corretamente.");
	}
	return cupomFiscalBO;
    }

    /**
     * Seta o CupomFiscalBO.
     * 
     * @param cupomFiscalBO - {@link CupomFiscalBO}
     */
    public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
	this.cupomFiscalBO = cupomFiscalBO;
    }

    /**
     * Retorna o parametroRentabilidade.
     * 
     * @return {@link ParametroRentabilidade}
     */
    public ParametroRentabilidade getParametroRentabilidade() {
	if (parametroRentabilidade == null) {
	    throw new ConfigurationException(
		    "Serviço de parâmetro rentabilidade não configurado corretamente.");
	}
	return parametroRentabilidade;
    }

    /**
     * Seta o parametroRentabilidade.
     * 
     * @param parametroRentabilidade - {@link ParametroRentabilidade}
     */
    public void setParametroRentabilidade(ParametroRentabilidade parametroRentabilidade) {
	this.parametroRentabilidade = parametroRentabilidade;
    }

    /**
     * Retorna o rentabilidadeService.
     * 
     * @return {@link RentabilidadeService}
     */
    public RentabilidadeService getRentabilidadeService() {
	// Returns the field without checking it; inclui and altera call it only after the
	// profitability parameter reports active.
	return rentabilidadeService;
    }

    /**
     * Seta o rentabilidadeService.
     * 
     * @param rentabilidadeService - {@link RentabilidadeService}
     */
    public void setRentabilidadeService(RentabilidadeService rentabilidadeService) {
	this.rentabilidadeService = rentabilidadeService;
    }

    /**
     * Retorna o proximoNumeroNotaBO.
     * 
     * @return {@link ProximoNumeroNotaBO}
     */
    public ProximoNumeroNotaBO<ProximoNumeroNota> getProximoNumeroNotaBO() {
	if (proximoNumeroNotaBO == null) {
	    throw new ConfigurationException("BO de próximo número de nota não informado.");
	}
	return proximoNumeroNotaBO;
    }

    /**
     * Seta o ProximoNumeroNotaBO.
     * 
     * @param proximoNumeroNotaBO - {@link ProximoNumeroNotaBO}
     */
    public void setProximoNumeroNotaBO(ProximoNumeroNotaBO<ProximoNumeroNota> proximoNumeroNotaBO) {
	this.proximoNumeroNotaBO = proximoNumeroNotaBO;
    }

    /**
     * Retorna o usuarioBO.
     * 
     * @return {@link UsuarioBO}
     */
    public UsuarioBO<Usuario> getUsuarioBO() {
	if (usuarioBO == null) {
	    throw new ConfigurationException("BO de usuario não configurado corretamente.");
	}
	return usuarioBO;
    }

    /**
     * Seta o UsuarioBO.
     * 
     * @param usuarioBO - {@link UsuarioBO}
     */
    public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
	this.usuarioBO = usuarioBO;
    }

    /**
     * Retorna o parametroDocumentoFiscalSaida.
     * 
     * @return {@link ParametroDocumentoFiscalSaida}
     */
    public ParametroDocumentoFiscalSaida getParametroDocumentoFiscalSaida() {
	if (parametroDocumentoFiscalSaida == null) {
	    throw new ConfigurationException(
		    "Serviço de parâmetros de documento fiscal de saída.");
	}
	return parametroDocumentoFiscalSaida;
    }

    /**
     * Seta o ParametroDocumentoFiscalSaida.
     * 
     * @param parametroDocumentoFiscalSaida - {@link ParametroDocumentoFiscalSaida}
     */
    public void setParametroDocumentoFiscalSaida(
	    ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida) {
	this.parametroDocumentoFiscalSaida = parametroDocumentoFiscalSaida;
    }

    /**
     * Retorna o DocumentoReceberBO.
     * 
     * @return {@link DocumentoReceberBO}
     */
    public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
	if (documentoReceberBO == null) {
	    throw new ConfigurationException("BO de documentos a receber não informado.");
	}
	return documentoReceberBO;
    }

    /**
     * Seta o DocumentoReceberBO.
     * 
     * @param documentoReceberBO - {@link DocumentoReceberBO}
     */
    public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
	this.documentoReceberBO = documentoReceberBO;
    }

    /**
     * Retorna o produtoBO.
     * 
     * @return {@link ProdutoBO}
     */
    public ProdutoBO<Produto> getProdutoBO() {
	if (produtoBO == null) {
	    throw new ConfigurationException("BO de produto não configurado corretamente.");
	}
	return produtoBO;
    }

    /**
     * Seta o ProdutoBO.
     * 
     * @param produtoBO - {@link ProdutoBO}
     */
    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
	this.produtoBO = produtoBO;
    }

    /**
     * Retorna o osConfService.
     * 
     * @return {@link OrdemServicoConfigurationService}
     */
    public OrdemServicoConfigurationService getOsConfService() {
	// Returns the field without checking it; osGarantiaReceber reads it, and only for service
	// orders.
	return osConfService;
    }

    /**
     * Seta o OsConfService.
     * 
     * @param oSConfService - {@link OrdemServicoConfigurationService}
     */
    public void setOsConfService(OrdemServicoConfigurationService oSConfService) {
	osConfService = oSConfService;
    }

    /**
     * Retorna o {@link DecoratorFactory}
     * 
     * @return {@link DecoratorFactory}
     */
    @Override
    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
	if (decoratorFactory == null) {
	    throw new ConfigurationException("DecoratorFactory não informado.");
	}
	return decoratorFactory;
    }

    /**
     * Seta o DecoratorFactory.
     * 
     * @param decoratorFactory - {@link DecoratorFactory}
     */
    @Override
    public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
	this.decoratorFactory = decoratorFactory;
    }

    public ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> getParametroPorFilialSPCBO() {
	if (parametroPorFilialSPCBO == null) {
	    throw new ConfigurationException("BO de parametro do SPC não configurado");
	}

	return parametroPorFilialSPCBO;
    }

    public void setParametroPorFilialSPCBO(
	    ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> parametroPorFilialSPCBO) {
	this.parametroPorFilialSPCBO = parametroPorFilialSPCBO;
    }
    
    /**
     * Retorna o acessoService.
     * @return {@link AcessoService<Permissao>}
     */
    @Override
    public AcessoService<Permissao> getAcessoService() {
	// Unlike the other getters, a missing access service raises ValidationException, not
	// ConfigurationException.
	if (acessoService == null) {
	    throw new ValidationException("Acesso service não configurado.");
	}
	return acessoService;
    }

    /**
     * Seta o acessoService
     * @param acessoService {@link AcessoService<Permissao>} 
     */
    @Override
    public void setAcessoService(AcessoService<Permissao> acessoService){
	this.acessoService = acessoService;
    }
    

    /**
     * Retorna o BO do pedidoDevolução.
     * 
     * @return {@link PedidoDevolucaoEstoqueBO}
     */
    public PedidoDevolucaoEstoqueBO<PedidoDevolucaoEstoque> getPedidoDevolucaoBO() {
	if (this.pedidoDevolucaoBO == null) {
	    throw new ConfigurationException(
		    "O BO de pedidoDevolucao não foi configurado corretamente.");
	}
	return pedidoDevolucaoBO;
    }

    /**
     * Seta o BO do pedido devolução.
     * 
     * @param pedidoDevolucaoBO - {@link PedidoDevolucaoEstoqueBO}
     */
    public void setPedidoDevolucaoBO(PedidoDevolucaoEstoqueBO<PedidoDevolucaoEstoque> pedidoDevolucaoBO) {
	this.pedidoDevolucaoBO = pedidoDevolucaoBO;
    }

}
