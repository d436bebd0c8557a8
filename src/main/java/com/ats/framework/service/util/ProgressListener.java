package com.ats.framework.service.util;

/**
 * Uma interface para informar o progresso de um processamento.
 * 
 * 
 */
public interface ProgressListener {

	public int getTotal();

	public void setTotal(int total);

	public int getProgress();

	/**
	 * Progress counts toward the value given to setTotal.
	 */
	public void setProgress(int progress);

	public void setMessage(String message);

}
