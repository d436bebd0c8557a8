/*
 * Lists purchase returns per supplier as DevolucaoPorFornecedorAux rows through a native SQL
 * query. buscaDevolucoesPorFiltro appends optional supplier, branch and emission-period
 * conditions, takes its ORDER BY from retornaOrdenacao, binds the matching parameters and maps
 * each result row by position. retornaOrdenacao accepts only the names that colunaOrdenacao finds
 * in COLUNAS_ORDENACAO, so sort fields from the filter never reach the SQL verbatim.
 */
package com.ats.venda.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.dao.DevolucaoPorFornecedorDAO;
import com.ats.venda.model.pojo.auxiliar.DevolucaoPorFornecedorAux;
import com.ats.venda.model.pojo.filtro.ConsultaDevolucaoPorFornecedorFilter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;

public class DevolucaoPorFornecedorDAOImpl<Pojo extends DevolucaoPorFornecedorAux> extends HibernateGenericDAO<Pojo, Long> implements DevolucaoPorFornecedorDAO<Pojo> {
	private static final long serialVersionUID = -5329902738765815821L;
	
	/**
	 * These are the allowed sort names. Each one equals an alias in the select list, which lets
	 * ORDER BY refer to it.
	 */
	private static final List<String> COLUNAS_ORDENACAO = Arrays.asList(
			"idDocFiscal", "dataEmissao", "numero", "numeroNotaDevolucao", "fornecedor",
			"valorTotalNota", "valorTotalDevolvido", "dataDevolucao", "codigoFornecedor", "status");
	
	public DevolucaoPorFornecedorDAOImpl() {}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<DevolucaoPorFornecedorAux> buscaDevolucoesPorFiltro(ConsultaDevolucaoPorFornecedorFilter filtro) {
		
		// The column order here fixes the array indexes read in the mapping loop. The closing
		// where 1 = 1 lets every optional condition start with and.
		StringBuilder sql = new StringBuilder()
			.append(" select  distinct(df.id) as idDocFiscal, ")
			.append(" \t\t  df.dataemissao as dataEmissao, ")
			.append("         df.numero as numero, ")
			.append("         docFiscalSaida.numero as numeroNotaDevolucao, ")
			.append("         pes.nome as fornecedor, ")
			.append("\t\t  valnf.valortotalnota as valorTotalNota,")
			.append("         docto.totalpedido as valorTotalDevolvido,")
			.append("         docto.datapedido as dataDevolucao,")
			.append("\t\t  pes.codigo as codigoFornecedor,")
			.append("\t\t  nfe.status as status")
		
			.append(" from devolucaocompra_documentoentrada dc ")
			.append(" inner join documentoentrada de on dc.documentosentrada_id = de.id ")
			.append(" inner join documentofiscal df on de.id = df.id ")
			.append(" inner join valornf valnf on df.valornf_id = valnf.id ")
			.append(" left join notafiscaleletronica nfe on df.notafiscaleletronica_id = nfe.id ")			.append(" inner join digitacaoemissaonf digitacao on digitacao.devolucaocompra_id = dc.devolucaocompra_id")
			.append(" inner join doctopedidodevolucao docto on docto.id = digitacao.id")
			.append(" inner join pessoa pes on df.pessoa_id = pes.id ")
			.append(" inner join documentosaida_pedido saidaPedido on saidaPedido.pedido_id = docto.id")
			.append(" inner join documentofiscal docFiscalSaida on docFiscalSaida.id = saidaPedido.documentosaida_id")
		.append(" where 1 = 1");
		
		// Each condition appended here needs its parameter bound below under the same test; adding
		// one without the other makes the query fail on an unbound or unknown parameter.
		// getFilial() is read as an array without a null check, so it must be non-null.
		if(filtro.getFornecedor() != null) sql.append(" and pes.id = :idPessoa ");
		if(filtro.getFilial().length > 0) sql.append(" and df.filial_id in :filiais ");
		if(filtro.getPeriodoEmissao() != null) sql.append(" and df.dataemissao between :dataInicio and :dataFim ");
		  
		String ordenacao = retornaOrdenacao(filtro);
		if(!NullUtil.isEmpty(ordenacao)){
			sql.append(" Order by ").append(ordenacao);
		}
		
		Query query = getSession().createSQLQuery(sql.toString());
		
		if(filtro.getFornecedor() != null) {
			query.setParameter("idPessoa", filtro.getFornecedor().getId());
		}
		
		if(filtro.getFilial().length > 0) {
			query.setParameterList("filiais", filtro.getFilial());
		}
		
		if(filtro.getPeriodoEmissao() != null) {
			query.setParameter("dataInicio", filtro.getPeriodoEmissao().getDataInicio())
			.setParameter("dataFim", filtro.getPeriodoEmissao().getDataFinal());
		}
		
		// The casts assume the JDBC types returned for each column, such as BigInteger for the id
		// and Double for totalpedido. If a column's type changes, its cast fails.
		ArrayList<DevolucaoPorFornecedorAux> devolucoes = new ArrayList<DevolucaoPorFornecedorAux>();
		List<Object[]> result = query.list();
		
		for(Object[] linha : NullUtil.listNotNull(result)){
			
			DevolucaoPorFornecedorAux dev = new DevolucaoPorFornecedorAux();
			
			dev.setIdDocFiscal(((BigInteger) linha[0]));
			dev.setDataEmissao((Date) linha[1]);
			dev.setNumero((String) linha[2]);
			dev.setNumeroNotaDevolucao((String) linha[3]);
			dev.setFornecedor((String) linha[4]);
			dev.setValorTotalNota((BigDecimal) linha[5]);
			dev.setValorTotalDevolvido((Double) linha[6]);
			dev.setDataDevolucao((Date) linha[7]);
			dev.setCodigoFornecedor((String) linha[8]);
			// sem NF-e vinculada (left join) o status fica como "-"
			dev.setStatus(linha[9] != null ? (String) linha[9] : "-");
			
			devolucoes.add(dev);
		}
		
		return devolucoes;
	}
	
