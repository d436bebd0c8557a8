/*
 * Business contract for GrupoProduto records, offering only the generic BO operations.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.framework.model.bo.BO;

public interface GrupoProdutoBO<Pojo extends GrupoProduto> extends BO<Pojo> {

}
