/*
 * Splits a situation code's CFOP set into entry and exit arrays for the form and merges them back
 * on save. processaParaExibicao must run before the arrays are read. processaParaGravacao replaces
 * the pojo's set with the union of whatever arrays the view holds at that moment. The pojo is read
 * from the bean, which must be set first.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CodigoSituacao;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.view.helper.CadastroCodigoSituacaoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.PojoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CadastroCodigoSituacaoHelperImpl<Bean extends DialogoManutencaoBean, Pojo extends CodigoSituacao>
		implements CadastroCodigoSituacaoHelper<Bean, Pojo> {
	private Bean bean;
	private CFOP[] cfopsEntrada;
	private CFOP[] cfopsSaida;

	@Override
	public void processaParaExibicao() {
		List<CFOP> cfopsEntrada = new ArrayList<CFOP>();
		List<CFOP> cfopsSaida = new ArrayList<CFOP>();
		Set<CFOP> cfops = getPojo().getCfops();
		if (!NullUtil.isEmpty(cfops)) {
			for (CFOP cfop : cfops) {
				// Anything that is not ENTRADA, including a null es, goes to the exit list.
				if (cfop.getEs() == EntradaSaida.ENTRADA) {
					cfopsEntrada.add(cfop);
				} else {
					cfopsSaida.add(cfop);
				}
			}
		}
		// Empty lists become zero-length arrays, not null.
		setCfopsEntrada(cfopsEntrada.toArray(new CFOP[cfopsEntrada.size()]));
		setCfopsSaida(cfopsSaida.toArray(new CFOP[cfopsSaida.size()]));
	}

	@Override
	public void processaParaGravacao() {
		// The LinkedHashSet puts entry CFOPs before exit ones and drops duplicates. For example,
		// entry [A,B] and exit [B,C] give {A,B,C}. Null arrays are skipped, so two null arrays
		// give an empty set.
		Set<CFOP> cfops = new LinkedHashSet<CFOP>();
		CFOP[] cfopsEntrada = getCfopsEntrada();
		if (cfopsEntrada != null) {
			cfops.addAll(Arrays.asList(cfopsEntrada));
		}

		CFOP[] cfopsSaida = getCfopsSaida();
		if (cfopsSaida != null) {
			cfops.addAll(Arrays.asList(cfopsSaida));
		}

		getPojo().setCfops(cfops);
	}

	@SuppressWarnings("unchecked")
	protected Pojo getPojo() {
		return (Pojo) ((PojoBean) getBean()).getPojo();
	}

	public Bean getBean() {
		if (this.bean == null) {
			throw new ConfigurationException("Backing bean não informado.");
		}
		return bean;
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	@Override
	public CFOP[] getCfopsEntrada() {
		return cfopsEntrada;
	}

	@Override
	public void setCfopsEntrada(CFOP[] cfopsEntrada) {
		this.cfopsEntrada = cfopsEntrada;
	}

	@Override
	public CFOP[] getCfopsSaida() {
		return cfopsSaida;
	}

	@Override
	public void setCfopsSaida(CFOP[] cfopsSaida) {
		this.cfopsSaida = cfopsSaida;
	}
}
