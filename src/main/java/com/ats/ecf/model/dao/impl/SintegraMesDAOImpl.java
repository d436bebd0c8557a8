/*
 * Manages monthly Sintegra records keyed by year-month and printer serial number. Single lookup,
 * deletion and the unsent list filter directly on those records, while excluiRegistrosFilhos
 * removes the Sintegra60 child rows of a given record through the session. listaDoMes bridges to
 * printer records: it reads the branch printers' encrypted serials, decrypts them and matches them
 * against the plain serials stored on the monthly records.
 */
package com.ats.ecf.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.dao.SintegraMesDAO;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.sintegra.Sintegra60;
import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class SintegraMesDAOImpl <Pojo extends SintegraMes> extends HibernateGenericDAO<Pojo, Long>
implements SintegraMesDAO<Pojo> {

	/** serialVersionUID */
	private static final long serialVersionUID = -810994058645767366L;

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo busca(AnoMes anoMes, String numeroSerieImpressora) {
        // The month is compared through its anoMes value and the serial in plain form, unlike
        // printer records, which hold the serial encrypted.
        AtsCriterionFactory crit = new AtsCriterionFactory().igual("anoMes.anoMes", anoMes.getAnoMes())
                .igual("numeroSerieImpressora", numeroSerieImpressora);
        List<Pojo> lista = listaPorCriterio(crit.criterios());
		return !NullUtil.isEmpty(lista)? lista.iterator().next() : null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void excluiDoPeriodo(AnoMes anoMes, String numeroSerieImpressora) {
		// Deletion goes through busca, so it removes the first record found for that month and
		// serial.
		Pojo pojo = busca(anoMes, numeroSerieImpressora);
		exclui(pojo);
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaNaoEnviados() {
        AtsCriterionFactory crit = new AtsCriterionFactory().nulo("dataHoraEnvio");
        return listaPorCriterio(crit.criterios());
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void excluiRegistrosFilhos(Pojo pojo) {
		// Children are matched by the parent's id and deleted one by one through the session;
		// manual flush keeps this query from flushing pending changes first.
		Criteria crit = getSession().createCriteria(Sintegra60.class);
		crit.add(Restrictions.eq("sintegraMes.id", pojo.getId()));
		crit.setFlushMode(FlushMode.MANUAL);
		for(Object o: crit.list()) {
			getSession().delete(o);
		}
	}
	
	/**
     * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaDoMes(Filial filial, AnoMes anoMes) {
		// Only the encrypted serial column is projected, giving strings rather than printer
		// entities.
		Collection<String> seriesImpressorasFilial = getSession()
			.createCriteria(InformacaoImpressoraECF.class)
			.add(Restrictions.eq("filial", filial))
			.setProjection(Projections.property("serialImpressoraEncriptado"))
			.list();
		
		List<String> seriesDescriptadasFilial = new ArrayList<String>();
		for (String serieImpressora: NullUtil.collectionNotNull(seriesImpressorasFilial)) {
			// Each serial is decrypted because SintegraMes stores numeroSerieImpressora in plain
			// form.
			seriesDescriptadasFilial.add(EncryptionUtil.decriptaReversivel(serieImpressora));
		}
		
		// Returns the records for the month whose serial is among the branch's decrypted printer
		// serials.
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.igual("anoMes.anoMes", anoMes.getAnoMes())
				.dentre("numeroSerieImpressora", NullUtil.collectionNotNull(seriesDescriptadasFilial).toArray());
		return listaPorCriterio(crit.criterios());
	}
}
