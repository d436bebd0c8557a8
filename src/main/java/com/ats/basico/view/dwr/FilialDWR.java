/*
 * Reports whether the agency with a given code has its telefonia flag set, giving false when no
 * agency matches; FilialBO must be injected first.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.util.NullUtil;

public class FilialDWR<Pojo extends Filial> {


	private FilialBO<Filial> filialBO;
	
	public boolean verificaFilialTelefonia(String codigo){
		
		Filial filial = getFilialBO().buscaPeloCodigo(codigo);
		
		if(filial != null){
			
			// The flag may be null, so it goes through NullUtil.booleanNotNull.
			return NullUtil.booleanNotNull(filial.getTelefonia());	
		}else{
			return false;
		}

	}


	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}


	public FilialBO<Filial> getFilialBO() {
		return filialBO;
	}






}
