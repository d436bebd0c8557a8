/*
 * Hibernate data access for stock shipment requests (SolicitacaoRemessa) and their items, all run
 * through the session from getSession(). The listing flow runs one flat HQL query with one row per
 * request item. criaMapaDadosConsulta groups those rows by origin branch and request, using
 * verificaSolicitacao and criaItemSolicitacao. criaListaDadosConsulta then derives each request's
 * status and monthly history, and the result is sorted. The dispatch flow runs a main query and a
 * second query for dispatch lines matching the returned item ids, merges them in
 * processaRetornoDespacho, and sorts masters and details. The remaining methods are single lookups
 * and existence checks on requests, reservations, transfers and dispatches.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.dao.SolicitacaoRemessaDAO;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosSolicitacao;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaMestre;
import com.ats.estoque.model.pojo.enumeration.StatusDespacho;
import com.ats.estoque.model.pojo.enumeration.StatusDespachoItem;
import com.ats.estoque.model.pojo.enumeration.StatusSolicitacao;
import com.ats.estoque.model.pojo.enumeration.StatusSolicitacaoItem;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.filtro.DespachoMercadoriaFilter;
import com.ats.estoque.model.pojo.filtro.ListagemSolicitacaoMercadoriaFilter;
import com.ats.estoque.model.pojo.filtro.SolicitacaoMercadoriaFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.transform.AliasToBeanResultTransformer;

/**
 * Generic DAO for SolicitacaoRemessa subtypes keyed by Long ids; paging comes from
 * HibernateGenericDAO and is extended by the two overrides below.
 */
public class SolicitacaoRemessaDAOImpl<Pojo extends SolicitacaoRemessa> extends HibernateGenericDAO<Pojo, Long> implements SolicitacaoRemessaDAO<Pojo>{
	
	private static final long serialVersionUID = 8841474998360776631L;
	
