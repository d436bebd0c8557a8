/*
 * Builds and runs one native SQL query that lists, per sold product line, the billed orders whose
 * payment forms still have open or overdue documents, and returns a page of raw rows.
 * buscaDadosConsultaInadimplencia is the only public entry point: it calls criaDadosFiltro for the
 * WHERE fragment and retornaOrdenacao for the ORDER BY text, then splices four correlated count
 * subqueries into the main statement. The period in the filter feeds both the SQL text (the
 * :dataIni/:dataFim placeholders) and the bound parameters, so both must come from the same
 * Periodo.
 */
package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.dao.InadimplenciaPorProdutoDAO;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;

import java.util.Collection;
import java.util.regex.Pattern;

import org.hibernate.Query;

public class InadimplenciaPorProdutoDAOImpl<Pojo extends InadimplenciaPorProduto> extends HibernateGenericDAO<Pojo, Long> implements InadimplenciaPorProdutoDAO<Pojo> {

	private static final long serialVersionUID = 2063872572424023297L;

	/**
	 * Sort field names must be dot-separated runs of letters, digits and underscores, such as
	 * "dados.nome"; retornaOrdenacao silently skips any column whose name has spaces, commas or
	 * other characters.
	 */
	private static final Pattern NOME_COLUNA = Pattern.compile("[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)*");

