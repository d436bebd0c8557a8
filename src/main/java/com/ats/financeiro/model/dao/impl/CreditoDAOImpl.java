/*
 * Reads and checks Credito records through Hibernate: it lists or looks up a person's credits,
 * tests whether a credit code is already used, and builds two reports. Several queries count a
 * credit as open only when valorCredito minus valorUtilizado is above 0.005, so a remainder of
 * half a cent or less is treated as spent. Both list methods use the inherited listaPorCriterio
 * with the same ordering; the other queries build Criteria, native SQL or HQL on getSession()
 * directly. The class holds no state between calls apart from the static logger.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.InformacaoCreditoPessoaAux;
import com.ats.financeiro.model.dao.CreditoDAO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;

/**
 * Pojo lets the same queries return Credito or any mapped subclass; getPersistentClass decides
 * which entity is queried.
 */
public class CreditoDAOImpl<Pojo extends Credito> extends HibernateGenericDAO<Pojo, Long> implements CreditoDAO<Pojo> {

	private static final long serialVersionUID = 8218412459366277050L;
	private static final Logger logger = Logger.getLogger(CreditoDAOImpl.class);

	public CreditoDAOImpl() {
		super();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaCreditosDisponiveis(final Filial filial, final Pessoa pessoa) {
		// The guard keeps the debug message from being built when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em listaCreditosDisponiveis(").append(filial).append(", ").append(pessoa).append(")").toString());
		}

		// The SQL restriction works on table columns, with {alias} standing for the root table.
		// For example, a credit of 100.00 with 99.996 used leaves 0.004 and is skipped, while
		// 99.99 used leaves 0.01 and is listed.
		final AtsCriterionFactory crit = new AtsCriterionFactory()
		.igualOpcional("filial", filial)
		.igual("pessoa", pessoa)
		.restricaoSQL("({alias}.valorCredito - {alias}.valorUtilizado) > 0.005");

		// Results come oldest first, and id breaks ties so that credits with the same date keep a
		// stable order.
		final Order[] ordenacao = new Order[] { Order.asc("dataCredito"), Order.asc("id") };
		final List<Pojo> retorno = listaPorCriterio(0, ordenacao, crit.criterios());

		return retorno;
	}

	/**
	 * Finds the open credit with the given code for one branch and person.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaCredito(final String codigo, final Filial filial, final Pessoa pessoa) {
		// The same 0.005 balance rule applies here, so a fully used credit with a matching code
		// gives null.
		final Criteria criteria = criaCriterio();
		final AtsCriterionFactory crit = new AtsCriterionFactory()
		.igual("filial", filial).igual("pessoa", pessoa).igual("codigo", codigo)
		.restricaoSQL("({alias}.valorCredito - {alias}.valorUtilizado) > 0.005");
		crit.preenche(criteria);
		// uniqueResult returns null when no row matches and throws if more than one row matches.
		return (Pojo) criteria.uniqueResult();
	}

	/**
	 * Tells whether another credit already has this pojo's code for the same person and branch.
	 */
	@Override
	public boolean creditoRepetido(final Pojo pojo) {
		// The id inequality keeps an already saved credit from counting as its own duplicate.
		final AtsCriterionFactory crits = new AtsCriterionFactory()
		.diferenteOpcional("id", pojo.getId()).igual("codigo", pojo.getCodigo()).igual("pessoa", pojo.getPessoa()).igual("filial", pojo.getFilial());

		final Criteria criteria = getSession().createCriteria(getPersistentClass());
		// Only the id of at most one row is fetched, because the method needs to know only whether
		// a row exists. FlushMode.MANUAL stops the session from flushing pending changes,
		// including this pojo, before the check runs.
		criteria.setProjection(Projections.property("id")).setMaxResults(1).setFlushMode(FlushMode.MANUAL).add(crits.criterio());

		return !NullUtil.isEmpty(criteria.list()); 
	}

