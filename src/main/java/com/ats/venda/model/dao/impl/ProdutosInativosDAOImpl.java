/*
 * Lists products for an inactive-products query in one HQL statement that pairs each Produto with
 * a DoctoPedidoDevolucao and its latest stock movement date. Optional conditions are collected in
 * a single AtsHqlBuilder. They include not-in subqueries that drop products with documents or
 * outgoing stock movements in a period and, on request, products without positive stock. Each
 * subquery is built in its own builder and merged with its parameters, so the final loop over
 * hql.getParams() binds the whole statement. Ordering comes from validated filter columns, and
 * each three-value row is copied into a ProdutosInativosConsulta.
 */
package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.ProdutosInativosDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.ProdutosInativosConsulta;
import com.ats.venda.model.pojo.filtro.ProdutosInativosFilter;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;

@SuppressWarnings("unchecked")
public class ProdutosInativosDAOImpl<Pojo extends ProdutosInativosConsulta> extends HibernateGenericDAO<Pojo, Long>
		implements ProdutosInativosDAO<Pojo> {

	private static final long serialVersionUID = 5873213772174562302L;

	/**
	 * Lista Produtos e o último documento que os contém, de acordo com os dados 
	 * digitados neste filtro de busca.
	 */
	@Override
	public List<ProdutosInativosConsulta> listaProdutosInativos(ProdutosInativosFilter filtro) {
		// PRODUTO
		StringBuilder hqlPro = new StringBuilder();
		// Each row has three columns. The first is the product. The second is the document whose
		// id equals the largest order id among PedidoItem rows for that product, or null if there
		// is none. The third is the latest movement date. The always-true prod.id IS NOT NULL lets
		// later conditions be appended with " AND ".
		hqlPro.append(	 "select prod,																				  "
						+"		(select doc from DoctoPedidoDevolucao doc  									 		  "
						+" 			where doc.id = (																  "
						+"							select MAX(subPed.id)   										  "
						+"  						  from PedidoItem subPedIt										  "
						+"  						  inner join subPedIt.pedido subPed 							  "
						+"  						  where subPedIt.item = prod									  "
						+" 				)																			  "
						+"   ),																							  "
						+"  (select MAX(movEst.dataMovimento)															  "
						+" 			from MovimentoEstoque movEst													  "
						+"			where movEst.item = prod														  "
						+"  )																							  "
						+" 																								  "
						+"	from Produto prod              																  "
						+"  where prod.id IS NOT NULL    																  "      		
				);
		

		// Holds every optional condition and its named parameters; it is appended to hqlPro only
		// at the end, and its parameters are the ones bound to the final query.
		AtsHqlBuilder hql = new AtsHqlBuilder(); 									    				   
		
		// filtro.getCadastrado() is dereferenced directly, so the filter must carry a non-null
		// cadastrado period object.
		hql.igualOpcional("prod.grupo",            				filtro.getGrupo())
		   .igualOpcional("prod.subGrupo",   			    	filtro.getSubGrupo())
		   .igualOpcional("prod.familia",            	   		filtro.getFamilia())
       	   .igualOpcional("prod.marca",     	  	   			filtro.getMarca())
           .igualOpcional("prod.fabricante",           			filtro.getFabricante()) 
           .igualOpcional("prod.fornecedorPrincipal",  			filtro.getFornecedor())
		   .entreOpcional("prod.dataCadastro", filtro.getCadastrado().getDataInicio(), filtro.getCadastrado().getDataFinal());

		
		// The document exclusion is added only when a not-moved period exists with at least one
		// bound set; otherwise documents do not filter products.
		if (filtro.getNaoMovimentado() != null
				&& (filtro.getNaoMovimentado().getDataInicio() != null
				|| filtro.getNaoMovimentado().getDataFinal() != null)) {
			//DOCUMENTO == NAO MOVIMENTADOS 
			AtsHqlBuilder hqlDocto = new AtsHqlBuilder();
			// Built in a separate builder on the docto alias so the period and branch conditions
			// land inside the subquery, not on the outer product query.
			hqlDocto.entreOpcional("docto.dataPedido", filtro.getNaoMovimentado().getDataInicio(), 
                                              		   filtro.getNaoMovimentado().getDataFinal())
				  .dentre("docto.filial", filtro.getFiliais());

			// Excludes any product appearing as an item of a DoctoPedidoDevolucao that matches the
			// period and branches; the " AND " is omitted when hqlDocto is empty so the subquery
			// stays valid.
			StringBuilder stringDocto = new StringBuilder()
					.append("prod.id not in (																		"
				     +"								select pedItens.item.id											"
					 +"								from DoctoPedidoDevolucao docto									"	
					 +"							  	left join docto.itens pedItens 									"
					 +"								 where pedItens.item.id IS NOT NULL 							" 
					 +	((!hqlDocto.vazio() ? " AND " + hqlDocto.toHQL() : ""))																
					 +"						    group by pedItens.item.id						 				"
					 +"					)																			")
					;

			// Passes the subquery text along with its parameters, which the final query binds
			// through hql.getParams().
			hql.adicionaHQL(stringDocto.toString(), hqlDocto.getParams());				
		}

	
		//MOVIMENTOS ESTOQUE
		if (!filtro.getApenasMovimentosVendas()) {
			// Runs unless only sales movements were requested; unlike the block above, it reads
			// getNaoMovimentado() without a null check, so that period object must exist here.
			AtsHqlBuilder hqlAcerto = new AtsHqlBuilder();
			// Only the three outgoing types SAIDA_PDV, SAIDA_ECF and SAIDA_DIGITACAO_NF count,
			// compared by their codes.
			hqlAcerto.entreOpcional("movEst.dataMovimento", filtro.getNaoMovimentado().getDataInicio(),
																						 filtro.getNaoMovimentado().getDataFinal())									
				     .dentre("movEst.filial", filtro.getFiliais())
					 .dentre("movEst.tipoMovEstoque", new Object[]{TipoMovEstoque.SAIDA_PDV.getCodigo(),
							 						  TipoMovEstoque.SAIDA_ECF.getCodigo(),
							 						  TipoMovEstoque.SAIDA_DIGITACAO_NF.getCodigo()});

			// The where keyword is written unconditionally, so hqlAcerto.toHQL() must yield a
			// condition; the type list above is always given three codes.
			StringBuilder stringAcerto = new StringBuilder()
					.append(""
							+ "prod.id not in ("
							+ "			select movEst.item.id													")
				    .append(" 			  	from MovimentoEstoque movEst											 ")
				    .append("			    where "+ hqlAcerto.toHQL())
				    .append("		)																			 ")
					;

			// Merges the movement exclusion and its parameters into the outer builder.
			hql.adicionaHQL(stringAcerto.toString(), hqlAcerto.getParams());
		}


		//ITEM COM ESTOQUE POSITIVO - exclui os produtos com saldo de estoque menor ou igual a zero ou nulo
		if (filtro.getApenasProdutosComEstoque()) {
			// The branch condition goes into the join's WITH clause, so it limits which complement
			// rows are summed rather than which products are grouped.
			AtsHqlBuilder hqlEstoque = new AtsHqlBuilder(); 
			
			hqlEstoque.dentre("comp.filial", filtro.getFiliais());

			// The inner query uses its own prod alias and lists products whose summed stock is
			// zero, negative or null. Complements of 5 and -5 sum to 0, and a product with no
			// complement row gets a null sum; both are excluded by the outer not in.
			StringBuilder stringEstoque = new StringBuilder()
					.append(""
							+ "prod.id not in ("
							+ "								select prod.id from Produto prod						 ")
					.append("			  	 left join prod.complementos comp 										")
				   .append( 	(!hqlEstoque.vazio() ? " WITH "+ hqlEstoque.toHQL() : ""))
				   .append("					  		    													 ")
				   .append("			  	   group by prod.id                  									")			
				   .append("			  	   having sum(comp.estoque) <= 0 OR sum(comp.estoque) IS NULL			 ")
				   .append("				)																	 ")
					;

			// Merges the stock exclusion and its parameters into the outer builder.
			hql.adicionaHQL(stringEstoque.toString(), hqlEstoque.getParams());
		}
		
		// ATIVO / INATIVO
		if (filtro.getAtivo() == SimNaoAmbos.SIM) 
			hql.igualOpcional("prod.ativo", true);
		else if (filtro.getAtivo() == SimNaoAmbos.NAO)
			hql.igualOpcional("prod.ativo", false);

		// BLOQUEADO / DESBLOQUEADO
		if (filtro.getBloqueado() == SimNaoAmbos.SIM) 
			hql.igualOpcional("prod.bloqueado", true);
		else if (filtro.getBloqueado() == SimNaoAmbos.NAO)
			hql.igualOpcional("prod.bloqueado", false);
		
		// The ativo and bloqueado blocks above add nothing for AMBOS or null, so both states stay
		// listed; collected conditions follow the always-true base condition.
		if (!hql.toHQL().isEmpty()) {
			hqlPro.append(" AND "+hql.toHQL());
		}
		
		// Each entry is a direction followed by a field, such as "asc prod.codigo", handed to the
		// parent's montaOrderBy.
		ArrayList<String> ordem = new ArrayList<String>();
		if (NullUtil.length(filtro.getColunas()) > 0) {
			for (SearchFilterColumn column : filtro.getColunas()) {
				// Sort fields are written into the HQL text, so each must be a dotted path of Java
				// identifiers; anything else stops the query with IllegalArgumentException.
				if (!isCaminhoPropriedade(column.getCampo()))
					throw new IllegalArgumentException("Campo de ordenação inválido: " + column.getCampo());
				// Direction is matched by enum constant name; a column with any other ordering
				// value passes validation but adds no sort term.
				if (column.getOrdenacao().name().equals("ASCENDENTE"))
					ordem.add("asc " + column.getCampo());
				else if (column.getOrdenacao().name().equals("DESCENDENTE"))
					ordem.add("desc " + column.getCampo());
			}			
		}
		else {
			// With no configured columns, results are ordered by product code ascending.
			ordem.add("asc prod.codigo");
		}
		montaOrderBy(hqlPro, ordem.toArray(new String[]{}));


		Query queryProd = getSession().createQuery(hqlPro.toString());
		Map<String, Object> params = hql.getParams();
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				queryProd.setParameter(en.getKey(), en.getValue());
			}			
		}

		
		List<ProdutosInativosConsulta> lista = new ArrayList<ProdutosInativosConsulta>();
		// Each row is an Object[] in select order: product, document, movement date.
		List<Object[]> li = queryProd.list();
		for (Object[] dados : li) {
			ProdutosInativosConsulta prodIna = new ProdutosInativosConsulta();
			
			prodIna.setProduto((Produto) dados[0]);
			prodIna.setDocto((DoctoPedidoDevolucao) dados[1]);
			// Cast to java.sql.Date, the imported type; a product with no movements keeps a null
			// date.
			prodIna.setUltimoMovimento((Date) dados[2]);
	
			lista.add(prodIna);
		}
		
		return lista;
		
	}
	
	/**
	 * Overrides only to call the parent unchanged.
	 */
	@Override
	protected void montaOrderBy(StringBuilder hql, String[] ordem) {
		super.montaOrderBy(hql, ordem);
	}

	/**
	 * True only for a non-empty string of dot-separated Java identifiers: "prod.codigo" passes,
	 * while ".codigo", "prod..codigo", "codigo desc" and "1x" fail.
	 */
	private static boolean isCaminhoPropriedade(String campo) {
		if (campo == null || campo.isEmpty())
			return false;
		// The -1 limit keeps trailing empty parts, so "prod." splits into "prod" and "" and is
		// rejected.
		for (String parte : campo.split("\\.", -1)) {
			if (parte.isEmpty() || !Character.isJavaIdentifierStart(parte.charAt(0)))
				return false;
			for (int i = 1; i < parte.length(); i++) {
				// Ignorable identifier characters are refused even though isJavaIdentifierPart
				// accepts them.
				if (!Character.isJavaIdentifierPart(parte.charAt(i)) || Character.isIdentifierIgnorable(parte.charAt(i)))
					return false;
			}
		}
		return true;
	}

}