	@Override
	public Collection<Object[]> buscaDadosConsultaInadimplencia(InadimplenciaPorProdutoRelatorioFilter filtro, int posicaoInicial, int tamanhoPagina) {
		String filtros = criaDadosFiltro(filtro);	
		Integer diasAposVencimento = NullUtil.integerNotNull(filtro.getDiasAposVencimento());
		// Only documents overdue for more than the given number of days count as defaulted
		String restricaoData = "";
		// For example, diasAposVencimento 5 gives "doc.dataVencimento <= (CURRENT_DATE - 5)". Zero
		// or a negative value uses today as the cutoff instead.
		if (diasAposVencimento > 0) {
			restricaoData = new StringBuilder("And doc.dataVencimento <= (CURRENT_DATE - ").append(diasAposVencimento).append(")").toString();
		} else {
			restricaoData = "And doc.dataVencimento <= (select CURRENT_DATE)";
		}
		// Counts of open/overdue documents per payment form type, summed below as "documentos"
		StringBuilder sqlPagReceber = new StringBuilder()
				.append(" Select count(doc.id)                                                  ")
				.append(" From PagamentoPedidoReceber pagRec\t\t                            ")
				.append(" Inner Join Pagamento pag on pag.id = pagrec.pagamento_id              ")
				.append(" Inner Join NumDocOrig numDocOrig on numDocOrig.pagamento_id = pag.id  ")
				.append(" Inner Join Documento doc on doc.numdocorig_id = numDocOrig.id         ")				
				.append(" Where (doc.situacaoDocumento = 0 or doc.situacaoDocumento = 2)        ")
				.append(restricaoData)	
				.append(" And  pagrec.id = forma.id                                             ");										
	
		// Card payments reach their documents through the Financiamento's generated Pagamento
		// rather than directly, unlike the receivable subquery above. Each subquery is correlated
		// to the outer query through forma.id.
		StringBuilder sqlPagCartao = new StringBuilder()		
				.append(" Select count(doc.id)                                                  ")
				.append(" From PagamentoPedidoCartao pagCart                                    ")
				.append(" Inner Join Financiamento fin on fin.id = pagCart.financiamento_id     ")
				.append(" Inner Join Pagamento pag on pag.id = fin.pagamentogerado_id \t\t    ")
				.append(" Inner Join NumDocOrig numDocOrig on numDocOrig.pagamento_id = pag.id  ")
				.append(" Inner Join Documento doc on doc.numdocorig_id = numDocOrig.id         ") 				
	  			.append(" Where (doc.situacaoDocumento = 0 or doc.situacaoDocumento = 2)        ")
	  			.append(restricaoData)
	  			.append(" And  pagcart.id = forma.id                                            ");
	  			
		StringBuilder sqlPagFinanc = new StringBuilder()
				.append(" Select count(doc.id)                                                  ")
				.append(" From PagamentoPedidoFinanciamento pagFin                              ")
				.append(" Inner Join Financiamento fin on fin.id = pagFin.financiamento_id\t    ")
				.append(" Inner Join Pagamento pag on pag.id = fin.pagamentogerado_id \t\t    ")
				.append(" Inner Join NumDocOrig numDocOrig on numDocOrig.pagamento_id = pag.id  ")
				.append(" Inner Join Documento doc on doc.numdocorig_id = numDocOrig.id         ") 				
				.append(" Where (doc.situacaoDocumento = 0 or doc.situacaoDocumento = 2)        ")
				.append(restricaoData)
	  			.append(" And pagfin.id = forma.id                                              ");
		
		// Convênio payments go through PagamentoConvenio's generated Pagamento; the same status
		// and date restrictions apply as in the other three counts.
		StringBuilder sqlPagConv = new StringBuilder()
				.append(" Select count(doc.id)                                                        ")
				.append(" From PagamentoPedidoConvenio pagPedConv                                     ")
				.append(" Inner Join PagamentoConvenio pagConv on pagConv.id = pagPedConv.convenio_id ")
				.append(" Inner Join Pagamento pag on pag.id = pagConv.pagamentogerado_id             ")
				.append(" Inner Join NumDocOrig numDocOrig on numDocOrig.pagamento_id = pag.id        ")
				.append(" Inner Join Documento doc on doc.numdocorig_id = numDocOrig.id               ")			
				.append(" Where (doc.situacaoDocumento = 0 or doc.situacaoDocumento = 2)        \t  ")
				.append(restricaoData)				
				.append(" And pagpedconv.id = forma.id                                                ");
		
		// The inner select yields one row per order item and payment form, with documentos equal
		// to the sum of the four counts. Only one count can match a given forma.id through its own
		// payment table, so the sum is that form's overdue document count. Rows that differ only
		// in quantity are merged and their quantities summed. Having documentos > 0 drops orders
		// whose payments have no open or overdue document. The Exists blocks keep only closings of
		// the three listed kinds and payment forms of the four listed kinds.
		StringBuilder sql = new StringBuilder()
				.append(" Select dados.codigo, dados.nome,               ")				
				.append("        dados.ddd, dados.fone, dados.id_pedido, ")			
				.append("        dados.codigoPedido, dados.tipoPedido,   ")		
				.append("        dados.totalPedido, dados.dataPedido,    ")								
				.append("        dados.cod_prod, dados.nome_prod,        ")
				.append("        dados.grupo, sum(dados.quantidade),     ")		
				.append("        dados.preco, dados.documentos           ")
				.append("\t\t From (Select ps.codigo, ps.nome, tel.ddd, tel.fone,            ")		
				.append("                docto.id as id_pedido, docto.codigoPedido,             ")		
				.append("                docto.tipoPedido, docto.totalPedido, docto.dataPedido, ")					
				.append("                item.codigo as cod_prod, item.descricao as nome_prod,  ")
				.append("             \t grupo.nome as grupo, pedi.quantidade, pedi.preco, ")	
				.append("                ((").append(sqlPagReceber).append(" ) +                ")
				.append("                 (").append(sqlPagCartao).append(" ) +                ")
				.append("                 (").append(sqlPagFinanc).append(" ) +                ")
				.append("                 (").append(sqlPagConv).append(" )) as documentos   ")		
				.append(" \t\t\t   From DoctoPedidoDevolucao docto \t\t\t\t\t\t\t\t\t\t\t\t\t ")	
				.append(" \t\t\t   Inner Join Filial fil on fil.id = docto.filial_id \t\t\t\t\t\t\t\t ")			
				.append(" \t\t\t   Inner Join Pessoa ps on ps.id = docto.pessoa_id \t\t\t\t\t\t\t\t\t ")
				.append("              Inner Join Telefone tel on tel.id = ps.telefone_id \t\t\t\t\t\t\t\t ")
				.append("              Inner Join Encerramento encerra on encerra.id = docto.encerramento_id \t\t\t ")				
				.append("              Inner Join FormaPagamentoPedido forma on forma.encerramentopedido_id = encerra.id ")					
				.append("              Inner Join PedidoItem pedi on pedi.pedido_id = docto.id \t\t\t\t\t\t\t ")	
				.append("              Inner Join Item item on item.id = pedi.item_id \t\t\t\t\t\t\t\t\t ")
				.append("              Inner Join Grupo grupo on grupo.id = item.grupo_id \t\t\t\t \t\t\t\t ")
				.append("              Left  Join Familia familia on familia.id = item.familia_id \t\t\t\t \t\t ")
				.append("              Left  Join Produto produto on produto.id = item.id \t\t\t\t \t\t\t\t ")																				
				.append("              Left  Join ColecaoProduto colecao on colecao.id = produto.colecao_id \t\t\t ") 		
				.append("              Where Coalesce(docto.faturado, false) = true                                      ")
				.append("              And ").append(filtros)											
				.append("              And (Exists ( Select encerraPed.id                      \t\t\t\t\t\t\t ")					
				.append("                            From EncerramentoPedido encerraPed \t\t\t\t\t\t\t\t ")	
				.append("                            Where encerraPed.id = encerra.id) \t\t\t\t\t\t\t\t\t ")
				.append("                   Or Exists (Select encerraCupom.id \t\t\t\t\t\t\t\t\t\t\t ")
				.append("                \t\t\t   From EncerramentoCupomFiscal encerraCupom \t\t\t\t\t\t ")
				.append("                              Where encerraCupom.id = encerra.id)         \t\t\t\t\t\t ")
				.append("                   Or Exists (Select encerraDoc.id \t\t\t\t\t\t\t\t\t\t\t ")
				.append("                              From EncerramentoDocumentoSaida encerraDoc \t\t\t\t\t\t ")
				.append("                              Where encerraDoc.id = encerra.id))   \t\t\t\t\t\t\t ")		
				.append("              And (Exists (Select pagrec.id From PagamentoPedidoReceber pagRec                  ")
				.append("                           Where pagRec.id = forma.id)                                          ")
				.append("                   Or Exists (Select pagCart.id From PagamentoPedidoCartao pagCart\t\t         ")
				.append("                              Where pagCart.id =forma.id)                                       ")
				.append("                   Or Exists (Select pagFin.id From PagamentoPedidoFinanciamento pagFin         ")																														
				.append("                              Where pagfin.id = forma.id)                                       ")
				.append("                   Or Exists (Select pagpedconv.id From PagamentoPedidoConvenio pagPedConv      ")																																			
				.append("                              where pagpedconv.id = forma.id))) dados                           ")													
				.append(" Group By dados.codigo, dados.nome, dados.ddd, dados.fone, dados.id_pedido,                     ")                        
				.append("          dados.codigoPedido, dados.tipoPedido, dados.totalPedido, dados.dataPedido,            ")											
				.append("          dados.cod_prod, dados.nome_prod, dados.grupo, dados.preco, dados.documentos           ")									
				.append(" Having   dados.documentos > 0                                                                  ");
							
		// The ORDER BY is appended after the Having clause; the padding spaces at the end of the
		// Having string keep "Order by" from running into the previous token.
		String ordenacao = retornaOrdenacao(filtro);
		if(!NullUtil.isEmpty(ordenacao)) {
			sql.append("Order by ").append(ordenacao);
		}
		
		// Both parameters are bound even though the placeholders only appear in the SQL when
		// criaDadosFiltro found a complete period.
		Periodo periodo = filtro.getPeriodo();
		Query query = this.getSession().createSQLQuery(sql.toString())
			.setParameter("dataIni", periodo.getDataInicio())
			.setParameter("dataFim", periodo.getDataFinal())
			.setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina);
		return NullUtil.collectionNotNull(query.list());		
	}	

	/**
	 * Returns a fragment that is pasted right after "And " in the main query, so its first
	 * condition is the period test.
	 */
	private String criaDadosFiltro(InadimplenciaPorProdutoRelatorioFilter filtro) {
		StringBuilder filtros = new StringBuilder();

		if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null && filtro.getPeriodo().getDataFinal() != null) {
			filtros.append(" docto.dataPedido Between :dataIni And :dataFim ");		
		}
		
		if (!NullUtil.isEmpty(filtro.getFiliais())) {
			StringBuilder sqlFilial = new StringBuilder();			
			for (Filial fil : filtro.getFiliais()) {
				// For branches with ids 3 and 7 the loop produces " fil.id = 3 or fil.id = 7 or".
				sqlFilial.append(" fil.id = ").append(fil.getId()).append(" or");
			}
			// Drop the trailing " or"
			if (!NullUtil.isEmpty(sqlFilial.toString()) && sqlFilial.length() > 0) {
				// Cutting three characters turns the example above into " fil.id = 3 or fil.id =
				// 7", which is then wrapped as " And (  fil.id = 3 or fil.id = 7) ".
				sqlFilial = new StringBuilder(StringUtil.limitaTamanho(sqlFilial.toString(),sqlFilial.length()-3));
				filtros.append(" And ( ").append(sqlFilial.toString()).append(") ");						
			}
		}
		// Item, group, family and collection are each restricted by a single id written into the
		// SQL text. Family and collection come from left joins, so filtering on them also drops
		// rows where those joins found nothing.
		if (filtro.getItem() != null) {
			filtros.append(" And item.id = ").append(filtro.getItem().getId());
		}
		if (filtro.getGrupo() != null) {
			filtros.append(" And grupo.id = ").append(filtro.getGrupo().getId());
		}
		
		if (filtro.getFamilia() != null) {
			filtros.append(" And familia.id = ").append(filtro.getFamilia().getId());
		}	
		
		if (filtro.getColecao() != null) {
			filtros.append(" And colecao.id = ").append(filtro.getColecao().getId());
		}	
		
		return filtros.toString();
	}
	
	/**
	 * Walks the filter's columns in order, so the first sortable column is the primary sort key. A
	 * column is used only when it has a sort direction and a name accepted by isNomeColunaValido.
	 */
	private String retornaOrdenacao(InadimplenciaPorProdutoRelatorioFilter filtro) {
		StringBuilder orderBuilder = new StringBuilder();
		String ordenacao = "";
		if (!NullUtil.isEmpty(filtro.getColunas())) {
			for (int i = 0; i < filtro.getColunas().size(); i++) {
				// Any direction other than ASCENDENTE, including values added later to
				// TipoOrdenacao, is written as desc.
				if (filtro.getColunas().get(i).getOrdenacao() != null
						&& isNomeColunaValido(filtro.getColunas().get(i).getCampo())) {
					if (filtro.getColunas().get(i).getOrdenacao() == TipoOrdenacao.ASCENDENTE) {
						orderBuilder.append(filtro.getColunas().get(i).getCampo()).append(" asc, ");
					} else {
						orderBuilder.append(filtro.getColunas().get(i).getCampo()).append(" desc, ");
					}
				}
			}
		}
		// Drop the trailing ", " or fall back to the default ordering
		if (NullUtil.integerNotNull(orderBuilder.length()) > 0) {
			// For columns ("dados.nome", ASCENDENTE) and ("dados.preco", another direction), the
			// builder holds "dados.nome asc, dados.preco desc, ". Removing the last two characters
			// leaves "dados.nome asc, dados.preco desc".
			ordenacao = StringUtil.limitaTamanho(orderBuilder.toString(),orderBuilder.toString().length() - 2);
		} else {
			// Used when no column qualified, so the query always has an ordering and results stay
			// stable across pages.
			ordenacao = "dados.codigo asc, dados.codigopedido asc, dados.cod_prod asc, dados.grupo asc";
		}	
		return ordenacao;
	}

	/**
	 * Leading and trailing spaces are ignored by the match. The untrimmed name is what
	 * retornaOrdenacao appends to the SQL.
	 */
	private boolean isNomeColunaValido(String campo) {
		return campo != null && NOME_COLUNA.matcher(campo.trim()).matches();
	}

}
