package com.ats.ordemservico.model.pojo.filtro;

import com.ats.ordemservico.model.pojo.auxiliar.EstatisticaAberturaOSAuxiliar;

import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Search filter on SearchFilterImpl for service-order opening statistics. The first group of
 * fields selects by invoiced flag, location (city, state), client data (client, classification,
 * segment), item hierarchy, brand, branches, period, order type and salesperson. The second group
 * holds an untyped dados slot, a day count, a best and a worst day as
 * EstatisticaAberturaOSAuxiliar, a total order count and a total value. All of them are plain
 * stored references with no derivation between them.
 */
public class EstatisticaAberturaOSFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A three-state Boolean in which null differs from false; unboxing null throws
	 * NullPointerException.
	 */
	private Boolean apenasFaturado;
	/**
	 * Cidade and estado are stored separately, and nothing checks that the city lies in the state.
	 */
	private Cidade cidade;
	private ClassificacaoCliente classificacaoCliente;
	/**
	 * Independent of classificacaoCliente and segmento, so a client outside the chosen
	 * classification or segment can still be set.
	 */
	private Cliente cliente;
	private Estado estado;
	private Familia familia;
	/**
	 * The array is shared with the caller rather than copied.
	 */
	private Filial[] filiais;
	private Grupo grupo;
	private Marca marca;
	private Periodo periodo;
	private Segmento segmento;
	private SubGrupo subGrupo;
	/**
	 * Holds a TipoOrdemServico constant, or null until set.
	 */
	private TipoOrdemServico tipo;
	private Vendedor vendedor;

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

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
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

	public TipoOrdemServico getTipo() {
		return tipo;
	}

	public void setTipo(TipoOrdemServico tipo) {
		this.tipo = tipo;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	/**
	 * Object-typed, so readers must cast, and a mismatched cast throws ClassCastException.
	 */
	private Object dados; /*TODO type*/
	/**
	 * Nothing here derives it from periodo, so the two can disagree if one is changed without the
	 * other. As a Double it can also hold a fractional count.
	 */
	private Double diasPeriodo;
	/**
	 * Holds the caller's EstatisticaAberturaOSAuxiliar by reference; melhorDia and piorDia can
	 * even be the same instance.
	 */
	private EstatisticaAberturaOSAuxiliar melhorDia;
	private EstatisticaAberturaOSAuxiliar piorDia;
	/**
	 * A Long count, while valorTotalOS is a Double, so only the value total carries floating-point
	 * rounding.
	 */
	private Long qtdTotalOS;
	private Double valorTotalOS;

	public Object getDados() {
		return dados;
	}

	public void setDados(Object dados) {
		this.dados = dados;
	}

	public Double getDiasPeriodo() {
		return diasPeriodo;
	}

	public void setDiasPeriodo(Double diasPeriodo) {
		this.diasPeriodo = diasPeriodo;
	}

	public EstatisticaAberturaOSAuxiliar getMelhorDia() {
		return melhorDia;
	}

	public void setMelhorDia(EstatisticaAberturaOSAuxiliar melhorDia) {
		this.melhorDia = melhorDia;
	}

	public EstatisticaAberturaOSAuxiliar getPiorDia() {
		return piorDia;
	}

	public void setPiorDia(EstatisticaAberturaOSAuxiliar piorDia) {
		this.piorDia = piorDia;
	}

	public Long getQtdTotalOS() {
		return qtdTotalOS;
	}

	public void setQtdTotalOS(Long qtdTotalOS) {
		this.qtdTotalOS = qtdTotalOS;
	}

	public Double getValorTotalOS() {
		return valorTotalOS;
	}

	public void setValorTotalOS(Double valorTotalOS) {
		this.valorTotalOS = valorTotalOS;
	}
}