	/**
	 * Adds request-specific conditions to the paging query when the filter is a
	 * SolicitacaoMercadoriaFilter; other filter types get only the parent's conditions.
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// The parent's conditions are built first, so everything below is appended to what
		// HibernateGenericDAO already put in the builder.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);

		if (filtro instanceof SolicitacaoMercadoriaFilter) {

			SolicitacaoMercadoriaFilter filter = (SolicitacaoMercadoriaFilter) filtro;

			if (filter != null) {

				// A purely numeric code turns the search into a lookup by code, narrowed only by
				// origin branch; destination, period, user and product are then ignored. Example:
				// "123" filters pojo.codigo = 123, while "12a" fails the digit test and falls to
				// the general search, where the code plays no part.
				if (!NullUtil.isEmpty(filter.getCodigo())
						&& StringUtil.contemSomenteDigitos(filter.getCodigo())) {
					
					hqlBuilder
					.igualOpcional(
							"pojo.codigo",
							NumberUtil.parseInt(filter.getCodigo()))
					.igualOpcional("pojo.filialOrigem", filter.getFilialOrigem());

				} else {
					
					hqlBuilder 
					.igualOpcional("pojo.filialOrigem", filter.getFilialOrigem())
					.igualOpcional("pojo.filialDestino", filter.getFilialDestino())
					.periodoOpcional("pojo.dataSolicitacao", filter.getPeriodo())
					.igualOpcional("pojo.usuario", filter.getUsuario());
					
					// The product condition is a subquery keeping only requests with at least one
					// item of that product; its named parameter travels in the map handed to
					// adicionaHQL with the fragment.
					if(filter.getProduto() != null){
						
						Map<String,Object> params = new HashMap<String,Object>();
						params.put("produtoID", filter.getProduto().getId());
						
						hqlBuilder.adicionaHQL(" pojo.id IN (SELECT si.solicitacaoRemessa.id FROM SolicitacaoRemessaItem si " +
								"\t\tWHERE si.item.id = :produtoID AND si.solicitacaoRemessa.id = pojo.id" +
								"\t\t)",params);
					}
				}
			}
		}
	}
	

	/**
	 * For request filters the default order is replaced outright, so whatever ordering array the
	 * caller passed is discarded.
	 */
	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql,
			String[] ordem, Filter filtro) {

		if (filtro instanceof SolicitacaoMercadoriaFilter) {

			// Ordenado pelo código da solicitacao (desc)
			ordem = new String[1];
			ordem[0] = "desc pojo.codigo";
			
		}

		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}

	/**
	 * Builds the request listing. Each row is one request item with twenty columns;
	 * verificaSolicitacao and criaItemSolicitacao read them by position (0 request id to 7 item
	 * count, 8 to 16 item data, 17 destination id, 18 destination stock, 19 cancelled-origin
	 * flag), so the select list and those indexes must change together.
	 */
	@Override
	public List<SolicitacaoRemessaMestre> buscaDadosListagemSolicitacaoMercadoria(ListagemSolicitacaoMercadoriaFilter filtro) {
		
		// Both stock subqueries give available stock as estoque minus reserved stock, with a
		// negative reserve counted as zero: estoque 10 with reserve -3 gives 10, with reserve 4
		// gives 6. Left joins keep items without reservation or transfer, whose ids come back
		// null.
		StringBuilder hql = new StringBuilder()
		.append(" Select solicitacao.id, origem.id, origem.codigoFilial, origem.nome,         ")
		.append("        solicitacao.dataSolicitacao, usuario.nome, solicitacao.codigo,       ")
		.append("        (Select count(si.id)                                                 ")
		.append("         From SolicitacaoRemessaItem si                                      ")
		.append("         Inner Join si.solicitacaoRemessa solicit                            ")
		.append("         Where solicit.id = solicitacao.id),                                 ")
		.append("        itens.id, item, grade,                                               ")
		
		.append("        itens.quantidadeDesejada, itens.quantidadeAprovada,                  ")
		
		.append("        (Select Coalesce(comp.estoque,0) - 							      ")
		.append("\t\t  (CASE WHEN Coalesce(comp.estoqueReservado,0) < 0 THEN 0.0\t\t\t  ")
		.append("\t\t  ELSE Coalesce(comp.estoqueReservado,0) END)\t\t\t\t\t\t  ")
		.append("         From ComplementoProduto comp                                        ")
		.append("         Where comp.produto.id = item.id                                     ")
		.append("         And comp.filial.id = origem.id                                      ")
		.append("         And comp.relacionamentoGrade.id = grade.id),                        ")
		.append("         reserva.id, transfEstoqueItem.id,                                   ")
		.append("         Coalesce(itens.reprovado, false), destino.id,                       ")
		
		.append("        (Select Coalesce(comp.estoque,0) - 								  ")
		.append("\t\t  (CASE WHEN Coalesce(comp.estoqueReservado,0) < 0 THEN 0.0\t\t\t  ")
		.append("\t\t  ELSE Coalesce(comp.estoqueReservado,0) END)\t\t\t\t\t\t  ")
		.append("         From ComplementoProduto comp                                        ")
		.append("         Where comp.produto.id = item.id                                     ")
		.append("         And comp.filial.id = destino.id                                     ")
		.append("         And comp.relacionamentoGrade.id = grade.id),                        ")
		
		.append("         Coalesce(solicitacao.pedidoOrigemCancelado, false)                  ")
		.append(" From SolicitacaoRemessa solicitacao                                         ")
		.append(" Inner Join solicitacao.filialOrigem origem                                  ")
		.append(" Inner Join solicitacao.filialDestino destino                                ")
		.append(" Inner Join solicitacao.usuario usuario                                      ")
		.append(" Inner Join solicitacao.itens itens                                          ")
		.append(" Inner Join itens.item item                                                  ")
		.append(" Inner Join itens.grade grade                                                ")
		.append(" left Join itens.reserva reserva										  ")
		.append(" left Join itens.transferenciaEstoqueItem transfEstoqueItem                  ");
		
		
		// Plain conditions and their parameters gather in this builder so they can be put under
		// one Where, apart from the status subquery built as raw text.
		AtsHqlBuilder filtros = new AtsHqlBuilder();
		
		StringBuilder filtroStatus = null;
		
		if (filtro != null) {
			
			filtros.igualOpcional("item", filtro.getItem())
			.periodoOpcional("solicitacao.dataSolicitacao", filtro.getPeriodo());
			
			// When a logged branch is given, only requests addressed to that branch as destination
			// are listed.
			if(filtro.getFilialLogada() != null){
				filtros.igualOpcional("destino", filtro.getFilialLogada());
			}
			
			if(filtro.getCodSolicitacao() != null){
				filtros.igualOpcional("solicitacao.codigo", NumberUtil.parseInt(filtro.getCodSolicitacao()));
			}
			
			// The origin-branch restriction applies only when the user is flagged as being in the
			// distribution centre and the branch list is not empty.
			if(NullUtil.booleanNotNull(filtro.getLogadoNoCentroDeDistribuicao()) && !NullUtil.isEmpty(filtro.getFiliais())){
				filtros.dentre("origem", filtro.getFiliais());
			}
			
			// Every status except CANCELADO becomes a correlated subquery over request st that
			// compares a count of all its items with a count of items in the target state; it is
			// later tied to the outer row through exists and st.id = solicitacao.id.
			if (filtro.getStatus() != null && filtro.getStatus() != StatusSolicitacao.CANCELADO) {
				
				StatusSolicitacao status = filtro.getStatus();
				String operador = null;
				
				StringBuilder hqlTotalItens = new StringBuilder()
				.append(" Select count(sti.id)                  ")
				.append(" From SolicitacaoRemessaItem sti       ")
				.append(" Inner Join sti.solicitacaoRemessa sol ")
				.append(" Where sol.id = st.id                  ");
				
				// A separate copy lets the approved-count side gain its own conditions without
				// changing the total-count side.
				StringBuilder hqlTotalItensAprovados = new StringBuilder(hqlTotalItens);
				StringBuilder hqlAdicional = null;
				
				switch (status) {
				
				// APROVADO: the total equals the count of items that are reserved and not
				// rejected, so every item must be approved. Requests whose origin order was
				// cancelled are excluded.
				case APROVADO:
					filtros.falso("Coalesce(solicitacao.pedidoOrigemCancelado, false)");
					
					operador = " = ";
					hqlTotalItensAprovados
					.append(" And sti.reserva.id is not null ")
					.append(" And Coalesce(sti.reprovado, false) = false ");
					
					break;
					
				// APROVADO_PARCIALMENTE: the total must exceed the approved count, and the extra
				// clause requires at least one approved item. Example: 3 items with 1 approved
				// gives 3 > 1 and 1 > 0, a match; 3 items with none approved fails the extra
				// clause.
				case APROVADO_PARCIALMENTE:
					filtros.falso("Coalesce(solicitacao.pedidoOrigemCancelado, false)");
					
					operador = " > ";
					hqlTotalItensAprovados
					.append(" And sti.reserva.id is not null ")
					.append(" And Coalesce(sti.reprovado, false) = false ");
					
					hqlAdicional = new StringBuilder()
					.append(" And (Select count(sti.id)                       ")
					.append("      From SolicitacaoRemessaItem sti            ")
					.append("      Inner Join sti.solicitacaoRemessa sol      ")
					.append("      Where sol.id = st.id                       ")
					.append("      And Coalesce(sti.reprovado, false) = false ")
					.append("      And sti.reserva.id is not null) > 0        ");
					
					break;
					
				// REPROVADO: every item must be flagged rejected and have no reservation.
				case REPROVADO:
					
					operador = " = ";
					hqlTotalItensAprovados
					.append(" And Coalesce(sti.reprovado, false) = true ")
					.append(" And sti.reserva.id is null ");
					filtros.falso("Coalesce(solicitacao.pedidoOrigemCancelado, false)");
					
					break;
					
				// AGUARDANDO_APROVACAO: the left side is narrowed to approved items and compared
				// with a literal 0, so no item may be approved. The extra clause then asks for
				// either no rejected items, or no approved items with more items than rejected
				// ones. Example: 4 items, 2 rejected, 0 approved matches because 4 > 2; 2 items
				// both rejected fails since 2 > 2 is false. These rules mirror the status
				// derivation in criaListaDadosConsulta.
				case AGUARDANDO_APROVACAO:
					
					operador = " = ";
					hqlTotalItens
					.append(" And sti.reserva.id is not null ")
					.append(" And Coalesce(sti.reprovado, false) = false ");
					
					hqlTotalItensAprovados = new StringBuilder("0");
					
					StringBuilder hqlTotalItem = new StringBuilder()
					.append(" Select count(sti.id)                       ")
					.append(" From SolicitacaoRemessaItem sti            ")
					.append(" Inner Join sti.solicitacaoRemessa sol      ")
					.append(" Where sol.id = st.id                       ");
					
					StringBuilder hqlReprovados = new StringBuilder()
					.append(" Select count(sti.id)                       ")
					.append(" From SolicitacaoRemessaItem sti            ")
					.append(" Inner Join sti.solicitacaoRemessa sol      ")
					.append(" Where sol.id = st.id                       ")
					.append(" And Coalesce(sti.reprovado, false) = true  ")
					.append(" And sti.reserva.id is null                 ");
					
					StringBuilder hqlAprovados = new StringBuilder()
					.append(" Select count(sti.id)                       ")
					.append(" From SolicitacaoRemessaItem sti            ")
					.append(" Inner Join sti.solicitacaoRemessa sol      ")
					.append(" Where sol.id = st.id                       ")
					.append(" And Coalesce(sti.reprovado, false) = false ")
					.append(" And sti.reserva.id is not null             ");
					
					hqlAdicional = new StringBuilder();
					
					hqlAdicional
					.append(" And ((").append(hqlReprovados).append(") = 0 ")
						.append(" Or  ((").append(hqlAprovados).append(") = 0 ")
							.append(" And (").append(hqlTotalItem).append(") > (").append(hqlReprovados).append(")))");
					
					filtros.falso("Coalesce(solicitacao.pedidoOrigemCancelado, false)");
						
					break;
					
				default:
					break;
				}
				
				// The finished fragment reads Select distinct st.id From SolicitacaoRemessa st
				// Where (total) operator (approved), followed by any extra clause and the
				// correlation to the outer request.
				filtroStatus = 
				
				new StringBuilder()
				.append(" Select distinct st.id      ")
				.append(" From SolicitacaoRemessa st ")
				.append(" Where ( ").append(hqlTotalItens).append(" ) ").append(operador).append(" (").append(hqlTotalItensAprovados).append(" ) ");
				
				if(hqlAdicional != null && !NullUtil.isEmpty(hqlAdicional.toString())){
					filtroStatus.append(hqlAdicional);
				}
				
				filtroStatus.append(" And st.id = solicitacao.id ");
				
				
			} else if(filtro.getStatus() != null && filtro.getStatus() == StatusSolicitacao.CANCELADO){
				
				// CANCELADO counts no items; it only keeps requests whose origin order is flagged
				// cancelled.
				filtros.verdadeiro("Coalesce(solicitacao.pedidoOrigemCancelado, false)");
				
			}
			
			// Plain conditions come first and the status subquery is joined with And exists; when
			// only the status subquery exists it starts the Where clause itself.
			if (!NullUtil.isEmpty(filtros.toHQL())) {
				
				hql.append("Where ").append(filtros.toHQL());
				
				if(filtroStatus != null && !NullUtil.isEmpty(filtroStatus.toString())){
					hql.append(" And exists (").append(filtroStatus).append(") ");
				}
				
			} else if(filtroStatus != null && !NullUtil.isEmpty(filtroStatus.toString())){
				hql.append(" Where exists (").append(filtroStatus).append(") ");
			}
			
		}
		
		// This order decides the order of details inside each request, because rows are appended
		// to detail lists in sequence; the order of requests themselves is set later by
		// Collections.sort.
		hql.append(" Order By origem.codigoFilial, solicitacao.codigo, item.codigo, grade.descricao ");

		Query query = getSession().createQuery(hql.toString());

		// Parameters are bound only from the plain-condition builder; the status subquery is raw
		// text and carries none.
		if (!NullUtil.isEmpty(filtros.toHQL())) {
			preencheParametros(query, filtros.getParams());
		}
		
		List<Object[]> lista = NullUtil.listNotNull((List<Object[]>) query.list());
		
		// Rows are grouped by origin branch and then by request, each row adding one detail.
		Map<Long, Map<Long, SolicitacaoRemessaMestre>> map = criaMapaDadosConsulta(lista);
		
		List<SolicitacaoRemessaMestre> dados = NullUtil.listNotNull(criaListaDadosConsulta(map));
		
		// Requests are sorted by SolicitacaoRemessaMestre's natural ordering, since the nested
		// HashMaps keep no useful order.
		Collections.sort(dados);
		
		return dados;
	}

	/**
	 * Produces origin branch id → request id → master. Example: rows (request 5, branch 1, item A)
	 * and (request 5, branch 1, item B) yield {1: {5: master with details A, B}}.
	 */
	private Map<Long, Map<Long, SolicitacaoRemessaMestre>> criaMapaDadosConsulta(
			List<Object[]> lista) {
		
		Map<Long, Map<Long, SolicitacaoRemessaMestre>> mapaSolicitacaoPorFilial = new HashMap<Long, Map<Long, SolicitacaoRemessaMestre>>();
		
		for (Object[] dado : lista) {
			
			Long solicitacaoId = NullUtil.longNotNull((Long) dado[0]);
			Long filialId = NullUtil.longNotNull((Long) dado[1]);
			
			SolicitacaoRemessaMestre solicitacao = null;
			Map<Long, SolicitacaoRemessaMestre> mapSolicitacao = null;
			
			// A branch seen before yields its existing inner map and possibly an existing master;
			// a new branch gets a fresh inner map, leaving the master null so verificaSolicitacao
			// creates it.
			if(mapaSolicitacaoPorFilial.containsKey(filialId)){
				mapSolicitacao = mapaSolicitacaoPorFilial.get(filialId);
				if(mapSolicitacao != null){
					solicitacao = mapSolicitacao.get(solicitacaoId);
				}
			} else {
				mapSolicitacao = new HashMap<Long, SolicitacaoRemessaMestre>();
			}
			
			solicitacao = verificaSolicitacao(solicitacao, dado);
			
			solicitacao = criaItemSolicitacao(solicitacao, dado);
			
			// Putting the same instances back is harmless and is what registers a newly created
			// inner map and master.
			mapSolicitacao.put(solicitacaoId, solicitacao);
			
			mapaSolicitacaoPorFilial.put(filialId, mapSolicitacao);
		}
		
		return mapaSolicitacaoPorFilial;
		
	}
	
	/**
	 * Flattens the grouped masters into one list, fills each detail's history with a monthly
	 * average, and derives each request's status from its details.
	 */
	private List<SolicitacaoRemessaMestre> criaListaDadosConsulta(Map<Long, Map<Long, SolicitacaoRemessaMestre>> mapa) {
		
		List<SolicitacaoRemessaMestre> lista = new ArrayList<SolicitacaoRemessaMestre>();
		// Cache keyed by branch, item and grade, so the native average query runs once per
		// combination across all requests in this call.
		Map<String, Integer> mapaMediaMensal = new HashMap<String, Integer>();
		
		for (Map<Long, SolicitacaoRemessaMestre> map : mapa.values()) {
			for (SolicitacaoRemessaMestre solicitacao : map.values()) {
				
				solicitacao.setDetalhes(NullUtil.listNotNull(solicitacao.getDetalhes()));
				
				StatusSolicitacao status = null;
				String chave = "";
				Integer media = null; 
				int qtdeAprovacao = 0;
				int qtdeReprovacao = 0;
				int qtdeItens = solicitacao.getDetalhes().size();
				Long filialId = solicitacao.getFilialSolicitanteId();
				boolean temCancelamento = false;
				
				for (SolicitacaoRemessaDetalhe detalhe : solicitacao.getDetalhes()) {
					
					// A reservation counts as approval before the rejected flag is looked at, so
					// an item that has both counts only as approved.
					if(possuiReserva(detalhe)){
						qtdeAprovacao++;
					} else if(isReprovado(detalhe)){
						qtdeReprovacao++;
					}
					
					chave = criaChave(detalhe.getItem(), detalhe.getGrade(), filialId);
					
					if(mapaMediaMensal.containsKey(chave)){
						media = mapaMediaMensal.get(chave);
					} else {
						media = buscaMediaMensalItemSolicitacao(detalhe.getItem(), detalhe.getGrade(), filialId);
						mapaMediaMensal.put(chave, media);
					}
					
					// The history text is the cached integer followed by "/mês", for example
					// "3/mês".
					detalhe.setHistorico(media + "/mês");
					
					// Items are cancelled only when column 19 flags the whole request, so one
					// cancelled item means the request is cancelled.
					temCancelamento |= (detalhe.getStatus() == StatusSolicitacaoItem.CANCELADO);
					
				}
				
				// Order of precedence: cancelled, then all rejected, then none approved with at
				// least one item still open, then all approved, then some approved. Examples with
				// 3 items: 0 approved and 0 rejected is waiting; 3 rejected is REPROVADO; 0
				// approved and 1 rejected is waiting; 1 approved and 2 rejected is partial.
				if (temCancelamento) {
					status = StatusSolicitacao.CANCELADO;
				} else if (qtdeReprovacao == qtdeItens) {
					status = StatusSolicitacao.REPROVADO;
				} else if (qtdeAprovacao == 0 && qtdeReprovacao == 0 || qtdeAprovacao == 0 && qtdeItens > qtdeReprovacao) {
					status = StatusSolicitacao.AGUARDANDO_APROVACAO;
				} else if (qtdeAprovacao == qtdeItens) {
					status = StatusSolicitacao.APROVADO;
				} else if (qtdeAprovacao > 0 && qtdeAprovacao < qtdeItens) {
					status = StatusSolicitacao.APROVADO_PARCIALMENTE;				
				} 
				
				solicitacao.setStatus(status);
				
				lista.add(solicitacao);
				
			}
		}
		
		return lista;
	}

	/**
	 * Native SQL for the average: request item rows for the item, grade and origin branch, divided
	 * by the number of distinct months with such requests. Example: 6 rows over 4 distinct months
	 * gives 1. Extract(month) takes the month alone, so the same month in two years counts once.
	 */
	private Integer buscaMediaMensalItemSolicitacao(Item item, RelacionamentoGrade grade, Long filialId) {
		
		StringBuilder hql = new StringBuilder()
		.append(" Select Count(item.id) / Count(Distinct Extract (month From sol.dataSolicitacao)) ")
		.append(" From SolicitacaoRemessa sol                                                      ")
		.append(" Inner Join SolicitacaoRemessaItem itens on itens.solicitacaoremessa_id = sol.id  ")
		.append(" Inner Join Filial filial on filial.id = sol.filialorigem_id                      ")
		.append(" Inner Join Item item on item.id = itens.item_id                                  ")
		.append(" Inner Join RelacionamentoGrade grade on grade.id = itens.grade_id                ")
		.append(" Where item.id = :paramItem   ")
		.append(" And grade.id  = :paramGrade  ")
		.append(" And filial.id = :paramFilial ");
		
		// createSQLQuery is used because the text names database columns such as
		// solicitacaoremessa_id and filialorigem_id, which HQL would not accept.
		Query query = getSession().createSQLQuery(hql.toString())
				.setParameter("paramItem", item.getId())
				.setParameter("paramGrade", grade.getId())
				.setParameter("paramFilial", filialId);
		
		Object resultado = query.uniqueResult();
		
		// The single value is read as a BigInteger and narrowed to int; a null result becomes 0.
		return resultado != null ? ((BigInteger)resultado).intValue() : 0;
		
	}

	/**
	 * Returns the given map, or a new empty HashMap when it is null, so the result can always be
	 * written to.
	 */
	private Map<Long, MestreDetalhe<SolicitacaoRemessaMestre, SolicitacaoRemessaDetalhe>> verificaMapa(
			Map<Long, MestreDetalhe<SolicitacaoRemessaMestre, SolicitacaoRemessaDetalhe>> mapSolicitacoes) {
		
		if(mapSolicitacoes == null){
			mapSolicitacoes = new HashMap<Long, MestreDetalhe<SolicitacaoRemessaMestre,SolicitacaoRemessaDetalhe>>();
		}
		
		return mapSolicitacoes;
	}
	
	/**
	 * Builds the request master from columns 0 to 7 and 17 only when none exists yet; an existing
	 * master is returned untouched, so later rows of the same request never overwrite its header.
	 */
	private SolicitacaoRemessaMestre verificaSolicitacao(SolicitacaoRemessaMestre solicitacao, Object[] dado) {
		
		if(solicitacao == null){
			
			solicitacao = new SolicitacaoRemessaMestre();
			
			solicitacao.setSolicitacaoRemessaId(NullUtil.longNotNull((Long)dado[0]));
			solicitacao.setFilialSolicitanteId(NullUtil.longNotNull((Long)dado[1]));
			solicitacao.setCodigoFilialSolicitante(NullUtil.stringNotNull(dado[2]));
			solicitacao.setFilialSolicitante(NullUtil.stringNotNull(dado[3]));
			solicitacao.setDataSolicitacao((Date)dado[4]);
			solicitacao.setUsuarioSolicitante(NullUtil.stringNotNull((String)dado[5]));
			solicitacao.setCodigoSolicitacao(NullUtil.integerNotNull((Integer)dado[6]));
			solicitacao.setQtdeItens(NullUtil.longNotNull((Long)dado[7]));
			solicitacao.setDetalhes(new ArrayList<SolicitacaoRemessaDetalhe>());
			// Status stays null here and is set in criaListaDadosConsulta once all details are
			// known.
			solicitacao.setStatus(null);
			solicitacao.setFilialSolicitadaId(NullUtil.longNotNull((Long)dado[17]));
			
		}
		
		return solicitacao;
	}
	
	/**
	 * Builds one detail from columns 8 to 16, 18 and 19 and appends it to the master's detail
	 * list.
	 */
	private SolicitacaoRemessaMestre criaItemSolicitacao(SolicitacaoRemessaMestre solicitacao, Object[] dado) {
		
		SolicitacaoRemessaDetalhe item = new SolicitacaoRemessaDetalhe();
		
		item.setSolicitacaoRemessaItemId(NullUtil.longNotNull((Long)dado[8]));
		item.setItem((Item)dado[9]);
		item.setGrade((RelacionamentoGrade)dado[10]);
		
		item.setQuantidadeSolicitada(NullUtil.bigDecimalNotNull((BigDecimal)dado[11]));
		item.setQuantidadeAprovada(NullUtil.bigDecimalNotNull((BigDecimal)dado[12]));
		
		// The two stock subqueries are read as Double and given scale 2; column 13 is stock at the
		// origin branch and column 18 at the destination.
		item.setQuantidadeAtualFilialSolicitante(BigDecimalUtil.quantity((Double) dado[13]).setScale(2));
		item.setQuantidadeAtualFilialSolicitada(BigDecimalUtil.quantity((Double) dado[18]).setScale(2));
		
		item.setHistorico(null);
		item.setDadosEnabled(false);
		item.setReservaId(NullUtil.longNotNull((Long)dado[14]));
		item.setTransferenciaEstoqueItemId(NullUtil.longNotNull((Long)dado[15]));
		item.setReprovado(NullUtil.booleanNotNull((Boolean)dado[16]));
		
		// An item is preselected when it already has a reservation or is already linked to a stock
		// transfer item with a positive id.
		if(possuiReserva(item) || (item.getTransferenciaEstoqueItemId() != null && item.getTransferenciaEstoqueItemId() > 0)){
			item.setSelecionado(true);
		}
		
		// Without a reservation the approved quantity is overwritten with the requested one:
		// requested 10 with approved empty gives approved 10.
		if(!possuiReserva(item)){
			item.setQuantidadeAprovada(item.getQuantidadeSolicitada());
		}
		
		// Item status precedence: cancelled origin order first, then reservation (approved), then
		// the rejected flag, otherwise waiting for approval.
		if(NullUtil.booleanNotNull((Boolean)dado[19])){
			item.setStatus(StatusSolicitacaoItem.CANCELADO);
		} else if(possuiReserva(item)){
			item.setStatus(StatusSolicitacaoItem.APROVADO);
		} else if(isReprovado(item)){
			item.setStatus(StatusSolicitacaoItem.REPROVADO);
		} else {
			item.setStatus(StatusSolicitacaoItem.AGUARDANDO_APROVACAO);
		}
		
		// Guards against a master whose list was left null, so the add below always has a list.
		List<SolicitacaoRemessaDetalhe> detalhes = NullUtil.listNotNull(solicitacao.getDetalhes());
		detalhes.add(item);
		
		solicitacao.setDetalhes(detalhes);
		
		return solicitacao;
		
	}
	
	/**
	 * Cache key in the form branch_item_grade, for example 1_42_7 for branch 1, item 42, grade 7.
	 */
	private String criaChave(Item item, RelacionamentoGrade grade, Long filialId) {
		
		return filialId + "_" + item.getId() + "_" + grade.getId();
		
	}
	
	/**
	 * Binds each map entry as a named parameter; a null map binds nothing.
	 */
	private void preencheParametros(Query query, Map<String, Object> params) {

		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
	}
	
	/**
	 * A reservation counts only when its id is present and greater than zero.
	 */
	private Boolean possuiReserva(SolicitacaoRemessaDetalhe detalhe){
		
		if(detalhe != null && detalhe.getReservaId() != null && detalhe.getReservaId() > 0){
			return true;
		}
		
		return false;
	}
	
	/**
	 * The rejected flag goes through booleanNotNull before the test, so an unset flag on a detail
	 * is not read directly.
	 */
	private Boolean isReprovado(SolicitacaoRemessaDetalhe detalhe){
		
		if(detalhe != null && NullUtil.booleanNotNull(detalhe.getReprovado())){
			return true;
		}
		
		return false;
	}

	/**
	 * Loads a single request item by id through a Criteria query; uniqueResult gives null when no
	 * row matches.
	 */
	@Override
	public SolicitacaoRemessaItem buscaSolicitacaoRemessaItem(Long id){
		
		Criteria crit = getSession().createCriteria(SolicitacaoRemessaItem.class);
		
		crit.add(new AtsCriterionFactory().igual("id", id).criterio());
		
		return (SolicitacaoRemessaItem) crit.uniqueResult();
	}
	
	/**
	 * Builds the dispatch listing. Columns by position: 0 request code, 1 and 2 origin branch code
	 * and name, 3 user login, 4 date, 5 request id, 6 item, 7 request item id, 8 whether the
	 * request is linked to an order document, 9 approved quantity, 10 transfer status;
	 * processaRetornoDespacho reads them by these indexes.
	 */
	@Override
	public List<DespachoMercadoriaMestre> buscaDadosDespachoMercadoria(DespachoMercadoriaFilter filtro) {
		// Busca as solicitações de mercadorias reservadas ou com transferência criada
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT sol.codigo,									" 
			   +"       fil.codigoFilial,									"
			   +"		  fil.nome,											"
			   +"		  user.login,										"
			   +"		  sol.dataSolicitacao,								"
			   +"		  sol.id,											"
			   +"		  itSol.item,										"
			   +"		  itSol.id,											"
			   +"		  CASE WHEN sol.id IN (SELECT s.id 					"
			   +"						 	   FROM DoctoPedidoDevolucao doc	"
			   +"								INNER JOIN doc.solicitacoes s	"
			   +"						  	   WHERE s.id = sol.id				"
			   +"						 	  )									"
			   +"		  THEN true ELSE false END,								"
			   +"       itSol.quantidadeAprovada,                             "
			   +"       trans.statusTransferencia                             "
			   +"FROM SolicitacaoRemessa sol								"
			   +"	 INNER JOIN sol.filialOrigem fil 						"
			   +"  INNER JOIN sol.usuario user 								"
			   +"  INNER JOIN sol.itens itSol 								"
			   +"  LEFT JOIN sol.transferencia trans						");
		
		// Destination branch is always a condition, while the request code is optional.
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		hqlBuilder.igualOpcional("sol.codigo", filtro.getCodigoSolicitacao())
				  .igual("sol.filialDestino", filtro.getFilialDestino());

		// Period, origin branches and product are applied only when neither a request code nor a
		// dispatch code is given (null or 0), so a search by code ignores them.
		if (filtro.getCodigoSolicitacao() == null || filtro.getCodigoSolicitacao() == 0) { 
			if (filtro.getCodigoDespacho() == null || filtro.getCodigoDespacho() == 0) {
				hqlBuilder.periodoOpcional("sol.dataSolicitacao", filtro.getPeriodo())
						  .dentre("fil", filtro.getFiliais())
					  	  .igualOpcional("itSol.item", filtro.getProduto());
			}
		}
		// Only items that are reserved or already tied to a stock transfer, and not rejected, are
		// listed.
		sqlBuilder.append(" WHERE (itSol.reserva IS NOT NULL OR itSol.transferenciaEstoqueItem IS NOT NULL)	")
				  .append(" AND (itSol.reprovado = false OR itSol.reprovado IS NULL)						");
		
		// Status filters follow the same rule and apply only without a request or dispatch code.
		if (filtro.getCodigoSolicitacao() == null || filtro.getCodigoSolicitacao() == 0) {
			if (filtro.getCodigoDespacho() == null || filtro.getCodigoDespacho() == 0) {
				// FILTRA DESPACHOS FINALIZADOS
				if (filtro.getStatusDespacho() == StatusDespacho.FINALIZADO) {
					filtraDespachoFinalizado(sqlBuilder);
				}
				
				// FILTRA DESPACHOS PARCIAIS
				else if (filtro.getStatusDespacho() == StatusDespacho.PARCIAL) {
					filtraDespachoParcial(sqlBuilder);
				}
				
				// FILTRA DESPACHOS PENDENTES
				else if (filtro.getStatusDespacho() == StatusDespacho.PENDENTE) {
					filtraDespachoPendente(sqlBuilder, hqlBuilder);
				}
				
				// FILTRA DESPACHOS COM SAÍDA POR TRANSFERÊNCIA DE ESTOQUE
				else if (filtro.getStatusDespacho() == StatusDespacho.SAIDA_TRANSFERENCIA_ESTOQUE) {
					filtraDespachoSaidaTransferenciaEstoque(sqlBuilder, hqlBuilder);
				}
			} 
		}  

		// Conditions added to hqlBuilder by the pending and stock-transfer filters are appended
		// here, so those filters must run before this point.
		if (!NullUtil.isEmpty(hqlBuilder.toHQL())) {
			sqlBuilder.append(" AND ").append(hqlBuilder.toHQL());
		}
		sqlBuilder.append(" ORDER BY sol.codigo ");
		
		// Trata o retorno da query
		Query query = getSession().createQuery(sqlBuilder.toString());
		
		if (hqlBuilder.getParams() != null) {
			for (Map.Entry<String, Object> en : hqlBuilder.getParams().entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		List<Object[]> lista = (List<Object[]>) query.list();
		
		// With no rows the method returns null rather than an empty list.
		if (NullUtil.isEmpty(lista)) {
			return null;
		}
		
		// Busca os despachos relacionados à solicitação informada
		Map<Long, Object[]> despachos = buscaDespachoRelacionadoASolicitacao(lista, filtro.getCodigoDespacho());
		
		List<DespachoMercadoriaMestre> dados = NullUtil.listNotNull(processaRetornoDespacho(lista, despachos, filtro.getCodigoDespacho()));
		ordenaDadosDespacho(dados);
		
		return dados;	
	}
	
	/**
	 * Stock-transfer exit: the request is linked to an order document, its transfer status is
	 * present and not ABERTA, and the item has no dispatch line yet.
	 */
	private void filtraDespachoSaidaTransferenciaEstoque(StringBuilder sqlBuilder, AtsHqlBuilder hqlBuilder) {
		sqlBuilder.append("AND EXISTS (SELECT s.id 										" 	
			   +"		 \t\tFROM DoctoPedidoDevolucao doc	"
			   +"							INNER JOIN doc.solicitacoes s	"
			   +"		  	   WHERE s.id = sol.id				"
			   +"		 	   )								");
		hqlBuilder.diferente("trans.statusTransferencia", StatusTransferencia.ABERTA).naoNulo("trans.statusTransferencia");
		sqlBuilder.append("AND NOT EXISTS (SELECT des.id					"
			   +"								   FROM DespachoMercadoria des		"
			   +"   	   									  					INNER JOIN des.itens itDes		"
			   +"   	   									  					INNER JOIN des.usuario usu		"
			   +"   	   									  					INNER JOIN itDes.solicitacaoRemessaItem itemSol	"
			   +"								   WHERE itemSol.id = itSol.id)		");
	}

	/**
	 * Pending: no item of the request has a dispatch line, and the transfer is either ABERTA or
	 * absent.
	 */
	private void filtraDespachoPendente(StringBuilder sqlBuilder, AtsHqlBuilder hqlBuilder) {
		sqlBuilder.append(" AND NOT EXISTS (SELECT itDes.id											"  
				   +"		   		   	        		 			FROM DespachoMercadoria des		    "
				   +"   	   									  					INNER JOIN des.itens itDes		"
				   +"   	   									  					INNER JOIN itDes.solicitacaoRemessaItem itemSol	"
				   +"		   		   	        		 			WHERE itemSol.solicitacaoRemessa.id = sol.id)		");
		
		hqlBuilder.disjuncao().igual("trans.statusTransferencia", StatusTransferencia.ABERTA).nulo("trans.statusTransferencia");
	}

	/**
	 * Partial: the count of eligible items (reserved or transferred, not rejected) must exceed the
	 * count of dispatch lines for the request, and at least one line must exist. Example: 3
	 * eligible and 1 dispatched matches; 0 dispatched fails the exists; 3 dispatched fails the
	 * greater-than.
	 */
	private void filtraDespachoParcial(StringBuilder sqlBuilder) {
		sqlBuilder.append(" AND (SELECT count(itemSol.id)																						"
			 +"			     		 			FROM SolicitacaoRemessaItem itemSol																		"
			 +"		   		   	        		 			WHERE itemSol.solicitacaoRemessa.id = sol.id 																"
			 +"		 				AND (itemSol.reserva IS NOT NULL OR itemSol.transferenciaEstoqueItem IS NOT NULL)	"
			 +"		 				AND (itemSol.reprovado = false OR itemSol.reprovado IS NULL))										");
		sqlBuilder.append(" > (SELECT count(itDes.id)											"  
								   +"		   		   	        		 			FROM DespachoMercadoria des		    "
								   +"   	   									  					INNER JOIN des.itens itDes		"
								   +"   	   									  					INNER JOIN itDes.solicitacaoRemessaItem itemSol	"
								   +"		   		   	        		 			WHERE itemSol.solicitacaoRemessa.id = sol.id)		");
		
		sqlBuilder.append(" AND EXISTS (SELECT itDes.id											"  
				   +"		   		   	        		 			FROM DespachoMercadoria des		    "
				   +"   	   									  					INNER JOIN des.itens itDes		"
				   +"   	   									  					INNER JOIN itDes.solicitacaoRemessaItem itemSol	"
				   +"		   		   	        		 			WHERE itemSol.solicitacaoRemessa.id = sol.id)		");
	}

	/**
	 * Finalised: the eligible item count equals the count of dispatch lines for the request; each
	 * dispatch line adds one to the right side.
	 */
	private void filtraDespachoFinalizado(StringBuilder sqlBuilder) {
		sqlBuilder.append(" AND (SELECT count(itemSol.id)																						"
			 +"			     		 			FROM SolicitacaoRemessaItem itemSol																		"
			 +"		   		   	        		 			WHERE itemSol.solicitacaoRemessa.id = sol.id 																"
			 +"		 				AND (itemSol.reserva IS NOT NULL OR itemSol.transferenciaEstoqueItem IS NOT NULL)	"
			 +"		 				AND (itemSol.reprovado = false OR itemSol.reprovado IS NULL))										");
		sqlBuilder.append(" = (SELECT count(itDes.id)											"  
								   +"		   		   	        		 			FROM DespachoMercadoria des		    "
								   +"   	   									  					INNER JOIN des.itens itDes		"
								   +"   	   									  					INNER JOIN itDes.solicitacaoRemessaItem itemSol	"
								   +"		   		   	        		 			WHERE itemSol.solicitacaoRemessa.id = sol.id)		");
	}

	/**
	 * Sorts masters and then each master's details by their natural orderings.
	 */
	private void ordenaDadosDespacho(List<DespachoMercadoriaMestre> dados) {
		Collections.sort(dados);
		
		for(DespachoMercadoriaMestre mestre : NullUtil.listNotNull(dados)) {
			Collections.sort(mestre.getDetalhes());						
		}
	}

	/**
	 * Second query: one row per dispatch line whose request item is in the list. Columns are 0
	 * dispatch id, 1 code, 2 date, 3 login, 4 request item id, 5 dispatch item id, 6 approved
	 * quantity. The id list is never empty here because the caller returns early when the main
	 * query finds no rows.
	 */
	private Map<Long, Object[]> buscaDespachoRelacionadoASolicitacao(List<Object[]> lista, Integer codigoDespacho) {		
		// Obtem os ids dos itens das solicitações de mercadoria
		String idsSolicitacaoItem = retornaIdSolicitacaoItem(lista);
		
		StringBuilder sql = new StringBuilder();
		
		sql.append("SELECT des.id,									" 
			+"	   des.codigo,									"
			+"	   des.dataDespacho, 							"
			+"	   usu.login,									"
			+"	   itSol.id,									"
			+"	   itDes.id,									"
			+"	   itSol.quantidadeAprovada						"
			+"FROM DespachoMercadoria des	   					"
			+" INNER JOIN des.itens itDes							"
			+" INNER JOIN des.usuario usu							"
			+" INNER JOIN itDes.solicitacaoRemessaItem itSol	"
			+"WHERE itSol.id IN ("+ idsSolicitacaoItem +")");

		// A positive dispatch code is appended straight into the text as an integer literal.
		if (codigoDespacho != null && codigoDespacho > 0) {
			sql.append(" AND des.codigo =").append(codigoDespacho);
		}

		Query query = getSession().createQuery(sql.toString());

		@SuppressWarnings("unchecked")
		List<Object[]> listaRetorno = query.list();
		return processaDespacho(listaRetorno);
	}
	
	/**
	 * Processa o retorno da consulta e agrupa os dados pelo id do item da solicitação
	 */
	private Map<Long, Object[]> processaDespacho(final List<Object[]> listaRetorno) {
		
		final Map<Long, Object[]> retorno = new HashMap<Long, Object[]>();
		
		final Collection<Object[]> agrupados = agrupaDespacho(listaRetorno);
		
		for (final Object[] obj : agrupados) {
			
			final Long chave = (Long) obj[4];
			
			if (!retorno.containsKey(chave)) {
				retorno.put(chave, obj);
			}
		}
		
		return retorno;
	}
	
	/**
	 * Agrupa os dados pelo id do item da solicitacao 
	 */
	private Collection<Object[]> agrupaDespacho(final List<Object[]> listaRetorno) {
		
		final Map<Long, Object[]> retorno = new HashMap<Long, Object[]>();
		
		for (final Object[] obj : listaRetorno) {
			
			final Long chave = (Long) obj[4];
			
			Object[] object = retorno.get(chave);

			if (object == null) {
				object = new Object[] { obj[0], obj[1], obj[2], obj[3], obj[4], obj[5], obj[6] };
				
				retorno.put(chave, object);
			}
		}
		
		return retorno.values();
	}
	
	
	/**
	 * Joins column 7 with commas for the IN clause; ids 4, 9 and 12 give "4,9,12".
	 */
	private String retornaIdSolicitacaoItem(List<Object[]> lista) {

		String retorno = "";

		for (Object[] obj : lista) {
			retorno += (retorno.length() > 0 ? "," : "");
			retorno += obj[7];
		}
		
		return retorno;
	}
	
	/**
	 * Merges main rows with dispatch data. With a dispatch code and no matching dispatch the
	 * result is empty; with matches, rows whose item has no dispatch are removed first, so only
	 * that dispatch's items remain.
	 */
	private List<DespachoMercadoriaMestre> processaRetornoDespacho(List<Object[]> lista, Map<Long, Object[]> despachos, Integer codigoDespacho) {
		List<DespachoMercadoriaMestre> dados;
		
		if (codigoDespacho != null && codigoDespacho > 0 && (despachos == null || despachos.size() < 1)) {
			return new ArrayList<DespachoMercadoriaMestre>();
		}
		
		if (codigoDespacho != null && codigoDespacho > 0 && despachos != null && despachos.size() > 0) {
			retiraSolicitacoesCodigoDespacho(despachos, lista);
		}
		
		
		// Masters are grouped by request id from column 5, and quantidadeItens counts the rows
		// added to each.
		Map<Long, DespachoMercadoriaMestre> despacho = new HashMap<Long, DespachoMercadoriaMestre>();
		
		DespachoMercadoriaMestre mestre;
		DespachoMercadoriaDetalhe detalhe;
		
		for (Object[] obj : lista) {
			Long chave = NullUtil.longNotNull((Long) obj[5]);
			
			mestre = despacho.get(chave);
			
			// Verifica se a solicitacao já existe
			if (mestre == null) {
				mestre = new DespachoMercadoriaMestre();
				
				mestre.setCodigoSolicitacao(NullUtil.integerNotNull((Integer) obj[0]));
				mestre.setCodigoFilialSolicitante(NullUtil.stringNotNull((obj[1])));
				mestre.setNomeFilialSolicitante(NullUtil.stringNotNull((obj[2])));
				mestre.setUsuarioSolicitante(NullUtil.stringNotNull((obj[3])));
				mestre.setDataSolicitacao((Date)obj[4]);
				mestre.setOrigemPDV(NullUtil.booleanNotNull((Boolean) obj[8]));
				mestre.setIdSolicitacaoRemessa(chave);
				mestre.setStatusDespacho(StatusDespacho.PENDENTE);
				mestre.setStatusTransferencia(((StatusTransferencia) obj[10]));
				mestre.setQuantidadeItens(0);
				mestre.setDetalhes(new ArrayList<DespachoMercadoriaDetalhe>());
				
				despacho.put(chave, mestre);
			}

			mestre.setQuantidadeItens(mestre.getQuantidadeItens() + 1);

			detalhe = new DespachoMercadoriaDetalhe();
			
			detalhe.setItem((Item) obj[6]);
			Long idSolicitacaoItem = NullUtil.longNotNull((Long)obj[7]);
			detalhe.setIdSolicitacaoRemessaItem(idSolicitacaoItem);
			// Default item status: stock-transfer exit for requests linked to an order document
			// whose transfer is present and not ABERTA, otherwise pending; a matching dispatch
			// below overwrites it with REALIZADO.
			detalhe.setStatusDespachoItem(getStatusDespachoItem(mestre));
			detalhe.setQuantidadeAprovada(NullUtil.bigDecimalNotNull((BigDecimal) obj[9]));
			
			if (despachos != null && despachos.size() > 0) {
				Object[] dados2 = despachos.get(idSolicitacaoItem);
				
				if (dados2 != null && dados2.length > 0) {
					// Preenche as informações do despacho no detalhe
					mestre.setIdDespachoMercadoria(NullUtil.longNotNull((Long) dados2[0]));
					detalhe.setCodigoDespacho(NullUtil.integerNotNull((Integer) dados2[1]));
					detalhe.setDataDespacho((Date)dados2[2]);
					detalhe.setUsuarioDespachante(NullUtil.stringNotNull((dados2[3])));
					detalhe.setIdDespachoMercadoriaItem(NullUtil.longNotNull((Long) dados2[5]));
					// Dispatched quantity is taken from column 6, which is the request item's
					// approved quantity, rounded half-up to 2 places.
					detalhe.setQuantidadeDespachada(BigDecimalUtil.quantity((BigDecimal) dados2[6]).setScale(2, RoundingMode.HALF_UP));
					detalhe.setStatusDespachoItem(StatusDespachoItem.REALIZADO);
				}
			}
			
			mestre.getDetalhes().add(detalhe);

			// Recomputed after each detail, so the final value comes from the last detail: if that
			// detail qualifies for the stock-transfer exit it wins, otherwise the counting in
			// getStatusDespacho decides.
			mestre.setStatusDespacho(isStatusDespachoPDVTransferenciaCompletada(mestre, detalhe) 
					? StatusDespacho.SAIDA_TRANSFERENCIA_ESTOQUE : getStatusDespacho(mestre.getDetalhes()));
		}
		
		dados = new ArrayList<DespachoMercadoriaMestre>(despacho.values());
		
		return dados;
	}
	
	/**
	 * True for a request linked to an order document whose transfer status is present and not
	 * ABERTA, when this detail carries no dispatch code.
	 */
	private boolean isStatusDespachoPDVTransferenciaCompletada(DespachoMercadoriaMestre mestre, DespachoMercadoriaDetalhe detalhe){
		
		if(mestre.getOrigemPDV() &&	mestre.getStatusTransferencia() != null && 
				!mestre.getStatusTransferencia().equals(StatusTransferencia.ABERTA) && detalhe.getCodigoDespacho() == null){
			return true;
		}
		
		return false;
	}
	
	private StatusDespachoItem getStatusDespachoItem(DespachoMercadoriaMestre mestre){
		
		return mestre.getOrigemPDV() &&	mestre.getStatusTransferencia() != null && 
					!mestre.getStatusTransferencia().equals(StatusTransferencia.ABERTA) ? StatusDespachoItem.SAIDA_TRANSFERENCIA_ESTOQUE : StatusDespachoItem.PENDENTE;
		
	}

	/**
	 * Rows are collected first and removed afterwards, since removing from the list during the
	 * for-each loop would raise ConcurrentModificationException; removeAll matches these exact
	 * arrays.
	 */
	private void retiraSolicitacoesCodigoDespacho(Map<Long, Object[]> despachos, List<Object[]> lista) {
		List<Object[]> remover = new ArrayList<Object[]>();	
		
		// Procura os itens que não têm despacho lançado
		for (Object[] obj : lista) {
			if (despachos.get(obj[7]) == null) {
				remover.add(obj);
			}
		}
		
		if (!NullUtil.isEmpty(remover)) {
			lista.removeAll(remover);
		}
	}

	/**
	 * Counts details with a positive dispatch code. Of 3 details, 0 gives PENDENTE, 3 gives
	 * FINALIZADO, 1 gives PARCIAL; an empty list gives PENDENTE.
	 */
	private StatusDespacho getStatusDespacho(List<DespachoMercadoriaDetalhe> detalhes) {
		
		int qtdeDespachada = 0;
	
		StatusDespacho status = null;
		
		for (DespachoMercadoriaDetalhe detalhe : detalhes) { 
			//pega codigo do despacho 
			if (detalhe.getCodigoDespacho() != null && NullUtil.integerNotNull(detalhe.getCodigoDespacho()) > 0) {
				qtdeDespachada++;
			} 
		}
		
		if(qtdeDespachada == 0){
			
			status = StatusDespacho.PENDENTE;
			
		} else if(qtdeDespachada == detalhes.size()){//Verifica se todos os itens foram despachados
			
			status = StatusDespacho.FINALIZADO;
			
		} else {
			
			status = StatusDespacho.PARCIAL;
		}
		
		return status;
	}
	
	/**
	 * Loads request items by a list of ids; FlushMode.MANUAL keeps Hibernate from flushing pending
	 * session changes before this query runs.
	 */
	@Override
	public List<SolicitacaoRemessaItem> retornaItens(List<Long> solicitacoesItem) {
		StringBuilder hql = new StringBuilder()
		.append(" Select solItem                      ")
		.append(" From SolicitacaoRemessaItem solItem ")
		.append(" Where solItem.id in (:ids)          ");

		return NullUtil.listNotNull(getSession().createQuery(hql.toString()).setParameterList("ids", solicitacoesItem)
				.setFlushMode(FlushMode.MANUAL).list());
	}

	/**
	 * True when the request appears in the solicitacoes collection of an order document
	 * (DoctoPedidoDevolucao).
	 */
	@Override
	public boolean vinculadaAPedido(Pojo pojo) {
		StringBuilder sqlBuilder = 
			new StringBuilder()
				.append(" SELECT sol       			        ")
				.append(" FROM DoctoPedidoDevolucao doc ")
				.append("   INNER JOIN doc.solicitacoes sol ")
				.append(" WHERE sol = :param       	        ");

		Object obj = getSession().createQuery(sqlBuilder.toString()).setParameter("param", pojo).uniqueResult();

		if (obj != null)
			return true;

		return false;
	}
	
	/**
	 * Verifica se determinada solicitação possui produtos com reservas geradas
	 * @param pojo solicitação verificada
	 */
	@Override
	public boolean possuiItensAprovados(Pojo pojo) {
		
		// The inner join on reserva already leaves out unreserved items; the count must also
		// include a positive approved quantity for the result to be true.
		StringBuilder sqlBuilder = 
			new StringBuilder()
				.append(" Select count(itens.id)              		 	")
				.append(" From SolicitacaoRemessa sol         		 	")
				.append(" Join sol.itens itens                     		")
				.append(" Join itens.reserva reserva               		")
				.append(" Where sol = :param                       		")
				.append(" And reserva is not null                  		")
				.append(" And Coalesce(itens.quantidadeAprovada, 0) > 0	");
		
		Query query = getSession().createQuery(sqlBuilder.toString()).setParameter("param", pojo);
		
		// count returns a Long, so the unboxed value is compared with zero.
		if((Long)query.uniqueResult() > 0){
			return true;
		}
		
		return false;
		
	}

	/**
	 * True when any dispatch line references an item of this request.
	 */
	@Override
	public Boolean contemDespacho(Pojo pojo) {
		
		StringBuilder hql = new StringBuilder()
		.append(" Select de.codigo           ")
		.append(" From DespachoMercadoria de ")
		.append(" Inner Join de.itens di     ")
		.append(" Inner Join di.solicitacaoRemessaItem si ")
		.append(" Inner Join si.solicitacaoRemessa so     ")
		.append(" Where so = :param                       ");
		
		// setMaxResults(1) gives uniqueResult at most one row, however many dispatch lines exist.
		Query query = getSession().createQuery(hql.toString()).setParameter("param", pojo).setMaxResults(1);
		
		Object result = query.uniqueResult();
		
		if(result != null){
			return true;
		}
		
		return false;
	}

	/**
	 * Header data for one request. The select aliases must match the
	 * ReservaEstoqueDadosSolicitacao properties for AliasToBeanResultTransformer to fill them; the
	 * result is null when the id matches nothing.
	 */
	@Override
	public ReservaEstoqueDadosSolicitacao buscaDadosSolicitacao(Long idSolicitacao) {
		StringBuilder hql = new StringBuilder()
				.append(" SELECT sol.id as id,       									")  
				.append(" 		 sol.codigo as codigoSolicitacao,       				")  
				.append(" 	     sol.dataSolicitacao as dataSolicitacao,   				")  
				.append(" 	     filOrig.codigoFilial as codigoFilialOrigem,			")  
				.append(" 	     filOrig.nome as nomeFilialOrigem,     					")  
				.append(" 	     filDest.codigoFilial as codigoFilialDestino,			") 
				.append(" 	     filDest.nome as nomeFilialDestino 		  				")  
				.append(" 	FROM SolicitacaoRemessa sol								")	 
				.append(" 		INNER JOIN sol.filialOrigem filOrig					")
				.append(" 		INNER JOIN sol.filialDestino filDest				")
				.append(" Where sol.id = :idSolicitacao        	      		 			");
		
		Query query = getSession().createQuery(hql.toString());
		
		query.setParameter("idSolicitacao", idSolicitacao)
				.setResultTransformer(new AliasToBeanResultTransformer(ReservaEstoqueDadosSolicitacao.class));
		
		return (ReservaEstoqueDadosSolicitacao) query.uniqueResult();
	}

	/**
	 * Same header data, found through the request item that holds the given reservation; the join
	 * on items yields one row per item with that reservation.
	 */
	@Override
	public ReservaEstoqueDadosSolicitacao buscaDadosSolicitacaoPelaReserva(Long idReserva) {
		StringBuilder hql = new StringBuilder()
				.append(" SELECT sol.id as id,       									")  
				.append(" 		 sol.codigo as codigoSolicitacao,       				")  
				.append(" 	     sol.dataSolicitacao as dataSolicitacao,   				")  
				.append(" 	     filOrig.codigoFilial as codigoFilialOrigem,			")  
				.append(" 	     filOrig.nome as nomeFilialOrigem,     					")  
				.append(" 	     filDest.codigoFilial as codigoFilialDestino,			") 
				.append(" 	     filDest.nome as nomeFilialDestino 		  				")  
				.append(" 	FROM SolicitacaoRemessa sol								") 
				.append(" 		INNER JOIN sol.itens item							")
				.append(" 		INNER JOIN sol.filialOrigem filOrig					")
				.append(" 		INNER JOIN sol.filialDestino filDest				")
				.append(" Where item.reserva.id = :idReserva           	      		 	");
		
		Query query = getSession().createQuery(hql.toString());
		
		query.setParameter("idReserva", idReserva)
				.setResultTransformer(new AliasToBeanResultTransformer(ReservaEstoqueDadosSolicitacao.class));
		
		return (ReservaEstoqueDadosSolicitacao) query.uniqueResult();
	}

	/**
	 * Same header data, found by the request's transfer id together with its origin order code;
	 * both must match.
	 */
	@Override
	public ReservaEstoqueDadosSolicitacao buscaDadosSolicitacaoPelaTransferenciaPedido(Long idTransferencia, Integer codigoPedido) {
		StringBuilder hql = new StringBuilder()
				.append(" SELECT sol.id as id,       									")  
				.append(" 		 sol.codigo as codigoSolicitacao,       				")  
				.append(" 	     sol.dataSolicitacao as dataSolicitacao,   				")  
				.append(" 	     filOrig.codigoFilial as codigoFilialOrigem,			")  
				.append(" 	     filOrig.nome as nomeFilialOrigem,     					")  
				.append(" 	     filDest.codigoFilial as codigoFilialDestino,			") 
				.append(" 	     filDest.nome as nomeFilialDestino 		  				")  
				.append(" 	FROM SolicitacaoRemessa sol								") 				
				.append(" 		INNER JOIN sol.filialOrigem filOrig					")
				.append(" 		INNER JOIN sol.filialDestino filDest				")
				.append(" WHERE sol.transferencia.id = :idTransferencia  	    		")
				.append(" 		AND sol.codigoPedidoOrigem = :codigoPedido 	    		");
		
		Query query = getSession().createQuery(hql.toString());
		
		query.setParameter("idTransferencia", idTransferencia)
			.setParameter("codigoPedido", codigoPedido)
				.setResultTransformer(new AliasToBeanResultTransformer(ReservaEstoqueDadosSolicitacao.class));
		
		return (ReservaEstoqueDadosSolicitacao) query.uniqueResult();
	}
	
}
