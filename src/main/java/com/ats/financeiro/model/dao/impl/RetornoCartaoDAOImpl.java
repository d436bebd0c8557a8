/*
 * Reads card return records (RetornoCartao) used in card reconciliation, through Hibernate
 * Criteria. Lookups match a return by its key fields (operator, contract, RO, authorization,
 * document number, movement type and send date), with or without the installment number. They read
 * these fields from a RetornoPagamentoCartaoV3 file line or from a stored record. The adjustment
 * listing and the three installment listings share ORDEM_PADRAO through ordenaPelaOrdemPadrao, so
 * they come back in one fixed order. Other methods find returns by linked receivable document or
 * by processed file, or find the confirmation that matches an advance.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.financeiro.model.dao.RetornoCartaoDAO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadora;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class RetornoCartaoDAOImpl<Pojo extends RetornoCartao>
extends HibernateGenericDAO<Pojo, Long>
implements RetornoCartaoDAO<Pojo> {

	private static final long serialVersionUID = -5359560006841914801L;

	/**
	 * Sort keys, each applied ascending in this sequence; in listaParcelas every field except
	 * numeroParcela is fixed by the filter, so in effect the installments come back by ascending
	 * number.
	 */
	private static final String[] ORDEM_PADRAO = new String[]{
		"ret.dataEnvio", "ret.operadora", "ret.numeroContrato", 
		"ret.numeroAutorizacao", "ret.numeroDocumento", "ret.numeroRO", 
		"ret.numeroParcela", "ret.tipoMovimento"
	};

	@Override
	public Pojo buscaRetorno(RetornoPagamentoCartaoV3 rpc) {
		// Matches every key field including numeroParcela, with strings passed through
		// NullUtil.stringNotNull as in listaParcelas so both compare in the same form;
		// setMaxResults(1) keeps uniqueResult from failing on duplicate rows, giving the first
		// match or null.
		return (Pojo)criaCriterio()
				.add(new AtsCriterionFactory()
						.igual("operadora", rpc.getOperadora())
						.igual("numeroContrato", NullUtil.stringNotNull(rpc.getNumeroContrato()))
						.igual("numeroRO", NullUtil.stringNotNull(rpc.getNumeroRO()))
						.igual("numeroParcela", rpc.getNumeroParcela())
						.igual("numeroAutorizacao", NullUtil.stringNotNull(rpc.getNumeroAutorizacao()))
						.igual("numeroDocumento", NullUtil.stringNotNull(rpc.getNumeroDocumento()))
						.igual("tipoMovimento", rpc.getTipoMovimento())
						.igual("dataEnvio", rpc.getDataEnvio()).criterio())
						.setMaxResults(1)
						.uniqueResult();
	}

	@Override
	public List<Pojo> listaConciliacoesAjuste(AjusteConciliacaoFilter filtro) {
		// A row qualifies when either of its two dates falls in the period, combined by AND with
		// the operator list and the contract and authorization filters.
		Criteria crit = criaCriterio("ret")
				.add(new AtsCriterionFactory()
			.adicionaCriterio( // Intervalo de período na data do envio ou do movimento:
			new AtsCriterionFactory().disjuncao()
			   .periodoOpcional("ret.dataEnvio", filtro.getPeriodo())
			   .periodoOpcional("ret.dataMovimento", filtro.getPeriodo()))
			// Criterios triviais:
			.dentre("ret.operadora", filtro.getOperadoras())
			.igualOpcional("ret.numeroContrato", filtro.getContrato())
			.igualOpcional("ret.numeroAutorizacao", filtro.getCodigoAutorizacao())
			.criterio());
		ordenaPelaOrdemPadrao(crit);
		return crit.list();
	}

	@Override
	public List<Pojo> listaParcelas(ConciliacaoCartaoConfirmacao filtro) {
		// Only the first ResultadoConciliacao of the confirmation drives the query; any further
		// results are ignored.
		ConciliacaoCartaoConfirmacao.ResultadoConciliacao res = CollectionUtil.primeiro(filtro.getResultados());
		return listaParcelas(res);
	}

	@Override
	public List<Pojo> listaParcelas(ConciliacaoCartaoConfirmacao.ResultadoConciliacao res) {
		RetornoPagamentoCartaoV3 rpc = res.getRetorno();
		// Same key as buscaRetorno minus numeroParcela, so it returns every installment of the
		// sale the given return belongs to; a return for installment 2 of a three-installment sale
		// yields the rows of installments 1, 2 and 3.
		Criteria crit = criaCriterio("ret")
				.add(new AtsCriterionFactory()
						// FK do retorno original:
						.igual("ret.operadora", rpc.getOperadora())
						.igual("ret.numeroContrato", NullUtil.stringNotNull(rpc.getNumeroContrato()))
						.igual("ret.numeroRO", NullUtil.stringNotNull(rpc.getNumeroRO()))
						.igual("ret.numeroAutorizacao", NullUtil.stringNotNull(rpc.getNumeroAutorizacao()))
						.igual("ret.numeroDocumento", NullUtil.stringNotNull(rpc.getNumeroDocumento()))
						.igual("ret.tipoMovimento", rpc.getTipoMovimento())
						.igual("ret.dataEnvio", rpc.getDataEnvio())
						.criterio());
		ordenaPelaOrdemPadrao(crit);
		return crit.list();
	}

	@Override
	public List<Pojo> listaParcelas(Pojo pojo) {
		// Same filter as the overload above, but read from a stored record instead of a file line.
		Criteria crit = criaCriterio("ret")
				.add(new AtsCriterionFactory()
						// FK do retorno original:
						.igual("ret.operadora", pojo.getOperadora())
						.igual("ret.numeroContrato", NullUtil.stringNotNull(pojo.getNumeroContrato()))
						.igual("ret.numeroRO", NullUtil.stringNotNull(pojo.getNumeroRO()))
						.igual("ret.numeroAutorizacao", NullUtil.stringNotNull(pojo.getNumeroAutorizacao()))
						.igual("ret.numeroDocumento", NullUtil.stringNotNull(pojo.getNumeroDocumento()))
						.igual("ret.tipoMovimento", pojo.getTipoMovimento())
						.igual("ret.dataEnvio", pojo.getDataEnvio())
						.criterio());
		ordenaPelaOrdemPadrao(crit);
		return crit.list();
	}

	/**
	 * Criteria sorts by orders in the sequence they are added, so ORDEM_PADRAO's first entry,
	 * dataEnvio, is the primary sort key.
	 */
	private void ordenaPelaOrdemPadrao(Criteria crit) {
		for (String campo : ORDEM_PADRAO) {
			crit.addOrder(Order.asc(campo));
		}
	}

	@Override
	public List<Pojo> listaReceberDuplicado(Pojo pojo) {
		// Without a document there is nothing to compare against, so no query runs and an
		// immutable empty list is returned.
		if (pojo.getDocumento() == null) {
			return Collections.emptyList();
		}
		// Other returns linked to the same document; the id criterion is there so the record
		// itself, once saved, isn't reported as its own duplicate.
		List<Pojo> lista = criaCriterio()
				.add(new AtsCriterionFactory()
						.igual("documento", pojo.getDocumento())
						.diferenteOpcional("id", pojo.getId())
						.criterio()).list();
		return lista;
	}

	@Override
	public List<Pojo> listaRetornosDocumentos(Collection<DocumentoReceber> documentos) {
		if (NullUtil.isEmpty(documentos)) {
			return Collections.emptyList();
		}
		// Consulta os retornos em lotes de 100 ids de documentos:
		List<Pojo> retorno = new ArrayList<>(documentos.size());
		// For example, 250 documents give id batches of 100, 100 and 50, which means three queries
		// whose results are appended in batch order.
		for (List<Long> ids : Iterables.partition(PersistentUtil.coletaIds(documentos), 100)) {
			List<Pojo> pagina = listaPorCriterio(new Criterion[]{Restrictions.in("documento.id", ids)});
			retorno.addAll(pagina);
		}
		return retorno;
	}

	@Override
	public Pojo buscaConfirmacaoCorrespondente(RetornoPagamentoCartaoV3 antecipacao) {
		// Reuses the advance's key but forces tipoMovimento to CONFIRMACAO; unlike buscaRetorno
		// the strings are passed as given and numeroDocumento goes through igualOpcional.
		// setMaxResults(1) yields the first match or null.
		return (Pojo) criaCriterio()
			.add(new AtsCriterionFactory()
				.igual("operadora", antecipacao.getOperadora())
				.igual("numeroContrato", antecipacao.getNumeroContrato())
				.igual("dataEnvio", antecipacao.getDataEnvio())
				.igual("numeroAutorizacao", antecipacao.getNumeroAutorizacao())
				.igualOpcional("numeroDocumento", antecipacao.getNumeroDocumento())
				.igual("numeroRO", antecipacao.getNumeroRO())
				.igual("numeroParcela", antecipacao.getNumeroParcela())
				.igual("tipoMovimento", TipoMovimentoCartao.CONFIRMACAO)
				.criterio()).setMaxResults(1).uniqueResult();
	}

	@Override
	public List<DadoProcessamentoCreditoOperadora> listaProcessamentoCreditoOperadora(ArquivoProcessadoConciliacaoCartaoAux filtro) {
		// The fetch join loads each return's documento in the same query, so reading it from the
		// wrapped result doesn't cost one extra select per row.
		List<Pojo> pojos = criaCriterio()
			.setFetchMode("documento", FetchMode.JOIN)
			.add(new AtsCriterionFactory()
				.igual("arquivo.id", Long.valueOf(filtro.getArquivoId()))
				.criterio()).list();
		List<DadoProcessamentoCreditoOperadora> dadosProcessamento = new ArrayList<>(pojos.size());
		for (Pojo pojo : pojos) {
			DadoProcessamentoCreditoOperadora dado = new DadoProcessamentoCreditoOperadora();
			dado.setRetorno(pojo);
			dadosProcessamento.add(dado);
		}
		// The final order comes from DadoProcessamentoCreditoOperadora's natural ordering, not
		// from the database, since the criteria set no order.
		Collections.sort(dadosProcessamento);
		return dadosProcessamento;
	}
}
