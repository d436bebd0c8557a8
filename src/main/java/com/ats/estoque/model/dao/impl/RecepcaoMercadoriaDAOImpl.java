/*
 * Builds the goods-receipt screen data. listaDados runs one native SQL query for dispatches of
 * requests from the logged-in branch within a period, with any linked receipt and a status text.
 * Optional filter fields add further conditions. Each row is mapped onto a
 * RecepcaoMercadoriaMestre. criaDadosRetorno then calls buscaDetalhes once per master, and
 * criaDetalhe turns each request item into a detail.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.dao.RecepcaoMercadoriaDAO;
import com.ats.estoque.model.pojo.RecepcaoMercadoria;
import com.ats.estoque.model.pojo.SerialSolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;
import com.ats.estoque.model.pojo.enumeration.StatusRecepcaoMercadoria;
import com.ats.estoque.model.pojo.filtro.RecepcaoMercadoriaFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class RecepcaoMercadoriaDAOImpl<Pojo extends RecepcaoMercadoria> extends HibernateGenericDAO<Pojo, Long> implements RecepcaoMercadoriaDAO<Pojo> {

	@Override
	@SuppressWarnings("unchecked")
	public List<RecepcaoMercadoriaMestre> listaDados(RecepcaoMercadoriaFilter filtro) {
		
		// Though named hql, this text is native SQL over tables and join columns and is run by
		// createSQLQuery. Each lowercase alias must match a property of RecepcaoMercadoriaMestre
		// for AliasToBeanResultTransformer. Distinct collapses the row-per-item joins, so a
		// dispatch with 3 items yields 1 row.
		StringBuilder hql = new StringBuilder()
		.append(" Select distinct despacho.id as despachoid,                            ")
		.append("        despacho.codigo      as codigodespacho,                        ")
		.append("        ps.codigo as codfilialdespacho,                                ")	
		.append("        ps.nome   as nomefilialdespacho,                               ")
		.append("        despacho.dataDespacho as datadespacho,                         ")	
		.append("        usOrigem.nome  as usuariodespacho,                             ")
		.append("        recepcao.id as recepcaoid,                                     ")
		.append("        recepcao.dataHoraRecepcao as datarecebimento,                  ")
		.append("        Coalesce(recepcao.gravadoComDivergencia,false) as divergencia, ")
		.append("        usuarioRecepcao.nome as usuariorecepcao,                       ")
		.append("        (Select Case When recepcao.id is not null Then                 ")
		.append("                   'CONFIRMADO'                                        ")
		.append("                Else                                                   ")
		.append("                    'PENDENTE'                                         ")
		.append("         End) as statusbanco                                           ")
		
		.append(" From DespachoMercadoria despacho                                      ")
				.append(" Inner Join Filial filDespacho on filDespacho.id = despacho.filial_id                               ")
				.append(" Inner Join Pessoa ps on ps.id = filDespacho.id                                                     ")
		.append(" Inner Join Usuario usOrigem on usOrigem.id  = despacho.usuario_id                                  ")
		.append(" Inner Join Despachomercadoriaitem itens on itens.despachomercadoria_id = despacho.id               ")
		.append(" Inner Join SolicitacaoRemessaItem solItem on solItem.id = itens.solicitacaoremessaitem_id          ")
		.append(" Inner Join SolicitacaoRemessa solicitacao on solicitacao.id = solItem.solicitacaoremessa_id        ")
		.append(" Inner Join Item it on it.id = solItem.item_id                                                      ")
				.append(" Inner Join Filial filOrigemSolicitacao on filOrigemSolicitacao.id = solicitacao.filialorigem_id    ")
				.append(" Inner Join Filial filDestinoSolicitacao on filDestinoSolicitacao.id = solicitacao.filialdestino_id ")
		.append(" Left Join recepcaomercadoria_despachomercadoria rd on rd.despachos_id = despacho.id                ")
		.append(" Left Join RecepcaoMercadoria recepcao on recepcao.id = rd.recepcaomercadoria_id                    ")
		.append(" Left Join Usuario usuarioRecepcao on usuarioRecepcao.id =  recepcao.usuario_id                     ")
				.append(" Where filOrigemSolicitacao.id = :paramFilialLogada                                                 ")
		.append(" And despacho.dataDespacho Between :periodoInicial and :periodoFinal                                ");
			
		// These flags record which named parameters were written into the text, so only those are
		// bound later; binding a name absent from the query would fail.
		boolean filtrouPorItem = false;
			
		boolean filtrouPorCodDespacho = false;
		
		//Inicia o filtro.
		if(filtro != null) {
			
			//Verifica se possui filiais selecionadas.
			if(!NullUtil.isEmpty(filtro.getFiliais())) {
				// Branch ids are written straight into the text, joined by Or.
				StringBuilder filtroFiliais = new StringBuilder();
				
				for(Filial fil : filtro.getFiliais()) {
					filtroFiliais.
					append(" filDespacho.id = ").
					append(fil.getId()).
					append(" Or");
				}
				
				//Remove o " Or" final.
				if(!NullUtil.isEmpty(filtroFiliais.toString())) {
					// Cutting to length minus 2 drops the trailing "Or" but keeps its space: "
					// filDespacho.id = 5 Or filDespacho.id = 8 Or" becomes "... = 8 ".
					hql.
					append(" And ").
					append(" (").
					append(StringUtil.limitaTamanho(filtroFiliais.toString(), filtroFiliais.length()-2)).
					append(") ");
				}
			}
			
			if(filtro.getItem() != null) {
				hql.append(" And it.id = :paramItem ");
				filtrouPorItem = true;
			}
			
			// The code is bound only when it is all digits, since it is parsed to int below; a
			// code like "12A" adds no condition.
			if(!NullUtil.isEmpty(filtro.getCodigoDespacho()) && StringUtil.contemSomenteDigitos(filtro.getCodigoDespacho())) {
				hql.append(" And despacho.codigo = :paramCodDespacho ");
				filtrouPorCodDespacho = true;
			}
			
			// Any status other than these two adds no condition.
			if(filtro.getStatus() != null) {
				if(filtro.getStatus().equals(StatusRecepcaoMercadoria.CONFIRMADO)) {
					hql.append(" And recepcao.id is not null ");
				} else if(filtro.getStatus().equals(StatusRecepcaoMercadoria.PENDENTE)){
					hql.append(" And recepcao.id is null ");
				}
			}
		}

			
			// The logged branch and both period dates are always bound, whichever optional filters
			// were used.
			Query query = getSession().createSQLQuery(hql.toString()).
					setParameter("paramFilialLogada", filtro.getFilialLogada().getId()).
					setParameter("periodoInicial", filtro.getPeriodo().getDataInicio()).
					setParameter("periodoFinal", filtro.getPeriodo().getDataFinal());
			
			if(filtrouPorItem) {
				query.setParameter("paramItem", filtro.getItem().getId());
			}
			
			if(filtrouPorCodDespacho) {
				String codigo = filtro.getCodigoDespacho();
				query.setParameter("paramCodDespacho", NumberUtil.parseInt(codigo));
			}
			
			// Each row becomes a RecepcaoMercadoriaMestre through its aliases.
			List<RecepcaoMercadoriaMestre> dadosMestre = NullUtil.listNotNull(query.
			setResultTransformer(new AliasToBeanResultTransformer(RecepcaoMercadoriaMestre.class)).
			list());

			return criaDadosRetorno(dadosMestre);
		}

		/**
		 * This issues one detail query per master row, then returns the same master objects in
		 * query order with their details set.
		 */
		private List<RecepcaoMercadoriaMestre> criaDadosRetorno(List<RecepcaoMercadoriaMestre> dadosMestre) {
			
			List<RecepcaoMercadoriaMestre> retorno = new ArrayList<>();
			
			for(RecepcaoMercadoriaMestre mestre : dadosMestre) {
				
				//Busca os detalhes.
				List<RecepcaoMercadoriaDetalhe> detalhes = buscaDetalhes(mestre);
				mestre.setDetalhes(detalhes);
			
				//Adiciona o mestre.
				retorno.add(mestre);
			}
		
			return retorno;
	}

		@SuppressWarnings("unchecked")
		private List<RecepcaoMercadoriaDetalhe> buscaDetalhes(RecepcaoMercadoriaMestre mestre) {
			
			// This is HQL over mapped entities, matching both dispatch id and code. Details come
			// sorted by item code.
			StringBuilder hql = new StringBuilder()
			.append(" Select solItem                            ")
			.append(" From DespachoMercadoria despacho          ")
			.append(" Join despacho.itens itens                 ")
			.append(" Join itens.solicitacaoRemessaItem solItem ")
			.append(" Where despacho.id = :paramId              ")
			.append(" And despacho.codigo = :paramCodigo        ")
			.append(" Order by solItem.item.codigo asc          ");
						
			Query query = getSession().createQuery(hql.toString()).
					setParameter("paramId", NullUtil.longNotNull(mestre.getDespachoid().longValue())).
					setParameter("paramCodigo", mestre.getCodigodespacho());
					
			List<SolicitacaoRemessaItem> itens = NullUtil.listNotNull(query.list());
			List<RecepcaoMercadoriaDetalhe> detalhes = new ArrayList<>();
			
			for(SolicitacaoRemessaItem item : itens) {
				detalhes.add(criaDetalhe(item));
			}
			
			return detalhes;
		}

		/**
		 * Both item and grade are deproxied, so the instanceof Produto check sees the real
		 * subclass; a Hibernate proxy of Item would fail that check.
		 */
		private RecepcaoMercadoriaDetalhe criaDetalhe(SolicitacaoRemessaItem item) {
			
			RecepcaoMercadoriaDetalhe detalhe = new RecepcaoMercadoriaDetalhe();
			
			//Carrega o item.
			Item it = PersistentUtil.deproxy(item.getItem(), Item.class);
			detalhe.setItem(it);
			
			//Carrega a grade.
			detalhe.setGrade(PersistentUtil.deproxy(item.getGrade(), RelacionamentoGrade.class));
			
			//Carrega a quantidade aprovada.
			detalhe.setQuantidade(item.getQuantidadeAprovada());
			
			//Utiliza serie?.
			if(!PersistentUtil.isNull(it) && it instanceof Produto) {
				Produto prod = (Produto) it;
				if(NullUtil.booleanNotNull(prod.getUsaSerial())) {
					detalhe.setUtilizaSerie(true);
					detalhe.setSeries(new ArrayList<String>());
					// One string is added per serial of the request item, in the collection's
					// order.
					for(SerialSolicitacaoRemessa ser : item.getSeriais()) {
						detalhe.getSeries().add(ser.getSerial());
					}
				} else {
					detalhe.setUtilizaSerie(false);
				}
			}
			
			return detalhe;
		}
}
