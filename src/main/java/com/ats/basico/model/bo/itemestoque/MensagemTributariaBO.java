/*
 * Tax-message contract joining the generic BO, display operations and filtering by
 * MensagemTributariaFilter, with no members of its own.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.bo.itemestoque.filtro.MensagemTributariaFilter;
import com.ats.basico.model.pojo.itemestoque.MensagemTributaria;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.FilterBO;

public interface MensagemTributariaBO<Pojo extends MensagemTributaria> extends BO<Pojo>, ExibicaoBO<Pojo>, FilterBO<MensagemTributariaFilter> {

}
