/*
 * Business contract for GrupoMaterial records, offering only the generic BO operations.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.GrupoMaterial;
import com.ats.framework.model.bo.BO;

public interface GrupoMaterialBO<Pojo extends GrupoMaterial> extends BO<Pojo> {

}
