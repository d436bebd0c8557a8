/*
 * Extends validation and default-value handling for ItemNota subtypes with tax work: filling
 * default taxes from a Pessoa, choosing ICMS rates for a document and item, deciding whether the
 * CST/CSOSN forbids ST or ICMS, and filling ST from a supplier, while processaSequencia takes a
 * whole collection of items.
 */
package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;

import java.util.Collection;

public interface ItemNotaValidationService<Pojo extends ItemNota> extends ValidationService<Pojo>, DefaultValueService<Pojo> {

    public void preencheImpostosPadrao(Pessoa pessoa, Pojo model);

    public void processaSequencia(Collection<Pojo> itens);

    /**
     * Takes a plain ItemNota rather than Pojo, so it accepts any item and not only the service's
     * own subtype.
     */
    public IcmsGeral determinaAliquotaOrigemDestino(DocumentoFiscal documento, ItemNota item);

    public IcmsGeral determinaAliquotaStOrigem(DocumentoFiscal documento, ItemNota item);

    public void alertasItemNota(Pojo item);

    public boolean isCstCsosnProibeST(Pojo item);

    public boolean isCstCsosnProibeICMS(Pojo item);

    public void preencheST(Pojo item, Pessoa fornecedor);

}
