/*
 * JPA entity that stores a saved report definition. It holds page size and orientation, header and
 * detail font attributes, text grid size, query and template names, its ordered fields and its
 * filter. Mapping annotations are placed on the getters. Super-titles and supported formats are
 * transient, so they are never read from or written to the database and must be set again after
 * each load.
 */
package com.ats.relatorio.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.acesso.ViewSistema;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.relatorio.dinamico.FormatoRelatorio;

import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Transient;

@Entity
public class Relatorio extends PersistentImpl {

	private static final long serialVersionUID = -6289994591155315687L;

	/**
	 * The view and the owning user are lazy many-to-one references, loaded only when first
	 * accessed.
	 */
	private ViewSistema view;
	private Usuario usuario;
	private String nome;
	private String titulo;
	private String titulo2;
	private TipoPapel tipoPapel;
	private Integer altura;
	private Integer largura;
	private Boolean paisagem;
	/**
	 * Both attribute groups use the same embeddable type in the same table, so each getter below
	 * renames its columns to keep them apart.
	 */
	private AtributoTexto atributoCabecalho;
	private AtributoTexto atributoDetalhe;
	private Integer linhasTexto;
	private Integer colunasTexto;
	private String nomeHQL;
	private String nomeModelo;
	private String nomeModeloExcel;
	private Integer tipoOrdenacao;
	private Boolean doisPorPagina;
	private Integer numeroVias;
	private List<CampoRelatorio> campos;
	private List<SuperTituloCampoRelatorio> superTitulos;
	private FiltroRelatorio filtro;

	/**
	 * Kept in memory only, because its getter is marked transient.
	 */
	private FormatoRelatorio formatosSuportados[];
	private Boolean naoUsarVirtualizador;

	/**
	 * Page height is required, as are width and the text column and line counts below.
	 */
	@Column(nullable = false)
	public Integer getAltura() {
		return altura;
	}

	public void setAltura(Integer altura) {
		this.altura = altura;
	}

	@Column
	public Boolean getPaisagem() {
		return paisagem;
	}

	public void setPaisagem(Boolean paisagem) {
		this.paisagem = paisagem;
	}

	/**
	 * Each column gets a Cabecalho suffix. Font name, PDF font and size are required, while the
	 * italic, bold and underline flags may be null.
	 */
	@Embedded
	@AttributeOverrides({
			@AttributeOverride(name = "nomeFonte", column = @Column(name = "fonteCabecalho", nullable = false)),
			@AttributeOverride(name = "nomeFontePdf", column = @Column(name = "fonteCabecalhoPdf", nullable = false)),
			@AttributeOverride(name = "tamanho", column = @Column(name = "tamanhoFonteCabecalho", nullable = false)),
			@AttributeOverride(name = "italico", column = @Column(name = "italicoCabecalho")),
			@AttributeOverride(name = "negrito", column = @Column(name = "negritoCabecalho")),
			@AttributeOverride(name = "sublinhado", column = @Column(name = "sublinhadoCabecalho")) })
	public AtributoTexto getAtributoCabecalho() {
		return atributoCabecalho;
	}

	public void setAtributoCabecalho(AtributoTexto atributoCabecalho) {
		this.atributoCabecalho = atributoCabecalho;
	}

	/**
	 * These are the same embedded columns with a Detalhe suffix instead, so header and detail
	 * settings live side by side in one row.
	 */
	@Embedded
	@AttributeOverrides({ @AttributeOverride(name = "nomeFonte", column = @Column(name = "fonteDetalhe", nullable = false)),
			@AttributeOverride(name = "nomeFontePdf", column = @Column(name = "fonteDetalhePdf", nullable = false)),
			@AttributeOverride(name = "tamanho", column = @Column(name = "tamanhoFonteDetalhe", nullable = false)),
			@AttributeOverride(name = "italico", column = @Column(name = "italicoDetalhe")),
			@AttributeOverride(name = "negrito", column = @Column(name = "negritoDetalhe")),
			@AttributeOverride(name = "sublinhado", column = @Column(name = "sublinhadoDetalhe")) })
	public AtributoTexto getAtributoDetalhe() {
		return atributoDetalhe;
	}

	public void setAtributoDetalhe(AtributoTexto atributoRodape) {
		atributoDetalhe = atributoRodape;
	}

	@Column(nullable = false)
	public Integer getColunasTexto() {
		return colunasTexto;
	}

