/*
 * Builds a stock-age report for serial-numbered items from HQL queries over serials, stock
 * relations, entry invoices, imported stock documents and sales orders, turning each result row
 * into a TempoEstoqueSerialAuxiliar. The public listing method picks which private queries run
 * from the filter's movement type and import flag, and joins their results in order:
 * import-entered stock, invoice-entered stock, then sold serials. Each query method builds its HQL
 * in a StringBuilder and lets montaCondicao and the other helpers append conditions or select
 * columns. It then binds only the named parameters that ended up in the text, computes days in
 * stock and a due date for each row, and drops rows outside the filter's day limit. Rows are read
 * by position, so the select column order and the index reads must change together.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.enumeration.TipoPeriodoEmissaoEntrada;
import com.ats.estoque.model.dao.TempoEstoqueSerialDAO;
import com.ats.estoque.model.pojo.auxiliar.TempoEstoqueSerialAuxiliar;
import com.ats.estoque.model.pojo.enumeration.StatusSerialTempoEmEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoSerialTempoEmEstoque;
import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.enumeration.TipoFiltro;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;

/**
 * Generic DAO whose Pojo is TempoEstoqueSerialAuxiliar or a subtype; every result is created as a
 * plain TempoEstoqueSerialAuxiliar and cast to Pojo without a check.
 */
public class TempoEstoqueSerialDAOImpl<Pojo extends TempoEstoqueSerialAuxiliar> extends HibernateGenericDAO<Pojo, Long> implements TempoEstoqueSerialDAO<Pojo> {

