/*
 * Reads and deletes fiscal receipts (CupomFiscal and its subtypes) through Hibernate. It serves
 * lookups by branch and sale number, per-item sales listings for a fiscal printer, PIS/COFINS
 * consolidation rows for the EFD-Contribuições file, queries on user activity, and mappings from
 * payment documents, stock links and DAV numbers back to receipts. Some methods run HQL text on
 * the inherited session and map column aliases onto auxiliary beans with
 * AliasToBeanResultTransformer. Others build Criteria through the inherited criaCriterio together
 * with AtsCriterionFactory or AtsHqlBuilder. Many queries set FlushMode.MANUAL, so reading does
 * not flush pending session changes, and printer serials are always compared in their reversibly
 * encrypted form.
 */
package com.ats.ecf.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.ecf.model.dao.BaseCupomFiscalDAO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoDetalhadaEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ResumoDiarioItemPisCofins;
import com.ats.ecf.model.pojo.auxiliar.TotalVendaItemDia;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.EntityException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.impl.DoctoPedidoDevolucaoDAOImpl;

import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.DistinctRootEntityResultTransformer;
import org.hibernate.transform.RootEntityResultTransformer;

/**
 *
 * Esta classe contem métodos persistentes extras relacionados com a entidade
 * CupomFiscal.
 *
 * @param <Pojo> tipo de cupom fiscal persistido
 */
public class BaseCupomFiscalDAOImpl<Pojo extends CupomFiscal> extends DoctoPedidoDevolucaoDAOImpl<Pojo> implements BaseCupomFiscalDAO<Pojo> {

    private static final long serialVersionUID = -303961472516741533L;

