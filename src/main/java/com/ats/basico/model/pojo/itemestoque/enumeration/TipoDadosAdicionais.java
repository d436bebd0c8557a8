/*
 * Ties each of four constants to a class fixed by its constructor, and maps a class back to its
 * constant with a linear search over values().
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisProtheus;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisTrocaProgramada;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisVeiculo;

public enum TipoDadosAdicionais {
	
	VEICULO(DadosAdicionaisVeiculo.class), 
	PROTHEUS(DadosAdicionaisProtheus.class),
	ELETROMOVEIS(DadosAdicionaisEletromoveis.class),
	TROCA_PROGRAMADA(DadosAdicionaisTrocaProgramada.class);
	
	private final Class<?> classe;
	
	private TipoDadosAdicionais(Class<?> classe) {
		this.classe = classe;
	}
	
	public Class<?> getClasse() {
		return classe;
	}
	
	/**
	 * Matches with Class.equals, so a subclass of a mapped class finds no constant; an unmapped or
	 * null argument also returns null.
	 */
	public static TipoDadosAdicionais getTipo(Class<?> classe) {
		
		for (TipoDadosAdicionais tipo : values()) {
			if (tipo.getClasse() != null && tipo.getClasse().equals(classe)) {
				return tipo;
			}
		}
		
		return null;
	}

}
