package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.Cidade;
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
public interface TabelaCadastroCidadesBean<Pojo extends Cidade>
        extends PagedTableSubFormBean<Pojo, Collection<Pojo>> {

    /**
     * These accessors use Collection<Cidade>, not Collection<Pojo>, so a narrower Pojo does not
     * narrow them.
     */
    public Collection<Cidade> getCidades() ;
    
    public void setCidades(Collection<Cidade> cidades);

}
