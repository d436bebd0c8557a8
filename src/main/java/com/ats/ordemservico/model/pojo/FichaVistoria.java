/*
 * Persistent, audited and full-text-indexed record holding a description, an observation and a
 * declaration text, a numeric model code, an active flag, an optional binary image and two
 * many-to-many lists of ObjetoCliente and StatusCheckList rows. Each value lives in a private
 * field behind a getter/setter pair, and the column, search and association mappings sit on the
 * getters.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

@Audited
@Indexed
@Entity
public class FichaVistoria extends PersistentImpl {
				
				private static final long				serialVersionUID	= 3909812724950465583L;
				
				private Integer							codigoModelo;
				private String							descricao;
				private String							observacao;
				private String							declaracao;
				private Boolean							ativo;
				private byte[]							imagem;
				private List<ObjetoCliente>		itensDeixados;
				private List<StatusCheckList>	tiposAvarias;
				
				/**
				 * Indexed as one untokenized term, so searches match the whole number; the
				 * not-null column needs a value before the row is persisted.
				 */
				@Field(index = Index.UN_TOKENIZED)
				@Column(nullable = false)
				public Integer getCodigoModelo() {
								return codigoModelo;
				}
				
				public void setCodigoModelo(Integer codigoModelo) {
								this.codigoModelo = codigoModelo;
				}
				
				/**
				 * Required, up to 300 characters; the field bridge class decides how the text is
				 * written to the search index.
				 */
				@Field(bridge = @FieldBridge(impl = com.ats.framework.model.dao.search.impl.StringFieldBridge.class))
				@Column(nullable = false, length = 300)
				public String getObservacao() {
								return observacao;
				}
				
				public void setObservacao(String observacao) {
								this.observacao = observacao;
				}
				
				/**
				 * Same mapping as observacao: required, 300 characters, indexed through the same
				 * bridge.
				 */
				@Field(bridge = @FieldBridge(impl = com.ats.framework.model.dao.search.impl.StringFieldBridge.class))
				@Column(nullable = false, length = 300)
				public String getDeclaracao() {
								return declaracao;
				}
				
				public void setDeclaracao(String declaracao) {
								this.declaracao = declaracao;
				}
				
				/**
				 * Nullable, unlike the text columns; indexed untokenized so filters match the
				 * exact value.
				 */
				@Field(index = Index.UN_TOKENIZED)
				public Boolean getAtivo() {
								return ativo;
				}
				
				public void setAtivo(Boolean ativo) {
								this.ativo = ativo;
				}
				
				/**
				 * Large object with lazy fetch; for a basic property JPA treats LAZY as a hint, so
				 * the bytes may still load with the row.
				 */
				@Lob
				@Basic(fetch = FetchType.LAZY)
				public byte[] getImagem() {
								return imagem;
				}
				
				public void setImagem(byte[] fileData) {
								this.imagem = fileData;
				}
				
				@IndexedEmbedded
				@ManyToMany(fetch = FetchType.LAZY)
				@JoinTable(
												name = "fichavistoria_objetocliente",
												joinColumns = @JoinColumn(name = "fichavistoria_id", referencedColumnName = "id"),
												inverseJoinColumns = @JoinColumn(name = "objetocliente_id", referencedColumnName = "id"))
				public List<ObjetoCliente> getItensDeixados() {
								return itensDeixados;
				}
				
				public void setItensDeixados(List<ObjetoCliente> itensDeixados) {
								this.itensDeixados = itensDeixados;
				}
				
				/**
				 * Separate join table whose names must match the schema as spelled; its
				 * StatusCheckList rows are embedded in the index the same way.
				 */
				@IndexedEmbedded
				@ManyToMany(fetch = FetchType.LAZY)
				@JoinTable(
												name = "fichavistoria_statusckecklist",
												joinColumns = @JoinColumn(name = "fichavistoria_id", referencedColumnName = "id"),
												inverseJoinColumns = @JoinColumn(name = "statusckecklist_id", referencedColumnName = "id"))
				public List<StatusCheckList> getTiposAvarias() {
								return tiposAvarias;
				}
				
				public void setTiposAvarias(List<StatusCheckList> tiposAvarias) {
								this.tiposAvarias = tiposAvarias;
				}
				
				/**
				 * Required and limited to 60 characters, shorter than the other text columns.
				 */
				@Field(bridge = @FieldBridge(impl = com.ats.framework.model.dao.search.impl.StringFieldBridge.class))
				@Column(nullable = false, length = 60)
				public String getDescricao() {
								return descricao;
				}
				
				public void setDescricao(String descricao) {
								this.descricao = descricao;
				}
				
}
