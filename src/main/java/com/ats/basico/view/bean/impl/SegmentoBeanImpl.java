/*
 * Suggests segment names for typed text: listaSegmento asks the segment facade for the matching
 * segments and returns their names in the order the facade gives them.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.SegmentoFacade;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.view.bean.SegmentoBean;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class SegmentoBeanImpl implements SegmentoBean {

	private static final Logger logger = Logger.getLogger(SegmentoBeanImpl.class);
	
	private SegmentoFacade segmentoFacade;
	
	@Override
	public Collection<String> listaSegmento(String valor) {
		
		Collection<String> lista = new ArrayList<String>();
		String nomeSegmento = ""; 
		Collection<Segmento> listaSegmentos = null; 
		try {
			// Empty input skips the facade call and returns an empty list. A null valor throws
			// here, and that error is logged like any facade failure; the list is then returned
			// empty or partly filled.
			if (valor.length() >= 1) {
				
				listaSegmentos = getSegmentoFacade().buscaSegmentos(valor);
				
				for (Segmento segmento : listaSegmentos) {
					
					nomeSegmento = segmento.getNome();
					
					lista.add(nomeSegmento);
				}
				
				return lista;
			}
		}catch (Exception e){
			logger.error(e.getMessage());
		}
		return lista;
	}

	public SegmentoFacade getSegmentoFacade() {
		return segmentoFacade;
	}

	public void setSegmentoFacade(SegmentoFacade segmentoFacade) {
		this.segmentoFacade = segmentoFacade;
	}
	
}
