/*
 * Search-and-maintain bean whose results are narrowed by a Filter object. The facade fills the
 * filter's defaults once, lazily, on its first read. executaConsulta and reiniciaConsulta only set
 * flags the view reads; the query itself runs when getDadosPesquisa is called, and duplicate ids
 * are dropped from the results.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.facade.PesquisaFacade;
import com.ats.framework.facade.PesquisaFiltravelFacade;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.PesquisaFiltravelManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class GenericPesquisaFiltravelManutencaoBean < Pojo extends Persistent, Filtro extends Filter >
	extends GenericPesquisaManutencaoBean < Pojo, PesquisaFacade<Pojo>, CadastroFacade<Pojo> >
	implements PesquisaFiltravelManutencaoBean<Pojo, Filter>{

	private static final long serialVersionUID = 5240168564623320781L;

	private static final Logger logger = Logger.getLogger(GenericPesquisaFiltravelManutencaoBean.class);
	
	private Filter filtro;
	private boolean consultou;
	private String nomeFacade;
	private Boolean tentouSalvar;
	/**
	 * Guards the one-time filling of filter defaults.
	 */
	private boolean inicializou;

	@Override
	public Filter getFiltro() {
		if(filtro == null){
			throw new ConfigurationException("Filtro não informado.");
		}

		// Defaults are applied only on first access; later reads return the filter as the user
		// changed it.
		if(!inicializou){
			inicializou = true;
			getPesquisaFiltravelFacade().preencheDefaultsFiltro(filtro);
		}
		return filtro;
	}

	@Override
	public void setFiltro(Filter filtro) {
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em setFiltro(").append(filtro).append(")").toString());
		}
		this.filtro = filtro;
	}
	
	@Override
	public Boolean getConsultou() {
		return consultou;
	}
	
	@Override
	public void setConsultou(Boolean consultou){
		this.consultou = consultou;
	}
	
	@Override
	public List<Pojo> getDadosPesquisa() {
		// A facade without filter support falls back to the parent's unfiltered listing.
		if(getFacade() instanceof PesquisaFiltravelFacade){
			PesquisaFiltravelFacade<Pojo, Filter> fachada = getPesquisaFiltravelFacade();
			Collection<Pojo> listaDados = fachada.listaDados(getFiltro());

			Collection<Pojo> listaPedidos = new ArrayList<Pojo>();
			if(listaDados == null){
				return Collections.emptyList();
			}

			// Keeps the first pojo seen for each id and preserves order: ids 1, 2, 1, 3 give 1, 2,
			// 3.
			HashMap<Long, Pojo> hashPedido = new HashMap<Long, Pojo>();

			for (Pojo pj : listaDados) {
				if(!hashPedido.containsKey(pj.getId())){
					listaPedidos.add(pj);
					hashPedido.put(pj.getId(), pj);
				}
			}

			return new ArrayList<Pojo>(listaPedidos);
		}
		return super.getDadosPesquisa();
	}

	@Override
	public String executaConsulta() {
		// Only raises the flags; the search itself happens when the view next reads
		// getDadosPesquisa.
		setConsultou(true);
		setTentouSalvar(true);
		return null;
	}

	@Override
	public String reiniciaConsulta() {
		// Refills defaults on the stored filter directly and sets inicializou so getFiltro will
		// not fill them again.
		this.inicializou = true;
		getPesquisaFiltravelFacade().preencheDefaultsFiltro(this.filtro);
		setConsultou(false);
		setTentouSalvar(false);
		return null;
	}
	
	@SuppressWarnings("unchecked")
	protected PesquisaFiltravelFacade<Pojo, Filter> getPesquisaFiltravelFacade() {
		// Only getDadosPesquisa checks the facade type first; getFiltro and reiniciaConsulta rely
		// on this cast holding.
		return (PesquisaFiltravelFacade<Pojo, Filter>) getFacade();
	}
	
	@Override
	public Boolean getFiltravel() {
		return true;
	}
	
	@Override
	public String getNomeFacade() {
		return nomeFacade;
	}
	@Override
	public void setNomeFacade(String nomeFacade) {
		this.nomeFacade = nomeFacade;
	}
	
	@Override
	public void setTentouSalvar(Boolean tentouSalvar) {
		this.tentouSalvar = tentouSalvar;
	}
	
	@Override
	public Boolean getTentouSalvar() {
		// An unset value reads as false.
		if(tentouSalvar == null){
			tentouSalvar = false;
		}

		return tentouSalvar;
	}
}
