/*
 * FormHelper whose methods all do nothing: the bean passed to setBean is not kept and neither
 * processing step has any effect.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;

public class DummyFormHelper implements FormHelper<DialogoBean,Persistent> {

	@Override
	public void setBean(DialogoBean bean) {
	}
	
	@Override
	public void processaParaExibicao(){
	}

	@Override
	public void processaParaGravacao(){
	}

}
