/*
 * Extends the generic BO and display contracts for Cnae with a single method that returns a list
 * of Cnae records for a given code string.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Cnae;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.List;

public interface CnaeBO<Pojo extends Cnae> extends BO<Pojo>, ExibicaoBO<Pojo> {

    List<Pojo> cnaeSemelhantes(String pCodigo);

}
