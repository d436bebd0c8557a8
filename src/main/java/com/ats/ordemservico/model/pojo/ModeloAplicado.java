/*
 * Audited entity tying a Marca and a Modelo to a year range given by anoInicial and anoFinal.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ModeloAplicado extends PersistentImpl {
				
				private Marca		marca;
				private Modelo	modelo;
				private Integer	anoInicial;
				private Integer	anoFinal;
				
				/**
				 * One-to-one links loaded lazily, so Marca and Modelo are fetched only when read;
				 * the foreign key columns take the provider's default names.
				 */
				@OneToOne(fetch = FetchType.LAZY)
				@JoinColumn
				public Marca getMarca() {
								return marca;
				}
				
				public void setMarca(Marca marca) {
								this.marca = marca;
				}
				
				@OneToOne(fetch = FetchType.LAZY)
				@JoinColumn
				public Modelo getModelo() {
								return modelo;
				}
				
				public void setModelo(Modelo modelo) {
								this.modelo = modelo;
				}
				
				/**
				 * Both years are required columns, so a null in either fails on insert.
				 */
				@Column(nullable = false)
				public Integer getAnoInicial() {
								return anoInicial;
				}
				
				public void setAnoInicial(Integer anoInicial) {
								this.anoInicial = anoInicial;
				}
				
				@Column(nullable = false)
				public Integer getAnoFinal() {
								return anoFinal;
				}
				
				public void setAnoFinal(Integer anoFinal) {
								this.anoFinal = anoFinal;
				}
				
}