	/**
	 * Joins the result lists by movement type. EM_ESTOQUE runs the stock queries, VENDIDO the
	 * sales query and AMBOS both, so with AMBOS the in-stock rows come first and the sold rows
	 * after. A type other than these three yields an empty list.
	 */
	@Override
	public List<Pojo> listaTempoEstoqueSeriais(TempoEstoqueSerialFilter filtro) {
		 List<Pojo> lista = new ArrayList<Pojo>();
		 
		 if(filtro.getTipoSerialTempoEmEstoque().equals(TipoSerialTempoEmEstoque.EM_ESTOQUE) || filtro.getTipoSerialTempoEmEstoque().equals(TipoSerialTempoEmEstoque.AMBOS)){
			 // Import-entered rows are added only when booleanNotNull accepts the flag, and they
			 // precede the invoice-entry rows.
			 if(NullUtil.booleanNotNull(filtro.getConsiderarSeriaisImportacaoDeEstoque()))
				 lista.addAll(this.listaTempoEstoqueSerialViaImportacaoEstoque(filtro));
			 
			 // Invoice-entry rows are always added for EM_ESTOQUE and AMBOS, whatever the import
			 // flag is.
			 lista.addAll(this.listaTempoEstoqueSerialViaNFEntrada(filtro));
		}
		 
		 if(filtro.getTipoSerialTempoEmEstoque().equals(TipoSerialTempoEmEstoque.VENDIDO) || filtro.getTipoSerialTempoEmEstoque().equals(TipoSerialTempoEmEstoque.AMBOS))
			 lista.addAll(this.listaTempoEstoqueSerialVendido(filtro));

		return lista;
	}

	
	/**
	 * Lists serials that entered through an invoice entry item and have a movement code below 50.
	 * Days are counted from the invoice's emission or entry date up to now.
	 */
	private List<Pojo> listaTempoEstoqueSerialViaNFEntrada(TempoEstoqueSerialFilter filtro) {
		List<Pojo> lista = new ArrayList<>();	
		
		 StringBuilder hqlSerieEmEstoqueViaNfEntrada = new StringBuilder();
		 hqlSerieEmEstoqueViaNfEntrada.append("Select serial.serial, it.descricao, it.codigo, nota.dataEntrada,   ");
		 hqlSerieEmEstoqueViaNfEntrada.append("		 nota.dataEmissao, filial.codigoFilial, 					 ");
		 hqlSerieEmEstoqueViaNfEntrada.append("       filial.nome, it.referencia										 ");
		 hqlSerieEmEstoqueViaNfEntrada.append("  From Serial serial   											 ");
		 hqlSerieEmEstoqueViaNfEntrada.append("  join serial.relacaoSerial relacaoSer  							 ");
		 hqlSerieEmEstoqueViaNfEntrada.append("	 join relacaoSer.relacaoEstoque relacaoEst  						 ");
		 hqlSerieEmEstoqueViaNfEntrada.append("	 join serial.item	it												 ");		 
		 hqlSerieEmEstoqueViaNfEntrada.append("	 join relacaoEst.itemNota itemNota									 ");
		 hqlSerieEmEstoqueViaNfEntrada.append("	 join itemNota.nota	nota											 ");
		 hqlSerieEmEstoqueViaNfEntrada.append("	 join it.grupo grupo											 ");
		 hqlSerieEmEstoqueViaNfEntrada.append("	 join serial.filial	filial										 	 ");
		 // Keeps only relations of the ItemNotaEntradaSerial subclass, the ones whose stock
		 // relation leads to an invoice item.
		 hqlSerieEmEstoqueViaNfEntrada.append(" Where relacaoSer.class in(ItemNotaEntradaSerial) 					 ");
		 // The in-stock queries use codes below 50 and the sold queries use codes above 50, so
		 // code 50 itself matches neither.
		 hqlSerieEmEstoqueViaNfEntrada.append("   and serial.tipoMovEstoque < 50 									 ");
	
		 // ENTRADA_NF makes montaCondicao add the supplier test on nota.pessoa and the
		 // last-movement subquery. It must follow the fixed Where clause, because every appended
		 // fragment begins with "and".
		 montaCondicao(filtro, hqlSerieEmEstoqueViaNfEntrada, StatusSerialTempoEmEstoque.ENTRADA_NF);
		 
		 Query query = getSession().createQuery(hqlSerieEmEstoqueViaNfEntrada.toString());
		 // Iterating getNamedParameters binds only the names actually present in the built text,
		 // which keeps the binding in step with the conditions montaCondicao appended.
		 for (String parametro : query.getNamedParameters()) {
			 if(parametro.equals("filiais")){
				 query.setParameterList("filiais", filtro.getFiliais());
			 } else if (parametro.equals("referencias")) {
				 query.setParameterList("referencias", filtro.getReferencias());
			 } else if(parametro.equals("item")){
				 query.setParameter("item", filtro.getItem());
			 } else if (parametro.equals("seriais")) {
				 query.setParameterList("seriais", filtro.getSeriais());
			 } else if(parametro.equals("grupos")){
				 query.setParameterList("grupos", filtro.getGrupos());
			 } else if(parametro.equals("fornecedores")){
				 query.setParameterList("fornecedores", filtro.getFornecedores());
			 }
		 }
		 
		 List<Object[]> list = query.list();
		 
		 for (Object[] item : list) {
			 
			 // Indexes 3 and 4 are nota.dataEntrada and nota.dataEmissao, in the select order
			 // above.
			 Date dataEntrada = (item[3] == null) ? null : (Date) item[3];
			 Date dataEmissao = (item[4] == null) ? null : (Date) item[4];
			 Date dataVencimento = new Date();
			 
			 int diasEstoque = 0;
			 
			 // The filter picks the base date: the emission date for DATA_EMISSAO, otherwise the
			 // entry date. Days run from that base to now, and the due date is the base advanced
			 // by the day limit.
			 if(filtro.getDataBaseDiasEmEstoque().equals(TipoPeriodoEmissaoEntrada.DATA_EMISSAO)){
				diasEstoque =  DateUtil.diferencaDias(dataEmissao, new Date());
				dataVencimento = DateUtil.incrementaDia(dataEmissao, filtro.getLimiteDiasEstoque().intValue());
			 } else {
				diasEstoque =  DateUtil.diferencaDias(dataEntrada, new Date());
				dataVencimento = DateUtil.incrementaDia(dataEntrada, filtro.getLimiteDiasEstoque().intValue());
			 }
			 
			 // MAIORIGUAL skips a row when limit > days, so it keeps days >= limit. MENOR skips
			 // when limit <= days, so it keeps days < limit. With a limit of 30, 45 days passes
			 // MAIORIGUAL only, 30 days passes MAIORIGUAL only, and 10 days passes MENOR only. Any
			 // other TipoFiltro keeps every row. Since && binds tighter than ||, each type is
			 // paired with its own comparison.
			 if(filtro.getTipoFiltroDiasEstoque().equals(TipoFiltro.MAIORIGUAL) && filtro.getLimiteDiasEstoque().compareTo(diasEstoque) > 0 || 
			    filtro.getTipoFiltroDiasEstoque().equals(TipoFiltro.MENOR) && filtro.getLimiteDiasEstoque().compareTo(diasEstoque) <= 0) 
				 continue;
			 
			 // Fields are read from select positions 0 to 7. The status and movement type are
			 // fixed for this query.
			 Pojo it = (Pojo) new TempoEstoqueSerialAuxiliar();
			 it.setSerial((String) item[0]);
			 it.setDescricao((String) item[1]);
			 it.setCodigo((String) item[2]);
			 it.setDataEntrada(dataEntrada);
			 it.setDataEmissao(dataEmissao);
			 it.setCodigoFilial((String) item[5]);
			 it.setNomeFilial((String) item[6]);
			 it.setReferencia((item[7] == null) ? null : (String) item[7]);
			 it.setStatusMovimentoSerial(StatusSerialTempoEmEstoque.ENTRADA_NF);
			 it.setDiasEmEstoque(diasEstoque);
			 it.setDataVencimento(dataVencimento);
			 it.setTipoMovimentoSerial(TipoSerialTempoEmEstoque.EM_ESTOQUE);
			 it.setDescricaoTipoMovimentoSerial(EnumUtil.descreve(TipoSerialTempoEmEstoque.EM_ESTOQUE));
			 
			 lista.add(it);
		 }
		
		return lista;
	}

