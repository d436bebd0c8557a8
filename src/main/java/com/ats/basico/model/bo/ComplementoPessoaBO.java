/*
 * Binds the generic BO contract to ComplementoPessoa subtypes with no further operations.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.ComplementoPessoa;
import com.ats.framework.model.bo.BO;

public interface ComplementoPessoaBO<Pojo extends ComplementoPessoa> extends BO<Pojo> {

}
