package com.ats.basico.model.pojo.enumeration;

/**
 * Accounting regime choice: cash basis or competence (accrual) basis.
 */
public enum Regime {
	CAIXA,
	COMPETENCIA
}
