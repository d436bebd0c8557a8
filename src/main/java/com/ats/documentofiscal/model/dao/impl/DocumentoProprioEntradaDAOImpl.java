/*
 * Hibernate data access for own-issued entry documents (DocumentoProprioEntrada): it builds HQL
 * strings, AtsHqlBuilder fragments and Criteria queries, runs them on the session from the
 * DocumentoEntradaDAOImpl base, and returns entities or ComplementoItemNota rows. The two paging
 * hooks work as a pair. The from-clause hook defines the aliases pedido and nota, and the filter
 * hook writes conditions against those aliases, so both test for the same filter type. The return
 * queries select item complements on faturado entry documents and link them back to sale pedidos
 * or outgoing notes. Other queries feed SPED, commission and fiscal-book listings.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.dao.DocumentoProprioEntradaDAO;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.filtro.DocumentoProprioEntradaFilter;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.enumeration.VendedorConsideradoLiquidacao;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.enumeration.PdvExportadoParaEcf;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;

/**
 * Generic over Pojo so the paging hooks and list queries of DocumentoEntradaDAOImpl return the
 * concrete entry-document subtype.
 */
public class DocumentoProprioEntradaDAOImpl<Pojo extends DocumentoProprioEntrada> extends DocumentoEntradaDAOImpl<Pojo> implements DocumentoProprioEntradaDAO<Pojo> {

	private static final long serialVersionUID = 339241818299131887L;

