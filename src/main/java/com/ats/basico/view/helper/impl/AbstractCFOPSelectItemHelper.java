/*
 * Builds JSF SelectItem lists of CFOP records for the framework select-item base class, using the
 * CFOP code as key and its description as label. Subclasses supply the full list, the list for a
 * given CST and the validity filter. cfopsCst reloads the CST through the CSTBO and keeps only the
 * valid CFOPs. It then orders the items by description and caches the list per CST id.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.AbstractSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public abstract class AbstractCFOPSelectItemHelper
		extends AbstractSelectItemHelper<CFOP, CFOPBO<CFOP>> {

	private static final Logger logger = Logger.getLogger(AbstractCFOPSelectItemHelper.class);
	private static final long serialVersionUID = 9211879267878485748L;

	private CSTBO<CST> cstbo;
	
	/**
	 * Per-CST cache of built lists. getCache creates it lazily and replaces it with a fresh empty
	 * map whenever the reference yields null.
	 */
	private RequestReference<Map<Long, List<SelectItem>>> combosPorCst;

	public List<SelectItem> cfopsCst(CST cst) {
		if (cst == null) {
			return Collections.emptyList();
		}

		// The cache is checked with the caller's id before the CST is reloaded, so a hit skips the
		// CSTBO lookup entirely.
		if (getCache().containsKey(cst.getId())) {
			return getCache().get(cst.getId());
		}

		List<SelectItem> lista = new ArrayList<>();

		// Replaces the argument with the record the CSTBO returns; the cache key below is taken
		// from this reloaded record.
		cst = getCstbo().busca(cst);

		for (CFOP cfop : listaCFOPs(cst)) {
			if (isCfopValido(cfop)) {
				lista.add(new SelectItem(cfop.getCfop(), cfop.getDescricao()));
			}
		}

		lista = SelectItemUtil.normalizaOrdemDescricao(lista);

		getCache().put(cst.getId(), lista);

		return lista;
	}

	private Map<Long, List<SelectItem>> getCache() {
		Map<Long, List<SelectItem>> cache = combosPorCst == null ? null : combosPorCst.get();
		
		if (cache == null) {
			cache = new HashMap<>();
			combosPorCst = new RequestReference<>(cache);
		}
		
		return cache;
	}
	
	@SuppressWarnings("unchecked")
	protected Collection<CFOP> listaObjetosModelo() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em listaObjetosModelo()");
		}

		return listaCFOPs();
	}

	@Override
	protected Object montaChave(CFOP t) {
		return t.getCfop();
	}

	@Override
	protected String montaDescricao(CFOP t) {
		return t.getDescricao();
	}

	protected CFOPBO<CFOP> getCFOPBO() {
		return getResponsavel();
	}

	protected abstract Collection<CFOP> listaCFOPs();

	protected abstract Collection<CFOP> listaCFOPs(CST cst);

	protected abstract boolean isCfopValido(CFOP cfop);

	/**
	 * Throws ConfigurationException instead of returning null when no CSTBO has been set.
	 */
	public CSTBO<CST> getCstbo() {
		if (cstbo == null) {
			throw new ConfigurationException("CstBO não foi configurado;");
		}

		return cstbo;
	}

	public void setCstbo(CSTBO<CST> cstbo) {
		this.cstbo = cstbo;
	}
}