	/**
	 * Lists all of the person's credits across every branch, including fully used ones, in the
	 * same date-then-id order.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaCreditos(final Pessoa pessoa) {
		final AtsCriterionFactory crit = new AtsCriterionFactory()
		.igual("pessoa", pessoa);

		final Order[] ordenacao = new Order[] { Order.asc("dataCredito"), Order.asc("id") };
		final List<Pojo> retorno = listaPorCriterio(0, ordenacao, crit.criterios());

		return retorno;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> buscaDadosCredito(final Pessoa pessoa) {
		// A native SQL report with one row per credit and liquidation pair. A credit with no
		// liquidation still gives one row whose liquidation columns are null. Each Object[]
		// follows the select order: index 0 is the credit id and index 10 is the CASE text. The
		// CASE text names the document that consumed the credit, followed by ';' and that
		// document's filial_id. Among orders, tipopedido 55 is labelled as a pedido and 65 as an
		// ordem de serviço. Any other value, or no matching closing, leaves the column null.
		final StringBuilder sql = new StringBuilder()
		.append(" Select cred.id as credito_id,                                   ")
		.append(" fil.codigofilial as codFilial,                                  ")
		.append(" cred.observacao as observacao,                                  ")
		.append(" cred.datacredito as dtGeracaoCred,                              ")
		.append(" cred.valorcredito as vlrCredito,                                ")
		.append(" cred.valorutilizado as vlrUtilizado,                            ")
		.append(" u.nome as usuarioGeracao,                                       ")
		.append(" liq.valorliquidacao as vlrLiquidacao,                           ")
		.append(" liq.dataliquidacao as dtLiquidacao,                             ")
		.append( " us.nome as userLiquidacao,                                      ")
		.append( " CASE                                                            ")
		.append("\tWHEN formaLiqCredito.liquidacoescredito_id is not null  THEN  ")
		.append( "      \t'documento '   || tipo.tipodocto  || ' - ' ||  doc.codigodocumento || ';'  || doc.filial_id       ")
		.append("\tWHEN encerramentoDocSaida.id is not null THEN                                                         ")
		.append( "      \t'nota fiscal ' || docFisc.numero  || ' - ' || docFisc.serie        ||  ';' || docFisc.filial_id   ")
		.append( "   WHEN encerraCupom.id is not null         THEN                                                         ")
		.append( "     \t'cupom fiscal ' || cupom.coo || ';'      || docCupom.filial_id                                    ")
		.append("\tWHEN (encerramentoPed.id is not null AND docPedido.tipopedido is not null) THEN                       ")
		.append( "      \tCASE                                                                                              ")
		.append( "          \tWHEN docPedido.tipopedido = 55   THEN                                                         ")
		.append( "             'pedido ' || docPedido.codigopedido || ';' || docPedido.filial_id                           ")
		.append( "           WHEN docPedido.tipopedido = 65   THEN                                                         ")
		.append( "\t          'ordem de servi\u00e7o ' || docPedido.codigopedido   || ';' || docPedido.filial_id                  ")
		.append( "       END                                                                                               ")
		.append( "   END       \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ")
		.append(" From credito cred \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ")
		.append(" Inner Join Filial fil on fil.id = cred.filial_id \t\t\t\t\t\t\t\t\t\t\t\t\t\t  ")
		.append(" Inner Join Usuario u  on u.id   = cred.usuario_id \t\t\t\t\t\t\t\t\t\t\t\t\t  ")
		.append(" Inner Join Pessoa ps  on ps.id  = cred.pessoa_id \t\t\t\t\t\t\t\t\t\t\t\t\t\t  ")
		.append(" Left  Join LiquidacaoCredito liq on liq.credito_id = cred.id \t\t\t\t\t\t\t\t\t\t\t  ")
		.append( " Left  Join Usuario us on us.id = liq.usuario_id \t\t\t\t\t\t\t\t\t\t\t\t\t\t  ")
		.append(" Left  Join PagamentoPedidoCredito_liqcred liqPgtos on liqPgtos.liquidacoescredito_id = liq.id           ")
		.append(" Left  Join PagamentoPedidoCredito pagamentoCredito on pagamentoCredito.id = liqPgtos.pagamentopedidocredito_id ")
		.append(" Left  Join FormaPagamentoPedido formaPagPed on formaPagPed.id = pagamentoCredito.id                            ")
		.append( " Left  join Encerramento encerra on encerra.id = formaPagPed.encerramentopedido_id                              ")
		.append( " Left  join EncerramentoDocumentoSaida encerramentoDocSaida on encerramentoDocSaida.id = encerra.id             ")
		.append( " Left  Join DocumentoSaida docSaida on docSaida.encerramento_id = encerramentoDocSaida.id                       ")
		.append( " Left  Join DocumentoFiscal docFisc on docFisc.id = docSaida.id \t\t\t\t\t\t\t\t\t\t\t     ")
		.append(" Left  Join EncerramentoCupomFiscal encerraCupom on encerraCupom.id = encerra.id                                ")
		.append(" Left  Join DoctoPedidoDevolucao docCupom on docCupom.encerramento_id = encerraCupom.id \t\t\t\t\t     ")
		.append( " Left  Join CupomFiscal cupom on cupom.id = docCupom.id \t\t\t\t\t\t\t\t\t\t\t\t\t     ")
		.append( " Left  Join EncerramentoPedido encerramentoPed on encerramentoPed.id = encerra.id \t\t\t\t\t\t\t     ")
		.append(" Left  Join DoctoPedidoDevolucao docPedido on docPedido.encerramento_id = encerramentoPed.id \t\t\t\t     ")
		.append(" Left  Join Pedido ped on ped.id = docPedido.id \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     ")
		.append(" Left  Join OrdemServico os on os.id = docPedido.id \t\t\t\t\t\t\t\t\t\t\t\t\t\t     ")
		.append(" Left  Join FormaLiquidacao_liqcred formaLiqCredito on formaLiqCredito.liquidacoescredito_id = liq.id \t\t     ")
		.append( " Left  Join FormaLiquidacao formaLiq on formaLiq.id = formaLiqCredito.formaliquidacao_id \t\t\t\t\t     ")
		.append( " Left  Join LiquidacaoDocumento liqDocumento on liqDocumento.id = formaliq.liquidacaodocumento_id \t\t\t     ")
		.append( " Left  Join MovimentoDocumento movDoc on movDoc.liquidacaodocumento_id = liqDocumento.id \t\t\t\t\t     ")
		.append( " Left  Join Documento doc on doc.id = movDoc.documento_id \t\t\t\t\t\t\t\t\t\t\t\t\t     ")
		.append( " Left  Join TipoDocumento tipo on tipo.id = doc.tipodocumento_id \t\t\t\t\t\t\t\t\t\t\t     ")
		.append(" Where ps.id = :param\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     ")
		.append(" Order by cred.id, liq.id                                                                                       ");

		// createSQLQuery runs the text as raw SQL, so the names must match database tables and
		// columns, not entity properties.
		final Query query = getSession().createSQLQuery(sql.toString());
		// The native query binds the person's id, so pessoa must not be null.
		query.setParameter("param", pessoa.getId());

		return (List<Object[]>) query.list();
	}
	
	/**
	 * Totals every credit of the person across all branches into generated, used and available
	 * amounts.
	 */
	@Override
	public InformacaoCreditoPessoaAux buscaInformacaoCredito(Pessoa pessoa) {
		// HQL uses entity and property names, and binds the Pessoa entity itself rather than its
		// id.
		StringBuilder hql = new StringBuilder()
				.append(" Select sum(cred.valorCredito),  ")
				.append("        sum(cred.valorUtilizado) ")
				.append(" From Credito cred               ")
				.append(" Inner join cred.pessoa ps       ")
				.append(" Where ps = :param               ");
		
		Query query = getSession().createQuery(hql.toString()).
				setParameter("param", pessoa);
		
		// An aggregate query without group by returns a single row holding the two sums.
		Object[] totais = (Object[]) query.uniqueResult();
		
		// These defaults are returned when the query gives no row.
		BigDecimal totalCreditoGerado = BigDecimalUtil.ZERO;
		BigDecimal totalCreditoAproveitado = BigDecimalUtil.ZERO;
		BigDecimal totalDisponivel = BigDecimalUtil.ZERO;
		
		if(totais != null && totais.length > 0){
			// The sums are cast to Double, which follows from the value properties being mapped as
			// double. currency turns them into BigDecimal amounts.
			totalCreditoGerado = BigDecimalUtil.currency((Double)totais[0]);
			totalCreditoAproveitado = BigDecimalUtil.currency((Double)totais[1]);
			// Available is generated minus used. For example, 150.00 generated and 40.25 used
			// gives 109.75.
			totalDisponivel = totalDisponivel.add(totalCreditoGerado).subtract(totalCreditoAproveitado);
		}
		
		InformacaoCreditoPessoaAux informacao = new InformacaoCreditoPessoaAux();
		informacao.setTotalCreditoGerado(totalCreditoGerado);
		informacao.setTotalCreditoAproveitado(totalCreditoAproveitado);
		informacao.setTotalCreditoDisponivel(totalDisponivel);
		
		return informacao;
	}

}
