/*
 * Reuses the MetaDAO report query for MetaGrupo goals without adding any methods.
 */
package com.ats.venda.model.dao;

import com.ats.venda.model.pojo.MetaGrupo;

public interface MetaGrupoDAO<Pojo extends MetaGrupo> extends MetaDAO<Pojo> {

}
