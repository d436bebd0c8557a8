/*
 * Builds the select list of bank accounts the current user may see. Every account from the BO is
 * checked against its access-control record. Only accounts whose record lists the user from
 * AcessoService are offered, with the id as value and the BO's description as label. The list is
 * cached in a RequestReference and rebuilt only when the reference is missing or holds null.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.ControleAcessoContaBancariaBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoContaBancaria;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class ContaBancariaSelectItemHelperImpl<Pojo extends ContaBancaria> {

    private ContaBancariaBO<Pojo> bo;
    /**
     * Cached list; its lifetime is that of the RequestReference holding it.
     */
    private RequestReference<List<SelectItem>> itens;
    private AcessoService<Permissao> acessoService;
    private ControleAcessoContaBancariaBO<ControleAcessoContaBancaria> controleAcessoContaBancariaBO;

    public List<SelectItem> getItens() {
        if (this.itens == null || this.itens.get() == null) {
            List<SelectItem> list = new ArrayList<SelectItem>();
            
            for (Pojo pojo : NullUtil.collectionNotNull(this.getBo().buscaTodos())) {
            	// One access lookup per account; an account without an access record, or with no
            	// user list, is left out.
            	ControleAcessoContaBancaria acesso = getControleAcessoContaBancariaBO().buscaPorContaBancaria(pojo);
            	if (acesso != null && acesso.getUsuarios() != null && acesso.getUsuarios().contains(this.getAcessoService().getUsuario())){
            		list.add(new SelectItem(pojo.getId(), this.getBo().descreve(pojo)));
            	}
            }
            // An empty result is cached too, since the check above tests the reference's value,
            // not the list's size.
            this.itens = new RequestReference<List<SelectItem>>(list);
        }
        return this.itens.get();
    }

    /**
     * Like the other getters here, throws ConfigurationException when the dependency was not
     * injected rather than returning null.
     */
    public ContaBancariaBO<Pojo> getBo() {
        if (this.bo == null) {
            throw new ConfigurationException("BO não foi configurado.");
        }
        return this.bo;
    }

    public void setBo(ContaBancariaBO<Pojo> bo) {
        this.bo = bo;
    }

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("O Acesso Service não foi configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ControleAcessoContaBancariaBO<ControleAcessoContaBancaria> getControleAcessoContaBancariaBO() {
		if(this.controleAcessoContaBancariaBO == null){
			throw new ConfigurationException("O BO de controle de acesso de conta bancaria não foi configurado com sucesso.");
		}
		return controleAcessoContaBancariaBO;
	}

	public void setControleAcessoContaBancariaBO(
			ControleAcessoContaBancariaBO<ControleAcessoContaBancaria> controleAcessoContaBancariaBO) {
		this.controleAcessoContaBancariaBO = controleAcessoContaBancariaBO;
	}

}