	/**
	 * Lists serials whose ultimoMov row is an order-item sale with a code above 50, ordered within
	 * the filter period. Days run from the invoice emission or entry date up to the order date
	 * rather than to today. When the import flag is set, a second query adds sold serials that
	 * entered through stock import, measured from their adjustment date.
	 */
	private List<Pojo> listaTempoEstoqueSerialVendido(TempoEstoqueSerialFilter filtro) {
		 List<Pojo> lista = new ArrayList<>();		 
		 
		 StringBuilder hqlSeriesVendidas = new StringBuilder();
		 hqlSeriesVendidas.append("Select serial.serial, it.descricao, it.codigo,  						 	");
		 hqlSeriesVendidas.append("		 pedido.dataPedido, filial.codigoFilial, filial.nome, 					    ");
		 // Indexes 0 to 8 are fixed here. The trailing comma leads into the subquery columns
		 // appended next, which land at indexes 9 and 10.
		 hqlSeriesVendidas.append("		 pedido.dataPedido, serial.tipoMovEstoque, it.referencia,				");
		 
		 // With ENTRADA_NF this appends two correlated subqueries giving the latest emission date
		 // and the latest entry date of the serial's invoice entries with code 1. It must run
		 // before the From clause is appended.
		 montaDataEDiasEmEstoque(filtro.getDataBaseDiasEmEstoque(), StatusSerialTempoEmEstoque.ENTRADA_NF, hqlSeriesVendidas);
		 
		 hqlSeriesVendidas.append("  From Serial serial   										");
		 hqlSeriesVendidas.append("  join serial.relacaoSerial relacaoSer  					");
		 hqlSeriesVendidas.append("	 join relacaoSer.relacaoEstoque relacaoEst  				");
		 hqlSeriesVendidas.append("	 join serial.item	it										");
		 hqlSeriesVendidas.append("	 join relacaoEst.pedidoItem pedidoItem		 			");
		 hqlSeriesVendidas.append("	 join pedidoItem.pedido	pedido							");
		 hqlSeriesVendidas.append("	 join it.grupo grupo									");
		 hqlSeriesVendidas.append("	 join serial.filial	filial						 		");
		 hqlSeriesVendidas.append(" Where relacaoSer.class in(PedidoItemSerial) 				");
		 hqlSeriesVendidas.append("   and serial.ultimoMov = true							");
		 hqlSeriesVendidas.append("   and serial.tipoMovEstoque > 50 						");

		 // false selects the invoice-entry existence check, which also carries the supplier
		 // filter. The outer query has no nota alias, so montaCondicao cannot add that filter
		 // here.
		 montaCondicaoPedido(false, hqlSeriesVendidas, filtro);
		 
		 hqlSeriesVendidas.append("   and pedido.dataPedido between :dataIni and :dataFim");
		 
		 // SAIDA_VENDA adds the period range on pedido.dataPedido and leaves out the supplier and
		 // last-movement conditions. A named parameter that appears more than once is still bound
		 // by a single set call.
		 montaCondicao(filtro, hqlSeriesVendidas, StatusSerialTempoEmEstoque.SAIDA_VENDA);
		 
		 Query query = getSession().createQuery(hqlSeriesVendidas.toString());
		 
		 for (String parametro : query.getNamedParameters()) {
			 if(parametro.equals("filiais")){
				 query.setParameterList("filiais", filtro.getFiliais());
			 } else if(parametro.equals("item")){
				 query.setParameter("item", filtro.getItem());
			 } else if(parametro.equals("referencias")){
				 query.setParameterList("referencias", filtro.getReferencias());
			 } else if(parametro.equals("seriais")){
				 query.setParameterList("seriais", filtro.getSeriais());
			 } else if (parametro.equals("grupos")) {
				 query.setParameterList("grupos", filtro.getGrupos());
			 } else if(parametro.equals("fornecedores")){
				 query.setParameterList("fornecedores", filtro.getFornecedores());
			 } else if(parametro.equals("dataIni")){
				 // The period bounds are bound with setDate, as Hibernate date values.
				 query.setDate("dataIni", filtro.getPeriodo().getDataInicio());
			 } else if(parametro.equals("dataFim")){
				 query.setDate("dataFim", filtro.getPeriodo().getDataFinal());
			 } 
		 }
		 
		 // A multi-column select returns each row as an Object[] in select order.
		 for (Object[] item : (List<Object[]>) query.list()) {
			
			// Index 10 is the subquery's latest entry date and index 9 its latest emission date.
			// Index 3 is the order date.
			Date dataEntrada = (item[10] == null) ? null : (Date) item[10];
			Date dataEmissao = (item[9] == null) ? null : (Date) item[9];
			Date dataPedido = (item[3] == null) ? null : (Date) item[3];
			Date dataVencimento = new Date();
				
			int diasEmEstoque = 0;
			// The interval ends at the order date, so a sold serial's count stops at the sale. The
			// due date is still the base date plus the limit.
			if(filtro.getDataBaseDiasEmEstoque().equals(TipoPeriodoEmissaoEntrada.DATA_EMISSAO)){
				diasEmEstoque = DateUtil.diferencaDias(dataEmissao, dataPedido);
				dataVencimento = DateUtil.incrementaDia(dataEmissao, filtro.getLimiteDiasEstoque().intValue());
			} else {
				diasEmEstoque = DateUtil.diferencaDias(dataEntrada, dataPedido);
				dataVencimento = DateUtil.incrementaDia(dataEntrada, filtro.getLimiteDiasEstoque().intValue());
			}
			
			// Same limit test as for in-stock rows, applied to the base-to-order day count.
			if(filtro.getTipoFiltroDiasEstoque().equals(TipoFiltro.MAIORIGUAL) && filtro.getLimiteDiasEstoque().compareTo(diasEmEstoque) > 0 || 
				(filtro.getTipoFiltroDiasEstoque().equals(TipoFiltro.MENOR) && filtro.getLimiteDiasEstoque().compareTo(diasEmEstoque) <= 0))
				continue;	

			Pojo it = (Pojo) new TempoEstoqueSerialAuxiliar();
			it.setSerial((String) item[0]);
			it.setDescricao((String) item[1]);
			it.setCodigo((String) item[2]);
			it.setCodigoFilial((String) item[4]);
			it.setNomeFilial((String) item[5]);
			it.setReferencia((item[8] == null) ? null : (String) item[8]);
			it.setDiasEmEstoque(diasEmEstoque);
			it.setDataVencimento(dataVencimento);
			it.setDataPedido(dataPedido);
			it.setDataEmissao(dataEmissao);
			it.setDataEntrada(dataEntrada);
			it.setTipoMovimentoSerial(TipoSerialTempoEmEstoque.VENDIDO);
			it.setDescricaoTipoMovimentoSerial(EnumUtil.descreve(TipoSerialTempoEmEstoque.VENDIDO));
			it.setStatusMovimentoSerial(StatusSerialTempoEmEstoque.SAIDA_VENDA);
			
			lista.add(it);
		 }
		 
		 // Sold serials that entered through import come from a separate query, and their rows are
		 // appended after the invoice-based ones.
		 if(NullUtil.booleanNotNull(filtro.getConsiderarSeriaisImportacaoDeEstoque())){
			StringBuilder hqlSeriesVendidasImportacao = new StringBuilder();
			hqlSeriesVendidasImportacao.append("Select serial.serial, it.descricao, it.codigo,  						 	");
			hqlSeriesVendidasImportacao.append("		 pedido.dataPedido, filial.codigoFilial, filial.nome, 					    ");
			// Same fixed columns 0 to 8, but this time only one subquery column follows, at index
			// 9.
			hqlSeriesVendidasImportacao.append("		 pedido.dataPedido, serial.tipoMovEstoque, it.referencia,				");
			
			// ENTRADA_SAIDA makes the helper append the latest adjustment date from imported
			// documents with code 5. That value is read below as the emission date.
			montaDataEDiasEmEstoque(filtro.getDataBaseDiasEmEstoque(), StatusSerialTempoEmEstoque.ENTRADA_SAIDA, hqlSeriesVendidasImportacao);
			
			hqlSeriesVendidasImportacao.append("  From Serial serial   										");
			hqlSeriesVendidasImportacao.append("  join serial.relacaoSerial relacaoSer  					");
			hqlSeriesVendidasImportacao.append("	 join relacaoSer.relacaoEstoque relacaoEst  				");
			hqlSeriesVendidasImportacao.append("	 join serial.item	it										");
			hqlSeriesVendidasImportacao.append("	 join relacaoEst.pedidoItem pedidoItem		 			");
			hqlSeriesVendidasImportacao.append("	 join pedidoItem.pedido	pedido							");
			hqlSeriesVendidasImportacao.append("	 join it.grupo grupo									");
			hqlSeriesVendidasImportacao.append("	 join serial.filial	filial						 		");
			hqlSeriesVendidasImportacao.append(" Where relacaoSer.class in(PedidoItemSerial) 				");
			hqlSeriesVendidasImportacao.append("   and serial.ultimoMov = true							");
			hqlSeriesVendidasImportacao.append("   and serial.tipoMovEstoque > 50 						");

			// true swaps the invoice check for one over imported stock documents with code 5, so
			// only serials with such an adjustment for the same item pass. No supplier filter is
			// added on this path.
			montaCondicaoPedido(true, hqlSeriesVendidasImportacao, filtro);
			
			hqlSeriesVendidasImportacao.append("   and pedido.dataPedido between :dataIni and :dataFim");
			montaCondicao(filtro, hqlSeriesVendidasImportacao, StatusSerialTempoEmEstoque.SAIDA_VENDA);
			
			Query queryImportacao = getSession().createQuery(hqlSeriesVendidasImportacao.toString());
			 
			 for (String parametro : queryImportacao.getNamedParameters()) {
				if(parametro.equals("filiais")){
					 queryImportacao.setParameterList("filiais", filtro.getFiliais());
				 } else if(parametro.equals("item")){
					 queryImportacao.setParameter("item", filtro.getItem());
				 } else if(parametro.equals("seriais")){
					 queryImportacao.setParameterList("seriais", filtro.getSeriais());
				 } else if(parametro.equals("referencias")){
					 queryImportacao.setParameterList("referencias", filtro.getReferencias());
				 }  else if (parametro.equals("grupos")) {
					 queryImportacao.setParameterList("grupos", filtro.getGrupos());
				 } else if(parametro.equals("fornecedores")){
					 queryImportacao.setParameterList("fornecedores", filtro.getFornecedores());
				 } else if(parametro.equals("dataIni")){
					 queryImportacao.setDate("dataIni", filtro.getPeriodo().getDataInicio());
				 } else if(parametro.equals("dataFim")){
					 queryImportacao.setDate("dataFim", filtro.getPeriodo().getDataFinal());
				 }
			 }
			 
			 for (Object[] item : (List<Object[]>) queryImportacao.list()) {

				Date dataEmissao = (item[9] == null) ? null : (Date) item[9];
				Date dataPedido = (item[3] == null) ? null : (Date) item[3];
				
				// There is no date-base choice here: days always run from the adjustment date to
				// the order date. Entry date, emission date and due date all derive from that same
				// adjustment date.
				int diasEmEstoque = DateUtil.diferencaDias(dataEmissao, dataPedido);
				
				if(filtro.getTipoFiltroDiasEstoque().equals(TipoFiltro.MAIORIGUAL) && filtro.getLimiteDiasEstoque().compareTo(diasEmEstoque) > 0 || 
					(filtro.getTipoFiltroDiasEstoque().equals(TipoFiltro.MENOR) && filtro.getLimiteDiasEstoque().compareTo(diasEmEstoque) <= 0))
					continue;	

				Pojo it = (Pojo) new TempoEstoqueSerialAuxiliar();
				it.setSerial((String) item[0]);
				it.setDescricao((String) item[1]);
				it.setCodigo((String) item[2]);
				it.setDataPedido(dataPedido);
				it.setCodigoFilial((String) item[4]);
				it.setNomeFilial((String) item[5]);
				it.setReferencia((item[8] == null) ? null : (String) item[8]);
				it.setDataEmissao(dataEmissao);
				// The entry date is copied from the adjustment date, so both date fields hold the
				// same value.
				it.setDataEntrada(it.getDataEmissao());
				it.setDiasEmEstoque(diasEmEstoque);
				it.setDataVencimento(DateUtil.incrementaDia(it.getDataEmissao(), filtro.getLimiteDiasEstoque().intValue()));
				it.setTipoMovimentoSerial(TipoSerialTempoEmEstoque.VENDIDO);
				it.setDescricaoTipoMovimentoSerial(EnumUtil.descreve(TipoSerialTempoEmEstoque.VENDIDO));
				it.setStatusMovimentoSerial(StatusSerialTempoEmEstoque.SAIDA_VENDA);
				
				lista.add(it);
			 }
		 }
		 		
		return lista;
	}

