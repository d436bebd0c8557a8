/*
 * Adds no members, so getEnum still returns NuncaSempreOpcional.class from its parent.
 */
package com.ats.framework.view.enumeration.helper;

/**
 * Apenas um alias de NuncaSempreOpcionalSelectItemHelper.
 */
public class ObrigatoriedadeSelectItemHelper extends NuncaSempreOpcionalSelectItemHelper {

	private static final long serialVersionUID = -3944248459316776289L;

}
