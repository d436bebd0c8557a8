/*
 * Supports a CST maintenance dialog by mapping the pojo's entry and exit CFOP collections to and
 * from arrays of id strings for multi-select components. The getListaCFOP methods build options
 * from the facade, with the id string as value and the code as label, so selections match the ids
 * produced by the getSelecaoCFOP methods. On submit, the setSelecaoCFOP methods reload each CFOP
 * through the facade by id and store the result on the pojo. Both the bean and the facade must be
 * injected; their getters throw ConfigurationException otherwise.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.CFOPCadastroFacade;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.basico.view.helper.CSTHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class CSTHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, CSTHelper>, Pojo extends CST>
			implements CSTHelper<Bean, Pojo> {
	private Bean bean;
	private CFOPCadastroFacade<CFOP> CFOPFacade;

	public CFOPCadastroFacade<CFOP> getCFOPFacade() {
		if (CFOPFacade == null) {
			throw new ConfigurationException("A fachada de CFOP não foi configurada corretamente");
		}

		return CFOPFacade;
	}

	public void setCFOPFacade(CFOPCadastroFacade<CFOP> cFOPFacade) {
		CFOPFacade = cFOPFacade;
	}

	public Bean getBean() {
		if (bean == null)
			throw new ConfigurationException("Bean não informado.");
		return bean;
	}

	public void setBean(Bean bean) {
		this.bean = bean;
	}

	protected Pojo getPojo() {
		return getBean().getPojo();
	}

	/**
	 * A null collection yields an empty array, so nothing is shown as selected; otherwise each id
	 * is converted to text in iteration order, so id 12 becomes "12".
	 */
	public String[] getSelecaoCFOPEntrada() {
		Collection<CFOP> entrada = getPojo().getCfopsEntrada();
		if (entrada == null) {
			return new String[0];
		}
		String[] retorno = new String[entrada.size()];
		int i = 0;
		for (CFOP cfop : entrada) {
			retorno[i++] = cfop.getId().toString();
		}
		return retorno;
	}

	public void setSelecaoCFOPEntrada(String[] selecaoCFOPEntrada) {
		Collection<CFOP> entrada = new ArrayList<CFOP>();
		// Each entry must be numeric: Long.parseLong throws NumberFormatException for a
		// non-numeric string.
		for (int i = 0; i < selecaoCFOPEntrada.length; i++) {
			CFOP cfop = new CFOP();
			// A CFOP carrying only the id is passed to the facade's busca as the lookup key, and
			// the returned instance is what gets stored.
			cfop.setId(Long.parseLong(selecaoCFOPEntrada[i]));
			entrada.add(getCFOPFacade().busca(cfop));
		}

		// An empty selection is stored as null rather than an empty list, which the null check in
		// getSelecaoCFOPEntrada handles.
		if (entrada.size() == 0) {
			entrada = null;
		}

		getPojo().setCfopsEntrada(entrada);
	}

	public Collection<SelectItem> getListaCFOPEntrada() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<CFOP> entrada = getCFOPFacade().buscaCFOPEntrada();

		if (entrada != null) {
			for (CFOP cfop : entrada) {
				// The value is the id string, the same form that getSelecaoCFOPEntrada returns and
				// setSelecaoCFOPEntrada parses, so the component can match selected options.
				SelectItem item = new SelectItem(cfop.getId().toString(), cfop.getCfop());
				retorno.add(item);
			}
		}

		return SelectItemUtil.normalizaOrdemDescricao(retorno);
	}

	/**
	 * Mirrors getSelecaoCFOPEntrada for the exit collection: null gives an empty array, otherwise
	 * the ids are returned as text.
	 */
	public String[] getSelecaoCFOPSaida() {
		Collection<CFOP> saida = getPojo().getCfopsSaida();
		if (saida == null) {
			return new String[0];
		}
		String[] retorno = new String[saida.size()];
		int i = 0;
		for (CFOP cfop : saida) {
			retorno[i++] = cfop.getId().toString();
		}
		return retorno;
	}

	public void setSelecaoCFOPSaida(String[] selecaoCFOPSaida) {
		Collection<CFOP> saida = new ArrayList<CFOP>();
		for (int i = 0; i < selecaoCFOPSaida.length; i++) {
			CFOP cfop = new CFOP();
			cfop.setId(Long.parseLong(selecaoCFOPSaida[i]));
			saida.add(getCFOPFacade().busca(cfop));
		}

		// As with entry, an empty exit selection is stored as null.
		if (saida.size() == 0) {
			saida = null;
		}

		getPojo().setCfopsSaida(saida);

	}

	public Collection<SelectItem> getListaCFOPSaida() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<CFOP> saida = getCFOPFacade().buscaCFOPSaida();

		if (saida != null) {
			for (CFOP cfop : saida) {
				// The id string is the value here as well, so it round-trips through
				// getSelecaoCFOPSaida and setSelecaoCFOPSaida.
				SelectItem item = new SelectItem(cfop.getId().toString(), cfop.getCfop());
				retorno.add(item);
			}
		}

		return SelectItemUtil.normalizaOrdemDescricao(retorno);
	}

	public void processaParaExibicao() {

		Pojo pj = getBean().getPojo();
		// Fills the active flag and the ICMS and IPI IsentoOutras settings through NullUtil, using
		// true and ISENTO as the fallback values before display.
		pj.setAtivo(NullUtil.booleanNotNull(pj.getAtivo(), true));

		pj.setIsentoOutrasICMS(NullUtil.coalesce(pj.getIsentoOutrasICMS(), IsentoOutras.ISENTO));
		pj.setIsentoOutrasIPI(NullUtil.coalesce(pj.getIsentoOutrasIPI(), IsentoOutras.ISENTO));

	}

	public void processaParaGravacao() {

	}

}