    /**
     * Looks up the receipt for a branch and sale number (codigoPedido), treating the pair as
     * unique. It returns null when nothing matches and throws EntityException when two or more
     * rows match, instead of picking one arbitrarily.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Pojo busca(Filial filial, Integer numeroVenda) {
        AtsCriterionFactory crit = new AtsCriterionFactory().igual("filial", filial).igual("codigoPedido", numeroVenda);

        List<Pojo> lista = listaPorCriterio(crit.criterios());

        if (lista.isEmpty()) {
            return null;
        } else if (lista.size() > 1) {
            throw new EntityException("A listagem retornou mais de um resultado (só pode existir um).");
        } else {
            return lista.iterator().next();
        }
    }

    /**
     * Returns one TotalVendaItemDia per non-cancelled item of a non-cancelled receipt whose date
     * falls in the range and whose printer's encrypted serial matches, ordered by receipt date and
     * then product id. Receipt-level values (totalItens, descontoValor, acrescimo) repeat on every
     * item row of the same receipt, so callers must not sum them per row. qtdItens counts every
     * PedidoItem of the receipt through a correlated subquery, with no cancel filter.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Collection<TotalVendaItemDia> listaVendasItemDia(final String numeroSerieImpressora, final Date dataInicio, final Date dataFinal) {

        // The complemento and unit joins are left joins, so items without a complement or without
        // a unit still appear, with null in those columns. COALESCE makes a null cancelado count
        // as not cancelled, for both the item and the receipt. Each alias must match a writable
        // property of TotalVendaItemDia for the transformer to fill it.
        String hql = "select cf.dataPedido as dataCupom,											\n" +
                 "       pr.id as itemId,												\n" +
                     "       pr.codigo as codigoItem,											\n" +
                     "       it.quantidadeConvertida as quantidade,								\n" +
                     "       imp.marcaECF as marcaEcf,											\n" +
                     "       cf.totalItens as totalItens,										\n" +
                     "       cf.descontoValor as descontoValor,									\n" +
                     "       it.totalItem as totalItem,											\n" +
                 "		it.totalItemRateado as totalRateado,								\n" +
                 "		compl.totalizadorParcialReducaoZ as totalizadorParcialReducaoZ,		\n" +
                 "		(Select count(pedIt.id) From PedidoItem pedIt where pedIt.pedido.id = cf.id) as qtdItens, 	\n" +
                 "		cf.id as idCupom,													\n" +
                     "		cf.acrescimo as acrescimoCupom,										\n" +
                 "		imp.modeloECF as modeloECF,											\n" +
                 "		unid.unidade as unidade											\n" +
             "from  CupomFiscal cf								\n" +
             "	inner join cf.itens it							\n" +
             "	inner join cf.impressora imp					\n" +
             "	left join it.complemento compl					\n"	+
             "	inner join it.item pr							\n" +
             "	left join pr.unidade unidIt						\n" +
             "	left join unidIt.unidade unid					\n" +
             "where cf.dataPedido between :dataInicio and :dataFinal	\n" +
             "	and   cf.impressora.serialImpressoraEncriptado = :serialImpressora	\n" +
             "	and COALESCE(it.cancelado, false) = false 							\n" +
                 "   and COALESCE(cf.cancelado, false) = false							\n" +
             "Order by cf.dataPedido, pr.id											 \n";

        // The serial is encrypted with the same reversible routine before binding, so it can be
        // compared with the encrypted column stored on the printer.
        return getSession().createQuery(hql)
                .setParameter("dataInicio", dataInicio)
                .setParameter("dataFinal", dataFinal)
                .setParameter("serialImpressora", EncryptionUtil.encriptaReversivel(numeroSerieImpressora))
                .setFlushMode(FlushMode.MANUAL)
                .setResultTransformer(new AliasToBeanResultTransformer(TotalVendaItemDia.class))
                .list();


    }

    /**
     * Lists the PIS data of each item sold on one printer in the date range, restricted to that
     * printer's own branch and to receipts whose cancelado is false or null. CST and rate come
     * from correlated subqueries that use left joins from the product to its PIS tax, so a product
     * without tax data yields nulls instead of losing the row. The inner join on
     * classificacaoFiscal drops items whose product has no classification, and the classification
     * falls back from NCM to NBS. For example, an NCM of null and an NBS of 1.01 give 1.01.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaPis(final InformacaoImpressoraECF impressora, final Date dataInicio, final Date dataFinal) {

        String hql = "Select (select pisP.cst from Produto prod 									\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.pis as pisP									\n" +
                     "			where prod.id = pr.id) as cst,									\n" +
                     "       (select pisP.aliquota from Produto prod 							\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.pis as pisP									\n" +
                     "			where prod.id = pr.id) as aliquota,								\n" +
                     "       pr.codigo as codigoItem,											\n" +
                     "       it.totalItemRateado as valorTotalItem,								\n" +
                 "		Coalesce(classFis.codigoNcm, classFis.codigoNbs) as classificacaoFiscal,  \n" +
                 "		classFis.codNatReceita as naturezaReceita							\n" +
                     "from  CupomFiscal cf														\n" +
                     "	inner join cf.itens it													\n" +
                 "	inner join it.item pr													\n" +
                     "	inner join pr.classificacaoFiscal classFis								\n" +
                     "	left join it.unidade ui													\n" +
                     "where cf.dataPedido between :dataInicio and :dataFinal							\n" +
                     "	and   cf.impressora.id = :impressoraId										\n" +
                     "	and cf.filial.id = :filialId												\n" +
                     "   and (cf.cancelado = false or cf.cancelado is null)							\n";

        // Both the printer and its filial are dereferenced here, so neither may be null. The value
        // bound is the printer's id, not its serial.
        return getSession().createQuery(hql)
                .setParameter("dataInicio", dataInicio)
                .setParameter("dataFinal", dataFinal)
                .setParameter("impressoraId", impressora.getId())
                .setParameter("filialId", impressora.getFilial().getId())
                .setResultTransformer(new AliasToBeanResultTransformer(ResumoDiarioItemPisCofins.class))
                .setFlushMode(FlushMode.MANUAL).list();
    }

    /**
     * Same query shape and filters as listaVendasItemDiaPis, but the CST and rate subqueries read
     * the product's COFINS tax instead of PIS. Any change to filters or joins in one of the two
     * should normally be mirrored in the other.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaCofins(final InformacaoImpressoraECF impressora, final Date dataInicio, final Date dataFinal) {

        String hql = "Select (select cofinsP.cst from Produto prod 									\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.cofins as cofinsP								\n" +
                     "			where prod.id = pr.id) as cst,									\n" +
                     "       (select cofinsP.aliquota from Produto prod 							\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.cofins as cofinsP								\n" +
                     "			where prod.id = pr.id) as aliquota,								\n" +
                     "       pr.codigo as codigoItem,											\n" +
                     "       it.totalItemRateado as valorTotalItem,								\n" +
                 "		Coalesce(classFis.codigoNcm, classFis.codigoNbs) as classificacaoFiscal,  \n" +
                 "		classFis.codNatReceita as naturezaReceita							\n" +
                     "from  CupomFiscal cf														\n" +
                     "	inner join cf.itens it													\n" +
                 "	inner join it.item pr													\n" +
                     "	inner join pr.classificacaoFiscal classFis								\n" +
                     "	left join it.unidade ui													\n" +
                     "where cf.dataPedido between :dataInicio and :dataFinal							\n" +
                     "	and   cf.impressora.id = :impressoraId										\n" +
                     "	and cf.filial.id = :filialId												\n" +
                     "   and (cf.cancelado = false or cf.cancelado is null)							\n";


        return getSession().createQuery(hql)
                .setParameter("dataInicio", dataInicio)
                .setParameter("dataFinal", dataFinal)
                .setParameter("impressoraId", impressora.getId())
                .setParameter("filialId", impressora.getFilial().getId())
                .setResultTransformer(new AliasToBeanResultTransformer(ResumoDiarioItemPisCofins.class))
                .setFlushMode(FlushMode.MANUAL).list();
    }

    /**
     * Returns the earliest and latest dataPedido among the branch's receipts in the period. No
     * cancel filter is applied, so cancelled receipts also widen the range. Because this is an
     * aggregate without grouping, one row is produced even when nothing matches; the bean then
     * holds null dates.
     */
    @Override
    public ConsolidacaoEcfEFDContribuicao montaConsolidacaoEcfEFDContribuicao(final Filial filial, final Periodo periodo){
        String hql = "Select min(cp.dataPedido) as dataEmissaoInicial,							\n" +
                     "		max(cp.dataPedido) as dataEmissaoFinal										\n" +
             "from  CupomFiscal cp														\n" +
             "where cp.dataPedido between :dataInicio and :dataFinal							\n" +
             "		and   cp.filial.id = :filialId												\n";

        return (ConsolidacaoEcfEFDContribuicao)getSession().createQuery(hql)
                .setParameter("dataInicio", periodo.getDataInicio())
                .setParameter("dataFinal", periodo.getDataFinal())
                .setParameter("filialId", filial.getId())
                .setResultTransformer(new AliasToBeanResultTransformer(ConsolidacaoEcfEFDContribuicao.class))
                .setFlushMode(FlushMode.MANUAL).uniqueResult();
    }
    /**
     * Builds PIS detail rows for every non-cancelled receipt of the branch in the period, with no
     * printer filter. The value is quantidadeConvertida times precoConvertido, not the apportioned
     * totalItemRateado used elsewhere. For example, 3 units at 2.50 give 7.50 whatever discount or
     * surcharge the receipt had. The item's complemento entity is returned as well, for the caller
     * to inspect.
     */
    @Override
    public Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhadaEcfPis(Periodo periodo, Filial filial){
        String hql = "Select (select pisP.cst from Produto prod 									\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.pis as pisP									\n" +
                     "			where prod.id = pr.id) as cst,									\n" +
                     "       (select pisP.aliquota from Produto prod 							\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.pis as pisP									\n" +
                     "			where prod.id = pr.id) as aliquota,								\n" +
                     "       pr.codigo as codigoItem,											\n" +
             "       (it.quantidadeConvertida * it.precoConvertido) as valorTotalItem,			\n"+
             "		it.complemento as complemento,											\n" +
             "		Coalesce(classFis.codigoNcm, classFis.codigoNbs) as classificacaoFiscal, 	\n" +
             "		classFis.codNatReceita as naturezaReceita									\n" +
             "from  CupomFiscal cf														\n" +
             "	inner join cf.itens it													\n" +
             "	inner join it.item pr													\n" +
             "	inner join pr.classificacaoFiscal classFis								\n" +
             "	left join it.unidade ui													\n" +
             "where cf.dataPedido between :dataInicio and :dataFinal							\n" +
                     "	and cf.filial.id = :filialId												\n" +
                     "   and (cf.cancelado = false or cf.cancelado is null)							\n";

        return getSession().createQuery(hql)
                .setParameter("dataInicio", periodo.getDataInicio())
                .setParameter("dataFinal", periodo.getDataFinal())
                .setParameter("filialId", filial.getId())
                .setResultTransformer(new AliasToBeanResultTransformer(ConsolidacaoDetalhadaEcfEFDContribuicao.class))
                .setFlushMode(FlushMode.MANUAL).list();
    }

