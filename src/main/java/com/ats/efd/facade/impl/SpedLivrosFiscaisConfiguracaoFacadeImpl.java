/*
 * Loads and saves the combined SPED fiscal-books configuration by handing each of its three parts
 * (general, accountant and fiscal books) to its own configuration facade. carrega builds a fresh
 * ParametroSpedLivrosFiscais from the three loads. salva first checks the ECF sale CFOPs, then
 * saves the parts in the order general, accountant, fiscal books. Each delegate is injected by a
 * setter, and its getter throws ConfigurationException while it is unset.
 */
package com.ats.efd.facade.impl;

import com.ats.efd.facade.SpedLivrosFiscaisConfiguracaoFacade;
import com.ats.efd.service.config.auxiliar.ParametroContadorSped;
import com.ats.efd.service.config.auxiliar.ParametroGeralSped;
import com.ats.efd.service.config.auxiliar.ParametroLivrosFiscais;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;

public class SpedLivrosFiscaisConfiguracaoFacadeImpl implements SpedLivrosFiscaisConfiguracaoFacade {

	private static final long serialVersionUID = -6851329851144297939L;

	/**
	 * Each delegate holds one part of ParametroSpedLivrosFiscais and is needed by both carrega and
	 * salva.
	 */
	private ConfiguracaoFacade<ParametroGeralSped> fachadaGeral;
	private ConfiguracaoFacade<ParametroContadorSped> fachadaContador;
	private ConfiguracaoFacade<ParametroLivrosFiscais> fachadaLivrosFiscais;

	@Override
	public ParametroSpedLivrosFiscais carrega() {
		ParametroSpedLivrosFiscais param = new ParametroSpedLivrosFiscais();
		param.setGeral(getFachadaGeral().carrega());
		param.setContador(getFachadaContador().carrega());
		param.setLivrosFiscais(getFachadaLivrosFiscais().carrega());
		return param;
	}

	@Override
	public void salva(ParametroSpedLivrosFiscais param) {
		// Runs before any delegate save, so the CFOP rule sees the whole parameter set first;
		// param.getLivrosFiscais() must be non-null at this point.
		validaCfopsVendaECF(param);
		getFachadaGeral().salva(param.getGeral());
		getFachadaContador().salva(param.getContador());
		getFachadaLivrosFiscais().salva(param.getLivrosFiscais());
	}


	public ConfiguracaoFacade<ParametroGeralSped> getFachadaGeral() {
		if (this.fachadaGeral == null) {
			throw new ConfigurationException("Fachada geral não informada.");
		}
		return fachadaGeral;
	}

	public void setFachadaGeral(ConfiguracaoFacade<ParametroGeralSped> fachadaGeral) {
		this.fachadaGeral = fachadaGeral;
	}

	public ConfiguracaoFacade<ParametroContadorSped> getFachadaContador() {
		if (this.fachadaContador == null) {
			throw new ConfigurationException("Fachada de contador não informada.");
		}
		return fachadaContador;
	}

	public void setFachadaContador(ConfiguracaoFacade<ParametroContadorSped> fachadaContador) {
		this.fachadaContador = fachadaContador;
	}

	public ConfiguracaoFacade<ParametroLivrosFiscais> getFachadaLivrosFiscais() {
		if (this.fachadaLivrosFiscais == null) {
			throw new ConfigurationException("Fachada dos livros fiscais não informada.");
		}
		return fachadaLivrosFiscais;
	}

	public void setFachadaLivrosFiscais(ConfiguracaoFacade<ParametroLivrosFiscais> fachadaLivrosFiscais) {
		this.fachadaLivrosFiscais = fachadaLivrosFiscais;
	}

	/**
	 * Requires both ECF sale CFOPs, with and without tax substitution, to be filled in; messages
	 * go to a local list created on each call.
	 */
	private void validaCfopsVendaECF(ParametroSpedLivrosFiscais param){
		ParametroLivrosFiscais paramLivros = param.getLivrosFiscais();
		String chave = "CFOP de venda no ECF ";
		ListaMensagens msg = new ListaMensagens();
		ValidationDSL validation = new ValidationDSL(msg);
		validation.naoNulo("CFOP de venda no ECF sem substituição tributária", paramLivros.getCfopEcfVendaSemST())
				  .naoNulo("CFOP de venda no ECF com substituição tributária", paramLivros.getCfopEcfVendaComST())
				  .valida();

	}
}
