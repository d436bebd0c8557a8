package com.ats.venda.model.dao.impl;
import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDespachadaAuxiliar;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.VendedorConsideradoLiquidacao;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {

	@Override
	public Collection<Date> buscaPedidoValidadePorUsuario(Usuario usuario, Filial filial) {

		final StringBuilder sql = new StringBuilder();
		final AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();

		// Only invoiced pedidos that used stock from another filial qualify, and their transfer
		// must not yet be accepted at the destination. Coalesce counts a null faturado as not
		// invoiced.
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


		// Together with the dataAceiteDestino check, this excludes transfers already confirmed at
		// the destination.
		hqlBuilder.diferente("transf.statusTransferencia", StatusTransferencia.CONFIRMADA_DESTINO);
		hqlBuilder.igual("doc.filial", filial);
		// Only pedidos that this user included, altered or invoiced are considered.
		hqlBuilder.igual("acoesUser.usuario", usuario)
				.dentre("acoesUser.acao", new Object[]{AcaoPedido.INCLUSAO, AcaoPedido.ALTERACAO, AcaoPedido.FATURAMENTO});

		// The AND is appended unconditionally. This relies on the builder producing at least one
		// condition; an empty result would leave a dangling AND.
		sql.append(" AND ").append(hqlBuilder.toHQL());

		final org.hibernate.Query query = getSessao().createQuery(sql.toString());

		final Map<String, Object> params = hqlBuilder.getParams();

		if (params!= null){
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());

			}
		}

		// The query has no DISTINCT, so the joins over actions and solicitations can return the
		// same encerramento date more than once.
		return (Collection<Date>) query.list();
	}

	@Override
    public List<SolicitacaoRemessa> buscaSolicitacoesPedidoTransferenciaEstoque(Long idTransferencia) {
        // Selecting doc.solicitacoes returns every solicitation of each pedido that has one linked
        // to the transfer, not only the linked one. A pedido with several linked solicitations
        // repeats its whole list.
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

    /**
     * This expects the criteria to already define the alias "pag". It adds the aliases "ndo" and
     * "rec" and restricts "rec" to the given receivable.
     */
    private DetachedCriteria amarraComReceber(DetachedCriteria detachedCriteria, DocumentoReceber receber) {
        return detachedCriteria
                .createAlias("pag.documentosOrigem", "ndo")
                .createAlias("ndo.documentos", "rec")
                .add(new AtsCriterionFactory()
                        .igual("rec", receber).criterio());
    }

    /**
     * The alias "ppf" and the id projection are relied on by callers, which correlate "ppf.id"
     * with the outer "fpg.id".
     */
    private DetachedCriteria criterioReceberFinanciamento(Class<? extends AbstractPagamentoPedidoFinanciamento> classe, DocumentoReceber receber) {
        DetachedCriteria crit = DetachedCriteria.forClass(classe, "ppf")
                .createAlias("ppf.financiamento", "fin")
                .createAlias("fin.pagamentoGerado", "pag")
                .setProjection(Projections.property("ppf.id"));
        return amarraComReceber(crit, receber);
    }

    /**
     * This finds the pedido whose encerramento has a payment form that generated the receivable,
     * either directly or through a financing or card financing.
     */
    @Override
    public Pojo pedidoQueGerouReceber(DocumentoReceber receber) {
        // PAGAMENTO RECEBIVEL
        DetachedCriteria critReceber = DetachedCriteria.forClass(PagamentoPedidoReceber.class, "ppr")
                .createAlias("ppr.pagamento", "pag")
                .setProjection(Projections.property("ppr.id"))
                .add(Restrictions.eqProperty("ppr.id", "fpg.id"));

        // The returned value is not needed, because createAlias and add change this
        // DetachedCriteria itself.
        amarraComReceber(critReceber, receber);

        // PAGAMENTO FINANCIAMENTO
        DetachedCriteria critFinanciamento = criterioReceberFinanciamento(PagamentoPedidoFinanciamento.class, receber)
                .add(Restrictions.eqProperty("ppf.id", "fpg.id"));

        // PAGAMENTO CARTAO
        DetachedCriteria critCartao = criterioReceberFinanciamento(PagamentoPedidoCartao.class, receber)
                .add(Restrictions.eqProperty("ppf.id", "fpg.id"));

        // The three subqueries are correlated through the outer alias "fpg" and must keep that
        // name. setMaxResults(1) keeps uniqueResult from throwing when several pedidos match, and
        // the result is null when none does.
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
        return isTransferenciaVinculadaAPedido(idTransferencia, null);
    }

    @Override
    public boolean isTransferenciaVinculadaAPedidoFaturado(Long idTransferencia) {
        return isTransferenciaVinculadaAPedido(idTransferencia, true);
    }

    /**
     * transferenciaVinculadaAPedido passes null and isTransferenciaVinculadaAPedidoFaturado passes
     * true. The value goes to igualOpcional.
     */
    private boolean isTransferenciaVinculadaAPedido(Long idTransferencia, Boolean faturado) {
        // The projection is a solicitation id, not a count. With one row at most, any non-null
        // result means at least one link exists.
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
        StringBuilder sqlBuilder = new StringBuilder()
                .append("SELECT ped\t\t\t\t\t\t ")
                .append("FROM DoctoPedidoDevolucao ped\t ")
                .append("  INNER JOIN ped.solicitacoes sol ")
                .append("WHERE sol.id = :idSolicitacao \t ")
                ;

        final org.hibernate.Query query = getSessao().createQuery(sqlBuilder.toString());
        // A pedido is expected per solicitation; more than one matching pedido makes uniqueResult
        // throw.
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

        // This expects a non-empty collection, since an empty IN list is rejected by most
        // databases.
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

        // The result is null when no pedido reaches this transfer item.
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

        // The inner join on transferencia makes the left join act as an inner join. Group by
        // doc.id yields one row for this pedido, or no row when nothing matches, and uniqueResult
        // then returns null.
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

        // A null from an empty result is passed through longNotNull before the comparison with
        // zero.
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
        // This is native SQL, so it names tables and join columns rather than entities. Each
        // column alias must match a property of SolicitacaoRemessaDespachadaAuxiliar for the bean
        // transformer. DISTINCT removes the repeats caused by several items and despatch items per
        // solicitation.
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
        // The entity is named by the simple class name of the persistent class, so a subclass DAO
        // queries its own entity.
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
            // vendedorConsiderado is read only when a vendedor is set. A switch on a null enum
            // throws NullPointerException.
            switch (filtro.getVendedorConsiderado()) {
                case CLIENTE:
                    Map<String, Object> parans = new HashMap<>();
                    parans.put("pVendedor", filtro.getVendedor());
                    atsHql.adicionaHQL("EXISTS (select cl.id FROM Cliente cl WHERE cl.id = p.pessoa.id AND cl.vendedor = :pVendedor)", parans);
                    break;

                case PEDIDO:
                    atsHql.igual("p.vendedor", filtro.getVendedor());
                    break;

                default:
                    throw new ValidationException("Local para considerar vendedor inválido.");
            }
        }

        // tipoData is always required. A null value throws NullPointerException and an unhandled
        // value throws ValidationException.
        switch (filtro.getTipoData()) {
            case PEDIDO:
                atsHql.periodoOpcional("p.dataPedido", filtro.getPeriodo());
                break;
            case ENCERRAMENTO:
                atsHql.periodoOpcional("enc.dataEncerramento", filtro.getPeriodo());
                break;
            default:
                throw new ValidationException("Tipo de período inválido.");
        }
        // The AND is added only when the builder produced conditions, so the query stays valid
        // with no vendedor and no period.
        if(!atsHql.toHQL().isEmpty()) {
            hql.append(" AND ").append(atsHql.toHQL());
        }

        Query query = getSessao().createQuery(hql.toString());

        // Unlike the null check in buscaPedidoValidadePorUsuario, getParams() is dereferenced
        // directly here.
        for(Map.Entry<String, Object> en : atsHql.getParams().entrySet()) {
            query.setParameter(en.getKey(), en.getValue());
        }

        return query.list();
    }

    @Override
    public List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filtro) {
        // The period filters the liquidation movements of the linked receivables, not the pedido
        // date. Estornos are included alongside total and partial liquidations. Pedidos without an
        // encerramento are excluded by the inner join. getPeriodo() is dereferenced, so the period
        // is required.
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
        if (filtro.getVendedor() != null) {
            // Any value other than CLIENTE falls back to the pedido's own vendedor, whereas
            // buscaItensComissao rejects unknown values.
            if (filtro.getVendedorConsiderado() == VendedorConsideradoLiquidacao.CLIENTE)
                hql.append(" and exists (select cli.id\t\t\t\t\t\t\n")
                        .append("\t\t\t\tfrom Cliente cli\t\t\t\t\n")
                        .append("\t\t\t where cli.id = pojo.pessoa.id\t\t\n")
                        .append("\t\t\t\tand cli.vendedor = :vendedor)\t  ");
            else
                hql.append(" and pojo.vendedor = :vendedor");
        }
        // The vendedor parameter is bound only under the same condition that appended :vendedor
        // above. Keep both checks in step, or Hibernate fails on a missing or unknown named
        // parameter.
        Query query = this.getSessao().createQuery(hql.toString()).setParameter("dataInicio", filtro.getPeriodo().getDataInicio()).setParameter("dataFim", filtro.getPeriodo().getDataFinal()).setParameterList(
                "tiposMovimentos", new TipoMovimento[]{TipoMovimento.LIQUIDACAO_TOTAL, TipoMovimento.LIQUIDACAO_PARCIAL, TipoMovimento.ESTORNO_LIQUIDACAO});
        if (filtro.getVendedor() != null) {
            query.setParameter("vendedor", filtro.getVendedor());
        }
        // Joining formasPagamento gives one row per payment form, so the DISTINCT in the HQL and
        // this transformer collapse them to one entity per pedido.
        return query.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE).list();
    }
}
