/*
 * Supplier form helper that offers four contact types, flags whether a foreign document is allowed
 * from the city's code, and hands out a free-fields helper bound to the current supplier.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.view.helper.CadastroFornecedorHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.CampoLivreHelper;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class CadastroFornecedorHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends Fornecedor> extends CadastroPessoaHelperImpl<Bean, Pojo> 
	implements CadastroFornecedorHelper<Bean, Pojo>{
	
	private CampoLivreHelper<Pojo> campoLivreHelper;
	
	@Override
	public Collection<SelectItem> getTipoContato() {
		// Four contact types in fixed order, ending with OUTROS.
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		
		retorno.add(new SelectItem(TipoContato.CONTAS_RECEBER, EnumUtil.descreve(TipoContato.CONTAS_RECEBER)));
		retorno.add(new SelectItem(TipoContato.FATURAMENTO, EnumUtil.descreve(TipoContato.FATURAMENTO)));		
		retorno.add(new SelectItem(TipoContato.REPRESENTANTE_COMERCIAL, EnumUtil.descreve(TipoContato.REPRESENTANTE_COMERCIAL)));
		retorno.add(new SelectItem(TipoContato.OUTROS, EnumUtil.descreve(TipoContato.OUTROS)));
			
		return retorno;
	}
	
	/**
	 * True only when the address and city are present and the city's IBGE code equals 9999999; a
	 * missing address or city gives false.
	 */
	public boolean getHabilitaDocumentoEstrangeiro() {
		if(getPojo().getEndereco() != null && getPojo().getEndereco().getCidade() != null &&
				getPojo().getEndereco().getCidade().getCodigoIBGE().equals(9999999))
			return true;
		
		return false;
	}

	public CampoLivreHelper<Pojo> getCampoLivreHelper() {
		
		if(this.campoLivreHelper == null) {
			throw new ConfigurationException("Helper de campos livres não informado.");
		}
		
		// The pojo is rebound on every call so the free-fields helper always uses the bean's
		// current supplier.
		this.campoLivreHelper.setPojo(getPojo());
		
		return campoLivreHelper;
	}

	public void setCampoLivreHelper(CampoLivreHelper<Pojo> campoLivreHelper) {
		this.campoLivreHelper = campoLivreHelper;
	}
	
}