	/**
	 * Appends serial.serial = (select max(ser.serial) ... where ser.serial = serial.serial ...).
	 * The subquery can only return the outer serial number or null, and a comparison with null is
	 * not true in SQL. It therefore acts as an existence test: the row passes only if a matching
	 * entry exists for the same serial number and item. The true branch searches imported
	 * documents with code 5; the false branch searches invoice-entry relations with code 1. Relies
	 * on the caller's aliases serial and it.
	 */
	private void montaCondicaoPedido(Boolean entradaViaImportacaoDeEstoque, StringBuilder hql, TempoEstoqueSerialFilter filtro) {
		if(entradaViaImportacaoDeEstoque){
			hql.append("   and serial.serial = (Select max(ser.serial)								");
			hql.append(" 								  	From DocumentoEstoqueImportado doc    	");
			hql.append(" 								  	join doc.documentosImportados acertos 	");
			hql.append(" 								  	join acertos.seriais relacaoSer2		");
			hql.append(" 								  	join relacaoSer2.serial ser  			");
			hql.append(" 								  	join relacaoSer2.relacaoEstoque relacaoEst2  ");
			hql.append(" 								  	join ser.item itAux 					");
			hql.append("							where ser.tipoMovEstoque = 5 					");
			hql.append(" 								   	and ser.serial = serial.serial 			");
			hql.append(" 								   	and itAux.id = it.id ) 					");
		} else {
			hql.append("   and serial.serial = (Select max(ser.serial) 								");
			hql.append("											from Serial ser join ser.item itAux 	");
			hql.append("											join ser.relacaoSerial relacaoSer2 		");
			hql.append("   											join relacaoSer2.relacaoEstoque relacaoEst ");
			hql.append("   											join relacaoEst.itemNota itemNota		");
			hql.append("   											join itemNota.nota	nota				");
			hql.append("						   where ser.tipoMovEstoque = 1 								");
			hql.append("											and relacaoSer2.class in(ItemNotaEntradaSerial) ");
			hql.append("											and ser.serial = serial.serial 				");
			// The supplier test sits inside the subquery because only the subquery joins the
			// invoice. The :fornecedores name is then bound by the caller's loop.
			if(!NullUtil.isEmpty(filtro.getFornecedores()))
				hql.append("              				and nota.pessoa in(:fornecedores)					");
			hql.append("											and itAux.id = it.id ) 						");
		}
	}

