/*
 * Holds the table rows for a bean in two forms, as a collection and as a serialized string. Each
 * form has its own getter and setter, so the rows can also be set from text.
 */
package com.ats.framework.view.helper;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.DialogoBean;

import java.io.Serializable;
import java.util.Collection;

public interface TableFormHelper<Bean extends DialogoBean, Pojo extends Persistent, PojoTabela extends Serializable> {

    public Collection<PojoTabela> getItens();

    public void setItens(Collection<PojoTabela> itens);

    public String getItensSerializados();

    public void setItensSerializados(String itensSerializados);

    public void setBean(Bean bean);
}
