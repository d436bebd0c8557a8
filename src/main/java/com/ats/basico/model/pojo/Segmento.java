/*
 * Searchable entity whose columns and mapping all come from CadastroBase; it adds none.
 */
package com.ats.basico.model.pojo;

import javax.persistence.Entity;

import org.hibernate.search.annotations.Indexed;

@Entity
@Indexed
public class Segmento extends CadastroBase {

    private static final long serialVersionUID = 5583320775637475642L;

}
