/*
 * Hibernate data access for cheques. Each query narrows by filial, situação, value range and date
 * fields through AtsCriterionFactory or AtsHqlBuilder, then lists entities, sums values or maps
 * rows into report objects. buscaCheque, the lookup by bank, agency, account and number, is reused
 * by buscasMovimentosCheque to reload the cheque for every movement row. The movement report runs
 * in two steps: consultaMovimentacaoCheques gives a page of MestreCheques, and each of them is
 * passed to buscasMovimentosCheque for its DetalheCheques history. No state is shared between
 * calls beyond the Hibernate session.
 */
package com.ats.banco.dao.impl;

import com.ats.banco.dao.ChequeDAO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.enumeration.EmitidoRecebido;
import com.ats.banco.model.pojo.enumeration.OrdemChequeDeposito;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.enumeration.TipoCheque;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoPeriodoEmissaoEntrada;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.filtro.ChequeLiquidacaoLoteFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;

/**
 * Generic over the Cheque subtype so subclasses can reuse every query for a concrete cheque
 * entity; all criteria refer to properties declared on Cheque.
 */
public class ChequeDAOImpl<Pojo extends Cheque> extends HibernateGenericDAO<Pojo, Long> implements ChequeDAO<Pojo> {

	private static final long serialVersionUID = 258956917109833479L;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ats.banco.dao.ChequeDAO#buscaCheque(java.lang.String, java.lang.String,
	 * java.lang.String, java.lang.Integer)
	 */
	@Override
	public Pojo buscaCheque(String banco, String agencia, String conta, Integer numeroCheque) {

		// All four keys are matched by equality, so a null argument produces an equality test
		// against null rather than dropping that condition.
		Collection<Pojo> col = this.listaPorCriterio(Restrictions.eq("banco", banco),
				Restrictions.eq("agencia", agencia), Restrictions.eq("conta", conta),
				Restrictions.eq("numeroCheque", numeroCheque));

		// An empty or null collection means no cheque has this bank, agency, account and number,
		// and callers receive null.
		if (NullUtil.isEmpty(col)) {
			return null;
		}

		// No ordering is set here, so when several rows share the same keys the one returned
		// depends on the order listaPorCriterio yields.
		return col.iterator().next();
	}

	@Override
	public Collection<Pojo> buscaCheques(DepositoChequeFilter filtro, Filial filialPadrao) {

		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		// With the active-filial flag set, only the single filial from filialFiltragem is used and
		// the filter's filial list is ignored; otherwise the whole list is used.
		if (filtro.getSomenteFilialAtiva()) {
			filtragem.igualOpcional("filial", this.filialFiltragem(filtro, filialPadrao));
		} else {
			filtragem.dentre("filial", filtro.getFiliais());
		}
		// The situação criterion is nested as its own factory, so its OR of ABERTO and
		// DEVOLUCAO_TEMPORARIA is combined with the other conditions as one group.
		filtragem.periodoOpcional("dataEntrada", filtro.getPeriodoEntrada()).adicionaCriterio(
				criterioSituacaoCheque(filtro));

		// The value range applies only when both bounds are positive and ordered. For example, 50
		// to 100 filters by value, but 100 to 50, or 0 to 100, adds no value condition at all.
		if (filtro.getValorInicial() != null && filtro.getValorInicial() > 0 && filtro.getValorFinal() != null
				&& filtro.getValorFinal() > 0 && filtro.getValorInicial() <= filtro.getValorFinal()) {
			filtragem.entreOpcional("valorCheque", filtro.getValorInicial(), filtro.getValorFinal());
		}

		// A bank with an empty name adds no condition, so the bank filter matches on nomeBanco and
		// not on the bank entity.
		if (filtro.getBanco() != null && !NullUtil.isEmpty(filtro.getBanco().getNome())) {
			filtragem.igualOpcional("nomeBanco", filtro.getBanco().getNome());
		}

		Order[] ordem = this.montaOrdenacao(filtro.getOrdemCheque());
		// The leading 0 is passed through unchanged to listaPorCriterio together with the ordering
		// and the accumulated criteria.
		List<Pojo> dados = this.listaPorCriterio(0, ordem, filtragem.criterios());

		return dados;
	}

	/**
	 * Determina filial que será utilizada.
	 * 
	 * @param filtro
	 * @param filialPadrao
	 * @return
	 */
	protected Filial filialFiltragem(DepositoChequeFilter filtro, Filial filialPadrao) {
		// Returns filialPadrao only when NullUtil.booleanNotNull reports the active-filial flag as
		// true; in every other case the result is null.
		Filial filialFiltragem = null;
		if (NullUtil.booleanNotNull(filtro.getSomenteFilialAtiva())) {
			filialFiltragem = filialPadrao;
		}
		return filialFiltragem;
	}

	/**
	 * Monta ordenação dos cheques conforme parâmetro recebido.
	 * 
	 * @param ordemCheque
	 * @return
	 */
	protected Order[] montaOrdenacao(final OrdemChequeDeposito ordemCheque) {

		Order[] ordem = null;

		// Both orderings end with bank, agency, account, number and id, so cheques that share the
		// same entry date or value still come out in a repeatable order.
		switch (ordemCheque) {
		case DATA_ENTRADA:
			ordem = new Order[] { Order.asc("dataEntrada"), Order.asc("banco"), Order.asc("agencia"),
					Order.asc("conta"), Order.asc("numeroCheque"), Order.asc("id") };
			break;
		case VALOR_CHEQUE:
			ordem = new Order[] { Order.asc("valorCheque"), Order.asc("banco"), Order.asc("agencia"), Order.asc("conta"),
					Order.asc("numeroCheque"), Order.asc("id") };
			break;
		default:
			break;
		}

		return ordem;
	}

	/**
	 * Criterio que identifica os cheques abertos e devolução temporária.
	 * 
	 * @param filtro
	 * @return
	 */
	protected AtsCriterionFactory criterioSituacaoCheque(DepositoChequeFilter filtro) {

		AtsCriterionFactory criterio = new AtsCriterionFactory();
		// disjuncao makes the following two igual calls alternatives, so a cheque passes when its
		// situação is either ABERTO or DEVOLUCAO_TEMPORARIA.
		criterio.disjuncao().igual("situacao", SituacaoCheque.ABERTO)
				.igual("situacao", SituacaoCheque.DEVOLUCAO_TEMPORARIA);
		return criterio;
	}

	@Override
	public Collection<Pojo> listaChequePeriodoFilial(Periodo periodo, Filial[] filiais,
			java.util.Date dataCorte, Collection<SituacaoCheque> colecaoSituacaoCheque) {

		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		// The period and dataCorte both bound dataEntrada. With both set, the later lower bound
		// wins: cut on day 10 and a period starting on day 1 keeps entries from day 10 onward.
		filtragem.dentre("filial", filiais).periodoOpcional("dataEntrada", periodo);

		if (dataCorte != null) {
			filtragem.maiorIgual("dataEntrada", dataCorte);
		}

		// A null or empty collection of situações adds no condition, so cheques in every situação
		// are listed.
		if (colecaoSituacaoCheque != null && colecaoSituacaoCheque.size() > 0) {
			filtragem.dentre("situacao", colecaoSituacaoCheque);
		}

		List<Pojo> dados = this.listaPorCriterio(filtragem.criterios());

		return dados;
	}

	@Override
	public double saldoChequeAnterior(Periodo periodo, Filial[] filiais, java.util.Date dataCorte,
			Collection<SituacaoCheque> colecaoSituacaoCheque) {


		// Sums valorCheque for cheques that entered before the period starts, giving the opening
		// balance that precedes listaChequePeriodoFilial's rows for the same arguments.
		double retorno = 0;

		Criteria criteria = this.getSession().createCriteria(this.getPersistentClass(), "tpi");
		criteria.setProjection(Projections.sum("valorCheque"));
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		// Strictly earlier than the period start, so a cheque entered on the start date itself
		// belongs to the period, not to the prior balance.
		filtragem.dentre("filial", filiais).menor("dataEntrada", periodo.getDataInicio());

		if (dataCorte != null) {
			filtragem.maiorIgual("dataEntrada", dataCorte);
		}

		if (colecaoSituacaoCheque != null && colecaoSituacaoCheque.size() > 0) {
			filtragem.dentre("situacao", colecaoSituacaoCheque);
		}
		// Only here are the conditions attached to the projected Criteria; none of the
		// restrictions above take effect before this call.
		criteria.add(filtragem.criterio());

		try {
			// With no matching rows the SQL sum is null, and unboxing that null Double throws
			// NullPointerException; the catch turns this case into 0.
			retorno = (Double) criteria.uniqueResult();
		} catch (NullPointerException n) {
			retorno = 0;
		}

		return retorno;
	}

	@Override
	public Collection<Cheque> buscaCheques(ChequeLiquidacaoLoteFilter filtro) {

		Criteria crit = this.criaCriterio();

		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		// Only ABERTO cheques of the listed filiais qualify; the pessoa condition is optional and
		// depends on what the filter carries.
		filtragem.dentre("filial", filtro.getFiliais())
				.igual("situacao", SituacaoCheque.ABERTO)
				.igualOpcional("pessoa", filtro.getPessoa());

		// Same value-range rule as the deposit search: both bounds must be positive and the lower
		// must not exceed the upper, otherwise no value condition is added.
		if (filtro.getValorInicial() != null && filtro.getValorInicial() > 0
				&& filtro.getValorFinal() != null && filtro.getValorFinal() > 0
				&& filtro.getValorInicial() <= filtro.getValorFinal()) {
			filtragem.entreOpcional("valorCheque", filtro.getValorInicial(), filtro.getValorFinal());
		}
		
		// The period is applied to either emission or entry date depending on the chosen type; any
		// other type leaves the dates unfiltered.
		if (filtro.getTipoPeriodo().equals(TipoPeriodoEmissaoEntrada.DATA_EMISSAO)) {
			filtragem.periodoOpcional("dataEmissao", filtro.getPeriodo());
		} else if (filtro.getTipoPeriodo().equals(TipoPeriodoEmissaoEntrada.DATA_ENTRADA)) {
			filtragem.periodoOpcional("dataEntrada", filtro.getPeriodo());
		}

		filtragem.preenche(crit);

		// Exclui cheques já vinculados a alguma forma de liquidação
		DetachedCriteria criterioChequeLiquidacao = DetachedCriteria.forClass(FormaLiquidacao.class, "forma");
		// The subquery projects the ids of cheques in any FormaLiquidacao's cheques collection, so
		// notIn removes each cheque already used in a liquidação.
		criterioChequeLiquidacao.createAlias("forma.cheques", "cheque")
								.setProjection(Projections.property("cheque.id"));

		crit.add(Property.forName("id").notIn(criterioChequeLiquidacao));

		// Bank is sorted descending while the other keys are ascending; id comes last so rows with
		// equal keys keep a stable order.
		crit.addOrder(Order.asc("dataEntrada"))
			.addOrder(Order.desc("banco"))
			.addOrder(Order.asc("agencia"))
			.addOrder(Order.asc("conta"))
			.addOrder(Order.asc("numeroCheque"))
			.addOrder(Order.asc("id"));

		return crit.list();
	}

	/* (non-Javadoc)
	 * @see com.ats.banco.dao.ChequeDAO#consultaMovimentacaoCheques(com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter, int, int)
	 */
	@Override
	public List<MestreCheques> consultaMovimentacaoCheques(MovimentacaoChequesFilter filter, int posicaoInicial, int tamanhoPagina) {
		
		Criteria cri = this.criaCriterio();
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		// Filial list is mandatory here; situação and emission period are optional and come
		// straight from the filter.
		filtragem.dentre("filial", filter.getFiliais())
				.igualOpcional("situacao", filter.getSituacaoCheque())
				.periodoOpcional("dataEmissao", filter.getDataEmissao());

		// The low-date subquery is added only when both low dates are set and the filter asks for
		// EMITIDO cheques; received cheques never get this condition.
		if (filter.getDataBaixa().getDataInicio() != null && filter.getDataBaixa().getDataFinal() != null &&
				 filter.getEmitidoRecebido().equals(EmitidoRecebido.EMITIDO)) {
			// {alias} is replaced by Hibernate with the root table alias. The subquery keeps only
			// cheques whose linked bank movement falls between the two formatted dates and whose
			// situação is QUITADO.
			filtragem.restricaoSQL(new StringBuilder()
				.append("{alias}.id in (select che.id from movimentobancario mov left join chequeemitidomovbanco ")
				.append("movbanco on movbanco.id = mov.relacao_id inner join chequeemitido che on che.chequeemitidomovbanco_id ")
				.append("= movbanco.id inner join cheque c on c.id = che.id where mov.dataMovimento between '")
				.append(DateUtil.getAmdFormat().format(filter.getDataBaixa().getDataInicio()))
				.append("' and '")
				.append(DateUtil.getAmdFormat().format(filter.getDataBaixa().getDataFinal()))
				.append("' and  c.situacao = 'QUITADO')")
				.toString());
		}
		  
		// A number of zero or less is treated as no number filter.
		if (filter.getNumeroCheque() != null && filter.getNumeroCheque() > 0) {
			filtragem.igualOpcional("numeroCheque", filter.getNumeroCheque());
		}

		if (filter.getTipoCheque() != null) {
			// A_VISTA means emission date equals entry date; PRE_DATADO means emission date is
			// strictly earlier than entry date; any other type adds no date comparison.
			if (filter.getTipoCheque().equals(TipoCheque.A_VISTA)) {
				filtragem.igualCampo("dataEmissao", "dataEntrada");
			} else if (filter.getTipoCheque().equals(TipoCheque.PRE_DATADO)) {
				filtragem.menorQueCampo("dataEmissao", "dataEntrada");
			}
		}
		
		if (filter.getValorInicial()!= null && filter.getValorInicial() > 0 && filter.getValorFinal() != null
				&& filter.getValorFinal() > 0 && filter.getValorInicial() <= filter.getValorFinal()) {
			filtragem.entreOpcional("valorCheque", filter.getValorInicial(), filter.getValorFinal());
		}
		
		filtragem.preenche(cri);
		
		List<MestreCheques> mestres = new ArrayList<>();
		
		// Paging is done in the database: with posicaoInicial 20 and tamanhoPagina 10, rows 21 to
		// 30 of the criteria result are loaded.
		List<Pojo> cheques = cri.setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina).list();
		
		for (Pojo pojo : cheques) {
			MestreCheques mestre = new MestreCheques();
			mestre.setBanco(pojo.getBanco());
			mestre.setAgencia(pojo.getAgencia());
			mestre.setConta(pojo.getConta());
			
			// CPF/CNPJ and sacado exist only on ChequeRecebido, so for other cheque types these
			// MestreCheques fields are not set.
			if (pojo instanceof ChequeRecebido) {
				mestre.setCnpjCpf(((ChequeRecebido) pojo).getCpfCnpj());
				mestre.setSacado(((ChequeRecebido) pojo).getSacado());
			}
			
			mestre.setPessoa(pojo.getPessoa());
			mestre.setEmissao(pojo.getDataEmissao());
			mestre.setEntrada(pojo.getDataEntrada());
			mestre.setFilial(pojo.getFilial());
			mestre.setNumeroCheque(pojo.getNumeroCheque());
			mestre.setValor(pojo.getValorCheque());
			
			mestres.add(mestre);
		}

		return mestres;
	}

	/* (non-Javadoc)
	 * @see com.ats.banco.dao.ChequeDAO#buscasMovimentosCheque(com.ats.banco.model.pojo.auxiliar.MestreCheques)
	 */
	@Override
	public List<DetalheCheques> buscasMovimentosCheque(MestreCheques mestre) {
		
		// Rows are appended in a fixed order: PDV payments, then liquidações, then the entry row
		// when neither of those exists, then deposits.
		List<DetalheCheques> detalhes = new ArrayList<>();
		// These movement queries match on bank, agency, account and number. Each returned row then
		// reloads the cheque by bank, agency, account and number.
		String hqlPedido = "select pagPedCheque.dataEmissao from PagamentoPedidoCheque pagPedCheque where pagPedCheque.cheque.numeroCheque = :numeroCheque"
				+ " and pagPedCheque.cheque.banco = :banco and pagPedCheque.cheque.agencia = :agencia and pagPedCheque.cheque.conta = :conta";
		Query queryPedido = this.getSession().createQuery(hqlPedido);
		queryPedido.setParameter("numeroCheque", mestre.getNumeroCheque());
		queryPedido.setParameter("banco", mestre.getBanco());
		queryPedido.setParameter("agencia", mestre.getAgencia());
		queryPedido.setParameter("conta", mestre.getConta());
		
		List<Date> datasMovimentoPedido = queryPedido.list(); 
		
		for (Date date : datasMovimentoPedido) {
			
			// The cheque is loaded again on each iteration with the same keys, so every row shows
			// the cheque's current situação, histórico and motivo de devolução, not the state at
			// that movement's date.
			Cheque chequePDV = this.buscaCheque(mestre.getBanco(), mestre.getAgencia(), mestre.getConta(), 
					mestre.getNumeroCheque());
			DetalheCheques detalhe = new DetalheCheques();
			detalhe.setData(date);
			detalhe.setHistorico(chequePDV.getHistorico());
			detalhe.setSituacaoCheque(chequePDV.getSituacao());
			detalhe.setTipoMovimento("Venda no PDV");
			// Devolvido is true only for DEVOLUCAO_DEFINITIVA; a temporary return is reported as
			// not returned.
			detalhe.setDevolvido(chequePDV.getSituacao().equals(SituacaoCheque.DEVOLUCAO_DEFINITIVA));
			detalhe.setMotivoDevolucao(chequePDV.getMotivoDevolucao());
			detalhes.add(detalhe);
		}
		
		// Each FormaLiquidacao linked to a cheque with these keys yields one row, whatever value
		// the select list returns.
		String hqlLiquidacao = "select forma.version from FormaLiquidacao forma left join forma.cheques cheque where cheque.numeroCheque = :numeroCheque"
				+ " and cheque.banco = :banco and cheque.agencia = :agencia and cheque.conta = :conta";
		Query queryLiquidacao = this.getSession().createQuery(hqlLiquidacao);
		queryLiquidacao.setParameter("numeroCheque", mestre.getNumeroCheque());
		queryLiquidacao.setParameter("banco", mestre.getBanco());
		queryLiquidacao.setParameter("agencia", mestre.getAgencia());
		queryLiquidacao.setParameter("conta", mestre.getConta());
		
		List<Date> datasMovimentoLiquidacao = queryLiquidacao.list(); 
		
		for (Date date : datasMovimentoLiquidacao) {
			Cheque chequeLiquidacao = this.buscaCheque(mestre.getBanco(), mestre.getAgencia(), mestre.getConta(),
					mestre.getNumeroCheque());
			DetalheCheques detalhe = new DetalheCheques();
			detalhe.setData(date);
			detalhe.setHistorico(chequeLiquidacao.getHistorico());
			detalhe.setSituacaoCheque(chequeLiquidacao.getSituacao());
			detalhe.setTipoMovimento("Liquidação");
			detalhe.setDevolvido(chequeLiquidacao.getSituacao().equals(SituacaoCheque.DEVOLUCAO_DEFINITIVA));
			detalhe.setMotivoDevolucao(chequeLiquidacao.getMotivoDevolucao());
			detalhes.add(detalhe);
		}
		
		// When the cheque has no PDV payment and no liquidação, a single row dated at its entry
		// date stands in for its history. Deposits do not count here, so a cheque that was only
		// deposited gets both this entry row and its deposit rows.
		if (NullUtil.isEmpty(datasMovimentoLiquidacao) && NullUtil.isEmpty(datasMovimentoPedido)) {
			Cheque cheque = this.buscaCheque(
				mestre.getBanco(), 
				mestre.getAgencia(),
				mestre.getConta(),
				mestre.getNumeroCheque()
			);
			DetalheCheques detalhe = new DetalheCheques();
			detalhe.setData(cheque.getDataEntrada());
			detalhe.setHistorico(cheque.getHistorico());
			detalhe.setSituacaoCheque(cheque.getSituacao());
			detalhe.setTipoMovimento("Entrada de cheque");
			detalhe.setDevolvido(cheque.getSituacao().equals(SituacaoCheque.DEVOLUCAO_DEFINITIVA));
			detalhe.setMotivoDevolucao(cheque.getMotivoDevolucao());
			detalhes.add(detalhe);
		}
		
		// Joined through the deposit's received-cheques collection, so only ChequeRecebido
		// instances can produce deposit rows.
		String sqlDeposito = 
			"select deposito.dataDeposito " + 
			"from DepositoCheque deposito " +
			"left join deposito.chequesRecebidos cheque " +
			"where cheque.numeroCheque = :numeroCheque " +
			"and cheque.banco = :banco and cheque.agencia = :agencia and cheque.conta = :conta";
		
		Query queryDeposito = this.getSession().createQuery(sqlDeposito);
		queryDeposito.setParameter("numeroCheque", mestre.getNumeroCheque());
		queryDeposito.setParameter("banco", mestre.getBanco());
		queryDeposito.setParameter("agencia", mestre.getAgencia());
		queryDeposito.setParameter("conta", mestre.getConta());
		
		List<Date> datasMovimentoDeposito = queryDeposito.list(); 
		
		for (Date date : datasMovimentoDeposito) {
			Cheque chequeDeposito = this.buscaCheque(mestre.getBanco(), mestre.getAgencia(), mestre.getConta(),
					mestre.getNumeroCheque());
			DetalheCheques detalhe = new DetalheCheques();
			detalhe.setData(date);
			detalhe.setHistorico(chequeDeposito.getHistorico());
			detalhe.setSituacaoCheque(chequeDeposito.getSituacao());
			detalhe.setTipoMovimento("Depósito");
			detalhe.setDevolvido(chequeDeposito.getSituacao().equals(SituacaoCheque.DEVOLUCAO_DEFINITIVA));
			detalhe.setMotivoDevolucao(chequeDeposito.getMotivoDevolucao());
			detalhes.add(detalhe);
		}
		
		return detalhes;
	}

	@Override
	public Double valorTotalChequesAbertosPessoa(Pessoa pessoa) {
		// Coalesce counts a null valorCheque as zero inside the sum; the sum itself is still null
		// when no cheque matches.
		StringBuilder hqlBuilder = new StringBuilder()
			.append("SELECT sum(Coalesce(cheque.valorCheque, 0))\n\t\t")
			.append("FROM Cheque cheque\n \t\t\t\t\t\t\t\t");
		
		AtsHqlBuilder hql = new AtsHqlBuilder();
		// AtsHqlBuilder produces the WHERE text and the matching named parameters; both come from
		// the same builder, so the text and the bindings stay in step.
		hql.igual("cheque.pessoa", pessoa)
			.dentre(
					"cheque.situacao",
					CollectionUtil.listOf(SituacaoCheque.ABERTO));
		
		hqlBuilder.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
		
		// getSessao is used here instead of getSession, which the other queries in this class
		// call.
		Query query = getSessao().createQuery(hqlBuilder.toString());
		Map<String, Object> params = hql.getParams();
		// Every parameter the builder recorded is bound by name; a name in the HQL text without a
		// bound value would fail when the query runs.
		for (Map.Entry<String, Object> en : params.entrySet()) {
			query.setParameter(en.getKey(), en.getValue());
		}
		// The result is cast to Number because the sum's Java type depends on the mapped property
		// type, then NullUtil.doubleNotNull turns it into the Double return value.
		return NullUtil.doubleNotNull((Number) query.uniqueResult());
	}
}
