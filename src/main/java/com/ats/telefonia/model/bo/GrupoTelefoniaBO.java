/*
 * Extends the framework BO for telephony groups with one call that lists them as Pojo.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.GrupoTelefonia;

import java.util.Collection;

public interface GrupoTelefoniaBO<Pojo extends GrupoTelefonia> extends BO<Pojo>{

	Collection<Pojo> listaGrupoTelefonia();

}
