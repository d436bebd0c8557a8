package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.exception.EntityException;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {

	private static final long serialVersionUID = -4610353189911456539L;

	private static final Logger logger = LoggerFactory.getLogger(DoctoPedidoDevolucaoDAOImpl.class);

	private AcessoService<Permissao> acessoService;

	/**
	 * Has no where clause; callers append one, and the trailing newline keeps the appended text on
	 * its own line. The count subqueries match on the document's own id, so they give 0 or 1 as
	 * subtype flags. For example, pertenceAoTipoPedido is 1 only when the document is also a
	 * Pedido. totalServicosOperadora sums only services with a non-null, non-empty codigoOficial,
	 * and it is null when none match. maiorDataHora correlates by codigoPedido, not by id.
	 * nomeUsuario takes the user with the highest id linked to the document, not the most recent
	 * one.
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
	 * The left join keeps documents with or without an NF-e. HQL_NOTA below uses an inner join and
	 * returns only those that have one.
	 */
	private static final String HQL_NOTA_PEDIDO = ""
	+ "select doc \n"
	+ "from DocumentoSaida doc \n"
	+ "inner join doc.pedidos ped \n"
	+ "left join doc.notaFiscalEletronica nfe \n"
	+ "where ped.id = :pedido_id \n";

	private static final String HQL_NOTA = ""
	+ "select doc \n"
	+ "from DocumentoSaida doc \n"
	+ "inner join doc.pedidos ped \n"
	+ "inner join doc.notaFiscalEletronica nfe \n"
	+ "where ped.id = :pedido_id \n";

	private static final String HQL_EXISTENCIA_NOTA_PEDIDO = ""
	+ "select doc.id \n"
	+ "from DocumentoSaida doc \n"
	+ "inner join doc.pedidos ped \n"
	+ "left join doc.notaFiscalEletronica nfe \n"
	+ "where ped.id = :pedido_id \n";

	/**
	 * ":pedido_id" here is a collection and must be bound with setParameterList.
	 */
	private static final String HQL_EXISTENCIA_NOTA_VARIOS_PEDIDOS = ""
	+ "select doc.id \n"
	+ "from DocumentoSaida doc \n"
	+ "inner join doc.pedidos ped \n"
	+ "left join doc.notaFiscalEletronica nfe \n"
	+ "where ped.id in :pedido_id \n";

	/**
	 * The inner join on itens drops documents without items. distinct removes the repeats produced
	 * by the item and vendedoresAdicionais joins. The left join keeps documents with no additional
	 * sellers.
	 */
	private static final String HQL_IDS_DADOS_FATURAMENTO = ""
	+ "select distinct pojo.id, pojo.dataPedido, pojo.codigoPedido \n"
	+ "from DoctoPedidoDevolucao pojo \n"
	+ "inner join pojo.itens item \n"
	+ "left join pojo.vendedoresAdicionais venAdc \n";

	@Override
	public Pojo busca(Filial filial, Integer numeroVenda) {
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("filial", filial).igual("codigoPedido", numeroVenda);
		List<Pojo> lista = listaPorCriterio(crit.criterios());
		if (lista.isEmpty()) return null;
		// Zero matches returns null. More than one for the same filial and codigoPedido is treated
		// as an error, not resolved by picking one.
		if (lista.size() > 1) throw new EntityException("A listagem retornou mais de um resultado (s\u00f3 pode existir um).");
		return lista.iterator().next();
	}

	@Override
	public List<Pojo> listaTodos() {
		// No restrictions, ordered by codigoPedido ascending.
		return super.listaPorCriterio(0, Order.asc("codigoPedido"), new Criterion[0]);
	}

	@Override
	public Collection<Pojo> lista(VendaFilter filtro) {

        // Only service orders that are not ORCAMENTO, have both dataLiberacao and horaLiberacao
        // set, and are LIBERADA or FATURADA make their document visible.
        DetachedCriteria criteriaOS = DetachedCriteria.forClass(OrdemServico.class, "os")
                .setProjection(Projections.id())
                .add(Restrictions.ne("tipoOrdemServico", TipoOrdemServico.ORCAMENTO))
                .add(Restrictions.isNotNull("dataLiberacao"))
                .add(Restrictions.isNotNull("horaLiberacao"))
                .add(Restrictions.disjunction()
                		.add(Restrictions.eq("status", StatusOrdemSevico.LIBERADA))
                		.add(Restrictions.eq("status", StatusOrdemSevico.FATURADA)))
                .add(Restrictions.eqProperty("os.id", "documento.id"));

        // A document is kept when it is not an OrdemServico at all, or when it is one that passes
        // criteriaOS. Both subqueries join on "documento.id", so the root alias at 168 must stay
        // "documento".
        DetachedCriteria criteriaPedido = DetachedCriteria.forClass(OrdemServico.class, "os")
                .setProjection(Projections.id())
                .add(Restrictions.eqProperty("os.id", "documento.id"));

		// filial is always required. Period and codigoPedido come from the filter through
		// AtsCriterionFactory's optional builders.
		Criteria criteria = getSessao().createCriteria(getPersistentClass(), "documento").add(Restrictions.eq("filial", filtro.getFilial()))
				.add(new AtsCriterionFactory().periodoOpcional("dataPedido", filtro.getPeriodo()).criterio())
				.add(new AtsCriterionFactory().igualOpcional("codigoPedido", filtro.getCodigoPedido()).criterio())
				.add(Restrictions.disjunction()
						.add(Subqueries.exists(criteriaOS))
						.add(Subqueries.notExists(criteriaPedido)))
				.addOrder(Order.asc("codigoPedido"));
		return listaPojo(criteria);
	}

	private List<Pojo> listaPojo(Criteria criteria) {
		@SuppressWarnings("unchecked")
		List<Pojo> lista = criteria.list();
		return NullUtil.listNotNull(lista);
	}

	@SuppressWarnings("unchecked")
	public List<ItemCurvaAbcDinamica> transformTupleDevolucao(List<Object[]> list) {
        List<ItemCurvaAbcDinamica> itens = new ArrayList<ItemCurvaAbcDinamica>();
        for (Object[] obj : list) { //cada resultado de tupla
        	ItemCurvaAbcDinamica item = new ItemCurvaAbcDinamica();
        	// Every row is recorded as ENTRADA, whatever the tuple holds.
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

		// Native SQL, so names are tables and columns, not entities. Every non-aggregated selected
		// column must also be listed in GROUP BY. Rows reach ItemCurvaAbcDinamicaTransformer with
		// these aliases in this order, so renaming or reordering a column changes its input.
		// Encerramento is a left join, but the BETWEEN on enc.dataEncerramento drops documents
		// with no encerramento. The bounds are inclusive at both ends. The EXISTS subquery reuses
		// the aliases ops and op for its own tables. "pedido.excluido IS NULL" keeps documents
		// with no Pedido row.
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

		// getPeriodo() is dereferenced directly, so a filter without a period throws
		// NullPointerException.
		qry.setParameter("dtInicio", filtro.getPeriodo().getDataInicio());
		qry.setParameter("dtFim", filtro.getPeriodo().getDataFinal());

		// With no filiais in the filter, the query falls back to the logged filial. A single id
		// still satisfies "in (:idFilial)", and that filial must not be null.
		if (filtro.getFiliais() != null && filtro.getFiliais().length > 0) {
			qry.setParameterList("idFilial", filtro.getFiliais());
		}
		else {
			Filial filialLogada = getAcessoService().getFilial();
			qry.setParameter("idFilial", filialLogada.getId());
		}

        qry.setResultTransformer(new ItemCurvaAbcDinamicaTransformer(getSessao()));
		List<ItemCurvaAbcDinamica> itens = (List<ItemCurvaAbcDinamica>) qry.list();

		return NullUtil.listNotNull(itens);
	}
}
