/*
 * Lists the identifier of every stored label image as text. It projects only the id and turns each
 * result row into its string form.
 */
package com.ats.relatorio.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.relatorio.model.dao.ImagemEtiquetaDAO;
import com.ats.relatorio.model.pojo.ImagemEtiqueta;

import java.util.List;

import org.hibernate.criterion.Projections;
import org.hibernate.transform.BasicTransformerAdapter;

public class ImagemEtiquetaDAOImpl<Pojo extends ImagemEtiqueta> extends HibernateGenericDAO<Pojo, Long> implements ImagemEtiquetaDAO<Pojo> {
	private static final long serialVersionUID = 611912114300634401L;

	@Override
	public List<String> listaDisponiveis() {
		return criaCriterio().setProjection(Projections.id())
				.setResultTransformer(new BasicTransformerAdapter() {

					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						// The row holds just the id projection, so a Long id of 12 becomes "12".
						return tuple[0].toString();
					}
				}).list();

	}

}
