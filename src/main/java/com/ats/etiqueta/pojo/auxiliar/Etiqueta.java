package com.ats.etiqueta.pojo.auxiliar;


import java.io.Serializable;

public class Etiqueta implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object altura; /*TODO type*/
	private Object largura; /*TODO type*/
	private Pagina pagina;

	public Object getAltura() {
		return altura;
	}

	public void setAltura(Object altura) {
		this.altura = altura;
	}

	public Object getLargura() {
		return largura;
	}

	public void setLargura(Object largura) {
		this.largura = largura;
	}

	public Pagina getPagina() {
		return pagina;
	}

	public void setPagina(Pagina pagina) {
		this.pagina = pagina;
	}
}
