package com.ats.documentofiscal.model.pojo;

import javax.persistence.Entity;

/**
 * Representa a relacao de rastro de lote em uma entrada desse lote.
 */
@Entity
public class ItemNotaEntradaLote extends RelacaoLote {

    private static final long serialVersionUID = 3648729387867986712L;

}
