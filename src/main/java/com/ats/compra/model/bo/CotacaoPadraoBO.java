/*
 * Declares the business contract for standard quotations, using only the inherited operations.
 */
package com.ats.compra.model.bo;

import com.ats.compra.model.pojo.CotacaoPadrao;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

public interface CotacaoPadraoBO<Pojo extends CotacaoPadrao> extends BO<Pojo>, ExibicaoBO<Pojo> {

}
