/*
 * Audited, searchable entity identified by a unique code of up to five characters and linked to
 * one Marca and one Categoria, whose indexed fields are embedded in its search document. It also
 * holds five nullable Integer calibragem values, each mapped and indexed the same way.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.itemestoque.Marca;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

@Audited
@Indexed
@Entity
public class Modelo extends CadastroBase {
				
				private static final long	serialVersionUID	= 6718838820575585319L;
				
				private String						codigo;
				private Marca							marca;
				private Categoria					categoria;
				
				private Integer						calibragemDianteiroDir;
				private Integer						calibragemDianteiroEsq;
				private Integer						calibragemTraseiroDir;
				private Integer						calibragemTraseiroEsq;
				private Integer						calibragemEstepe;
				
				/**
				 * The unique constraint makes the database reject a second row with the same code,
				 * and a sixth character does not fit the column; indexed untokenized for exact
				 * lookups.
				 */
				@Column(length = 5, nullable = false, unique = true)
				@Field(index = Index.UN_TOKENIZED)
				public String getCodigo() {
								return codigo;
				}
				
				public void setCodigo(String codigo) {
								this.codigo = codigo;
				}
				
				/**
				 * Many-to-one is eager by default, so the Marca is read with each Modelo; the join
				 * column name is left to the provider's default.
				 */
				@ManyToOne
				@JoinColumn
				@IndexedEmbedded
				public Marca getMarca() {
								return marca;
				}
				
				public void setMarca(Marca marca) {
								this.marca = marca;
				}
				
				/**
				 * Same mapping as marca; the Categoria's indexed fields are also embedded in this
				 * entity's search document.
				 */
				@ManyToOne
				@JoinColumn
				@IndexedEmbedded
				public Categoria getCategoria() {
								return categoria;
				}
				
				public void setCategoria(Categoria categoria) {
								this.categoria = categoria;
				}
				
				/**
				 * No nullable=false, so any of the five calibragem values may be left null; each
				 * is indexed as an exact term.
				 */
				@Column
				@Field(index = Index.UN_TOKENIZED)
				public Integer getCalibragemDianteiroDir() {
								return calibragemDianteiroDir;
				}
				
				public void setCalibragemDianteiroDir(Integer calibragemDianteiroDir) {
								this.calibragemDianteiroDir = calibragemDianteiroDir;
				}
				
				@Column
				@Field(index = Index.UN_TOKENIZED)
				public Integer getCalibragemDianteiroEsq() {
								return calibragemDianteiroEsq;
				}
				
				public void setCalibragemDianteiroEsq(Integer calibragemDianteiroEsq) {
								this.calibragemDianteiroEsq = calibragemDianteiroEsq;
				}
				
				@Column
				@Field(index = Index.UN_TOKENIZED)
				public Integer getCalibragemTraseiroDir() {
								return calibragemTraseiroDir;
				}
				
				public void setCalibragemTraseiroDir(Integer calibragemTraseiroDir) {
								this.calibragemTraseiroDir = calibragemTraseiroDir;
				}
				
				@Column
				@Field(index = Index.UN_TOKENIZED)
				public Integer getCalibragemTraseiroEsq() {
								return calibragemTraseiroEsq;
				}
				
				public void setCalibragemTraseiroEsq(Integer calibragemTraseiroEsq) {
								this.calibragemTraseiroEsq = calibragemTraseiroEsq;
				}
				
				@Column
				@Field(index = Index.UN_TOKENIZED)
				public Integer getCalibragemEstepe() {
								return calibragemEstepe;
				}
				
				public void setCalibragemEstepe(Integer calibragemEstepe) {
								this.calibragemEstepe = calibragemEstepe;
				}
				
}
