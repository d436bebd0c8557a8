/*
 * Segmento business logic with a name-prefix search, a lenient key lookup, an active-segment query
 * and a display default. Failures in search and lookup are logged through log4j and give empty or
 * partial results rather than exceptions.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.SegmentoBO;
import com.ats.basico.model.dao.SegmentoDAO;
import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class SegmentoBOImpl<Pojo extends Segmento> extends GenericBO<Pojo, Long> implements SegmentoBO<Pojo>, ExibicaoBO<Pojo> {

	private static final Logger	logger= Logger.getLogger(SegmentoBOImpl.class);
	
	
	/**
	 * Matches names that start with the text either exactly or ignoring case, so "ind" finds
	 * "Indústria". On any exception it logs the error and returns what matched so far.
	 */
	@Override
	public Collection<Pojo> buscarSegmentos(String nomeSegmento) {
		Collection<Pojo> listaSegmentos=new ArrayList<Pojo>();
		Collection<Pojo> segmentos=null;
		try {
			segmentos=buscaTodos();					
			
			for(Pojo segmento:segmentos) {
				if(segmento.getNome().startsWith(nomeSegmento) || segmento.getNome().toLowerCase().startsWith(nomeSegmento.toLowerCase())) {
					listaSegmentos.add(segmento);
				}
			}			
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return listaSegmentos;		
	}
	
	
	/**
	 * Only a positive key reaches the inherited lookup. "7" loads that record, "0" or "-2" gives a
	 * new Segmento with that id, and "" gives a blank one. A null or non-numeric key is logged and
	 * also gives a blank one.
	 */
	@Override
	public Pojo lookupPorChave(String chave) {
		Pojo pojo=(Pojo) new Segmento();
		try {
			if(chave.length() > 0) {
				if(Long.parseLong(chave) > 0) {
					pojo=super.lookupPorChave(chave);
				}
				else {
					pojo.setId(Long.parseLong(chave));
				}
			}			
			
		}catch(Exception e) {
			logger.error(e.getMessage(),e);			
		}
		return pojo;
	}

	
	@Override
	public boolean valida(Pojo pojo) {
		
		ListaMensagens msg = new ListaMensagens();
		if (NullUtil.isEmpty(pojo.getNome())){
			msg.adicionarErro("O preenchimento do campo \"Segmento\" é obrigatorio.");
		}
		ValidationUtil.trataMensagens(msg);
		
		super.valida(pojo);
		
		return true;
	}

	@Override
	public Collection<Pojo> lookupPorValor(String valor) {
		return buscarSegmentos(valor);
	}


	@Override
	public Collection<Pojo> buscaOrdenada(String[] ordem) {
		return super.buscaOrdenada(ordem);
	}


	@Override
	public Collection<Pojo> buscarSegmentosAtivos() {
		Collection<Pojo> listaSegmentos=new ArrayList<>();
		try {
			listaSegmentos=((SegmentoDAO) getDao()).listaSegmentosAtivos();
			
		}catch(Exception e) {
			logger.error(e.getMessage());
		}
		return listaSegmentos;
	}
	
	/**
	 * Only a new segment (no id) with no active flag is set active.
	 */
	@Override
	public void inicializaParaExibicao(Pojo p) {
		if(p != null) {
			if(p.getId() == null && p.getAtivo() == null) {
				p.setAtivo(true);
			}
		}
	}


}
