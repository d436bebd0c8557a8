/*
 * Runs a CNAE edit dialog that warns about similar existing codes before saving. codigoSemelhante
 * looks up similar entries once the code has more than six characters and puts their descriptions
 * into descricao. If any are found, the dialog stays open instead of confirming; otherwise it
 * confirms. confirmar clears descricao so the warning does not stay after a save.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.bo.CnaeBO;
import com.ats.basico.model.pojo.Cnae;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.List;

public class CnaeCadastroBeanImpl<Pojo extends Cnae> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {
	
	private static final long serialVersionUID = -6301177750893004051L;
	private CnaeBO<Cnae> cnaeBO;
	private String descricao;
	
	public String codigoSemelhante() {	
		String codigo = getPojo().getCodigoCnae();
		String descricaoCnae = "";

		List<Cnae> semelhantes= new ArrayList<>();
		
		// Codes of six characters or fewer skip the lookup and go straight to confirmar.
		if(NullUtil.length(codigo) > 6){
			semelhantes = getCnaeBO().cnaeSemelhantes(codigo);
			for (Cnae cnae : NullUtil.collectionNotNull(semelhantes)) {
				// A ", " separator is added once the text already built is longer than one
				// character. For example, the descriptions "Comércio" and "Indústria" give
				// "Comércio, Indústria".
				descricaoCnae += (descricaoCnae.length() > 1 ? ", " : "" );
				descricaoCnae += cnae.getDescricao();
			}
			setRetornarTela(false);
			setDescricao(descricaoCnae);
		}
		
		// Returning "" leaves the user on the dialog with the warning. Saving then needs a direct
		// call to confirmar.
		if(!NullUtil.isEmpty(semelhantes)){
			return "";
		}
		
		return confirmar();
	}
	
	@Override
	public String confirmar() {
		setDescricao(null);
		return super.confirmar();
	}
	
	public void setCnaeBO(CnaeBO<Cnae> cnaeBO) {
		this.cnaeBO = cnaeBO;
	}
	
	public CnaeBO<Cnae> getCnaeBO() {
		// Throws ConfigurationException if the BO was not injected, so codigoSemelhante fails
		// before any lookup.
		if(cnaeBO == null) {
			throw new ConfigurationException("BO do Cnae não informado.");
		}
		return cnaeBO;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	public String getDescricao() {
		return descricao;
	}
}
