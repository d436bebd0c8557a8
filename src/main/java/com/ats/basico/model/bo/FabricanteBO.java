/*
 * Business contract for Fabricante records, adding an explicit flush to the generic BO operations.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.model.bo.BO;

public interface FabricanteBO<Pojo extends Fabricante> extends BO<Pojo> {

void executaFlush();

}