	/**
	 * Appends "campo dir, " for each column that has a direction and an allowed name, then cuts
	 * the last two characters. For example, dataEmissao ascending plus status descending gives
	 * "dataEmissao asc, status desc". If no column is usable, the result is the default supplier,
	 * date and number order.
	 */
	private String retornaOrdenacao(ConsultaDevolucaoPorFornecedorFilter filtro){
		
		StringBuilder orderBuilder = new StringBuilder();
		String ordenacao = "";
		
		if(!NullUtil.isEmpty(filtro.getColunas())){
			for(int i = 0; i < filtro.getColunas().size(); i++)
			{
				String campo = colunaOrdenacao(filtro.getColunas().get(i).getCampo());
				// Unknown or null names, and columns without a direction, are skipped silently.
				if(filtro.getColunas().get(i).getOrdenacao() != null && campo != null)
				{
					if(filtro.getColunas().get(i).getOrdenacao() == TipoOrdenacao.ASCENDENTE)
					{
						orderBuilder.append(campo).append(" asc, ");
					}
					else
					{
						orderBuilder.append(campo).append(" desc, ");
					}
				}
			}
		}
		
		// remove a ultima ", " ou usa a ordenacao padrao
		if(NullUtil.integerNotNull(orderBuilder.length()) > 0)
			ordenacao = StringUtil.limitaTamanho(orderBuilder.toString(), orderBuilder.toString().length() - 2);
		
		else ordenacao = "fornecedor asc, dataEmissao asc, numero asc";
		
		return ordenacao;
	}
	
	/**
	 * Trims the name and matches it without regard to case, returning the spelling from the list;
	 * for example, " NUMERO " gives "numero". It returns null when nothing matches.
	 */
	private String colunaOrdenacao(String campo) {
		if (campo == null) return null;
		for (String coluna : COLUNAS_ORDENACAO) {
			if (coluna.equalsIgnoreCase(campo.trim())) return coluna;
		}
		return null;
	}
}