    /**
     * COFINS counterpart of listaConsolidacaoDetalhadaEcfPis, with the same value formula, joins
     * and filters. Only the tax association read by the CST and rate subqueries differs.
     */
    @Override
    public Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhadaEcfCofins(Periodo periodo, Filial filial){
        String hql = "Select (select cofinsP.cst from Produto prod 									\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.cofins as cofinsP								\n" +
                     "			where prod.id = pr.id) as cst,									\n" +
                     "       (select cofinsP.aliquota from Produto prod 							\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.cofins as cofinsP								\n" +
                     "			where prod.id = pr.id) as aliquota,								\n" +
                     "       pr.codigo as codigoItem,											\n" +
             "       (it.quantidadeConvertida * it.precoConvertido) as valorTotalItem,			\n"+
             "		it.complemento as complemento,											\n" +
             "		Coalesce(classFis.codigoNcm, classFis.codigoNbs) as classificacaoFiscal, 	\n" +
             "		classFis.codNatReceita as naturezaReceita									\n" +
             "from  CupomFiscal cf														\n" +
             "	inner join cf.itens it													\n" +
             "	inner join it.item pr													\n" +
             "	inner join pr.classificacaoFiscal classFis								\n" +
             "left join it.unidade ui													\n" +
             "where cf.dataPedido between :dataInicio and :dataFinal							\n" +
                     "	and cf.filial.id = :filialId												\n" +
                     "   and (cf.cancelado = false or cf.cancelado is null)							\n";

        return getSession().createQuery(hql)
                .setParameter("dataInicio", periodo.getDataInicio())
                .setParameter("dataFinal", periodo.getDataFinal())
                .setParameter("filialId", filial.getId())
                .setResultTransformer(new AliasToBeanResultTransformer(ConsolidacaoDetalhadaEcfEFDContribuicao.class))
                .setFlushMode(FlushMode.MANUAL).list();
    }

