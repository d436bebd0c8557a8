/*
 * Declares no members; it only narrows DialogoBean to its own type.
 */
package com.ats.basico.view.bean;

import com.ats.framework.view.bean.DialogoBean;

public interface ItemPrecoDialogoManutencaoBean extends DialogoBean{

}
