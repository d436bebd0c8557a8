package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.Contato;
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
public interface TabelaCadastroContatosBean<Pojo extends Contato>
        extends PagedTableSubFormBean<Pojo, Collection<Pojo>> {

    /**
     * Uses Collection<Contato>, not Collection<Pojo>, so a narrower Pojo does not narrow these
     * accessors.
     */
    public Collection<Contato> getContatos();
    
    public void setContatos(Collection<Contato> colecao);
}
