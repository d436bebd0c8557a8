package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.Cidade;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * 
 * <b>Projeto ATS</b> <br>
 * <b>Manter a integridade referencial da informação de Pais através de filtragem</b> <br>
 */
public interface FiltragemCidadeBean {

    /**
     * Metodo que prove a colecao que utilizaremos para gerar o componente dropDownList
     * 
     * @return Collection<SelectItem>
     */
    public Collection<SelectItem> getListaPaises();

    /**
     * Bean realiza a filtragem necessaria ao salvar, apenas neste momento
     * 
     * @param cidade
     *            representando um Objeto a ser salvo
     */
    public void setCidade(Cidade cidade);

}
