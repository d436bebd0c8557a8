/*
 * Hibernate data access for stock starts. It deletes typed serials that a start's items no longer
 * keep, hands removal of deleted items to the generic DAO, and checks whether an item and grade
 * already exist in another start of the same branch. Each method works on the current session from
 * getSessao. Deletes are made with session.delete, so they reach the database when that session
 * flushes.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.dao.InicioEstoqueDAO;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.estoque.model.pojo.SerialDigitadoInicioEstoque;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Session;

public class InicioEstoqueDAOImpl<Pojo extends InicioEstoque> extends HibernateGenericDAO<Pojo, Long> implements InicioEstoqueDAO<Pojo> {
	private static final long serialVersionUID = -6488967452076559267L;
	
	@Override
	public void apagaDetalhesExcluidos(Pojo mestre, String referenciaMestre, Class<ItemInicioEstoque>classeDetalhe, Collection<ItemInicioEstoque> detalhes) {
		// The work is done by the inherited method; this override only fixes the detail type to
		// ItemInicioEstoque.
		super.apagaDetalhesExcluidos(mestre, referenciaMestre, classeDetalhe, detalhes);
	}
	
	@Override
	public void apagaSeriaisDigitadosExcluidos(Pojo pojo, Map<Long, Collection<Long>> mapaIdsItensSeriaisDigitados) {
		
		Session session = this.getSessao();
		
		// Each key is an item id and each value the serial ids tied to it. Items with no entry in
		// the map are never queried, so their serials are left untouched.
		for (Map.Entry<Long, Collection<Long>> entry : mapaIdsItensSeriaisDigitados.entrySet()) {
			// FlushMode.MANUAL stops this read from flushing the session first, so deletes queued
			// by earlier entries are not written mid-loop.
			Criteria critExclusao = session.createCriteria(SerialDigitadoInicioEstoque.class).setFlushMode(FlushMode.MANUAL); 
			// The filter combines the entry's item id with its serial ids through nao().dentre,
			// then preenche applies it to the criteria.
			AtsCriterionFactory filtroExclusao = new AtsCriterionFactory().igual("itemInicioEstoque.id", entry.getKey());
			filtroExclusao.nao().dentre("id", entry.getValue().toArray());
			filtroExclusao.preenche(critExclusao);
			List<?> listaExclusao = critExclusao.list();
			// Each row the query returns is deleted one by one through the session.
			for (Object excluido : listaExclusao) {
				session.delete(excluido);
			}
		}
		
	}

	/**
	 * True when an item of another stock start in the same branch has the same item and grade.
	 * Excluding the item's own id and its own start keeps an edited item, or one removed and typed
	 * again, from matching the start's own rows.
	 */
	@Override
	public boolean isRepetido(ItemInicioEstoque itemIni, Filial filial) {

		AtsCriterionFactory crit =  new AtsCriterionFactory()
				.igual("pojo.item", itemIni.getItem())
				.igual("pojo.relacionamentoGrade", itemIni.getRelacionamentoGrade())
				.igual("iniEst.filial", filial)
				.diferenteOpcional("pojo.id", itemIni.getId())
				.diferenteOpcional("iniEst.id", itemIni.getInicioEstoque() == null ? null : itemIni.getInicioEstoque().getId());
		
		// The alias iniEst must be created here, because the filial and start-id restrictions
		// built above refer to it.
		return verificaExistencia(getSessao().createCriteria(ItemInicioEstoque.class, "pojo")
				.createAlias("pojo.inicioEstoque", "iniEst"), crit.criterios());

	}

}
