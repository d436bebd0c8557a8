package com.ats.basico.view.helper;

import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

/**
 * Popup for grade relationships, also clearable through LimpavelHelper. salvar and cancelar both
 * return String results.
 */
public interface PopupRelacionamentoGradeHelper extends PopupHelper, LimpavelHelper {

	public String salvar();
	
	public String cancelar();
	
}
