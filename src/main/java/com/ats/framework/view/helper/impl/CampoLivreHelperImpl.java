/*
 * Presents a pojo's free-field values as a sorted list of wrappers, and reconnects those wrappers
 * to the pojo's values before saving. getValores builds the list lazily and keeps it until
 * setValores replaces it. processaParaGravacao matches each wrapper to the pojo's current value by
 * field name and swaps the wrapper's target when the instance differs. setPojo has to be called
 * first, or getPojo throws ConfigurationException.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.SuporteCampoLivre;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivreWrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.CampoLivreHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CampoLivreHelperImpl<Pojo extends SuporteCampoLivre> implements CampoLivreHelper<Pojo>{
	private static final Logger logger = Logger.getLogger(CampoLivreHelperImpl.class);

	private List<ValorCampoLivreWrapper> valores;
	private Pojo pojo;

	@Override
	public List<ValorCampoLivreWrapper> getValores(){
		// Built once; values whose field is not reported active by NullUtil.booleanNotNull are
		// left out, and the rest are sorted by the wrappers' natural order.
		if( valores == null ){
			valores = new ArrayList<ValorCampoLivreWrapper>();
			if( ! NullUtil.isEmpty( getPojo().getCamposLivres() ) ){
				for( ValorCampoLivre valor : getPojo().getCamposLivres() ){
					if (NullUtil.booleanNotNull(valor.getCampoLivre().getAtivo())) {
						valores.add( new ValorCampoLivreWrapper(valor) );
					}
				}
			}
			Collections.sort(valores);
		}
		return valores;
	}

	@Override
	public void setValores(List<ValorCampoLivreWrapper> valores) {
		this.valores = valores;
	}

	@Override
	public void processaParaExibicao(){
		PersistentUtil.inicializa( getPojo().getCamposLivres() );
	}

	@Override
	public void processaParaGravacao(){
		// Nothing to reconnect when the pojo has no values or the wrapper list was never built or
		// set.
		if(NullUtil.isEmpty(getPojo().getCamposLivres()) || this.valores == null){
			return;
		}

		// Indexed by field name; if two values share a name, the later one wins.
		Map<String,ValorCampoLivre> campos = new HashMap<String,ValorCampoLivre>();		
		for( ValorCampoLivre val : getPojo().getCamposLivres() ){			
			campos.put(val.getCampoLivre().getCampo(), val);
		}

		for( ValorCampoLivreWrapper wrapper : getValores() ){
			ValorCampoLivre val = campos.get( wrapper.getTarget().getCampoLivre().getCampo() );
			if( val == null ){
				logger.error("Campo livre não encontrado: " + wrapper.getTarget().getCampoLivre().getCampo() );
			}else if( val != wrapper.getTarget() ){
				wrapper.trocaTarget(val);
			}
		}
	}

	@Override
	public Boolean getPossuiCamposLivres(){
		// Goes through getValores, so this check builds the wrapper list if it does not exist yet.
		return !NullUtil.isEmpty(getValores());
	}
	

	public Pojo getPojo(){
		if( this.pojo == null ){
			throw new ConfigurationException("Pojo não informado.");
		}
		return pojo;
	}

	@Override
	public void setPojo(Pojo pojo){
		this.pojo = pojo;
	}

}
