/*
 * Reads the cost-price history used to review cost readjustments for one filial, as untyped HQL
 * rows run through the Hibernate session that HibernateGenericDAO provides. One method starts from
 * MovimentoPrecoCusto records and the other from ItemNotaEntradaEstoque entries. Both keep only
 * the latest record per item and grade. Each pairs that record with the previous entry whose
 * DocumentoEntrada operation has atualizaCusto set, and with the previous MovimentoPrecoCusto of
 * type 0 or 4 for the same item, grade and filial. Each query text is assembled by appending
 * optional conditions in a fixed order, then binding exactly the named parameters those conditions
 * added; no state is kept between calls.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.dao.ReajustePrecoCustoAlteradoDAO;
import com.ats.documentofiscal.model.pojo.enumeration.TipoFiltragemPodutoReajusteCustoAlterado;
import com.ats.documentofiscal.model.pojo.enumeration.TipoPeriodoReajuste;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.List;

import org.hibernate.Query;

/**
 * Typed to Item with Long keys for the generic DAO, although both queries return Object[]
 * projections rather than Item entities.
 */
public class ReajustePrecoCustoAlteradoDAOImpl extends HibernateGenericDAO<Item, Long> implements ReajustePrecoCustoAlteradoDAO {

	private static final long serialVersionUID = 9050534029889293260L;