	public void setColunasTexto(Integer colunasTexto) {
		this.colunasTexto = colunasTexto;
	}

	@Column(nullable = false)
	public Integer getLargura() {
		return largura;
	}

	public void setLargura(Integer largura) {
		this.largura = largura;
	}

	@Column(nullable = false)
	public Integer getLinhasTexto() {
		return linhasTexto;
	}

	public void setLinhasTexto(Integer linhasTexto) {
		this.linhasTexto = linhasTexto;
	}

	/**
	 * The report name is required and limited to 60 characters.
	 */
	@Column(length = 60, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * The paper type is loaded lazily, on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public TipoPapel getTipoPapel() {
		return tipoPapel;
	}

	public void setTipoPapel(TipoPapel tipoPapel) {
		this.tipoPapel = tipoPapel;
	}

	/**
	 * The main title is required, up to 120 characters. The second title below has the same length
	 * but is optional.
	 */
	@Column(length = 120, nullable = false)
	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	@Column(length = 120)
	public String getTitulo2() {
		return titulo2;
	}

	public void setTitulo2(String titulo2) {
		this.titulo2 = titulo2;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public ViewSistema getView() {
		return view;
	}

	public void setView(ViewSistema view) {
		this.view = view;
	}

	/**
	 * The query name and the two template names are optional and limited to 64 characters each.
	 */
	@Column(length = 64)
	public String getNomeHQL() {
		return nomeHQL;
	}

	public void setNomeHQL(String nomeHQL) {
		this.nomeHQL = nomeHQL;
	}

	@Column
	public Integer getTipoOrdenacao() {
		return tipoOrdenacao;
	}

	public void setTipoOrdenacao(Integer tipoOrdenacao) {
		this.tipoOrdenacao = tipoOrdenacao;
	}

	/**
	 * Fields are linked by a relatorio_id foreign key in the field table, with no mapped
	 * back-reference. They load sorted by their ordem property. Every persistence operation on the
	 * report cascades to its fields, so saving or removing the report saves or removes them too.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "relatorio_id")
	@OrderBy(value = "ordem")
	public List<CampoRelatorio> getCampos() {
		return campos;
	}

	public void setCampos(List<CampoRelatorio> campos) {
		this.campos = campos;
	}

	/**
	 * The filter is a many-to-one with all operations cascaded. Persisting the report persists a
	 * new filter, and removing the report removes the referenced filter as well.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	public FiltroRelatorio getFiltro() {
		return filtro;
	}

	public void setFiltro(FiltroRelatorio filtro) {
		this.filtro = filtro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Column(length = 64)
	public String getNomeModelo() {
		return nomeModelo;
	}

	public void setNomeModelo(String nomeModelo) {
		this.nomeModelo = nomeModelo;
	}

	@Column(length = 64)
	public String getNomeModeloExcel() {
		return nomeModeloExcel;
	}

	public void setNomeModeloExcel(String nomeModeloExcel) {
		this.nomeModeloExcel = nomeModeloExcel;
	}

	/**
	 * Not persisted, so the list is null after loading until code fills it.
	 */
	@Transient
	public List<SuperTituloCampoRelatorio> getSuperTitulos() {
		return superTitulos;
	}

	public void setSuperTitulos(List<SuperTituloCampoRelatorio> superTitulos) {
		this.superTitulos = superTitulos;
	}

	public Boolean getDoisPorPagina() {
		return doisPorPagina;
	}

	public void setDoisPorPagina(Boolean doisPorPagina) {
		this.doisPorPagina = doisPorPagina;
	}

	public Integer getNumeroVias() {
		return numeroVias;
	}

	public void setNumeroVias(Integer numeroVias) {
		this.numeroVias = numeroVias;
	}

	/**
	 * The getter returns the stored array itself, so callers share and can modify the same array.
	 */
	@Transient
	public FormatoRelatorio[] getFormatosSuportados() {
		return formatosSuportados;
	}

	public void setFormatosSuportados(FormatoRelatorio[] formatosSuportados) {
		this.formatosSuportados = formatosSuportados;
	}

	public Boolean getNaoUsarVirtualizador() {
		return naoUsarVirtualizador;
	}

	public void setNaoUsarVirtualizador(Boolean naoUsarVirtualizador) {
		this.naoUsarVirtualizador = naoUsarVirtualizador;
	}

}
