/*
 * Contract for ScriptSalvo business objects; it adds nothing to the generic BO operations.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.ScriptSalvo;
import com.ats.framework.model.bo.BO;

public interface ScriptSalvoBO<Pojo extends ScriptSalvo> extends BO<Pojo> {

}
