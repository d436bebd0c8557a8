/*
 * Business object for price observations. valida requires non-empty text. For new records,
 * identified by a null or non-positive id, it also checks that no stored observation has the same
 * text and type. validaObservacao performs that check by scanning every record from buscaTodos.
 * inicializaParaExibicao defaults the active flag to true.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.telefonia.model.bo.ObservacaoPriceBO;
import com.ats.telefoniapojo.model.pojo.ObservacaoPrice;

import java.util.Collection;
import java.util.Iterator;

public class ObservacaoPriceBOImpl<Pojo extends ObservacaoPrice> extends GenericBO<Pojo, Long> 
			implements ObservacaoPriceBO<Pojo> {


	private static final long serialVersionUID = -2458935362304514489L;

	@Override
	public boolean valida(Pojo pojo) {
		
		ListaMensagens msg = new ListaMensagens();
		
		// Both a null and an empty string count as missing.
		if(pojo.getObservacao()== null || "".equals(pojo.getObservacao())){
			msg.adicionarErro("O preenchimento do campo observação é obrigatório, preencha o campo informado e tente novamente.");
		}
		// The duplicate check applies only to new records, so editing an existing one does not
		// collide with itself.
		if(pojo.getId()== null || pojo.getId()< 1l){
			if(!validaObservacao(pojo)){
				msg.adicionarErro("Atenção esta observação já se encontra cadastrada, verifique a descrição informada e tente novamente.");
			}			
		}
		
		ValidationUtil.trataMensagens(msg);		
	
		return super.valida(pojo);
	}
	@Override
	public void inicializaParaExibicao(Pojo pojo)
	{
		// Only a null flag is replaced; an explicit false is kept.
		if(pojo.getAtivo() == null)
		{
			pojo.setAtivo(true);
		}
	}
	
	@Override
	public boolean validaObservacao(Pojo pojo) {
		Collection<Pojo> col = buscaTodos();
		
	// With no stored observations there is nothing to collide with, so the observation is
	// accepted.
	if(col ==null || col.isEmpty()){
	    return true;
	}
	// Inválida se já existe observação com o mesmo texto e tipo
	for (Iterator<Pojo> iterator = col.iterator(); iterator.hasNext();) {
	Pojo pj = iterator.next();
		// Texts are compared exactly, including case, by their toString form. Example: a stored
		// "Promo" of type A blocks a new "Promo" of type A, but a new "Promo" of type B passes.
		if(pojo.getObservacao() != null && pj.getObservacao().toString().equals(pojo.getObservacao().toString())){
	      if(pj.getTipoObservacao().equals(pojo.getTipoObservacao())){
	    	  return false;
	      }
		}
	}
	
	  return true;
	   
	}
	

}
