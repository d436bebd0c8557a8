package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVenda;
import com.ats.basico.model.pojo.auxiliar.TotalVenda;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.Descritor;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * DAO for orders and returns. Covers lookups by release, fiscal document checks per order, and a
 * customer's purchase statistics.
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long>
        implements DoctoPedidoDevolucaoDAO<Pojo> {

    @Override
    public Pojo buscaPorLiberacao(Liberacao liberacao) {
        // The property to join on depends on the reason of the release being searched.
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
        String campoLiberacao = campoLiberacao(motivo);

        // MANUAL flush mode keeps pending session changes from being flushed by this lookup.
        return (Liberacao) criaCriterio("pojo")
                .createAlias("pojo." + campoLiberacao, "lib")
                .add(new AtsCriterionFactory().igual("pojo", pojo).criterio())
                .setProjection(Projections.property("pojo." + campoLiberacao))
                .setFlushMode(FlushMode.MANUAL).setMaxResults(1).uniqueResult();
    }

    /**
     * Maps a release reason to the property on the order that holds that kind of release. Any
     * reason not listed throws InvalidParameterException. A null reason throws
     * NullPointerException from the switch.
     */
    private String campoLiberacao(MotivoLiberacao motivo) {
        String cp;
        switch (motivo) {

            case LCTO_ESTOQUE_CLIENTE_BLOQUEADO:
                cp = "liberacao";
                break;

            case LIMITE_DESCONTO:
                cp = "liberacaoDesconto";
                break;

            case LIMITE_PRAZO_PARCELAS:
                cp = "liberacaoParcelas";
                break;

            case RENTABILIDADE:
                cp = "liberacaoRentabilidade";
                break;

            case PAGAMENTO_CHEQUE_PEDIDO:
                cp = "liberacaoPagChequeReceber";
                break;

            default:
                throw new InvalidParameterException("Motivo de liberação não suportado: " + motivo);
        }

        return cp;
    }

    @Override
    public DoctoPedidoDevolucao buscaPeloCodigo(Integer codigoPedido) {
        return buscaPeloCodigo(codigoPedido, null);
    }

    @Override
    public DoctoPedidoDevolucao buscaPeloCodigo(Integer codigoPedido, TipoPedido tipo) {
        // Maps TipoPedido to its stored numeric type. With a null tipo only the code is given as a
        // value. uniqueResult throws if more than one row matches.
        Criteria criteria = getSessao().createCriteria(this.getPersistentClass(), "doc");

        Integer tipoPedido = null;
        if (tipo != null) {
            switch (tipo) {
                case NFE:
                    tipoPedido = 51;
                    break;
                case PDV:
                    tipoPedido = 55;
                    break;
                case DAV:
                    tipoPedido = 56;
                    break;
                case OS:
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
        // Any linked document counts, cancelled or not.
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

        // One order is matched by equality and any other count through an in list. Both branches
        // only need to know whether at least one row exists.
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
        return !NullUtil.isEmpty(this.listaNotasFechadas(pojo));
    }

    @Override
    public boolean possuiNFesFechada(Pojo pojo) {
        return !NullUtil.isEmpty(this.listaNFesFechadas(pojo));
    }

    @Override
    public List<DocumentoSaida> listaNotasFechadas(Pojo pojo) {
        // Counts as closed: series D, or no NFe or an NFe with a null status, or an authorised,
        // processing or uncatalogued NFe. Cancelled documents are excluded in every case.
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
        List<DocumentoSaida> docs = query.list();
        return docs;
    }

    @Override
    public List<DocumentoSaida> listaNFesFechadas(Pojo pojo) {
        // The inner join means documents without an NFe are never returned. Series D, a null
        // status, the closed statuses and the editable statuses all count, as long as the document
        // is not cancelled.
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
        List<DocumentoSaida> docs = query.list();
        return docs;

    }

    @Override
    public List<DocumentoSaida> listaNotasFechadasOuEditaveis(Pojo pojo) {

        // Same filter as listaNFesFechadas but with a left join. Documents with no NFe have a null
        // status and are therefore included.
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

        List<DocumentoSaida> docs = query.list();
        return docs;
    }

    @Override
    public Pojo buscaPedido(Integer codigoPedido, Integer tipoPedido, Filial filial) {
        Criteria criteria = this.criaCriterio("pedido")
                .add(Restrictions.isNotNull("id"))
                .add(Restrictions.eq("codigoPedido", codigoPedido))
                .add(Restrictions.eq("tipoPedido", tipoPedido))
                .add(Restrictions.eq("filial", filial));
        return (Pojo) criteria.uniqueResult();
    }

    /**
     * Builds a quoted, comma-separated list for an HQL in clause. Statuses X and Y give 'X','Y'.
     * Enum names are Java identifiers, so they never contain a quote.
     */
    private String regraIn(StatusInternoNFe... status) {
        return StringUtil.join(status, ",", new Descritor<StatusInternoNFe>() {
            @Override
            public String descreve(StatusInternoNFe t) {
                return "'" + t.name() + "'";
            }
        });
    }

    /**
     * Returns only the person's billed orders whose operation is an OperacaoSaida with
     * consideraVendas set. The inner join on encerramento drops orders with no closing record. No
     * ORDER BY here: each caller appends its own, and the column order must match the tuple
     * indices in retornaDadoVenda.
     */
    private String criaHQLDadosCompra() {
        StringBuilder hql = new StringBuilder();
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
        // setMaxResults(1) makes uniqueResult return the first row of the appended ordering, or
        // null when the person has no matching order.
        return (DadoVenda) this.getSessao().createQuery(hql)
                .setParameter("idPessoa", pessoa.getId()).setMaxResults(1)
                .setResultTransformer(
                        new BasicTransformerAdapter() {

                            private static final long serialVersionUID = 1L;

                            public Object transformTuple(Object[] tuple, String[] aliases) {
                                DadoVenda dado = new DadoVenda();
                                dado.setDataCompra((Date) tuple[0]);
                                dado.setValorCompra(new BigDecimal(NullUtil.doubleNotNull((Double) tuple[1])));
                                dado.setCodPed((Integer) tuple[2]);
                                dado.setTipoPedido((Integer) tuple[3]);
                                dado.setCompraIsOS(NullUtil.booleanNotNull((Boolean) tuple[4]));
                                TipoCupom tipoCupom = (TipoCupom) tuple[5];
                                // The description is built from the order type and, for type 56,
                                // the coupon kind.
                                dado.setDescTipoPedido(retornaDescTipoPedido(dado.getTipoPedido(), tipoCupom));
                                return dado;
                            }
                        }
                ).uniqueResult();
    }

    @Override
    public DadoVenda buscaDadosPrimeiraCompra(Pessoa pessoa) {
        String hql = criaHQLDadosCompra();
        hql += " Order by venda.dataPedido, venda.id ";
        return retornaDadoVenda(hql, pessoa);
    }

    @Override
    public DadoVenda buscaDadosUltimaCompra(Pessoa pessoa) {
        String hql = criaHQLDadosCompra();
        hql += " Order by venda.dataPedido desc, venda.id desc ";
        return retornaDadoVenda(hql, pessoa);
    }

    @Override
    public DadoVenda buscaDadosMaiorCompra(Pessoa pessoa) {
        String hql = criaHQLDadosCompra();
        // Ties on total are broken by the most recent id.
        hql += " Order by venda.totalPedido desc, venda.id desc ";
        return retornaDadoVenda(hql, pessoa);
    }

    @Override
    public DadoVenda buscaDadosMenorCompra(Pessoa pessoa) {
        String hql = criaHQLDadosCompra();
        // Ascending by total, but ties go to the highest id, unlike buscaDadosPrimeiraCompra.
        hql += " Order by venda.totalPedido, venda.id desc ";
        return retornaDadoVenda(hql, pessoa);
    }

    @Override
    public BigDecimal buscaMediaMensalCompras(Pessoa pessoa) {
        // Starts on day 1 of the month twelve months back. The end is the last day of the previous
        // month, so the current month is never counted. Run in month M, the range is months M-12
        // to M-1, twelve whole months.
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
                .add(Restrictions.ge("doc.dataPedido", minDate.getTime()))
                .add(Restrictions.le("doc.dataPedido", maxDate.getTime()));
        // Always divides by 12, however many of those months had orders, rounding HALF_UP to 2
        // places. A total of 1000.00 gives 83.33.
        return BigDecimalUtil.currency((Double) crit.uniqueResult()).divide(BigDecimalUtil.currency(Integer.valueOf(12)), 2, RoundingMode.HALF_UP);
    }

    @Override
    public List<Item> buscaTopItensCompra(Pessoa pessoa, int qtd) {
        // Ranks items by total quantity across the person's billed orders. faturado = true drops
        // orders where the flag is null. The subselect returns the whole Item entity; qtd caps the
        // number of rows.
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

    /**
     * Uses the same type codes as buscaPeloCodigo. Switching on the Integer unboxes it, so a null
     * type throws NullPointerException. An unknown code gives an empty description.
     */
    private String retornaDescTipoPedido(Integer tipoPedido, TipoCupom tipoCupom) {
        String descTipo = "";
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
                // A type-56 order with no coupon row, or with a coupon kind other than CF-e or
                // NFC-e, is labelled as a plain coupon.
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

        // Net total is the sales total minus returns from own entry documents. Stock-return orders
        // are added to the returns only when their sum is positive. The result can go below zero.
        TotalVenda totalVenda = preencheTotalCompra(pessoa);
        BigDecimal devolucao = this.buscaTotalDevolucao(pessoa);
        Double pedidoDevolucao = this.buscaTotalDevolucaoEstoque(pessoa);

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

    /**
     * Sums the note totals of billed own entry documents of the person. No matching rows give a
     * null sum before conversion to currency.
     */
    private BigDecimal buscaTotalDevolucao(Pessoa pessoa) {
        StringBuilder hql = new StringBuilder()
                .append(" Select Sum(totalNF.valorTotalNota)                ")
                .append(" From DocumentoProprioEntrada doc                  ")
                .append(" Inner Join doc.valorNF valorNF                    ")
                .append(" Inner Join valorNF.totalNF totalNF                ")
                .append(" Where doc.pessoa = :param_ps                      ")
                .append(" And Coalesce(doc.faturado,  false) = true         ");

        Query query = getSessao().createQuery(hql.toString());
        query.setParameter("param_ps", pessoa);

        BigDecimal devolucao = BigDecimalUtil.currency((BigDecimal) query.uniqueResult());
        return devolucao;
    }

    private TotalVenda preencheTotalCompra(Pessoa pessoa) {
        // Native SQL that groups the person's billed orders by calendar month only. Orders from
        // the same month of different years fall into one group. Fiscal coupons flagged as
        // cancelled are left out.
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

                    // Tuple positions follow the order of the outer select: quantity, total,
                    // average per month group, sum of monthly averages.
                    public Object transformTuple(Object[] tuple, String[] aliases) {
                        TotalVenda dado = new TotalVenda();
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
        // Each alias must match a property of LogDavPedidoItemAuxiliar for
        // AliasToBeanResultTransformer to fill it.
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

}
