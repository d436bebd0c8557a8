/*
 * Adds no methods, so plan-type phone targets reuse everything MetaDAO declares.
 */
package com.ats.venda.model.dao.telefonia;

import com.ats.venda.model.dao.MetaDAO;
import com.ats.venda.model.pojo.telefonia.MetaTipoPlanoTelefonia;

public interface MetaTipoPlanoTelefoniaDAO<Pojo extends MetaTipoPlanoTelefonia> extends MetaDAO<Pojo> {

}
