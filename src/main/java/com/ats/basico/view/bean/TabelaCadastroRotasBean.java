package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.Rota;
import com.ats.framework.view.bean.PagedTableSubFormBean;

import java.util.Collection;

/**
 * <b>Projeto ATS</b> <br>
 * <b>Realizar todas as transformações necessarias entre a view <br>
 * e a logica para a inclusão de Rota em Transportadora</b> <br>
 * 
 * @param Pojo
 *            <br>
 *            Generic que representa o objeto a ser manipulado na View no caso o objeto POJO Rota
 * 
 */
public interface TabelaCadastroRotasBean<Pojo extends Rota>
        extends PagedTableSubFormBean<Pojo, Collection<Pojo>> {

    /**
     * Uses Collection<Rota>, not Collection<Pojo>. The Pojo bound applies only to the inherited
     * paged-table contract.
     */
    public Collection<Rota> getRotas();

    public void setRotas(Collection<Rota> colecao);

}
