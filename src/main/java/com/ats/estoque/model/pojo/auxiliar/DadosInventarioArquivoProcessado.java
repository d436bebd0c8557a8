package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.ParteProdutoInventario;

import java.util.Collection;

/**
 * Classe responsável por armazenar os dados lidos de um arquivo de
 * inventário
 *
 */
public class DadosInventarioArquivoProcessado {

	/**
	 * All collections start null. Only the two-argument constructor or the setters fill them.
	 */
	private Collection<ItemInventario> itensInventario;
	private Collection<ParteProdutoInventario> partesProduto;
	//Lista de referências lidas no arquivo que não estão cadastradas no sistema
	private Collection<String> referenciasInexistentes;
	//Lista de itens lidos no arquivo que estão em conflito
	private Collection<Item> referenciasConflistantes;
	//Lista de referências lidas no arquivo com chaves conflitantes
	private Collection<String> referenciasChavesConflitantes;
	
	public DadosInventarioArquivoProcessado() {

	}

	/**
	 * Sets only the items and the parts. The three reference lists stay null, so readers must
	 * check them before iterating.
	 */
	public DadosInventarioArquivoProcessado(Collection<ItemInventario> itensInventario,
			Collection<ParteProdutoInventario> partesProduto) {
		super();
		this.itensInventario = itensInventario;
		this.partesProduto = partesProduto;
	}

	public Collection<ItemInventario> getItensInventario() {
		return itensInventario;
	}

	public void setItensInventario(Collection<ItemInventario> itensInventario) {
		this.itensInventario = itensInventario;
	}

	public Collection<ParteProdutoInventario> getPartesProduto() {
		return partesProduto;
	}

	public void setPartesProduto(Collection<ParteProdutoInventario> partesProduto) {
		this.partesProduto = partesProduto;
	}

	public Collection<String> getReferenciasInexistentes() {
		return referenciasInexistentes;
	}

	public void setReferenciasInexistentes(Collection<String> referenciasInexistentes) {
		this.referenciasInexistentes = referenciasInexistentes;
	}

	/**
	 * Unlike the other two reference lists, this one holds Item objects rather than strings read
	 * from the file.
	 */
	public Collection<Item> getReferenciasConflistantes() {
		return referenciasConflistantes;
	}

	public void setReferenciasConflistantes(Collection<Item> referenciasConflistantes) {
		this.referenciasConflistantes = referenciasConflistantes;
	}

	public Collection<String> getReferenciasChavesConflitantes() {
		return referenciasChavesConflitantes;
	}

	public void setReferenciasChavesConflitantes(Collection<String> referenciasChavesConflitantes) {
		this.referenciasChavesConflitantes = referenciasChavesConflitantes;
	}
}