	/**
	 * Returns one Object[] of eight columns per kept MovimentoPrecoCusto: item, grade,
	 * dataHoraMovimento and precoCusto. These are followed by id1 and custo1 for the latest
	 * ItemNotaEntradaEstoque with a lower id whose document operation has atualizaCusto true, and
	 * by id2 and custo2 for the latest lower-id MovimentoPrecoCusto of type 0 or 4. Those four
	 * columns are null when no such earlier record exists. filtro.getTipoPeriodo() and
	 * filtro.getFilial() must be non-null, since equals and getId are called on them.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> buscaMovimentosPrecoCustoReajusteCustoAlterado(ReajustePrecoCustoAlteradoFilter filtro) {

		StringBuilder hql = new StringBuilder();

		// Each cost subquery returns the price of the single row whose id equals the max found by
		// its nested select. For example, with earlier qualifying entries 10 at cost 5.00 and 14
		// at cost 6.00 and a current row with id 20, id1 is 14 and custo1 is 6.00. All four
		// subqueries are correlated to the outer item, grade and filial aliases, so they are
		// evaluated per result row.
		hql.append("Select item,"
				+ "									   grade,"
				+ "									   pojo.dataHoraMovimento,"
				+ "								 	   pojo.precoCusto,"
				+ "									  (select max(r.id) as id"
				+ "									  from ItemNotaEntradaEstoque r"
				+ "									inner join r.movimentoEstoque me"
				+ "								  where me.item.id = item.id and"
				+ "											me.relacionamentoGrade = grade and"
				+ "									me.filial = filial and"
				+ "											r.id < pojo.id and"
				+ "							  			  	r.itemNota.nota.id in "
				+ "								  			(select docEnt.id from DocumentoEntrada docEnt"
				+ "										inner join docEnt.operacao oper"
				+ "					 						where docEnt.id = r.itemNota.nota.id and"
				+ "												oper.atualizaCusto = true)) as id1,"
				+ "											  (select me.precoCusto as custo"
				+ "									  from ItemNotaEntradaEstoque r"
				+ "									inner join r.movimentoEstoque me"
				+ "								  			where me.item.id = item.id and"
				+ "										  			me.relacionamentoGrade = grade and"
				+ "							me.filial = filial and"
				+ "						   							r.id < pojo.id and"
				+ "									  r.itemNota.nota.id in "
				+ "							       (select docEnt.id from DocumentoEntrada docEnt"
				+ "								  	inner join docEnt.operacao oper"
				+ "					 						   			where docEnt.id = r.itemNota.nota.id and"
				+ " 																	oper.atualizaCusto = true)"
				+ " 					group by r.id, me.precoCusto"
				+ "														having r.id in (select max(itN.id) as id"
				+ "							  							from ItemNotaEntradaEstoque itN"
				+ "					  								inner join itN.movimentoEstoque movEs"
				+ "									where movEs.item.id = item.id and"
				+ " 													movEs.relacionamentoGrade = grade and"
				+ "								movEs.filial = filial and"
				+ "												itN.id < pojo.id and"
				+ "												itN.itemNota.nota.id in (select docE.id from DocumentoEntrada docE"
				+ "												inner join docE.operacao operE where docE.id = itN.itemNota.nota.id and operE.atualizaCusto = true)) ) as custo1,"
				+ "			 	  (select max(mov.id) as id"
				+ "														  from MovimentoPrecoCusto mov"
				+ "												  where mov.item.id = item.id and"
				+ "																	mov.id < pojo.id and"
				+ "																	mov.relacionamentoGrade = grade and"
				+ "						mov.filial = filial and"
				+ "														mov.tipoMovPreco in (0,4)) as id2,"
				+ "									 	  (select mov.precoCusto as custo"
				+ "														  from MovimentoPrecoCusto mov"
				+ "												  where mov.item.id = item.id and"
				+ "																	mov.id < pojo.id and"
				+ "																	mov.relacionamentoGrade = grade and"
				+ "									mov.filial = filial and"
				+ "																	mov.tipoMovPreco in (0,4)"
				+ "				  group by mov.id, mov.precoCusto "
				+ "													  having mov.id in (select max(movPreco.id) as id"
				+ "									  			  	  from MovimentoPrecoCusto movPreco"
				+ "							  	  						where movPreco.item.id = item.id and"
				+ "										    movPreco.id < pojo.id and"
				+ "												movPreco.relacionamentoGrade = grade and"
				+ "							movPreco.filial = filial and"
				+ "												movPreco.tipoMovPreco in (0,4))) as custo2"
				+ "						from MovimentoPrecoCusto pojo"
				+ "							inner join pojo.item item "
				+ "							inner join pojo.filial filial "
				+ "							inner join pojo.relacionamentoGrade grade "
				+ "					inner join grade.produto produto"
				+ "					where filial.id = :idFilial"
				+ "				");

		// ALTERACAO_MANUAL keeps only type 0 movements and ENTRADAS_SAIDAS only type 4; any other
		// value adds no type condition to the outer query.
		if(filtro.getTipoPeriodo().equals(TipoPeriodoReajuste.ALTERACAO_MANUAL)) {
			hql.append("	  			and pojo.tipoMovPreco = 0				");
		}else if(filtro.getTipoPeriodo().equals(TipoPeriodoReajuste.ENTRADAS_SAIDAS)) {
			hql.append("	  			and pojo.tipoMovPreco = 4				");
		}

		// The period applies only when the period object and both of its dates are set, so a
		// half-filled period is ignored rather than treated as open-ended. The same three-part
		// check guards the binding below, so the date placeholders exist exactly when they are
		// bound.
		if(filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null && filtro.getPeriodo().getDataFinal() != null) {
			hql.append("and pojo.dataHoraMovimento between :dataInicio and :dataFinal			");
		}

		// Opens a correlated subquery, left unclosed here, that finds the highest
		// MovimentoPrecoCusto id for the same filial and grade. The conditions appended next
		// belong inside it, so an outer row survives only if it is that latest movement under the
		// same filters.
		hql.append("	  and pojo.id in 													  	(select max(p.id) from MovimentoPrecoCusto p				"
				+ "						inner join p.item it"
				+ "						inner join p.filial fi"
				+ "						inner join p.relacionamentoGrade grad  					"
				+ "						inner join grad.produto prod									"
				+ "						where fi.id = :idFilial"
				+ "										   	  	and grad.id = grade.id 							");

		// Grade-usage filter on the subquery's product: PRODUTOS_COM_CONTROLE_GRADE needs usaGrade
		// true, PRODUTOS_SEM_CONTROLE_GRADE accepts false or null, and a null filter adds nothing.
		if(filtro.getTipoFiltragemProduto() !=null && filtro.getTipoFiltragemProduto().equals(TipoFiltragemPodutoReajusteCustoAlterado.PRODUTOS_COM_CONTROLE_GRADE)){
			hql.append("	  			and prod.usaGrade = true						");
		}else if(filtro.getTipoFiltragemProduto() !=null && filtro.getTipoFiltragemProduto().equals(TipoFiltragemPodutoReajusteCustoAlterado.PRODUTOS_SEM_CONTROLE_GRADE)){
			hql.append("	  			and (prod.usaGrade = false or prod.usaGrade is null)");
		}

		if(filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null && filtro.getPeriodo().getDataFinal() != null) {
			hql.append("and p.dataHoraMovimento between :dataInicio and :dataFinal");
		}

		// Ties the subquery's item to the outer item as well as its grade.
		hql.append("	  			and it.id = item.id											");

		// The subquery's closing parenthesis is appended together with its type condition, so any
		// further subquery condition has to be added before this step.
		if(filtro.getTipoPeriodo().equals(TipoPeriodoReajuste.ALTERACAO_MANUAL)) {
			hql.append("	  			and p.tipoMovPreco = 0)					");
		}else if(filtro.getTipoPeriodo().equals(TipoPeriodoReajuste.ENTRADAS_SAIDAS)) {
			hql.append("	  			and p.tipoMovPreco = 4)					");
		}

		// Repeats the grade-usage filter on the outer product alias, now outside the subquery.
		if(filtro.getTipoFiltragemProduto() !=null && filtro.getTipoFiltragemProduto().equals(TipoFiltragemPodutoReajusteCustoAlterado.PRODUTOS_COM_CONTROLE_GRADE)){
			hql.append("	  			and produto.usaGrade = true						");
		}else if(filtro.getTipoFiltragemProduto() !=null && filtro.getTipoFiltragemProduto().equals(TipoFiltragemPodutoReajusteCustoAlterado.PRODUTOS_SEM_CONTROLE_GRADE)){
			hql.append("	  			and (produto.usaGrade = false or produto.usaGrade is null)");
		}

		hql.append("order by item.codigo");

		// idFilial is used both in the outer where clause and in the subquery, and this single
		// binding serves both.
		final Query query = getSession().createQuery(hql.toString());

		query.setParameter("idFilial", filtro.getFilial().getId());

		if(filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null && filtro.getPeriodo().getDataFinal() != null) {
			query.setParameter("dataInicio", filtro.getPeriodo().getDataInicio());
			query.setParameter("dataFinal", filtro.getPeriodo().getDataFinal());
		}

		// Rows come back ordered by item code; when nothing matches, the list is empty.
		return query.list();

	}

	/**
	 * Returns one Object[] of eleven columns per kept ItemNotaEntradaEstoque. The first eight are
	 * the stock movement's item, grade, dataMovimento and precoCusto, then the same id1, custo1,
	 * id2 and custo2 history columns as buscaMovimentosPrecoCustoReajusteCustoAlterado. These are
	 * followed by the note, the note item and the LoteNota whose documentos include that note.
	 * This method never reads getTipoPeriodo and can be narrowed by fornecedor.
	 */
	@Override
	public List<Object[]> buscaNotasEntradasReajusteCustoAlterado(ReajustePrecoCustoAlteradoFilter filtro) {

		StringBuilder hql = new StringBuilder();

		// Here pojo is the note entry, so the lower-id conditions in the history subqueries
		// compare against the ItemNotaEntradaEstoque id.
		hql.append("Select movEst.item,"
				+ "									   movEst.relacionamentoGrade,"
				+ "									   movEst.dataMovimento,"
				+ "									   movEst.precoCusto,"
				+ "									  (select max(r.id) as id"
				+ "									  from ItemNotaEntradaEstoque r"
				+ "									inner join r.movimentoEstoque me"
				+ "								  where me.item.id = item.id and"
				+ "											me.relacionamentoGrade = grade and"
				+ "									me.filial = filial and"
				+ "											r.id < pojo.id and"
				+ "							  			  	r.itemNota.nota.id in "
				+ "								  			(select docEnt.id from DocumentoEntrada docEnt"
				+ "										inner join docEnt.operacao oper"
				+ "					 						where docEnt.id = r.itemNota.nota.id and"
				+ "												oper.atualizaCusto = true)) as id1,"
				+ "											  (select me.precoCusto as custo"
				+ "									  from ItemNotaEntradaEstoque r"
				+ "									inner join r.movimentoEstoque me"
				+ "								  			where me.item.id = item.id and"
				+ "										  			me.relacionamentoGrade = grade and"
				+ "							me.filial = filial and"
				+ "						   							r.id < pojo.id and"
				+ "									  r.itemNota.nota.id in "
				+ "								  (select docEnt.id from DocumentoEntrada docEnt"
				+ "								  	inner join docEnt.operacao oper"
				+ "					 						   			where docEnt.id = r.itemNota.nota.id and"
				+ " 																oper.atualizaCusto = true) "
				+ " 					group by r.id, me.precoCusto"
				+ "														having r.id in (select max(itN.id) as id"
				+ "							  							from ItemNotaEntradaEstoque itN"
				+ "					  								inner join itN.movimentoEstoque movEs"
				+ "									where movEs.item.id = item.id and"
				+ " 													movEs.relacionamentoGrade = grade and"
				+ "								movEs.filial = filial and"
				+ "												itN.id < pojo.id and"
				+ "												itN.itemNota.nota.id in (select docE.id from DocumentoEntrada docE"
				+ "												inner join docE.operacao operE where docE.id = itN.itemNota.nota.id and operE.atualizaCusto = true)) ) as custo1,"
				+ "			 	  (select max(mov.id) as id"
				+ "														  from MovimentoPrecoCusto mov"
				+ "												  where mov.item.id = item.id and"
				+ "																	mov.id < pojo.id and"
				+ "																	mov.relacionamentoGrade = grade and"
				+ "						mov.filial = filial and"
				+ "														mov.tipoMovPreco in (0,4)) as id2,"
				+ "									 	  (select mov.precoCusto as custo"
				+ "														  from MovimentoPrecoCusto mov"
				+ "												  where mov.item.id = item.id and"
				+ "																	mov.id < pojo.id and"
				+ "																	mov.relacionamentoGrade = grade and"
				+ "									mov.filial = filial and"
				+ "																	mov.tipoMovPreco in (0,4)"
				+ "				  group by mov.id, mov.precoCusto "
				+ "													  having mov.id in (select max(movPreco.id) as id"
				+ "									  			  	  from MovimentoPrecoCusto movPreco"
				+ "							  	  						where movPreco.item.id = item.id and"
				+ "										    movPreco.id < pojo.id and"
				+ "												movPreco.relacionamentoGrade = grade and"
				+ "							movPreco.filial = filial and"
				+ "												movPreco.tipoMovPreco in (0,4))) as custo2, "
				+ "		nota as nota,"
				+ "				itemNota as itemNota,"
				+ "						(select distinct(lote) from LoteNota lote "
				+ "								inner join lote.documentos notaEntrada"
				+ "										where notaEntrada.id = nota.id) as loteNota"
				+ "			from ItemNotaEntradaEstoque pojo"
				+ "					inner join pojo.itemNota itemNota"
				+ "						inner join itemNota.nota nota"
				+ "				inner join pojo.movimentoEstoque movEst "
				+ "					inner join movEst.item item "
				+ "					inner join movEst.filial filial "
				+ "					inner join movEst.relacionamentoGrade grade "
				+ "			inner join grade.produto produto"
				+ "			where filial.id = :idFilial"
				+ "				");

		// The period is tested on the stock movement's dataMovimento, under the same all-three-set
		// rule as the binding below.
		if(filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null && filtro.getPeriodo().getDataFinal() != null) {
			hql.append("and movEst.dataMovimento between :dataInicio and :dataFinal				");
		}

		// Correlated subquery that finds the highest ItemNotaEntradaEstoque id for the same
		// filial, grade and item; the it.id condition further down closes it in every case.
		hql.append("	  and pojo.id in 													  	(select max(itemNotEst.id) from ItemNotaEntradaEstoque itemNotEst"
				+ "				inner join itemNotEst.movimentoEstoque mEst"
				+ "					inner join mEst.item it"
				+ "					inner join mEst.filial fi"
				+ "					inner join mEst.relacionamentoGrade grad  "
				+ "				inner join grad.produto prod									"
				+ "				 where fi.id = :idFilial"
				+ "										   	  	and grad.id = grade.id 							");

		if(filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null && filtro.getPeriodo().getDataFinal() != null) {
			hql.append("and mEst.dataMovimento between :dataInicio and :dataFinal				");
		}

		// Although appended inside the subquery, this condition uses the outer nota alias. A note
		// from another supplier therefore leaves the subquery empty, and the outer row is dropped.
		if(filtro.getFornecedor() != null) {
			hql.append("and nota.pessoa.id = :idFornecedor				");
		}


		if(filtro.getTipoFiltragemProduto() !=null && filtro.getTipoFiltragemProduto().equals(TipoFiltragemPodutoReajusteCustoAlterado.PRODUTOS_COM_CONTROLE_GRADE)){
			hql.append("	  			and prod.usaGrade = true						");
		}else if(filtro.getTipoFiltragemProduto() !=null && filtro.getTipoFiltragemProduto().equals(TipoFiltragemPodutoReajusteCustoAlterado.PRODUTOS_SEM_CONTROLE_GRADE)){
			hql.append("	  			and (prod.usaGrade = false or prod.usaGrade is null)");
		}

		hql.append("	  			and it.id = item.id)						");

		// Keeps only rows whose note is a DocumentoEntrada with an operation that has
		// atualizaCusto true, the same criterion the id1 and custo1 subqueries apply to earlier
		// entries.
		hql.append("	  and nota.id in 													  	(select docEnt.id from DocumentoEntrada docEnt"
				+ "				inner join docEnt.operacao oper"
				+ "				 where docEnt.id = nota.id"
				+ "										   	  and oper.atualizaCusto = true)				");

		// Same grade-usage rule as inside the subquery, applied to the outer product alias.
		if(filtro.getTipoFiltragemProduto() !=null && filtro.getTipoFiltragemProduto().equals(TipoFiltragemPodutoReajusteCustoAlterado.PRODUTOS_COM_CONTROLE_GRADE)){
			hql.append("	  			and produto.usaGrade = true						");
		}else if(filtro.getTipoFiltragemProduto() !=null && filtro.getTipoFiltragemProduto().equals(TipoFiltragemPodutoReajusteCustoAlterado.PRODUTOS_SEM_CONTROLE_GRADE)){
			hql.append("	  			and (produto.usaGrade = false or produto.usaGrade is null)");
		}

		hql.append("order by movEst.item.codigo");

		final Query query = getSession().createQuery(hql.toString());

		// One binding covers idFilial in both the outer query and the subquery.
		query.setParameter("idFilial", filtro.getFilial().getId());

		if(filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null && filtro.getPeriodo().getDataFinal() != null) {
			query.setParameter("dataInicio", filtro.getPeriodo().getDataInicio());
			query.setParameter("dataFinal", filtro.getPeriodo().getDataFinal());
		}

		// Bound under the same null check that appended the supplier condition, so the placeholder
		// and its value always appear together.
		if(filtro.getFornecedor() != null) {
			query.setParameter("idFornecedor", filtro.getFornecedor().getId());
		}


		return query.list();

	}

}
