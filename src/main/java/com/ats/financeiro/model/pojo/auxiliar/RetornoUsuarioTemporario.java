package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;

public class RetornoUsuarioTemporario implements Serializable {

	private static final long serialVersionUID = 1L;
}
