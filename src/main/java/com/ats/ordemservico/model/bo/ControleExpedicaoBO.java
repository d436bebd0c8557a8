/*
 * Declares one operation beyond BO, fazControleNaOS, which takes a ControleExpedicao and returns
 * nothing.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.ControleExpedicao;

public interface ControleExpedicaoBO<Pojo extends ControleExpedicao> extends BO<Pojo> {
	
	void fazControleNaOS(Pojo ctlExpedicao);

}
