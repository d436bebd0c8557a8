package com.ats.efd.tool.hierarquia;

public class Obrigatoriedade {

	/**
	 * Every field starts null and stays null until its setter runs; no getter supplies a default.
	 */
	private String todos;
	private String perfilAEntradas;
	private String perfilASaidas;
	private String perfilBEntradas;
	private String perfilBSaidas;

	public String getTodos() {
		return todos;
	}

	public void setTodos(String todos) {
		this.todos = todos;
	}

	public String getPerfilAEntradas() {
		return perfilAEntradas;
	}

	public void setPerfilAEntradas(String perfilAEntradas) {
		this.perfilAEntradas = perfilAEntradas;
	}

	public String getPerfilASaidas() {
		return perfilASaidas;
	}

	public void setPerfilASaidas(String perfilASaidas) {
		this.perfilASaidas = perfilASaidas;
	}

	public String getPerfilBEntradas() {
		return perfilBEntradas;
	}

	public void setPerfilBEntradas(String perfilBEntradas) {
		this.perfilBEntradas = perfilBEntradas;
	}

	public String getPerfilBSaidas() {
		return perfilBSaidas;
	}

	public void setPerfilBSaidas(String perfilBSaidas) {
		this.perfilBSaidas = perfilBSaidas;
	}

}