    /**
     * Builds, for the given branches and period, one row per item of each non-cancelled receipt,
     * carrying the apportioned item total, the branch, and both PIS and COFINS CST and rate.
     */
    @Override
    public Collection<ConsolidacaoSaidaEFDContribuicao> listaConsolidacaoSaidasEFDContribuicao(final Periodo periodo, final List<Filial> filiais ) {
        // Branch ids are joined by hand into a comma-separated list and inlined in the HQL. For
        // example, branches with ids 4, 7 and 9 produce "4, 7, 9".
        String idsFiliais = "";
        for(Filial fi : NullUtil.collectionNotNull(filiais)){
            if (!NullUtil.isEmpty(idsFiliais)) {
                idsFiliais += ", " + fi.getId();
            } else {
                idsFiliais = fi.getId() + "";
            }
        }
        // A null or empty branch list leaves the id text empty, and the method returns an empty
        // list without running a query that would contain an empty in-list.
        if (idsFiliais.isEmpty()) {
            return new ArrayList<ConsolidacaoSaidaEFDContribuicao>();
        }
        // The filial entity itself is selected as a property of the result bean. The four
        // subqueries each reach the product's tax separately, so missing PIS or COFINS data gives
        // nulls only in that column.
        String hql = "Select pedIt.totalItemRateado as totalReceitaCupom,							\n" +
                     "		cp.filial as filial,											\n" +
                     "		(select pisP.cst from Produto prod 									\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.pis as pisP									\n" +
                     "			where prod.id = pr.id) as cstPis,									\n" +
                     "		(select pisP.aliquota from Produto prod 							\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.pis as pisP									\n" +
                     "			where prod.id = pr.id) as aliquotaPis,								\n" +
                     "		(select cofinsP.cst from Produto prod 									\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.cofins as cofinsP								\n" +
                     "			where prod.id = pr.id) as cstCofins,									\n" +
                     "		(select cofinsP.aliquota from Produto prod 							\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.cofins as cofinsP								\n" +
                     "			where prod.id = pr.id) as aliquotaCofins							\n" +
             "from CupomFiscal cp														\n" +
             "		inner join cp.itens pedIt												\n" +
             "		inner join pedIt.item pr												\n" +
             "where cp.dataPedido between :dataInicio and :dataFinal							\n" +
             "		and   cp.filial.id in (" + idsFiliais + ")								\n" +
             "		and (cp.cancelado = false or cp.cancelado is null)						\n";

        return getSession().createQuery(hql)
                .setParameter("dataInicio", periodo.getDataInicio())
                .setParameter("dataFinal", periodo.getDataFinal())
                .setResultTransformer(new AliasToBeanResultTransformer(ConsolidacaoSaidaEFDContribuicao.class))
                .setFlushMode(FlushMode.MANUAL).list();
    }

    /**
     * Loads receipts whose dataPedido lies between the two dates, optionally narrowed to one
     * printer serial.
     */
    @Override
    public Collection<Pojo> listaCupons(String numeroSerieImpressora, Date dataInicio, Date dataFinal) {
        Criteria crit = criaCriterio()
                .add(Restrictions.between("dataPedido", dataInicio, dataFinal));

        // createCriteria on the impressora association is an inner join. Receipts without a
        // printer are therefore excluded even when no serial is given.
        Criteria critImp = crit.createCriteria("impressora");

        // An empty or null serial skips the filter, so receipts from every printer in the range
        // are returned.
        if (!NullUtil.isEmpty(numeroSerieImpressora)) {
            critImp.add(Restrictions.eq("serialImpressoraEncriptado", EncryptionUtil.encriptaReversivel(numeroSerieImpressora)));
        }
        return crit.setFlushMode(FlushMode.MANUAL).list();
    }

    /**
     * Tells whether the user has any action recorded on a receipt of the branch dated on or after
     * the given date; there is no upper bound on the date. The acoesUsuarios alias join lets the
     * user condition apply to each action row.
     */
    @SuppressWarnings("unchecked")
    public boolean possuiMovimentacao(Filial filial, Date data, Usuario usuario) {

        return verificaExistencia(criaCriterio("ped").createAlias("ped.acoesUsuarios", "acao"), new AtsCriterionFactory()
                                                    .igual("ped.filial", filial)
                                                    .maiorIgual("ped.dataPedido", data)
                                                    .igual("acao.usuario", usuario)
                                                    .criterios());
    }

