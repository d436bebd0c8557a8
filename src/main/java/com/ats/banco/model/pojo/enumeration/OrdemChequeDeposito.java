package com.ats.banco.model.pojo.enumeration;

public enum OrdemChequeDeposito {

	;
}
