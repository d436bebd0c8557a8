package com.ats.framework.service.planilha;

import java.io.Serializable;

/**
 * Representa uma cor da planilha
 */
public interface CorPlanilha extends Serializable {
	/**
	 * @return the r
	 */
	int getR();
	/**
	 * @param r the r to set
	 */
	void setR(int r);
	/**
	 * @return the g
	 */
	int getG();
	/**
	 * @param g the g to set
	 */
	void setG(int g);
	/**
	 * @return the b
	 */
	int getB();
	/**
	 * @param b the b to set
	 */
	void setB(int b);	
}
