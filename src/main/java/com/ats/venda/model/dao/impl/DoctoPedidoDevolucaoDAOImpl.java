package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.auxiliar.DadoItemVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVenda;
import com.ats.basico.model.pojo.auxiliar.DadoVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadosTrocaPessoa;
import com.ats.basico.model.pojo.auxiliar.TotalVenda;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.ItemSolicitacaoTransferenciaAux;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDespachadaAuxiliar;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.VendedorConsideradoLiquidacao;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.EntityException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.Descritor;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.framework.util.map.MapUtil;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaComissaoTrocaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialAux;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialGradeAux;
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;
import com.ats.venda.model.pojo.auxiliar.OrigemDocumentoFinanceiroPedido;
import com.ats.venda.model.pojo.auxiliar.QuantidadeItemDoctoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaAcumuladaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.comissao.DadoComissaoItem;
import com.ats.venda.model.pojo.enumeration.PdvExportadoParaEcf;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasProdutoFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoConsultaFaturamento;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoFoco;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPrecoFaturamentoProdutoFilial;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.DistinctRootEntityResultTransformer;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.transform.RootEntityResultTransformer;
import org.hibernate.transform.Transformers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pojo fixes the mapped subclass. Queries built from getPersistentClass(), criaCriterio or the
 * class's simple or canonical name run against that subclass only. Queries that name
 * DoctoPedidoDevolucao in their text or in createCriteria cover every document type, whatever Pojo
 * is.
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {

	private static final long serialVersionUID = -4610353189911456539L;

	/**
	 * Used only to log the failing query or criteria, together with the page's ids and the error
	 * message, right before the exception is rethrown to the caller.
	 */
	private static final Logger logger = LoggerFactory.getLogger(DoctoPedidoDevolucaoDAOImpl.class);

	/**
	 * Injected through setAcessoService and read only through getAcessoService, which throws
	 * ConfigurationException while it is null. It matters only when an ABC-curve filter lists no
	 * branches and the logged-in branch has to be used instead.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * Projection for the faturamento listings, matching the inline query in listaPedidos. Each
	 * count subquery compares ped.id, or the customer's tipoPessoa id, with the same id in a
	 * subtype table, so it yields 1 when the row belongs to Pedido, PedidoDevolucaoEstoque or
	 * Fisica and 0 otherwise. The trade sum and count hang on the left-joined encerramento, so a
	 * document with no encerramento gets a null sum and a count of 0.
	 */
	private static final String HQL_BASE = ""
	+ "select \n"
	+ "    ped.id as pedidoId, \n"
	+ "    fil.id as filialId, \n"
	+ "    fil.codigo as codigoPessoaFilial, \n"
	+ "    fil.codigoFilial as codigoFilial, \n"
	+ "    ped.tipoPedido as tipoPedido, \n"
	+ "    ped.codigoPedido as codigoPedido, \n"
	+ "    ped.dataPedido as dataPedido, \n"
	+ "    cli.id as pessoaId, \n"
	+ "    cli.codigo as codigoPessoa, \n"
	+ "    cli.nome as nomePessoa, \n"
	+ "    tpc.cpf as cpfPessoa, \n"
	+ "    tpc.cnpj as cnpjPessoa, \n"
	+ "    vdd.id as vendedorId, \n"
	+ "    vdd.codigo as codigoVendedor, \n"
	+ "    vdd.nome as nomeVendedor, \n"
	+ "    ped.descontoValor as descontoValor, \n"
	+ "    ped.descontoPerc as descontoPerc, \n"
	+ "    ped.totalItens as totalItens, \n"
	+ "    ped.totalPedido as totalPedido, \n"
	+ "    tab.descricao as nomeTabelaPreco, \n"
	+ "    ped.cooECFImportado as cooECFImportado, \n"
	+ "    frt.valor as valorFrete, \n"
	+ "    ped.dataHoraConclusao as dataHoraConclusao, \n"
	+ "    opr.consideraVendas as operacaoConsideraVendas, \n"
	+ "    (select sum(pit.totalItem) \n"
	+ "     from PedidoItemTelefonia pit, Servico srv \n"
	+ "     where pit.pedido.id = ped.id \n"
	+ "     and   srv.id = pit.item.id \n"
	+ "     and   srv.codigoOficial is not Null \n"
	+ "     and   srv.codigoOficial <> '' \n"
	+ "    ) as totalServicosOperadora, \n"
	+ "    (select sum(ppt.valor) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as totalPagamentoTroca, \n"
	+ "    (select count(ppt.id) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as quantidadeTrocas, \n"
	+ "    (select count(pd2.id) from Pedido pd2 where pd2.id = ped.id) as pertenceAoTipoPedido, \n"
	+ "    (select count(pd2.id) from PedidoDevolucaoEstoque pd2 where pd2.id = ped.id) as pertenceAoTipoPedidoDevolucaoEstoque, \n"
	+ "    (select count(fis.id) from Fisica fis where fis.id = cli.tipoPessoa.id) as clientePertenceAoTipoPessoaFisica, \n"
	+ "    (select max(pd2.numeroDAV) from Pedido pd2 where pd2.id = ped.id) as numeroDavPedido, \n"
	+ "    (select max(dataHora) from UsuarioPedidoDevolucao upd where upd.pedido.codigoPedido = ped.codigoPedido) as maiorDataHora\n"
	+ ",    (select usr.nome from Usuario usr where id = (select max(uspd.usuario.id) from UsuarioPedidoDevolucao uspd where uspd.pedido.id = ped.id)) as nomeUsuario\n"
	+ "from DoctoPedidoDevolucao ped \n"
	+ "inner join ped.filial fil \n"
	+ "inner join ped.pessoa cli \n"
	+ "left join ped.vendedor vdd \n"
	+ "left join ped.tabelaPreco tab \n"
	+ "left join ped.encerramento enc \n"
	+ "left join ped.frete frt \n"
	+ "left join cli.tipoPessoa tpc \n"
	+ "left join ped.operacao opr \n";

	/**
	 * Every DocumentoSaida linked to the given document, cancelled or not. The left join keeps
	 * output documents that have no electronic note, whereas HQL_NOTA's inner join drops them.
	 */
	private static final String HQL_NOTA_PEDIDO = ""
	+ "select doc \n"
	+ "from DocumentoSaida doc \n"
	+ "inner join doc.pedidos ped \n"
	+ "left join doc.notaFiscalEletronica nfe \n"
	+ "where ped.id = :pedido_id \n";

	/**
	 * Same as HQL_NOTA_PEDIDO except for the inner join on notaFiscalEletronica, so only output
	 * documents that carry an electronic note are returned.
	 */
	private static final String HQL_NOTA = ""
	+ "select doc \n"
	+ "from DocumentoSaida doc \n"
	+ "inner join doc.pedidos ped \n"
	+ "inner join doc.notaFiscalEletronica nfe \n"
	+ "where ped.id = :pedido_id \n";

	/**
	 * Id-only form for existence checks on a single document; :pedido_id binds one id.
	 */
	private static final String HQL_EXISTENCIA_NOTA_PEDIDO = ""
	+ "select doc.id \n"
	+ "from DocumentoSaida doc \n"
	+ "inner join doc.pedidos ped \n"
	+ "left join doc.notaFiscalEletronica nfe \n"
	+ "where ped.id = :pedido_id \n";

	/**
	 * Same existence check for several documents at once; :pedido_id must be bound as a list,
	 * because it feeds an IN clause.
	 */
	private static final String HQL_EXISTENCIA_NOTA_VARIOS_PEDIDOS = ""
	+ "select doc.id \n"
	+ "from DocumentoSaida doc \n"
	+ "inner join doc.pedidos ped \n"
	+ "left join doc.notaFiscalEletronica nfe \n"
	+ "where ped.id in :pedido_id \n";

	/**
	 * Id select for the paged PEDIDOS listings. DISTINCT removes the repeats that come from
	 * joining itens and vendedoresAdicionais. dataPedido and codigoPedido are selected as well so
	 * that the default ORDER BY on them is valid next to DISTINCT.
	 */
	private static final String HQL_IDS_DADOS_FATURAMENTO = ""
	+ "select distinct pojo.id, pojo.dataPedido, pojo.codigoPedido \n"
	+ "from DoctoPedidoDevolucao pojo \n"
	+ "inner join pojo.itens item \n"
	+ "left join pojo.vendedoresAdicionais venAdc \n";

	@Override
	public Pojo busca(Filial filial, Integer numeroVenda) {
		// Matches both the branch and the number. An empty result returns null, and more than one
		// match raises EntityException instead of quietly picking one of them.
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("filial", filial).igual("codigoPedido", numeroVenda);
		List<Pojo> lista = listaPorCriterio(crit.criterios());
		if (lista.isEmpty()) return null;
		if (lista.size() > 1) throw new EntityException("A listagem retornou mais de um resultado (s\u00f3 pode existir um).");
		return lista.iterator().next();
	}

	@Override
	public List<Pojo> listaTodos() {
		// Unrestricted listing ordered by codigoPedido ascending; the 0 and the empty criterion
		// array are handed straight to the base listing method.
		return super.listaPorCriterio(0, Order.asc("codigoPedido"), new Criterion[0]);
	}

	@Override
	public Collection<Pojo> lista(VendaFilter filtro) {

        // Correlated through os.id = documento.id. It holds when the document is a service order
        // that is not a budget, has both a release date and a release time, and has status
        // LIBERADA or FATURADA.
        DetachedCriteria criteriaOS = DetachedCriteria.forClass(OrdemServico.class, "os")
                .setProjection(Projections.id())
                .add(Restrictions.ne("tipoOrdemServico", TipoOrdemServico.ORCAMENTO))
                .add(Restrictions.isNotNull("dataLiberacao"))
                .add(Restrictions.isNotNull("horaLiberacao"))
                .add(Restrictions.disjunction()
                		.add(Restrictions.eq("status", StatusOrdemSevico.LIBERADA))
                		.add(Restrictions.eq("status", StatusOrdemSevico.FATURADA)))
                .add(Restrictions.eqProperty("os.id", "documento.id"));

        // Correlated the same way, but it only tests whether the document is a service order at
        // all, whatever its type or status.
        DetachedCriteria criteriaPedido = DetachedCriteria.forClass(OrdemServico.class, "os")
                .setProjection(Projections.id())
                .add(Restrictions.eqProperty("os.id", "documento.id"));

		// The disjunction keeps every document that is not a service order, plus service orders
		// that are released or billed and are not budgets. Budgets and unreleased service orders
		// drop out. The period and code restrictions apply only when the filter fills them.
		Criteria criteria = getSessao().createCriteria(getPersistentClass(), "documento").add(Restrictions.eq("filial", filtro.getFilial()))
				.add(new AtsCriterionFactory().periodoOpcional("dataPedido", filtro.getPeriodo()).criterio())
				.add(new AtsCriterionFactory().igualOpcional("codigoPedido", filtro.getCodigoPedido()).criterio())
				.add(Restrictions.disjunction()
						.add(Subqueries.exists(criteriaOS))
						.add(Subqueries.notExists(criteriaPedido)))
				.addOrder(Order.asc("codigoPedido"));
		return listaPojo(criteria);
	}

	/**
	 * Shared by the Criteria listings so that callers get an empty list instead of null. The
	 * unchecked cast relies on the criteria having no projection, so that rows are entities.
	 */
	private List<Pojo> listaPojo(Criteria criteria) {
		@SuppressWarnings("unchecked")
		List<Pojo> lista = criteria.list();
		return NullUtil.listNotNull(lista);
	}

	/**
	 * Maps tuples whose column order is fixed: date, Filial, Item, Vendedor, RelacionamentoGrade,
	 * Pessoa, TabelaPreco, quantity, value. Every row is marked ENTRADA. Each entity becomes an id
	 * and name pair, or null when its column is null, and the two numbers go through quantity and
	 * currency scaling.
	 */
	@SuppressWarnings("unchecked")
	public List<ItemCurvaAbcDinamica> transformTupleDevolucao(List<Object[]> list) {
        List<ItemCurvaAbcDinamica> itens = new ArrayList<ItemCurvaAbcDinamica>();
        for (Object[] obj : list) { //cada resultado de tupla
        	ItemCurvaAbcDinamica item = new ItemCurvaAbcDinamica();
        	item.setEntradaSaida(EntradaSaida.ENTRADA);
        	item.setData((Date) obj[0]);
        	item.setFilial((obj[1] != null) ? (ChaveValor<Long, String>) new ChaveValorImpl<Long, String>(((Filial) obj[1]).getId(), ((Filial) obj[1]).getNome()) : null);
        	item.setProduto(obj[2] != null ? (ChaveValor<Long, String>) new ChaveValorImpl<Long, String>(((Item) obj[2]).getId(), ((Item) obj[2]).getDescricao()) : null);
        	item.setVendedor(obj[3] != null ? (ChaveValor<Long, String>) new ChaveValorImpl<Long, String>(((Vendedor) obj[3]).getId(), ((Vendedor) obj[3]).getNome()) : null);
        	item.setGrade(obj[4] != null ? (ChaveValor<Long, String>) new ChaveValorImpl<Long, String>(((RelacionamentoGrade) obj[4]).getId(), ((RelacionamentoGrade) obj[4]).getDescricao()) : null);
        	item.setCliente(obj[5] != null ? (ChaveValor<Long, String>) new ChaveValorImpl<Long, String>(((Pessoa) obj[5]).getId(), ((Pessoa) obj[5]).getNome()) : null);
        	item.setTabelaCliente(obj[6] != null ? (ChaveValor<Long, String>) new ChaveValorImpl<Long, String>(((TabelaPreco) obj[6]).getId(), ((TabelaPreco) obj[6]).getDescricao()) : null);
        	item.setQuantidade(BigDecimalUtil.quantity((Number) obj[7]));
        	item.setValorVenda(BigDecimalUtil.currency((Number) obj[8]));
        	itens.add(item); //adiciona na lista
    	}
    	return itens;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ItemCurvaAbcDinamica> listaDashboard(CurvaAbcDinamicaFilter filtro) {

		// itens de pedidos/devolucoes nao cancelados, agrupados por documento, item e grade,
		// de operacoes que consideram vendas, encerrados no periodo e das filiais do filtro
		StringBuilder sql = new StringBuilder();

		// The column order is the contract with ItemCurvaAbcDinamicaTransformer. Index 17 is the
		// summed converted quantity, 18 the summed apportioned total, 19 the return-to-stock flag
		// that turns a row into ENTRADA, and 20 the code. With only 21 columns, the transformer's
		// optional reference, discount and converted price are skipped.
		sql
				.append(" SELECT docto.id AS idPedido, \t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tdocto.dataPedido AS datapedido, \t\t\t\t\t\t\t\t\t\t")
				.append(" \tdocto.filial_id AS idfilial, \t\t\t\t\t\t\t\t\t\t\t")
				.append(" \titem.id AS idItem, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tpit.grade_id AS relgrade, \t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tdocto.vendedor_id AS vendedor,\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tdocto.pessoa_id AS cliente, \t\t\t\t\t\t\t\t\t\t\t")
				.append(" \titem.grupo_id AS grupo, \t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \titem.familia_id AS familia, \t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tprod.marca_id AS marca, \t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tprod.fabricante_id AS fabricante, \t\t\t\t\t\t\t\t\t\t")
				.append(" \titem.fornecedorPrincipal_id AS fornecedorprincipal, \t\t\t\t\t")
				.append(" \tcid.id AS  cidade,\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tcid.estado_id AS estado,\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tcli.classificacaoCliente_id AS classificacao_cliente, \t\t\t\t\t")
				.append(" \tcli.rota_id AS cli_rota, \t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tcli.tabelaPreco_id AS cli_tabelapreco, \t\t\t\t\t\t\t\t\t")
				.append(" \tsum(pit.quantidadeConvertida) AS totalitens, \t\t\t\t\t\t\t")
				.append(" \tsum(pit.totalItemRateado) AS totalitensrateado, \t\t\t\t\t\t")
				.append("    ops.pedidoDevolucaoAoEstoque AS isDevolucao, \t\t\t\t\t\t\t")
				.append(" \tdocto.codigoPedido AS codigoPedido \t\t\t\t\t\t\t\t\t\t")
				.append(" FROM PedidoItem pit \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tLEFT OUTER JOIN PedidoItemTelefonia pitf ON pit.id=pitf.id \t\t\t\t")
				.append(" \tLEFT OUTER JOIN RelacionamentoGrade relg ON pit.grade_id=relg.id \t\t")
				.append(" \tINNER JOIN Item item ON pit.item_id=item.id \t\t\t\t\t\t\t")
				.append(" \t\tLEFT OUTER JOIN Produto prod ON item.id=prod.id \t\t\t\t\t")
				.append(" \tINNER JOIN DoctoPedidoDevolucao docto ON pit.pedido_id=docto.id \t\t")
				.append(" \t\tLEFT OUTER JOIN Pedido pedido ON docto.id=pedido.id \t\t\t\t")
				.append(" \t\tLEFT OUTER JOIN PedidoDevolucaoEstoque pedev ON docto.id=pedev.id \t")
				.append(" \t\tLEFT OUTER JOIN Encerramento enc ON docto.encerramento_id=enc.id \t")
				.append(" \tINNER JOIN OperacaoMovimentacao op ON docto.operacao_id=op.id \t\t\t")
				.append(" \t\tLEFT OUTER JOIN OperacaoSaida ops ON op.id=ops.id \t\t\t\t\t")
				.append(" \tINNER JOIN Pessoa pes ON docto.pessoa_id=pes.id \t\t\t\t\t\t")
				.append(" \t\tLEFT OUTER JOIN Cliente cli ON pes.id=cli.id \t\t\t\t\t\t")
				.append(" \t\tLEFT OUTER JOIN Endereco endr ON pes.endereco_id=endr.id \t\t\t")
				.append(" \t\tLEFT OUTER JOIN Cidade cid ON endr.cidade_id=cid.id \t\t\t\t")
				.append(" WHERE (enc.dataEncerramento BETWEEN :dtInicio AND :dtFim \t\t\t\t\t")
				.append(" \tAND EXISTS \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \t\t(SELECT ops.id AS idOperacaoSaida \t\t\t\t\t\t\t\t\t")
				.append(" \t\t\tFROM OperacaoSaida ops \t\t\t\t\t\t\t\t\t\t\t")
				.append(" \t\t\t\tINNER JOIN OperacaoMovimentacao opm ON ops.id=opm.id \t\t")
				.append(" \t\t\t\tINNER JOIN Operacao op ON ops.id=op.id \t\t\t\t\t\t")
				.append(" \t\t\tWHERE ops.id=docto.operacao_id \t\t\t\t\t\t\t\t\t")
				.append("\t\t\t AND (ops.consideraVendas= true)) \t\t\t\t\t\t\t\t")
				.append(" \tAND (pedido.excluido IS NULL OR pedido.excluido= false)) \t\t\t\t")
				.append(" \tAND docto.filial_id in (:idFilial) \t\t\t\t\t\t\t\t\t\t")
				.append(" \tAND ((pit.cancelado IS NULL OR pit.cancelado= false)) \t\t\t\t\t")
				.append(" GROUP BY docto.id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tdocto.dataPedido, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tdocto.filial_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \titem.id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tpit.grade_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tdocto.vendedor_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tdocto.pessoa_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \titem.grupo_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \titem.familia_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tprod.marca_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tprod.fabricante_id, \t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \titem.fornecedorPrincipal_id, \t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tcid.id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tcid.estado_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tcli.classificacaoCliente_id, \t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tcli.rota_id, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tcli.tabelaPreco_id, \t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tops.pedidoDevolucaoAoEstoque, \t\t\t\t\t\t\t\t\t\t\t")
				.append(" \tdocto.codigoPedido \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" ORDER BY docto.id ASC \t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		;

		Query qry = getSessao().createSQLQuery(sql.toString());

		// Both bounds are read from the filter's period without null checks. Because the WHERE
		// clause tests enc.dataEncerramento, documents without an encerramento can never match,
		// even though Encerramento is outer-joined.
		qry.setParameter("dtInicio", filtro.getPeriodo().getDataInicio());
		qry.setParameter("dtFim", filtro.getPeriodo().getDataFinal());

		// A non-empty branch array binds as an IN list. Otherwise the logged-in branch's id is
		// bound through acessoService, which throws ConfigurationException if the service was
		// never injected.
		if (filtro.getFiliais() != null && filtro.getFiliais().length > 0) {
			qry.setParameterList("idFilial", filtro.getFiliais());
		}
		else {
			Filial filialLogada = getAcessoService().getFilial();
			qry.setParameter("idFilial", filialLogada.getId());
		}

        // The transformer fills each row with placeholders and resolves every name in batches once
        // the whole list is built, so the session has to stay open until list() returns.
        qry.setResultTransformer(new ItemCurvaAbcDinamicaTransformer(getSessao()));
		List<ItemCurvaAbcDinamica> itens = (List<ItemCurvaAbcDinamica>) qry.list();

		return NullUtil.listNotNull(itens);
	}

    
    @Override
    public List<ItemCurvaAbcDinamica> lista(CurvaAbcDinamicaFilter filtro){
        // Criteria version of the ABC curve. Whether rows are grouped or projected one per line
        // depends on relatorioEspecifico, but both modes share the same joins and filters.
        Session session = getSessao();
        Criteria criterio = session.createCriteria(DoctoPedidoDevolucao.class, "ped");
        
        // The encerramento alias exists only in FATURAMENTO mode, where criterioCurvaABCPedido
        // filters on enc.dataEncerramento. Being an inner join, it also drops documents without an
        // encerramento, but only in that mode.
        if(filtro.getTipoPeriodo() == PeriodoCurvaABC.FATURAMENTO){
            criterio.createAlias("ped.encerramento", "enc");
        }
        
        // Item lines, operation, item and person are inner joins, so a row needs all four. Grade,
        // address and city are left joins, so missing data leaves nulls instead of dropping the
        // row. The aliases pit, itm, pes and cid are the names the criterion builders below
        // expect.
        criterio.createAlias("ped.itens", "pit")
                .createAlias("ped.operacao", "op")
                .createAlias("pit.item", "itm")
                .createAlias("ped.pessoa", "pes")
                .createAlias("pit.grade", "grd", Criteria.LEFT_JOIN)
                .createAlias("pes.endereco", "edr", Criteria.LEFT_JOIN)
                .createAlias("edr.cidade", "cid", Criteria.LEFT_JOIN)
        ;
        
        // Document-level and item-level criteria are built separately so that listaTrocas can
        // reuse them on its own aliases. Cancelled lines are excluded, and a null cancelado counts
        // as not cancelled.
        criterio.add(criterioCurvaABCPedido(filtro).criterio())
                .add(criterioCurvaABCItens(filtro).criterio())
                .add(new AtsCriterionFactory().nuloOuFalso("pit.cancelado").criterio())
        ;
        
        // Summary mode: one row per document, item, grade and descriptive key, with quantity and
        // apportioned total summed. Discount value and converted price are grouped too, so two
        // lines of the same item with different price or discount stay separate rows. Columns 0 to
        // 23 are exactly what ItemCurvaAbcDinamicaTransformer reads, including the optional 21 to
        // 23.
        if(!NullUtil.booleanNotNull(filtro.getRelatorioEspecifico())){
            criterio.setProjection(
                Projections.projectionList()
                    .add(Projections.groupProperty("ped.id"))
                    .add(Projections.groupProperty("ped.dataPedido"))
                    .add(Projections.groupProperty("ped.filial.id"))
                    .add(Projections.groupProperty("itm.id"))
                    .add(Projections.groupProperty("pit.grade.id"))         
                    .add(Projections.groupProperty("ped.vendedor.id"))      
                    .add(Projections.groupProperty("ped.pessoa.id"))        
                    .add(Projections.groupProperty("itm.grupo.id"))         
                    .add(Projections.groupProperty("itm.familia.id"))       
                    .add(Projections.groupProperty("itm.marca.id"))         
                    .add(Projections.groupProperty("itm.fabricante.id"))    
                    .add(Projections.groupProperty("itm.fornecedorPrincipal.id"))  
                    .add(Projections.groupProperty("cid.id"))   
                    .add(Projections.groupProperty("cid.estado.id"))   
                    .add(Projections.groupProperty("pes.classificacaoCliente.id"))
                    .add(Projections.groupProperty("pes.rota.id"))
                    .add(Projections.groupProperty("pes.tabelaPreco.id"))
                    .add(Projections.sum("pit.quantidadeConvertida"))
                    .add(Projections.sum("pit.totalItemRateado")) // total rateado do item
                    .add(Projections.groupProperty("op.pedidoDevolucaoAoEstoque"))
                    .add(Projections.groupProperty("ped.codigoPedido"))
                    .add(Projections.groupProperty("itm.referencia"))
                    .add(Projections.groupProperty("pit.descontoValor"))
                    .add(Projections.groupProperty("pit.precoConvertido"))
            )
            .addOrder(Order.asc("ped.id"))
            .setResultTransformer(new DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer(session));
        } else {
            // Detailed mode, when relatorioEspecifico is true: the same 24 columns per line, with
            // no grouping and no ORDER BY, so each PedidoItem becomes its own row in database
            // order.
            criterio.setProjection(
                Projections.projectionList()
                    .add(Projections.property("ped.id"))
                    .add(Projections.property("ped.dataPedido"))
                    .add(Projections.property("ped.filial.id"))
                    .add(Projections.property("itm.id"))
                    .add(Projections.property("pit.grade.id"))         
                    .add(Projections.property("ped.vendedor.id"))      
                    .add(Projections.property("ped.pessoa.id"))        
                    .add(Projections.property("itm.grupo.id"))         
                    .add(Projections.property("itm.familia.id"))       
                    .add(Projections.property("itm.marca.id"))         
                    .add(Projections.property("itm.fabricante.id"))    
                    .add(Projections.property("itm.fornecedorPrincipal.id"))
                    .add(Projections.property("cid.id"))   
                    .add(Projections.property("cid.estado.id"))   
                    .add(Projections.property("pes.classificacaoCliente.id"))
                    .add(Projections.property("pes.rota.id"))
                    .add(Projections.property("pes.tabelaPreco.id"))
                    .add(Projections.property("pit.quantidadeConvertida"))
                    .add(Projections.property("pit.totalItemRateado")) // total rateado do item
                    .add(Projections.property("op.pedidoDevolucaoAoEstoque"))
                    .add(Projections.property("ped.codigoPedido"))
                    .add(Projections.property("itm.referencia"))
                    .add(Projections.property("pit.descontoValor"))
                    .add(Projections.property("pit.precoConvertido"))
            )
            .setResultTransformer(new DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer(session));
        }
        // The transformer has already swapped placeholders for names by the time list() returns,
        // so the rows are complete.
        return criterio.list();                
    }

    
    /**
     * Item-side filters; each igualOpcional is left out when the filter value is null. The caller
     * must have created the itm alias.
     */
    protected AtsCriterionFactory criterioCurvaABCItens(CurvaAbcDinamicaFilter filtro){
        AtsCriterionFactory crit = new AtsCriterionFactory();
        crit.igualOpcional("itm.grupo", filtro.getGrupo())
            .igualOpcional("itm.subGrupo", filtro.getSubGrupo())
            .igualOpcional("itm.familia", filtro.getFamilia())
            .igualOpcional("itm.fornecedorPrincipal", filtro.getPrincipalFornecedor())
        ;
        
        // Brand, maker and collection live on Produto, so they are tested through a Produto
        // subquery matched to itm. Coalesce returns the first non-null of the three, so the
        // subquery is added only when at least one of them is set.
        if(NullUtil.coalesce(new CadastroBase[]{filtro.getMarca(), filtro.getFabricante(), filtro.getColecao()}) != null){
            crit.existeEquivalente(Produto.class, "prd", "itm",
                new AtsCriterionFactory().igualOpcional("prd.marca", filtro.getMarca())
                                         .igualOpcional("prd.fabricante", filtro.getFabricante())
                                         .igualOpcional("prd.colecao", filtro.getColecao())
            );
        }
     
        return crit;
    }

    
    /**
     * Document-side filters. The caller must provide the ped, pes and cid aliases, and also enc
     * whenever the period type is FATURAMENTO.
     */
    protected AtsCriterionFactory criterioCurvaABCPedido(CurvaAbcDinamicaFilter filtro){
        AtsCriterionFactory crit = new AtsCriterionFactory();
        
        // A non-empty branch array restricts to those branches. A null or empty one falls back to
        // the logged-in branch, so a missing acessoService fails right here with
        // ConfigurationException.
        if((filtro.getFiliais() != null) && (filtro.getFiliais().length > 0)){
            crit.dentre("ped.filial", filtro.getFiliais());
        } else {
            crit.igual("ped.filial", getAcessoService().getFilial());
        }
        
        // The period applies to the encerramento date in FATURAMENTO mode and to the document date
        // in every other mode; an optional seller restriction follows.
        crit.periodoOpcional((filtro.getTipoPeriodo() == PeriodoCurvaABC.FATURAMENTO) ? "enc.dataEncerramento" : "ped.dataPedido", filtro.getPeriodo())
            .igualOpcional("ped.vendedor", filtro.getVendedor())
        ;
        
        // A null apenasFaturados counts as false, so only an explicit true limits the result to
        // billed documents.
        if(NullUtil.booleanNotNull(filtro.getApenasFaturados())){
            crit.igual("ped.faturado",true);
        }
        
        // The city restriction is added twice with the same value. Segment, city and state are
        // tested on the person and its address aliases, which are left joins in the callers.
        crit.igualOpcional("pes", filtro.getCliente())
            .igualOpcional("pes.segmento", filtro.getSegmento())
            .igualOpcional("cid", filtro.getCidade())
            .igualOpcional("cid", filtro.getCidade())
            .igualOpcional("cid.estado", filtro.getEstado())
        ;
        
        // Classification and route belong to Cliente, not Pessoa, so they are matched through a
        // Cliente subquery bound to pes. The subquery is added only when either value is set.
        if(NullUtil.coalesce(new CadastroBase[]{filtro.getClassificacaoCliente(), filtro.getRota()}) != null){            
            crit.existeEquivalente(Cliente.class, "cli", "pes", 
                new AtsCriterionFactory().igualOpcional("cli.classificacaoCliente", filtro.getClassificacaoCliente())
                                         .igualOpcional("cli.rota", filtro.getRota())
            );
        }
        
        // Always added: the document's operation must be an OperacaoSaida flagged consideraVendas,
        // which leaves out operations that do not count as sales.
        crit.existeEquivalente(OperacaoSaida.class, "ops", "ped.operacao", 
            new AtsCriterionFactory().igual("ops.consideraVendas", true)
        );
        
        // Deleted documents are excluded, and a null excluido counts as not deleted.
        crit.nuloOuFalso("ped.excluido");
        
        return crit;
    }

    
    
    /**
     * Builds ABC rows for items taken back in trades, in four steps. It first finds the documents
     * whose encerramento holds a trade payment, then their customers, then the traded items, then
     * product data. Each step feeds the ids it collects into the next step.
     */
    @Override
    public List<ItemCurvaAbcDinamica> listaTrocas(CurvaAbcDinamicaFilter filtro){
        // Busca dados dos pedidos
        List<Object[] > dadosPedidos
                = getSessao().createCriteria(getPersistentClass(), "ped")
                        .createAlias("ped.vendedor", "vended", Criteria.LEFT_JOIN)
                        .createAlias("ped.pessoa", "pes")
                        .createAlias("ped.filial", "fil", Criteria.LEFT_JOIN)
                        .createAlias("pes.segmento", "seg", Criteria.LEFT_JOIN)
                        .createAlias("pes.endereco", "edr", Criteria.LEFT_JOIN)
                        .createAlias("edr.cidade", "cid", Criteria.LEFT_JOIN)
                        .createAlias("cid.estado", "est", Criteria.LEFT_JOIN)
                        .createAlias("ped.encerramento", "enc")
                        .add(criterioCurvaABCPedido(filtro).criterio())
                        // Busca somente aqueles pedidos que possuem troca
                        .add(
                                Subqueries.exists(
                                        DetachedCriteria.forClass(PagamentoPedidoTroca.class, "troca")
                                                .setProjection(Projections.property("troca.id"))
                                                .add(Property.forName("troca.encerramento.id").eqProperty("enc.id"))))
                        .setProjection(
                                Projections.projectionList()
                                        .add(Projections.property("enc.id"))
                                        .add(Projections.property("ped.dataPedido"))
                                        .add(Projections.property("fil.id"))
                                        .add(Projections.property("fil.nome"))
                                        .add(Projections.property("vended.id"))
                                        .add(Projections.property("vended.nome"))
                                        .add(Projections.property("pes.id"))
                                        .add(Projections.property("pes.nome"))
                                        .add(Projections.property("seg.id"))
                                        .add(Projections.property("seg.nome"))
                                        .add(Projections.property("cid.id"))
                                        .add(Projections.property("cid.nome"))
                                        .add(Projections.property("est.id"))
                                        .add(Projections.property("est.nome"))
                        ).list();
        
        // Rows of the query above have this layout: 0 encerramento id, 1 date, 2-3 branch id and
        // name, 4-5 seller, 6-7 person, 8-9 segment, 10-11 city, 12-13 state. Rows are keyed by
        // encerramento id because traded items are reached through their trade's encerramento. A
        // later row with the same encerramento id replaces the earlier one in mapaPedidos.
        Set<Long> idsEncerramentos = new HashSet<>();
        Set<Long> idsPessoas = new HashSet<>();
        Map<Long, Object[] > mapaPedidos = new HashMap<>();
        
        for (Object[] dadoPedido : NullUtil.listNotNull(dadosPedidos)) {
            idsEncerramentos.add((Long) dadoPedido[0]);
            idsPessoas.add((Long) dadoPedido[6]);
            mapaPedidos.put((Long) dadoPedido[0], dadoPedido);
        }
        
        // Classification, route and price table come from Cliente in batches. A person without a
        // Cliente row simply has no entry in the map.
        Map<Long, Object[] > mapaDadosCliente = buscaDadosClientesCurvaABCVendas(idsPessoas);
        // Busca itens trocados
        Set<Long> idsItens = new HashSet<>();
        // Only encerramentos that really have traded items passing the item filters become keys of
        // the returned map.
        Map<Long, List<Object[] > > mapaDadosItensVenda = buscaDadosItensVendasCurvaABCVendas(idsEncerramentos, idsItens, filtro);
        
        // Busca dados dos produtos
        Map<Long, Object[] > mapaDadosProdutos = buscaDadosProdutoCurvaABCVendas(idsItens);
 
        // Adiciona o valores nos objetos referentes ao dados passados no mapas para serem retornados
        List<ItemCurvaAbcDinamica> retorno = new ArrayList<>();
        // Walks the traded items of each encerramento. Every key here came from idsEncerramentos,
        // so mapaPedidos always holds the matching document row.
        for (Long idEncerramento : mapaDadosItensVenda.keySet()) {  
            for (Object[] itensVenda : mapaDadosItensVenda.get(idEncerramento)) {
                Long idPessoa = (Long) mapaPedidos.get(idEncerramento)[6];
                Object[] dadosCli = mapaDadosCliente.get(idPessoa);
                Long idItem = (Long) itensVenda[1];
                // dadosProd is null when the item has no Produto row, and dadosCli is null when
                // the person has no Cliente row. Both arrays are read only through
                // ArrayUtil.position.
                Object[] dadosProd = mapaDadosProdutos.get(idItem);

                // Traded items always enter the curve as ENTRADA. Item columns are 1 id, 2
                // description, 3-4 group, 5-6 family, 7-8 main supplier, 9 grade id, 10 converted
                // quantity, 11 total and 12 converted price; product columns 1-4 are brand and
                // maker, and 5 is the reference.
                retorno.add(new ItemCurvaAbcDinamica(
                        EntradaSaida.ENTRADA,
                        (Date) mapaPedidos.get(idEncerramento)[1],
                        (Long) mapaPedidos.get(idEncerramento)[2],
                        (String) mapaPedidos.get(idEncerramento)[3],
                        idItem,
                        (String) itensVenda[2],
                        (Long) itensVenda[3],
                        (String) itensVenda[4],
                        (Long) itensVenda[5],
                        (String) itensVenda[6],
                        (Long) ArrayUtil.position(dadosProd, 1), // Marca
                        (String) ArrayUtil.position(dadosProd, 2),
                        (Long) ArrayUtil.position(dadosProd, 3), // Fabricante
                        (String) ArrayUtil.position(dadosProd, 4),
                        (Long) itensVenda[7],
                        (String) itensVenda[8],
                        (Long) itensVenda[9],
                        
                        (Long) mapaPedidos.get(idEncerramento)[4],
                        (String) mapaPedidos.get(idEncerramento)[5],
                        idPessoa, // cliente
                        (String) mapaPedidos.get(idEncerramento)[7],
                        (Long) mapaPedidos.get(idEncerramento)[8],
                        (String) mapaPedidos.get(idEncerramento)[9],
                        (Long) mapaPedidos.get(idEncerramento)[10], // Cidade
                        (String) mapaPedidos.get(idEncerramento)[11],
                        (Long) mapaPedidos.get(idEncerramento)[12], // Estado
                        (String) mapaPedidos.get(idEncerramento)[13],
                        (Long) ArrayUtil.position(dadosCli, 1), // Classificacao Cliente
                        (String) ArrayUtil.position(dadosCli, 2),
                        (Long) ArrayUtil.position(dadosCli, 3), // Rota
                        (String) ArrayUtil.position(dadosCli, 4),
                        (Long) ArrayUtil.position(dadosCli, 5),
                        (String) ArrayUtil.position(dadosCli, 6),
                        
                        new BigDecimal(((Double) itensVenda[10])),
                        BigDecimalUtil.currency((Double) itensVenda[11]),
                        (String) ArrayUtil.position(dadosProd, 5),
                        BigDecimalUtil.currency((Double) itensVenda[12])
                ));        
            }
        }

        return retorno; 
    }

     
    private Map<Long, Object[] > buscaDadosProdutoCurvaABCVendas(Set<Long> idsItens) {
        // Loads brand, maker and reference for the given item ids, keyed by product id. Items that
        // are not Produto rows are absent from the map, and an empty id set returns an empty map
        // without running a query.
        Map<Long, Object[] > mapaDadosProdutos = new HashMap<>();
        
        if (!NullUtil.isEmpty(idsItens)) {            
            // Ids are queried in chunks of at most 2000 to bound each IN list. For example, 4500
            // ids run three queries of 2000, 2000 and 500.
            for (List<Long> idsIt : Iterables.partition(idsItens, 2000)) { 
                List<Object[] > dadosProdutos
                        = getSessao().createCriteria(Produto.class, "prod")
                                .createAlias("prod.marca", "mrc", Criteria.LEFT_JOIN)
                                .createAlias("prod.fabricante", "fbr", Criteria.LEFT_JOIN)
                                .add(Restrictions.in("prod.id", idsIt))
                                .setProjection(
                                        Projections.projectionList()
                                                .add(Projections.property("prod.id"))                                                
                                                .add(Projections.property("mrc.id"))
                                                .add(Projections.property("mrc.nome"))
                                                .add(Projections.property("fbr.id"))
                                                .add(Projections.property("fbr.nome"))
                                                .add(Projections.property("prod.referencia"))
                                ).list();

                for (Object[] dadoProduto : NullUtil.listNotNull(dadosProdutos)) {
                    mapaDadosProdutos.put((Long) dadoProduto[0], dadoProduto);
                }
            }   
            
            return mapaDadosProdutos;
        }

        return mapaDadosProdutos;
    }

    
    private Map<Long, List<Object[] > > buscaDadosItensVendasCurvaABCVendas(Set<Long> idsEncerramentos, Set<Long> idsItens, CurvaAbcDinamicaFilter filtro) {
        // Traded items grouped by encerramento id, in ItemTrocado id order within each chunk.
        // Every item id met along the way is also added to idsItens for the product lookup.
        Map<Long, List<Object[] > > mapaDadosItensVenda = new HashMap<>();
        
        if (!NullUtil.isEmpty(idsEncerramentos)) {
            // Chunks of 1000 encerramento ids. The same item filters as the sales curve apply,
            // through criterioCurvaABCItens on the itm alias.
            for (List<Long> idsEnc : Iterables.partition(idsEncerramentos, 1000)) { 
                // The grade alias is an inner join, so only traded items that carry a
                // RelacionamentoGrade are returned. Group, family and supplier are left joins, so
                // they may be null.
                List<Object[] > dadosItens = getSessao()
                        .createCriteria(ItemTrocado.class, "itr")
                        .createAlias("itr.troca", "tro", Criteria.INNER_JOIN)
                        .createAlias("itr.item", "itm")
                        .createAlias("itr.relacionamentoGrade", "grd")
                        .createAlias("tro.encerramento", "enc", Criteria.INNER_JOIN)
                        .createAlias("itm.grupo", "grp", Criteria.LEFT_JOIN)
                        .createAlias("itm.familia", "fml", Criteria.LEFT_JOIN)
                        .createAlias("itm.fornecedorPrincipal", "fornec", Criteria.LEFT_JOIN)
                        .add(criterioCurvaABCItens(filtro).criterio())
                        .add(Restrictions.in("enc.id", idsEnc))
                        .addOrder(Order.asc("itr.id"))
                        .setProjection(
                                Projections.projectionList()
                                        .add(Projections.property("enc.id"))
                                        .add(Projections.property("itm.id"))
                                        .add(Projections.property("itm.descricao"))
                                        .add(Projections.property("grp.id"))
                                        .add(Projections.property("grp.nome"))
                                        .add(Projections.property("fml.id"))
                                        .add(Projections.property("fml.nome"))
                                        .add(Projections.property("fornec.id"))
                                        .add(Projections.property("fornec.nome"))
                                        .add(Projections.property("grd.id"))
                                        .add(Projections.property("itr.quantidadeConvertida"))
                                        .add(Projections.property("itr.totalItem"))
                                        .add(Projections.property("itr.precoConvertido"))
                        ).list();                 

                for (Object[] dadoItem : NullUtil.listNotNull(dadosItens)) {
                    idsItens.add((Long) dadoItem[1]);
                    // Groups rows by encerramento id (column 0), creating the list the first time
                    // that id appears.
                    List<Object[] > itensEncerramento = mapaDadosItensVenda.get((Long) dadoItem[0]);
                    if (itensEncerramento == null) {
                        itensEncerramento = new ArrayList<>();
                        mapaDadosItensVenda.put((Long) dadoItem[0], itensEncerramento);
                    }
                    itensEncerramento.add(dadoItem);
                }    
            } 
            
            return mapaDadosItensVenda;
        }

        return mapaDadosItensVenda;
    }

    private Map<Long, Object[] > buscaDadosClientesCurvaABCVendas(Set<Long> idsPessoas) {
        // Customer data keyed by person id, loaded in chunks of 2000. Persons without a Cliente
        // row get no entry, and an empty id set skips the query.
        Map<Long, Object[] > mapaDadosCliente = new HashMap<>();
        
        if (!NullUtil.isEmpty(idsPessoas)) {
            for (List<Long> idsPes : Iterables.partition(idsPessoas, 2000)) {   
                List<Object[] > dadosClientes
                        = getSessao().createCriteria(Cliente.class, "clie")
                                .createAlias("clie.classificacaoCliente", "classClie", Criteria.LEFT_JOIN)
                                .createAlias("clie.rota", "rot", Criteria.LEFT_JOIN)
                                .createAlias("clie.tabelaPreco", "tabPr", Criteria.LEFT_JOIN)
                                .add(Restrictions.in("clie.id", idsPes))
                                .setProjection(
                                        Projections.projectionList()
                                                .add(Projections.property("clie.id"))
                                                .add(Projections.property("classClie.id"))
                                                .add(Projections.property("classClie.nome"))
                                                .add(Projections.property("rot.id"))
                                                .add(Projections.property("rot.nome"))
                                                .add(Projections.property("tabPr.id"))
                                                .add(Projections.property("tabPr.descricao"))
                                ).list();

                for (Object[] dadoCliente : NullUtil.listNotNull(dadosClientes)) {
                    mapaDadosCliente.put((Long) dadoCliente[0], dadoCliente);
                }                
            }     
            
            return mapaDadosCliente;
        }

        return mapaDadosCliente;
    }

    
    @Override
    public boolean possuiMovimentacao(Filial filial, Date data, Usuario usuario) {
        // True when the user has any recorded action on a document of the branch dated on or after
        // the given date. The join through acoesUsuarios is what ties the document to that user.
        return verificaExistencia(criaCriterio("ped")
                .createAlias("ped.acoesUsuarios", "acao"),
                
                new AtsCriterionFactory()
                        .igual("ped.filial", filial)
                        .maiorIgual("ped.dataPedido", data)
                        
                        .igual("acao.usuario", usuario)
                        
                        .criterios());
    }

    
    @Override
    public Pojo ultimaMovimentacao(Usuario usuario, Date dataInicial, Date dataFinal) {
        // First finds the latest document date among the documents the user acted on within the
        // optional range. Then it loads one document with that date.
        Date dataUltimo = (Date) criaCriterio("ped")
                .createAlias("ped.acoesUsuarios", "acao")
                .add(new AtsCriterionFactory()
                        .igual("acao.usuario", usuario)
                        .entreOpcional("ped.dataPedido", dataInicial, dataFinal)
                        .criterio())
                .setProjection(Projections.max("ped.dataPedido"))
                .uniqueResult();
        
        // Among that day's documents, the one with the lowest version is returned. The root-entity
        // transformer returns the document rather than joined rows, and setMaxResults(1) keeps
        // uniqueResult from failing when several match.
        Pojo ultimo = (Pojo) criaCriterio("ped")
                .createAlias("ped.acoesUsuarios", "acao")
                .add(new AtsCriterionFactory()
                        .igual("acao.usuario", usuario)
                        .igual("ped.dataPedido", dataUltimo)
                      .criterio())
                .addOrder(Order.asc("ped.version"))  
                .setResultTransformer(RootEntityResultTransformer.INSTANCE)
                .setMaxResults(1)
                .uniqueResult(); 
        
        return ultimo;
    }

    
    @Override
    public List<Pojo> listaMovimentacoes(Usuario usuario, Filial filial, Date dataInicial, Date dataFinal) {
        // Billed documents of the branch whose operation counts as sales and whose latest
        // FATURAMENTO action was made by the given user.
        StringBuilder hql = new StringBuilder();
        hql.append("SELECT ped FROM ").append(getPersistentClass().getCanonicalName()).append(" ped \t\t");
        hql.append("  JOIN ped.operacao op\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("  JOIN ped.filial fi\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("WHERE op.id IN (SELECT ops.id FROM OperacaoSaida ops WHERE ops.consideraVendas = true)  \t");
        
        // The subquery takes this document's FATURAMENTO action with the greatest dataHora and
        // compares its user with :pUserId. A user who billed the document earlier but not last
        // therefore does not match.
        hql.append("  AND :pUserId = (SELECT upd.usuario.id FROM UsuarioPedidoDevolucao upd \t\t\t\t\t");
        hql.append("  \t\tWHERE upd.pedido.id = ped.id AND upd.acao = :pAcao AND upd.dataHora = (\t\t\t\t");
        hql.append(" \t SELECT MAX(sub.dataHora) FROM UsuarioPedidoDevolucao sub \t\t\t\t\t\t\t\t");
        hql.append("\t\t\tWHERE sub.pedido.id = ped.id AND sub.acao = :pAcao)\t\t\t\t\t\t\t\t");
        hql.append("  ) AND fi.id = :pFilialId\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("  AND ped.faturado = true\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        
        AtsHqlBuilder atsHql = new AtsHqlBuilder();
        
        // The date field and the flag depend on the bound subclass. Pedido uses dataHoraConclusao
        // and must not be deleted, CupomFiscal uses dataHoraCupom and must not be cancelled, and
        // any other type filters only on dataPedido.
        if (getPersistentClass() == Pedido.class) {
            atsHql
                    .entreOpcional("ped.dataHoraConclusao", dataInicial, dataFinal)
                    .igual("ped.excluido", false);  
        } else if (getPersistentClass() == CupomFiscal.class) {
            atsHql
                    .entreOpcional("ped.dataHoraCupom", dataInicial, dataFinal)
                    .igual("ped.cancelado", false); 
        } else {
            atsHql.entreOpcional("ped.dataPedido", dataInicial, dataFinal);
        }
        
        hql.append(" AND ").append(atsHql.toHQL());
        
        // The fixed parameters are bound here, and the builder's own named parameters are bound in
        // the loop below. The distinct transformer collapses any repeated roots.
        Query query = getSessao().createQuery(hql.toString())
                .setParameter("pUserId", usuario.getId())
                .setParameter("pFilialId", filial.getId())
                .setParameter("pAcao", AcaoPedido.FATURAMENTO)
                
                .setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE);
        
        for (Map.Entry<String, Object> en : atsHql.getParams().entrySet()) {
            query.setParameter(en.getKey(), en.getValue());
        }
                                
        return query.list();
    }

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// Runs the base filters first, then adds those of the customer-sales and product-sales
		// filters. The aliases come from montaClausulaFromListaOrdenada. In PEDIDOS mode pojo is
		// the document, item its lines and venAdc its additional sellers; in PRODUTOS mode pojo is
		// a line and doc is its document.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		// ConsultaVendasClienteFilter is tested before ConsultaVendasProdutoFilter, so a filter
		// that is an instance of both types takes this branch.
		if (filtro != null && filtro instanceof ConsultaVendasClienteFilter) {
			ConsultaVendasClienteFilter filter = (ConsultaVendasClienteFilter) filtro;
			if (filter.getTipoFoco() == TipoFoco.PEDIDOS) {
				hqlBuilder.dentre("pojo.filial", filter.getFiliais());
				// With vendedorPrincipal true, only the document's main seller is matched.
				// Otherwise the seller may be either the main one or any additional seller,
				// through the venAdc join.
				if (filter.getVendedor() != null) {
					if (filter.getVendedorPrincipal()) {
						hqlBuilder.igualOpcional("pojo.vendedor", filter.getVendedor());
					} else {
						hqlBuilder.disjuncao().igualOpcional("pojo.vendedor", filter.getVendedor()).igualOpcional("venAdc.vendedor", filter.getVendedor());
					}
				}
				// Builds one OR-ed between clause per period, with numbered parameters. Two
				// periods give "pojo.dataPedido between :dataInicial1 and :dataFinal1 or
				// pojo.dataPedido between :dataInicial2 and :dataFinal2", with four values in the
				// map. The size check keeps " or " off the last clause.
				if (filter.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.EMISSAO)) {
					String sql = "";
					Map<String, Object> mapa = new HashMap<>();
					int count = 1;
					for (Periodo periodo : filter.getPeriodoFaturamento()) {
						if (filter.getPeriodoFaturamento().size() == count) {
							sql += "pojo.dataPedido between :dataInicial";
							sql += count + " and :dataFinal";
							sql += count;
						} else {
							sql += "pojo.dataPedido between :dataInicial";
							sql += count + " and :dataFinal";
							sql += count;
							sql += " or ";
						}
						mapa.put("dataInicial" + count, periodo.getDataInicio());
						mapa.put("dataFinal" + count, periodo.getDataFinal());
						count += 1;
					}
					hqlBuilder.adicionaHQL(sql, mapa);
				} else if (filter.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.FATURAMENTO)) {
					String sql = "";
					Map<String, Object> mapa = new HashMap<>();
					int count = 1;
					for (Periodo periodo : filter.getPeriodoFaturamento()) {
						if (filter.getPeriodoFaturamento().size() == count) {
							sql += "pojo.encerramento.dataEncerramento between :dataInicial";
							sql += count + " and :dataFinal";
							sql += count;
						} else {
							sql += "pojo.encerramento.dataEncerramento between :dataInicial";
							sql += count + " and :dataFinal";
							sql += count;
							sql += " or ";
						}
						mapa.put("dataInicial" + count, periodo.getDataInicio());
						mapa.put("dataFinal" + count, periodo.getDataFinal());
						count += 1;
					}
					hqlBuilder.adicionaHQL(sql, mapa);
				}
				if (filter.getTipoPedido() != null) {
					// PDV and CUPOM compare the stored type code (55 and 56, the codes
					// buscaPeloCodigo maps to those types). NF instead requires a linked
					// DocumentoSaida that is not cancelled.
					if (filter.getTipoPedido().equals(TipoPedido.PDV)) {
						hqlBuilder.igualOpcional("pojo.tipoPedido", 55);
					} else if (filter.getTipoPedido().equals(TipoPedido.NF)) {
						hqlBuilder.adicionaHQL(" pojo.id in " + "(select ped.id from DocumentoSaida docsad " + "inner join docsad.pedidos ped " + "where docsad.cancelada = false)", null);
					} else if (filter.getTipoPedido().equals(TipoPedido.CUPOM)) {
						hqlBuilder.igualOpcional("pojo.tipoPedido", 56);
					}
				}
				if (filter.getTabelaPreco() != null) {
					Map<String, Object> mapa = new HashMap<String, Object>();
					mapa.put("tabelaPreco", filter.getTabelaPreco());
					// The price table is tested only on the Pedido subtype, so other document
					// types never match while this filter is set.
					hqlBuilder.adicionaHQL("pojo.id in (select pedido.id from Pedido pedido where pedido.tabelaPreco = :tabelaPreco)", mapa);
				}
				if (filter.getDataEntregaPedido() != null) {
					// Compares the line's delivery date, so a document matches when any of its
					// lines has that date.
					hqlBuilder.igualOpcional("item.dataEntrega", filter.getDataEntregaPedido());
				}
				// Times are compared as HHMM integers: 14:35 becomes 1435, so a window from 08:00
				// to 12:30 is 800 to 1230. A document passes when it is a cupom whose
				// dataHoraCupom falls in the window, or a Pedido whose dataHoraConclusao does.
				if (filter.getHoraInicial() != null && filter.getHoraFinal() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("horaInicial", filter.getHoraInicial().getHours() * 100 + filter.getHoraInicial().getMinutes());
					mapa.put("horaFinal", filter.getHoraFinal().getHours() * 100 + filter.getHoraFinal().getMinutes());
					hqlBuilder.adicionaHQL("(pojo.id in "
							+ "(select cupom.id from CupomFiscal cupom where extract(hour from cupom.dataHoraCupom)* 100 + extract(minute from cupom.dataHoraCupom) between :horaInicial and :horaFinal) "
							+ "or pojo.id in (select pedido.id from Pedido pedido where extract(hour from pedido.dataHoraConclusao)* 100 + extract(minute from pedido.dataHoraConclusao) between :horaInicial and :horaFinal))",
							mapa);
				}
				// Matches documents whose most recent user action, of any kind, was made by the
				// chosen cashier.
				if (filter.getOperadorCaixa() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("operador", filter.getOperadorCaixa().getId());
					hqlBuilder.adicionaHQL(" exists ( \n" + "\tSELECT upd.usuario.id FROM UsuarioPedidoDevolucao upd \n" + "\tWHERE upd.pedido.id = pojo.id \n"
							+ "\tAND upd.dataHora = \n" + "\t\t(SELECT MAX(sub.dataHora) FROM UsuarioPedidoDevolucao sub WHERE sub.pedido.id = pojo.id) \n"
							+ "\tAND upd.usuario.id = :operador \n ) ", mapa);
				}
				hqlBuilder.igualOpcional("pojo.pessoa", filter.getPessoa()).igualOpcional("pojo.pessoa.segmento", filter.getSegmento());
				// Branch ids are joined as text, so ids 3 and 8 give "3, 8", and only the first
				// period's bounds are bound. A document passes when no open cash opening of those
				// branches meets the date and time comparisons against its conclusion, or when
				// some closing of those branches happened at or after its conclusion and inside
				// that first period.
				if (filter.isVendaRealizadaDentroDeAberturaDeCaixa()) {
					Map<String, Object> mapa = new HashMap<>();
					String filtroFiliais = "";
					for (Filial fil : filter.getFiliais()) {
						filtroFiliais += filtroFiliais.length() > 0 ? ", " : "";
						filtroFiliais += fil.getId();
					}
					mapa.put("dataDeInicio", filter.getPeriodoFaturamento().iterator().next().getDataInicio());
					mapa.put("dataDeFim", filter.getPeriodoFaturamento().iterator().next().getDataFinal());
					hqlBuilder.adicionaHQL("not exists ( \n" + "select abc.id\n" + "from AberturaCaixa abc\n" + "where abc.filial in (" + filtroFiliais + ")\n"
							+ "and abc.dataAbertura <=  cast(pojo.dataHoraConclusao as date)\n" + "and abc.horaAbertura >= cast(pojo.dataHoraConclusao as time)\n"
							+ "and abc.fechado = false\n" + ") \n" + "or exists ( \n" + "select fch.id\n" + "from FechamentoCaixa fch\n"
							+ "inner join fch.aberturaCaixa abertura\n" + "where abertura.filial in (" + filtroFiliais + ")\n"
							+ "and fch.dataFechamento >= pojo.dataHoraConclusao\n" + "and fch.dataFechamento between :dataDeInicio and :dataDeFim\n" + ")", mapa);
				}
				// EXPORTADO keeps only Pedidos flagged importadoPeloEcf. NAO_EXPORTADO keeps
				// everything else, including document types that are not Pedido.
				if (filter.getPdvExportadoParaEcf().equals(PdvExportadoParaEcf.EXPORTADO)) {
					hqlBuilder.adicionaHQL("exists (\n" + "select ped.id from Pedido ped where ped.id = pojo.id and ped.importadoPeloEcf=true" + ")", null);
				} else if (filter.getPdvExportadoParaEcf().equals(PdvExportadoParaEcf.NAO_EXPORTADO)) {
					hqlBuilder.adicionaHQL("not exists (\n" + "select ped.id from Pedido ped where ped.id = pojo.id and ped.importadoPeloEcf=true" + ")", null);
				}
				// Keeps documents that share their codigoPedido with some document whose
				// dataPedido differs from the calendar date of one of its user actions. The match
				// is by code, not by id.
				if (filter.isLancamentoEVendaDivergentes()) {
					hqlBuilder.adicionaHQL("exists (\n"
							+ "select dct.id, dct.dataPedido, ac.id, cast (ac.dataHora as date)\n"
							+ "from DoctoPedidoDevolucao dct inner join dct.acoesUsuarios ac\n"
							+ "where dct.dataPedido != cast (ac.dataHora as date)\n"
							+ "and ac.pedido.codigoPedido = pojo.codigoPedido)\n",
							null);
				}
				// Classification, the customer's seller, route, city and state are all checked
				// through Cliente subqueries, so persons that are not clients never match these
				// filters.
				if (filter.getClassificacao() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("classificacao", filter.getClassificacao());
					hqlBuilder.adicionaHQL("pojo.pessoa.id in(select cliente.id from Cliente cliente where cliente.classificacaoCliente = :classificacao)", mapa);
				}
				if (filter.getVendedorCliente() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("vendedor", filter.getVendedorCliente());
					hqlBuilder.adicionaHQL("pojo.pessoa.id in(select cliente.id from Cliente cliente where cliente.vendedor = :vendedor)", mapa);
				}
				if (filter.getRota() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("rota", filter.getRota());
					hqlBuilder.adicionaHQL("pojo.pessoa.id in(select cliente.id from Cliente cliente where cliente.rota = :rota)", mapa);
				}
				if (filter.getCidade() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("cidade", filter.getCidade());
					hqlBuilder.adicionaHQL("pojo.pessoa.id in(select cliente.id from Cliente cliente where cliente.endereco.cidade = :cidade)", mapa);
				}
				if (filter.getEstado() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("estado", filter.getEstado());
					hqlBuilder.adicionaHQL("pojo.pessoa.id in(select cliente.id from Cliente cliente where cliente.endereco.cidade.estado = :estado)", mapa);
				}
				if (filter.getItem() != null) {
					// Matches documents having at least one line of the chosen item, through the
					// item alias.
					hqlBuilder.igualOpcional("item.item", filter.getItem());
				}
				Map<String, Object> mapa = new HashMap<>();
				if (!NullUtil.isEmpty(filter.getPeriodoFaturamento())) {
					mapa.put("dataPedidoInicial", filter.getPeriodoFaturamento().iterator().next().getDataInicio());
					mapa.put("dataPedidoFinal", filter.getPeriodoFaturamento().iterator().next().getDataFinal());
				}
				// With no chosen operation, only operations flagged consideraVendas qualify. A
				// chosen operation is matched by its id alone.
				if (filter.getOperacao() == null) {
					hqlBuilder.adicionaHQL("pojo.operacao.id in (select ops.id from OperacaoSaida ops where ops.consideraVendas = true)", null);
				} else {
					Map<String, Object> map = new HashMap<>();
					map.put("idOperacao", filter.getOperacao().getId());
					hqlBuilder.adicionaHQL("pojo.operacao.id in (select ops.id from OperacaoSaida ops where ops.id = :idOperacao)", map);
				}
				// A null faturado counts as false, so only an explicit true restricts the listing
				// to billed documents.
				if (NullUtil.booleanNotNull(filter.getFaturado())) {
					hqlBuilder.igual("pojo.faturado", true);
				}
				// Stock-return documents are left out unless both listaDevolucao and
				// consideraDataDevolucao are true; null counts as false for each.
				if (!NullUtil.booleanNotNull(filter.isListaDevolucao()) || !NullUtil.booleanNotNull(filter.isConsideraDataDevolucao())) {
					hqlBuilder.adicionaHQL("not exists (select pedDev.id from PedidoDevolucaoEstoque pedDev where pedDev.id = pojo.id)", null);
				}
				// Cancelled cupons and deleted Pedidos are always excluded; other document types
				// pass both tests unchanged.
				hqlBuilder.adicionaHQL("(not exists (select cupom.id from CupomFiscal cupom where cupom.id = pojo.id and cupom.cancelado = true))", null);
				hqlBuilder.adicionaHQL("(not exists (select pedido.id from Pedido pedido where pedido.id = pojo.id and pedido.excluido = true))", null);
			} else if (filter.getTipoFoco() == TipoFoco.PRODUTOS) {
				// PRODUTOS mode: pojo is a document line, so branch, period and person are reached
				// through pojo.pedido, while the document-level tests below use the doc alias.
				hqlBuilder.dentre("pojo.pedido.filial", filter.getFiliais()).periodoOpcional("pojo.pedido.dataPedido", filter.getPeriodoVenda()).igualOpcional("pojo.pedido.pessoa", filter.getPessoa());
				if (filter.getItem() != null) {
					hqlBuilder.igualOpcional("pojo.item", filter.getItem());
					hqlBuilder.igualOpcional("pojo.grade", filter.getRelacionamentoGrade());
				}
				Map<String, Object> mapa = new HashMap<>();
				mapa.put("pessoa", filter.getPessoa());
				mapa.put("dataPedidoInicial", filter.getPeriodoVenda().getDataInicio());
				mapa.put("dataPedidoFinal", filter.getPeriodoVenda().getDataFinal());
				// Leaves out Pedidos of the same person and period that carry a non-zero
				// cooECFImportado and are not deleted.
				hqlBuilder.adicionaHQL("doc.id not in (select ped.id from Pedido ped\n                 " + "where ped.cooECFImportado is not null and ped.cooECFImportado <> 0\n"
						+ "                 and ped.pessoa = :pessoa and ped.dataPedido between :dataPedidoInicial and :dataPedidoFinal\n"
						+ "                 and (ped.excluido = false or ped.excluido is null))", mapa);
				hqlBuilder.adicionaHQL("doc.operacao.id in (select ops.id from OperacaoSaida ops where ops.consideraVendas = true)", null);
				if (NullUtil.booleanNotNull(filter.getFaturado())) {
					hqlBuilder.igual("doc.faturado", true);
				}
				hqlBuilder.adicionaHQL("(doc.id not in (select cupom.id from CupomFiscal cupom where cupom.cancelado = true))", null);
				hqlBuilder.adicionaHQL("(doc.id not in (select pedido.id from Pedido pedido where pedido.excluido = true))", null);
			}
		} else if (filtro != null && filtro instanceof ConsultaVendasProdutoFilter) {
			ConsultaVendasProdutoFilter filter = (ConsultaVendasProdutoFilter) filtro;
			// Product-sales filter: documents of the listed branches and the sale period,
			// optionally for one item and grade and one person.
			hqlBuilder.dentre("pojo.filial", filter.getFiliais()).periodoOpcional("pojo.dataPedido", filter.getPeriodoVenda());
			if (filter.getItem() != null) {
				hqlBuilder.igualOpcional("item.item", filter.getItem());
				hqlBuilder.igualOpcional("item.grade", filter.getRelacionamentoGrade());
			}
			if (filter.getPessoa() != null) {
				hqlBuilder.igualOpcional("pojo.pessoa", filter.getPessoa());
			}
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("dataPedidoInicial", filter.getPeriodoVenda().getDataInicio());
			mapa.put("dataPedidoFinal", filter.getPeriodoVenda().getDataFinal());
			// Same exclusion of ECF-imported Pedidos as in PRODUTOS mode, but for any person
			// within the sale period.
			hqlBuilder.adicionaHQL("pojo.id not in (select ped.id from Pedido ped\n                 " + "where ped.cooECFImportado is not null and ped.cooECFImportado <> 0\n"
					+ "                 and ped.dataPedido between :dataPedidoInicial and :dataPedidoFinal\n" + "                 and (ped.excluido = false or ped.excluido is null))", mapa);
			hqlBuilder.adicionaHQL("pojo.operacao.id in (select ops.id from OperacaoSaida ops where ops.consideraVendas = true)", null);
			if (filter.getFaturado()) {
				hqlBuilder.igual("pojo.faturado", true);
			}
			hqlBuilder.adicionaHQL("(pojo.id not in (select cupom.id from CupomFiscal cupom where cupom.cancelado = true))", null);
			hqlBuilder.adicionaHQL("(pojo.id not in (select pedido.id from Pedido pedido where pedido.excluido = true))", null);
		}
	}

	@Override
	public List<ConsultaFaturamentoPedidoAuxiliar> listaDevolucoesPedidoPDV(List<Long> listaIds){
		// Returns stock-return documents whose codPedidoDevolvido equals the codigoPedido of any
		// listed document. The ids are inlined into the text: List.toString gives "[3, 7]", and
		// the brackets are stripped to leave "3, 7".
		String vendasId = listaIds.toString();

		StringBuilder hql = new StringBuilder();
		hql.append("select \n");

		hql.append("    ped.id as pedidoId, \n");
		hql.append("    fil.id as filialId, \n");
		hql.append("    fil.codigo as codigoPessoaFilial, \n");
		hql.append("    fil.codigoFilial as codigoFilial, \n");
		hql.append("    ped.tipoPedido as tipoPedido, \n");
		hql.append("    ped.codigoPedido as codigoPedido, \n");
		hql.append("    ped.dataPedido as dataPedido, \n");
		hql.append("    cli.id as pessoaId, \n");
		hql.append("    cli.codigo as codigoPessoa, \n");
		hql.append("    cli.nome as nomePessoa, \n");
		hql.append("    tpc.cpf as cpfPessoa, \n");
		hql.append("    tpc.cnpj as cnpjPessoa, \n");
		hql.append("    vdd.id as vendedorId, \n");
		hql.append("    vdd.codigo as codigoVendedor, \n");
		hql.append("    vdd.nome as nomeVendedor, \n");
		hql.append("    ped.descontoValor as descontoValor, \n");
		hql.append("    ped.descontoPerc as descontoPerc, \n");
		hql.append("    ped.totalItens as totalItens, \n");
		hql.append("    ped.totalPedido as totalPedido, \n");
		hql.append("    tab.descricao as nomeTabelaPreco, \n");
		hql.append("    ped.cooECFImportado as cooECFImportado, \n");
		hql.append("    frt.valor as valorFrete, \n");
		hql.append("    ped.dataHoraConclusao as dataHoraConclusao, \n");
		hql.append("    opr.consideraVendas as operacaoConsideraVendas, \n");


		// Sums only lines whose item is a Servico with a non-empty codigoOficial, which gives the
		// operator-services total of the document.
		hql.append("    (select sum(pit.totalItem) \n" + 
				"     from PedidoItemTelefonia pit, Servico srv \n" + 
				"     where pit.pedido.id = ped.id \n" + 
				"     and   srv.id = pit.item.id \n" + 
				"     and   srv.codigoOficial is not Null \n" + 
				"     and   srv.codigoOficial <> '' \n" + 
				"    ) as totalServicosOperadora, \n");

		hql.append("    (select sum(ppt.valor) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as totalPagamentoTroca, \n");
		hql.append("    (select count(ppt.id) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as quantidadeTrocas, \n");
		hql.append("    (select count(pd2.id) from Pedido pd2 where pd2.id = ped.id) as pertenceAoTipoPedido, \n");
		hql.append("    (select count(pd2.id) from PedidoDevolucaoEstoque pd2 where pd2.id = ped.id) as pertenceAoTipoPedidoDevolucaoEstoque, \n");
		hql.append("    (select count(fis.id) from Fisica fis where fis.id = cli.tipoPessoa.id) as clientePertenceAoTipoPessoaFisica, \n");
		hql.append("    (select max(pd2.numeroDAV) from Pedido pd2 where pd2.id = ped.id) as numeroDavPedido, \n");
		hql.append("    (select max(dataHora) from UsuarioPedidoDevolucao upd where upd.pedido.codigoPedido = ped.codigoPedido) as maiorDataHora\n");
		hql.append(",    (select usr.nome ");
		hql.append("from Usuario usr where id = ");
		hql.append("(select max(uspd.usuario.id) from UsuarioPedidoDevolucao uspd where uspd.pedido.id = ped.id)");
		hql.append(") as nomeUsuario\n");


		hql.append("from DoctoPedidoDevolucao ped \n");
		hql.append("inner join ped.filial fil \n");
		hql.append("inner join ped.pessoa cli \n");
		hql.append("left join ped.vendedor vdd \n");
		hql.append("left join ped.tabelaPreco tab \n");
		hql.append("left join ped.encerramento enc \n");
		hql.append("left join ped.frete frt \n");
		hql.append("left join cli.tipoPessoa tpc \n");
		hql.append("left join ped.operacao opr \n");

		hql.append(" where exists (select pedDev.id from PedidoDevolucaoEstoque pedDev\n \t\t\t\twhere pedDev.id = ped.id\n")
		.append(" \t\t\t\tand pedDev.codPedidoDevolvido in (\n")
		.append("\t\t\t\tselect codigoPedido from DoctoPedidoDevolucao\n ")
		.append(" \t\t\t\twhere id in( ")
		.append(vendasId.replaceAll("\\[|\\]", ""))
		.append(")))");

		// Every select alias must match a ConsultaFaturamentoPedidoAuxiliar property name, because
		// the alias-to-bean transformer fills the beans by those names.
		return getSessao().createQuery(hql.toString()).setResultTransformer(new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.class)).list();
	}

	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
		// Customer-sales PEDIDOS listings and plain product-sales listings order by date, then
		// code. VendaFilter orders by id. For any other filter neither branch runs, and this
		// override adds no ordering at all.
		if ((filtro instanceof ConsultaVendasProdutoFilter && !(filtro instanceof ConsultaVendasClienteFilter))
				|| (filtro instanceof ConsultaVendasClienteFilter && ((ConsultaVendasClienteFilter) filtro).getTipoFoco() == TipoFoco.PEDIDOS)) {
			ordem = new String[] { "asc pojo.dataPedido", "asc pojo.codigoPedido" };
			super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
		} else if (filtro instanceof VendaFilter) {
			ordem = new String[] { "asc id" };
			super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
		}
	}

	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		// The select must match the aliases that montaFiltrosDadosOrdenadosParaPaginacao uses.
		// PRODUTOS selects document ids with pojo as the line; PEDIDOS selects the distinct id,
		// date and code with pojo as the document.
		if (filtro != null && filtro instanceof ConsultaVendasClienteFilter) {
			ConsultaVendasClienteFilter filter = (ConsultaVendasClienteFilter) filtro;
			if (filter.getTipoFoco() == TipoFoco.PRODUTOS) {
				hql.append("select doc.id from DoctoPedidoDevolucao doc "
						+"inner join doc.itens pojo\n");
			} else if (filter.getTipoFoco() == TipoFoco.PEDIDOS) {
				hql.append(  "select distinct pojo.id, pojo.dataPedido, pojo.codigoPedido \n"
							+"from DoctoPedidoDevolucao pojo \n"
							+"inner join pojo.itens item \n"
							+"left join pojo.vendedoresAdicionais venAdc \n");
			} else {
				super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
			}
		} else if (filtro != null && filtro instanceof ConsultaVendasProdutoFilter) {
			// Product-sales listings select whole documents, joined to their lines through the
			// item alias that the filters refer to.
			hql.append("select pojo from DoctoPedidoDevolucao pojo inner join pojo.itens item\n");
		} else {
			super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		}
	}

	@Override
	protected Paginator<Pojo> paginatorListaOrdenada(SearchFilter filtro, String hqlString, Map<String, Object> params) {
		// Customer-sales filters page by ids and load each page with their own fetch plan; every
		// other filter uses the base paginator.
		if (filtro != null && filtro instanceof ConsultaVendasClienteFilter) {
			return paginatorConsultaVendasCliente(filtro, hqlString, params);
		}
		return super.paginatorListaOrdenada(filtro, hqlString, params);
	}

	private Paginator<Pojo> paginatorConsultaVendasCliente(SearchFilter filtro, String hqlString, Map<String, Object> params) {
		// The base class supplies the ids of one page, and this function loads those documents
		// with their person, encerramento, payment forms and freight in a single query.
		return super.paginatorListaOrdenadaPorIds(filtro, hqlString, params, new Function<List<Long>, List<Pojo>>() {
			@Override
			public List<Pojo> apply(List<Long> idsPagina) {
				Criteria crit = null;
				try {
					// Joined fetches bring in the to-one data and the payment forms at once, while
					// stock relations and user actions use separate selects. Joining the
					// formasPagamento collection repeats the root, hence the distinct transformer.
					// MANUAL flush keeps this read from flushing changes still pending in the
					// session.
					crit = criaCriterio("ped")
							.createAlias("ped.pessoa", "pes", CriteriaSpecification.LEFT_JOIN)
							.createAlias("ped.encerramento", "enc", CriteriaSpecification.LEFT_JOIN)
							.createAlias("enc.formasPagamento", "fpg", CriteriaSpecification.LEFT_JOIN)
							.createAlias("ped.frete", "frt", CriteriaSpecification.LEFT_JOIN)
							.setFetchMode("pes", FetchMode.JOIN)
							.setFetchMode("enc", FetchMode.JOIN)
							.setFetchMode("enc.documento", FetchMode.JOIN)
							.setFetchMode("fpg", FetchMode.JOIN)
							.setFetchMode("fpg.encerramento", FetchMode.JOIN)
							.setFetchMode("frt", FetchMode.JOIN)
							.setFetchMode("frt.pedido", FetchMode.JOIN)
							.setFetchMode("ped.relacoesEstoque", FetchMode.SELECT)
							.setFetchMode("ped.acoesUsuarios", FetchMode.SELECT)
							.add(Restrictions.in("id", idsPagina))
							.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
							.setFlushMode(FlushMode.MANUAL);

					List<Pojo> pagina = crit.list();
					// The IN query does not keep the order of idsPagina, so the page is re-sorted
					// to follow the id order chosen by the paging query.
					DAOUtil.ordenaPorIds(pagina, idsPagina);
					return pagina;
				} catch (RuntimeException e) {
					// crit is still null if building the criteria failed, and the message then
					// shows null. The exception is rethrown after it is logged.
					logger.error(MessageFormat.format("Erro ao listar os ids {0} via {1}: {2}",
							idsPagina, crit, e.getLocalizedMessage()));
					throw e;
				}
			}
		});
	}

	@Override
	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento) {
		// Finds the document whose encerramento holds a payment form that produced the given
		// financial document. It tries four paths: a receivable, card financing, financing and
		// convênio. Only the first match is returned, and no match yields null.
		StringBuilder hql = new StringBuilder()
				.append("SELECT pojo.id as id, pojo.codigoPedido as numeroOrigem FROM\t\t\t\t\t")
				.append(getPersistentClass().getCanonicalName() + " pojo ")
				.append("\tWHERE pojo.encerramento.id = (\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tSELECT enc.id from Encerramento enc \t\t\t\t\t\t\t\t\t\t")
				.append("\tinner join enc.formasPagamento formPag\t\t\t\t\t\t\t\t\t\t")
				.append("\twhere formPag.id in(select pagRec.id from PagamentoPedidoReceber pagRec\t\t")
				.append("\t\t\t\t\t\tinner join pagRec.pagamento pag\t\t\t\t\t\t\t")
				.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
				.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
				.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
				.append("   or formPag.id in(select pagCart.id from PagamentoPedidoCartao pagCart\t\t")
				.append("\t\t\t\t\t\tinner join pagCart.financiamento fin\t\t\t\t\t")
				.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t")
				.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
				.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
				.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
				.append("   or formPag.id in(select pagFin.id from PagamentoPedidoFinanciamento pagFin\t")
				.append("\t\t\t\t\t\tinner join pagFin.financiamento fin\t\t\t\t\t\t")
				.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t")
				.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
				.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
				.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
				.append("   or formPag.id in(select pagConv.id from PagamentoPedidoConvenio pagConv\t\t")
				.append("\t\t\t\t\t\tinner join pagConv.convenio conv\t\t\t\t\t\t")
				.append("\t\t\t\t\t\tinner join conv.pagamentoGerado pag\t\t\t\t\t\t")
				.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
				.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
				.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
				.append(")\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");

		Query query = getSessao().createQuery(hql.toString())
				.setParameter("documento_id", documento.getId())
				.setResultTransformer(new AliasToBeanResultTransformer(OrigemDocLiquidacaoAuxiliar.class))
				.setMaxResults(1);

		return (OrigemDocLiquidacaoAuxiliar) query.uniqueResult();
	}

	@Override
	public List<VendaAcumuladaAuxiliar> vendasAcumuladas(VendaAcumuladaFilter filtro) {
		// Returns one row per matching line, holding the document total, the freight and the
		// line's apportioned total. The document total and freight therefore repeat on every line
		// of the same document.
		Criteria criteria = getSessao().createCriteria(DoctoPedidoDevolucao.class, "ped");

		// The encerramento alias is created exactly when filtragemVendaAcumulada filters on
		// enc.dataEncerramento, that is, when the period type is null or DATA_FATURAMENTO.
		if (filtro.getTipoPeriodoVenda() == null || filtro.getTipoPeriodoVenda() == TipoPeriodoVenda.DATA_FATURAMENTO) {
				criteria.createAlias("ped.encerramento", "enc");
		}
		criteria.createAlias("ped.itens", "pIt")
		.createAlias("pIt.item", "item")
		.createAlias("item.grupo", "grupo", CriteriaSpecification.LEFT_JOIN)
		.createAlias("item.subGrupo", "subGrupo", CriteriaSpecification.LEFT_JOIN)
		.createAlias("item.familia", "familia", CriteriaSpecification.LEFT_JOIN)
		.createAlias("ped.frete", "frete", CriteriaSpecification.LEFT_JOIN)
		.createAlias("ped.operacao", "operacaoSaida", CriteriaSpecification.LEFT_JOIN)
		.setProjection(Projections.projectionList()
				.add(Projections.property("ped.totalPedido"))
				.add(Projections.property("frete.valor"))
				.add(Projections.property("pIt.totalItemRateado")))
				.add(filtragemVendaAcumulada(filtro))
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = -2620961612396490395L;
					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						// Column order follows the projection: 0 document total, 1 freight (null
						// when there is no freight row, since the join is outer), 2 apportioned
						// line total.
						VendaAcumuladaAuxiliar aux = new VendaAcumuladaAuxiliar();
						aux.setTotalPedido(BigDecimalUtil.currency((Number)tuple[0]));
						aux.setFretePedido(BigDecimalUtil.currency((Number)tuple[1]));
						aux.setTotalItem(BigDecimalUtil.currency((Number)tuple[2]));
						return aux;
					}
				});

		// Deleted documents and operations flagged as returns to stock are excluded; a null flag
		// counts as false in both cases.
		criteria.add(new AtsCriterionFactory().nuloOuFalso("ped.excluido").criterio());
		criteria.add(new AtsCriterionFactory().nuloOuFalso("operacaoSaida.pedidoDevolucaoAoEstoque").criterio());
		criteria.add(new AtsCriterionFactory()
				.dentre("grupo.codigo", filtro.getGrupos())
				.dentre("subGrupo.codigo", filtro.getSubGrupos())
				.dentre("familia.codigo", filtro.getFamilias()).criterio());

		// FATURADO and NAO_FATURADO restrict the billed flag; a null status, or any other value,
		// leaves the flag unrestricted.
		if(filtro.getStatus() != null){
			if(filtro.getStatus().equals(StatusPedido.FATURADO)){
				criteria.add(new AtsCriterionFactory().igual("ped.faturado", true).criterio());
			} else if(filtro.getStatus().equals(StatusPedido.NAO_FATURADO)){
				criteria.add(new AtsCriterionFactory().igual("ped.faturado", false).criterio());
			}
		}

		return criteria.list();
	}

	@Override
	public List<BigDecimal> vendasDevolucao(VendaAcumuladaFilter filtro) {
		// Apportioned line totals of stock-return documents whose operation counts as sales and
		// that are not deleted. The transformer below scales each value to two decimals.
		StringBuilder hql = new StringBuilder()
				.append("SELECT pIt.totalItemRateado\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("FROM PedidoDevolucaoEstoque pedDevEstoque\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("   LEFT JOIN pedDevEstoque.encerramento enc\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tINNER JOIN pedDevEstoque.itens pIt\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tINNER JOIN pIt.item item\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tLEFT JOIN item.grupo grupo\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tLEFT JOIN item.subGrupo subGrupo\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tLEFT JOIN item.familia familia\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("WHERE pedDevEstoque.operacao in (\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\tSELECT op FROM OperacaoSaida op\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\t\tWHERE op.consideraVendas = true\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append("\t\t\tAND op.id = pedDevEstoque.operacao.id\t\t\t\t\t\t\t\t\t\t")
				.append("\t\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
				.append(" AND COALESCE(pedDevEstoque.excluido, false) = false \t\t\t\t\t\t\t\t\t");

		// A period type of null or DATA_FATURAMENTO compares the encerramento date; any other type
		// compares the document date. The encerramento is left-joined, so in document-date mode
		// returns without an encerramento still count.
		if (filtro.getTipoPeriodoVenda() != null && filtro.getTipoPeriodoVenda() != TipoPeriodoVenda.DATA_FATURAMENTO) {
			hql.append(" AND pedDevEstoque.dataPedido >= :dataInicio AND pedDevEstoque.dataPedido <= :dataFinal\t");
		} else {
			hql.append(" AND enc.dataEncerramento >= :dataInicio AND enc.dataEncerramento <= :dataFinal\t\t\t");
		}

		// Branch ids are inlined as text; ids 2 and 5, for example, give " AND
		// pedDevEstoque.filial in (2, 5)".
		if(!NullUtil.isEmpty(filtro.getFiliais())) {
			Collection<Long> filiais = new ArrayList<>();
			for (Filial filial : filtro.getFiliais()) {
				filiais.add(filial.getId());
			}
			hql.append(new StringBuilder( 	" AND pedDevEstoque.filial in (").
											append(filiais.toString().replaceAll("\\[|\\]", "")).
											append(")").
											toString());
		}

		// The group, subgroup and family clauses are appended under the same emptiness tests that
		// later bind their lists. Both sides must change together, or the query ends up with
		// parameters that are unbound or unknown.
		if(!NullUtil.isEmpty(filtro.getGrupos())) {
			hql.append(" AND grupo.codigo in (:grupos)");
		}

		if(!NullUtil.isEmpty(filtro.getSubGrupos())) {
			hql.append(" AND subGrupo.codigo in (:subGrupos)");
		}

		if(!NullUtil.isEmpty(filtro.getFamilias())) {
			hql.append(" AND familia.codigo in (:familias)");
		}

		// COALESCE treats a null faturado as false, so NAO_FATURADO also covers documents whose
		// flag was never set.
		if(filtro.getStatus() != null){
			if(filtro.getStatus().equals(StatusPedido.FATURADO)){
				hql.append(" AND COALESCE(pedDevEstoque.faturado, false) = true\t\t\t\t\t\t\t\t\t");
			} else if(filtro.getStatus().equals(StatusPedido.NAO_FATURADO)){
				hql.append(" AND COALESCE(pedDevEstoque.faturado, false) = false\t\t\t\t\t\t\t\t");
			}
		}

		Query query = getSessao().createQuery(hql.toString())
				.setParameter("dataInicio", filtro.getPeriodo().getDataInicio())
				.setParameter("dataFinal", filtro.getPeriodo().getDataFinal());
		if(!NullUtil.isEmpty(filtro.getGrupos())) {
			query.setParameterList("grupos", filtro.getGrupos());
		}
		if(!NullUtil.isEmpty(filtro.getSubGrupos())) {
			query.setParameterList("subGrupos", filtro.getSubGrupos());
		}
		if(!NullUtil.isEmpty(filtro.getFamilias())) {
			query.setParameterList("familias", filtro.getFamilias());
		}
			query.setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 1L;
				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					// Each value is read as a Double and scaled to two decimals.
					return (BigDecimalUtil.currency((Double) tuple[0], 2));
				}
			});
		return query.list();
	}

	@Override
	public Double totalTrocas(VendaAcumuladaFilter filtro) {
		// Sums the totals of traded items whose trade was paid in the encerramento of a document
		// passing filtragemVendaAcumulada. The items can be limited to given groups, subgroups and
		// families. SQL SUM returns null when nothing matches.
		Criteria criteria = getSessao().createCriteria(ItemTrocado.class, "itr")
				.createAlias("itr.item", "item")
				.createAlias("item.grupo", "grupo", CriteriaSpecification.LEFT_JOIN)
				.createAlias("item.subGrupo", "subGrupo", CriteriaSpecification.LEFT_JOIN)
				.createAlias("item.familia", "familia", CriteriaSpecification.LEFT_JOIN)
				.createAlias("itr.troca", "tro")
				.setProjection(Projections.sum("itr.totalItem"));

		criteria.add(new AtsCriterionFactory()
			.dentre("grupo.codigo", filtro.getGrupos())
			.dentre("subGrupo.codigo", filtro.getSubGrupos())
			.dentre("familia.codigo", filtro.getFamilias()).criterio());

		// The correlated subquery ties each trade's encerramento to a document. That document's
		// encerramento is left-joined, so document-date mode does not need one.
		criteria.add(Subqueries.exists(DetachedCriteria.forClass(getPersistentClass(), "ped")
				.createAlias("ped.encerramento", "enc", CriteriaSpecification.LEFT_JOIN)
				.add(filtragemVendaAcumulada(filtro))
				.setProjection(Projections.property("ped.id"))
				.add(Property.forName("tro.encerramento.id").eqProperty("enc.id"))));

		return (Double) criteria.uniqueResult();
	}

	protected Criterion filtragemVendaAcumulada(VendaAcumuladaFilter filtro) {
		// Applies the branch list, a period on either the document date or the encerramento date,
		// and an operation flagged consideraVendas. Callers must define the ped alias, and the enc
		// alias whenever the date field is the encerramento's.
		return new AtsCriterionFactory()
			.dentre("ped.filial", filtro.getFiliais())
			.periodoOpcional(filtro.getTipoPeriodoVenda() != null && filtro.getTipoPeriodoVenda() != TipoPeriodoVenda.DATA_FATURAMENTO ? "ped.dataPedido" : "enc.dataEncerramento", filtro.getPeriodo())
			.existeEquivalente(OperacaoSaida.class,"ops", "ped.operacao",
					new AtsCriterionFactory()
					.igual("ops.consideraVendas", true))
			.criterio();
	}

	@Override
	public List<FormaPagamentoPedido> formasPagamento(DreFilter filtro) {
		// Payment forms of billed sales documents for the DRE. The CAIXA regime dates documents by
		// their encerramento and any other regime by document date. Grouping by form id removes
		// repeats, and entityFromId turns each id back into a FormaPagamentoPedido.
		return criaCriterio("ped")
			.createAlias("ped.encerramento", "enc")
			.createAlias("enc.formasPagamento", "frp")
			.setProjection(Projections.groupProperty("frp.id"))
			.add(new AtsCriterionFactory()
				.dentre("ped.filial", filtro.getFiliais())
				.periodoOpcional(filtro.getRegime() == Regime.CAIXA ? "enc.dataEncerramento" : "ped.dataPedido", filtro.getPeriodo())
				.igual("ped.faturado", true)
				.existeEquivalente(OperacaoSaida.class, "ops", "ped.operacao",
					new AtsCriterionFactory()
					.igual("ops.consideraVendas", true))
				.criterio()).
			setResultTransformer(DAOUtil.entityFromId(getSessao(), FormaPagamentoPedido.class)).list();
	}

	@Override
	public List<QuantidadeItemDoctoAuxiliar> quantidadeItemPorDocto(Date dataInicial, Date dataFinal) {
		// Sums quantity per item code and grade within each document, since codigoPedido is
		// grouped but not selected. Each item and grade can therefore appear once per document,
		// with the largest sums listed first.
		StringBuilder hqlString = new StringBuilder();

		hqlString.append("SELECT item.codigo as codigoItem,\t\t\t\t\t\t\t");
		hqlString.append("\t\t grade.id as idRelacionamentoGrade,\t\t\t\t\t");
		hqlString.append("\t\t SUM(pedI.quantidade) as quantidade \t\t\t\t");
		hqlString.append("\tFROM PedidoItem as pedI \t\t\t\t\t\t\t\t");
		hqlString.append("\tJOIN pedI.item item \t\t\t\t\t\t\t\t\t");
		hqlString.append("\tJOIN pedI.grade grade \t\t\t\t\t\t\t\t\t");
		hqlString.append("\tJOIN pedI.pedido pedido \t\t\t\t\t\t\t\t");
		hqlString.append("WHERE pedido.dataPedido BETWEEN :dataInicio AND :dataFim \t");
		hqlString.append("\tGROUP BY item.codigo, grade.id, pedido.codigoPedido \t");
		hqlString.append("\tORDER BY item.codigo, grade.id, SUM(quantidade) DESC\t");

		Query query = getSessao().createQuery(hqlString.toString())
				.setParameter("dataInicio", dataInicial)
				.setParameter("dataFim", dataFinal)
				.setResultTransformer(new AliasToBeanResultTransformer(QuantidadeItemDoctoAuxiliar.class));

		return query.list();
	}

    @Override
    public Pojo buscaPorLiberacao(Liberacao liberacao) {
        // Resolves which property holds this liberação from its requested motive, then returns the
        // first document linked through that property.
        MotivoLiberacao motivo = liberacao.getLiberacaoSolicitada().getMotivo();

        String campoLiberacao = campoLiberacao(motivo);

        return (Pojo) criaCriterio("pojo")
                .createAlias("pojo." + campoLiberacao, "lib")
                .add(new AtsCriterionFactory()
                        .igual("lib", liberacao).
                        criterio()).setMaxResults(1).uniqueResult();
    }

    @Override
    public Liberacao buscaLiberacao(Pojo pojo, MotivoLiberacao motivo) {
        // Projects the liberação held in the motive's property. MANUAL flush keeps the lookup from
        // flushing pending changes, and setMaxResults(1) keeps uniqueResult from failing.
        String campoLiberacao = campoLiberacao(motivo);

        return (Liberacao) criaCriterio("pojo")
                .createAlias("pojo." + campoLiberacao, "lib")
                .add(new AtsCriterionFactory().igual("pojo", pojo).criterio())
                .setProjection(Projections.property("pojo." + campoLiberacao))
                .setFlushMode(FlushMode.MANUAL).setMaxResults(1).uniqueResult();
    }

    private String campoLiberacao(MotivoLiberacao motivo) {
        String cp;
        // VENDA_ITEM_SEM_ESTOQUE and CLIENTE_DEBITO share the liberacao property. Motives not
        // listed here throw InvalidParameterException, so a new motive needs its own case.
        switch (motivo) {

            case VENDA_ITEM_SEM_ESTOQUE:
            case CLIENTE_DEBITO:
                cp = "liberacao";
                break;

            case DESCONTO_MAXIMO_PERMITIDO:
                cp = "liberacaoDesconto";
                break;

            case DIFERENCA_QUANTIDADE_PARCELAS_PERMITIDA:
                cp = "liberacaoParcelas";
                break;

            case RENTABILIDADE_ABAIXO_PLANEJADO:
                cp = "liberacaoRentabilidade";
                break;

            case LIBERACAO_PAGAMENTO_PEDIDO_CHEQUE_RECEBER:
                cp = "liberacaoPagChequeReceber";
                break;

            default:
                throw new InvalidParameterException("Motivo de liberação não suportado: " + motivo);
        }

        return cp;
    }

    @Override
    public DoctoPedidoDevolucao buscaPeloCodigo(Integer codigoPedido) {
        // Delegates with a null type, which adds no type restriction.
        return buscaPeloCodigo(codigoPedido, null);
    }

    @Override
    public DoctoPedidoDevolucao buscaPeloCodigo(Integer codigoPedido, TipoPedido tipo) {
        Criteria criteria = getSessao().createCriteria(this.getPersistentClass(), "doc");

        // Maps the enum to the stored type code: NF 51, PDV 55, CUPOM 56, ORDEM_SERVICO 65. A null
        // type leaves tipoPedido unrestricted, and uniqueResult then fails if several documents
        // share the code.
        Integer tipoPedido = null;
        if (tipo != null) {
            switch (tipo) {
                case NF:
                    tipoPedido = 51;
                    break;
                case PDV:
                    tipoPedido = 55;
                    break;
                case CUPOM:
                    tipoPedido = 56;
                    break;
                case ORDEM_SERVICO:
                    tipoPedido = 65;
                    break;

                default:
                    throw new ValidationException("Tipo de pedido desconhecido.");
            }
        }

        new AtsCriterionFactory()
                .igual("doc.codigoPedido", codigoPedido)
                .igualOpcional("doc.tipoPedido", tipoPedido)
                .preenche(criteria);

        return (DoctoPedidoDevolucao) criteria.uniqueResult();
    }

    @Override
    public boolean possuiNota(Pojo pojo) {
        // True when any output document, cancelled or not, is linked to this document;
        // setMaxResults(1) lets the query stop at the first hit.
        Query query = this.getSessao().createQuery(""
                + "select doc.id \n"
                + "from DocumentoSaida doc \n"
                + "inner join doc.pedidos ped \n"
                + "left join doc.notaFiscalEletronica nfe \n"
                + "where ped.id = :pedido_id \n");

        query.setParameter("pedido_id", pojo.getId());
        return !query.setMaxResults(1).list().isEmpty();
    }

    @Override
    public boolean possuiNotaNaoCancelada(List<Pojo> pedidos) {
        Query query = null;

        // A single document binds one id with "=", while several are bound as a list for IN. Both
        // variants ignore cancelled output documents, and a null cancelada counts as not
        // cancelled.
        if (pedidos.size() == 1) {
            query = this.getSessao().createQuery(""
                    + "select doc.id \n"
                    + "from DocumentoSaida doc \n"
                    + "inner join doc.pedidos ped \n"
                    + "left join doc.notaFiscalEletronica nfe \n"
                    + "where ped.id = :pedido_id \n"
                    + "and (doc.cancelada is null or doc.cancelada = false)");
            query.setParameter("pedido_id", pedidos.get(0).getId());

        } else {
            List<Long> listaId = new ArrayList<>();
            if (!NullUtil.isEmpty(pedidos)) {
                for (Pojo pojo : pedidos) {
                    listaId.add(pojo.getId());
                }
            }
            query = this.getSessao().createQuery(""
                    + "select doc.id \n"
                    + "from DocumentoSaida doc \n"
                    + "inner join doc.pedidos ped \n"
                    + "left join doc.notaFiscalEletronica nfe \n"
                    + "where ped.id in :pedido_id \n"
                    + "and (doc.cancelada is null or doc.cancelada = false)");

            query.setParameterList("pedido_id", listaId);
        }
        return !query.setMaxResults(1).list().isEmpty();
    }

    @Override
    public boolean possuiNotaFechada(Pojo pojo) {
        // Delegates to the list query and only reports whether it returned anything.
        return !NullUtil.isEmpty(this.listaNotasFechadas(pojo));
    }

    @Override
    public boolean possuiNFesFechada(Pojo pojo) {
        return !NullUtil.isEmpty(this.listaNFesFechadas(pojo));
    }

    @Override
    public List<DocumentoSaida> listaNotasFechadas(Pojo pojo) {
        // Counts as closed an output document of series D, or one whose electronic note has no
        // status or is AUTORIZADA, EM_PROCESSAMENTO or NAO_CATALOGADO. The join is a left join, so
        // a document with no electronic note also passes the null-status test. Cancelled documents
        // are excluded.
        Query query = this.getSessao().createQuery(""
                + "select doc \n"
                + "from DocumentoSaida doc \n"
                + "inner join doc.pedidos ped \n"
                + "left join doc.notaFiscalEletronica nfe \n"
                + "where ped.id = :pedido_id \n"
                + "and (   (doc.serie = 'D')\n"
                + "     or (nfe.statusInterno is null or nfe.statusInterno in ('AUTORIZADA', 'EM_PROCESSAMENTO', 'NAO_CATALOGADO') )\n"
                + "    )\n"
                + "and (doc.cancelada is null or doc.cancelada = false)\n"
                + "order by doc.id\n");

        query.setParameter("pedido_id", pojo.getId());
        return query.list();
    }

    @Override
    public List<DocumentoSaida> listaNFesFechadas(Pojo pojo) {
        // Like listaNotasFechadas, but with an inner join, so only documents that have an
        // electronic note qualify; statuses from StatusInternoNFe.editaveis() are accepted as
        // well.
        Query query = this.getSessao().createQuery(""
                + "select doc \n"
                + "from DocumentoSaida doc \n"
                + "inner join doc.pedidos ped \n"
                + "inner join doc.notaFiscalEletronica nfe \n"
                + "where ped.id = :pedido_id \n"
                + "and (   doc.serie = 'D'\n"
                + "     or nfe.statusInterno is null\n"
                + "     or nfe.statusInterno in ('AUTORIZADA', 'EM_PROCESSAMENTO', 'NAO_CATALOGADO')\n"
                + "     or nfe.statusInterno in (" + regraIn(StatusInternoNFe.editaveis()) + ")\n"
                + "    )\n"
                + "and (doc.cancelada is null or doc.cancelada = false)\n"
                + "order by doc.id\n");

        query.setParameter("pedido_id", pojo.getId());
        return query.list();

    }

    @Override
    public List<DocumentoSaida> listaNotasFechadasOuEditaveis(Pojo pojo) {

        // Same status rules as listaNFesFechadas, but the left join keeps output documents that
        // have no electronic note.
        Query query = this.getSessao().createQuery(""
                + "select doc \n"
                + "from DocumentoSaida doc \n"
                + "inner join doc.pedidos ped \n"
                + "left join doc.notaFiscalEletronica nfe \n"
                + "where ped.id = :pedido_id \n"
                + "and (   doc.serie = 'D'\n"
                + "     or nfe.statusInterno is null\n"
                + "     or nfe.statusInterno in ('AUTORIZADA', 'EM_PROCESSAMENTO', 'NAO_CATALOGADO')\n"
                + "     or nfe.statusInterno in (" + regraIn(StatusInternoNFe.editaveis()) + ")\n"
                + "    )\n"
                + "and (doc.cancelada is null or doc.cancelada = false)\n"
                + "order by doc.id\n");

        query.setParameter("pedido_id", pojo.getId());

        return query.list();
    }

    @Override
    public Pojo buscaPedido(Integer codigoPedido, Integer tipoPedido, Filial filial) {
        // Looks up by code, type and branch together; uniqueResult fails if more than one document
        // matches.
        Criteria criteria = this.criaCriterio("pedido")
                .add(Restrictions.isNotNull("id"))
                .add(Restrictions.eq("codigoPedido", codigoPedido))
                .add(Restrictions.eq("tipoPedido", tipoPedido))
                .add(Restrictions.eq("filial", filial));
        return (Pojo) criteria.uniqueResult();
    }

    private String regraIn(StatusInternoNFe... status) {
        // Quotes each enum name for inlining into an HQL IN list; two statuses A and B, for
        // example, become 'A','B'.
        return StringUtil.join(status, ",", new Descritor<StatusInternoNFe>() {
            @Override
            public String descreve(StatusInternoNFe t) {
                return "'" + t.name() + "'";
            }
        });
    }

    private String criaHQLDadosCompra() {
        StringBuilder hql = new StringBuilder();
        // Base query shared by the first, last, largest and smallest purchase lookups; callers
        // append the ORDER BY. Only billed documents of the person that have an encerramento and
        // an operation counting as sales qualify. The columns are the closing date, total, code,
        // type, a service-order flag and the cupom type when the document is a CupomFiscal.
        hql.append("Select encerramento.dataEncerramento,  \t\t\t                   ")
                .append("\t\tvenda.totalPedido,\t\t\t\t\t\t\t\t\t\t       ")
                .append("\t\tvenda.codigoPedido,\t\t\t\t\t\t\t\t\t\t       ")
                .append("\t\tvenda.tipoPedido,\t\t\t\t\t\t\t\t\t\t       ")
                .append("\t\tCase When venda.id in (Select os.id from OrdemServico os       ")
                .append("\t\t\t\t\t\t\t   Where os.id = venda.id)\t\t           ")
                .append("\t\t\t Then true Else false End,\t\t\t\t\t\t\t       ")
                .append("       (SELECT c.tipoCupom FROM CupomFiscal c WHERE c.id = venda.id)  ")
                .append("From DoctoPedidoDevolucao venda\t\t\t\t\t\t\t\t       ")
                .append("\t\tInner Join venda.operacao oper\t\t\t\t\t\t\t       ")
                .append("\t\tInner Join venda.pessoa pessoa\t\t\t\t\t\t\t       ")
                .append("\t\tInner Join venda.encerramento encerramento  \t\t\t       ")
                .append("Where pessoa.id = :idPessoa\t\t\t\t\t\t\t\t\t       ")
                .append("\t\tAnd Coalesce(venda.faturado, false) = true   \t\t           ")
                .append("\t\tAnd Exists  (Select op.id from OperacaoSaida op                ")
                .append("\t\t\t\t\t Where Coalesce(op.consideraVendas, false) = true  ")
                .append("                    And oper.id = op.id)                              ");
        return hql.toString();
    }

    private DadoVenda retornaDadoVenda(String hql, Pessoa pessoa) {
        // setMaxResults(1) makes uniqueResult take the first row of the order the caller appended;
        // when no row matches it returns null.
        return (DadoVenda) this.getSessao().createQuery(hql)
                .setParameter("idPessoa", pessoa.getId()).setMaxResults(1)
                .setResultTransformer(
                        new BasicTransformerAdapter() {

                            private static final long serialVersionUID = 1L;

                            public Object transformTuple(Object[] tuple, String[] aliases) {
                                DadoVenda dado = new DadoVenda();
                                dado.setDataCompra((Date) tuple[0]);
                                // A null total becomes zero before the conversion to BigDecimal.
                                dado.setValorCompra(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
                                dado.setCodPed((Integer) tuple[2]);
                                dado.setTipoPedido((Integer) tuple[3]);
                                dado.setCompraIsOS(NullUtil.booleanNotNull((Boolean) tuple[4]));
                                TipoCupom tipoCupom = (TipoCupom) tuple[5];
                                // Builds the label from the type code and, for cupons, from the
                                // cupom type read in column 5.
                                dado.setDescTipoPedido(retornaDescTipoPedido(dado.getTipoPedido(), tipoCupom));
                                return dado;
                            }
                        }
                ).uniqueResult();
    }

    @Override
    public DadoVenda buscaDadosPrimeiraCompra(Pessoa pessoa) {
        String hql = criaHQLDadosCompra();
        // Earliest purchase by document date, ties broken by the lowest id.
        hql += " Order by venda.dataPedido, venda.id ";
        return retornaDadoVenda(hql, pessoa);
    }

    @Override
    public DadoVenda buscaDadosUltimaCompra(Pessoa pessoa) {
        String hql = criaHQLDadosCompra();
        // Latest purchase by document date, ties broken by the highest id.
        hql += " Order by venda.dataPedido desc, venda.id desc ";
        return retornaDadoVenda(hql, pessoa);
    }

    @Override
    public DadoVenda buscaDadosMaiorCompra(Pessoa pessoa) {
        String hql = criaHQLDadosCompra();
        // Highest total, ties broken by the highest id.
        hql += " Order by venda.totalPedido desc, venda.id desc ";
        return retornaDadoVenda(hql, pessoa);
    }

    @Override
    public DadoVenda buscaDadosMenorCompra(Pessoa pessoa) {
        String hql = criaHQLDadosCompra();
        // Lowest total, with ties going to the highest id.
        hql += " Order by venda.totalPedido, venda.id desc ";
        return retornaDadoVenda(hql, pessoa);
    }

    @Override
    public BigDecimal buscaMediaMensalCompras(Pessoa pessoa) {
        // The window is the twelve whole months before the current one. It starts on the first day
        // of the month twelve months back, with the time cleared by somenteData, and ends on the
        // last day of last month at the current time of day.
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.MONTH, -12);
        minDate.set(Calendar.DAY_OF_MONTH, 1);

        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.MONTH, -1);
        maxDate.set(Calendar.DAY_OF_MONTH, maxDate.getActualMaximum(Calendar.DAY_OF_MONTH));

        Criteria crit = this.getSessao().createCriteria(DoctoPedidoDevolucao.class, "doc")
                .createAlias("doc.pessoa", "pe")
                .setProjection(Projections.sum("doc.totalPedido"))
                .add(Restrictions.eq("pe.id", pessoa.getId()))
                .add(Restrictions.ge("doc.dataPedido", DateUtil.somenteData(minDate.getTime())))
                .add(Restrictions.le("doc.dataPedido", maxDate.getTime()));
        // The sum is always divided by 12, however many months had purchases, and rounded HALF_UP
        // to two places; a total of 1000.00 gives 83.33.
        return BigDecimalUtil.currency((Double) crit.uniqueResult()).divide(BigDecimalUtil.currency(Integer.valueOf(12)), 2, RoundingMode.HALF_UP);
    }

    @Override
    public List<Item> buscaTopItensCompra(Pessoa pessoa, int qtd) {
        // Ranks the person's items by total quantity on billed documents and returns the Item
        // entities themselves; qtd caps the number of rows.
        StringBuilder sql = new StringBuilder()
                .append("SELECT (SELECT pojo FROM Item pojo WHERE pojo.id = i.id)\t")
                .append("\tFROM PedidoItem pi \t\t\t\t\t\t\t\t\t\t")
                .append("\tJOIN pi.item i\t\t\t\t\t\t\t\t\t\t\t")
                .append("\tJOIN pi.pedido pd\t\t\t\t\t\t\t\t\t\t")
                .append("\tJOIN pd.pessoa ps\t\t\t\t\t\t\t\t\t\t")
                .append("  WHERE ps.id = :idPessoa AND pd.faturado = true\t\t\t")
                .append("GROUP BY i.id ORDER BY SUM(pi.quantidade) DESC\t\t\t\t");

        Query query = getSessao().createQuery(sql.toString()).setParameter("idPessoa", pessoa.getId()).setMaxResults(qtd);

        return query.list();
    }

    private String retornaDescTipoPedido(Integer tipoPedido, TipoCupom tipoCupom) {
        String descTipo = "";
        // Builds labels such as "51 - NF de saída". Type 56 reads CF-e or NFC-e from the cupom
        // type and falls back to CUPOM when that type is null or anything else. Unknown codes give
        // an empty string.
        switch (tipoPedido) {
            case 51: {
                descTipo = tipoPedido + " - NF de saída";
                break;
            }
            case 65: {
                descTipo = tipoPedido + " - Ordem de serviço";
                break;
            }
            case 56: {
                String desc = "";
                if (tipoCupom != null) {
                    if (TipoCupom.CF_E.equals(tipoCupom)) {
                        desc = " - CF-e";
                    } else if (TipoCupom.NFC_E.equals(tipoCupom)) {
                        desc = " - NFC-e";
                    } else {
                        desc = " - CUPOM";
                    }
                } else {
                    desc = " - CUPOM";
                }

                descTipo = tipoPedido + desc;
                break;
            }
            case 55: {
                descTipo = tipoPedido + " - PDV";
                break;
            }
            default:
                break;
        }
        return descTipo;
    }

    @Override
    public TotalVenda buscaDadosTotaisCompra(Pessoa pessoa) {

        // Purchases minus returns, where returns are own entry-note returns plus billed
        // stock-return documents. With purchases of 1000.00, entry returns of 150.00 and stock
        // returns of 50.00, totalDevolucoes becomes 200.00 and totalPedidos 800.00.
        TotalVenda totalVenda = preencheTotalCompra(pessoa);
        BigDecimal devolucao = this.buscaTotalDevolucao(pessoa);
        Double pedidoDevolucao = this.buscaTotalDevolucaoEstoque(pessoa);

        // A null or zero stock-return total is skipped, so only a positive value is added to the
        // returns.
        if (NullUtil.doubleNotNull(pedidoDevolucao) > 0) {
            BigDecimal totalDevolucaoEstoque = BigDecimalUtil.currency(BigDecimal.valueOf(pedidoDevolucao));
            devolucao = devolucao.add(totalDevolucaoEstoque);
        }

        BigDecimal totalPedidos = BigDecimalUtil.ZERO;
        totalPedidos = totalPedidos.add(totalVenda.getTotalPedidos()).subtract(devolucao);
        totalVenda.setTotalDevolucoes(devolucao);
        totalVenda.setTotalPedidos(totalPedidos);

        return totalVenda;
    }

    private BigDecimal buscaTotalDevolucao(Pessoa pessoa) {
        // Sums the note totals of the person's billed DocumentoProprioEntrada.
        StringBuilder hql = new StringBuilder()
                .append(" Select Sum(totalNF.valorTotalNota)                ")
                .append(" From DocumentoProprioEntrada doc                  ")
                .append(" Inner Join doc.valorNF valorNF                    ")
                .append(" Inner Join valorNF.totalNF totalNF                ")
                .append(" Where doc.pessoa = :param_ps                      ")
                .append(" And Coalesce(doc.faturado,  false) = true         ");

        Query query = getSessao().createQuery(hql.toString());
        query.setParameter("param_ps", pessoa);

        return BigDecimalUtil.currency((BigDecimal) query.uniqueResult());
    }

    private TotalVenda preencheTotalCompra(Pessoa pessoa) {
        // Native SQL. The inner query groups the person's billed documents by month number only,
        // so the same month of different years falls in one group, and cancelled cupons are left
        // out. The outer query sums counts and totals, divides the total by the number of month
        // groups and adds up the monthly averages. For example, January with 3 documents totalling
        // 300 and February with one of 50 give 4, 350, 175 and 150 (100 + 50).
        StringBuilder sql = new StringBuilder()
                .append(" Select sum(vendas.qtde_pedidos)   as qtde_ped,                                        ")
                .append("        sum(vendas.total_pedidos)  as total_compras,                                   ")
                .append("        (sum(vendas.total_pedidos)/count(vendas.qtde_pedidos)) as valor_medio_compras, ")
                .append("        sum(vendas.media_total)    as valor_medio_por_mes                              ")
                .append(" From (Select extract('Month' From doc.datapedido) as mes,                             ")
                .append("              count(doc.id)        as qtde_pedidos,                                    ")
                .append("\t\t\t   sum(doc.totalpedido) as total_pedidos,                                   ")
                .append("              avg(doc.totalpedido) as media_total                                      ")
                .append("       From DoctoPedidoDevolucao doc                                                   ")
                .append("       Where doc.pessoa_id = :id_pessoa                                                ")
                .append("       And   Coalesce(doc.faturado, false) = true                                      ")
                .append("       And Not Exists (Select cf.id                                                    ")
                .append("                       From CupomFiscal cf                                             ")
                .append("                       Inner Join DoctoPedidoDevolucao dc on dc.id = cf.id             ")
                .append("                       Where Coalesce(cf.cancelado, false) = true                      ")
                .append("                       And dc.pessoa_id = :id_pessoa                                   ")
                .append("                       And cf.id = doc.id)                                             ")
                .append("       Group by extract('Month' From doc.datapedido)                                   ")
                .append("       Order by 1) vendas                                                              ");

        Query query = getSessao().createSQLQuery(sql.toString());
        query.setParameter("id_pessoa", pessoa.getId());
        return (TotalVenda) query.setResultTransformer(
                new BasicTransformerAdapter() {

                    private static final long serialVersionUID = 1L;

                    public Object transformTuple(Object[] tuple, String[] aliases) {
                        TotalVenda dado = new TotalVenda();
                        // Column 0 is read as BigDecimal because it is a sum of counts; the others
                        // are read as Double, with nulls made zero before scaling.
                        dado.setQuantidadePedidos(BigDecimalUtil.quantity((BigDecimal) tuple[0]).intValue());
                        dado.setTotalPedidos(BigDecimalUtil.currency(NullUtil.doubleNotNull((Double) tuple[1])));
                        dado.setValorMedioDeCompra(BigDecimalUtil.currency(NullUtil.doubleNotNull((Double) tuple[2])));
                        dado.setValorMedioDeCompraPorMes(BigDecimalUtil.currency(NullUtil.doubleNotNull((Double) tuple[3])));
                        return dado;
                    }
                }
        ).uniqueResult();
    }

    @Override
    public List<LogDavPedidoItemAuxiliar> buscaItensLogPedido(Pojo pojo) {
        // One row per line of the document, aliased to LogDavPedidoItemAuxiliar properties; the
        // entity name comes from the bound subclass.
        StringBuilder hql = new StringBuilder()
                .append("SELECT pedI.id               as pedidoItem ,       ")
                .append("       pedI.sequencia        as sequencia  ,       ")
                .append("       pedI.dataHoraInclusao as dataHora   ,       ")
                .append("       pedI.item             as item       ,       ")
                .append("       pedI.quantidade       as quantidade ,       ")
                .append("       pedI.unidade          as unidade    ,       ")
                .append("       pedI.preco            as vlrUnitario,       ")
                .append("       pedI.descontoSobreTotalItem as vlrDesconto, ")
                .append("       pedI.totalItem        as totalLiquido,      ")
                .append("       pedI.descontoPerc\t  as descontoPerc       ")
                .append("  FROM ").append(getPersistentClass().getCanonicalName()).append(" pojo ")
                .append("  JOIN pojo.itens pedI                            ")
                .append(" WHERE pojo.id = :pedido_id                       ");

        Query query = this.getSessao().createQuery(hql.toString())
                .setParameter("pedido_id", pojo.getId())
                .setResultTransformer(new AliasToBeanResultTransformer(LogDavPedidoItemAuxiliar.class));

        return query.list();
    }

	@Override
	public Boolean existeItensGravadosDAV (Long idDAV) {
		
		StringBuilder hql = new StringBuilder();
		
		// Counts the document's stored lines. MANUAL flush keeps the count from flushing lines
		// still pending in the session, so only rows already in the database are counted.
		hql.append(" Select count(pedi.id) From PedidoItem pedi ");
		hql.append(" Where pedi.pedido.id = :paramId  ");
		
		Query query = getSessao()
				.createQuery(hql.toString())
				.setParameter("paramId", idDAV)
				.setFlushMode(FlushMode.MANUAL);
		
		if(NullUtil.longNotNull((Long) query.uniqueResult()) > 0){
			return true;
		}
		
		return false;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<DadosTrocaPessoa> buscaDadosTroca(Pessoa pessoa) {
		
		StringBuilder sql = new StringBuilder();
		
		// Native SQL. Each row is a trade payment made in the closing of one of the person's
		// documents, joined to the document that was traded back (origem). The cupom columns are
		// null when the paying document is not a CupomFiscal, and rows are ordered by the origin's
		// date, newest first.
		sql.append(" Select doc.id             as ID, 									");
		sql.append("       doc.filial_id       as FILIAL_ID, 							");
		sql.append("       doc.datapedido      as DATA, 								");
		sql.append("		doc.codigopedido    as N_PEDIDO,							");
		sql.append("		doc.tipopedido      as TP,									");
		sql.append("		doc.totalpedido     as TOTAL_PEDIDO,						");
		sql.append("		origem.id           as ID_PED_ORIGEM,						");
		sql.append("		origem.filial_id    as FILIAL_PED_ORIGEM,					");
		sql.append("		origem.codigopedido as N_PED_ORIGEM,						");
		sql.append("		origem.tipopedido   as TP_PED_ORIGEM,						");
		sql.append("		formaPagPed.valor   as VALOR,								");
		sql.append("		formaPagPed.valorbruto AS VALOR_BRUTO,						");
		sql.append("		ecf.coo                AS COO_ECF_ORIGEM,					");
		sql.append("		ecf.numerodav          AS NUM_DAV_ORIGEM,					");
		sql.append("		ecf.numeroprevenda     AS NUM_PREVENDA_ORIGEM				");
		sql.append(" From PagamentoPedidoTroca troca 									");
		sql.append(" Inner Join FormaPagamentoPedido formaPagPed on formaPagPed.id = troca.id 						");
		sql.append(" Inner Join Encerramento encerra             on encerra.id = formaPagPed.encerramentopedido_id 	");
		sql.append(" Inner Join DoctoPedidoDevolucao doc         on doc.encerramento_id = encerra.id 				");
		sql.append(" Left  Join CupomFiscal ecf                  on ecf.id = doc.id 								");
		sql.append(" Inner Join DoctoPedidoDevolucao origem      on origem.id = troca.pedidotroca_id 				");
		sql.append(" Inner join pessoa ps                        on ps.id = doc.pessoa_id 							");
		sql.append(" Where ps.id = :param 																				");
		sql.append(" Order by origem.datapedido desc                							");
		
		Query query = getSessao().createSQLQuery(sql.toString()).setParameter("param", pessoa.getId());
		List<Object[]> dados = query.list();
		
		List<DadosTrocaPessoa> dadosTroca = new ArrayList<DadosTrocaPessoa>();
		
		if(dados != null && dados.size() > 0) {
			
			for (Object[] infoTroca : dados) {
				
				DadosTrocaPessoa troca = new DadosTrocaPessoa();
				// Native SQL returns ids as BigInteger, so they are narrowed to long; the money
				// columns arrive as Double and go through currency scaling.
				troca.setId(NullUtil.longNotNull(((BigInteger) infoTroca[0]).longValue()));
				troca.setFilialId(NullUtil.longNotNull(((BigInteger) infoTroca[1]).longValue()));
				troca.setDataPedido((Date) infoTroca[2]);
				troca.setCodigoPedido(NullUtil.integerNotNull((Integer) infoTroca[3]));
				troca.setTipoPedido(NullUtil.integerNotNull((Integer) infoTroca[4]));
				troca.setTotalPedido(BigDecimalUtil.currency((Double) infoTroca[5]));
				
				troca.setIdPedidoOrigem(NullUtil.longNotNull(((BigInteger) infoTroca[6]).longValue()));
				troca.setFilialIdPedidoOrigem(NullUtil.longNotNull(((BigInteger) infoTroca[7]).longValue()));
				troca.setCodigoPedidoOrigem(NullUtil.integerNotNull((Integer) infoTroca[8]));
				troca.setTipoPedidoOrigem(NullUtil.integerNotNull((Integer) infoTroca[9]));
				
				troca.setValorTroca(BigDecimalUtil.currency((Double) infoTroca[10]));
				troca.setCoo(NullUtil.integerNotNull((Integer) infoTroca[12]));
				troca.setNumeroDAV(NullUtil.stringNotNull(infoTroca[13]));
				troca.setNumeroPreVenda(NullUtil.stringNotNull(infoTroca[14]));
				
				dadosTroca.add(troca);
			}
			
			return dadosTroca;
		}
		
		return dadosTroca;
		
	}

	
	@Override
	@SuppressWarnings("unchecked")
	public List<DoctoPedidoDevolucao> buscaPedidosPeloItem(Item item, Filial filial, Pessoa cliente, Date dataInicio, Date dataFim) {
		// Returns one document per matching line of the item, for the branch and the date range.
		// Documents whose excluido is null are left out along with the deleted ones.
		StringBuilder sql=new StringBuilder();
		sql.append(" SELECT doc                                                ");
		sql.append(" FROM DoctoPedidoDevolucao doc                             ");
		sql.append(" 		INNER JOIN doc.itens pedIt		   		            ");
		sql.append(" 		INNER JOIN doc.pessoa pes	  		  	            ");
		sql.append("        INNER JOIN doc.filial fil                           ");
		sql.append(" 		INNER JOIN pedIt.item it                            ");
		sql.append(" WHERE it.id = :itemId                                     ");
		sql.append(" AND   fil.id = :filId                                     ");
		sql.append(" AND   (doc.excluido = false AND doc.excluido is not null) ");
		sql.append(" AND   doc.dataPedido between :dtIni And :dtFim            ");
		// The customer restriction is added only when a client with an id is given, and that id is
		// inlined into the text.
		if (null != cliente && cliente.getId() != null) {
			sql.append(" AND   pes.id = "+cliente.getId()+"                                     ");
		}
		
		return getSessao().createQuery(sql.toString())
			.setParameter("itemId", item.getId())
			.setParameter("filId", filial.getId())
			.setParameter("dtIni", dataInicio)
			.setParameter("dtFim", dataFim)
			.list();
	}

	
	@Override
	@SuppressWarnings("unchecked")
	public Collection<DadoVendaPessoa> buscaDadosVendasPorPessoa(Pessoa pessoa) {
		
		List<Object[]> retornoQuery = new ArrayList<Object[]>();
		// One row per document line, extended with flags and fiscal data about the document:
		// billed, cancelled cupom, whether a billed entry note returns one of its output notes,
		// printer, linked output note, returned total and CF-e. Only operations counting as sales
		// and documents not deleted are listed, newest closing or document date first.
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT f.codigoFilial, COALESCE(en.dataEncerramento, d.dataPedido), d.codigoPedido,				");	
		sql.append("	d.tipoPedido, d.totalPedido, en.id, ob.observacao, it.codigo, it.descricao, un.unidade, 	");
		sql.append("	CASE COALESCE(it.usaGrade, false) WHEN true THEN gra.descricao ELSE '' END,					");
		sql.append("	pedIt.quantidade, pedIt.preco, pedIt.descontoValor, pedIt.totalItem,						");
		sql.append(" 	CASE COALESCE(it.usaSerial, false) WHEN true THEN ser.serial ELSE '' END,					");
		sql.append("	COALESCE(d.faturado, false),																");
		sql.append("	(SELECT COALESCE(c.cancelado, false) FROM CupomFiscal c WHERE c.id = d.id),					");
		sql.append("	(SELECT CASE WHEN MAX(comp.id) is null THEN false ELSE true END 							");
		sql.append(" 	 FROM ComplementoItemNota comp																");
		sql.append("  			INNER JOIN comp.itemNota itNota														");
		sql.append("  			INNER JOIN itNota.nota docFiscal													");
		sql.append("  			INNER JOIN comp.itemNotaOrigem itDevolvido 											");
		sql.append("  			INNER JOIN itDevolvido.nota notaDevolvida 											");
		sql.append("	 WHERE notaDevolvida.id in (SELECT docSaida.id  											");
		sql.append("                                FROM DocumentoSaida docSaida 									");
		sql.append("                                     INNER JOIN docSaida.pedidos ped								");
		sql.append(" 						 				WHERE notaDevolvida.id = docSaida.id AND ped.id = d.id) 	");
		sql.append("	AND docFiscal.id in (SELECT docProprio.id  													");
		sql.append("	 			 		 		  FROM DocumentoProprioEntrada docProprio								");
		sql.append("	      			 		  WHERE docProprio.faturado = true AND docFiscal.id = docProprio.id)),	");
		sql.append("	d.id,																						");
		sql.append("	f.id,																						");
		sql.append("	(SELECT c.coo FROM CupomFiscal c WHERE c.id = d.id),										");
		sql.append("	(SELECT c.numeroDAV FROM CupomFiscal c WHERE c.id = d.id),									");
		sql.append("	(SELECT c.numeroPreVenda FROM CupomFiscal c WHERE c.id = d.id),								");
		sql.append("	(SELECT c.impressora.id FROM CupomFiscal c WHERE c.id = d.id),								");
		sql.append("	CASE WHEN for.id is null THEN false ELSE true END,											");
		sql.append("	(SELECT doc.id FROM DocumentoSaida doc														");
		sql.append("			INNER JOIN doc.pedidos ped WHERE ped.id = d.id AND doc.cancelada = false),			");
		sql.append("	(SELECT doc.dataSaida FROM DocumentoSaida doc												");
		sql.append("			INNER JOIN doc.pedidos ped WHERE ped.id = d.id AND doc.cancelada = false),			");
		sql.append("	(SELECT doc.numero FROM DocumentoSaida doc													");
		sql.append("			INNER JOIN doc.pedidos ped WHERE ped.id = d.id AND doc.cancelada = false),			");
		sql.append("	(SELECT tnf.valorTotalNota FROM DocumentoSaida doc											");
		sql.append("			INNER JOIN doc.pedidos ped															");
		sql.append("			INNER JOIN doc.valorNF vnf															");
		sql.append("			INNER JOIN vnf.totalNF tnf															");
		sql.append("	 WHERE ped.id = d.id AND doc.cancelada = false),											");
		sql.append("	(SELECT MAX(tnf.valorTotalNota) FROM ComplementoItemNota comp								");
		sql.append("  			INNER JOIN comp.itemNota itNota														");
		sql.append("  			INNER JOIN itNota.nota docFiscal													");
		sql.append("			INNER JOIN docFiscal.valorNF vnf													");
		sql.append("			INNER JOIN vnf.totalNF tnf															");
		sql.append("  			INNER JOIN comp.itemNotaOrigem itDevolvido 											");
		sql.append("  			INNER JOIN itDevolvido.nota notaDevolvida 											");
		sql.append("	 WHERE notaDevolvida.id in (SELECT docSaida.id  											");
		sql.append("                                FROM DocumentoSaida docSaida 									");
		sql.append("                                     INNER JOIN docSaida.pedidos ped								");
		sql.append(" 						 				WHERE notaDevolvida.id = docSaida.id AND ped.id = d.id) 	");
		sql.append("	AND docFiscal.id in (SELECT docProprio.id  													");
		sql.append("	 			 		 		  FROM DocumentoProprioEntrada docProprio								");
		sql.append("	      			 		  WHERE docProprio.faturado = true AND docFiscal.id = docProprio.id)),	");
		sql.append("	d.codPedidoDevolvido,																		");
		sql.append("	(SELECT CASE WHEN COUNT(c.id) > 0 THEN true ELSE false END FROM CupomFiscalEletronico c WHERE c.id = d.id) ");
		sql.append("FROM DoctoPedidoDevolucao d																		");
		sql.append(" 		INNER JOIN d.pessoa p																	");
		sql.append(" 		INNER JOIN d.filial f																	");
		sql.append(" 		INNER JOIN d.operacao op																");
		sql.append(" 		LEFT JOIN d.observacao ob																");
		sql.append(" 		LEFT JOIN d.encerramento en																");
		sql.append(" 		LEFT JOIN en.formasPagamento for														");
		sql.append(" 		INNER JOIN d.itens pedIt																");
		sql.append(" 		INNER JOIN pedIt.item it																");
		sql.append(" 		INNER JOIN pedIt.unidade un																");
		sql.append(" 		LEFT JOIN pedIt.grade gra																");
		sql.append(" 		LEFT JOIN pedIt.seriaisPedido ser														");
		sql.append("WHERE p.id = :idPessoa																			");
		sql.append("AND op.id IN (SELECT ops.id FROM OperacaoSaida ops WHERE ops.consideraVendas = true)			");
		sql.append("AND (d.excluido is null or d.excluido = false)			  	 									");
		sql.append("ORDER BY COALESCE(en.dataEncerramento, d.dataPedido) desc, d.codigoPedido asc					");
		
		retornoQuery = getSessao().createQuery(sql.toString()).setParameter("idPessoa", pessoa.getId()).list();
		
		// one entry per order code; every row adds one item to it
		Map<Integer, DadoVendaPessoa> mapRetorno = new HashMap<Integer, DadoVendaPessoa>();
		// The first row of each code fills the header from columns 0-6 and 16-32; every row, that
		// first one included, adds a line built from columns 7-15.
		for (Object[] tuple : NullUtil.listNotNull(retornoQuery)) {
			Integer codigoPedido = NullUtil.integerNotNull((Integer) tuple[2]);
			DadoVendaPessoa dado = mapRetorno.get(codigoPedido);
			if (dado == null) {
				dado = new DadoVendaPessoa();
				dado.setFilial(NullUtil.stringNotNull(tuple[0]));
				dado.setDataPedido((Date) tuple[1]);
				dado.setNumeroPedido(NullUtil.stringNotNull(codigoPedido));
				dado.setTipoPedidoDB(NullUtil.integerNotNull((Integer) tuple[3]));
				dado.setFaturado(NullUtil.booleanNotNull((Boolean) tuple[16]));
				dado.setCancelado(NullUtil.booleanNotNull((Boolean) tuple[17]));
				dado.setDevolvido(NullUtil.booleanNotNull((Boolean) tuple[18]));
				dado.setValorPedido(NullUtil.doubleNotNull((Double) tuple[4]));
				dado.setIdEncerramento(NullUtil.longNotNull((Long) tuple[5]));
				dado.setPossuiFormas(NullUtil.booleanNotNull((Boolean) tuple[25]));
				// When column 31 holds a returned order's code, the text is the fixed return
				// reference with that code; otherwise it is the document's own observation.
				dado.setObservacao(NullUtil.integerNotNull((Integer) tuple[31]) > 0 ? "PEDIDO DE DEVOLUÇÃO REFERENTE AO PEDIDO Nº " + tuple[31].toString() + " " : "" + NullUtil.stringNotNull(tuple[6]));
				// The returned total in column 30 is read only when column 18 says a billed entry
				// note returns one of the document's notes; otherwise it is zero.
				dado.setTotalDevolvido(dado.getDevolvido() ? NullUtil.bigDecimalNotNull((BigDecimal) tuple[30]).doubleValue() : 0d);
				dado.setItens(new ArrayList<DadoItemVendaPessoa>());
				dado.setIdPedido(NullUtil.longNotNull((Long) tuple[19]));
				dado.setIdFilial(NullUtil.longNotNull((Long) tuple[20]));
				dado.setIdImpressora(NullUtil.longNotNull((Long) tuple[24]));
				dado.setCoo(NullUtil.integerNotNull((Integer) tuple[21]));
				dado.setNumeroDAV(NullUtil.stringNotNull(tuple[22]));
				dado.setNumeroPreVenda(NullUtil.stringNotNull(tuple[23]));
				dado.setIdNota(NullUtil.longNotNull((Long) tuple[26]));
				dado.setDataNota((Date) tuple[27]);
				dado.setNumeroNota(NullUtil.stringNotNull(tuple[28]));
				dado.setValorNota(NullUtil.bigDecimalNotNull((BigDecimal) tuple[29]).doubleValue());
				dado.setCodPedidoDevolvido(NullUtil.integerNotNull((Integer) tuple[31]));
				dado.setCfe(NullUtil.booleanNotNull((Boolean) tuple[32]));
				mapRetorno.put(codigoPedido, dado);
			}
			
			DadoItemVendaPessoa itemVenda = new DadoItemVendaPessoa();
			itemVenda.setCodigo(NullUtil.stringNotNull(tuple[7]));
			itemVenda.setDescricao(NullUtil.stringNotNull(tuple[8]));
			itemVenda.setUnidade(NullUtil.stringNotNull(tuple[9]));
			itemVenda.setGrade(NullUtil.stringNotNull(tuple[10]));
			itemVenda.setQuantidade(NullUtil.doubleNotNull((Double) tuple[11]));
			itemVenda.setValorUnitario(NullUtil.doubleNotNull((Double) tuple[12]));
			itemVenda.setDesconto(NullUtil.doubleNotNull((Double) tuple[13]));
			itemVenda.setTotalItem(NullUtil.doubleNotNull((Double) tuple[14]));
			itemVenda.setSerie(NullUtil.stringNotNull(tuple[15]));
			dado.getItens().add(itemVenda);
		}
		
		// The final order comes from DadoVendaPessoa's natural order reversed, not from the
		// query's ORDER BY, because the HashMap does not keep insertion order.
		return Ordering.natural().reverse().sortedCopy(mapRetorno.values());
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection<FormaPagamentoPedido> buscaDadosFormaPagamentoVenda(Long idEncerramento) {
		// Every payment form of the given encerramento, in no set order.
		return getSessao().createCriteria(FormaPagamentoPedido.class, "forma")
				.add(new AtsCriterionFactory().igual("encerramento.id", idEncerramento).criterio()).list();
	}

	/**
	 * Encontrar Faturamento de Produtos por Filial .
	 *
	 * @param filtro
	 * @return Collection<FaturamentoProdutoFilialAux>
	 */
	@Override
	public java.util.Collection<FaturamentoProdutoFilialAux> buscaDadosConsultaFaturamentoProdutoFilial(FaturamentoProdutoFilialFilter filtro) {
		// Native SQL whose columns are read by position: 0 item id, 1 code, 2 description, 3 the
		// value from retornaSqlTipoPreco, 4 grade description, 5 converted quantity, 6 branch
		// code, 7 the uses-grade flag from subQueryProdutoUsaGrade, 8 grade id. The order of the
		// appends fixes those positions.
		StringBuilder sqlBuilder = new StringBuilder();
		StringBuilder sqlFiltro = new StringBuilder();
		sqlBuilder.append(" SELECT it.id,						            ");
		sqlBuilder.append("       it.codigo,						        ");
		sqlBuilder.append("       it.descricao,						    ");
		retornaSqlTipoPreco(sqlBuilder, filtro);
		sqlBuilder.append("       g.descricao,						    ");
		sqlBuilder.append("       pedIt.quantidadeConvertida,			");
		sqlBuilder.append("       f.codigoFilial,				        ");
		subQueryProdutoUsaGrade(sqlBuilder);
		sqlBuilder.append("       pedIt.grade_id 					    ");
		sqlBuilder.append(" FROM PedidoItem pedIt  		 	    	");
		sqlBuilder.append("		INNER JOIN Item it on it.id = pedIt.item_id					    ");
		sqlBuilder.append("		INNER JOIN RelacionamentoGrade g on g.id = pedIt.grade_id	    ");
		sqlBuilder.append("		INNER JOIN DoctoPedidoDevolucao doc on doc.id = pedIt.pedido_id	");
		sqlBuilder.append("		INNER JOIN Filial f on f.id = doc.filial_id				 	    ");
		sqlBuilder.append("		INNER JOIN OperacaoSaida op on op.id = doc.operacao_id		    ");
		if (filtro != null) {
			if (!NullUtil.isEmpty(filtro.getFiliais())) {
				StringBuilder filtroFiliais = new StringBuilder();
				// Builds " f.id = 1 Or f.id = 2 Or" and cuts off the last two characters, leaving
				// " f.id = 1 Or f.id = 2 " inside the parentheses.
				for (Filial fil : filtro.getFiliais()) {
					filtroFiliais.append(" f.id = ").append(fil.getId()).append(" Or");
				}
				if (!NullUtil.isEmpty(filtroFiliais.toString())) {
					sqlFiltro.append(" And (").append(StringUtil.limitaTamanho(filtroFiliais.toString(), filtroFiliais.length() - 2)).append(") ");
				}
			}
			// Product, group, subgroup and supplier ids are inlined into the text; only the period
			// is bound as parameters.
			if (filtro.getProduto() != null) {
				sqlFiltro.append(" And it.id = ").append(filtro.getProduto().getId());
			}
			if (filtro.getPeriodo() != null) {
				sqlFiltro.append(" And doc.dataPedido Between :dtIni And :dtFim ");
			}
			if (filtro.getGrupo() != null) {
				sqlFiltro.append(" And it.grupo_id = ").append(filtro.getGrupo().getId());
			}
			if (filtro.getSubGrupo() != null) {
				sqlFiltro.append(" And it.subgrupo_id = ").append(filtro.getSubGrupo().getId());
			}
			if (filtro.getFornecedor() != null) {
				sqlFiltro.append(" And it.fornecedorprincipal_id = ").append(filtro.getFornecedor().getId());
			}
		}
		sqlBuilder.append(" WHERE 1 = 1 ");
		if (!NullUtil.isEmpty(sqlFiltro.toString())) {
			sqlBuilder.append(sqlFiltro.toString());
		}
		// Only billed documents of types 55, 51, 56 and 65 whose output operation counts as sales
		// are read. The ORDER BY on item code gives the LinkedHashMap its product order.
		sqlBuilder.append(" AND Coalesce(doc.faturado, false) = true 		")
				.append(" AND (doc.tipoPedido = 55 OR doc.tipoPedido = 51 "
						+ "OR doc.tipoPedido = 56 OR doc.tipoPedido = 65) ")
				.append(" AND Coalesce(op.consideraVendas, false) = true   ")
				.append(" ORDER BY it.codigo								 ");
		Query query = getSessao().createSQLQuery(sqlBuilder.toString());
		// Parameters are bound under the same test that appended the period clause, so both must
		// change together.
		if (filtro != null && filtro.getPeriodo() != null) {
			query.setParameter("dtIni", filtro.getPeriodo().getDataInicio()).setParameter("dtFim", filtro.getPeriodo().getDataFinal());
		}
		java.util.List<Object[]> retornoQuery = NullUtil.listNotNull(query.list());
		// One entry per product, in first-seen order. Each row adds to the product's grade entry,
		// and the grade ids are collected so the descriptions can be replaced afterwards.
		Map<BigInteger, FaturamentoProdutoFilialAux> mapRetorno = new LinkedHashMap<BigInteger, FaturamentoProdutoFilialAux>();
		Set<Long> gradesUtilizadas = new HashSet<Long>();
		for (Object[] obj : retornoQuery) {
			BigInteger produtoId = getBigInteger(obj, 0);
			boolean isUsaGrade = getBoolean(obj, 7);
			Long gradeId = getBigInteger(obj, 8).longValue();
			FaturamentoProdutoFilialAux aux = mapRetorno.get(produtoId);
			if (aux == null) {
				aux = criaFaturamentoProdutoFilialAux();
				aux.setIdProduto(produtoId.longValue());
				aux.setCodigo(getString(obj, 1));
				aux.setDescricao(getString(obj, 2));
				aux.setUsaGrade(isUsaGrade);
			}
			// Rows of a product already in the map update the same aux object, so the put below
			// only matters the first time a product appears.
			preencheDadosGrade(aux, obj, filtro);
			gradesUtilizadas.add(gradeId);
			mapRetorno.put(produtoId, aux);
		}
		// Substitui a descrição das grades pela que consta no cadastro.
		if (!NullUtil.isEmpty(gradesUtilizadas) && NullUtil.setNotNull(gradesUtilizadas).size() > 0) {
			// Runs one extra query for every grade id collected, then overwrites the descriptions
			// read from the sales rows.
			preencheDescricaoGrade(mapRetorno.values(), gradesUtilizadas);
		}
		return NullUtil.collectionNotNull(mapRetorno.values());
	}

	private void preencheDadosGrade(FaturamentoProdutoFilialAux aux, Object[] obj, FaturamentoProdutoFilialFilter filtro) {
		// Accumulates one row into the product's grade entry. VENDA adds the apportioned line
		// total to valorUnitario, while PRODUTO and CUSTO add unit price times quantity. In every
		// case the quantity is summed per branch code in the valorEstoqueFilial map.
		TipoPrecoFaturamentoProdutoFilial tipo = filtro.getTipoPreco();
		Long gradeId = getBigInteger(obj, 8).longValue();
		FaturamentoProdutoFilialGradeAux gradeItem = null;
		Map<String, Double> mapaQtdeVendidaPorFilial = null;
		if (aux != null) {
			// The grade map is rebuilt from aux.getGrades() on every row and written back as a new
			// collection at the end.
			Map<Long, FaturamentoProdutoFilialGradeAux> mapaPorGrade = PersistentUtil.mapeiaPorId(aux.getGrades());
			gradeItem = mapaPorGrade.get(gradeId);
			String codigoFilial = getString(obj, 6);
			Double estoque = getDouble(obj, 5);
			Double valorUnitario = getDouble(obj, 3);
			// Example for VENDA: rows (30.0, quantity 2, branch "01") and (15.0, quantity 1,
			// branch "01") for one grade end with valorUnitario 45.0 and {"01": 3.0}. For PRODUTO
			// at a price of 10.0, the same quantities give 20.0, then 30.0.
			if (gradeItem == null) {
				gradeItem = criaFaturamentoProdutoFilialGradeAux();
				gradeItem.setId(gradeId);
				gradeItem.setDescricao(getString(obj, 4));
				switch (tipo) {
				case VENDA:
					mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
					mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
					break;
				case PRODUTO:
				case CUSTO:
					valorUnitario = valorUnitario * estoque;
					mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
					mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
					break;
				default:
					break;

				}
			} else {
				switch (tipo) {
				case VENDA:
					valorUnitario = valorUnitario + NullUtil.doubleNotNull(gradeItem.getValorUnitario());
					mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
					estoque = estoque + NullUtil.doubleNotNull(mapaQtdeVendidaPorFilial.get(codigoFilial));
					mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
					break;
				case PRODUTO:
				case CUSTO:
					valorUnitario = valorUnitario * estoque;
					valorUnitario = valorUnitario + NullUtil.doubleNotNull(gradeItem.getValorUnitario());
					mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
					estoque = estoque + NullUtil.doubleNotNull(mapaQtdeVendidaPorFilial.get(codigoFilial));
					mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
					break;
				default:
					break;

				}
			}
			gradeItem.setValorUnitario(valorUnitario);
			gradeItem.setValorEstoqueFilial(mapaQtdeVendidaPorFilial);
			mapaPorGrade.put(gradeId, gradeItem);
			aux.setGrades(NullUtil.collectionNotNull(mapaPorGrade.values()));
		}
	}

	private FaturamentoProdutoFilialGradeAux criaFaturamentoProdutoFilialGradeAux() {
		FaturamentoProdutoFilialGradeAux grade = new FaturamentoProdutoFilialGradeAux();
		// Each new grade starts with its own empty map of quantities per branch code.
		grade.setValorEstoqueFilial(criaMapEstoqueFilial());
		return grade;
	}

	private FaturamentoProdutoFilialAux criaFaturamentoProdutoFilialAux() {
		FaturamentoProdutoFilialAux aux = new FaturamentoProdutoFilialAux();
		// Each new product starts with an empty grade list, which preencheDadosGrade fills.
		aux.setGrades(new ArrayList<FaturamentoProdutoFilialGradeAux>());
		return aux;
	}

	private Map<String, Double> criaMapEstoqueFilial() {
		return new HashMap<String, Double>();
	}

	/**
	 * These helpers read a column by position and turn null into the NullUtil default; a null row
	 * array also yields that default.
	 */
	private Double getDouble(Object[] obj, int indice) {
		Double valor = (Double) getValor(Double.class, obj, indice);
		return NullUtil.doubleNotNull(valor);
	}

	private String getString(Object[] obj, int indice) {
		String valor = (String) getValor(String.class, obj, indice);
		return NullUtil.stringNotNull(valor);
	}

	private BigInteger getBigInteger(Object[] obj, int indice) {
		BigInteger valor = (BigInteger) getValor(BigInteger.class, obj, indice);
		return NullUtil.bigIntegerNotNull(valor);
	}

	private Boolean getBoolean(Object[] obj, int indice) {
		Boolean valor = (Boolean) getValor(Boolean.class, obj, indice);
		return NullUtil.booleanNotNull(valor);
	}

	private <T> T getValor(Class t, Object[] obj, int indice) {
		// Returns null when the row array itself is null; the Class argument plays no part in the
		// cast.
		return notNull(obj) ? (T) obj[indice] : null;
	}

	private boolean notNull(Object obj) {
		if (obj != null) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces each grade's description with the one stored in RelacionamentoGrade; grades missing
	 * from the lookup get the NullUtil string default.
	 */
	private void preencheDescricaoGrade(Collection<FaturamentoProdutoFilialAux> values, Set<Long> gradesId) {
		if (!NullUtil.isEmpty(gradesId) && NullUtil.setNotNull(gradesId).size() > 0) {
			Map<Long, String> dados = getDescricaoGrade(gradesId);
			if (dados != null && dados.size() > 0) {
				String descricao = null;
				for (FaturamentoProdutoFilialAux aux : NullUtil.collectionNotNull(values)) {
					for (FaturamentoProdutoFilialGradeAux auxGrade : NullUtil.collectionNotNull(aux.getGrades())) {
						descricao = dados.get(NullUtil.longNotNull(auxGrade.getId()));
						auxGrade.setDescricao(NullUtil.stringNotNull(descricao));
					}
				}
			}
		}
	}

	private void subQueryProdutoUsaGrade(StringBuilder sqlBuilder) {
		// Appends the uses-grade column with a trailing comma, so another column, here the grade
		// id, must follow it.
		sqlBuilder.append("(SELECT Coalesce(p.usaGrade,false) ");
		sqlBuilder.append(" FROM Produto p 			  ");
		sqlBuilder.append(" WHERE p.id = it.id),	  ");
	}

	private Map<Long, String> getDescricaoGrade(Set<Long> gradesId) {
		// Loads id and description for all the used grades in one IN query; an empty set returns
		// an empty map without querying.
		Map<Long, String> map = new HashMap<Long, String>();
		if (!NullUtil.isEmpty(gradesId) && NullUtil.setNotNull(gradesId).size() > 0) {
			StringBuilder hql = new StringBuilder().append(" SELECT distinct g.id, g.descricao ")
					.append(" FROM RelacionamentoGrade g        ")
					.append(" WHERE g.id in :ids                ");
			Query query = getSessao().createQuery(hql.toString()).setParameterList("ids", gradesId);
			java.util.List<Object[]> retornoQuery = NullUtil.listNotNull(query.list());
			for (Object[] obj : retornoQuery) {
				map.put(NullUtil.longNotNull((Long) obj[0]), NullUtil.stringNotNull((String) obj[1]));
			}
			return map;
		}
		return map;
	}

	private void retornaSqlTipoPreco(StringBuilder sqlBuilder, FaturamentoProdutoFilialFilter filtro) {
		// Appends column 3 with a trailing comma. VENDA, or no type at all, uses the line's
		// apportioned total. PRODUTO reads the branch or global parameter
		// "pedido.estoque.prioriprecograde": when it is "true" and the product uses grades, it
		// takes the grade's price, otherwise the item price from a default price table linked to
		// the branch, 0 when there is none. CUSTO takes the cost price from ComplementoProduto for
		// the product, grade and branch.
		if (filtro.getTipoPreco() != null) {
			if (filtro.getTipoPreco().equals(TipoPrecoFaturamentoProdutoFilial.VENDA)) {
				sqlBuilder.append("		pedIt.totalitemrateado as valorUnitario, 	");
			} else if (filtro.getTipoPreco().equals(TipoPrecoFaturamentoProdutoFilial.PRODUTO)) {
				sqlBuilder.append("     (SELECT CASE WHEN (Coalesce(p.valor, 'false') = 'true') THEN                         ")
						.append("             (SELECT CASE WHEN (Coalesce(pd.usaGrade, false)) = true THEN                 ")
						.append("                     Coalesce(g.preco, 0)                                                 ")
						.append("                 ELSE                                                                     ")
						.append("		      		(SELECT Coalesce(tab.preco, 0) 		 			                             ")
						.append("		 		 	 FROM TabelaPrecoItem tab 				                                 ")
						.append("		      	 	   INNER JOIN tabelaPreco tb on tb.id = tab.tabelapreco_id        	     ")
						.append("                      INNER JOIN Item item on item.id = tab.item_id                     ")
						.append("		      	 	   LEFT  JOIN  tabelapreco_filial ftb on ftb.tabelapreco_id = tb.id  ")
						.append(" 		 	 	   WHERE Coalesce(tb.padrao, false) = true 		 	 	                 ")
						.append(" 		 	 	   AND ftb.filiais_id = f.id  						 	 	 	     ")
						.append(" 		 	 	   AND item.id = it.id)                     	                         ")
						.append("                 END                                                                      ")
						.append("              FROM Produto pd                                                             ")
						.append("              WHERE pd.id = it.id)                                                        ")
						.append("      	ELSE                                                                             ")
						.append("			  (SELECT Coalesce(tab.preco, 0) 		 			                             ")
						.append(" 		 	   FROM TabelaPrecoItem tab 				                                 ")
						.append("		      	 INNER JOIN tabelaPreco tb on tb.id = tab.tabelapreco_id        	     ")
						.append("                INNER JOIN Item item on item.id = tab.item_id                             ")
						.append("		      	 LEFT  JOIN  tabelapreco_filial ftb on ftb.tabelapreco_id = tb.id          ")
						.append(" 		 	   WHERE Coalesce(tb.padrao, false) = true 		 	 	                     ")
						.append(" 		 	   AND ftb.filiais_id = f.id  						 	 	 	         ")
						.append(" 		 	   AND item.id = it.id)                     	                                 ")
						.append("     	END                                              				                     ")
						.append("     FROM Parametro p                                    			                     ")
						.append("     WHERE lower(p.chave) = lower('pedido.estoque.prioriprecograde')                     ")
						.append("     AND   (p.filial_id = f.id OR p.filial_id IS NULL)) as valorUnitario,                ");
			} else if (filtro.getTipoPreco().equals(TipoPrecoFaturamentoProdutoFilial.CUSTO)) {
				sqlBuilder.append("		(SELECT Coalesce(cp.precoCusto, 0)			                                         ")
						.append("		 FROM ComplementoProduto cp 				                                         ")
						.append("		   INNER JOIN Filial fcp on fcp.id = cp.filial_id                                    ")
						.append("		   INNER JOIN RelacionamentoGrade gcp on gcp.id = cp.relacionamentograde_id	         ")
						.append("           INNER JOIN Produto pcp on pcp.id = cp.produto_id                               ")
						.append(" 		 WHERE pcp.id = it.id								                                 ")
						.append(" 		 AND gcp.id = g.id	 							 	 	                                 ")
						.append(" 		 AND fcp.id = f.id) as valorUnitario,								                 ");
			}
		} else {
			sqlBuilder.append("		pedIt.totalitemrateado as valorUnitario, 		");
		}
	}

	@Override
	public java.util.Map<Long, String> retornaDocumentoPedidoItemRelacMovEstoque(java.util.List<Long> idsRelacMovEstoque) {
		// Empty input returns an empty map at once, before any query text is built.
		if (NullUtil.isEmpty(idsRelacMovEstoque)) {
			return new HashMap<Long, String>();
		}
		// Ids are joined with ", ", so [4, 9] becomes "4, 9", and inlined into the IN clause.
		String idsRelacMovEst = "";
		for (Long id : NullUtil.collectionNotNull(idsRelacMovEstoque)) {
			if (!NullUtil.isEmpty(idsRelacMovEst)) {
				idsRelacMovEst = new StringBuilder(String.valueOf(idsRelacMovEst)).append(", ").append(id).toString();
			} else {
				idsRelacMovEst = new StringBuilder().append(id).toString();
			}
		}
		// Left joins keep stock relations that have no line or no document; their null code goes
		// through integerNotNull before it is turned into text.
		String hql = new StringBuilder("Select pedItEst.id as idRelacMovEst,								").append("\n").append("		ped.codigoPedido as documento									").append("\n").append("from PedidoItemEstoque pedItEst									").append("\n").append("		left join pedItEst.pedidoItem pedIt								").append("\n").append("		left join pedIt.pedido ped										").append("\n").append("where pedItEst.id in (").append(idsRelacMovEst).append(")		").append("\n").toString();
		java.util.List<Object[]> retorno = getSessao().createQuery(hql).setFlushMode(FlushMode.MANUAL).list();
		Map<Long, String> mapRetorno = new HashMap<Long, String>();
		for (Object[] object : retorno) {
			mapRetorno.put((Long) object[0], NullUtil.integerNotNull((Integer) object[1]).toString());
		}
		return mapRetorno;
	}

	@Override
	public DocumentoSaida pedidoUtilizadoEmNota(Pojo pojo) {
		// Returns the output document that uses this document, cancelled or not. uniqueResult
		// fails if more than one is linked, and MANUAL flush avoids flushing pending changes
		// first.
		Query query = getSessao().createQuery("select doc 									\n" + "from DocumentoSaida doc						\n" + "inner join doc.pedidos ped									\n" + "left join doc.notaFiscalEletronica nfe					\n" + "where ped.id = :pedido_id 							\n");
		query.setParameter("pedido_id", pojo.getId());
		query.setFlushMode(FlushMode.MANUAL);
		return (DocumentoSaida) query.uniqueResult();
	}

	@Override
	public java.util.List<ItemSolicitacaoTransferenciaAux> buscaItensSolicitacaoTransferencia(Filial filial,
			Long idTransferencia) {
		// Items of the remessa requests attached to documents, for the given transfer and
		// destination branch, skipping items marked reprovado (a null flag counts as not
		// reprovado). The aliases match ItemSolicitacaoTransferenciaAux properties.
		final StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append(" SELECT solItens.id        as solicitacaoRemessaItemId,   ");
		sqlBuilder.append("        it                 as item,         			 ");
		sqlBuilder.append("        gr                 as grade,        			 ");
		sqlBuilder.append("        filDestino         as filial,       			 ");
		sqlBuilder.append("        solItens.quantidadeAprovada as quantidade,     ");
		sqlBuilder.append("        transfIt.id as transferenciaEstoqueItemId     ");
		sqlBuilder.append("FROM DoctoPedidoDevolucao doc 						");
		sqlBuilder.append("   INNER JOIN doc.solicitacoes sol 			        ");
		sqlBuilder.append("   INNER JOIN sol.transferencia transf			 	");
		sqlBuilder.append("    INNER JOIN sol.filialDestino filDestino 		 ");
		sqlBuilder.append("    INNER JOIN sol.itens solItens			       	 ");
		sqlBuilder.append("    INNER JOIN solItens.item  it    			       ");
		sqlBuilder.append("    INNER JOIN solItens.grade gr    			       ");
		sqlBuilder.append("    INNER JOIN solItens.transferenciaEstoqueItem transfIt ");
		sqlBuilder.append(" WHERE filDestino = :paramFilial				                ");
		sqlBuilder.append(" AND transf.id = :paramTransferencia 						");
		sqlBuilder.append(" AND Coalesce(solItens.reprovado, false) = false          ");
		return NullUtil.listNotNull(getSessao().createQuery(sqlBuilder.toString())
				.setParameter("paramFilial", filial)
				.setParameter("paramTransferencia", idTransferencia)
				.setResultTransformer(new AliasToBeanResultTransformer(
						ItemSolicitacaoTransferenciaAux.class)).list());
	}

	@Override
	public Collection<Date> buscaPedidoValidadePorUsuario(Usuario usuario, Filial filial) {

		final StringBuilder sql = new StringBuilder();
		final AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();

		// Closing dates of billed documents that used stock from another branch while the transfer
		// is still not accepted at the destination. The transfer status must differ from
		// CONFIRMADA_DESTINO, the document must be in the given branch, and the user must have
		// included, altered or billed it. One date is returned per matching action row.
		sql.append("SELECT enc.dataEncerramento                ")
				.append("FROM DoctoPedidoDevolucao doc\t\t\t   ")
				.append("   INNER JOIN doc.acoesUsuarios acoesUser  ")
				.append("   INNER JOIN doc.solicitacoes sol         ")
				.append("   INNER JOIN doc.encerramento enc\t\t   ")
				.append("   INNER JOIN sol.transferencia transf\t   ")
				.append("WHERE sol.id IS NOT NULL           \t\t   ")
				.append(" AND doc.usouEstoqueOutraFilial = true     ")
				.append(" AND transf.dataAceiteDestino IS NULL  \t   ")
				.append(" AND Coalesce(doc.faturado, false) = true  ");


		// These conditions go through AtsHqlBuilder so that their named parameters are bound in
		// the loop below; the fixed text above has no parameters.
		hqlBuilder.diferente("transf.statusTransferencia", StatusTransferencia.CONFIRMADA_DESTINO);
		hqlBuilder.igual("doc.filial", filial);
		hqlBuilder.igual("acoesUser.usuario", usuario)
				.dentre("acoesUser.acao", new Object[]{AcaoPedido.INCLUSAO, AcaoPedido.ALTERACAO, AcaoPedido.FATURAMENTO});

		sql.append(" AND ").append(hqlBuilder.toHQL());

		final org.hibernate.Query query = getSessao().createQuery(sql.toString());

		final Map<String, Object> params = hqlBuilder.getParams();

		if (params!= null){
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());

			}
		}

		return (Collection<Date>) query.list();
	}

	@Override
    public List<SolicitacaoRemessa> buscaSolicitacoesPedidoTransferenciaEstoque(Long idTransferencia) {
        // Selects the remessa requests of the documents linked to the transfer.
        StringBuilder sqlBuilder = new StringBuilder()
                .append(" Select doc.solicitacoes          ")
                .append(" From DoctoPedidoDevolucao doc    ")
                .append(" Join doc.solicitacoes sol        ")
                .append(" Join sol.transferencia transf    ")
                .append(" Where transf.id = :paramIdTransf ");

        org.hibernate.Query query = getSessao().createQuery(sqlBuilder.toString())
                .setParameter("paramIdTransf", idTransferencia);

        return NullUtil.listNotNull(query.list());
    }

    private DetachedCriteria amarraComReceber(DetachedCriteria detachedCriteria, DocumentoReceber receber) {
        // Expects a pag alias in the detached criteria, and ties that payment's origin documents
        // to the given receivable.
        return detachedCriteria
                .createAlias("pag.documentosOrigem", "ndo")
                .createAlias("ndo.documentos", "rec")
                .add(new AtsCriterionFactory()
                        .igual("rec", receber).criterio());
    }

    private DetachedCriteria criterioReceberFinanciamento(Class<? extends AbstractPagamentoPedidoFinanciamento> classe, DocumentoReceber receber) {
        // Card and financing payments reach the receivable through financiamento and its generated
        // payment. Callers add the correlation to the outer fpg alias themselves.
        DetachedCriteria crit = DetachedCriteria.forClass(classe, "ppf")
                .createAlias("ppf.financiamento", "fin")
                .createAlias("fin.pagamentoGerado", "pag")
                .setProjection(Projections.property("ppf.id"));
        return amarraComReceber(crit, receber);
    }

    @Override
    public Pojo pedidoQueGerouReceber(DocumentoReceber receber) {
        // PAGAMENTO RECEBIVEL
        DetachedCriteria critReceber = DetachedCriteria.forClass(PagamentoPedidoReceber.class, "ppr")
                .createAlias("ppr.pagamento", "pag")
                .setProjection(Projections.property("ppr.id"))
                .add(Restrictions.eqProperty("ppr.id", "fpg.id"));

        // critReceber is changed in place, so the return value does not need to be reassigned.
        amarraComReceber(critReceber, receber);

        // PAGAMENTO FINANCIAMENTO
        DetachedCriteria critFinanciamento = criterioReceberFinanciamento(PagamentoPedidoFinanciamento.class, receber)
                .add(Restrictions.eqProperty("ppf.id", "fpg.id"));

        // PAGAMENTO CARTAO
        DetachedCriteria critCartao = criterioReceberFinanciamento(PagamentoPedidoCartao.class, receber)
                .add(Restrictions.eqProperty("ppf.id", "fpg.id"));

        // Returns the first document whose encerramento holds a payment form that produced the
        // receivable, through a receivable, financing or card payment; no match yields null.
        return (Pojo) criaCriterio("ped")
                .createAlias("ped.encerramento", "enc")
                .createAlias("enc.formasPagamento", "fpg")
                .add(new AtsCriterionFactory().disjuncao()
                        .existe(critReceber).existe(critFinanciamento).existe(critCartao)
                        .criterio())
                .setMaxResults(1)
                .uniqueResult();
    }

    @Override
    public boolean transferenciaVinculadaAPedido(Long idTransferencia) {
        // Counts any document linked to the transfer, billed or not.
        return isTransferenciaVinculadaAPedido(idTransferencia, null);
    }

    @Override
    public boolean isTransferenciaVinculadaAPedidoFaturado(Long idTransferencia) {
        // Counts only billed documents.
        return isTransferenciaVinculadaAPedido(idTransferencia, true);
    }

    private boolean isTransferenciaVinculadaAPedido(Long idTransferencia, Boolean faturado) {
        // Looks for one remessa request of a document tied to the transfer. A null faturado drops
        // the billed test through igualOpcional.
        Object qtdRegistros = getSessao().createCriteria(DoctoPedidoDevolucao.class, "doc")
                .createAlias("doc.solicitacoes", "sol")
                .createAlias("sol.transferencia", "trn")
                .setProjection(Projections.property("sol.id"))
                .add(new AtsCriterionFactory()
                        .igual("trn.id", idTransferencia)
                        .igualOpcional("doc.faturado", faturado)
                        .criterio())
                .setMaxResults(1)
                .uniqueResult();

        if (qtdRegistros != null) {
            return true;
        }

        return false;
    }

	/**
	 * Busca o pedido que contém a solicitação de remessa informada.
	 *
	 * @param solicitacaoRemessa
	 * @return
	 */
	@Override
    public Pojo buscaPedidoSolicitacaRemessa(SolicitacaoRemessa solicitacaoRemessa) {
        // Finds the document holding the remessa request; uniqueResult fails if more than one
        // document holds it.
        StringBuilder sqlBuilder = new StringBuilder()
                .append("SELECT ped\t\t\t\t\t\t ")
                .append("FROM DoctoPedidoDevolucao ped\t ")
                .append("  INNER JOIN ped.solicitacoes sol ")
                .append("WHERE sol.id = :idSolicitacao \t ")
                ;

        final org.hibernate.Query query = getSessao().createQuery(sqlBuilder.toString());
        query.setParameter("idSolicitacao", solicitacaoRemessa.getId());

        return (Pojo) query.uniqueResult();
    }

    @Override
    public List<Integer> buscaCodigosPedido(Collection<SolicitacaoRemessa> solicitacoes) {
        StringBuilder sqlBuilder = new StringBuilder()
                .append(" SELECT distinct ped.codigoPedido  ")
                .append(" FROM DoctoPedidoDevolucao ped\t  ")
                .append("   INNER JOIN ped.solicitacoes sol ")
                .append(" WHERE sol in (:paramSol)  \t      ")
                ;

        // Returns each document code once, however many of the given requests it holds.
        org.hibernate.Query query = getSessao().createQuery(sqlBuilder.toString()).setParameterList("paramSol", solicitacoes);

        return NullUtil.listNotNull((List<Integer>) query.list());
    }

    @Override
    public Integer buscaCodigoPedido(TransferenciaEstoqueItem transfItem) {
        StringBuilder sqlBuilder = new StringBuilder()
                .append("SELECT ped.codigoPedido \t\t                    ")
                .append("FROM DoctoPedidoDevolucao ped                    ")
                .append("  JOIN ped.solicitacoes sol                      ")
                .append("  JOIN sol.itens itens                           ")
                .append("  JOIN itens.transferenciaEstoqueItem transfItem ")
                .append("WHERE transfItem = :param    \t                ");

        org.hibernate.Query query = getSessao().createQuery(sqlBuilder.toString()).setParameter("param", transfItem);

        // Follows the request item that points at the transfer item back to its document;
        // uniqueResult fails if several documents match.
        return (Integer) query.uniqueResult();
    }

    /**
     * Indica se o pedido reservou estoque &nbsp;, que ainda est&aacute; pendente de confirma&ccedil;&atilde;o;
     *
     * @return true se houver pelo menos uma solicita&ccedil;&atilde;o de remessa, associada a pelo menos uma
     * transfer&ecirc;ncia de estoque no status ABERTA (AGUARDANDO CONFIRMA&Ccedil;&Atilde;O ORIGEM) ou
     * CONFIRMADA_ORIGEM (AGUARDANDO ENVIO) deste pedido.
     */
    @Override
    public Boolean contemEstoquePendente(Pojo pojo) {

        // Counts transfers in status ABERTA or CONFIRMADA_ORIGEM per document. With none, the
        // query returns no row, uniqueResult yields null and longNotNull turns that into false.
        StringBuilder hql = new StringBuilder()
                .append(" Select count(transf.id)                   ")
                .append(" From DoctoPedidoDevolucao doc             ")
                .append(" Left  Join doc.solicitacoes sol           ")
                .append(" inner Join sol.transferencia transf       ")
                .append(" Where doc = :doc                          ")
                .append(" And transf.statusTransferencia in :status ")
                .append(" Group by doc.id                           ");

        org.hibernate.Query query = getSessao()
                .createQuery(hql.toString())
                .setParameter("doc", pojo)
                .setParameterList("status", CollectionUtil.listOf(
                        StatusTransferencia.ABERTA,
                        StatusTransferencia.CONFIRMADA_ORIGEM));

        if (NullUtil.longNotNull((Long) query.uniqueResult()) > 0l)
            return true;

        return false;
    }

    /**
     * Recupera todas as solicitacoes de remessa de um pedido que foram despachadas
     *
     * @return List<SolicitacaoRemessaDespachadaAuxiliar>
     */
    @Override
    public List<SolicitacaoRemessaDespachadaAuxiliar> solicitacoesPedidoDespachadas(Pojo pojo) {
        // Native SQL going through the join table between documents and remessa requests. DISTINCT
        // removes the repeats caused by several request items in the same dispatch.
        StringBuilder hql = new StringBuilder()
                .append(" Select distinct so.codigo as solicitacao, ")
                .append("        doc.codigoPedido   as pedido,      ")
                .append("        de.codigo          as despacho,    ")
                .append("        de.dataDespacho    as datadespacho ")
                .append(" From DoctoPedidoDevolucao doc ")
                .append(" Inner Join DoctoPedidoDevolucao_SolicitacaoRemessa ds on ds.doctopedidodevolucao_id = doc.id ")
                .append(" Inner Join SolicitacaoRemessa so on so.id = ds.solicitacoes_id ")
                .append(" Inner Join SolicitacaoRemessaItem si on si.solicitacaoremessa_id = so.id     ")
                .append(" Inner Join DespachoMercadoriaItem di on di.solicitacaoremessaitem_id = si.id ")
                .append(" Inner Join DespachoMercadoria de on de.id = di.despachomercadoria_id         ")
                .append(" Where doc.id = :pedido_id ");

        return NullUtil.listNotNull(getSessao()
                .createSQLQuery(hql.toString())
                .setParameter("pedido_id", NullUtil.longNotNull(pojo.getId()))
                .setResultTransformer(new AliasToBeanResultTransformer(SolicitacaoRemessaDespachadaAuxiliar.class))
                .list());
    }

    @Override
    public List<Pojo> buscaItensComissao(ConsultaComissaoFilter filtro) {
        // Billed documents whose operation counts for commission; the entity name comes from the
        // bound subclass's simple name.
        StringBuilder hql = new StringBuilder()
                .append(MessageFormat.format("SELECT p FROM {0} p\n", getPersistentClass().getSimpleName()))
                .append("\tJOIN      p.operacao op\t\t\t\t\t\t\t\t\t")
                .append("\tLEFT JOIN p.encerramento enc\t\t\t\t\t\t\t")
                .append("\tLEFT JOIN p.vendedor ved\t\t\t\t\t\t\t\t")
                .append("WHERE p.faturado = true AND EXISTS(\t\t\t\t\t\t")
                .append("\tSELECT ops FROM OperacaoSaida ops WHERE ops.id = op.id \t")
                .append("\t\tAND ops.consideraComissao = true)\t\t\t\t\t");

        AtsHqlBuilder atsHql = new AtsHqlBuilder();
        if (filtro.getVendedor() != null) {
            // CLIENTE matches the customer's registered seller and DOCUMENTO the document's own
            // seller; any other value throws ValidationException.
            switch (filtro.getVendedorConsiderado()) {
                case CLIENTE:
                    Map<String, Object> parans = new HashMap<>();
                    parans.put("pVendedor", filtro.getVendedor());
                    atsHql.adicionaHQL("EXISTS (select cl.id FROM Cliente cl WHERE cl.id = p.pessoa.id AND cl.vendedor = :pVendedor)", parans);
                    break;

                case DOCUMENTO:
                    atsHql.igual("p.vendedor", filtro.getVendedor());
                    break;

                default:
                    throw new ValidationException("Local para considerar vendedor inválido.");
            }
        }

        // DATA_PEDIDO filters by document date and DATA_FATURAMENTO by closing date; any other
        // type throws ValidationException. enc is left-joined, so documents without an
        // encerramento still pass in document-date mode.
        switch (filtro.getTipoData()) {
            case DATA_PEDIDO:
                atsHql.periodoOpcional("p.dataPedido", filtro.getPeriodo());
                break;
            case DATA_FATURAMENTO:
                atsHql.periodoOpcional("enc.dataEncerramento", filtro.getPeriodo());
                break;
            default:
                throw new ValidationException("Tipo de período inválido.");
        }
        // The builder's conditions are appended only when it produced some text, and its
        // parameters are bound in the loop below.
        if(!atsHql.toHQL().isEmpty()) {
            hql.append(" AND ").append(atsHql.toHQL());
        }

        Query query = getSessao().createQuery(hql.toString());

        for(Map.Entry<String, Object> en : atsHql.getParams().entrySet()) {
            query.setParameter(en.getKey(), en.getValue());
        }

        return query.list();
    }

    @Override
    public List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filtro) {
        // Billed commission documents whose payment forms generated financial documents with a
        // liquidation, partial liquidation or reversal movement within the period. The four paths
        // are receivable, card, financing and convênio payments.
        StringBuilder hql = new StringBuilder()
                .append("SELECT distinct(pojo)\t\t\t\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t")
                .append(new StringBuilder("\tFROM ").append(this.getPersistentClass().getCanonicalName()).toString()).append(" pojo ")
                .append("\t\tinner join pojo.operacao op\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t").append("\t\tinner join pojo.encerramento enc \t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\tinner join enc.formasPagamento formPag\t\t\t\t\t\t\t\t\t\t\t\t").append("\twhere (exists(select pagRec.id from PagamentoPedidoReceber pagRec\t\t\t\t\t\t")
                .append("\t\t\t\t\t\tinner join pagRec.pagamento pag\t\t\t\t\t\t\t\t\t\t").append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t\t")
                .append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t\t").append("\t\t\t\t\t\tinner join doc.movimentoDocumento movDoc\t\t\t\t\t\t\t")
                .append("\t\t\t\t\twhere pagRec.id = formPag.id\t\t\t\t\t\t\t    \t\t\t").append("\t\t\t\t\t\tand movDoc.dataMovimentacao between :dataInicio and :dataFim\t\t")
                .append("\t\t\t\t\t\tand movDoc.tipoMovimento in (:tiposMovimentos)\t\t   \t\t\t   )").append("   \t\tor exists(select pagCart.id from PagamentoPedidoCartao pagCart\t\t\t\t\t")
                .append("\t\t\t\t\t\tinner join pagCart.financiamento fin\t\t\t\t\t\t\t\t").append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t\t\t\t")
                .append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t\t").append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t\t")
                .append("\t\t\t\t\t\tinner join doc.movimentoDocumento movDoc\t\t\t\t\t\t\t").append("\t\t\t\t\twhere pagCart.id = formPag.id\t\t\t\t\t\t\t    \t\t\t")
                .append("\t\t\t\t\t\tand movDoc.dataMovimentacao between :dataInicio and :dataFim\t\t").append("\t\t\t\t\t\tand movDoc.tipoMovimento in (:tiposMovimentos)\t\t   \t\t\t   )")
                .append("   \t\tor exists(select pagFin.id from PagamentoPedidoFinanciamento pagFin\t\t\t\t").append("\t\t\t\t\t\tinner join pagFin.financiamento fin\t\t\t\t\t\t\t\t\t")
                .append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t\t\t\t").append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t\t")
                .append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t\t").append("\t\t\t\t\t\tinner join doc.movimentoDocumento movDoc\t\t\t\t\t\t\t")
                .append("\t\t\t\t\twhere pagFin.id = formPag.id\t\t\t\t\t\t\t    \t\t\t").append("\t\t\t\t\t\tand movDoc.dataMovimentacao between :dataInicio and :dataFim\t\t")
                .append("\t\t\t\t\t\tand movDoc.tipoMovimento in (:tiposMovimentos)\t\t   \t\t\t   )").append("   \t\tor exists(select pagConv.id from PagamentoPedidoConvenio pagConv\t\t\t\t")
                .append("\t\t\t\t\t\tinner join pagConv.convenio conv\t\t\t\t\t\t\t\t\t").append("\t\t\t\t\t\tinner join conv.pagamentoGerado pag\t\t\t\t\t\t\t\t\t")
                .append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t\t").append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t\t")
                .append("\t\t\t\t\t\tinner join doc.movimentoDocumento movDoc\t\t\t\t\t\t\t").append("\t\t\t\t\twhere pagConv.id = formPag.id\t\t\t\t\t\t\t\t    \t\t")
                .append("\t\t\t\t\t\tand movDoc.dataMovimentacao between :dataInicio and :dataFim\t\t").append("\t\t\t\t\t\tand movDoc.tipoMovimento in (:tiposMovimentos)\t\t   \t\t\t   )")
                .append("\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t").append("\tand op.consideraComissao = true\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\tand pojo.faturado = true\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        // The seller clause is appended and bound under the same null test. CLIENTE uses the
        // customer's seller; any other value uses the document's seller.
        if (filtro.getVendedor() != null) {
            if (filtro.getVendedorConsiderado() == VendedorConsideradoLiquidacao.CLIENTE)
                hql.append(" and exists (select cli.id\t\t\t\t\t\t\n")
                        .append("\t\t\t\tfrom Cliente cli\t\t\t\t\n")
                        .append("\t\t\t where cli.id = pojo.pessoa.id\t\t\n")
                        .append("\t\t\t\tand cli.vendedor = :vendedor)\t  ");
            else
                hql.append(" and pojo.vendedor = :vendedor");
        }
        Query query = this.getSessao().createQuery(hql.toString()).setParameter("dataInicio", filtro.getPeriodo().getDataInicio()).setParameter("dataFim", filtro.getPeriodo().getDataFinal()).setParameterList(
                "tiposMovimentos", new TipoMovimento[]{TipoMovimento.LIQUIDACAO_TOTAL, TipoMovimento.LIQUIDACAO_PARCIAL, TipoMovimento.ESTORNO_LIQUIDACAO});
        if (filtro.getVendedor() != null) {
            query.setParameter("vendedor", filtro.getVendedor());
        }
        // DISTINCT in the select and the distinct-root transformer both guard against repeats
        // caused by the join on payment forms.
        return query.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE).list();
    }

	@SuppressWarnings("unchecked")
	@Override
    public List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissao(ConsultaComissaoFilter filtro) {
        // Pairs each billed document with the trades paid in its encerramento. The seller and
        // commission-operation checks apply to the original traded document pOrig, not to the
        // paying one.
        StringBuilder hql = new StringBuilder()
                .append("SELECT p as pedido, ptr as troca \n")
                .append(MessageFormat.format("FROM PagamentoPedidoTroca ptr, {0} p\n", getPersistentClass().getSimpleName()))
                .append("\tJOIN ptr.encerramento enc\t\t\t\t\t\t\t\t\t")
                .append("\tJOIN ptr.pedidoTroca pOrig\t\t\t\t\t\t\t\t\t")
                .append("\tJOIN pOrig.operacao op\t\t\t\t\t\t\t\t\t\t")
                .append("WHERE p.encerramento.id = enc.id AND \t\t\t\t\t\t\t")
                .append("\tp.faturado = true AND EXISTS(\t\t\t\t\t\t\t\t")
                .append("\tSELECT ops FROM OperacaoSaida ops WHERE ops.id = op.id \t\t")
                .append("\t\tAND ops.consideraComissao = true)\t\t\t\t\t\t");

        AtsHqlBuilder atsHql = new AtsHqlBuilder();

        if (filtro.getVendedor() != null) {
            switch (filtro.getVendedorConsiderado()) {
                case CLIENTE:
                    Map<String, Object> parans = new HashMap<String, Object>();
                    parans.put("pVendedor", filtro.getVendedor());
                    atsHql.adicionaHQL("EXISTS (select cl.id FROM Cliente cl WHERE cl.id = pOrig.pessoa.id AND cl.vendedor = :pVendedor)", parans);
                    break;
                case DOCUMENTO:
                    atsHql.igual("pOrig.vendedor", filtro.getVendedor());
                    break;
                default:
                    throw new ValidationException("Local para considerar vendedor inválido.");
            }
        }

        // DATA_ENTREGA filters on the paying document's date and DATA_FATURAMENTO on the closing
        // in which the trade was paid; any other type throws.
        switch (filtro.getTipoData()) {
            case DATA_ENTREGA:
                atsHql.periodoOpcional("p.dataPedido", filtro.getPeriodo());
                break;
            case DATA_FATURAMENTO:
                atsHql.periodoOpcional("enc.dataEncerramento", filtro.getPeriodo());
                break;
            default:
                throw new ValidationException("Tipo de período inválido.");
        }

        if (!atsHql.toHQL().isEmpty()) {
            hql.append(" AND ").append(atsHql.toHQL());
        }

        Query query = getSessao().createQuery(hql.toString()).
                setResultTransformer(new AliasToBeanResultTransformer(ConsultaComissaoTrocaAuxiliar.class));

        for (Map.Entry<String, Object> en : atsHql.getParams().entrySet()) {
            query.setParameter(en.getKey(), en.getValue());
        }

        return query.list();
    }

    
    @SuppressWarnings("unchecked")
	@Override
    public List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissaoLiquidacao(ConsultaComissaoFilter filtro) {
        // Same as buscaTrocasComissao, plus an inner join to the original document's encerramento,
        // so originals without one are left out.
        StringBuilder hql = new StringBuilder()
                .append("SELECT p as pedido, ptr as troca \n")
                .append(MessageFormat.format("FROM PagamentoPedidoTroca ptr, {0} p\n", getPersistentClass().getSimpleName()))
                .append("\tJOIN ptr.encerramento enc\t\t\t\t\t\t\t\t\t")
                .append("\tJOIN ptr.pedidoTroca pOrig\t\t\t\t\t\t\t\t\t")
                .append("\tJOIN pOrig.encerramento enco\t\t\t\t\t\t\t\t")
                .append("\tJOIN pOrig.operacao op\t\t\t\t\t\t\t\t\t\t")
                .append("WHERE p.encerramento.id = enc.id AND \t\t\t\t\t\t\t")
                .append("\tp.faturado = true AND EXISTS(\t\t\t\t\t\t\t\t")
                .append("\tSELECT ops FROM OperacaoSaida ops WHERE ops.id = op.id \t\t")
                .append("\t\tAND ops.consideraComissao = true)\t\t\t\t\t\t");

        AtsHqlBuilder atsHql = new AtsHqlBuilder();

        if (filtro.getVendedor() != null) {
            switch (filtro.getVendedorConsiderado()) {
                case CLIENTE:
                    Map<String, Object> parans = new HashMap<String, Object>();
                    parans.put("pVendedor", filtro.getVendedor());
                    atsHql.adicionaHQL("EXISTS (select cl.id FROM Cliente cl WHERE cl.id = pOrig.pessoa.id AND cl.vendedor = :pVendedor)", parans);
                    break;
                case DOCUMENTO:
                    atsHql.igual("pOrig.vendedor", filtro.getVendedor());
                    break;
                default:
                    throw new ValidationException("Local para considerar vendedor inválido.");
            }
        }

        switch (filtro.getTipoData()) {
            case DATA_ENTREGA:
                atsHql.periodoOpcional("p.dataPedido", filtro.getPeriodo());
                break;
            case DATA_FATURAMENTO:
                atsHql.periodoOpcional("enc.dataEncerramento", filtro.getPeriodo());
                break;
            default:
                throw new ValidationException("Tipo de período inválido.");
        }

        if (!atsHql.toHQL().isEmpty()) {
            hql.append(" AND ").append(atsHql.toHQL());
        }
                
        // Keeps trades whose original document was paid, at least in part, by card, financing,
        // convênio or receivable in its own closing.
        hql
        	.append(" and (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\texists (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\tselect ppc.id\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\tfrom PagamentoPedidoCartao ppc\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\twhere ppc.encerramento.id = enco.id\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\tor\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\texists (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\tselect ppf.id\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\tfrom PagamentoPedidoFinanciamento ppf\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\twhere ppf.encerramento.id = enco.id\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\tor\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\texists (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\tselect ppv.id\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\tfrom PagamentoPedidoConvenio ppv\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\twhere ppv.encerramento.id = enco.id\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\tor\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\texists (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\tselect ppr.id\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\tfrom PagamentoPedidoReceber ppr\t\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t\twhere ppr.encerramento.id = enco.id\t\t\t\t\t\t\t\t\n")
        	.append("\t\t\t\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
        	.append("\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
        
        Query query = getSessao().createQuery(hql.toString()).
                setResultTransformer(new AliasToBeanResultTransformer(ConsultaComissaoTrocaAuxiliar.class));

        for (Map.Entry<String, Object> en : atsHql.getParams().entrySet()) {
            query.setParameter(en.getKey(), en.getValue());
        }

        return query.list();
    }

    @SuppressWarnings("unchecked")
	@Override
    public List<DadoComissaoItem> extraiDadosComissao(DoctoPedidoDevolucao ped) {
        // One DadoComissaoItem per line of the document, with its quantity and apportioned total.
        return getSessao().createCriteria(PedidoItem.class)
                .setProjection(Projections.projectionList()
                        .add(Projections.property("item.id"))
                        .add(Projections.property("quantidadeConvertida"))
                        .add(Projections.property("totalItemRateado")))
                .add(new AtsCriterionFactory().igual("pedido", ped).criterio())
                .setResultTransformer(new BasicTransformerAdapter() {
                    private static final long serialVersionUID = 1L;

                    // Item entities come through a LoadingCache, so lines that repeat an item id
                    // reuse the entity already loaded.
                    private LoadingCache<Long, Item> cacheItem = criaLoadingCache(Item.class, 100);

                    @Override
                    public Object transformTuple(Object[] tuple, String[] aliases) {
                        DadoComissaoItem ci = new DadoComissaoItem();
                        ci.setItem(cacheItem.getUnchecked((Long) tuple[0]));
                        ci.setQuantidade((Double) tuple[1]);
                        ci.setTotalRateado((Double) tuple[2]);
                        return ci;
                    }
                })
                .list();
    }

    private Double buscaTotalDevolucaoEstoque(Pessoa pessoa) {

        StringBuilder hql = new StringBuilder();
        // Sums totals of billed documents that reference a returned order. SQL SUM yields null
        // when there are none, which buscaDadosTotaisCompra treats as zero.
        hql.append(" Select Sum(docto.totalPedido)                     ")
                .append(" From DoctoPedidoDevolucao docto\t\t\t\t\t")
                .append(" Where docto.pessoa = :param_ps                    ")
                .append(" And docto.codPedidoDevolvido is not null\t    \t")
                .append(" And Coalesce(docto.faturado,  false) = true       ");

        Query query = getSessao().createQuery(hql.toString());
        query.setParameter("param_ps", pessoa);

        return (Double) query.uniqueResult();
    }

    
    @Override
	public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(final List<Long> idsReceber) {
    	// documentoId and siglaOrigem start as placeholders (the negated document id and the
    	// person code) and are overwritten by preencheIdsDocumentoFinanceiro. Forms without a
    	// receivable are dropped there, so the placeholders never reach the result.
    	String hql = MessageFormat.format(""
    			+ "select                                          \n"
    			+ "    -dpd.id as documentoId,                     \n"
    			+ "    pes.codigo as siglaOrigem,                  \n"
    			+ "    pes.codigo as codigoPessoa,                 \n"
    			+ "    pes.nome as nomePessoa,                     \n"
    			+ "    fpg.id as formaPagamentoPedidoId,           \n"
    			+ "    dpd.tipoPedido as tipoPedido,               \n"
    			+ "    dpd.codigoPedido as codigoPedido            \n"
    			+ "from {0} dpd                                    \n"
    			+ "inner join dpd.encerramento as enc              \n"
    			+ "inner join enc.formasPagamento as fpg           \n"
    			+ "left join dpd.pessoa as pes                     \n"
    			+ "where fpg.id in (:idsFormas)                    \n"
    			+ ""
    			, getPersistentClass().getCanonicalName());
		// "PD" is the origin tag stamped on every returned row.
		return listaOrigensDocumentoFinanceiro(idsReceber, "PD", OrigemDocumentoFinanceiroPedido.class, hql);
	}

    
    @SuppressWarnings("unchecked")
    protected List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(final List<Long> idsReceber, String siglaOrigem, Class<?> classeRetorno, String hql) {
    	// obter os ids dos documentos a receber por forma de pagamento do pedido
    	Map<Long, Set<Long>> receberPorForma = idsReceberIdsPorIdsForma(idsReceber);
    	
    	// Loads one origin row per payment form that generated any of the receivables, mapped onto
    	// classeRetorno by alias.
    	List<OrigemDocumentoFinanceiroPedido> formas = getSessao()
    			.createQuery(hql)
    			.setParameterList("idsFormas", receberPorForma.keySet())
    			.setResultTransformer(Transformers.aliasToBean(classeRetorno))
    			.list();
    	
    	// preencher o id de cada forma com os ids de documentos a receber dessa forma
    	return preencheIdsDocumentoFinanceiro(receberPorForma, formas, siglaOrigem);
    }

    
    private List<OrigemDocumentoFinanceiro> preencheIdsDocumentoFinanceiro(Map<Long, Set<Long>> receberPorForma, List<OrigemDocumentoFinanceiroPedido> formas, String siglaOrigem) {
    	List<OrigemDocumentoFinanceiro> origens = new ArrayList<OrigemDocumentoFinanceiro>();
    	
    	// Produces one result per pair of payment form and receivable. A form with a single
    	// receivable reuses the loaded row; a form with several gets one copy each, so form 10
    	// with receivables 501 and 502 becomes two copies carrying 501 and 502.
    	for (OrigemDocumentoFinanceiroPedido o : formas) {
    		
    		o.setSiglaOrigem(siglaOrigem);
    		
    		Set<Long> idsReceberForma = receberPorForma.get(o.getFormaPagamentoPedidoId());
    		
    		if (NullUtil.isEmpty(idsReceberForma)) {
    			continue;
    		}

    		if (idsReceberForma.size() == 1) {
    			o.setDocumentoId(idsReceberForma.iterator().next());
    			origens.add(o);
    		
    		} else {
    			for (Long receberId : idsReceberForma) {
    				OrigemDocumentoFinanceiroPedido copia = ClassUtil.copiaObjeto(o);
    				copia.setDocumentoId(receberId);
    				origens.add(copia);
    			}
    		}
    	}
    	
    	return origens;
    }

    
    /**
     * Devolve um mapa dos ids dos "a receber" por id da forma de pagamento do pedido que os originou.
     */
	private Map<Long, Set<Long>> idsReceberIdsPorIdsForma(List<Long> idsReceber) {
    	// Runs four queries, one per payment kind (receivable, convênio, card, financing), and
    	// each merges its pairs of form id and receivable id into the same map.
    	Map<Long, Set<Long>> porForma = new HashMap<Long, Set<Long>>();
    	
    	String hql;
    	MessageFormat formatoHqlFinanciamento;
		
    	hql = ""
    			+ "select distinct fpg.id, rec.id         \n"
    			+ "from PagamentoPedidoReceber fpg        \n"
    			+ "inner join fpg.pagamento as pag        \n"
    			+ "inner join pag.documentosOrigem as ndo \n"
    			+ "inner join ndo.documentos as rec       \n"
    			+ "where rec.id in (:docIds)              \n"
    			+ "";
    	preencheIdsReceberIdsPorIdsForma(porForma, idsReceber, hql);
    	
    	
    	hql = ""
    			+ "select distinct fpg.id, rec.id         \n"
    			+ "from PagamentoPedidoConvenio fpg       \n"
    			+ "inner join fpg.convenio as cnv         \n"
    			+ "inner join cnv.pagamentoGerado as pag  \n"
    			+ "inner join pag.documentosOrigem as ndo \n"
    			+ "inner join ndo.documentos as rec       \n"
    			+ "where rec.id in (:docIds)              \n"
    			+ "";
    	preencheIdsReceberIdsPorIdsForma(porForma, idsReceber, hql);
    	
    	
    	// o mesmo para cartões e financiamentos
    	formatoHqlFinanciamento = new MessageFormat(""
    			+ "select distinct fpg.id, rec.id         \n"
    			+ "from {0} fpg                           \n"
    			+ "inner join fpg.financiamento as fin    \n"
    			+ "inner join fin.pagamentoGerado as pag  \n"
    			+ "inner join pag.documentosOrigem as ndo \n"
    			+ "inner join ndo.documentos as rec       \n"
    			+ "where rec.id in (:docIds)              \n"
    			+ "");
    	// The MessageFormat template only swaps the entity name, because card and financing
    	// payments share the financiamento path.
    	preencheIdsReceberIdsPorIdsForma(porForma, idsReceber, formatoHqlFinanciamento.format(new Object[] { "PagamentoPedidoCartao" }));
    	preencheIdsReceberIdsPorIdsForma(porForma, idsReceber, formatoHqlFinanciamento.format(new Object[] { "PagamentoPedidoFinanciamento" }));
    	
    	return porForma;
    }

    
    /**
     * Preenche o map com os ids dos "a receber" por id da forma de pagamento do pedido.
     * 
     * Espera que a query tenha, nessa ordem, 2 colunas numéricas: o id da forma de pagamento do pedido e o id do a receber.
     */
    @SuppressWarnings("unchecked")
    private void preencheIdsReceberIdsPorIdsForma(Map<Long, Set<Long>> porForma, List<Long> idsReceber, String hql) {
    	// Ids are read through Number, so any numeric id type works. A form seen in several
    	// queries or rows gets its receivable ids merged into one set.
    	List<Object[]> lista = getSessao().createQuery(hql).setParameterList("docIds", idsReceber).list();
    	
		for (Object[] r : lista) {
			long formaId = ((Number) r[0]).longValue();
			long receberId = ((Number) r[1]).longValue();
			Set<Long> ids = porForma.get(formaId);
			if (ids == null) {
				ids = new HashSet<Long>();
				porForma.put(formaId, ids);
			}
			ids.add(receberId);
		}
    }

	
	@Override
	public Paginator<ConsultaFaturamentoPedidoAuxiliar> listaDadosFaturamento(final ConsultaVendasClienteFilter filtro) {
		// Id query identical to the PEDIDOS paging select, with the same paging filters applied
		// through montaFiltrosDadosOrdenadosParaPaginacao.
		String hqlIds = "select distinct pojo.id, pojo.dataPedido, pojo.codigoPedido \n" + 
						"from DoctoPedidoDevolucao pojo \n" + 
						"inner join pojo.itens item \n" +
						"left join pojo.vendedoresAdicionais venAdc \n";
		
		AtsHqlBuilder builder = new AtsHqlBuilder();
		montaFiltrosDadosOrdenadosParaPaginacao(builder, filtro);
		String hqlMontado = MessageFormat.format("{0}where {1}", hqlIds, builder.toHQL());
		
		// The base paginator supplies the page ids, and the function below turns them into fully
		// populated rows.
		return super.paginatorListaOrdenadaPorIds(filtro, hqlMontado, 
				builder.getParams(), new Function<List<Long>, List<ConsultaFaturamentoPedidoAuxiliar>>() {
			
			// Transformers and queries for each part of a row are kept in the function instance,
			// so every page reuses them; listaPelosIds recognises the note query by its
			// transformer.
			private ResultTransformer TRANSFORMER_BASE = new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.class);
			
			private ResultTransformer TRANSFORMER_CUPOM = new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.DadoCupom.class);
			// Cupom data, matched either by cupom id or, for imported documents, by numeroDAV.
			private String HQL_CUPOM = "select \n"
					+ "    ped.id as cupomId, \n"
					+ "    ped.numeroDAV as numeroDAV, \n"
					+ "    ped.numeroPreVenda as numeroPreVenda, \n"
					+ "    ped.tipoCupom as tipoCupom, \n"
					+ "    ped.coo as coo, \n"
					+ "    ped.dataHoraCupom as dataHoraCupom, \n"
					+ "    imp.id as impressoraId, \n"
					+ "    ped.linkAcessoDanfeNFCe as linkAcessoDanfeNFCe, \n"
					+ "    ped.cancelado as cancelado, \n"
					+ "    ped.codigoPedido as codigoPedido, \n"
					+ "    ped.totalPedido as totalPedido \n"
					+ "from CupomFiscal ped \n"
					+ "left join ped.impressora imp \n" 
					+ "left join ped.operacao opr \n";
			
			private ResultTransformer TRANSFORMER_VENDEDOR = new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.DadoVendedor.class);
			private String HQL_VENDEDOR_ADICIONAL = "select \n" + 
					"    ped.id as pedidoId, \n" + 
					"    vdd.id as vendedorId, \n" + 
					"    vdd.codigo as codigo, \n" + 
					"    vdd.nome as nome \n" + 
					"from VendedorAdicionalPedido vap \n" +
					"inner join vap.pedido ped \n" +
					"inner join vap.vendedor vdd \n";
			
			private ResultTransformer TRANSFORMER_NOTA_PEDIDO = new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.DadoNotaPedido.class);
			// Non-cancelled output notes with their totals, freight and closing date, one row per
			// linked document. valNF.frete is an inner join, so notes without that row are left
			// out.
			private String HQL_NOTA_PEDIDO = ""
					+ "SELECT doc.id as id, \t\t\t\t\t\t\t\t\t\t"
					+ "\t\tdoc.numero as numero, \t\t\t\t\t\t\t\t"
					+ "\t\tfre.valorTotalFrete as valorTotalFrete, \t\t\t"
					+ "\t\ttotNF.valorTotalNota as valorTotalNota, \t\t\t"
					+ "\t\top.consideraVendas as opConsideraVendas,\t\t\t"
					+ "\t\tenc.dataEncerramento as dataEncerramento,\t\t\t"
					+ "\t\tped.id as idPedido\t\t\t\t\t\t\t\t\t"
					+ "\tFROM DocumentoSaida doc\t\t\t\t\t\t\t\t\t"
					+ "\tJOIN doc.pedidos ped\t\t\t\t\t\t\t\t\t"
					+ "\tJOIN doc.valorNF valNF\t\t\t\t\t\t\t\t\t"
					+ "\tJOIN valNF.totalNF totNF\t\t\t\t\t\t\t\t"
					+ "\tJOIN valNF.frete fre\t\t\t\t\t\t\t\t\t"
					+ "\tLEFT JOIN doc.encerramento enc\t\t\t\t\t\t\t"
					+ "\tLEFT JOIN doc.operacao op\t\t\t\t\t\t\t\t";
			@SuppressWarnings("unchecked")
			@Override
			public List<ConsultaFaturamentoPedidoAuxiliar> apply(List<Long> idsPagina) {
				// Order matters: the base rows are loaded and mapped by id first, because the
				// cupom, seller and note steps only attach data to those rows.
				List<ConsultaFaturamentoPedidoAuxiliar> lista = listaPedidos(idsPagina);
				Map<Long, ConsultaFaturamentoPedidoAuxiliar> pedidosPorId = mapeiaPedidosPorId(lista);
				preencheDadosCupom(pedidosPorId, idsPagina);
				preencheVendedoresAdicionais(pedidosPorId, idsPagina);
				preencheDadosNotaPedido(pedidosPorId, idsPagina);
				return lista;
			}
			
			/**
			 * Preenche a lista de dados de pedido que já foi carregada com os
			 * dados das notas de pedido
			 * 
			 * @param pedidosPorId
			 */
			private void preencheDadosNotaPedido(Map<Long, ConsultaFaturamentoPedidoAuxiliar> pedidosPorId, List<Long> idsPagina) {
				
				List<ConsultaFaturamentoPedidoAuxiliar.DadoNotaPedido> listaNotas = 
						listaPelosIds(idsPagina, null, TRANSFORMER_NOTA_PEDIDO, HQL_NOTA_PEDIDO, 						
						"");
				
				// When a document has several notes, the last one read replaces the earlier ones.
				for (ConsultaFaturamentoPedidoAuxiliar.DadoNotaPedido nota : listaNotas) {
					ConsultaFaturamentoPedidoAuxiliar aux = pedidosPorId.get(nota.getIdPedido());
					if(aux != null) {
						aux.setNotaPedido(nota);
					}	
				}
			}

			/**
			 * Preenche a lista de vendedores adicionais no pedido
			 * @param pedidosPorId
			 * @param idsPagina
			 */
			private void preencheVendedoresAdicionais(Map<Long, ConsultaFaturamentoPedidoAuxiliar> pedidosPorId, List<Long> idsPagina) {
				List<ConsultaFaturamentoPedidoAuxiliar.DadoVendedor> listaVendedores = 
						listaPelosIds(idsPagina, null, TRANSFORMER_VENDEDOR, HQL_VENDEDOR_ADICIONAL, "");
				
				// Every additional-seller row belongs to a page id, so its base row is present;
				// the list is created on first use.
				for (ConsultaFaturamentoPedidoAuxiliar.DadoVendedor vendedor : listaVendedores) {
					ConsultaFaturamentoPedidoAuxiliar aux = pedidosPorId.get(vendedor.getPedidoId());
					if(aux.getVendedoresAdicionais() == null) {
						aux.setVendedoresAdicionais(new ArrayList<ConsultaFaturamentoPedidoAuxiliar.DadoVendedor>());
					}
					aux.getVendedoresAdicionais().add(vendedor);
				}
			}

			/**
			 * Preenche a lista de dados de pedido que já foi carregada com os
			 * dados dos cupons dentro dela
			 * 
			 * @param pedidosPorId
			 */
			private void preencheDadosCupom(Map<Long, ConsultaFaturamentoPedidoAuxiliar> pedidosPorId, List<Long> idsPagina) {
				String codPedido = "";
				List<String> codigosPedidos = new ArrayList<String>();
				// For page documents with cooECFImportado, builds a DAV code from the type plus
				// the code zero-padded to 6 digits: type 55 with code 123 gives "55000123", and
				// type 65 gives "65000123". Other types add an empty string.
				for (Long id : idsPagina) {
					ConsultaFaturamentoPedidoAuxiliar it = pedidosPorId.get(id);
					codPedido = "";
					if (it.getCooECFImportado() != null) {
						if (it.getTipoPedido().equals(55)) {
							codPedido = "55" + StringUtil.padLeft(it.getCodigoPedido().toString(), 6, '0'); 
						}else if(it.getTipoPedido().equals(65)) {
							codPedido = "65" + StringUtil.padLeft(it.getCodigoPedido().toString(), 6, '0');
						}
						codigosPedidos.add(codPedido);
					}
				}						

				List<ConsultaFaturamentoPedidoAuxiliar.DadoCupom> listaCupons = 
						listaPelosIds(idsPagina, codigosPedidos, TRANSFORMER_CUPOM, HQL_CUPOM, "");
				
				// A cupom is attached to the document with its own id, and also to every document
				// whose cooECFImportado equals the cupom's coo (for ECF) or its codigoPedido (for
				// CF-e).
				for (ConsultaFaturamentoPedidoAuxiliar.DadoCupom cupom : listaCupons) {
					ConsultaFaturamentoPedidoAuxiliar aux = pedidosPorId.get(cupom.getCupomId());
					if(aux != null) {
						aux.setCupom(cupom);
					}
					
					for (ConsultaFaturamentoPedidoAuxiliar it : pedidosPorId.values()) {
						if (it.getCooECFImportado() != null && 
								((cupom.getTipoCupom().equals(TipoCupom.ECF) && it.getCooECFImportado().equals(cupom.getCoo())) || 
								(cupom.getTipoCupom().equals(TipoCupom.CF_E) && it.getCooECFImportado().equals(cupom.getCodigoPedido())))) {
							it.setCupom(cupom);
						}
					}
					
				}
			}

			/**
			 * Mapeia a lista de pedidos por id para poder localizar os demais
			 * dados em outras consultas
			 * 
			 * @param lista
			 */
			private Map<Long, ConsultaFaturamentoPedidoAuxiliar> mapeiaPedidosPorId(List<ConsultaFaturamentoPedidoAuxiliar> lista) {
				// Keys by pedidoId so the later steps can find each row; the ids come from one
				// page.
				Map<Long, ConsultaFaturamentoPedidoAuxiliar> pedidosPorId = new HashMap<Long, ConsultaFaturamentoPedidoAuxiliar>();
				for (ConsultaFaturamentoPedidoAuxiliar pedido : lista) {
					pedidosPorId.put(pedido.getPedidoId(), pedido);
				}
				return pedidosPorId;
			}
			
			/**
			 * Lista os dados base dos pedidos da página
			 * 
			 * @param idsPagina
			 */
			private List<ConsultaFaturamentoPedidoAuxiliar> listaPedidos(List<Long> idsPagina) {
				// Same projection as HQL_BASE, ordered by date, then id.
				return listaPelosIds(idsPagina, null, TRANSFORMER_BASE,
						"select \n" + 
						"    ped.id as pedidoId, \n" + 
						"    fil.id as filialId, \n" + 
						"    fil.codigo as codigoPessoaFilial, \n" + 
						"    fil.codigoFilial as codigoFilial, \n" +
						"    ped.tipoPedido as tipoPedido, \n" + 
						"    ped.codigoPedido as codigoPedido, \n" + 
						"    ped.dataPedido as dataPedido, \n" + 
						"    cli.id as pessoaId, \n" + 
						"    cli.codigo as codigoPessoa, \n" + 
						"    cli.nome as nomePessoa, \n" + 
						"    tpc.cpf as cpfPessoa, \n" + 
						"    tpc.cnpj as cnpjPessoa, \n" + 
						"    vdd.id as vendedorId, \n" + 
						"    vdd.codigo as codigoVendedor, \n" + 
						"    vdd.nome as nomeVendedor, \n" + 
						"    ped.descontoValor as descontoValor, \n" + 
						"    ped.descontoPerc as descontoPerc, \n" + 
						"    ped.totalItens as totalItens, \n" + 
						"    ped.totalPedido as totalPedido, \n" + 
						"    tab.descricao as nomeTabelaPreco, \n" + 
						"    ped.cooECFImportado as cooECFImportado, \n" +
						"    frt.valor as valorFrete, \n" +
						"    ped.dataHoraConclusao as dataHoraConclusao, \n" +
						"    opr.consideraVendas as operacaoConsideraVendas, \n" +
						"    (select sum(pit.totalItem) \n" + 
						"     from PedidoItemTelefonia pit, Servico srv \n" + 
						"     where pit.pedido.id = ped.id \n" + 
						"     and   srv.id = pit.item.id \n" + 
						"     and   srv.codigoOficial is not Null \n" + 
						"     and   srv.codigoOficial <> '' \n" + 
						"    ) as totalServicosOperadora, \n" + 
						"    (select sum(ppt.valor) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as totalPagamentoTroca, \n" +
						"    (select count(ppt.id) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as quantidadeTrocas, \n" +
						"    (select count(pd2.id) from Pedido pd2 where pd2.id = ped.id) as pertenceAoTipoPedido, \n" +
						"    (select count(pd2.id) from PedidoDevolucaoEstoque pd2 where pd2.id = ped.id) as pertenceAoTipoPedidoDevolucaoEstoque, \n" +
						"    (select count(fis.id) from Fisica fis where fis.id = cli.tipoPessoa.id) as clientePertenceAoTipoPessoaFisica, \n" +
						"    (select max(pd2.numeroDAV) from Pedido pd2 where pd2.id = ped.id) as numeroDavPedido, \n" +
						"    (select max(dataHora) from UsuarioPedidoDevolucao upd where upd.pedido.codigoPedido = ped.codigoPedido) as maiorDataHora\n,"+ 
						"    (select usr.nome from Usuario usr where id = (select max(uspd.usuario.id) from UsuarioPedidoDevolucao uspd where uspd.pedido.id = ped.id)) as nomeUsuario\n"+
						"from DoctoPedidoDevolucao ped \n" +
						"inner join ped.filial fil \n" + 
						"inner join ped.pessoa cli \n" + 
						"left join ped.vendedor vdd \n" + 
						"left join ped.tabelaPreco tab \n" +
						"left join ped.encerramento enc \n" +
						"left join ped.frete frt \n" +
						"left join cli.tipoPessoa tpc \n" + 
						"left join ped.operacao opr \n", 
						"ORDER BY ped.dataPedido, ped.id");
			}
			
			/**
			 * Lista dados de pedidos pelos ids dentro de uma HQL, que deve
			 * usar o alias ped para o pedido
			 * 
			 * @param idsPagina
			 * @param hqlBase string com base da HQL sem o where
			 * @param orderBy string com a cláusula de ordenação da HQL
			 */
			@SuppressWarnings("unchecked")
			private <T> List<T> listaPelosIds(List<Long> idsPagina, List<String> codigosPedidos, ResultTransformer transformer, String hqlBase, String orderBy) {
				// Every hqlBase must use the ped alias. Notes also require a non-cancelled
				// document; cupons match by id or by numeroDAV when codes are given; the other
				// queries match by id only.
				AtsHqlBuilder filtragemPorIds = new AtsHqlBuilder();
				if(transformer.equals(TRANSFORMER_NOTA_PEDIDO)) {
					filtragemPorIds.dentre("ped.id", idsPagina)
							.igual("doc.cancelada", false);
				}else {
					if (codigosPedidos == null) 
						filtragemPorIds.dentre("ped.id", idsPagina);
					else
						filtragemPorIds.disjuncao().dentre("ped.id", idsPagina).dentre("ped.numeroDAV", codigosPedidos);
				}

				// Joins the base, the where clause and the ordering. The builder binds its own
				// parameters, and a failure is logged with the full HQL and rethrown.
				String hql = MessageFormat.format("{0}\nwhere {1}\n{2}", hqlBase, filtragemPorIds.toHQL(), orderBy);
				try {					
					Query queryBase = getSessao().createQuery(hql);
					filtragemPorIds.passaParametros(queryBase);
					List<T> lista = queryBase
							.setResultTransformer(transformer)
							.list();
					return lista;
				} catch (RuntimeException e) {
					logger.error(MessageFormat.format("Erro ao listar os ids {0} via {1}: {2}", idsPagina, hql, e.getLocalizedMessage()));
					throw e;
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ConsultaFaturamentoPedidoAuxiliar.DadoItem> listaItensDadosFaturamento(Long pedidoId) {
		// Lines of one document with the group and subgroup codes and names. Groups and subgroups
		// are left-joined, so lines without them still appear.
		return (List<ConsultaFaturamentoPedidoAuxiliar.DadoItem>) getSessao().createQuery("select \n" + 
				"    pit.pedido.id as pedidoId, \n" + 
				"    pit.id as pedidoItemId, \n" + 
				"    pit.item.id as itemId, \n" + 
				"    grp.codigo as codigoGrupo, \n" + 
				"    grp.nome as descricaoGrupo, \n" + 
				"    sgr.codigo as codigoSubGrupo, \n" + 
				"    sgr.nome as descricaoSubGrupo, \n" + 
				"    pit.quantidadeConvertida as quantidadeConvertida, \n" + 
				"    pit.totalItem as totalItem, \n" + 
				"    pit.totalItemRateado as totalItemRateado \n" + 
				"from PedidoItem pit \n" + 
				"inner join pit.item itm \n" + 
				"left join itm.grupo as grp \n" + 
				"left join itm.subGrupo as sgr \n" +
				"where pit.pedido.id = :pedidoId \n")
				.setParameter("pedidoId", pedidoId)
				.setResultTransformer(new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.DadoItem.class))
				.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> buscaDadosCompPrecoVendaTabela(RelatorioCompPrecoVendaTabelaFilter filtro) {
			
		// Projects id, seller, date, code, person, price table, total, discount and freight,
		// ordered by seller name, then date. Seller and encerramento are inner joins, so documents
		// missing either are left out.
		Criteria crit = getSessao().createCriteria(this.getPersistentClass())
				.createAlias("vendedor", "vendedor")
				.createAlias("encerramento", "encerramento")
				.setProjection(Projections.projectionList()
						.add(Projections.property("id"))
						.add(Projections.property("vendedor"))
						.add(Projections.property("dataPedido"))
						.add(Projections.property("codigoPedido"))
						.add(Projections.property("pessoa"))
						.add(Projections.property("tabelaPreco"))
						.add(Projections.property("totalPedido"))
						.add(Projections.property("descontoValor"))
						.add(Projections.property("frete")));
				
				crit.addOrder(Order.asc("vendedor.nome"))
				.addOrder(Order.asc("dataPedido"));
	
		AtsCriterionFactory filtragem = new AtsCriterionFactory()
				.igualOpcional("vendedor", filtro.getVendedor())
				.dentre("filial", filtro.getFiliais())
				.igualOpcional("dataEntrega", filtro.getDataEntregaPedido());
		
		// EMISSAO filters on the document date and FATURAMENTO on the closing date; a null period
		// type adds no date filter.
		if(filtro.getPeriodoConsulta() != null) {
			if(filtro.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.EMISSAO)) {
				filtragem.entreOpcional("dataPedido", filtro.getPeriodoFaturamento().getDataInicio(), filtro.getPeriodoFaturamento().getDataFinal());		
			}else if(filtro.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.FATURAMENTO)) {
				filtragem.entreOpcional("encerramento.dataEncerramento", filtro.getPeriodoFaturamento().getDataInicio(), filtro.getPeriodoFaturamento().getDataFinal());		
			}
		}
		
		// FATURADO keeps billed documents and NAO_FATURADO those whose flag is not true. Type
		// codes follow buscaPeloCodigo: PDV 55, NF 51, CUPOM 56.
		if(filtro.getStatus().equals(StatusPedido.FATURADO)) {
			filtragem.igual("faturado", true);
		}else if(filtro.getStatus().equals(StatusPedido.NAO_FATURADO)) {
			filtragem.diferente("faturado", true);
		}
		
		if(filtro.getTipoPedido().equals(TipoPedido.PDV)) {
			filtragem.igual("tipoPedido", 55);
		}else if(filtro.getTipoPedido().equals(TipoPedido.NF)) {
			filtragem.igual("tipoPedido", 51);
		}else if(filtro.getTipoPedido().equals(TipoPedido.CUPOM)) {
			filtragem.igual("tipoPedido", 56);
		}
		
		crit.add(filtragem.criterio());
		
		return crit.list();
	}

	public AcessoService<Permissao> getAcessoService() {
		// Fails fast with ConfigurationException when the service was never injected.
		if (acessoService == null) {
			throw new ConfigurationException("O Acesso Service não foi configurado corretamente.");
		}
		return acessoService;
	}

	/**
	 * Must be called before any ABC-curve query that falls back to the logged-in branch.
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

  
  /**
   * Builds ABC items in two phases. Each tuple first gets placeholder keys for its descriptive
   * fields; transformList then groups all the keys by class and field, loads the real id and name
   * pairs in batches, and replaces the placeholders. An instance serves a single query, because
   * cachePlaceholders is set to null after the batch load.
   */
  private static class ItemCurvaAbcDinamicaTransformer extends BasicTransformerAdapter {
    
    private static final long serialVersionUID = 2557946618172976608L;
    
    /**
     * Tamanho do SQL IN.
     */
    private static final int REGISTROS_A_CARREGAR_POR_VEZ = 1024;
    
    /**
     * Chave do cache de placeholders, usada também como o próprio placeholder.
     */
    static class ChaveCache implements ChaveValor<Long, String> {
      /**
       * A ChaveCache is both the cache key and the placeholder stored in the item until it is
       * replaced; its value is a "não carregado" marker, so an unresolved placeholder can be
       * recognised.
       */
      public final Class<?> classe;
      public final long id;
      public final String campoValor;
      public ChaveCache(final Class<?> classe, final long id, final String campoValor) {
        super();
        this.classe = classe;
        this.id = id;
        this.campoValor = campoValor;
      }
      public Class<?> getClasse() {
        return classe;
      }
      public long getId() {
        return id;
      }
      public String getCampoValor() {
        return campoValor;
      }
      @Override
      public Long getChave() {
        return getId();
      }
      @Override
      public String getValor() {
        return MessageFormat.format("*** não carregado: {0} ***", toString());
      }
      @Override
      public boolean equals(Object o) {
        if (o instanceof ChaveCache) {
          ChaveCache outro = (ChaveCache) o;
          if (outro.id == id && outro.classe.equals(classe) && outro.classe.equals(classe)) {
            return true;
          } else {
            return false;
          }
        } else {
          return false;
        }
      }
      @Override
      public int hashCode() {
        return (int) (id + classe.hashCode() + campoValor.hashCode());
      }
      @Override
      public String toString() {
        // {3} puts the id inside the parentheses and {2} the field after them. MessageFormat
        // formats the id as a number, so it may carry grouping separators.
        return MessageFormat.format("{0}: {1}(id={3}).{2}", getClass().getSimpleName(),
            classe.getName(), campoValor, id);
      }
    }
    
    /**
     * transformer dos sqls de carregamento em lote
     */
    private static final ResultTransformer CHAVE_VALOR_TRANSFORMER = DAOUtil
        .transformaEmChaveValor();
    
    /**
     * Cache de placeholders
     */
    private LoadingCache<ChaveCache, ChaveValor<Long, String>> cachePlaceholders = CacheBuilder
        .newBuilder().build(new CacheLoader<ChaveCache, ChaveValor<Long, String>>() {
          
          // The loader returns the key itself, so each distinct key yields one shared placeholder,
          // and the cache's key set records every key that must be loaded.
          @Override
          public ChaveValor<Long, String> load(ChaveCache key) throws Exception {
            return key;
          }
          
        });
    
    /**
     * Valores verdadeiros carregados
     */
    private Map<ChaveCache, ChaveValor<Long, String>> valoresVerdadeiros;
    
    /**
     * The query's session; it must still be open when transformList runs the batch loads.
     */
    private final Session session;
    
    /**
     * Constrói o transformer.
     */
    public ItemCurvaAbcDinamicaTransformer(final Session session) {
      this.session = session;
    }
    
    /**
     * Carrega a lista dos registros verdadeiros do banco
     */
    private List<ChaveValor<Long, String>> carregaDoBanco(final Class<?> classe,
        final List<Long> ids, final String campoValor) {
      // Loads id and the given field for one batch of ids, turning each row into a ChaveValor with
      // DAOUtil's transformer.
      return session
          .createCriteria(classe)
          .add(Restrictions.in("id", ids))
          .setProjection(
              Projections.projectionList().add(Projections.property("id"))
                  .add(Projections.property(campoValor)))
          .setResultTransformer(CHAVE_VALOR_TRANSFORMER).list();
    }
    
    /**
     * Cria um placeholder.
     */
    private ChaveValor<Long, String> placeHolder(final Class<?> classe, final Object chave,
        String campoValor) {
      // A null id gives null rather than a placeholder, so that field stays empty on the item.
      if (chave == null) {
        return null;
      }
      return cachePlaceholders
          .getUnchecked(new ChaveCache(classe, ((Number) chave).longValue(), campoValor));
    }
    
    /**
     * Carrega um valor.
     */
    private ChaveValor<Long, String> carrega(final Class<? extends CadastroBase> classe,
        final Object chave) {
      // CadastroBase classes are resolved through their nome field.
      return placeHolder(classe, chave, "nome");
    }
    
    /**
     * Separa os valores que foram colocados no cache e os carrega em lotes.
     */
    @SuppressWarnings("boxing")
    private void buscaValoresVerdadeiros() {
      // Groups the collected keys by class and field; the anonymous ChaveValor defines equals and
      // hashCode on both so the grouping works. Each group is loaded 1024 ids at a time, so 2500
      // branch keys take three queries of 1024, 1024 and 452.
      final Map<ChaveValor<Class<?>, String>, Collection<ChaveCache>> chavesPorClasseCampo = MapUtil
          .classifica(cachePlaceholders.asMap().keySet(),
              new Function<ChaveCache, ChaveValor<Class<?>, String>>() {
                @Override
                public ChaveValor<Class<?>, String> apply(final ChaveCache chave) {
                  return new ChaveValor<Class<?>, String>() {
                    @Override
                    public Class<?> getChave() {
                      return chave.getClasse();
                    }
                    
                    @Override
                    public String getValor() {
                      return chave.getCampoValor();
                    }
                    
                    @Override
                    public boolean equals(Object o) {
                      if (!(o instanceof ChaveValor)) {
                        return false;
                      }
                      ChaveValor<?, ?> outro = (ChaveValor<?, ?>) o;
                      return getChave().equals(outro.getChave())
                          && getValor().equals(outro.getValor());
                    }
                    
                    @Override
                    public int hashCode() {
                      return 31 * getChave().hashCode() + getValor().hashCode();
                    }
                  };
                }
              });
      // Results are re-keyed with ChaveCache so that a lookup by placeholder finds them. Ids
      // absent from the database stay missing and later resolve to null.
      valoresVerdadeiros = new HashMap<ChaveCache, ChaveValor<Long, String>>();
      for (Map.Entry<ChaveValor<Class<?>, String>, Collection<ChaveCache>> entry : chavesPorClasseCampo
          .entrySet()) {
        Class<?> classePersistente = entry.getKey().getChave();
        String campoValor = entry.getKey().getValor();
        for (List<ChaveCache> chaves : Iterables.partition(entry.getValue(),
            REGISTROS_A_CARREGAR_POR_VEZ)) {
          final List<Long> ids = montaIds(chaves);
          final List<ChaveValor<Long, String>> valores = carregaDoBanco(classePersistente, ids,
              campoValor);
          for (ChaveValor<Long, String> valor : valores) {
            valoresVerdadeiros.put(
                new ChaveCache(classePersistente, valor.getChave(), campoValor), valor);
          }
        }
      }
      // Dropping the cache frees the placeholders. After this, transformTuple on the same instance
      // would fail, so each query needs a new transformer.
      cachePlaceholders = null;
    }
    
    /**
     * Preenche os ids com base no conjunto de chaves.
     */
    private List<Long> montaIds(final List<ChaveCache> chaves) {
      // Collects the ids of one batch, in key order.
      final List<Long> ids = new ArrayList<>(chaves.size());
      for (ChaveCache chave : chaves) {
        ids.add(chave.getChave());
      }
      return ids;
    }
    
    /**
     * Troca um placeholder por um valor verdadeiro.
     */
    private ChaveValor<Long, String> trocaValorFinal(final ChaveValor<Long, String> placeholder) {
      // A placeholder that was never loaded, or a null field, maps to null.
      return valoresVerdadeiros.get((ChaveCache) placeholder);
    }
    
    @Override
    public List transformList(final List list) {
      // Hibernate calls transformTuple for every row before transformList, so all keys are known
      // when the batch load starts. The list is changed in place and then returned.
      buscaValoresVerdadeiros();
      substituiPorValoresFinais(list);
      return list;
    }
    
    /**
     * Percorre todos os itens substituindo os placeholders pelos valores verdadeiros carregados de
     * uma vez só.
     */
    private void substituiPorValoresFinais(final List<ItemCurvaAbcDinamica> list) {
      // Only the descriptive fields are swapped; the numbers, dates and codes set in
      // transformTuple are left as they are.
      for (final ItemCurvaAbcDinamica item : list) {
        item.setFilial(trocaValorFinal(item.getFilial()));
        item.setProduto(trocaValorFinal(item.getProduto()));
        item.setGrade(trocaValorFinal(item.getGrade()));
        item.setVendedor(trocaValorFinal(item.getVendedor()));
        item.setCliente(trocaValorFinal(item.getCliente()));
        item.setGrupo(trocaValorFinal(item.getGrupo()));
        item.setFamilia(trocaValorFinal(item.getFamilia()));
        item.setMarca(trocaValorFinal(item.getMarca()));
        item.setFabricante(trocaValorFinal(item.getFabricante()));
        item.setFornecedor(trocaValorFinal(item.getFornecedor()));
        item.setCidade(trocaValorFinal(item.getCidade()));
        item.setEstado(trocaValorFinal(item.getEstado()));
        item.setClassificacao(trocaValorFinal(item.getClassificacao()));
        item.setRota(trocaValorFinal(item.getRota()));
        item.setTabelaCliente(trocaValorFinal(item.getTabelaCliente()));
      }
    }
    
    /**
     * Monta o item com placeholders no lugar dos dados descritivos; eles são substituídos pelos
     * valores verdadeiros em transformList, carregados em lote.
     */
    @Override
    public Object transformTuple(final Object[] tuple, final String[] aliases) {
      final ItemCurvaAbcDinamica item = new ItemCurvaAbcDinamica();
      // Column 19 is the return-to-stock flag: true marks the row as ENTRADA, and false or null as
      // SAIDA.
      if(NullUtil.booleanNotNull((Boolean)tuple[19])){
        item.setEntradaSaida(EntradaSaida.ENTRADA);
      }else{
        item.setEntradaSaida(EntradaSaida.SAIDA);
      }
      item.setData((Date) tuple[1]);
      item.setFilial(placeHolder(Filial.class, tuple[2], "nome"));
      item.setProduto(placeHolder(Item.class, tuple[3], "descricao"));
      item.setGrade(placeHolder(RelacionamentoGrade.class, tuple[4], "descricao"));
      item.setVendedor(placeHolder(Vendedor.class, tuple[5], "nome"));
      item.setCliente(placeHolder(Pessoa.class, tuple[6], "nome"));
      item.setGrupo(carrega(Grupo.class, tuple[7]));
      item.setFamilia(carrega(Familia.class, tuple[8]));
      item.setMarca(carrega(Marca.class, tuple[9]));
      item.setFabricante(carrega(Fabricante.class, tuple[10]));
      item.setFornecedor(placeHolder(Fornecedor.class, tuple[11], "nome"));
      item.setCidade(carrega(Cidade.class, tuple[12]));
      item.setEstado(carrega(Estado.class, tuple[13]));
      item.setClassificacao(carrega(ClassificacaoCliente.class, tuple[14]));
      item.setRota(carrega(Rota.class, tuple[15]));
      item.setTabelaCliente(placeHolder(TabelaPreco.class, tuple[16], "descricao"));
      // Columns 21-23 (reference, discount, converted price) are read only when the tuple is long
      // enough, so shorter tuples such as the 21-column native query skip them.
      item.setReferencia(tuple.length > 21 ? (String) tuple[21] : null);
      item.setQuantidade(BigDecimalUtil.quantity((Number) tuple[17]));
      item.setValorVenda(BigDecimalUtil.currency((Number) tuple[18]));
      item.setCodigoPedido(NullUtil.integerNotNull((Integer) tuple[20]));
      item.setDescontoValor(BigDecimalUtil.currency(tuple.length > 22 ? (Number) tuple[22] : null));
      item.setPrecoConvertido(BigDecimalUtil.currency(tuple.length > 23 ? (Number) tuple[23] : null));
      return item;
    }
  }
}