    /**
     * Finds the user's latest receipt in two steps. The first query takes the maximum dataPedido
     * among receipts the user acted on within the optional range. The second loads a receipt with
     * exactly that date for the same user.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Pojo ultimaMovimentacao(Usuario usuario, Date dataInicial, Date dataFinal) {
        Date dataUltimo = (Date)criaCriterio("ped").createAlias("ped.acoesUsuarios", "acao")
                                                    .add(new AtsCriterionFactory()
                                                    .igual("acao.usuario", usuario)
                                                    .entreOpcional("ped.dataPedido", dataInicial, dataFinal)
                                                    .criterio())
                                                    .setProjection(Projections.max("ped.dataPedido")).uniqueResult();

        // The action join can repeat a receipt once per action, so results are reduced to the root
        // entity and capped at one. Several receipts sharing the latest date are ordered by
        // version ascending, and the lowest version wins.
        return (Pojo)criaCriterio("ped").createAlias("ped.acoesUsuarios", "acao")
                                                .add(new AtsCriterionFactory()
                                                .igual("acao.usuario", usuario)
                                                .igual("ped.dataPedido", dataUltimo)
                                                .criterio())
                                                .addOrder(Order.asc("ped.version"))
                                                .setResultTransformer(RootEntityResultTransformer.INSTANCE)
                                                .setMaxResults(1).uniqueResult();
    }

    /**
     * Lists distinct non-cancelled receipts of the branch on which the user acted, filtered by
     * dataHoraCupom rather than dataPedido. Only receipts whose operation qualifies are kept.
     */
    @SuppressWarnings("unchecked")
    public List<Pojo> listaMovimentacoes(Usuario usuario, Filial filial, Date dataInicial, Date dataFinal) {

        AtsCriterionFactory atsCrit = new AtsCriterionFactory()
                .igual("acao.usuario", usuario)
                .igual("filial", filial)
                .entreOpcional("ped.dataHoraCupom", dataInicial, dataFinal)
                .igual("ped.cancelado", false);

        // Correlated subquery: through the oper alias, it keeps a receipt only when its operation
        // exists as an OperacaoSaida with consideraVendas set to true.
        DetachedCriteria detached =
                DetachedCriteria.forClass(OperacaoSaida.class, "ops")
                                .setProjection(Projections.id())
                                .add(Restrictions.eq("ops.consideraVendas", true))
                                .add(Restrictions.eqProperty("ops.id", "oper.id"));

        // DistinctRootEntityResultTransformer removes the duplicates produced when one receipt has
        // several actions by the same user.
        return criaCriterio("ped").createAlias("ped.acoesUsuarios", "acao")
                .createAlias("ped.operacao", "oper")
                .add(atsCrit.criterio()).add(Subqueries.exists(detached))
                .setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE).list();
    }

    /**
     * Finds the receipt whose closing (encerramento) contains a payment form linked to the given
     * financial document. It tries four paths: receivable payments, card financing, financing and
     * convênio, each ending at the documentosOrigem.documentos of the generated payment. The
     * entity name comes from getPersistentClass, so a subclass DAO searches only its own receipt
     * type. The alias idImpressoa has to match the property name of OrigemDocLiquidacaoAuxiliar
     * exactly as spelled.
     */
    public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento) {

        StringBuilder hql = new StringBuilder()
                .append("SELECT pojo.id as id, pojo.coo as coo, pojo.numeroDAV as numeroDAV,			")
                .append(" 	pojo.numeroPreVenda as numeroPreVenda, impre.id as idImpressoa,    		")
                .append("   pojo.tipoCupom as tipoCupom FROM										")
                .append(getPersistentClass().getCanonicalName()).append(" pojo ")
                .append("	LEFT JOIN pojo.impressora impre											")
                .append("	WHERE pojo.encerramento.id = ( 											")
                .append("	SELECT enc.id from Encerramento enc 									")
                .append("	inner join enc.formasPagamento formPag									")
                .append("	where formPag.id in(select pagRec.id from PagamentoPedidoReceber pagRec	")
                .append("						inner join pagRec.pagamento pag							")
                .append("						inner join pag.documentosOrigem docOrig 				")
                .append("						inner join docOrig.documentos doc						")
                .append("					where doc.id = :documento_id					   )")

                .append(" 	or formPag.id in(select pagCart.id from PagamentoPedidoCartao pagCart	")
                .append("						inner join pagCart.financiamento fin					")
                .append("						inner join fin.pagamentoGerado pag 						")
                .append("						inner join pag.documentosOrigem docOrig 				")
                .append("						inner join docOrig.documentos doc						")
                .append("					where doc.id = :documento_id					   )")

                .append(" 	or formPag.id in(select pagFin.id from PagamentoPedidoFinanciamento pagFin")
                .append("						inner join pagFin.financiamento fin						")
                .append("						inner join fin.pagamentoGerado pag 						")
                .append("						inner join pag.documentosOrigem docOrig 				")
                .append("						inner join docOrig.documentos doc						")
                .append("					where doc.id = :documento_id					   )")

                .append(" 	or formPag.id in(select pagConv.id from PagamentoPedidoConvenio pagConv	")
                .append("						inner join pagConv.convenio conv						")
                .append("						inner join conv.pagamentoGerado pag						")
                .append("						inner join pag.documentosOrigem docOrig 				")
                .append("						inner join docOrig.documentos doc						")
                .append("					where doc.id = :documento_id					   )")

                .append(")																				");

        // The same named parameter documento_id is reused by all four subqueries. setMaxResults(1)
        // keeps uniqueResult from failing when several receipts match; in that case one of them is
        // returned.
        Query query = getSession()
                .createQuery(hql.toString())
                .setParameter("documento_id", documento.getId())
                .setResultTransformer(new AliasToBeanResultTransformer(OrigemDocLiquidacaoAuxiliar.class))
                .setMaxResults(1);

        return (OrigemDocLiquidacaoAuxiliar) query.uniqueResult();
    }

    /**
     * Este método totaliza os acrescimos dos pedidos realizados num certo período, retornando um mapa onde a chave é a
     * data dos cupons, e o valor é o total dos acrescimos.
     *
     * @param periodo
     * Período dos quais deseja-se totalizar os acréscimos;
     * @param serialImpressora
     * Serial da ECF que produziu os cupons;
     * @return Map<Date, Double>
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<Date, Double> totalizaAcrescimosCupons(Periodo periodo, String serialImpressora) {
        // The impressora alias is always joined, which excludes receipts without a printer. The
        // period bounds go through entreOpcional.
        Criteria criteria = criaCriterio()
                .createAlias("impressora", "imp")
                .add(new AtsCriterionFactory().entreOpcional("dataPedido", periodo.getDataInicio(), periodo.getDataFinal())
                .criterio());

        // The serial filter is added only when a serial is given, and the value is encrypted to
        // match the stored column.
        if (!NullUtil.isEmpty(serialImpressora)) {
            criteria.add(Restrictions.eq("imp.serialImpressoraEncriptado", EncryptionUtil.encriptaReversivel(serialImpressora)));
        }
        // Rows are grouped by the exact dataPedido value, and each group sums acrescimo. For
        // example, two receipts on the same date with surcharges of 1.50 and 2.00 yield one map
        // entry with the value 3.50.
        criteria.setProjection(Projections.projectionList().
                add(Projections.groupProperty("dataPedido"))
                .add(Projections.sum("acrescimo")));

        List<Object[]> results = criteria.list();

        Map<Date, Double> mapa = new HashMap<Date, Double>();

        // Each tuple holds the group date at index 0 and the sum at index 1. Groups are unique per
        // date, so put never overwrites an entry.
        for (Object obj : NullUtil.collectionNotNull(results)) {
            Object[] tupla = (Object[])obj;
            Date data = (Date)tupla[0];
            Double totalAcrescimos = (Double)tupla[1];
            mapa.put(data, totalAcrescimos);
        }
        return mapa;
    }

    /**
     * Returns the distinct NCM codes, falling back to NBS, of products sold on receipts that match
     * the filter's branches, optional period and cancel flag, where the classification's
     * codNatReceita is checked as empty or null after disjuncao().
     */
    @Override
    public Collection<String> listaClassFiscMovimentadasCodReceitaVazio(final ArquivoEFDContribuicaoFilter filtro) {
        StringBuilder hqlDocto = new StringBuilder();
        hqlDocto.append("Select Distinct(Coalesce(classif.codigoNcm, classif.codigoNbs)) \n" +
                        "	from CupomFiscal cf								 \n" +
                        "		inner join cf.itens pedIt						 \n" +
                        "		inner join pedIt.item it						 \n" +
                        "		inner join it.classificacaoFiscal classif		 \n");

        // AtsHqlBuilder produces both the condition text and the named parameters it refers to, so
        // both must come from the same builder instance.
        AtsHqlBuilder hql = new AtsHqlBuilder();
        hql.dentre("cf.filial", filtro.getFiliais())
                                .periodoOpcional("cf.dataPedido", filtro.getPeriodo())
                                .igual("cf.cancelado", false)
                                .disjuncao()
                                .vazio("classif.codNatReceita")
                                .nulo("classif.codNatReceita");


        // WHERE is appended only when the builder produced conditions. Otherwise the query runs
        // over every receipt item.
        if (!hql.toHQL().isEmpty()) {
            hqlDocto.append(" WHERE ").append(hql.toHQL());
        }

        Query query = getSession().createQuery(hqlDocto.toString());
        Map<String, Object> params = hql.getParams();
        // Each parameter generated by the builder is bound by name. A null parameter map leaves
        // the query without bindings.
        if (params != null) {
            for (Map.Entry<String, Object> en : params.entrySet()) {
                query.setParameter(en.getKey(), en.getValue());
            }
        }

        return query.list();
    }

    /**
     * Builds PIS/COFINS revenue rows for ECF-type, non-cancelled receipts of the given branches in
     * the period, including each item's nature-of-revenue code and its NCM or NBS classification.
     * Branch ids are inlined the same way as in listaConsolidacaoSaidasEFDContribuicao. The result
     * is wrapped with NullUtil.listNotNull.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(final Collection<Filial> filiais,
                                                                                              final Periodo periodo) {
        String idsFiliais = "";
        for(Filial fi : NullUtil.collectionNotNull(filiais)){
            if (!NullUtil.isEmpty(idsFiliais)) {
                idsFiliais += ", " + fi.getId();
            }
            else {
                idsFiliais = fi.getId() + "";
            }
        }

        // The last two columns have no alias, so the anonymous transformer below reads the tuple
        // by position instead of using AliasToBeanResultTransformer.
        String hql = "Select pedIt.totalItemRateado as totalReceitaCupom,							\n" +
                     "		(select pisP.cst from Produto prod 									\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.pis as pisP									\n" +
                     "			where prod.id = pr.id) as cstPis,									\n" +
                     "		(select pisP.aliquota from Produto prod 							\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.pis as pisP									\n" +
                     "			where prod.id = pr.id) as aliquotaPis,								\n" +
                     "		(select cofinsP.cst from Produto prod 									\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.cofins as cofinsP								\n" +
                     "			where prod.id = pr.id) as cstCofins,									\n" +
                     "		(select cofinsP.aliquota from Produto prod 							\n" +
                     "				left join prod.imposto imp 									\n" +
                     "				left join imp.cofins as cofinsP								\n" +
                     "			where prod.id = pr.id) as aliquotaCofins,							\n" +
                     "		classif.codNatReceita, 												\n" +
                 "		Coalesce(classif.codigoNcm, classif.codigoNbs)							\n" +
                     "from CupomFiscal cp														\n" +
                     "		inner join cp.itens pedIt												\n" +
                     "		inner join pedIt.item pr												\n" +
                     "		inner join pr.classificacaoFiscal classif								\n" +

                     "where cp.dataPedido between :dataInicio and :dataFinal							\n" +
                     "		and   cp.filial.id in (" + idsFiliais + ")								\n" +
                     "		and (cp.cancelado = false or cp.cancelado is null)						\n"+
                     "       and cp.tipoCupom = 'ECF'                                            \n";

        return NullUtil.listNotNull(getSession().createQuery(hql)
                .setParameter("dataInicio", periodo.getDataInicio())
                .setParameter("dataFinal", periodo.getDataFinal())
                .setResultTransformer(new BasicTransformerAdapter(){
                    private static final long serialVersionUID = 1L;

                    @Override
                    public Object transformTuple(Object[] tuple, String[] aliases) {
                        ReceitasIsentasEFDContribuicaoAux item = new ReceitasIsentasEFDContribuicaoAux();

                        // Tuple indexes follow the select order: 0 is the item total (a Double), 1
                        // and 2 are the PIS CST and rate, 3 and 4 are the COFINS CST and rate, 5
                        // is codNatReceita, and 6 is the classification. Reordering the select
                        // list requires updating these indexes.
                        item.setValorTotal(new BigDecimal(NullUtil.doubleNotNull((Double)tuple[0])));
                        item.setCstPis((String)tuple[1]);
                        item.setAliquotaPis(NullUtil.bigDecimalNotNull((BigDecimal)tuple[2]));
                        // The COFINS CST is converted with toString, with a null check, rather
                        // than cast like the PIS CST. Null stays null.
                        item.setCstCofins(tuple[3] == null ? null : tuple[3].toString());
                        item.setAliquotaCofins(NullUtil.bigDecimalNotNull((BigDecimal)tuple[4]));
                        item.setCodigoNaturezaReceita((String)tuple[5]);
                        item.setClassificacaoFiscal((String)tuple[6]);

                        return item;
                    }
                }).setFlushMode(FlushMode.MANUAL).list());
    }

    /**
     * Loads receipts of the given branches within the optional period whose cancelado flag equals
     * false. preenche copies the collected restrictions onto the criteria.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection<Pojo> listaCupons(final Filial[] filiais, final Periodo periodo) {
        Criteria criteria =  criaCriterio("pojo")
                .createAlias("pojo.filial", "filial");

        AtsCriterionFactory filtragem = new AtsCriterionFactory();

        filtragem.dentre("filial", filiais)
        .periodoOpcional("pojo.dataPedido",periodo)
        .igual("pojo.cancelado",false);

        filtragem.preenche(criteria);

        return criteria.list();
    }

    /**
     * Maps PedidoItemEstoque ids to the code of the order that owns each stock line, as text. A
     * null or empty list returns an empty map at once, without a query.
     */
    public Map<Long, String> retornaDocumentoPedidoItemRelacMovEstoque(List<Long> idsRelacMovEstoque) {

        //Caso esteja vazio, apenas retorna o mapa vazio
        if(NullUtil.isEmpty(idsRelacMovEstoque)){
            return new HashMap<Long, String>();
        }

        // Ids are inlined as a comma-separated list. For example, [10, 11] becomes "10, 11", and a
        // repeated id simply matches the same row again.
        String idsRelacMovEst = "";
        for(Long id : NullUtil.collectionNotNull(idsRelacMovEstoque)){
            if (!NullUtil.isEmpty(idsRelacMovEst)) {
                idsRelacMovEst += ", " + id;
            } else {
                idsRelacMovEst = id + "";
            }
        }
        // Item and order are left-joined, so a stock line without them still returns its id, with
        // a null order code.
        String hql = "Select pedItEst.id as idRelacMovEst,										\n" +
                     "		ped.codigoPedido as documento									\n" +
                     "from PedidoItemEstoque pedItEst											\n" +
                     "		left join pedItEst.pedidoItem pedIt								\n" +
                     "		left join pedIt.pedido ped										\n" +
                     "where pedItEst.id in (" + idsRelacMovEst + ")							\n";

        @SuppressWarnings("unchecked")
        List<Object[]> retorno = getSession().createQuery(hql).setFlushMode(FlushMode.MANUAL).list();

        // Map keys are stock-line ids. The order code is passed through integerNotNull before
        // conversion to text.
        Map<Long, String> mapRetorno = new HashMap<Long, String>();
        for (Object[] object : retorno) {
            // (PedidoItemEstoque), (codigoPedido)
            mapRetorno.put((Long)object[0], NullUtil.integerNotNull((Integer)object[1]).toString());
        }

        return mapRetorno;
    }

    /**
     * Receives a map from DAV number to COO and returns a map from COO to the printer's
     * numeroMaquina for the matching ECF receipts of the branch that are not cancelled. A null or
     * empty input returns null, not an empty map.
     */
    @Override
    @SuppressWarnings("unchecked")
    public HashMap<Integer, Integer> listaCuponsDosPedidos(HashMap<String, Integer> pedidosCooCupom, Filial filial) {
        if(pedidosCooCupom == null || pedidosCooCupom.size() == 0)
            return null;

        Criteria criteria =  criaCriterio("pojo")
                .createAlias("pojo.filial", "filial")
                .createAlias("pojo.impressora", "imp");

        AtsCriterionFactory filtragem = new AtsCriterionFactory();

        filtragem.igual("filial", filial)
                 .igual("pojo.tipoCupom", TipoCupom.ECF)
                 .igual("pojo.cancelado", false);
        filtragem.preenche(criteria);

        // Monto a disjunçao que contém todos os pares (numero dav, coo) de pedidosCooCupom
        Disjunction disjuncao = Restrictions.disjunction();
        // Each entry becomes one pair condition, and the pairs are ORed together. For example,
        // {"123"=45, "124"=46} gives (numeroDAV 123 and coo 45) or (numeroDAV 124 and coo 46).
        for(String chaveNumDAV : pedidosCooCupom.keySet()) {
            disjuncao.add(Restrictions.conjunction().add(Restrictions.eq("pojo.numeroDAV", chaveNumDAV))
                    .add(Restrictions.eq("pojo.coo", pedidosCooCupom.get(chaveNumDAV))));
        }
        criteria.add(disjuncao);

        criteria.setProjection(Projections.projectionList()
                .add(Projections.property("pojo.coo"))
                .add(Projections.property("imp.numeroMaquina")));

        List<Object[]> retorno = criteria.setFlushMode(FlushMode.MANUAL).list();

        // The result is keyed by COO alone. Two matching receipts with the same COO on different
        // printers collapse into one entry, and the last row read wins.
        HashMap<Integer, Integer> mapRetorno = new HashMap<Integer, Integer>();
        for (Object[] object : retorno) {
            // (coo do cupom), (numero da maquina da impressora)
            mapRetorno.put((Integer)object[0], (Integer)object[1]);
        }

        return mapRetorno;
    }

    /**
     * Rejects a null receipt with InvalidParameterException before anything reaches the session,
     * then delegates to the inherited excluiDefinitivo rather than to the parent's exclui.
     */
    @Override
    public void exclui(Pojo pojo) {
        if (pojo == null) {
            throw new InvalidParameterException("Não foi informado qual é o cupom que se deseja excluir.");
        }

        super.excluiDefinitivo(pojo);
    }

    public Boolean existeItensGravadosDAV(Long idDAV) {
        return null;
    }
}
