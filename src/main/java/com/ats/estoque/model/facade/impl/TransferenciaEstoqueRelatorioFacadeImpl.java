/*
 * Turns the rows of a transfer report into TransferenciaEstoqueItemAuxiliar objects that carry a
 * grade description. listaDadosRelatorio takes the rows the inherited report facade produces and
 * copies each row's first element into a new auxiliary object. It then asks the injected
 * RelacionamentoGradeBO for the description of that object's grade.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.facade.TransferenciaEstoqueRelatorioFacade;
import com.ats.estoque.model.pojo.auxiliar.TransferenciaEstoqueItemAuxiliar;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.util.ClassUtil;
import com.ats.relatorio.facade.impl.RelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;

public class TransferenciaEstoqueRelatorioFacadeImpl<Filtro extends DynamicFilter>
	extends RelatorioFacadeImpl<Relatorio, Filtro> implements TransferenciaEstoqueRelatorioFacade<Filtro> {
    
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

	@SuppressWarnings("unchecked")
	@Override
	protected Collection<?> listaDadosRelatorio(Relatorio rel, Filtro filtro){
		// Each row from the parent is cast to Object[] and only element 0 is read, so any further
		// columns are dropped. An empty result yields an empty list without touching the BO.
		Collection<?> originais = super.listaDadosRelatorio(rel, filtro);
		Collection<Object> retorno = new ArrayList<Object>();		
		for(Object o : originais){
			Object[] objs = (Object[]) o;
			TransferenciaEstoqueItemAuxiliar aux = new TransferenciaEstoqueItemAuxiliar();
			ClassUtil.copiaPropriedades(objs[0], aux);
			aux.setDescricaoGrade(getRelacionamentoGradeBO().getDescricao(aux.getGrade()));			
			retorno.add(aux);			
		}
		return retorno;
	}

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO(){
    	// Throwing here names the missing dependency instead of letting getDescricao fail on a
    	// null reference in the middle of the report.
    	if(relacionamentoGradeBO == null){
    		throw new ConfigurationException("RelacionamentoGradeBO não foi configurado.");
    	}
        return relacionamentoGradeBO;
    }
    
    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> value){
        relacionamentoGradeBO = value;
    }
}