	/**
	 * Appends select-list columns, not conditions, so it must be called between a select list
	 * ending in a comma and the From clause. ENTRADA_NF adds two columns, the latest emission and
	 * entry dates of code-1 invoice entries. Any other status adds one column, the latest
	 * adjustment date of code-5 imported documents. Callers read these at indexes 9 and 10, or at
	 * 9 only, so changing the column count shifts those reads.
	 */
	private void montaDataEDiasEmEstoque(TipoPeriodoEmissaoEntrada tipoPeriodo, StatusSerialTempoEmEstoque movimentoEntrada, StringBuilder hql) {
			
		 if(movimentoEntrada.equals(StatusSerialTempoEmEstoque.ENTRADA_NF)){
			 hql.append("		(Select max(nota.dataEmissao) from Serial ser join ser.item itAux 		");
			 hql.append("		   join ser.relacaoSerial relacaoSer2 			");
			 hql.append("		   join relacaoSer2.relacaoEstoque relacaoEst2  ");
			 hql.append("		   join relacaoEst2.itemNota itemNota			");
			 hql.append("		   join itemNota.nota	nota					");
			 hql.append("   	  where ser.tipoMovEstoque = 1					");
			 hql.append("			and relacaoSer2.class in(ItemNotaEntradaSerial) ");
			 hql.append("			and ser.serial = serial.serial 					");
			 // This comma separates the two ENTRADA_NF columns; the single-column branch below
			 // needs none.
			 hql.append("			and itAux.id = it.id), 							");
			 
			 hql.append("		(Select max(nota.dataEntrada) 							");
			 hql.append("		   from Serial ser join ser.item itAux 					");
			 hql.append("					join ser.relacaoSerial relacaoSer2 				");
			 hql.append("		   join relacaoSer2.relacaoEstoque relacaoEst2  	");
			 hql.append("		   join relacaoEst2.itemNota itemNota				");
			 hql.append("		   join itemNota.nota	nota						");
			 hql.append("		  where ser.tipoMovEstoque = 1 						");
			 hql.append("			and relacaoSer2.class in(ItemNotaEntradaSerial) ");
			 hql.append("			and ser.serial = serial.serial 					");
			 hql.append("			and itAux.id = it.id) 							");
		 }  else {
			hql.append("   (Select max(acertos.dataAcerto)								");
			hql.append(" 								  	From DocumentoEstoqueImportado doc    	");
			hql.append(" 								  	join doc.documentosImportados acertos 	");
			hql.append(" 								  	join acertos.seriais relacaoSer2		");
			hql.append(" 								  	join relacaoSer2.serial ser  			");
			hql.append(" 								  	join relacaoSer2.relacaoEstoque relacaoEst2  ");
			hql.append(" 								  	join ser.item itAux 					");
			hql.append("							where ser.tipoMovEstoque = 5 					");
			hql.append(" 								   	and ser.serial = serial.serial 			");
			hql.append(" 								   	and itAux.id = it.id) 					");
		 }
	}

