/*
 * Validates a contact before the generic validation: name and type are required, the birth date
 * must come before the current date, an e-mail is required when NF sending is on, and any e-mail
 * given must match the pattern.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ContatoBO;
import com.ats.basico.model.pojo.Contato;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

public class ContatoBOImpl<Pojo extends Contato> extends GenericBO<Pojo, Long> implements ContatoBO<Pojo> {
	private static final long serialVersionUID = -3996107894884842515L;
	
	@Override
	public boolean valida(Pojo pojo) {
		ValidationDSL validation = new ValidationDSL().naoVazio("Nome",pojo.getNome()).naoNulo("Tipo", pojo.getTipo())
			.falso("A data de nascimento não deve ser maior que a data atual.", pojo.getDataNascimento()!=null && !DateUtil.somenteData(pojo.getDataNascimento()).before(DateUtil.getDataAtual()))
			.falso("Para enviar a DANFE por e-mail o preenchimento do e-mail é obrigatório.", NullUtil.booleanNotNull(pojo.getEnviarNf()) && NullUtil.isEmpty(pojo.getEmail()));
			
		if(!NullUtil.isEmpty(pojo.getEmail())){
			validation.contemExpressao("E-mail", pojo.getEmail(), "^[\\w.%&'*+/=?^_-]+@([\\w%_-]+\\.)+[\\w%_-]+$");
		}
		
		validation.valida();
		
		return super.valida(pojo);
	}

}
