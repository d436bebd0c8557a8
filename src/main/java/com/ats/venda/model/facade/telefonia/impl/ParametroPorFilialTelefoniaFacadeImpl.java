/*
 * Loads and stores two per-Filial telefonia settings, PercentualDesoneracao and
 * PrecoMaxDesoneracao, for whichever Filial AcessoService.getFilial returns. carrega and salva
 * both resolve that Filial first and then make one ParametroPorFilialTelefoniaService call per
 * value, reading into or writing from a ParametroPorFilialTelefonia. Collaborators are wired by
 * setters, and every getter throws ConfigurationException while its field is null, so a call made
 * before wiring fails at the first getter it reaches.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.telefoniapojo.model.pojo.ParametroPorFilialTelefonia;
import com.ats.venda.model.facade.telefonia.ParametroPorFilialTelefoniaFacade;
import com.ats.venda.service.telefonia.impl.ParametroPorFilialTelefoniaService;

/**
 * Implementação de ParametroPorFilialTelefoniaFacade, que carrega e salva os parâmetros de telefonia da filial
 * do usuário.
 * 
 */
public class ParametroPorFilialTelefoniaFacadeImpl implements ParametroPorFilialTelefoniaFacade {
	
	private ParametroPorFilialTelefonia parametroPorFilialTelefoniaPojo;
    private ParametroPorFilialTelefoniaService parametroPorFilialTelefoniaService;
	private AcessoService<Permissao> acessoService;

	/**
     * Preenche e retorna o pojo ParametroPorFilialTelefonia carregando seus dados
     * 
     * @return ParametroPorFilialTelefonia
     */
	@Override
	public ParametroPorFilialTelefonia carrega() {
		// The Filial is resolved once and reused for both service reads, so both values are
		// fetched for the same Filial.
		Filial filial = getAcessoService().getFilial();

        // A new instance is built on each call, and only these two setters are called on it.
        ParametroPorFilialTelefonia pojoAux = new ParametroPorFilialTelefonia();
        
        pojoAux.setPercentualDesoneracao(getParametroPorFilialTelefoniaService().getPercentualDesoneracao(filial));
        pojoAux.setPrecoMaxDesoneracao(getParametroPorFilialTelefoniaService().getPrecoMaxDesoneracao(filial));

        return pojoAux;
	}

	/**
     * Salva os dados do ParametroPorFilialTelefonia
     * 
     */
	@Override
	public void salva(ParametroPorFilialTelefonia configuracoes) {
		Filial filial = getAcessoService().getFilial();

        // A null configuracoes throws NullPointerException here, after getFilial has already run;
        // each value is written in its own service call, percentual before preco.
        getParametroPorFilialTelefoniaService().setPercentualDesoneracao(configuracoes.getPercentualDesoneracao(), filial);
        getParametroPorFilialTelefoniaService().setPrecoMaxDesoneracao(configuracoes.getPrecoMaxDesoneracao(), filial);		
	}
	
	// Métodos de acesso

	public ParametroPorFilialTelefonia getParametroPorFilialTelefoniaPojo() {
		if (parametroPorFilialTelefoniaPojo == null) {
			throw new ConfigurationException("Pojo de parametros de telefonia não informado.");
		}

		return parametroPorFilialTelefoniaPojo;
	}

	public void setParametroPorFilialTelefoniaPojo(ParametroPorFilialTelefonia parametroPorFilialTelefoniaPojo) {
		this.parametroPorFilialTelefoniaPojo = parametroPorFilialTelefoniaPojo;
	}

	public ParametroPorFilialTelefoniaService getParametroPorFilialTelefoniaService() {
		// Failing here with ConfigurationException names the missing wiring instead of letting a
		// NullPointerException surface inside carrega or salva.
		if (this.parametroPorFilialTelefoniaService == null) {
			throw new ConfigurationException("Serviço de parametros de telefonia por filial não informado.");
		}

		return this.parametroPorFilialTelefoniaService;
	}

	public void setParametroPorFilialTelefoniaService(ParametroPorFilialTelefoniaService parametroPorFilialTelefoniaService) {
		this.parametroPorFilialTelefoniaService = parametroPorFilialTelefoniaService;
	}
	
	public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de acesso não informado.");
        }

        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
