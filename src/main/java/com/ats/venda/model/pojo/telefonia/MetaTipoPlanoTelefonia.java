/*
 * Persists a Meta subtype that adds no fields or behaviour of its own.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.venda.model.pojo.Meta;

import javax.persistence.Entity;

@Entity
public class MetaTipoPlanoTelefonia extends Meta{

}
