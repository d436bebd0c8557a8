/*
 * Dialog bean whose confirmation and cancellation handlers do nothing and both return a null
 * outcome, so the dialog carries no action of its own.
 */
package com.ats.basico.view.bean.impl;

import com.ats.framework.view.bean.impl.AbstractDialogoBean;

public class IniciarChatBeanImpl extends AbstractDialogoBean
{
	private static final long serialVersionUID = 6330967143962274497L;

	/**
	 * @return null
	 * @see com.ats.framework.view.bean.impl.AbstractDialogoBean#executaConfirmacao()
	 */
	protected String executaConfirmacao()
	{
		return null;
	}

	/**
	 * @return null
	 * @see com.ats.framework.view.bean.impl.AbstractDialogoBean#executaCancelamento()
	 */
	protected String executaCancelamento()
	{
		return null;
	}
}
