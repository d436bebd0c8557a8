/*
 * Declares a name lookup, a get/set pair for a collection of Contato-bound pojos, and a listing of
 * contacts as maps.
 */
package com.ats.basico.view.bean;

import com.ats.basico.model.pojo.Contato;

import java.util.Collection;
import java.util.Map;

/**
 * 
 * <b>Projeto ATS</b> <br>
 */
public interface TesteMauricioBean<Pojo extends Contato> {

    public Collection<String> listaNomes(String stringNome);

    public Collection<Pojo> getListaPojos();

    public void setListaPojos(Collection<Pojo> collection);

    public Collection<Map> getAllContatos();
}
