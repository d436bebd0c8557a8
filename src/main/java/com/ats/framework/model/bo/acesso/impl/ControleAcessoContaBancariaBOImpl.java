/*
 * Business object for ControleAcessoContaBancaria that adds a lookup by bank account through the
 * DAO and a delete that deproxies the entity's users first.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.basico.model.dao.ControleAcessoContaBancariaDAO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.bo.acesso.ControleAcessoContaBancariaBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoContaBancaria;

import java.util.List;

public class ControleAcessoContaBancariaBOImpl<Pojo extends ControleAcessoContaBancaria> extends GenericBO<Pojo, Long> implements ControleAcessoContaBancariaBO<Pojo> {
	
	private static final long serialVersionUID = 6071000851525235087L;
	
	@Override
	public Pojo buscaPorContaBancaria(ContaBancaria contaBancaria) {
		return (Pojo) ((ControleAcessoContaBancariaDAO)getDao()).buscaPorContaBancaria(contaBancaria);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// The value deproxy returns is discarded; the call only has to run on the usuarios
		// collection before super.exclui.
		deproxy(pojo.getUsuarios(), List.class);
		return super.exclui(pojo);
	}

}
