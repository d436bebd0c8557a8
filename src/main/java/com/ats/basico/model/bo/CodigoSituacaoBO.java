/*
 * Binds the generic BO and display contracts to CodigoSituacao subtypes and adds no operations.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.CodigoSituacao;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

public interface CodigoSituacaoBO<Pojo extends CodigoSituacao> extends BO<Pojo>, ExibicaoBO<Pojo> {
    
}
