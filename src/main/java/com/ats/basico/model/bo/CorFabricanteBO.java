/*
 * Business contract for CorFabricante records, offering only the generic BO operations.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.veiculo.CorFabricante;
import com.ats.framework.model.bo.BO;

public interface CorFabricanteBO<Pojo extends CorFabricante> extends BO<Pojo> {

}
