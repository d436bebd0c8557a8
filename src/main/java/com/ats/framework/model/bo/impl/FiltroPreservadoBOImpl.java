/*
 * Keeps per-user filter state as XML. setObjeto serializes any object with XStream into a
 * FiltroPreservado row found by key and user id, and getObjeto reads it back. Lookups go through
 * the FiltroPreservadoDAO held by the inherited GenericBO. The overridden inclui and altera flush
 * right after writing, but setObjeto calls the superclass versions and so does not flush.
 */
package com.ats.framework.model.bo.impl;

import com.ats.framework.model.bo.FiltroPreservadoBO;
import com.ats.framework.model.dao.FiltroPreservadoDAO;
import com.ats.framework.model.pojo.impl.FiltroPreservado;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.List;

public class FiltroPreservadoBOImpl <Pojo extends FiltroPreservado>  extends GenericBO<Pojo, Long> implements FiltroPreservadoBO<Pojo> {	
		
	private static final long serialVersionUID = -5511273043728775336L;
	@Override
	public Pojo buscaPelaChave(String chave, Long idUsuario) {		
		return (Pojo) ((FiltroPreservadoDAO)this.getDao()).buscaFiltroPelaChave(chave, idUsuario);
	}
	
	@Override
	public List<FiltroPreservado> buscaListaFiltros(String chave, Long idUsuario) {		
		return ((FiltroPreservadoDAO)this.getDao()).buscaListaFiltros(chave, idUsuario);
	}
	
	/**
	 * Flushes right after the inherited validate-and-write, so the change reaches the database
	 * before the method returns.
	 */
	public void altera(Pojo pojo) {
		super.altera(pojo);
		this.flush();
	}
	
	public void inclui(Pojo pojo) {
		super.inclui(pojo);
		this.flush();
	}

	/**
	 * Writes only when something changed. If a row already exists and its XML equals the new
	 * serialization, nothing is written. A differing row has only its XML replaced in place. With
	 * no row, a new one is inserted with an empty valor.
	 */
	public void setObjeto(String chave, Long idUsuario, Object obj) {
		XStream xstream = new XStream(new DomDriver());
		// Adds types matching com.ats.** to what XStream permits, configured the same way in
		// getObjeto.
		xstream.allowTypesByWildcard(new String[] { "com.ats.**" });
		Pojo filtroAnterior = buscaPelaChave(chave, idUsuario);
		Pojo pojo = (Pojo) new FiltroPreservado();
		pojo.setChave(chave);		
		pojo.setIdUsuario(idUsuario);
		pojo.setValor("");
		pojo.setXmlFiltro(xstream.toXML(obj));
		if(filtroAnterior!=null) {
			if(!pojo.getXmlFiltro().equals(filtroAnterior.getXmlFiltro())){
				filtroAnterior.setXmlFiltro(pojo.getXmlFiltro());
				super.altera(filtroAnterior);
			}
		} else {
			super.inclui(pojo);
		}
	}

	/**
	 * Returns null both when no row exists for the key and user and when the row has no XML.
	 */
	public Object getObjeto(String chave, Long idUsuario) {
		XStream xstream = new XStream(new DomDriver());
		xstream.allowTypesByWildcard(new String[] { "com.ats.**" });
		Pojo pojo = buscaPelaChave(chave, idUsuario);
		if (pojo != null) {
			if(pojo.getXmlFiltro()!=null) {
				return xstream.fromXML(pojo.getXmlFiltro());
			}
		}
		return null;			
	}

	public void excluiFiltrosAbaPesquisaUsuario(Long usuarioId) {
		((FiltroPreservadoDAO)this.getDao()).excluiFiltrosAbaPesquisaUsuario(usuarioId);		
	}	
	
}
