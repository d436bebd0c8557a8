/*
 * Target contract for MetaGrupo targets, adding nothing to MetaBO.
 */
package com.ats.venda.model.bo.cadastro;

import com.ats.venda.model.pojo.MetaGrupo;

public interface MetaGrupoBO<Pojo extends MetaGrupo> extends MetaBO<Pojo> {

}