	/**
	 * Adds the paging WHERE conditions: emission period, pessoa, a similarity match on numero, and
	 * an in-list of filiais when at least one is given. Filters of any other type add nothing
	 * here.
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		if (filtro != null && filtro instanceof DocumentoProprioEntradaFilter) {
			DocumentoProprioEntradaFilter filter = (DocumentoProprioEntradaFilter) filtro;
			hqlBuilder.periodoOpcional("pojo.dataEmissao", filter.getPeriodoEmissao()).igualOpcional("pojo.pessoa",
					filter.getPessoa()).semelhante("pojo.numero", filter.getNumeroNF());
			if (filter.getFiliais() != null && filter.getFiliais().length > 0)
				hqlBuilder.dentre("pojo.filial", filter.getFiliais());

			// The origin-document number is matched three ways: as a pedido code, as the number of
			// an origin note, or as the ccf of a CupomFiscal whose id is a pedido id. The aliases
			// come from montaClausulaFromListaOrdenada.
			if (!NullUtil.isEmpty(filter.getNumDocOrig())) {
				Map<String, Object> mapa = new HashMap<String, Object>();
				// The same text is bound twice: as an Integer for codigoPedido and ccf, and as a
				// String for nota.numero. A non-numeric value makes parseInt throw
				// NumberFormatException before any clause is added.
				mapa.put("docOrigem", Integer.parseInt(filter.getNumDocOrig()));
				mapa.put("numDocOrigem", filter.getNumDocOrig());
				hqlBuilder.adicionaHQL(" pedido.codigoPedido = :docOrigem or "
						+ "						   nota.numero = :numDocOrigem or "
						+ "						   pedido.id in (select cupom.id from CupomFiscal cupom"
						+ "		   						where cupom.ccf = :docOrigem"
						+ " 						)", mapa);
			}
		}
	}

	/**
	 * Joins each document to its items and filial. Left joins through the item complement reach
	 * the origin pedido item, its pedido, the origin note item and its note. Documents without
	 * origin data are kept, and distinct collapses the one row per item that the item join
	 * produces.
	 */
	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		if (filtro != null && filtro instanceof DocumentoProprioEntradaFilter)
			hql.append("select distinct(pojo) from DocumentoProprioEntrada pojo " + "      	join pojo.itens item"
					+ " 						   		" + "					 		 	join pojo.filial filial"
					+ "					     	   		" + "     		     			left join item.complemento comp "
					+ " 						   		" + "			     			left join comp.pedidoItemOrigem"
					+ "	pedidoItem" + "	   		" + " 						left join pedidoItem.pedido pedido"
					+ "			   		" + " 						left join comp.itemNotaOrigem itemNota"
					+ "		   		" + " 						left join itemNota.nota nota" + "			   		" + " 		");
		else
			super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
	}

	/**
	 * Lists return complements whose note is a faturado own entry document and whose entry
	 * operation has devolucaoVendas. Every filter value is concatenated straight into the HQL
	 * text, so the query binds no parameters.
	 */
	@SuppressWarnings("all")
	@Override
	public List<ComplementoItemNotaDocProprio> listaDevolucoesPedido(ConsultaVendasClienteFilter filtro) {
		StringBuilder hql = new StringBuilder();
		String data = "yyyy-MM-dd";
		SimpleDateFormat formatoData = new SimpleDateFormat(data);
		Collection<Long> filiais = new ArrayList<Long>();

		// Each filial is reduced to its id. Ids 3 and 7 give the list text "[3, 7]", and the
		// replaceAll on the next statement strips the brackets to "3, 7" for the in-clause.
		for (Filial filial : filtro.getFiliais())
			filiais.add(filial.getId());

		hql.append("Select comp from ComplementoItemNota comp "
				+ "      		 						  						  left join comp.pedidoItemOrigem itemOrigem"
				+ "	 									  						  left join comp.itemNota itNota"
				+ "										  						  left join itNota.nota docFiscal"
				+ "									  									  left join itemOrigem.pedido ped "
				+ "							  											  									where docFiscal.id in (Select docProprio.id "
				+ "							  									 	  from DocumentoProprioEntrada docProprio"
				+ "				 										     	     where docProprio.faturado = true and docFiscal.id = docProprio.id) "
				+ "																			");
		hql.append(
				"and docFiscal.filial in (" + filiais.toString().replaceAll("\\[|\\]", "") + ")");

		if (filtro.getPeriodoFaturamento() != null) {

			// count marks the last period so that only the earlier periods end with "or". Two
			// periods produce " and ( (between A1 and A2) or (between B1 and B2) ) ".
			int count = 1;

			hql.append(" and (");
			for (Periodo periodo : filtro.getPeriodoFaturamento()) {

				if (count == filtro.getPeriodoFaturamento().size()) {
					// Dates are written as quoted yyyy-MM-dd literals, for example '2020-01-31',
					// so the comparison relies on the database reading that text as a date.
					hql.append(" (docFiscal.dataEmissao between '" + formatoData.format(periodo.getDataInicio()) + "' "
							+ "and '" + formatoData.format(periodo.getDataFinal()) + "') "
							+ "									 						");
				} else {
					hql.append(" (docFiscal.dataEmissao between '" + formatoData.format(periodo.getDataInicio()) + "' "
							+ "and '" + formatoData.format(periodo.getDataFinal()) + "') or "
							+ "									 						");
				}
				count++;
			}
			hql.append(") ");
		}

		// PDV is written as the literal 55 and any type other than PDV or NF as 56. NF keeps only
		// pedidos linked to a non-cancelled DocumentoSaida.
		if (filtro.getTipoPedido() != null) {
			if (filtro.getTipoPedido().equals(TipoPedido.PDV)) {
				hql.append(" and ped.tipoPedido = " + 55 + " ");
			} else if (filtro.getTipoPedido().equals(TipoPedido.NF)) {
				hql.append(" and ped.id in (select pedidos.id "
						+ "																		 from DocumentoSaida docsad inner join docsad.pedidos pedidos "
						+ "																		 where docsad.cancelada = false) "
						+ "																			");
			} else {
				hql.append(" and ped.tipoPedido = " + 56 + " ");
			}
		}

		if (filtro.getVendedor() != null) {
			hql.append(" and ped.vendedor = " + filtro.getVendedor().getId() + " ");
		}

		if (filtro.getDataEntregaPedido() != null) {
			hql.append(" and itemOrigem.dataEntrega = '" + formatoData.format(filtro.getDataEntregaPedido()) + "' ");
		}

		// Times are encoded as hours*100+minutes, so 08:05 becomes 805 and 14:30 becomes 1430. A
		// pedido passes when either its cupom time or its conclusion time falls inside that range.
		// Both ends must be set, or the clause is skipped.
		if (filtro.getHoraInicial() != null && filtro.getHoraFinal() != null) {
			hql.append(" and (ped.id in (select cupom.id "
					+ "														From CupomFiscal cupom "
					+ "													where extract(hour from cupom.dataHoraCupom)* 100 + extract(minute from cupom.dataHoraCupom) "
					+ "													between '" + (filtro.getHoraInicial().getHours() * 100
					+ filtro.getHoraInicial().getMinutes()) + "' " + "								and '"
					+ (filtro.getHoraFinal().getHours() * 100 + filtro.getHoraFinal().getMinutes()) + "') "
					+ "														" + " or ped.id in (select pedido.id "
					+ "																									 			From Pedido pedido "
					+ "									  												          	where extract(hour from pedido.dataHoraConclusao)* 100 + extract(minute from pedido.dataHoraConclusao) "
					+ "			 		         				   										  	between '"
					+ (filtro.getHoraInicial().getHours() * 100 + filtro.getHoraInicial().getMinutes()) + "' "
					+ "								and '" + (filtro.getHoraFinal().getHours() * 100
					+ filtro.getHoraFinal().getMinutes()) + "'))"
					+ "			 		         				    			 						");
		}

		// Without an explicit operation, only pedidos whose OperacaoSaida has consideraVendas are
		// counted. With one, only that operation id is accepted.
		if (filtro.getOperacao() == null) {
			hql.append(" and ped.operacao.id in (select ops.id from OperacaoSaida ops where ops.consideraVendas = true) ");
		} else {
			hql.append(" and ped.operacao.id in (select ops.id from OperacaoSaida ops where ops.id = "
					+ filtro.getOperacao().getId() + ") ");
		}

		if (filtro.getPessoa() != null)
			hql.append(" and ped.pessoa = " + filtro.getPessoa().getId() + " ");

		if (filtro.getSegmento() != null)
			hql.append(" and ped.pessoa.segmento.id = " + filtro.getSegmento().getId() + " ");

		if (filtro.getClassificacao() != null)
			hql.append(" and ped.pessoa.id in "
					+ "(select cliente.id from Cliente cliente where cliente.classificacaoCliente = "
					+ filtro.getClassificacao().getId() + ")");

		if (filtro.getRota() != null)
			hql.append(" and ped.pessoa.id in("
					+ "select cliente.id from Cliente cliente where cliente.rota = " + filtro.getRota().getId() + ")");

		if (filtro.getCidade() != null)
			hql.append(" and ped.pessoa.id in("
					+ "select cliente.id from Cliente cliente where cliente.endereco.cidade = "
					+ filtro.getCidade().getId() + ")");

		if (filtro.getEstado() != null)
			hql.append(" and ped.pessoa.id in("
					+ "select cliente.id from Cliente cliente where cliente.endereco.cidade.estado = "
					+ filtro.getEstado().getId() + ")");

		if (filtro.getItem() != null)
			hql.append(" and itemOrigem.item = " + filtro.getItem().getId() + " ");

		// Always appended last: the note must be a DocumentoEntrada whose OperacaoEntrada is
		// marked devolucaoVendas.
		hql.append(" and docFiscal.id in (select docEntrada.id "
				+ "		from DocumentoEntrada docEntrada "
				+ "					where  docEntrada.operacao.id in (select ope.id "
				+ "		from OperacaoEntrada ope "
				+ "						where ope.devolucaoVendas = true))"
				+ "					");

		Query query = getSessao().createQuery(hql.toString());

		return query.list();
	}
	
	/**
	 * Finds return complements whose origin note item belongs to a DocumentoSaida linked to one of
	 * the given pedido ids, restricted to faturado own entry documents. Inner joins drop
	 * complements with no origin note item.
	 */
	@SuppressWarnings("all")
	@Override
	public List<ComplementoItemNotaDocProprio> listaDevolucoesNota (List<Long> vendasIds) {
		
		// The list text is "[10, 11]" for ids 10 and 11. Stripping the brackets gives "10, 11" for
		// the in-clause.
		String vendasId = vendasIds.toString();
		
		StringBuilder hql = new StringBuilder();

		hql.append("Select comp from ComplementoItemNota comp "
				+ "      		 						  						   inner join comp.itemNota itNota"
				+ "									  								   inner join itNota.nota docFiscal"
				+ "									  								   inner join comp.itemNotaOrigem itDevolvido"
				+ "									  								   inner join itDevolvido.nota notaDevolvida"
				+ "									  								 	 where notaDevolvida.id in (Select docSaida.id "
				+ "									  								 	 from DocumentoSaida docSaida "
				+ "									                                      inner join docSaida.pedidos ped "
				+ "									  								 						where notaDevolvida.id = docSaida.id"
				+ "									  								 						and ped.id in (" + vendasId.replaceAll("\\[|\\]", "") + ") ) "
						+ "and docFiscal.id in (Select docProprio.id "
				+ "							  									 	  from DocumentoProprioEntrada docProprio"
				+ "				 										     	     where docProprio.faturado = true and docFiscal.id = docProprio.id) "
				+ "																			");

		Query query = getSessao().createQuery(hql.toString());

		return query.list();
	}
	
	/**
	 * Parameterised version of the note-based return listing. The fixed HQL keeps complements with
	 * an origin note item whose entry document is faturado, not cancelled (false or null) and
	 * under an operation with devolucaoVendas. Every optional filter goes into one AtsHqlBuilder,
	 * whose HQL and named parameters are added at the end.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List<ComplementoItemNotaDocProprio> listaDevolucoesNota (ConsultaVendasClienteFilter filtro) {
		StringBuilder hql = new StringBuilder();
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		hql.append(" Select comp from ComplementoItemNota comp"
				+ "	inner join comp.itemNota itNota"
				+ "	inner join itNota.nota docFiscal"
				+ "	inner join comp.itemNotaOrigem itNotaOrigem"
				+ "	inner join itNotaOrigem.nota docSaida"
				+ "	inner join docSaida.pedidos doc"
				+ "   left join doc.vendedoresAdicionais venAdc	"
				+ "   left join comp.pedidoItemOrigem item "
				+ "where comp.itemNotaOrigem is not null"
				+ "	and docFiscal.id in (Select docProprio.id"
				+ "		         	 from DocumentoProprioEntrada docProprio"
				+ "	               	     where docProprio.faturado = true"
				+ "	               	     	and (docProprio.cancelada = false or docProprio.cancelada is null)"
				+ "	               	      	and docProprio.operacao.id in (Select id from Operacao where devolucaoVendas = true)"
				+ "	               	      	and docFiscal.id = docProprio.id)		");
		
		// The first restriction goes straight into hqlBuilder. Later calls add further conditions
		// to the same builder.
		if (filtro.getFiliais() != null && filtro.getFiliais().length > 0)
			hqlBuilder.dentre("docFiscal.filial", filtro.getFiliais());
		
		// Periods are collected in their own builder, one entreOpcional range per period, and then
		// attached to the main builder through disjuncao(). getPeriodoFaturamento must not be null
		// here, because it is iterated without a check.
		AtsHqlBuilder hqlBuilderPeriodo = new AtsHqlBuilder();
		for (Periodo periodo : filtro.getPeriodoFaturamento()) { 
			hqlBuilderPeriodo.entreOpcional("docFiscal.dataEmissao", periodo.getDataInicio(), periodo.getDataFinal());
		}
		
		hqlBuilder.disjuncao().adicionaCriterio(hqlBuilderPeriodo);
		
		// Keeps pedidos for which some DoctoPedidoDevolucao with the same codigoPedido has a
		// dataPedido that differs from the date part of one of its user actions.
		if (NullUtil.booleanNotNull(filtro.isLancamentoEVendaDivergentes())) {
			hqlBuilder.adicionaHQL(" exists ("
					+ "\nselect dct.id, dct.dataPedido, ac.id, cast (ac.dataHora as date)"
					+ "\nfrom DoctoPedidoDevolucao dct inner join dct.acoesUsuarios ac"
					+ "\nwhere dct.dataPedido != cast (ac.dataHora as date)"
					+ "\nand ac.pedido.codigoPedido = doc.codigoPedido)\n", null);
		}
	
		// getPdvExportadoParaEcf must be non-null because equals is called on it. EXPORTADO
		// requires importadoPeloEcf, NAO_EXPORTADO requires its absence, and any other value adds
		// no condition.
		if (filtro.getPdvExportadoParaEcf().equals(PdvExportadoParaEcf.EXPORTADO)) {
			hqlBuilder.adicionaHQL(" exists (select ped.id from Pedido ped where ped.id = doc.id "
					+ "and ped.importadoPeloEcf = true)", null);
		} else if (filtro.getPdvExportadoParaEcf().equals(PdvExportadoParaEcf.NAO_EXPORTADO)){
			hqlBuilder.adicionaHQL(" not exists (select ped.id from Pedido ped where ped.id = doc.id "
					+ "and ped.importadoPeloEcf = true)", null);
		}

		// As in listaDevolucoesPedido, PDV is 55 and CUPOM is 56, but here any type other than
		// those two and NF adds nothing.
		if (filtro.getTipoPedido() != null) {
			if (filtro.getTipoPedido().equals(TipoPedido.PDV)) {
				hqlBuilder.igualOpcional("doc.tipoPedido", Integer.valueOf(55));
			} else if (filtro.getTipoPedido().equals(TipoPedido.NF)) {
				hqlBuilder.adicionaHQL(" doc.id in (select ped.id from DocumentoSaida docsad "
						+ "inner join docsad.pedidos ped where docsad.cancelada = false)", null);
			} else if (filtro.getTipoPedido().equals(TipoPedido.CUPOM)){
				hqlBuilder.igualOpcional("doc.tipoPedido", Integer.valueOf(56));
			}
		}
		
		if (filtro.getTabelaPreco() != null) {
			
			Map<String, Object> mapa = new HashMap<String, Object>();
			mapa.put("tabelaPreco", filtro.getTabelaPreco());
			hqlBuilder.adicionaHQL("doc.id in (select pedido.id from Pedido pedido where pedido.tabelaPreco = :tabelaPreco)", mapa);
		} 
			
		// getVendedorPrincipal is unboxed, so it must be set whenever a vendedor is given. When
		// false, the seller may match either the pedido's vendedor or one of its
		// vendedoresAdicionais through the left-joined venAdc.
		if (filtro.getVendedor() != null) {
			if (filtro.getVendedorPrincipal()) {
				hqlBuilder.igualOpcional("doc.vendedor", filtro.getVendedor());
			} else {
				hqlBuilder.disjuncao().igualOpcional("doc.vendedor", filtro.getVendedor()).igualOpcional(
						"venAdc.vendedor",filtro.getVendedor());
			}
		}
		
		hqlBuilder.igualOpcional("item.dataEntrega" ,filtro.getDataEntregaPedido());
		
		// Same hours*100+minutes encoding as listaDevolucoesPedido, but the two bounds are bound
		// as named parameters. For example, 09:00 to 12:30 becomes 900 to 1230.
		if (filtro.getHoraInicial() != null && filtro.getHoraFinal() != null) {
			Map<String, Object> mapa = new HashMap<String, Object>();
			mapa.put("horaInicial", (filtro.getHoraInicial().getHours() * 100) + filtro.getHoraInicial().getMinutes());
			mapa.put("horaFinal", (filtro.getHoraFinal().getHours() * 100) + filtro.getHoraFinal().getMinutes());
			hqlBuilder.adicionaHQL("(doc.id in (select cupom.id "
					+ "														From CupomFiscal cupom "
					+ "													where extract(hour from cupom.dataHoraCupom)* 100 + extract(minute from cupom.dataHoraCupom) "
					+ "													between :horaInicial and :horaFinal) " 
					+ "														" + " or doc.id in (select pedido.id "
					+ "																									 			From Pedido pedido "
					+ "									  												          	where extract(hour from pedido.dataHoraConclusao)* 100 + extract(minute from pedido.dataHoraConclusao) "
					+ "			 		         				   										  	between :horaInicial and :horaFinal))"
					+ "			 		         				    			 						", mapa);
		}
		
		// Matches the operator through the most recent UsuarioPedidoDevolucao of the pedido, the
		// one with MAX(dataHora), so earlier users of the same pedido do not count.
		if (filtro.getOperadorCaixa() != null) {
			Map<String, Object> mapa = new HashMap<String, Object>();
			mapa.put("operador", filtro.getOperadorCaixa().getId());
			hqlBuilder.adicionaHQL(" exists ( \n\tSELECT upd.usuario.id FROM UsuarioPedidoDevolucao upd"
					+ " \n\tWHERE upd.pedido.id = doc.id \n\tAND upd.dataHora ="
					+ " \n\t\t(SELECT MAX(sub.dataHora) FROM UsuarioPedidoDevolucao sub WHERE sub.pedido.id = doc.id)"
					+ " \n\tAND upd.usuario.id = :operador \n ) ", mapa);
		}
		
		// This branch always adds a clause, so hqlBuilder is never empty when its text is joined
		// with "and " below.
		if (filtro.getOperacao() == null) {
			hqlBuilder.adicionaHQL("doc.operacao.id in (select ops.id from OperacaoSaida ops where ops.consideraVendas = true)", null);
		} else {
			Map<String, Object> map = new HashMap<>();
			map.put("idOperacao", filtro.getOperacao().getId());
			hqlBuilder.adicionaHQL("doc.operacao.id in (select ops.id from OperacaoSaida ops where ops.id = :idOperacao)", map);
		}
		
		// These filters go against the entry document's own pessoa rather than the pedido's.
		hqlBuilder
			.igualOpcional("docFiscal.pessoa", filtro.getPessoa())
			.igualOpcional("docFiscal.pessoa.segmento", filtro.getSegmento());
		
		if (filtro.getClassificacao() != null) {
			Map<String, Object> mapa = new HashMap<String, Object>();
			mapa.put("classificacao", filtro.getClassificacao());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in"
					+ "(select cliente.id from Cliente cliente where cliente.classificacaoCliente = :classificacao)", mapa);
		}
		
		if (filtro.getVendedorCliente() != null) {
			Map<String, Object> mapa = new HashMap<String, Object>();
			mapa.put("vendedor", filtro.getVendedorCliente());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in"
					+ "(select cliente.id from Cliente cliente where cliente.vendedor = :vendedor)", mapa);
		}
		
		if (filtro.getRota() != null) {
			Map<String, Object> mapa = new HashMap<String, Object>();
			mapa.put("rota", filtro.getRota());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in("
					+ "select cliente.id from Cliente cliente where cliente.rota = :rota)", mapa);			
		}
		
		if (filtro.getCidade() != null) {
			Map<String, Object> mapa = new HashMap<String, Object>();
			mapa.put("cidade", filtro.getCidade());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in("
					+ "select cliente.id from Cliente cliente where cliente.endereco.cidade = :cidade)", mapa);	
			
		}
	
		if (filtro.getEstado() != null) {
			Map<String, Object> mapa = new HashMap<String, Object>();
			mapa.put("estado", filtro.getEstado());
			hqlBuilder.adicionaHQL("docFiscal.pessoa.id in("
					+ "select cliente.id from Cliente cliente where cliente.endereco.cidade.estado = :estado)", mapa);
		}
		
		if (filtro.getItem() != null)
			hqlBuilder.igualOpcional("itNota.item", filtro.getItem());			

		// The builder text follows the fixed WHERE clause after "and ". Its parameters are bound
		// in the loop below and must match the names used in the fragments.
		hql.append("and " + hqlBuilder.toHQL());
		
		Query query = getSessao().createQuery(hql.toString());
		
		for (String key : hqlBuilder.getParams().keySet()) {
			query.setParameter(key, hqlBuilder.getParams().get(key));
		}
		
		return query.list();
	}

	/**
	 * Returns own entry documents of one filial whose dataEntrada falls between the period bounds
	 * (inclusive, as with between) and whose operation is marked geraSPEDContribuicoes. The inner
	 * join on notaFiscalEletronica excludes documents that have no electronic note.
	 */
	@Override
	public Collection<Pojo> listaNotasEmitidasSpedContribuicao(Filial filial, Periodo periodo) {

		StringBuilder hql = new StringBuilder();

		hql.append("Select pojo from DocumentoProprioEntrada pojo "
				+ "	     	 						  		 inner join pojo.notaFiscalEletronica nfe"
				+ "					 								 inner join pojo.operacao oper"
				+ " 											");
		hql.append("where pojo.dataEntrada between :dataInicio and :dataFinal "
				+ "			and oper.geraSPEDContribuicoes = true"
				+ "				and pojo.filial.id = :idFilial "
				+ " 															");

		Query query = getSession().createQuery(hql.toString());

		query.setParameter("dataInicio", periodo.getDataInicio());
		query.setParameter("dataFinal", periodo.getDataFinal());
		query.setParameter("idFilial", filial.getId());

		return query.list();
	}

	@Override
	public Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal ... modelos) {
		// Criteria aliases join operacao and notaFiscalEletronica. The status condition below
		// leaves out documents whose NF-e is still CRIADA.
		Criteria criteria = criaCriterio().createAlias("operacao", "oper").createAlias("notaFiscalEletronica", "nfe");
		AtsCriterionFactory crits = new AtsCriterionFactory().
				igual("filial", filtro.getFilial()).
				igual("oper.geraLivros", true).
				diferente("nfe.statusInterno", StatusInternoNFe.CRIADA).
				periodoOpcional("dataEntrada", filtro.getPeriodo());
		// An empty or absent modelos varargs adds no model restriction, so every model is
		// returned.
		if(!NullUtil.isEmpty(modelos)) {
			crits.dentre("modeloNotaFiscal", modelos);
		}
		crits.preenche(criteria);
		// DISTINCT_ROOT_ENTITY removes repeated root entities that the joins can produce.
		return criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}
	
	/**
	 * Lists commission-relevant return complements: the note must be a faturado own entry document
	 * under an OperacaoEntrada with consideraComissao. pedOrigem and encOrigem come from the
	 * pedidos of the returned outgoing note and are the targets of the seller and date filters.
	 */
	@SuppressWarnings("all")
	@Override
	public List<ComplementoItemNotaDocProprio> buscaDevolucoesComissao(ConsultaComissaoFilter filtro) {

		StringBuilder hql = new StringBuilder()
				.append("SELECT comp FROM ComplementoItemNotaDocProprio comp")
				.append("   JOIN comp.itemNota itNota                                   ")
				.append("   JOIN itNota.nota nota                                       ")
				.append("   JOIN nota.operacao op                                       ")
				.append("   JOIN comp.itemNotaOrigem itNotaDev                          ")
				.append("   JOIN itNotaDev.nota notaDev                                 ")
				.append("   JOIN notaDev.pedidos pedOrigem                              ")
				.append("   JOIN pedOrigem.encerramento encOrigem                       ")
				.append(" WHERE EXISTS(SELECT dp.id FROM DocumentoProprioEntrada dp ")
				.append("		WHERE dp.faturado = true AND dp.id = nota.id)")
				.append("	AND EXISTS (SELECT ops.id FROM OperacaoEntrada ops WHERE    ")
				.append("		ops.consideraComissao = true AND ops.id = op.id)");


		AtsHqlBuilder atsHql = new AtsHqlBuilder();

		if (filtro.getVendedor() != null) {
			// The seller is matched either through the client's registered vendedor (CLIENTE) or
			// through the pedido's own vendedor (DOCUMENTO). Any other value throws
			// ValidationException, and a null value fails at the switch itself.
			switch (filtro.getVendedorConsiderado()) {
			
				case CLIENTE:
					Map<String,Object> parans = new HashMap<>();
					parans.put("pVendedor", filtro.getVendedor());
					atsHql.adicionaHQL("EXISTS (SELECT cli.id FROM Cliente cli WHERE cli.id = pedOrigem.pessoa.id and cli.vendedor = :pVendedor)", parans);
				break;
			
				case DOCUMENTO:
					atsHql.igual("pedOrigem.vendedor", filtro.getVendedor());
				break;

				default:
					throw new ValidationException("Local para considerar vendedor inválido.");
			}
		}
		
		// Always evaluated, so getTipoData must be DATA_PEDIDO or DATA_FATURAMENTO. The period
		// applies to the origin pedido date or to its encerramento date, respectively.
		switch (filtro.getTipoData()) {
			case DATA_PEDIDO:
				atsHql.periodoOpcional("pedOrigem.dataPedido", filtro.getPeriodo());
				break;
			case DATA_FATURAMENTO:
				atsHql.periodoOpcional("encOrigem.dataEncerramento", filtro.getPeriodo());
				break;

			default:
				throw new ValidationException("Tipo de período inválido.");
		}
		
		// Unlike listaDevolucoesNota, the builder may be empty here, so " AND " is added only when
		// it produced text.
		if(!atsHql.toHQL().isEmpty()) {
			hql.append(" AND ").append(atsHql.toHQL());
		}

		Query query = getSession().createQuery(hql.toString());
		
		for(Map.Entry<String,Object> en : atsHql.getParams().entrySet()) {
			
			query.setParameter(en.getKey(), en.getValue());
			
		}

		return query.list();
	}

	/**
	 * Fiscal-book listing of own entry documents, filtered by filial and entry period, and ordered
	 * by dataEntrada and then numero so that equal dates keep a stable order.
	 */
	@SuppressWarnings("all")
	@Override
	public List<Pojo> buscaDocumentosProprioEntrada(RelatorioLivroFiscalFilter filter) {

		StringBuilder hqlDocto = new StringBuilder();

		hqlDocto.append("SELECT doc FROM DocumentoProprioEntrada doc ");

		AtsHqlBuilder hql = new AtsHqlBuilder();

		hql.igualOpcional("doc.filial", filter.getFilial());

		hql.periodoOpcional("doc.dataEntrada", filter.getPeriodo());

		// WHERE is written only when the builder produced a condition. Otherwise every
		// DocumentoProprioEntrada is returned.
		if (!hql.toHQL().isEmpty()) {
			hqlDocto.append(" WHERE ").append(hql.toHQL());
		}

		hqlDocto.append(" ORDER BY doc.dataEntrada, doc.numero");

		Query query = getSession().createQuery(hqlDocto.toString());

		// Parameters are bound only when the builder returns a map, so a null map skips binding.
		Map<String, Object> params = hql.getParams();
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}

		return query.list();
	}
	
}