	/**
	 * Lists serials that entered through an imported stock document and have a code below 50. The
	 * day count is computed in the query from current_date() minus the adjustment date, so it does
	 * not depend on the filter's date base.
	 */
	private List<Pojo> listaTempoEstoqueSerialViaImportacaoEstoque(TempoEstoqueSerialFilter filtro) {		
		List<Pojo> lista = new ArrayList<>();	
		
		StringBuilder hqlSerieEmEstoqueViaEntradaSaida = new StringBuilder();
		// Indexes: 3 is the computed days, 4 and 5 are both the adjustment date (used as entry and
		// emission date), 6 and 7 are branch code and name, and 8 is the reference.
		hqlSerieEmEstoqueViaEntradaSaida.append("Select serial.serial, it.descricao, it.codigo, (current_date() -  ");
		hqlSerieEmEstoqueViaEntradaSaida.append("		  acertos.dataAcerto) As diasEmEstoque, acertos.dataAcerto,");
		hqlSerieEmEstoqueViaEntradaSaida.append("		  acertos.dataAcerto, filial.codigoFilial, 					 ");
		hqlSerieEmEstoqueViaEntradaSaida.append("       filial.nome, it.referencia										 ");
		hqlSerieEmEstoqueViaEntradaSaida.append("  From DocumentoEstoqueImportado doc    						 	 ");
		hqlSerieEmEstoqueViaEntradaSaida.append("  join doc.documentosImportados acertos 						 	 ");
		hqlSerieEmEstoqueViaEntradaSaida.append("  join acertos.seriais relacaoSer									 ");
		hqlSerieEmEstoqueViaEntradaSaida.append("  join relacaoSer.serial serial  								 	 ");
		hqlSerieEmEstoqueViaEntradaSaida.append("  join relacaoSer.relacaoEstoque relacaoEst  						 ");
		hqlSerieEmEstoqueViaEntradaSaida.append("  join serial.item	it												 ");
		hqlSerieEmEstoqueViaEntradaSaida.append("  join it.grupo grupo												 ");
		hqlSerieEmEstoqueViaEntradaSaida.append("  join serial.filial	filial												 ");
		hqlSerieEmEstoqueViaEntradaSaida.append(" Where serial.tipoMovEstoque < 50 					 				 ");
	
		// ENTRADA_SAIDA adds the shared filters and the last-movement subquery but neither the
		// supplier test nor the period range. The dataIni, dataFim and fornecedores branches below
		// therefore find no such name and bind nothing.
		montaCondicao(filtro, hqlSerieEmEstoqueViaEntradaSaida, StatusSerialTempoEmEstoque.ENTRADA_SAIDA);
		 
		Query query = getSession().createQuery(hqlSerieEmEstoqueViaEntradaSaida.toString());
		for (String parametro : query.getNamedParameters()) {
			 if(parametro.equals("filiais")){
				 query.setParameterList("filiais", filtro.getFiliais());
			 } else if(parametro.equals("item")){
				 query.setParameter("item", filtro.getItem());
			 } else if(parametro.equals("referencias")){
				 query.setParameterList("referencias", filtro.getReferencias());
			 } else if(parametro.equals("seriais")){
				 query.setParameterList("seriais", filtro.getSeriais());
			 } else if(parametro.equals("grupos")){
				 query.setParameterList("grupos", filtro.getGrupos());
			 } else if(parametro.equals("fornecedores")){
				 query.setParameterList("fornecedores", filtro.getFornecedores());
			 } else if(parametro.equals("dataIni")){
				 query.setDate("dataIni", filtro.getPeriodo().getDataInicio());
			 } else if(parametro.equals("dataFim")){
				 query.setDate("dataFim", filtro.getPeriodo().getDataFinal());
			 } 
		 }
		 
		 List<Object[]> list = query.list();
		 
		 for (Object[] item : list) {

			// The database difference is read as a Double and truncated by intValue, so 12.7
			// becomes 12. A null difference counts as 0 days.
			int diasEstoque = (item[3] == null) ? 0 : ((Double) item[3]).intValue();
			
			if(filtro.getTipoFiltroDiasEstoque().equals(TipoFiltro.MAIORIGUAL) && filtro.getLimiteDiasEstoque().compareTo(diasEstoque) > 0 || 
				filtro.getTipoFiltroDiasEstoque().equals(TipoFiltro.MENOR) && filtro.getLimiteDiasEstoque().compareTo(diasEstoque) <= 0) 
				continue;
			 
			 Pojo it = (Pojo) new TempoEstoqueSerialAuxiliar();
			 it.setSerial((String) item[0]);
			 it.setDescricao((String) item[1]);
			 it.setCodigo((String) item[2]);
			 it.setDiasEmEstoque(diasEstoque);
			 it.setDataEntrada((item[4] == null) ? null : (Date) item[4]);
			 it.setDataEmissao((item[5] == null) ? null : (Date) item[5]);
			 it.setCodigoFilial((String) item[6]);
			 it.setNomeFilial((String) item[7]);
			 it.setReferencia((item[8] == null) ? null : (String) item[8]);
			 it.setStatusMovimentoSerial(StatusSerialTempoEmEstoque.ENTRADA_SAIDA);
			 
			 // Entry and emission dates are both the adjustment date, so either branch gives the
			 // adjustment date plus the limit.
			 if(filtro.getDataBaseDiasEmEstoque().equals(TipoPeriodoEmissaoEntrada.DATA_EMISSAO))
				 it.setDataVencimento(DateUtil.incrementaDia(it.getDataEmissao(), filtro.getLimiteDiasEstoque().intValue()));
			 else
				 it.setDataVencimento(DateUtil.incrementaDia(it.getDataEntrada(), filtro.getLimiteDiasEstoque().intValue()));
			 
			 it.setTipoMovimentoSerial(TipoSerialTempoEmEstoque.EM_ESTOQUE);
			 it.setDescricaoTipoMovimentoSerial(EnumUtil.descreve(TipoSerialTempoEmEstoque.EM_ESTOQUE));
			 
			 lista.add(it);
		 }
		
		return lista;
	}

