package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.ComplementoPessoa;
import com.ats.framework.view.bean.PagedTableSubFormBean;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * <b>Projeto ATS</b> <br>
 * Bean generico para ser adicionado nas view dos POJO que possuirem uma coleçao da Relacao.
 * 
 * @param <Nome
 *            do POJO que sera manuseado>
 * 
 */
public interface TabelaCadastroComplementoPessoaBean<Pojo extends ComplementoPessoa>
        extends PagedTableSubFormBean<Pojo, Collection<Pojo>> {

    /**
     * Typed as Collection<ComplementoPessoa>, not Collection<Pojo>. The Pojo bound narrows only
     * the paged table, not these accessors.
     */
    public Collection<ComplementoPessoa> getComplementosPessoa();
    
    public void setComplementosPessoa(Collection<ComplementoPessoa> colecao);

    /**
     * Metodo que gera uma lista de SelectItem que corresponde a listagem de POJO FIlial para o
     * componente Combobox do Objeto ComplementoPessoa
     * 
     * @return Collection<SelectItem>
     */
    public Collection<SelectItem> getListaFiliais();

}
