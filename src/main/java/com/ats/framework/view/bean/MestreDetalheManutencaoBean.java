/*
 * Fixes a maintenance dialog's helper to a FormHelper typed on the raw
 * StandardDialogoManutencaoBean and the same Pojo, and adds no members.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.helper.FormHelper;

public interface MestreDetalheManutencaoBean<Pojo extends Persistent> extends StandardDialogoManutencaoBean<Pojo, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

}
