package com.ats.basico.model.pojo;

import javax.persistence.Entity;

import org.hibernate.search.annotations.Indexed;

/**
 * No fields of its own. All state comes from CadastroBase.
 */
@Indexed
@Entity
public class TipoFornecedor extends CadastroBase {

    private static final long serialVersionUID = 2276770831594572847L;

}
