package com.ats.caixa.model.pojo.cadastro;

import com.ats.caixa.model.pojo.cadastro.geral.HistoricoPadrao;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.hibernate.search.annotations.Indexed;

/**
 * Rows in the shared historico table with tipoHistorico "caixa". This adds no columns of its own.
 */
@Entity
@DiscriminatorValue("caixa")
@Indexed
public class HistoricoCaixa extends HistoricoPadrao {
	//Tabela que armazena somente os historico de caixa
}
