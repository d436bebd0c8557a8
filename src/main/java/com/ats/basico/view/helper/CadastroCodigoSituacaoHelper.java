package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CodigoSituacao;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Propriedades e métodos específicos para a interface de cadastro de
 * códigos de situação.
 * 
 */
public interface CadastroCodigoSituacaoHelper<Bean extends DialogoManutencaoBean, Pojo extends CodigoSituacao> extends FormHelper<Bean, Pojo> {
	
	/**
	 * Entry and exit CFOPs are kept as two separate arrays, each with its own getter and setter.
	 */
	public CFOP[] getCfopsEntrada();
	public void setCfopsEntrada(CFOP[] cfopsEntrada);
	
	public CFOP[] getCfopsSaida();
	public void setCfopsSaida(CFOP[] cfopsSaida);
	
}
