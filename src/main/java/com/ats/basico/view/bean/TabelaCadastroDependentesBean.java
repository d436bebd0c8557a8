package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.Dependente;
import com.ats.framework.view.bean.PagedTableSubFormBean;

import java.util.Collection;

/**
 * <b>Projeto ATS</b> <br>
 * Bean generico para ser adicionado nas view dos POJO que possuirem uma coleçao da Relacao.
 * 
 * @param <Nome
 *            do POJO que sera manuseado>
 * 
 */
public interface TabelaCadastroDependentesBean<Pojo extends Dependente>
        extends PagedTableSubFormBean<Pojo, Collection<Pojo>> {

    /**
     * Uses Collection<Dependente>, not Collection<Pojo>, so a narrower Pojo does not narrow these
     * accessors.
     */
    public Collection<Dependente> getDependentes();

    public void setDependentes(Collection<Dependente> dependentePojo);
    
    
}
