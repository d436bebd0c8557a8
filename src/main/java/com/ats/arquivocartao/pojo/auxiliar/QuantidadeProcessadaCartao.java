/*
 * Serializable type that declares no state beyond its serial version id.
 */
package com.ats.arquivocartao.pojo.auxiliar;

import java.io.Serializable;

public class QuantidadeProcessadaCartao implements Serializable {

	private static final long serialVersionUID = 1L;
}
