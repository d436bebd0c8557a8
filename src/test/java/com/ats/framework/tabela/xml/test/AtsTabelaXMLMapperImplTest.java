/*
 * Extends the mapper so the test can call resolveHeranca directly on three table definitions
 * chained neto → pai → avo. It checks that the first one ends with its ancestors' columns ahead of
 * its own.
 */
package com.ats.framework.tabela.xml.test;

import com.ats.framework.tabela.map.AtsTabelaMap;
import com.ats.framework.tabela.map.AtsTabelaXMLMap;
import com.ats.framework.tabela.xml.impl.AtsTabelaXMLMapperImpl;

import java.util.ArrayList;

import org.junit.Assert;
import org.junit.Test;

/**
 * AtsTabelaXMLMapperImpl: herança entre as definições de tabela.
 */
public class AtsTabelaXMLMapperImplTest extends AtsTabelaXMLMapperImpl {

	/**
	 * Uma tabela definida antes do seu pai, que herda de outra, recebe também as colunas do avô.
	 */
	@Test
	public void netoAntesDoPaiRecebeColunasDoAvo() {
		ArrayList<AtsTabelaXMLMap> defs = new ArrayList<AtsTabelaXMLMap>();
		// The definitions come child first, so neto is resolved before its parent has inherited
		// anything.
		defs.add(tabela("neto", "pai"));
		defs.add(tabela("pai", "avo"));
		defs.add(tabela("avo", null));
		resolveHeranca(defs);
		ArrayList<String> colunas = new ArrayList<String>();
		for (AtsTabelaMap coluna : defs.get(0).getColuna()) {
			colunas.add(coluna.getDescendencia());
		}
		// Ancestor columns come first: avo, then pai, then neto's own.
		Assert.assertEquals("[avo, pai, neto]", colunas.toString());
	}

	/**
	 * One column per table, with descendencia set to the table name, so each inherited column
	 * shows where it came from.
	 */
	private AtsTabelaXMLMap tabela(String nome, String herda) {
		AtsTabelaMap coluna = new AtsTabelaMap();
		coluna.setDescendencia(nome);
		AtsTabelaXMLMap tabela = new AtsTabelaXMLMap();
		tabela.setNomeTabela(nome);
		tabela.setHerda(herda);
		tabela.setColuna(new ArrayList<AtsTabelaMap>());
		tabela.getColuna().add(coluna);
		return tabela;
	}
}
