package com.ats.venda.model.dao.impl;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.estoque.model.pojo.auxiliar.ItemSolicitacaoTransferenciaAux;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialAux;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialGradeAux;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPrecoFaturamentoProdutoFilial;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {

	/**
	 * Encontrar Faturamento de Produtos por Filial .
	 *
	 * @param filtro
	 * @return Collection<FaturamentoProdutoFilialAux>
	 */
	@Override
	public java.util.Collection<FaturamentoProdutoFilialAux> buscaDadosConsultaFaturamentoProdutoFilial(FaturamentoProdutoFilialFilter filtro) {
		StringBuilder sqlBuilder = new StringBuilder();
		StringBuilder sqlFiltro = new StringBuilder();
		// Column order is fixed by the indices read later: 0 id, 1 codigo, 2 descricao, 3
		// valorUnitario, 4 grade description, 5 quantity, 6 filial code, 7 usaGrade, 8 grade_id.
		// Any column added here shifts all of them.
		sqlBuilder.append(" SELECT it.id,						            ");
		sqlBuilder.append("       it.codigo,						        ");
		sqlBuilder.append("       it.descricao,						    ");
		// This must append exactly one column ending in a comma, so that valorUnitario stays at
		// index 3.
		retornaSqlTipoPreco(sqlBuilder, filtro);
		sqlBuilder.append("       g.descricao,						    ");
		sqlBuilder.append("       pedIt.quantidadeConvertida,			");
		sqlBuilder.append("       f.codigoFilial,				        ");
		subQueryProdutoUsaGrade(sqlBuilder);
		sqlBuilder.append("       pedIt.grade_id 					    ");
		sqlBuilder.append(" FROM PedidoItem pedIt  		 	    	");
		sqlBuilder.append("		INNER JOIN Item it on it.id = pedIt.item_id					    ");
		sqlBuilder.append("		INNER JOIN RelacionamentoGrade g on g.id = pedIt.grade_id	    ");
		sqlBuilder.append("		INNER JOIN DoctoPedidoDevolucao doc on doc.id = pedIt.pedido_id	");
		sqlBuilder.append("		INNER JOIN Filial f on f.id = doc.filial_id				 	    ");
		sqlBuilder.append("		INNER JOIN OperacaoSaida op on op.id = doc.operacao_id		    ");
		if (filtro != null) {
			if (!NullUtil.isEmpty(filtro.getFiliais())) {
				StringBuilder filtroFiliais = new StringBuilder();
				for (Filial fil : filtro.getFiliais()) {
					filtroFiliais.append(" f.id = ").append(fil.getId()).append(" Or");
				}
				if (!NullUtil.isEmpty(filtroFiliais.toString())) {
					// Cuts the last two characters to drop the trailing "Or". For example, " f.id
					// = 1 Or f.id = 2 Or" becomes " f.id = 1 Or f.id = 2 ".
					sqlFiltro.append(" (").append(StringUtil.limitaTamanho(filtroFiliais.toString(), filtroFiliais.length() - 2)).append(") ");
				}
			}
			if (filtro.getProduto() != null) {
				sqlFiltro.append(" And it.id = ").append(filtro.getProduto().getId());
			}
			if (filtro.getPeriodo() != null) {
				sqlFiltro.append(" And doc.dataPedido Between :dtIni And :dtFim ");
			}
			if (filtro.getGrupo() != null) {
				sqlFiltro.append(" And it.grupo_id = ").append(filtro.getGrupo().getId());
			}
			if (filtro.getSubGrupo() != null) {
				sqlFiltro.append(" And it.subgrupo_id = ").append(filtro.getSubGrupo().getId());
			}
			if (filtro.getFornecedor() != null) {
				sqlFiltro.append(" And it.fornecedorprincipal_id = ").append(filtro.getFornecedor().getId());
			}
		}
		if (!NullUtil.isEmpty(sqlFiltro.toString())) {
			sqlBuilder.append(new StringBuilder(" WHERE ").append(sqlFiltro.toString()).toString());
		}
		// Only invoiced documents of the listed order types are counted, and only when their
		// operation has consideraVendas set. A null flag counts as false.
		sqlBuilder.append(" AND Coalesce(doc.faturado, false) = true 		")
				.append(" AND (doc.tipoPedido = 55 OR doc.tipoPedido = 51 "
						+ "OR doc.tipoPedido = 56 OR doc.tipoPedido = 65) ")
				.append(" AND Coalesce(op.consideraVendas, false) = true   ")
				.append(" ORDER BY it.codigo								 ");
		Query query = getSessao().createSQLQuery(sqlBuilder.toString());
		query.setParameter("dtIni", filtro.getPeriodo().getDataInicio()).setParameter("dtFim", filtro.getPeriodo().getDataFinal());
		java.util.List<Object[]> retornoQuery = NullUtil.listNotNull(query.list());
		// LinkedHashMap keeps products in first-seen order, which follows the ORDER BY on
		// it.codigo. Several rows of the same product merge into one entry.
		Map<BigInteger, FaturamentoProdutoFilialAux> mapRetorno = new LinkedHashMap<BigInteger, FaturamentoProdutoFilialAux>();
		Set<Long> gradesUtilizadas = new HashSet<Long>();
		for (Object[] obj : retornoQuery) {
			BigInteger produtoId = getBigInteger(obj, 0);
			boolean isUsaGrade = getBoolean(obj, 7);
			// The casts in the get helpers assume the driver returns bigint columns as BigInteger.
			// A null row gives null, and the NullUtil wrappers replace it with their defaults.
			Long gradeId = getBigInteger(obj, 8).longValue();
			FaturamentoProdutoFilialAux aux = mapRetorno.get(produtoId);
			if (aux == null) {
				aux = criaFaturamentoProdutoFilialAux();
				aux.setIdProduto(produtoId.longValue());
				aux.setCodigo(getString(obj, 1));
				aux.setDescricao(getString(obj, 2));
				aux.setUsaGrade(isUsaGrade);
			}
			preencheDadosGrade(aux, obj, filtro);
			gradesUtilizadas.add(gradeId);
			mapRetorno.put(produtoId, aux);
		}
		// Substitui a descrição das grades pela que consta no cadastro.
		if (!NullUtil.isEmpty(gradesUtilizadas) && NullUtil.setNotNull(gradesUtilizadas).size() > 0) {
			preencheDescricaoGrade(mapRetorno.values(), gradesUtilizadas);
		}
		return NullUtil.collectionNotNull(mapRetorno.values());
	}

	/**
	 * Folds one result row into the product's entry for its grade. Quantities are summed per
	 * filial code, and valorUnitario is summed across all filiais. For VENDA the row value is
	 * already a total and is added as is. For PRODUTO and CUSTO it is a unit price and is first
	 * multiplied by the quantity. Example for CUSTO: price 10, quantity 2 gives 20; a second row
	 * with price 10, quantity 3 gives 20 + 30 = 50. If both rows come from filial "01", that
	 * filial's quantity is 5.
	 */
	private void preencheDadosGrade(FaturamentoProdutoFilialAux aux, Object[] obj, FaturamentoProdutoFilialFilter filtro) {
		TipoPrecoFaturamentoProdutoFilial tipo = filtro.getTipoPreco();
		Long gradeId = getBigInteger(obj, 8).longValue();
		FaturamentoProdutoFilialGradeAux gradeItem = null;
		Map<String, Double> mapaQtdeVendidaPorFilial = null;
		if (aux != null) {
			Map<Long, FaturamentoProdutoFilialGradeAux> mapaPorGrade = PersistentUtil.mapeiaPorId(aux.getGrades());
			gradeItem = mapaPorGrade.get(gradeId);
			String codigoFilial = getString(obj, 6);
			Double estoque = getDouble(obj, 5);
			Double valorUnitario = getDouble(obj, 3);
			if (gradeItem == null) {
				gradeItem = criaFaturamentoProdutoFilialGradeAux();
				gradeItem.setId(gradeId);
				gradeItem.setDescricao(getString(obj, 4));
				switch (tipo) {
				case VENDA:
					mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
					mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
					break;
				case PRODUTO:
				case CUSTO:
					valorUnitario = valorUnitario * estoque;
					mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
					mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
					break;
				default:
					break;

				}
			} else {
				switch (tipo) {
				case VENDA:
					valorUnitario = valorUnitario + NullUtil.doubleNotNull(gradeItem.getValorUnitario());
					mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
					estoque = estoque + NullUtil.doubleNotNull(mapaQtdeVendidaPorFilial.get(codigoFilial));
					mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
					break;
				case PRODUTO:
				case CUSTO:
					valorUnitario = valorUnitario * estoque;
					valorUnitario = valorUnitario + NullUtil.doubleNotNull(gradeItem.getValorUnitario());
					mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
					estoque = estoque + NullUtil.doubleNotNull(mapaQtdeVendidaPorFilial.get(codigoFilial));
					mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
					break;
				default:
					break;

				}
			}
			gradeItem.setValorUnitario(valorUnitario);
			gradeItem.setValorEstoqueFilial(mapaQtdeVendidaPorFilial);
			mapaPorGrade.put(gradeId, gradeItem);
			aux.setGrades(NullUtil.collectionNotNull(mapaPorGrade.values()));
		}
	}

	private FaturamentoProdutoFilialGradeAux criaFaturamentoProdutoFilialGradeAux() {
		FaturamentoProdutoFilialGradeAux grade = new FaturamentoProdutoFilialGradeAux();
		grade.setValorEstoqueFilial(criaMapEstoqueFilial());
		return grade;
	}

	private FaturamentoProdutoFilialAux criaFaturamentoProdutoFilialAux() {
		FaturamentoProdutoFilialAux aux = new FaturamentoProdutoFilialAux();
		aux.setGrades(new ArrayList<FaturamentoProdutoFilialGradeAux>());
		return aux;
	}

	private Map<String, Double> criaMapEstoqueFilial() {
		Map<String, Double> estoqueFilial = new HashMap<String, Double>();
		return estoqueFilial;
	}

	private Double getDouble(Object[] obj, int indice) {
		Double valor = (Double) getValor(Double.class, obj, indice);
		return NullUtil.doubleNotNull(valor);
	}

	private String getString(Object[] obj, int indice) {
		String valor = (String) getValor(String.class, obj, indice);
		return NullUtil.stringNotNull(valor);
	}

	private BigInteger getBigInteger(Object[] obj, int indice) {
		BigInteger valor = (BigInteger) getValor(BigInteger.class, obj, indice);
		return NullUtil.bigIntegerNotNull(valor);
	}

	private Boolean getBoolean(Object[] obj, int indice) {
		Boolean valor = (Boolean) getValor(Boolean.class, obj, indice);
		return NullUtil.booleanNotNull(valor);
	}

	private <T> T getValor(Class t, Object[] obj, int indice) {
		return notNull(obj) ? (T) obj[indice] : null;
	}

	private boolean notNull(Object obj) {
		if (obj != null) {
			return true;
		}
		return false;
	}

	private void preencheDescricaoGrade(Collection<FaturamentoProdutoFilialAux> values, Set<Long> gradesId) {
		if (!NullUtil.isEmpty(gradesId) && NullUtil.setNotNull(gradesId).size() > 0) {
			Map<Long, String> dados = getDescricaoGrade(gradesId);
			if (dados != null && dados.size() > 0) {
				String descricao = null;
				for (FaturamentoProdutoFilialAux aux : NullUtil.collectionNotNull(values)) {
					for (FaturamentoProdutoFilialGradeAux auxGrade : NullUtil.collectionNotNull(aux.getGrades())) {
						descricao = dados.get(NullUtil.longNotNull(auxGrade.getId()));
						auxGrade.setDescricao(NullUtil.stringNotNull(descricao));
					}
				}
			}
		}
	}

	private void subQueryProdutoUsaGrade(StringBuilder sqlBuilder) {
		sqlBuilder.append("(SELECT Coalesce(p.usaGrade,false) ");
		sqlBuilder.append(" FROM Produto p 			  ");
		sqlBuilder.append(" WHERE p.id = it.id),	  ");
	}

	/**
	 * Skips the query when the set is empty, so an empty list is never bound to the IN clause.
	 */
	private Map<Long, String> getDescricaoGrade(Set<Long> gradesId) {
		Map<Long, String> map = new HashMap<Long, String>();
		if (!NullUtil.isEmpty(gradesId) && NullUtil.setNotNull(gradesId).size() > 0) {
			StringBuilder hql = new StringBuilder().append(" SELECT distinct g.id, g.descricao ")
					.append(" FROM RelacionamentoGrade g        ")
					.append(" WHERE g.id in :ids                ");
			Query query = getSessao().createQuery(hql.toString()).setParameterList("ids", gradesId);
			java.util.List<Object[]> retornoQuery = NullUtil.listNotNull(query.list());
			for (Object[] obj : retornoQuery) {
				map.put(NullUtil.longNotNull((Long) obj[0]), NullUtil.stringNotNull((String) obj[1]));
			}
			return map;
		}
		return map;
	}

	/**
	 * With no tipoPreco, the apportioned item total is used, the same as VENDA.
	 */
	private void retornaSqlTipoPreco(StringBuilder sqlBuilder, FaturamentoProdutoFilialFilter filtro) {
		if (filtro.getTipoPreco() != null) {
			if (filtro.getTipoPreco().equals(TipoPrecoFaturamentoProdutoFilial.VENDA)) {
				sqlBuilder.append("		pedIt.totalitemrateado as valorUnitario, 	");
			} else if (filtro.getTipoPreco().equals(TipoPrecoFaturamentoProdutoFilial.PRODUTO)) {
				// PRODUTO reads the parameter for this filial or the global one. If the parameter
				// is 'true' and the product uses grades, the grade price is used. Otherwise the
				// price comes from the default price table linked to the document's filial, and 0
				// is used when that price is null.
				sqlBuilder.append("     (SELECT CASE WHEN (Coalesce(p.valor, 'false') = 'true') THEN                         ")
						.append("             (SELECT CASE WHEN (Coalesce(pd.usaGrade, false)) = true THEN                 ")
						.append("                     Coalesce(g.preco, 0)                                                 ")
						.append("                 ELSE                                                                     ")
						.append("		      		(SELECT Coalesce(tab.preco, 0) 		 			                             ")
						.append("		 		 	 FROM TabelaPrecoItem tab 				                                 ")
						.append("		      	 	   INNER JOIN tabelaPreco tb on tb.id = tab.tabelapreco_id        	     ")
						.append("                      INNER JOIN Item item on item.id = tab.item_id                     ")
						.append("		      	 	   LEFT  JOIN  tabelapreco_filial ftb on ftb.tabelapreco_id = tb.id  ")
						.append(" 		 	 	   WHERE Coalesce(tb.padrao, false) = true 		 	 	                 ")
						.append(" 		 	 	   AND ftb.filiais_id = f.id  						 	 	 	     ")
						.append(" 		 	 	   AND item.id = it.id)                     	                         ")
						.append("                 END                                                                      ")
						.append("              FROM Produto pd                                                             ")
						.append("              WHERE pd.id = it.id)                                                        ")
						.append("      	ELSE                                                                             ")
						.append("			  (SELECT Coalesce(tab.preco, 0) 		 			                             ")
						.append(" 		 	   FROM TabelaPrecoItem tab 				                                 ")
						.append("		      	 INNER JOIN tabelaPreco tb on tb.id = tab.tabelapreco_id        	     ")
						.append("                INNER JOIN Item item on item.id = tab.item_id                             ")
						.append("		      	 LEFT  JOIN  tabelapreco_filial ftb on ftb.tabelapreco_id = tb.id          ")
						.append(" 		 	   WHERE Coalesce(tb.padrao, false) = true 		 	 	                     ")
						.append(" 		 	   AND ftb.filiais_id = f.id  						 	 	 	         ")
						.append(" 		 	   AND item.id = it.id)                     	                                 ")
						.append("     	END                                              				                     ")
						.append("     FROM Parametro p                                    			                     ")
						.append("     WHERE lower(p.chave) = lower('pedido.estoque.prioriprecograde')                     ")
						.append("     AND   (p.filial_id = f.id OR p.filial_id IS NULL)) as valorUnitario,                ");
			} else if (filtro.getTipoPreco().equals(TipoPrecoFaturamentoProdutoFilial.CUSTO)) {
				// CUSTO takes the cost price stored for the same product, grade and filial as the
				// row, with 0 used for a null cost.
				sqlBuilder.append("		(SELECT Coalesce(cp.precoCusto, 0)			                                         ")
						.append("		 FROM ComplementoProduto cp 				                                         ")
						.append("		   INNER JOIN Filial fcp on fcp.id = cp.filial_id                                    ")
						.append("		   INNER JOIN RelacionamentoGrade gcp on gcp.id = cp.relacionamentograde_id	         ")
						.append("           INNER JOIN Produto pcp on pcp.id = cp.produto_id                               ")
						.append(" 		 WHERE pcp.id = it.id								                                 ")
						.append(" 		 AND gcp.id = g.id	 							 	 	                                 ")
						.append(" 		 AND fcp.id = f.id) as valorUnitario,								                 ");
			}
		} else {
			sqlBuilder.append("		pedIt.totalitemrateado as valorUnitario, 		");
		}
	}

	/**
	 * Maps each PedidoItemEstoque id to the code of its order, given as text.
	 */
	@Override
	public java.util.Map<Long, String> retornaDocumentoPedidoItemRelacMovEstoque(java.util.List<Long> idsRelacMovEstoque) {
		// Returns early so that "in ()" is never built from an empty list.
		if (NullUtil.isEmpty(idsRelacMovEstoque)) {
			return new HashMap<Long, String>();
		}
		// Builds a comma list such as "1, 2, 3" for the IN clause.
		String idsRelacMovEst = "";
		for (Long id : NullUtil.collectionNotNull(idsRelacMovEstoque)) {
			if (!NullUtil.isEmpty(idsRelacMovEst)) {
				idsRelacMovEst = new StringBuilder(String.valueOf(idsRelacMovEst)).append(", ").append(id).toString();
			} else {
				idsRelacMovEst = new StringBuilder().append(id).toString();
			}
		}
		// Left joins keep stock rows that have no order item or order. Their null code becomes the
		// NullUtil integer default before toString.
		String hql = new StringBuilder("Select pedItEst.id as idRelacMovEst,								").append("\n").append("		ped.codigoPedido as documento									").append("\n").append("from PedidoItemEstoque pedItEst									").append("\n").append("		left join pedItEst.pedidoItem pedIt								").append("\n").append("		left join pedIt.pedido ped										").append("\n").append("where pedItEst.id in (").append(idsRelacMovEst).append(")		").append("\n").toString();
		// MANUAL flush mode means pending session changes are not flushed before this read, so the
		// query sees only what is already in the database.
		java.util.List<Object[]> retorno = getSessao().createQuery(hql).setFlushMode(FlushMode.MANUAL).list();
		Map<Long, String> mapRetorno = new HashMap<Long, String>();
		for (Object[] object : retorno) {
			// The cast assumes codigoPedido is mapped as Integer.
			mapRetorno.put((Long) object[0], NullUtil.integerNotNull((Integer) object[1]).toString());
		}
		return mapRetorno;
	}

	/**
	 * Returns the output document that lists this order, or null when none does. Hibernate's
	 * uniqueResult throws if more than one document matches.
	 */
	@Override
	public DocumentoSaida pedidoUtilizadoEmNota(Pojo pojo) {
		Query query = getSessao().createQuery("select doc 									\n" + "from DocumentoSaida doc						\n" + "inner join doc.pedidos ped									\n" + "left join doc.notaFiscalEletronica nfe					\n" + "where ped.id = :pedido_id 							\n");
		query.setParameter("pedido_id", pojo.getId());
		query.setFlushMode(FlushMode.MANUAL);
		return (DocumentoSaida) query.uniqueResult();
	}

	@Override
	public java.util.List<ItemSolicitacaoTransferenciaAux> buscaItensSolicitacaoTransferencia(Filial filial,
			Long idTransferencia) {
		final StringBuilder sqlBuilder = new StringBuilder();
		// AliasToBeanResultTransformer fills ItemSolicitacaoTransferenciaAux through setters named
		// after these aliases, so each alias must match a property of that class.
		sqlBuilder.append(" SELECT solItens.id        as solicitacaoRemessaItemId,   ");
		sqlBuilder.append("        it                 as item,         			 ");
		sqlBuilder.append("        gr                 as grade,        			 ");
		sqlBuilder.append("        filDestino         as filial,       			 ");
		sqlBuilder.append("        solItens.quantidadeAprovada as quantidade,     ");
		sqlBuilder.append("        transfIt.id as transferenciaEstoqueItemId     ");
		sqlBuilder.append("FROM DoctoPedidoDevolucao doc 						");
		sqlBuilder.append("   INNER JOIN doc.solicitacoes sol 			        ");
		sqlBuilder.append("   INNER JOIN sol.transferencia transf			 	");
		sqlBuilder.append("    INNER JOIN sol.filialDestino filDestino 		 ");
		// Inner joins drop request items that have no grade or no transfer stock item.
		sqlBuilder.append("    INNER JOIN sol.itens solItens			       	 ");
		sqlBuilder.append("    INNER JOIN solItens.item  it    			       ");
		sqlBuilder.append("    INNER JOIN solItens.grade gr    			       ");
		sqlBuilder.append("    INNER JOIN solItens.transferenciaEstoqueItem transfIt ");
		sqlBuilder.append(" WHERE filDestino = :paramFilial				                ");
		sqlBuilder.append(" AND transf.id = :paramTransferencia 						");
		// A null reprovado counts as not rejected, so such items are returned.
		sqlBuilder.append(" AND Coalesce(solItens.reprovado, false) = false          ");
		return NullUtil.listNotNull(getSessao().createQuery(sqlBuilder.toString())
				.setParameter("paramFilial", filial)
				.setParameter("paramTransferencia", idTransferencia)
				.setResultTransformer(new AliasToBeanResultTransformer(
						ItemSolicitacaoTransferenciaAux.class)).list());
	}

}
