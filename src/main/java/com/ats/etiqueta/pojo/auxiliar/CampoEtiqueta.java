package com.ats.etiqueta.pojo.auxiliar;

import java.io.Serializable;

public class CampoEtiqueta implements Serializable {

	private static final long serialVersionUID = 1L;
}
