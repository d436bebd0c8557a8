package com.ats.documentofiscal.model.pojo;

import com.ats.estoque.model.pojo.RelacaoSerial;

import javax.persistence.Entity;

/**
 * Representa a entrada de um serial em uma nota de entrada do mesmo serial.
 */
@Entity
public class ItemNotaEntradaSerial extends RelacaoSerial {

    /**
     * Adds no fields; ItemNota's link to these is kept out of revisions.
     */
    private static final long serialVersionUID = -6596567701443106990L;
    
}
