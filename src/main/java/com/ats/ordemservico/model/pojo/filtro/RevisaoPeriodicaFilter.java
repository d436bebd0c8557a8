package com.ats.ordemservico.model.pojo.filtro;

import com.ats.framework.model.pojo.AnoMes;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Search filter on SearchFilterImpl for periodic reviews, with criteria on invoicing, location,
 * client data, item hierarchy, vehicle brand and model, order type and branches. It also has an
 * untyped dados slot and a year-month. Every field is a stored reference that is null until set,
 * and no accessor validates or combines them.
 */
public class RevisaoPeriodicaFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boolean with three states; unboxing it while null throws NullPointerException.
	 */
	private Boolean apenasFaturado;
	/**
	 * Not checked against estado, so a city outside the chosen state can be stored.
	 */
	private Cidade cidade;
	private ClassificacaoCliente classificacaoCliente;
	/**
	 * Independent of classificacaoCliente and segmento.
	 */
	private Cliente cliente;
	private Estado estado;
	/**
	 * Familia, grupo, subGrupo and item are not checked against one another.
	 */
	private Familia familia;
	/**
	 * Kept by reference, so later edits to the caller's array change the filter.
	 */
	private Filial[] filiais;
	private Grupo grupo;
	private Item item;
	/**
	 * Typed as Marca, the same type the other filters use for their brand field.
	 */
	private Marca marcaVeiculo;
	/**
	 * Nothing checks that this model belongs to marcaVeiculo.
	 */
	private Modelo modelo;
	private Segmento segmento;
	private SubGrupo subGrupo;
	/**
	 * Holds a TipoOrdemServico constant, or null until set.
	 */
	private TipoOrdemServico tipoOrdemServico;

	public Boolean getApenasFaturado() {
		return apenasFaturado;
	}

	public void setApenasFaturado(Boolean apenasFaturado) {
		this.apenasFaturado = apenasFaturado;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	public ClassificacaoCliente getClassificacaoCliente() {
		return classificacaoCliente;
	}

	public void setClassificacaoCliente(ClassificacaoCliente classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Marca getMarcaVeiculo() {
		return marcaVeiculo;
	}

	public void setMarcaVeiculo(Marca marcaVeiculo) {
		this.marcaVeiculo = marcaVeiculo;
	}

	public Modelo getModelo() {
		return modelo;
	}

	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

	public Segmento getSegmento() {
		return segmento;
	}

	public void setSegmento(Segmento segmento) {
		this.segmento = segmento;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	public TipoOrdemServico getTipoOrdemServico() {
		return tipoOrdemServico;
	}

	public void setTipoOrdemServico(TipoOrdemServico tipoOrdemServico) {
		this.tipoOrdemServico = tipoOrdemServico;
	}

	/**
	 * Object-typed, so readers must cast to the type they expect.
	 */
	private Object dados; /*TODO type*/
	/**
	 * Independent of any period field; it is the only date-like criterion in this filter.
	 */
	private AnoMes mesAno;

	public Object getDados() {
		return dados;
	}

	public void setDados(Object dados) {
		this.dados = dados;
	}

	public AnoMes getMesAno() {
		return mesAno;
	}

	public void setMesAno(AnoMes mesAno) {
		this.mesAno = mesAno;
	}
}
