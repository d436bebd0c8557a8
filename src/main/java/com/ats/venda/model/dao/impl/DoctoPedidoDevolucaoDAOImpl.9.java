package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaComissaoTrocaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.OrigemDocumentoFinanceiroPedido;
import com.ats.venda.model.pojo.auxiliar.comissao.DadoComissaoItem;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.google.common.cache.LoadingCache;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.Transformers;

/**
 *
 * @param <Pojo> {@link DoctoPedidoDevolucao} ou uma
 * classe que o extenda
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long>
        implements DoctoPedidoDevolucaoDAO<Pojo> {

	@SuppressWarnings("unchecked")
	@Override
    public List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissao(ConsultaComissaoFilter filtro) {
        // The devolution is tied to the exchange payment by sharing its encerramento. Only
        // invoiced devolutions count, and only when the original order's operation is an
        // OperacaoSaida with consideraComissao set.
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

        // The seller filter applies only when a seller is given. In that case vendedorConsiderado
        // must be CLIENTE (the customer's assigned seller) or TRANSACAO (the seller on the
        // original order), and anything else is rejected.
        if (filtro.getVendedor() != null) {
            switch (filtro.getVendedorConsiderado()) {
                case CLIENTE:
                    Map<String, Object> parans = new HashMap<String, Object>();
                    parans.put("pVendedor", filtro.getVendedor());
                    atsHql.adicionaHQL("EXISTS (select cl.id FROM Cliente cl WHERE cl.id = pOrig.pessoa.id AND cl.vendedor = :pVendedor)", parans);
                    break;
                case TRANSACAO:
                    atsHql.igual("pOrig.vendedor", filtro.getVendedor());
                    break;
                default:
                    throw new ValidationException("Local para considerar vendedor inválido.");
            }
        }

        // A date type is required even when no period is set. DATA_ENTREGA filters on
        // p.dataPedido, and DATA_FATURAMENTO filters on the exchange payment's encerramento date.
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

        // The base WHERE already has conditions, so filters are joined with AND. When no filter
        // was added, nothing is appended.
        if (!atsHql.toHQL().isEmpty()) {
            hql.append(" AND ").append(atsHql.toHQL());
        }

        // The aliases "pedido" and "troca" must match properties of ConsultaComissaoTrocaAuxiliar,
        // or the bean transformer cannot fill the result.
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
                case TRANSACAO:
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
                
        // This block is appended after the optional filters and needs the enco join. It keeps only
        // exchanges whose original order was closed with a card, financing, convenio or receivable
        // payment.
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
        // The projection order (item id, converted quantity, allocated total) fixes tuple indices
        // 0, 1 and 2 in transformTuple.
        return getSessao().createCriteria(PedidoItem.class)
                .setProjection(Projections.projectionList()
                        .add(Projections.property("item.id"))
                        .add(Projections.property("quantidadeConvertida"))
                        .add(Projections.property("totalItemRateado")))
                .add(new AtsCriterionFactory().igual("pedido", ped).criterio())
                .setResultTransformer(new BasicTransformerAdapter() {
                    private static final long serialVersionUID = 1L;

                    // A new transformer and cache are built on each call, so an Item is loaded
                    // once per distinct id within one result list only.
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
        // SUM returns null when no row matches, so callers can receive null instead of zero.
        hql.append(" Select Sum(docto.totalPedido)                     ")
                .append(" From DoctoPedidoDevolucao docto\t\t\t\t\t")
                .append(" Where docto.pessoa = :param_ps                    ")
                .append(" And docto.codPedidoDevolvido is not null\t    \t")
                .append(" And Coalesce(docto.faturado,  false) = true       ");

        Query query = getSessao().createQuery(hql.toString());
        query.setParameter("param_ps", pessoa);

        Double devolucao = (Double) query.uniqueResult();

        return devolucao;
    }
    
    @Override
	public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(final List<Long> idsReceber) {
    	// documentoId is selected as the negated document id only to fill the alias.
    	// preencheIdsDocumentoFinanceiro overwrites it with a receivable id for every row it
    	// keeps.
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
		// The persistent class name fills the FROM clause, so subclasses query their own entity.
		return listaOrigensDocumentoFinanceiro(idsReceber, "PD", OrigemDocumentoFinanceiroPedido.class, hql);
	}
    
    /**
     * The hql must bind :idsFormas and use aliases that match properties of classeRetorno. Rows
     * are later treated as OrigemDocumentoFinanceiroPedido, so classeRetorno must be that class or
     * a subclass.
     */
    @SuppressWarnings("unchecked")
    protected List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(final List<Long> idsReceber, String siglaOrigem, Class<?> classeRetorno, String hql) {
    	// obter os ids dos documentos a receber por forma de pagamento do pedido
    	Map<Long, Set<Long>> receberPorForma = idsReceberIdsPorIdsForma(idsReceber);
    	
    	List<OrigemDocumentoFinanceiroPedido> formas = getSessao()
    			.createQuery(hql)
    			.setParameterList("idsFormas", receberPorForma.keySet())
    			.setResultTransformer(Transformers.aliasToBean(classeRetorno))
    			.list();
    	
    	// preencher o id de cada forma com os ids de documentos a receber dessa forma
    	List<OrigemDocumentoFinanceiro> origens = preencheIdsDocumentoFinanceiro(receberPorForma, formas, siglaOrigem);
    	
    	return origens;
    }
    
    private List<OrigemDocumentoFinanceiro> preencheIdsDocumentoFinanceiro(Map<Long, Set<Long>> receberPorForma, List<OrigemDocumentoFinanceiroPedido> formas, String siglaOrigem) {
    	List<OrigemDocumentoFinanceiro> origens = new ArrayList<OrigemDocumentoFinanceiro>();
    	
    	for (OrigemDocumentoFinanceiroPedido o : formas) {
    		
    		// The siglaOrigem read by the query (pes.codigo) is always replaced here by the
    		// caller's sigla, so only the value passed in, such as "PD", reaches the result.
    		o.setSiglaOrigem(siglaOrigem);
    		
    		// Payment forms with no matching receivable are dropped from the result, so a document
    		// appears only through receivables listed in idsReceber.
    		Set<Long> idsReceberForma = receberPorForma.get(o.getFormaPagamentoPedidoId());
    		
    		if (NullUtil.isEmpty(idsReceberForma)) {
    			continue;
    		}

    		// A form with N receivables yields N entries, one per receivable id. With one
    		// receivable the queried object itself is used. With more, only copies are added and
    		// the queried object is left out.
    		if (idsReceberForma.size() == 1) {
    			o.setDocumentoId(idsReceberForma.iterator().next());
    			origens.add(o);
    		
    		} else {
    			for (Long receberId : idsReceberForma) {
    				OrigemDocumentoFinanceiroPedido copia = (OrigemDocumentoFinanceiroPedido) ClassUtil.copiaObjeto(o);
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
    	// All four queries merge into one map. If one form id is returned by more than one query,
    	// its receivable ids are combined.
    	Map<Long, Set<Long>> porForma = new HashMap<Long, Set<Long>>();
    	
    	String hql;
    	MessageFormat formatoHqlFinanciamento;
		
    	// A receivable payment reaches its receivables directly through
    	// pag.documentosOrigem.documentos.
    	hql = ""
    			+ "select distinct fpg.id, rec.id         \n"
    			+ "from PagamentoPedidoReceber fpg        \n"
    			+ "inner join fpg.pagamento as pag        \n"
    			+ "inner join pag.documentosOrigem as ndo \n"
    			+ "inner join ndo.documentos as rec       \n"
    			+ "where rec.id in (:docIds)              \n"
    			+ "";
    	preencheIdsReceberIdsPorIdsForma(porForma, idsReceber, hql);
    	
    	
    	// A convenio payment reaches its receivables through the payment generated by the
    	// convenio.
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
    	// Card and financing payments share one template because both reach the receivables
    	// through fpg.financiamento.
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
    	List<Object[]> lista = getSessao().createQuery(hql).setParameterList("docIds", idsReceber).list();
    	
		for (Object[] r : lista) {
			// Ids are read through Number so any numeric type returned for the columns is
			// accepted. Column 0 must be the form id and column 1 the receivable id.
			long formaId = ((Number) r[0]).longValue();
			long receberId = ((Number) r[1]).longValue();
			Set<Long> ids = porForma.get(formaId);
			if (ids == null) {
				ids = new HashSet<Long>();
				porForma.put(formaId, ids);
			}
			// The set removes duplicates, for example when one receivable comes back from several
			// join paths.
			ids.add(receberId);
		}
    }
    
}
