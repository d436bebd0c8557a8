/*
 * Mutable grouping of fields whose equality, hash and ordering all depend only on its level, so a
 * sorted set holds one grouping per level.
 */
package com.ats.relatorio.dinamico.impl;

import com.ats.relatorio.dinamico.AgrupamentoCampos;
import com.ats.relatorio.dinamico.CampoLayout;
import com.ats.relatorio.dinamico.SuperTituloCampoLayout;

import java.util.ArrayList;
import java.util.Collection;

public class AgrupamentoCamposImpl implements AgrupamentoCampos {
	private Integer nivel;
	private Collection<CampoLayout> campos;
	private Collection<SuperTituloCampoLayout> superTitulos;

	/**
	 * Creates the list on first access, so this never returns null; getSuperTitulos, by contrast,
	 * can return null.
	 */
	public Collection<CampoLayout> getCampos() {
		if (campos == null)
			campos = new ArrayList<CampoLayout>();
		return campos;
	}

	public void setCampos(final Collection<CampoLayout> campos) {
		this.campos = campos;
	}

	public Integer getNivel() {
		return nivel;
	}

	public void setNivel(final Integer nivel) {
		this.nivel = nivel;
	}

	public Collection<SuperTituloCampoLayout> getSuperTitulos() {
		return superTitulos;
	}

	public void setSuperTitulos(final Collection<SuperTituloCampoLayout> superTitulos) {
		this.superTitulos = superTitulos;
	}

	@Override
	public boolean equals(final Object obj) {
		// Matches on level alone; nivel must be set, because a null level throws
		// NullPointerException here and in hashCode.
		if (obj instanceof AgrupamentoCampos) {
			return getNivel().equals(((AgrupamentoCampos) obj).getNivel());
		}
		return false;
	}

	@Override
	public int compareTo(final Object o) {
		// Compares the other object's level to this one's, which gives descending order: levels 1
		// and 2 sort as 2, then 1.
		return ((AgrupamentoCampos) o).getNivel().compareTo(getNivel());
	}

	@Override
	public int hashCode() {
		return getNivel().hashCode();
	}
}
