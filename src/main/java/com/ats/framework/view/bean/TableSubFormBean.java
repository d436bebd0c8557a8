/*
 * Declares a subform that edits a collection of Persistent pojos. It has a current pojo, a string
 * id and generic state.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.Persistent;

import java.util.Collection;

public interface TableSubFormBean<Pojo extends Persistent,State> extends SubFormBean<State> {

    Pojo getPojo();

    void setPojo(Pojo pojo);

    String getId();

    void setId(String id);

    public Collection<Pojo> getListaPojos();

    public void setListaPojos(Collection<Pojo> listaPojos);

    /**
     * These actions return void, unlike the String-returning dialog actions, so they yield no
     * outcome value.
     */
    public void incluir();

    public void alterar();

    public void selecionar();

    public void excluir();

}
