/*
 * Reads and queries sales orders through Hibernate for the order subtype chosen by Pojo. It covers
 * DAV and pre-sale lookups, telecom order items and their prices, report listings, ECF import
 * candidates, trade quantities and card-payment reconciliation. Most methods assemble restrictions
 * with AtsCriterionFactory or AtsHqlBuilder, run them on getSessao(), and map projected columns
 * into auxiliary objects through result transformers. Three collaborators arrive through setters:
 * an audit DAO, an access service and an operator price facade. The first two are read through
 * getters that throw ConfigurationException when unset. Many reads set FlushMode.MANUAL, so
 * pending session changes are not flushed before those queries.
 */
package com.ats.venda.model.dao.impl;

import com.ats.arquivofiscal.dav.pojo.filter.ArquivoDAVFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.filtro.NotaVariosPedidosFilter;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConciliacaoConfirmacaoMestreDetalhe;
import com.ats.financeiro.model.pojo.filtro.DocumentoConciliacaoConfirmacaoFilter;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.enumeration.Meses;
import com.ats.operadora.facade.OperadoraServiceFacade;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.telefoniapojo.enumeration.TipoOrdenacaoRelVendPlanoProd;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;
import com.ats.telefoniapojo.model.pojo.filter.HabilitacaoTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RankingVendasFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioComissaoTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioMetasTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasPlanoProdutoFilter;
import com.ats.venda.model.dao.PedidoDAO;
import com.ats.venda.model.dao.auditoria.PedidoAuditoriaDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.FretePedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.LogDavPedidoItem;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemSerial;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaHora;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCabecalhoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClienteJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.consulta.troca.UtilizacaoItemTroca;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcFornecedorFilter;
import com.ats.venda.model.pojo.filtro.DAVPedidoFilter;
import com.ats.venda.model.pojo.filtro.PreVendaPedidoFilter;
import com.ats.venda.model.pojo.filtro.RemotePedidoFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.StatusEstoquePedido;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.util.PedidoUtil;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;
import com.ats.framework.exception.ConfigurationException;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;

/**
 * Generic over the order subtype it persists. criaCriterio, listaPorCriterio, getPersistentClass
 * and flush come from DoctoPedidoDevolucaoDAOImpl, so queries built on them target that subtype.
 * Queries created with an explicit class, such as Pedido, PedidoItemTelefonia or ItemTrocado, do
 * not.
 */
public class PedidoDAOImpl<Pojo extends Pedido> extends DoctoPedidoDevolucaoDAOImpl<Pojo> implements PedidoDAO<Pojo> {

	private static final long serialVersionUID = 8707332228639191057L;


	/**
	 * Audit DAO behind the manually deleted DAV and item lookups. It is reached only through
	 * getPedidoAuditoriaDAO, which throws ConfigurationException while this is unset.
	 */
	private PedidoAuditoriaDAO pedidoAuditoriaDAO;
	/**
	 * Supplies the logged branch, whose regional goes to the remote price lookup, and the usage
	 * licence checked by getPossuiSistemaOS. It is read through getAcessoService, which fails fast
	 * when nothing was injected.
	 */
	private AcessoService<Permissao> acessoService;
	/**
	 * Remote price source, consulted by pesquisaPrecoTabelaTelefonia only when the local
	 * TabelaPrecoItemTelefonia table has no row for the item and plan.
	 */
	private OperadoraServiceFacade operadoraPrecoServiceFacade;

	@Override
	public Pojo buscaDAV(String numeroDAV) {
		@SuppressWarnings("unchecked")
		Pojo pojo = (Pojo) criaCriterio().add(Restrictions.eq("numeroDAV", numeroDAV)).uniqueResult();
		return pojo;
	}

	@Override
	public List<Pojo> listaDAV(final DAVPedidoFilter filtro) {
		// The flag tells montaCriterioRemoto whether a DAV number was given. With one, the
		// open-order restrictions are skipped, so an invoiced or deleted DAV can still be found by
		// its number.
		AtsCriterionFactory crit = montaCriterioRemoto(filtro, !NullUtil.isEmpty(filtro.getNumeroDAV()));
		// A non-null, non-empty DAV number is always required. The number itself becomes an
		// equality filter only when the filter carries one.
		crit.naoNulo("numeroDAV").diferente("numeroDAV", "").igualOpcional("numeroDAV", filtro.getNumeroDAV());

		return listaPorCriterio(null, crit.criterios());
	}

	@Override
	public List<Pojo> listaDAV(final ArquivoDAVFilter filtro) {
		AtsCriterionFactory crit = new AtsCriterionFactory().naoNulo("numeroDAV").igual("filial", filtro.getFilial())
				.periodoOpcional("dataPedido", filtro.getPeriodo());

		// Tri-state filter. Null leaves import status open, true keeps DAVs with a non-zero ECF
		// COO, and false keeps those whose COO is null or zero, the two stored forms of not
		// imported.
		if (filtro.getImportado() != null) {
			if (filtro.getImportado()) {
				crit.naoNulo("cooECFImportado").diferente("cooECFImportado", 0);
			} else {
				crit.disjuncao().nulo("cooECFImportado").igual("cooECFImportado", 0);
			}
		}

		// numeroDAV is compared with an empty string elsewhere, so it is text. Sorting on it
		// follows characters, which matches numeric order only for numbers of equal zero-padded
		// width.
		return listaPorCriterio(0, new Order[]{ Order.asc("numeroDAV") }, crit.criterios());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPreVenda(String numeroPreVenda) {
		// Same uniqueness rule as buscaDAV(String): null on no match, and an exception when
		// several orders share the pre-sale number.
		return (Pojo) criaCriterio().add(Restrictions.eq("numeroPreVenda", numeroPreVenda)).uniqueResult();
	}

	@Override
	public List<Pojo> listaPreVenda(final PreVendaPedidoFilter filtro) {
		// As in listaDAV, a given pre-sale number bypasses the open-order restrictions of
		// montaCriterioRemoto.
		AtsCriterionFactory crit = montaCriterioRemoto(filtro, !NullUtil.isEmpty(filtro.getNumeroPreVenda()));
		// Only orders with a non-null pre-sale number are listed, and the number is matched
		// exactly when the filter supplies one.
		crit.naoNulo("numeroPreVenda").igualOpcional("numeroPreVenda", filtro.getNumeroPreVenda());

		return listaPorCriterio(null, crit.criterios());
	}

	private AtsCriterionFactory montaCriterioRemoto(final RemotePedidoFilter filtro,
			boolean especificouDocumento) {
		// Branch, order code, period and client are each applied only when the filter has them.
		AtsCriterionFactory crit = new AtsCriterionFactory().igualOpcional("filial", filtro.getFilial())
				.igualOpcional("codigoPedido", filtro.getCodPedido())
				.periodoOpcional("dataPedido", filtro.getPeriodo()).igualOpcional("pessoa", filtro.getCliente());

		// Unless a document number was given, or branch and order code together pin one order, the
		// list is limited to open orders: not deleted, not invoiced, and not imported into an ECF
		// (COO null or zero). Example: a branch with no code and no number gets all three
		// restrictions.
		if(!especificouDocumento && (filtro.getFilial() == null || filtro.getCodPedido() == null)){
			crit.igual("excluido", Boolean.valueOf(false))
			.igual("faturado", Boolean.valueOf(false));

			crit.disjuncao().nulo("cooECFImportado").igual("cooECFImportado",0);
		}

		return crit;
	}

	@Override
	public BigDecimal pesquisaPrecoTabelaTelefonia(Item item, PlanoTelefonia planoTelefonia,
			Date data,TipoPreco tipoPreco,TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia,Servico servico) {
		// Zero is returned when neither the local table nor the remote service yields a price.
		BigDecimal preco = BigDecimal.ZERO;
		StringBuilder hqlBuilder = new StringBuilder();

		//busca na tabela de preco local
		hqlBuilder.append(new StringBuilder("select preco from TabelaPrecoItemTelefonia where ")
				.append("item.id = ").append(item.getId()).append(" and planoTelefonia.id = ")
				.append(planoTelefonia.getId()).toString());

		// The ids are written straight into the query text, so item and planoTelefonia must be
		// non-null here, even though the remote call below accepts a missing plan.
		Query query = getSessao().createQuery(hqlBuilder.toString());
		List<BigDecimal> listaPreco = query.list();

		//se o preco já foi encontrado na tabela local, retorna o preco, se não faz a consulta na tabela remota.
		if(!listaPreco.isEmpty()) {
			// If the local table holds several rows for the item and plan, the first one returned
			// wins; the query imposes no ordering.
			preco = listaPreco.get(0);
		}else {
			//busca no o preco na  tabela remota
			TabelaPrecoItemTelefonia precoItem= null;
			// Missing plan, price type and table type go to the facade as null, and a missing
			// service goes as an empty code. The regional of the logged branch comes from
			// getAcessoService, so this path throws ConfigurationException when the access service
			// is not injected.
			precoItem = operadoraPrecoServiceFacade.buscaPrecoTelefonia(data, planoTelefonia ==null ? null:planoTelefonia.getCodigoOficial(),
					item.getReferencia(),servico ==null ? "":servico.getCodigo(),tipoPreco ==null ? null:tipoPreco.getCodigoOficial(),
					tipoTabelaPrecoTelefonia ==null ? null: tipoTabelaPrecoTelefonia.getCodigoOficial(),
					getAcessoService().getFilial().getRegional().toString());

			if(precoItem != null) preco =  precoItem.getPreco() ;

		}

		return preco;
	}

	@Override
	public boolean possuiPromocao(Long idPromocaoTelefonia) {
		boolean retorno = false;

		// Lists pojos having at least one item linked to the promotion. The inner join on itens
		// drops orders without items, and only the list size is used, so the declared element type
		// plays no part.
		Criteria criteria = getSessao().createCriteria(getPersistentClass(),"tpi");
		criteria.createAlias("itens","it");
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("it.promocaoTelefonia.id", idPromocaoTelefonia));
		@SuppressWarnings("unchecked")
		List<TabelaPrecoItemTelefonia> lista =  criteria.list();

		if(lista != null && lista.size() > 0) {
			retorno =  true;
		}

		return retorno;
	}

