/*
 * Looks up chip data through HQL on the session from getSessao: the item that owns a serial, the
 * chip price for a plan, and the grade relationship of a product. The three methods share no
 * state, can be called in any order, and each returns null when its query finds nothing.
 */
package com.ats.venda.model.dao.telefonia.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.venda.model.dao.telefonia.DadosChipDAO;
import com.ats.venda.model.pojo.DadosChip;

import java.math.BigDecimal;
import java.util.List;

import org.hibernate.Query;

public class DadosChipDAOImpl<Pojo extends DadosChip>
	extends HibernateGenericDAO<Pojo, Long>
	implements DadosChipDAO<Pojo>
{

	@Override
	public Item existeChip(String serial) {
		
		// Surrounding blanks are removed so that a padded serial still matches the stored value.
		serial = serial.trim();
		
		StringBuilder hqlBuilder = new StringBuilder();
		// The subquery takes the highest item id among the Serial rows with this serial, so at
		// most one item comes back even when the serial repeats.
		hqlBuilder.append("Select i from Item i where id = (select MAX(item.id) from Serial where serial = :serial)");
		Query query = this.getSessao().createQuery(hqlBuilder.toString());
		query.setParameter("serial", serial);
		
		List<Item> result = query.list();
		
		if (result.size() > 0) {
			
			Item p = result.get(0);
			Item retorno = new Item();
	
			if(!result.isEmpty()) {
	
				for (Item obj : NullUtil.listNotNull(result)) {
					retorno.setCodigo(obj.getCodigo());
					retorno.setDescricao(obj.getDescricao());
					retorno.setReferencia(obj.getReferencia());
					retorno.setId(obj.getId());
					retorno.setPrecos(obj.getPrecos());
					retorno.setGrupo(obj.getGrupo());
					
				}
				return p;
	
			}
		}
		
		return null;
	}
	
	public BigDecimal pesquisaPrecoChip(Item item, PlanoTelefonia planoTelefonia){
		
		BigDecimal preco = null;
		
		StringBuilder hqlBuilder = new StringBuilder();
		// The telephony price table is tried first, keyed by both the item id and the plan id
		// written into the HQL; only its first row is used.
		hqlBuilder.append(new StringBuilder("select preco from TabelaPrecoItemTelefonia where item.id = ")
				.append(item.getId())
				.append(" and planoTelefonia.id = ")
				.append(planoTelefonia.getId()).toString());
		
		Query query = this.getSessao().createQuery(hqlBuilder.toString());
		
		List<BigDecimal> listaPreco = query.list();
		
		if (!listaPreco.isEmpty()){
			preco = listaPreco.get(0);
		}else{
			StringBuilder hqlBuilderConsultaPreco = new StringBuilder();
			// When there is no price for this plan, the fallback is the highest price among the
			// item's rows in the general price table.
			hqlBuilderConsultaPreco.append(new StringBuilder("select MAX(t.preco) from TabelaPrecoItem t where t.item.id = ").append(item.getId()).toString());
			
			Query queryPreco = this.getSessao().createQuery(hqlBuilderConsultaPreco.toString());
			
			List<Double> listaPrecoChip = queryPreco.list();
			
			// MAX devolve uma linha nula quando o item não tem preço
			if (!listaPrecoChip.isEmpty() && listaPrecoChip.get(0) != null){
				// BigDecimal.valueOf goes through the double's shortest decimal string, so 19.9
				// stays 19.9 rather than its binary expansion.
				preco = BigDecimal.valueOf(listaPrecoChip.get(0).doubleValue());
			}
		}
		if (preco != null) {
			return preco;
		}
		
		return null;
	}
	
	@Override
	public RelacionamentoGrade buscarGradeChip(Long Id) {
		
		StringBuilder hqlBuilder = new StringBuilder();
		// The inner select picks the highest grade-relationship id among the product's
		// complements; the outer MAX is an aggregate, so the list holds a single row, null when
		// nothing matches.
		hqlBuilder.append(new StringBuilder("select MAX(i) from RelacionamentoGrade i where  id = (select MAX (c.relacionamentoGrade.id) from ComplementoProduto c where produto.id = ").append(Id).append(")").toString());
		
		Query query = this.getSessao().createQuery(hqlBuilder.toString());

		List<RelacionamentoGrade> relacionamentoGrade = query.list();
		RelacionamentoGrade retorno = relacionamentoGrade.get(0);
		
		if (retorno != null) {
			return retorno;
		}
		
		return null;
	}

}
