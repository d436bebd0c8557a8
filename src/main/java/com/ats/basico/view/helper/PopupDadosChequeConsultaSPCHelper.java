/*
 * Combines the framework popup and clearable-helper contracts with one setter that attaches a
 * DialogoBean.
 */
package com.ats.basico.view.helper;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

public interface PopupDadosChequeConsultaSPCHelper extends PopupHelper, LimpavelHelper{
	
	void setBean(DialogoBean bean);

}