	/* traz todos os itens de telefonia sem limite
	 * pelo filtro de data de inicio da conta receber e fim da conta receber
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<PedidoItemTelefonia> listaItensTelefonia(final ContaReceberOperadoraFilter filtro) {
		// Inner joins to order, operation and branch keep only items whose order has all three,
		// and the order is fetched in the same select. Results sort by branch name, then order
		// date, then order code.
		return getSessao().createCriteria(PedidoItemTelefonia.class, "pit")
				.createAlias("pit.pedido", "ped")
				.createAlias("ped.operacao", "op")
				.createAlias("ped.filial", "filial")
				.setFetchMode("pit.pedido", FetchMode.JOIN)
				.add(new AtsCriterionFactory()
						.dentre("ped.filial", filtro.getFiliais())
						.periodoOpcional("ped.dataPedido", filtro.getPeriodo())
						.dentre("pit.tipoTabelaPrecoTelefonia", filtro.getTabelas())
						.igual("op.consideraVendas", true)
						.igual("ped.faturado", true)
						.criterio())
						.addOrder(Order.asc("filial.nome")).addOrder(Order.asc("ped.dataPedido")).addOrder(Order.asc("ped.codigoPedido"))
						.setFlushMode(FlushMode.MANUAL)
						.list();
	}

	/* traz todos os itens de telefonia sem limite
	 * pelo período de venda na operadora
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<PedidoItemTelefonia> listaItensTelefonia(final ContestacaoFilter filtro) {
		// Selects by the operator sale date of the item, not by the order date, and only over
		// invoiced orders.
		return getSessao().createCriteria(PedidoItemTelefonia.class, "pit")
				.createAlias("pit.pedido", "ped")
				.add(new AtsCriterionFactory()
						.periodoOpcional("pit.dataVendaOperadora",filtro.getPeriodo())
						.igualOpcional("ped.faturado", true)
						.criterio())
						.setFlushMode(FlushMode.MANUAL)
						.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<PedidoItemTelefonia> listaItensTelefonia(final CicloImportacao cicloImportacao) {
		// Keyed by the items themselves, so an item found both through the cycle's statements and
		// through the date range below is kept once, as far as PedidoItemTelefonia's equals and
		// hashCode match. The returned order of values is not defined.
		Map<PedidoItemTelefonia,PedidoItemTelefonia> mapaItens = new HashMap<PedidoItemTelefonia, PedidoItemTelefonia>();

		// A cycle without an id has no stored statements, so only the date-range query below
		// contributes.
		if(cicloImportacao.getId() != null) {
			List<ItemExtratoPrice> colecaoItens = getSessao().createCriteria(ItemExtratoPrice.class,"itemExtrato")
					.createAlias("itemExtrato.pedidoItemTelefonia","pit")
					.createAlias("pit.pedido","ped")
					.createAlias("itemExtrato.importacaoExtratoPrice", "extrato")
					.add(new AtsCriterionFactory()
							.igual("extrato.cicloImportacao",cicloImportacao)
							.igualOpcional("ped.faturado", true)
							.criterio())
							.setFlushMode(FlushMode.MANUAL)
							.list();

			for(ItemExtratoPrice itemExtrato:colecaoItens) {
				mapaItens.put(itemExtrato.getPedidoItemTelefonia(),itemExtrato.getPedidoItemTelefonia());
			}
		}

		String strMes = new String();
		Integer i = 0;

		// Turns the month constant into its 1-based position: i is incremented before the
		// comparison, so the first constant gives 1. If no constant matches, strMes stays empty
		// and is padded to "00" below.
		for(final Meses mes : Meses.values()) {
			i++;
			if(mes.equals(cicloImportacao.getMesCiclo())) {
				strMes = i.toString();
				break;
			}
		}

		// Example: the ninth constant gives "9", padded to "09", the two-digit month the
		// dd/MM/yyyy patterns below expect.
		strMes = StringUtil.padLeft(strMes, 2,'0');

		// primeira quinzena: dias 1 a 15; segunda: dia 16 até o fim do mês
		Date dataInicial = null;
		Date dataFinal = null;
		Periodo periodoCiclo = null;
		if(cicloImportacao.getQuinzenaCiclo().equals(Quinzena.PRIMEIRA_QUINZENA)) {
			try {
				dataInicial = new SimpleDateFormat("dd/MM/yyyy").parse(new StringBuilder("01/")
						.append(strMes).append("/").append(cicloImportacao.getAnoCiclo()
								.toString()).toString());
				dataFinal = new SimpleDateFormat("dd/MM/yyyy").parse(new StringBuilder("15/")
						.append(strMes).append("/").append(cicloImportacao.getAnoCiclo()
								.toString()).toString());
			} catch (ParseException e) {
				// A parse failure is only printed. The date that failed stays null and the Periodo
				// is still built from it.
				e.printStackTrace();
			}
			periodoCiclo = new Periodo(dataInicial,dataFinal);
		}else {
			try {
				dataInicial = new SimpleDateFormat("dd/MM/yyyy").parse(new StringBuilder("16/")
						.append(strMes).append("/").append(cicloImportacao.getAnoCiclo()
								.toString()).toString());

				// The second half ends at DateUtil.getFinalMes of day 16, so its length follows
				// the month, unlike the fixed 1 to 15 range of the first half.
				dataFinal = DateUtil.getFinalMes(dataInicial);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			periodoCiclo = new Periodo(dataInicial,dataFinal);
		}
		// Adds every invoiced item whose operator sale date falls in the half-month, whether or
		// not it appears in a statement of this cycle.
		final List<PedidoItemTelefonia> colecaoItensSemCiclo = getSessao().createCriteria(PedidoItemTelefonia.class,"pit")
				.createAlias("pit.pedido", "ped")
				.createAlias("ped.filial", "fil")
				.add(new AtsCriterionFactory()
						.periodoOpcional("pit.dataVendaOperadora",periodoCiclo)
						.igualOpcional("ped.faturado", true)
						.criterio())
						.setFlushMode(FlushMode.MANUAL)
						.list();

		for(final PedidoItemTelefonia item:colecaoItensSemCiclo) {
			mapaItens.put(item,item);
		}

		return new ArrayList<PedidoItemTelefonia>(mapaItens.values());
	}

	private DetachedCriteria pedidoFaturado() {
		return DetachedCriteria.forClass(Pedido.class, "pedFat")
				.add(Restrictions.eq("pedFat.faturado", true))
				.add(Property.forName("pedFat.id").eqProperty("ped.id"))
				.setProjection(Property.forName("pedFat.id"));
	}


	@SuppressWarnings("unchecked")
	@Override
	public PedidoItem buscaPedidoItemPeloId(Long id) {
		// Returns the first element of the result, or null when the id is unknown. The MANUAL
		// flush mode keeps pending session changes from being flushed by this read.
		final List<PedidoItem> listaPedido = getSessao().createCriteria(PedidoItem.class, "item")
				.add((new AtsCriterionFactory().igual("item.id", id).criterio()))
				.setFlushMode(FlushMode.MANUAL)
				.list();

		if(!NullUtil.isEmpty(listaPedido)) {
			return listaPedido.iterator().next();
		}
		return null;
	}
	
	@Override
	public Collection<Pojo> listaHabilitacoesTelefonia(final HabilitacaoTelefoniaFilter filtro) {
		// Orders of the chosen branches and sellers in the optional period, not marked deleted.
		// They sort by seller, then order date.
		final AtsCriterionFactory crit = new AtsCriterionFactory()
				.dentre("filial", filtro.getFiliais())
				.periodoOpcional("dataPedido", filtro.getPeriodo())
				.diferente("excluido", true)
				.dentre("vendedor", filtro.getVendedor());
		final Order[] ordem = new Order[]{ Order.asc("vendedor"), Order.asc("dataPedido") };

		final List<Pojo> lista = listaPorCriterio(0, ordem, crit.criterios());

		return lista;
	}

	/**
	 * Método que lista um PedidoItemTelefonia baseado apenas no NTC e na data de venda na operadora.
	 * Desconsidera qualquer outra informação.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<PedidoItemTelefonia> listaItensTelefonia(final String ntc, final Date dataVendaExtrato) {
		// dataVendaOperadora must equal the given date exactly, and the NTC may match either the
		// original number or the ported number.
		return getSessao().createCriteria(PedidoItemTelefonia.class,"pit")
				.add(new AtsCriterionFactory()
						.igual("pit.dataVendaOperadora",dataVendaExtrato)
						.disjuncao()
						.igualOpcional("pit.numeroTelefone", ntc)
						.igualOpcional("pit.numeroTelefonePortado", ntc)
						.criterio())
						.setFlushMode(FlushMode.MANUAL)
						.list();
	}

	@Override
	public List<PedidoItemTelefonia> listaItensTelefonia(RankingVendasFilter filtro) {
		// Order period, branches, operations and plans restrict the items, and only active
		// operations count.
		AtsCriterionFactory crit = new AtsCriterionFactory().periodoOpcional("ped.dataPedido", filtro.getPeriodo())
				.dentre("ped.filial", filtro.getFiliais())
				.dentre("operacao", filtro.getOperacoes())
				.dentre("plano", filtro.getPlanos())
				.igual("operacao.ativo", true);

		// A null flag is read as false, so inactive plans are excluded unless listing them is
		// requested.
		if(!NullUtil.booleanNotNull(filtro.getListarPlanosDesativados())) {
			crit.igual("plano.ativo", true);
		}

		// The first pass collects item ids through the joins, grouped so each item appears once.
		// The second pass loads the entities by those ids without the join restrictions.
		List<Long> ids = getSessao().createCriteria(PedidoItemTelefonia.class, "pit")
				.createAlias("pit.pedido", "ped")
				.createAlias("pit.operacaoTelefonia", "operacao")
				.createAlias("pit.planoTelefonia", "plano")
				.add(crit.criterio())
				.setProjection(Projections.groupProperty("pit.id")).list();

		// Returns early on no matches, so the IN restriction below never receives an empty array.
		if(NullUtil.isEmpty(ids)) {
			return new ArrayList<PedidoItemTelefonia>();
		}

		return getSessao().createCriteria(PedidoItemTelefonia.class).add(Restrictions.in("id", ids.toArray())).list();
	}

	@Override
	public List<PedidoItemTelefonia> buscaPedidoSerial(String serial) {
		// Items whose serial collection holds exactly this serial; the inner join drops items
		// without serials.
		final Criteria criteria = getSessao().createCriteria(PedidoItemTelefonia.class, "pit");
		criteria.createAlias("seriaisPedido", "pedidoSerial");
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("pedidoSerial.serial", serial));
		return criteria.list();
	}

	@Override
	public List<PedidoItemTelefonia> buscaPedidoSerialEData(String serial, Date dataPedido) {
		final Criteria criteria = getSessao().createCriteria(PedidoItemTelefonia.class, "pit");
		criteria.createAlias("seriaisPedido", "pedSerial");
		// Works like buscaPedidoSerial, but also requires the operator sale date, not the order
		// date, to equal the given date.
		criteria.add(Restrictions.eq("pit.dataVendaOperadora",dataPedido));
		criteria.setFlushMode(FlushMode.MANUAL);
		criteria.add(Restrictions.eq("pedSerial.serial", serial));
		return criteria.list();
	}
	
	@Override
	public Collection<Pojo> listaVendasRelMetasTelefonia(final RelatorioMetasTelefoniaFilter filtro) {
		Periodo periodo = new Periodo();

		// AnoMesUtil turns the month/year value into the Periodo applied to dataPedido.
		periodo = AnoMesUtil.paraPeriodo(filtro.getMesAno());

		// The single branch is wrapped in an array because dentre takes a group of values.
		final AtsCriterionFactory crit = new AtsCriterionFactory().dentre("filial", new Object[]{ filtro.getFilial() })
				.periodoOpcional("dataPedido", periodo);

		final Order[] ordem = new Order[]{ Order.asc("filial"), Order.asc("vendedor"), Order.asc("dataPedido") };
		final List<Pojo> lista = listaPorCriterio(0, ordem, crit.criterios());

		return lista;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaVendasClientes(final ConsultaVendasClienteFilter filtro) {
		// Built on Pedido itself rather than the DAO's persistent class. The item joins multiply
		// rows per order, and DISTINCT_ROOT_ENTITY collapses them in memory after the query runs.
		final Criteria criteria = getSessao().createCriteria(Pedido.class);
		criteria.createAlias("itens", "itensPedido");
		criteria.createAlias("itensPedido.item", "it");

		final AtsCriterionFactory crit = new AtsCriterionFactory()
				.dentre("filial", filtro.getFiliais())
				.periodoOpcional("dataPedido", filtro.getPeriodoVenda())
				.igual("pessoa", filtro.getPessoa());

		// Two OR groups, each ANDed with the rest. The order must not be deleted (null counts as
		// not deleted), and it must be either invoiced or imported into an ECF.
		crit.disjuncao().nulo("excluido").igual("excluido", false);
		crit.disjuncao().igual("faturado", true).naoNulo("cooECFImportado");

		// Compares by item code and is skipped when the item or its code is null. Even without it,
		// orders lacking items are excluded by the inner joins above.
		if (filtro.getItem() != null && filtro.getItem().getCodigo() != null) {
			criteria.add(Restrictions.eq("it.codigo", filtro.getItem().getCodigo()));
		}

		criteria.add(crit.criterio());
		criteria.addOrder(Order.asc("filial")).addOrder(Order.asc("dataPedido"));
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

		final List<Pojo> lista = criteria.list();

		return lista;
	}

	@Override
	public Collection<Pojo> listaVendasRelComissaoTelefonia(RelatorioComissaoTelefoniaFilter filtro) {
		Criteria criteria = criaCriterio();

		final AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.dentre("filial", filtro.getFiliais()).periodoOpcional("dataPedido",filtro.getPeriodo());

		// preenche copies the branch and period restrictions onto the criteria. Results then sort
		// by branch, seller and date.
		filtragem.preenche(criteria);

		criteria.addOrder(Order.asc("filial")).addOrder(Order.asc("vendedor")).addOrder(Order.asc("dataPedido"));

		final List<Pojo> retorno = new ArrayList<Pojo>(criteria.list());

		return retorno;
	}

	@Override
	public Collection<Pojo> listaVendasRelVendasPlanoProduto(RelatorioVendasPlanoProdutoFilter filtro) {
		final Criteria criteria = criaCriterio();

		// The alias lets the NOMECLIENTE ordering sort by client name. As an inner join, it also
		// drops orders without a client.
		criteria.createAlias("pessoa", "pes");

		final AtsCriterionFactory crit = new AtsCriterionFactory()
				.dentre("filial", filtro.getFiliais())
				.periodoOpcional("dataPedido", filtro.getPeriodo())
				.igualOpcional("pessoa", filtro.getCliente());

		crit.preenche(criteria);

		Order ordem = null;

		// The filter's ordering type chooses between sorting by order code and by client name.
		if (filtro.getTipoOrdenacao() == TipoOrdenacaoRelVendPlanoProd.CODIGOPEDIDO) {
			ordem = Order.asc("codigoPedido");
		} else if (filtro.getTipoOrdenacao() == TipoOrdenacaoRelVendPlanoProd.NOMECLIENTE) {
			ordem = Order.asc("pes.nome");
		}

		criteria.addOrder(ordem);

		final List<Pojo> lista = new ArrayList<Pojo>(criteria.list());

		return lista;
	}

	@Override
	public Collection<Pojo> buscaPedidosFiltradosRelCurvaAbcFornecedor(CurvaAbcFornecedorFilter filtro) {
		// The filter picks the ids of the orders only: selected with their joins, the orders would
		// bring the columns of every joined entity and of their eager associations.
		final DetachedCriteria criteria = DetachedCriteria.forClass(getPersistentClass());

		// Each alias is an inner join, so orders qualify only if they have a client address city,
		// an encerramento, items and an item main supplier, even when no filter uses these.
		criteria.createAlias("pessoa", "pes");
		criteria.createAlias("pes.endereco", "endereco");
		criteria.createAlias("pes.endereco.cidade", "cidade");
		criteria.createAlias("encerramento", "enc");
		criteria.createAlias("itens", "itensPedido");
		criteria.createAlias("itensPedido.item", "it");
		criteria.createAlias("itensPedido.item.fornecedorPrincipal", "fornec");

		final AtsCriterionFactory crit = new AtsCriterionFactory()
				.dentre("filial", filtro.getFiliais())
				.periodoOpcional("dataPedido", filtro.getPeriodo())
				.periodoOpcional("enc.dataEncerramento", filtro.getPeriodoFaturamento())
				.igualOpcional("pessoa", filtro.getCliente())
				.dentre("vendedor", filtro.getVendedores());

		if(filtro.getItem() != null) {
			crit.igual("it", filtro.getItem());
		}

		if(filtro.getGrupo() != null) {
			crit.igual("it.grupo", filtro.getGrupo());
		}

		if(filtro.getSubGrupo() != null) {
			crit.igual("it.subGrupo", filtro.getSubGrupo());
		}

		if(filtro.getFamilia() != null) {
			crit.igual("it.familia", filtro.getFamilia());
		}

		if(filtro.getMarca() != null) {
			// Brand is filtered only on items that also exist as Produto rows. The subquery yields
			// the item id when a Produto with that id exists, and it.marca is restricted alongside
			// it.
			final DetachedCriteria criterioProduto = DetachedCriteria.forClass(Produto.class, "produto")
					.setProjection(Projections.id())
					.add(Property.forName("produto.id").eqProperty("it.id"));

			criteria.add(Property.forName("it.id").eq(criterioProduto));
			crit.igual("it.marca", filtro.getMarca());
		}

		if(filtro.getFornecedor() != null){
			crit.igual("it.fornecedorPrincipal", filtro.getFornecedor());
		}

		if (filtro.getClassificacaoCliente() != null) {
			crit.igual("pes.classificacaoCliente", filtro.getClassificacaoCliente());
		}
		if (filtro.getSegmento() != null) {
			crit.igual("pes.segmento", filtro.getSegmento());
		}
		if(filtro.getRota() != null){
			crit.igual("pes.rota", filtro.getRota());
		}
		if(filtro.getEstado() != null){
			crit.igual("cidade.estado", filtro.getEstado());
		}
		if(filtro.getCidade() != null){
			crit.igual("endereco.cidade", filtro.getCidade());
		}

		// When set, an order must be invoiced or carry an ECF COO. Deleted orders are excluded
		// either way by the next restriction.
		if (filtro.getApenasFaturados()) {
			crit.disjuncao().igual("faturado", true).naoNulo("cooECFImportado");
		}

		crit.disjuncao().nulo("excluido").igual("excluido", false);

		for (Criterion criterio : crit.criterios()) {
			criteria.add(criterio);
		}
		// The distinct id projection turns this criteria into the id subquery.
		criteria.setProjection(Projections.distinct(Projections.id()));

		// The outer criteria from criaCriterio loads whole pojos whose id is in that subquery,
		// without repeating the joins.
		final List<Pojo> lista = new ArrayList<Pojo>(criaCriterio().add(Subqueries.propertyIn("id", criteria)).list());

		return lista;
	}

	@Override
	public void apagaDetalhesExcluidos(final Pojo mestre, final String referenciaMestre,
			final Class<PedidoItem> classeDetalhe, final Collection<PedidoItem> detalhes) {
		// Delegates unchanged to the inherited implementation; the override fixes the detail type
		// to PedidoItem.
		super.apagaDetalhesExcluidos(mestre, referenciaMestre, classeDetalhe,detalhes);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaDAV(Integer numeroDAV,String codFilial) {
		// Looks up by branch code and the DAV number rendered by NumberUtil.strZero at width 10.
		// The three-argument overload uses width 13, so the same number matches differently stored
		// forms in the two methods.
		return (Pojo) criteriaPedidoBuscaDAV(numeroDAV, codFilial)
				.add(Restrictions.isNotNull("id"))
				.add(Restrictions.eq("numeroDAV", NumberUtil.strZero(numeroDAV.intValue(), 10))).uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPedido(Integer codigoPedido, String codFilial) {

		// Finds an invoiced order by code within the branch, with type 55. listaVariosPedidosNF
		// maps that type code to TipoPedido.PDV.
		return (Pojo) criteriaPedidoBuscaDAV(codigoPedido, codFilial)
				.add(Restrictions.isNotNull("id"))
				.add(criterionBuscaPedido(55, codigoPedido))
				.uniqueResult();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaOrdemServico(Integer codigoPedido, String codFilial) {
		
		// Same lookup with type 65, the code listaVariosPedidosNF maps to
		// TipoPedido.ORDEM_SERVICO.
		return (Pojo) criteriaPedidoBuscaDAV(codigoPedido, codFilial)
				.add(Restrictions.isNotNull("id"))
				.add(criterionBuscaPedido(65, codigoPedido))
				.uniqueResult();
	}
	
	/**
	 * Requires an invoiced order with exactly this code and type. The callers use uniqueResult,
	 * which throws if the branch holds several such orders.
	 */
	private Criterion criterionBuscaPedido(Integer tipoPedido, Integer codigoPedido) {
		return new AtsCriterionFactory()
				.naoNulo("faturado")
				.igual("faturado", Boolean.valueOf(true))
				.igual("codigoPedido", codigoPedido)
				.igual("tipoPedido", tipoPedido)
				.criterio();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaDAV(Integer numeroDAV, String codFilial, Boolean cupomCancelado) {
		Pojo pojo = null;
		// A null flag is read as false, so by default the fallback accepts only work orders whose
		// coupon is not cancelled.
		cupomCancelado = NullUtil.booleanNotNull(cupomCancelado);

		// First attempt: an order whose DAV number equals the number rendered at width 13.
		Criteria criteriaPedido = criteriaPedidoBuscaDAV(numeroDAV, codFilial)
				.add(Restrictions.eq("numeroDAV",
						NumberUtil.strZero(numeroDAV.intValue(), 13)));

		pojo = (Pojo) criteriaPedido.uniqueResult();

		// Fallback for orders without a DAV number. The order code must equal the number, and a
		// work order with that code must exist that criteriaOS accepts. That means released with
		// date and time, invoiced, not a quote, client an individual or a company without state
		// registration, and no coupon or a coupon whose cancelled flag equals cupomCancelado.
		if (pojo == null) {
			Criteria criteriaOS = criteriaPedidoBuscaDAV(numeroDAV, codFilial)
					.add(Restrictions.isNull("numeroDAV"))
					.add(Restrictions.eq("codigoPedido", numeroDAV))
					.add(Subqueries.exists(criteriaOS(cupomCancelado)
							.add(Restrictions.eq("codigoPedido", numeroDAV))));

			pojo = (Pojo) criteriaOS.uniqueResult();
		}

		return pojo;
	}

	private Criteria criteriaPedidoBuscaDAV(Integer numeroDAV, String codFilial) {
		// Names the root pedido, the alias the work-order subqueries correlate with, and restricts
		// the result to the branch code.
		return criaCriterio("pedido")
		.createAlias("pedido.filial", "fil")
		.add(Restrictions.eq("fil.codigo", codFilial));
	}

	@SuppressWarnings("all")
	@Override
	public List<DadosPedidoJavaImportacaoECF> buscaDavsImportacaoECF(Date dataIni, Date dataFim, String codCliente, String codFilial) {
		Periodo periodo = new Periodo(dataIni, dataFim);

		// Shared head of the cancelled-coupon subqueries. The two copies below differ only in how
		// they correlate: by COO to the order, or by id to the work order's coupon.
		StringBuilder hqlCupomFiscal                      = new StringBuilder()
				.append("Select Distinct cf.id ")
				.append("From CupomFiscal cf ")
				.append("Where cf.cancelado = true ");

		StringBuilder hqlCriteriaCOOCupomfiscalCancelado  = new StringBuilder()
				.append(hqlCupomFiscal)
				.append("And cf.coo = ped.cooECFImportado ");

		StringBuilder hqlCriteriaCupomFiscal              = new StringBuilder()
				.append(hqlCupomFiscal)
				.append("And cf.id = os.cupomFiscal.id ");

		// The individual and company subqueries test what kind of person the work-order client is.
		// Companies qualify only with a null, empty or exempt state registration, compared in
		// upper case.
		StringBuilder hqlCriteriaPf                       = new StringBuilder()
				.append("Select Distinct fisica.id ")
				.append("From Fisica fisica ")
				.append("Where fisica.id = ps.tipoPessoa.id  ");

		StringBuilder hqlCriteriaPj                       = new StringBuilder()
				.append("Select Distinct juridica.id ")
				.append("From Juridica juridica   ")
				.append("Where (juridica.inscricaoEstadual is null            ")
				.append(" Or    juridica.inscricaoEstadual = ''               ")
				.append(" Or    upper(juridica.inscricaoEstadual) = 'ISENTA'  ")
				.append(" Or    upper(juridica.inscricaoEstadual) = 'ISENTO' )")
				.append(" And   juridica.id = ps.tipoPessoa.id                ");

		// Ids of orders covered by a non-cancelled state electronic invoice. A work order listed
		// here is left out of the work-order branch.
		StringBuilder hqlNfe                              = new StringBuilder()
				.append("Select pedidos.id ")
				.append("From  DocumentoSaida docSaida               ")
				.append("Left Join docSaida.pedidos pedidos          ")
				.append("Left Join docSaida.notaFiscalEletronica nfe ")
				.append("Join docSaida.filial fil                    ")
				.append("Where docSaida.modeloNotaFiscal = 'NF_ELETRONICA' ")
				.append("And nfe.tipoNotaEletronica is not null ")
				.append("And nfe.tipoNotaEletronica = 'ESTADO' ")
				.append("And (docSaida.cancelada is null or docSaida.cancelada = false) ");
		AtsHqlBuilder                                   filtrosHqlNfe = new AtsHqlBuilder();

		filtrosHqlNfe
		.igualOpcional("fil.codigo", codFilial)
		.periodoOpcional("pedidos.dataPedido",periodo);

		// The leading And is added only when a branch or period filter was produced, so the
		// fragment stays valid HQL without them.
		if(!filtrosHqlNfe.toHQL().isEmpty()) {
			hqlNfe.append("And ").append(filtrosHqlNfe.toHQL());
		}

		hqlNfe.append(" And pedidos.id = os.id");

		// Work-order branch: released, invoiced, not a quote, no coupon or a cancelled one, client
		// checked as above, and no state electronic invoice. It is inlined twice, here and inside
		// the order branch's Not In, and both copies correlate through pedido.id of the outer
		// query.
		StringBuilder hqlCriteriaOS                                   = new StringBuilder()
				.append("Select Distinct os.id From OrdemServico os  ")
				.append("Join  os.pessoa ps                          ")
				.append("Where os.dataLiberacao is not null          ")
				.append("And   os.horaLiberacao is not null          ")
				.append("And   os.status = 'FATURADA'                ")
				.append("And   os.tipoOrdemServico != 'ORCAMENTO'    ")
				.append("And  (os.cupomFiscal is null Or Exists ( ").append(hqlCriteriaCupomFiscal).append(" )) ")
				.append("And  (Exists ( ").append(hqlCriteriaPf).append(" ) ")
				.append("Or    Exists ( ").append(hqlCriteriaPj).append(" )) ")
				.append("And Not Exists (").append(hqlNfe).append(" ) ")
				.append("And os.id = pedido.id ");


		StringBuilder hqlNotaPedido                         = new StringBuilder()
				.append("Select Distinct ped.id                   ")
				.append("  From DocumentoSaida doc                ")
				.append("Inner Join doc.pedidos ped              ")
				.append("  Left Join doc.notaFiscalEletronica nfe ")
				.append(" Where ped.id = pedido.id                ");

		// Invoiced-order branch: type 55, no DAV number, positive total, and either no ECF import
		// or an import under a COO belonging to a cancelled coupon. Work orders matched by the
		// branch above are excluded.
		StringBuilder hqlCriteriaPedido                     = new StringBuilder()
				.append("Select Distinct ped.id From Pedido ped                       ")
				.append("Where (ped.numeroDAV is null       Or ped.numeroDAV = ''   ) ")
				.append("And   (ped.totalPedido is not null And ped.totalPedido > 0 ) ")
				.append("And   (ped.faturado is not null    And ped.faturado = true ) ")
				.append("And ped.tipoPedido = 55                                      ")
				.append("And (ped.cooECFImportado is null Or ped.cooECFImportado = 0 Or Exists ( ")
				.append(hqlCriteriaCOOCupomfiscalCancelado).append(" )) ")
				.append("And ped.id Not In ( ").append(hqlCriteriaOS).append(" ) ")
				.append("And ped.id = pedido.id ");

		// Open DAV branch: not invoiced, type 55, not imported, with a DAV number, a positive
		// total, and not deleted.
		StringBuilder hqlCriteriaDAV                        = new StringBuilder()
				.append("Select Distinct dav.id From Pedido dav                           ")
				.append("Where  dav.faturado   = false                                    ")
				.append("And    dav.tipoPedido = 55                                       ")
				.append("And   (dav.cooECFImportado is null Or  dav.cooECFImportado = 0)  ")
				.append("And   (dav.numeroDAV is not null   And dav.numeroDAV <> '')      ")
				.append("And   (dav.totalPedido is not null And dav.totalPedido > 0)      ")
				.append("And   (dav.excluido is null Or dav.excluido  = false)            ")
				.append("And    dav.id = pedido.id                                        ");

		// Orders that used another branch's stock while a transfer still lacks destination
		// acceptance. The status condition added below also requires that transfer's status to
		// differ from CONFIRMADA_DESTINO.
		StringBuilder hqlPedidoPendenteEstoqueOutraFilial =   new StringBuilder()
				.append("Select Distinct doc.id						")
				.append("From DoctoPedidoDevolucao doc				")
				.append("  Inner Join doc.solicitacoes sol 			")
				.append("  Inner Join sol.transferencia trans    		")
				.append("Where doc.usouEstoqueOutraFilial = true       	")
				.append("And trans.dataAceiteDestino Is Null 			")
				.append("And doc.id = pedido.id 						");

		AtsHqlBuilder 	filtrosPedidoPendentes 					  = new AtsHqlBuilder();

		filtrosPedidoPendentes.diferente("trans.statusTransferencia", StatusTransferencia.CONFIRMADA_DESTINO);
		// The And here is unconditional because diferente always contributes a condition.
		hqlPedidoPendenteEstoqueOutraFilial.append("And ").append(filtrosPedidoPendentes.toHQL());

		// An order qualifies through any of the three branches. It is dropped if any outgoing
		// document already lists it, or if it still waits on a stock transfer.
		StringBuilder hqlPrincipal                          = new StringBuilder()
				.append("Select Distinct pedido.id From Pedido pedido            ")
				.append("Where (Exists ( ").append(hqlCriteriaPedido).append(")  ")
				.append("	 Or Exists ( ").append(hqlCriteriaDAV).append("   )  ")
				.append("	 Or Exists ( ").append(hqlCriteriaOS).append("    )) ")
				.append("   And Not Exists( ").append(hqlNotaPedido).append(" )  ")
				.append("   And Not Exists( ").append(hqlPedidoPendenteEstoqueOutraFilial).append(" )  ");

		AtsHqlBuilder                                   filtros = new AtsHqlBuilder();

		filtros
		.igualOpcional("pedido.pessoa.codigo", codCliente)
		.igualOpcional("pedido.filial.codigo", codFilial)
		.periodoOpcional("pedido.dataPedido", periodo);

		if(!filtros.toHQL().isEmpty()) {
			hqlPrincipal.append("And ").append(filtros.toHQL());
		}

		Query query = getSessao().createQuery(hqlPrincipal.toString());

		// Parameters of all three builders are bound on the one query because their fragments were
		// spliced into its text. hqlNfe sits inside both copies of the work-order branch, and
		// setting a named parameter once covers all its occurrences. Skipping any map would leave
		// named parameters unbound.
		Map<String, Object>								    paramNfe = filtrosHqlNfe.getParams();
		if(paramNfe != null) {
			for (Map.Entry<String, Object> en : paramNfe.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

		Map<String, Object>								    params = filtros.getParams();
		if(params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

		Map<String, Object>								    paramsPedidoPendente = filtrosPedidoPendentes.getParams();
		if(paramsPedidoPendente != null) {
			for (Map.Entry<String, Object> en : paramsPedidoPendente.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

		// A null result becomes an empty list before the ids are turned into import records.
		return retornaPedidos(NullUtil.listNotNull((List<Long>)query.list()));
	}

	@SuppressWarnings("unchecked")
	private List<Pojo> listPojo(Criteria criteria){
		// Never returns null: a null list from Hibernate becomes an empty one.
		return NullUtil.listNotNull((List<Pojo>)criteria.list());
	}

	@SuppressWarnings("serial")
	private List<DadosPedidoJavaImportacaoECF> retornaPedidos(final List<Long> idsPedidos) {
		// Returns early on no ids, so the IN list below is never empty.
		if (NullUtil.isEmpty(idsPedidos)) {
			return new ArrayList<DadosPedidoJavaImportacaoECF>();
		}

		// Inner joins to client, branch, seller and freight mean an id whose order lacks any of
		// them yields no record. Ids are written into the text: List.toString gives "[3, 7]",
		// which loses its brackets to become "3, 7".
		final StringBuilder hql = new StringBuilder()
				.append("Select ped.dataPedido, fil.codigo, vend.id, vend.codigo, vend.nome,   ")
				.append("ped.cooECFImportado, ped.numeroDAV, ped.tipoPedido, ped.codigoPedido, ")
				.append("ped.totalPedido, frete, ps.codigo, ps.nome ")
				.append("From Pedido ped         ")
				.append("Join  ped.pessoa ps     ")
				.append("Join  ped.filial fil    ")
				.append("Join  ped.vendedor vend ")
				.append("Join  ped.frete frete   ")
				.append("Where ped.id in ( ").append(idsPedidos.toString().replace("[", "").replace("]", "")).append(" )");

		return getSessao().createQuery(hql.toString()).setResultTransformer(new BasicTransformerAdapter() {
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				// Null columns become defaults (the current date, empty text or zero), so each
				// header field of the import record receives a value.
				Date dataPedido = tuple[0] == null ? DateUtil.getDataAtual() : (Date) tuple[0];
				String codigoFil = tuple[1] == null ? "" : tuple[1].toString();
				Long idVendedor = tuple[2] == null ? 0L : NullUtil.longNotNull((Long)tuple[2]);
				String codVend = tuple[3] == null ? "" : tuple[3].toString();
				String nomeVend = tuple[4] == null ? "" :
					StringUtil.removeAcentos(NullUtil.stringNotNull(tuple[4].toString()));
				String numeroDAV = tuple[6] == null ? "" : tuple[6].toString();
				Integer cooECF = tuple[5] == null ? 0 :
					NumberUtil.parseInt(NullUtil.stringNotNull(tuple[5].toString()));
				Integer tipoPed = tuple[7] == null ? 0 :
					NumberUtil.parseInt(NullUtil.stringNotNull(tuple[7].toString()));
				Integer codigoPed = tuple[8] == null ? 0 :
					NumberUtil.parseInt(NullUtil.stringNotNull(tuple[8].toString()));
				BigDecimal total = new BigDecimal(NullUtil.stringNotNull(tuple[9].toString()));
				FretePedido frete = !NullUtil.isEmpty(tuple[10].toString()) ? (FretePedido)tuple[10] : null;
				// The DAV code sent on is derived by PedidoUtil from the stored DAV number, the
				// order code and the order type.
				numeroDAV = PedidoUtil.codificaNumeroDAV(numeroDAV, codigoPed, tipoPed);

				String codigoCli = tuple[11] != null ? tuple[11].toString() : "";
				String nomeCli = tuple[12] != null ? tuple[12].toString() : "";

				final DadosCabecalhoJavaImportacaoECF cabecalho = new DadosCabecalhoJavaImportacaoECF();
				cabecalho.setData(DateUtil.dataParaString(dataPedido));
				cabecalho.setFilial(codigoFil);
				cabecalho.setIdVendJava(idVendedor.toString());
				cabecalho.setCodVendedor(codVend);
				cabecalho.setNomeVendedor(nomeVend);
				cabecalho.setCooEcf(cooECF);
				cabecalho.setCodDav(numeroDAV);

				// Freight, converted by BigDecimalUtil.currency, is added to the order total: a
				// total of 100.00 with a freight of 12.50 gives 112.50.
				if(!PersistentUtil.isNull(frete)) {
					BigDecimal valorFrete = BigDecimalUtil.currency(NullUtil.doubleNotNull(frete.getValor()));
					total = total.add(valorFrete);
				}

				cabecalho.setVlrTotal(total.doubleValue());

				final DadosClienteJavaImportacaoECF dadosCliente = new DadosClienteJavaImportacaoECF();
				dadosCliente.setCodigo(codigoCli);
				// Client and seller names have their accents removed before going into the import
				// record.
				dadosCliente.setNome(StringUtil.removeAcentos(NullUtil.stringNotNull(nomeCli)));

				final DadosPedidoJavaImportacaoECF dadosPedido = new DadosPedidoJavaImportacaoECF();
				dadosPedido.setCabecalho(cabecalho);
				dadosPedido.setCliente(dadosCliente);

				return dadosPedido;
			}
		}).list();
	}

	private DetachedCriteria criteriaOS(Boolean cupomCancelado){

		// Criteria form of the work-order branch, used by buscaDAV. It correlates through the os
		// and pedido aliases, so it only works inside criteria that define pedido.
		DetachedCriteria criteriaOS = DetachedCriteria.forClass(OrdemServico.class,"os")
				.setProjection(Projections.distinct(Projections.id()))
				.createAlias("os.pessoa", "ps")

				.add(Restrictions.isNotNull("dataLiberacao"))
				.add(Restrictions.isNotNull("horaLiberacao"))
				.add(Restrictions.eq("status", StatusOrdemSevico.FATURADA))
				.add(Restrictions.ne("tipoOrdemServico", TipoOrdemServico.ORCAMENTO))
				.add(Restrictions.disjunction()
						.add(Restrictions.isNull("cupomFiscal"))
						.add(Subqueries.exists(criteriaCupomFiscal(cupomCancelado))))
				.add(Restrictions.disjunction()
						.add(Subqueries.exists(criteriaPessoaFisica()))
						.add(Subqueries.exists(criteriaPessoaJuridica())))
				.add(Restrictions.eqProperty("os.id", "pedido.id"));
		return criteriaOS;
	}

	private DetachedCriteria criteriaPessoaFisica(){
		return DetachedCriteria.forClass(Fisica.class,"fisica")
				.setProjection(Projections.distinct(Projections.id()))
				.add(Restrictions.eqProperty("fisica.id","ps.tipoPessoa.id"));
	}

	private DetachedCriteria criteriaPessoaJuridica(){
		// Companies qualify with a null or empty state registration, or with isento or isenta in
		// any letter case.
		return DetachedCriteria.forClass(Juridica.class,"juridica")
				.setProjection(Projections.distinct(Projections.id()))
				.add(Restrictions.disjunction()
						.add(Restrictions.isNull("inscricaoEstadual"))
						.add(Restrictions.eq("inscricaoEstadual", ""))
						.add(Restrictions.eq("inscricaoEstadual", "isento").ignoreCase())
						.add(Restrictions.eq("inscricaoEstadual", "isenta").ignoreCase()))
						.add(Restrictions.eqProperty("juridica.id","ps.tipoPessoa.id"));
	}

	private DetachedCriteria criteriaCupomFiscal(Boolean cupomCancelado){
		// Null counts as false, so by default the coupon check accepts only coupons that are not
		// cancelled.
		cupomCancelado = NullUtil.booleanNotNull(cupomCancelado);

		return DetachedCriteria.forClass(CupomFiscal.class,"cf")
				.setProjection(Projections.distinct(Projections.id()))
				.add(Restrictions.eq("cancelado", cupomCancelado))
				.add(Restrictions.eqProperty("cf.id","os.cupomFiscal.id"));
	}

	@Override
	public List<Pojo> buscaDavsArquivoFiscal(Date dataIni, Date dataFim, String codFilial) {
		// No client filter: every order of the branch in the period that has a DAV number, sorted
		// by that number.
		return listaDavs(dataIni, dataFim, null, codFilial);
	}

	@SuppressWarnings("unchecked")
	private List<Pojo> listaDavs(Date dataIni, Date dataFim, String codCliente, String codFilial, Criterion... criterios) {
		Periodo periodo = new Periodo(dataIni, dataFim);

		final Criteria criteria = criaCriterio("ped");
		criteria.createAlias("ped.filial", "fil");
		criteria.createAlias("ped.pessoa", "pes");

		//montando critérios

		AtsCriterionFactory crit = new AtsCriterionFactory()
		.igualOpcional("fil.codigo", codFilial)
		.igualOpcional("pes.codigo", codCliente)
		.periodoOpcional("ped.dataPedido", periodo)
		.naoNulo("ped.numeroDAV")
		.diferente("ped.numeroDAV", "");

		// Extra criteria are ANDed with the fixed ones; buscaDavsArquivoFiscal passes none.
		for (Criterion c : criterios) {
			crit.adicionaCriterio(c);
		}

		crit.preenche(criteria);
		criteria.addOrder(Order.asc("ped.numeroDAV"));
		return new ArrayList<Pojo>(criteria.list());
	}

	@SuppressWarnings("unchecked")
	@Override
	public UtilizacaoItemTroca quantidadeTrocada(Pojo pedido, Item item, RelacionamentoGrade relacionamentoGrade, String serial, Collection<ItemTrocado> exceto) {
		// Trade items passed in exceto are skipped by id, so a caller can count what other trades
		// used without counting the ones it is editing.
		Set<Long> idsIgnorados = PersistentUtil.coletaIds(exceto);
		double quantidade = 0;

		for (ChaveValor<Long, Number> cv : trocasBaixadas(pedido, item, relacionamentoGrade, serial)) {
			// Example: settled trade items 1 with 2.0 and 2 with 3.0, with item 2 in exceto, give
			// 2.0. Null quantities are skipped.
			if (!idsIgnorados.contains(cv.getChave()) && cv.getValor() != null)
				quantidade += cv.getValor().doubleValue();
		}

		final UtilizacaoItemTroca uit = new UtilizacaoItemTroca();
		uit.setItem(item);
		uit.setRelacionamentoGrade(relacionamentoGrade);
		uit.setSerial(serial);
		uit.setQuantidade(quantidade);
		return uit;
	}

	@SuppressWarnings("unchecked")
	private List<ChaveValor<Long, Number>> trocasBaixadas(Pojo pedido, Item item, RelacionamentoGrade relacionamentoGrade, String serial) {
		// Only trade items of this order, item and serial, and of this grade when one is given.
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("ped", pedido)
				.igual("itro.item", item)
				.igualOpcional("itro.relacionamentoGrade", relacionamentoGrade)
				.igual("itro.serial", serial)
				.naoNulo("tro.encerramento")//troca sem encerramento não foi baixada, apesar de já ter saída programada
				.naoNulo("est.id");//contabilizando apenas relações de estoque válidas

		// Grouping by trade item id and quantity undoes the row multiplication from the left join
		// to stock relations, so each ItemTrocado contributes once.
		List<ChaveValor<Long, Number>> trocados = (List<ChaveValor<Long, Number>>) getSessao()
				.createCriteria(ItemTrocado.class, "itro")
				.createAlias("itro.troca", "tro")
				.createAlias("tro.pedidoTroca", "ped")
				.createAlias("tro.relacoesEstoque", "est", Criteria.LEFT_JOIN)
				.add(crit.criterio())
				.setProjection(Projections.projectionList()
						.add(Projections.groupProperty("itro.id"))
						.add(Projections.groupProperty("itro.quantidade")))
						.setResultTransformer(new BasicTransformerAdapter() {
							private static final long serialVersionUID = 1L;

							@Override
							public Object transformTuple(Object[] tuple, String[] aliases) {
								// Each row becomes a key/value pair of trade item id and quantity,
								// the shape quantidadeTrocada sums.
								return new ChaveValorImpl<Long, Number>((Long) tuple[0], (Number) tuple[1]);
							}
						})
						.setFlushMode(FlushMode.MANUAL)
						.list();

		return trocados;
	}

	@Override
	public Long buscaCodPedido(String dav) {

		// Returns the internal id, not the order code. The result is null when no order has the
		// DAV, and an exception is thrown if several do.
		final String hql = "select id from Pedido where numeroDAV = :dav";

		final Query q = getSessao().createQuery(hql);
		q.setParameter("dav", dav);
		return (Long) q.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaDavsExcluidosManualmente(Collection<Pedido> carregados, Date dataIni, Date dataFim, Pessoa cliente, Filial filial) {

		// The audit DAO's list is re-cast to the pojo type through a raw List.
		return (List<Pojo>) (List) getPedidoAuditoriaDAO().buscaDavsExcluidosManualmente(carregados, dataIni, dataFim, cliente, filial);

	}

	@Override
	public List<PedidoItem> buscaItensExcluidosManualmente(Pedido pedido) {

		return getPedidoAuditoriaDAO().buscaItensExcluidosManualmente(pedido);

	}

	@Override
	protected AtsCriterionFactory criterioCurvaABCPedido(CurvaAbcDinamicaFilter filtro) {
		// Adds the invoiced restriction on top of the inherited ABC criteria when the flag is set;
		// null counts as false.
		AtsCriterionFactory crit = super.criterioCurvaABCPedido(filtro);

		if (NullUtil.booleanNotNull(filtro.getApenasFaturados())) {
			crit.igual("ped.faturado", true);
		}

		return crit;
	}

	@Override
	public List<VendaHora> vendasHora(final VendaAcumuladaFilter filtro) {
		// The encerramento join is a left join, so on its own it does not drop orders that have
		// none. Only orders with a conclusion timestamp are read.
		return criaCriterio("ped")
				.createAlias("ped.encerramento", "enc", Criteria.LEFT_JOIN)
				.setProjection(Projections.projectionList()
						.add(Projections.groupProperty("ped.dataHoraConclusao"))
						.add(Projections.groupProperty("ped.totalPedido")))
				.add(filtragemVendaAcumulada(filtro))
				.add(Restrictions.isNotNull("ped.dataHoraConclusao"))
				.setResultTransformer(new ResultTransformer() {
					private static final long serialVersionUID = 736710863730113630L;

					@Override
					public Object transformTuple(Object[] tupla, String[] aliases) {
						// Each row maps to the hour of day of its conclusion, taken in the JVM's
						// default time zone, together with its total.
						Calendar cal = Calendar.getInstance();
						cal.setTime((Date) tupla[0]);
						return new VendaHora(cal.get(Calendar.HOUR_OF_DAY), BigDecimalUtil.currency((Number) tupla[1]));
					}

					@Override
					public List transformList(List original) {
						// The TreeMap keeps hours sorted. The range starts as 8 to 18 and widens
						// to any hour with sales, and hours inside it without sales get zero.
						// Example: sales of 10 and 5 at 7h and one of 3 at 20h give hours 7 to 20,
						// with 15 at 7, 3 at 20, and zero in between.
						Map<Integer, VendaHora> acumulado = new TreeMap<Integer, VendaHora>();
						int min = 8;
						int max = 18;
						for (Object o : original) {
							VendaHora vh = (VendaHora) o;
							VendaHora ac = acumulado.get(vh.getHora());
							if (ac == null) {
								ac = new VendaHora(vh.getHora(), BigDecimalUtil.ZERO);
								min = Math.min(min, ac.getHora());
								max = Math.max(max, ac.getHora());
								acumulado.put(ac.getHora(), ac);
							}
							ac.setTotal(ac.getTotal().add(vh.getTotal()));
						}

						for (int i = min; i <= max; i++) {
							if (!acumulado.containsKey(i)) {
								acumulado.put(i, new VendaHora(i, BigDecimalUtil.ZERO));
							}
						}

						return new ArrayList<VendaHora>(acumulado.values());
					}
				})
				.list();
	}

	@Override
	public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial) {
		StringBuilder hql = new StringBuilder();

		// Sums invoiced orders of the branch in the period whose operation counts as sales. Orders
		// already listed on a non-cancelled outgoing document of the same branch, dated in the
		// period and with a sales-counting operation, are excluded.
		hql.append("Select Sum(ped.totalPedido) as valorTotalPedidos					")
		.append("	from Pedido ped														")
		.append("		inner join ped.operacao op										")
		.append("	where ped.dataPedido between :dataInicio and :dataFinal				")
		.append("		and ped.filial = :filial										")
		.append("		and ped.faturado = true											")
		.append("		and op.consideraVendas = true									")
		.append("		and ped.id not in												")
		.append("			(Select pedido.id											")
		.append("			 	from DocumentoSaida docS								")
		.append("					inner join docS.pedidos pedido						")
		.append("					inner join docS.operacao oper						")
		.append("			 	where docS.filial = :filial								")
		.append("					and docS.dataSaida between :dataInicio and :dataFinal")
		.append("					and (docS.cancelada = false or docS.cancelada is null)")
		.append("					and oper.consideraVendas = true						")
		.append("			)															");

		// The sum comes back as a Double and is null when no order matches; doubleNotNull handles
		// that null before the BigDecimal is built.
		final BigDecimal retorno = NullUtil.bigDecimalNotNull(
				new BigDecimal(NullUtil.doubleNotNull((Double) getSessao().createQuery(hql.toString())
						.setParameter("dataInicio", periodo.getDataInicio())
						.setParameter("dataFinal", periodo.getDataFinal())
						.setParameter("filial", filial)
						.setFlushMode(FlushMode.MANUAL)
						.uniqueResult())));

		return retorno;
	}

	@Override
	public List<Pojo> listaVariosPedidosNF(NotaVariosPedidosFilter filter) {
		// Correlated subquery for a non-cancelled NF-e of species NF, with a non-empty series,
		// that lists the order. Orders having one are excluded further down.
		DetachedCriteria criteriaDocSaida = DetachedCriteria.forClass(DocumentoSaida.class,"documentoSaida")
				.createAlias("documentoSaida.pedidos", "pedidos")
				.setProjection(Projections.id())
				.add(Restrictions.eqProperty("pedidos.id", "ped.id"))
				.add(Restrictions.eq("modeloNotaFiscal", ModeloNotaFiscal.NF_ELETRONICA))
				.add(Restrictions.eq("especieNotaFiscal", EspecieNotaFiscal.NF))
				.add(Restrictions.eq("cancelada", false))
				.add(Restrictions.isNotNull("serie"))
				.add(Restrictions.ne("serie", ""));

		// Branch, client and emission period are required filter values; getEmissao() must be
		// non-null because its dates are read directly.
		Criteria criteria = getSessao().createCriteria(getPersistentClass(), "ped")
				.add(Restrictions.eq("filial", filter.getFilial()))
				.add(Restrictions.eq("pessoa", filter.getCliente()))
				.add(Restrictions.between("dataPedido", filter.getEmissao().getDataInicio(), filter.getEmissao().getDataFinal()));

		// Maps the selected kinds to stored type codes: CUPOM to 56, ORDEM_SERVICO to 65 and PDV
		// to 55. When no kind is selected, the type is not restricted.
		Collection<Integer> colecaoTipo = new ArrayList<Integer>();

		for (TipoPedido tipo : filter.getTiposPedido()) {
			if(tipo.equals(TipoPedido.CUPOM)) {
				colecaoTipo.add(56);
			}else if(tipo.equals(TipoPedido.ORDEM_SERVICO)) {
				colecaoTipo.add(65);
			}else if(tipo.equals(TipoPedido.PDV)) {
				colecaoTipo.add(55);
			}
		}

		if(!NullUtil.isEmpty(colecaoTipo))
			criteria.add(new AtsCriterionFactory().dentre("tipoPedido", colecaoTipo).criterio());

		criteria.add(new AtsCriterionFactory()
				.disjuncao()
				.nulo("excluido")
				.igual("excluido", Boolean.valueOf(false)).criterio());

		// Orders must be invoiced or carry an ECF COO, and the previous restriction already
		// excludes deleted ones.
		criteria.add(new AtsCriterionFactory()
				.disjuncao()
				.igual("faturado", Boolean.valueOf(true))
				.naoNulo("cooECFImportado").criterio());

		criteria.add(Restrictions.disjunction()
				.add(Subqueries.notExists(criteriaDocSaida)))
				.addOrder(Order.asc("codigoPedido"));

		return listPojo(criteria);
	}

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(final AtsHqlBuilder hqlBuilder, final Filter filtro) {
		// Filters of any other type add nothing.
		if(filtro != null && filtro instanceof VendaFilter) {
			VendaFilter vendaFilter = (VendaFilter) filtro;
			hqlBuilder.igual("pojo.filial", vendaFilter.getFilial());

			// A positive order code turns the search into a direct lookup. Profitability, client,
			// seller, invoicing status and the period are then ignored, while branch, stock
			// status, deletion and work-order checks still apply.
			if (vendaFilter.getCodigoPedido() != null && vendaFilter.getCodigoPedido() > 0) {
				hqlBuilder.igual("pojo.codigoPedido", vendaFilter.getCodigoPedido());
			} else {
				hqlBuilder.igualOpcional("pojo.rentabilidadeStatus", vendaFilter.getRentabilidadeStatus());

				if (vendaFilter.getCliente() != null) {
					hqlBuilder.igualOpcional("pojo.pessoa.id", vendaFilter.getCliente().getId());
				}

				if (vendaFilter.getVendedor() != null) {
					hqlBuilder.igualOpcional("pojo.vendedor.id", vendaFilter.getVendedor().getId());
				}

				// FATURADO keeps invoiced orders, any other status except AMBOS keeps non-invoiced
				// ones, and AMBOS or null leaves invoicing open.
				if(vendaFilter.getStatus()!=null && !vendaFilter.getStatus().equals(StatusPedido.AMBOS))
					hqlBuilder.igual("pojo.faturado",Boolean.valueOf(vendaFilter.getStatus().equals(StatusPedido.FATURADO)));
			}

			// Any stock status requires orders that used another branch's stock.
			// AGUARDANDO_TRANSFERENCIA then needs a transfer still ABERTA or CONFIRMADA_ORIGEM,
			// and TRANSFERENCIA_CONFIRMADA needs none in those states.
			if(vendaFilter.getStatusEstoquePedido() != null) {
				hqlBuilder.igual("pojo.usouEstoqueOutraFilial", Boolean.valueOf(true));

				if(vendaFilter.getStatusEstoquePedido().equals(StatusEstoquePedido.AGUARDANDO_TRANSFERENCIA)) {
					AtsHqlBuilder atsHql = new AtsHqlBuilder();
					atsHql.dentre("transf.statusTransferencia", CollectionUtil.listOf(StatusTransferencia.ABERTA, StatusTransferencia.CONFIRMADA_ORIGEM));
					StringBuilder hql = new StringBuilder()
					.append("EXISTS (								")
					.append(" Select transf.id						")
					.append(" From DoctoPedidoDevolucao doc			")
					.append(" Left  Join doc.solicitacoes sol		")
					.append(" inner Join sol.transferencia transf	")
					.append(" Where doc = pojo						")
					.append(" And									")
					.append(atsHql.toHQL())
					.append(")				");

					hqlBuilder.adicionaHQL(hql.toString(), atsHql.getParams());
				}else if(vendaFilter.getStatusEstoquePedido().equals(StatusEstoquePedido.TRANSFERENCIA_CONFIRMADA)) {
					AtsHqlBuilder atsHql = new AtsHqlBuilder();
					atsHql.dentre("transf.statusTransferencia", CollectionUtil.listOf(StatusTransferencia.ABERTA, StatusTransferencia.CONFIRMADA_ORIGEM));
					StringBuilder hql = new StringBuilder()
					.append("NOT EXISTS (							")
					.append(" Select transf.id						")
					.append(" From DoctoPedidoDevolucao doc			")
					.append(" Left  Join doc.solicitacoes sol		")
					.append(" inner Join sol.transferencia transf	")
					.append(" Where doc = pojo						")
					.append(" And 									")
					.append(atsHql.toHQL())
					.append(")				");

					hqlBuilder.adicionaHQL(hql.toString(), atsHql.getParams());
				}
			}

			if (NullUtil.integerNotNull(vendaFilter.getCodigoPedido()) <= 0 && !PeriodoUtil.isEmpty(vendaFilter.getPeriodo())) {

				// The period applies to the emission date, the encerramento date or the work-order
				// release date. Any other period type, null included, throws
				// IllegalArgumentException, but only when a period is given and there is no order
				// code.
				if(TipoPeriodoVenda.DATA_EMISSAO.equals(vendaFilter.getTipoPeriodo())) {
					hqlBuilder.periodoOpcional("pojo.dataPedido", vendaFilter.getPeriodo());

				}else if (TipoPeriodoVenda.DATA_FATURAMENTO.equals(vendaFilter.getTipoPeriodo())) {
					AtsHqlBuilder atsHql = new AtsHqlBuilder();
					atsHql.periodoOpcional("enc.dataEncerramento", vendaFilter.getPeriodo());
					StringBuilder hql = new StringBuilder()
					.append("EXISTS (SELECT d.id FROM DoctoPedidoDevolucao d 		")
					.append("	JOIN d.encerramento enc WHERE pojo.id = d.id AND 	")
					.append(atsHql.toHQL())
					.append(")");

					hqlBuilder.adicionaHQL(hql.toString(), atsHql.getParams());

				}else if(TipoPeriodoVenda.DATA_LIBERACAO.equals(vendaFilter.getTipoPeriodo())) {
					AtsHqlBuilder atsHql = new AtsHqlBuilder();
					atsHql.periodoOpcional("os.dataLiberacao", vendaFilter.getPeriodo());
					StringBuilder hql = new StringBuilder()
					.append("EXISTS (SELECT os.id FROM OrdemServico os 	")
					.append("	WHERE pojo.id = os.id AND 				")
					.append(atsHql.toHQL())
					.append(")");

					hqlBuilder.adicionaHQL(hql.toString(), atsHql.getParams());

				}else {
					throw new IllegalArgumentException("Tipo de período não suportado.");
				}

			}

			// Deleted orders are excluded in every case, with null counting as not deleted.
			hqlBuilder.nuloOuFalso("pojo.excluido");

			// With the work-order system licensed, a work order passes only when it is released
			// with date and time and is LIBERADA or FATURADA. Orders with no OrdemServico row pass
			// through the not-exists arm.
			if(getPossuiSistemaOS()) {
				StringBuilder hqlOS = new StringBuilder()
				.append("(Select os.id ")
				.append("From OrdemServico os ")
				.append("Where os.dataLiberacao is not null ")
				.append("And os.horaLiberacao is not null ")
				.append("And (os.status = 'LIBERADA' Or os.status = 'FATURADA') ")
				.append("And os.id = pojo.id)");

				StringBuilder hqlPedido = new StringBuilder()
				.append("(Select os.id ")
				.append("From OrdemServico os ")
				.append("Where os.id = pojo.id)");

				hqlBuilder.adicionaHQL(new StringBuilder(" exists")
						.append(hqlOS.toString())
						.append(" Or not exists")
						.append(hqlPedido.toString())
						.toString(), null);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DocumentoConciliacaoConfirmacaoMestreDetalhe> listaDocumentosConciliacao(final DocumentoConciliacaoConfirmacaoFilter filtro) {
		Double valorInicial = filtro.getValorInicial().doubleValue();
		Double valorFinal   = filtro.getValorFinal().doubleValue();

		// An upper bound of zero means no value range: the upper bound is dropped, and so is the
		// lower one when it is zero too. A non-zero lower bound with a zero upper keeps only the
		// lower, so 50 and 0 keep totals of at least 50.
		if(valorFinal == 0) {
			valorFinal = null;
			if(valorInicial == 0)
				valorInicial = null;
		}

		final Session session = getSessao();

		// Inner joins run from card payment to financing, plan, generated payment, its origin
		// documents and their documents. Grouping by encerramento, financing and document gives
		// one row per distinct triple.
		final Criteria criteria = session.createCriteria(PagamentoPedidoCartao.class, "ppc")
				.createAlias("ppc.encerramento", "enc")
				.createAlias("ppc.financiamento", "fin")
				.createAlias("fin.plano", "pln")
				.createAlias("fin.pagamentoGerado", "pag")
				.createAlias("pag.documentosOrigem", "ori")
				.createAlias("ori.documentos", "doc")
				.add(new AtsCriterionFactory().existe(
						DetachedCriteria.forClass(DoctoPedidoDevolucao.class, "ped")
						.setProjection(Projections.property("ped.id"))
						.add(Property.forName("ped.encerramento.id").eqProperty("enc.id"))
						.add(new AtsCriterionFactory()
								.periodoOpcional("ped.dataPedido", filtro.getPeriodo())
								.maiorIgualOpcional("ped.totalPedido", valorInicial)
								.menorIgualOpcional("ped.totalPedido", valorFinal)
								.criterio()
								)
						).criterio())
						.setProjection(Projections.projectionList()
								.add(Projections.groupProperty("enc.id"))
								.add(Projections.groupProperty("fin.id"))
								.add(Projections.groupProperty("doc.id")))
								.setResultTransformer(new ResultTransformer() {
									private static final long serialVersionUID = 1L;

									@Override
									public Object transformTuple(Object[] columns, String[] aliases) {

										// Each row loads its order, financing and receivable with
										// separate queries on the same session. A row whose
										// encerramento belongs to no DoctoPedidoDevolucao becomes
										// null, and transformList drops it.
										DoctoPedidoDevolucao ped = (DoctoPedidoDevolucao) session
												.createCriteria(DoctoPedidoDevolucao.class, "ped")
												.createAlias("ped.encerramento", "enc")
												.add(Restrictions.eq("enc.id", (Long)columns[0]))
												.uniqueResult();

										if(ped == null)
											return null;

										Financiamento      fin = (Financiamento) session.get(Financiamento.class, (Long) columns[1]);
										DocumentoReceber   rec = (DocumentoReceber) session.createCriteria(DocumentoReceber.class)
												.setFetchMode("tipoDocumento", FetchMode.JOIN)
												.setFetchMode("pessoa", FetchMode.JOIN)
												.add(Restrictions.idEq((Long) columns[2]))
												.uniqueResult();

										return new Object[] {ped, fin, rec};
									}

									@Override
									public List transformList(List lista) {
										List<Object> semNulos = new ArrayList<Object>();
										for (Object o : lista) {
											if(o != null) semNulos.add(o);
										}
										return semNulos;
									}
								});

		// Rows are grouped by order id. The first row of an order builds its master (code rendered
		// at width 8, date, client and total), and every row adds one financing/receivable detail.
		final Map<Long, DocumentoConciliacaoConfirmacaoMestreDetalhe> mapa = new HashMap<Long, DocumentoConciliacaoConfirmacaoMestreDetalhe>();

		for (Object o : criteria.list()) {
			Object[] linha = (Object[]) o;
			DoctoPedidoDevolucao ped = (DoctoPedidoDevolucao) linha[0];
			Financiamento fin = (Financiamento) linha[1];
			DocumentoReceber rec = (DocumentoReceber) linha[2];

			DocumentoConciliacaoConfirmacaoMestreDetalhe md = mapa.get(ped.getId());
			if (md == null) {
				DocumentoConciliacaoConfirmacaoMestreDetalhe.Mestre mestre = new DocumentoConciliacaoConfirmacaoMestreDetalhe.Mestre();
				mestre.setNumeroPedido(NumberUtil.strZero(ped.getCodigoPedido(), 8));
				mestre.setData(ped.getDataPedido());
				mestre.setPessoa(ped.getPessoa());
				mestre.setTotal(BigDecimalUtil.currency(ped.getTotalPedido()));

				md = new DocumentoConciliacaoConfirmacaoMestreDetalhe();
				md.setMestre(mestre);
				md.setDetalhes(new ArrayList<DocumentoConciliacaoConfirmacaoMestreDetalhe.Detalhe>());

				mapa.put(ped.getId(), md);
			}

			DocumentoConciliacaoConfirmacaoMestreDetalhe.Detalhe detalhe = new DocumentoConciliacaoConfirmacaoMestreDetalhe.Detalhe();
			detalhe.setFinanciamento(fin);
			detalhe.setReceber(rec);

			md.getDetalhes().add(detalhe);
		}

		final List<DocumentoConciliacaoConfirmacaoMestreDetalhe> retorno = new ArrayList<DocumentoConciliacaoConfirmacaoMestreDetalhe>(mapa.values());

		// Masters sort by padded order number, with ties broken by date, nulls first. Each
		// master's details then sort by receivable document code, nulls first.
		Ordering<DocumentoConciliacaoConfirmacaoMestreDetalhe> porData = Ordering.natural().nullsFirst()
				.onResultOf(new Function<DocumentoConciliacaoConfirmacaoMestreDetalhe, Date>() {
					@Override
					public Date apply(DocumentoConciliacaoConfirmacaoMestreDetalhe md) {
						return md.getMestre().getData();
					}
				});

		Ordering<DocumentoConciliacaoConfirmacaoMestreDetalhe> porNumero = Ordering.natural().nullsFirst()
				.onResultOf(new Function<DocumentoConciliacaoConfirmacaoMestreDetalhe, String>() {
					@Override
					public String apply(DocumentoConciliacaoConfirmacaoMestreDetalhe md) {
						return md.getMestre().getNumeroPedido();
					}
				});

		Collections.sort(retorno, porNumero.compound(porData));

		Ordering<DocumentoConciliacaoConfirmacaoMestreDetalhe.Detalhe> porCodigoDocumento = Ordering.natural().nullsFirst()
				.onResultOf(new Function<DocumentoConciliacaoConfirmacaoMestreDetalhe.Detalhe, String>() {
					@Override
					public String apply(DocumentoConciliacaoConfirmacaoMestreDetalhe.Detalhe det) {
						return det.getReceber().getCodigoDocumento();
					}
				});

		for (DocumentoConciliacaoConfirmacaoMestreDetalhe md : retorno) {
			Collections.sort(md.getDetalhes(), porCodigoDocumento);
		}

		return retorno;
	}

	public Boolean getPossuiSistemaOS() {
		// True when the licence's system map contains the key checked here. getAcessoService
		// throws when the access service is missing.
		return NullUtil.booleanNotNull(getAcessoService().getLicencaUso().getSistemas().containsKey("JOS"));
	}

	@Override
	public AcessoService<Permissao> getAcessoService() {
		// Fails fast with ConfigurationException rather than returning null to callers such as the
		// price lookup and the licence check.
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return acessoService;
	}

	@Override
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	@Override
	public List<LogDavPedidoItem> buscaLogDav(final Date data) {

		final StringBuilder hql = new StringBuilder()
		.append("Select LogDavPed ")
		.append("From LogDavPedidoItem LogDavPed ");

		// With a date, only logs whose version, truncated to the second by the database, is later
		// than that date; without one, all logs, ordered by version.
		if (data != null) {
			hql.append("Where date_trunc('second',LogDavPed.version) > :version ");
		}
		hql.append("Order by LogDavPed.version asc");

		Query query = getSessao().createQuery(hql.toString());
		if (data != null) {
			query.setParameter("version", data);
		}

		List<Long> idsPedidos = new ArrayList<Long>();

		List<LogDavPedidoItem> listaLogs = query.list();
		for(LogDavPedidoItem log : NullUtil.listNotNull(listaLogs)){
			idsPedidos.add(log.getPedido().getId());
		}

		// When any log matched, every log of the orders involved is returned, older ones included,
		// ordered by id. Example: new logs for orders 4 and 9 bring back all logs of 4 and 9.
		if(!NullUtil.isEmpty(listaLogs)){
			StringBuilder hqlPed = new StringBuilder()
			.append("Select LogDavPed ")
			.append("  From LogDavPedidoItem LogDavPed ")
			.append("  Join LogDavPed.pedido Ped       ")
			.append(" Where Ped.id In (                ")
			.append(idsPedidos.toString().replace("[", "").replace("]", ""))
			.append(" ) ")
			.append(" Order By LogDavPed.id asc        ");

			Query queryPedidos = getSessao().createQuery(hqlPed.toString());
			return queryPedidos.list();
		}
		// Reached only when the first query found nothing; that query runs again for its result.
		return query.list();
	}

	public PedidoAuditoriaDAO getPedidoAuditoriaDAO() {
		// Same fail-fast rule as getAcessoService, for the audit DAO behind the manual-deletion
		// lookups.
		if (pedidoAuditoriaDAO == null) {
			throw new ConfigurationException("DAO de auditoria de pedidos não informado.");
		}
		return pedidoAuditoriaDAO;
	}

	public void setPedidoAuditoriaDAO(PedidoAuditoriaDAO pedidoAuditoriaDAO) {
		this.pedidoAuditoriaDAO = pedidoAuditoriaDAO;
	}

	@Override
	public void removeRegistroItem(LogDavPedidoItemAuxiliar item, Pojo pojo, List<LogDavPedidoItemAuxiliar> itens) {
		StringBuilder hql = new StringBuilder()
		.append("Select pedIt.id                               ")
		.append("   From PedidoItem pedIt                      ")
		.append("Where pedIt.pedido.id = :idPedido             ")
		.append("order by pedIt.sequencia                      ");
		Query query = getSessao().createQuery(hql.toString());

		// Ids of the order's items as stored, in sequence order.
		List<Long> idItens = query.setParameter("idPedido", pojo.getId()).list();

		HashMap<Long, PedidoItem> hashPedidosItens = new HashMap<Long, PedidoItem>();
		for(PedidoItem pedidoItem : NullUtil.collectionNotNull(pojo.getItens())){
			hashPedidosItens.put(pedidoItem.getId(), pedidoItem);
		}

		// The item count drops by one, with null counting as zero.
		pojo.setSequenciaItens(NullUtil.integerNotNull(pojo.getSequenciaItens())-1);

		// Renumbers from 1 in stored order and flushes after each change. Every stored id must be
		// present in pojo.getItens(), or get returns null. Example: sequences 1, 3 and 4 become 1,
		// 2 and 3.
		Integer seq = 1;
		for(Long idPedidoItem : NullUtil.collectionNotNull(idItens)){
			hashPedidosItens.get(idPedidoItem).setSequencia(seq);
			flush();
			seq++;
		}
	}

	public OperadoraServiceFacade getOperadoraPrecoServiceFacade() {
		return operadoraPrecoServiceFacade;
	}

	public void setOperadoraPrecoServiceFacade(OperadoraServiceFacade operadoraPrecoServiceFacade) {
		this.operadoraPrecoServiceFacade = operadoraPrecoServiceFacade;
	}

	@Override
	public List<Pojo> listaVariosPedidosNFId(List<Long> ids) {

		Criteria criteria = getSessao().createCriteria(getPersistentClass(), "ped")
				.add(new AtsCriterionFactory().dentre("id", ids).criterio());
		return listPojo(criteria);
	}

	@SuppressWarnings("all")
	@Override
	public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsRelacMovEstoque) {

		// Returns early on no ids, so the IN list below is never empty.
		if(NullUtil.isEmpty(idsRelacMovEstoque)) return new HashMap<Long, String>();

		// Builds the comma list by hand: ids 5 and 8 give "5, 8".
		String idsRelacMovEst = "";
		for(Long id : NullUtil.collectionNotNull(idsRelacMovEstoque)){
			if(!NullUtil.isEmpty(idsRelacMovEst)){
				idsRelacMovEst += ", "+id;
			}else{
				idsRelacMovEst = id +"";
			}
		}

		String hql = new StringBuilder()
		.append("Select itTrocEst.id as idRelacMovEst,										")
		.append("		troca.id as idTroca,												")
		.append("		pedTroc.codigoPedido as codPedido									")
		.append("from ItemTrocadoEstoque itTrocEst											")
		.append("		left join itTrocEst.troca troca										")
		.append("		left join troca.pedidoTroca pedTroc									")
		.append("where itTrocEst.id in (").append(idsRelacMovEst).append(")					")
		.toString();

		// Left joins keep stock relations that have no trade or whose trade has no order.
		List<Object[]> retorno =  getSessao().createQuery(hql).setFlushMode(FlushMode.MANUAL).list();
		Map<Long, String> mapRetorno = new HashMap<Long, String>();
		for(Object[] object : retorno){

			// The value is the trade order's code when there is one, otherwise the trade id, both
			// as text.
			if(object[2] != null) {
				mapRetorno.put((Long) object[0], NullUtil.integerNotNull((Integer) object[2]).toString());
			} else {
				mapRetorno.put((Long) object[0], NullUtil.longNotNull((Long) object[1]).toString());
			}

		}

		return mapRetorno;
	}

	@Override
	public DoctoPedidoDevolucao buscaPrimeiroPedido(Item produto, String serial) {

		// Groups by order and serial sequence, sorts by sequence ascending and keeps one row. The
		// order holding the lowest sequence of that serial for the product wins, and its id is
		// read from the first column.
		final Long pedidoId = (Long) getSessao().createCriteria(PedidoItemSerial.class, "psr")
				.createAlias("psr.pedidoItem", "pit")
				.createAlias("psr.serial", "ser")
				.setProjection(Projections.projectionList()
						.add(Projections.groupProperty("pit.pedido.id"))
						.add(Projections.groupProperty("ser.sequencia")))
						.add(new AtsCriterionFactory()
								.igual("pit.item", produto)
								.igual("ser.serial", serial)
								.criterio())
								.addOrder(Order.asc("ser.sequencia"))
								.setResultTransformer(DAOUtil.PRIMEIRA_COLUNA)
								.setFlushMode(FlushMode.MANUAL)
								.setMaxResults(1)
								.uniqueResult();

		// Null when no serial record matches the product and serial.
		return pedidoId == null ? null : (DoctoPedidoDevolucao) getSessao().get(DoctoPedidoDevolucao.class, pedidoId);
	}

	@Override
	public Pojo buscaPedidoTransMovFilial(Integer codigoPedido,String codigoFilial) {

		final StringBuilder sql = new StringBuilder();
		sql.append(" select ped from Pedido ped ");
		sql.append(" 	inner join ped.filial fil ");
		sql.append(" where fil.codigoFilial = :codFilial");
		sql.append(" and ped.codigoPedido = :codigoPedido");
		sql.append(" and ped.tipoPedido = :tipoPedido");

		final Query query = getSessao().createQuery(sql.toString());
		// Type 55 and at most one row, so duplicate matches in the branch do not make uniqueResult
		// throw.
		query.setParameter("codFilial", codigoFilial).setParameter("codigoPedido", codigoPedido).setParameter("tipoPedido", 55).setMaxResults(1);

		return (Pojo) query.uniqueResult();
	}

	@Override
	public List<FormaPagamentoPedido> buscaFormasPagamentoPedidoDevolvido(Pojo pojo) {
		final StringBuilder hql = new StringBuilder();
		hql.append(" Select forma from FormaPagamentoPedido forma ")
		.append(" where forma.encerramento = :encPedido ");

		final Query query = getSessao().createQuery(hql.toString());
		// Payment forms that share the order's encerramento; a null list becomes empty.
		return NullUtil.listNotNull((List<FormaPagamentoPedido>)query.setParameter("encPedido", pojo.getEncerramento()).list());
	}

	@Override
	public List<ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> idsVendas) {
		// A null or empty input gives an empty list without querying.
		if(NullUtil.isEmpty(idsVendas)) return Collections.emptyList();

		List<ClienteInativoAuxiliar> listaRetorno = new ArrayList<ClienteInativoAuxiliar>();

		ResultTransformer montaClienteInativoAuxiliar = new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				ClienteInativoAuxiliar aux = new ClienteInativoAuxiliar();

				aux.setIdPedido((Long)tuple[0]);
				aux.setCodigoPedido(tuple[1] == null ? null : tuple[1].toString());
				aux.setTipoPedido((Integer)tuple[2]);
				aux.setDataUltimaCompra((Date)tuple[3]);
				aux.setValorCompra(((Number)tuple[4]).doubleValue());

				return aux;
			}
		};

		// Ids are sent in chunks of 100 to bound each IN list: 250 ids run three queries, of 100,
		// 100 and 50.
		for (List<Long> ids : Iterables.partition(idsVendas, 100)) {
			List<ClienteInativoAuxiliar> listaParcial = criaCriterio("ped")
			.setProjection(ProjectionBuilder.builder()
					.property("ped.id")
					.property("ped.codigoPedido")
					.property("ped.tipoPedido")
					.property("ped.dataPedido")
					.property("ped.totalPedido")
					.build())
					.add(Restrictions.in("ped.id", ids))
					.setResultTransformer(montaClienteInativoAuxiliar).list();

			listaRetorno.addAll(listaParcial);
		}

		return listaRetorno;
	}
}