	/**
	 * Appends the optional filters shared by all queries, each starting with "and", so it must
	 * follow a Where clause. Each test is added only when its filter value is set, and its
	 * parameter name matches the callers' binding loops. The supplier test is added only for
	 * ENTRADA_NF, the one status whose query joins nota. The period range is added only for
	 * SAIDA_VENDA, whose queries join pedido.
	 */
	private void montaCondicao(TempoEstoqueSerialFilter filtro, StringBuilder hql, StatusSerialTempoEmEstoque movimentoSerial) {
		if(filtro.getItem() != null)
			 hql.append("   and serial.item = :item					");
		if(!NullUtil.isEmpty(filtro.getReferencias()))
			 hql.append("   and it.referencia in (:referencias)		");
		if(!NullUtil.isEmpty(filtro.getSeriais()))
			 hql.append("   and serial.serial in (:seriais)			");
		if(!NullUtil.isEmpty(filtro.getFiliais()))
			 hql.append("   and serial.filial in(:filiais)");
		if(!NullUtil.isEmpty(filtro.getGrupos()))
			 hql.append("   and it.grupo in(:grupos)");
		if(!NullUtil.isEmpty(filtro.getFornecedores()) && movimentoSerial.equals(StatusSerialTempoEmEstoque.ENTRADA_NF))
			 hql.append("   and nota.pessoa in(:fornecedores)");
		
		 if(movimentoSerial.equals(StatusSerialTempoEmEstoque.SAIDA_VENDA))
			hql.append("   and pedido.dataPedido between :dataIni and :dataFim");
		 
		 // For the in-stock statuses, this correlated max subquery is an existence test. A row
		 // passes only if some Serial with the same serial number and item is flagged ultimoMov
		 // and has a code below 50, the range the in-stock queries use. With no such row the
		 // subquery yields null and the comparison fails.
		 if(movimentoSerial.equals(StatusSerialTempoEmEstoque.ENTRADA_NF) || movimentoSerial.equals(StatusSerialTempoEmEstoque.ENTRADA_SAIDA)) {
			 hql.append("   and serial.serial = (select max(ser.serial)  				");
			 hql.append("   						  from Serial ser 						");
			 hql.append("   					 	 join ser.item item 					");			 
			 hql.append("   				      where ser.serial = serial.serial 			");
			 hql.append("   						and item.id = it.id 					");
			 hql.append("   					    and ser.ultimoMov = true 				");
			 hql.append("   						and ser.tipoMovEstoque < 50)			");
		 }
	}	
}
