package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.estoque.model.service.SeriaisService;

/**
 * Outgoing documents work with ItemNotaEntradaSerial records. Both methods act on every serial of
 * every item in the document.
 */
public interface ItemNotaSaidaSeriaisService<Pojo extends ItemNotaEntradaSerial, Doc extends DocumentoSaida> extends SeriaisService<Pojo> {

        /**
         * pega todos os seriais do item e chama metodo de cada um que inclui o
         * serial correspondente
         *
         * @param documento
         */
        void gravaSeriais(Doc documento);

        /**
         * pega todos os seriais do item e chama metodo de cada um que exclui o
         * serial correspondente
         *
         * @param documento
         */
        void apagaSeriais(Doc documento);
}
